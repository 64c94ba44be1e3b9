/*
 * Inflates the phone prompt layout, binds it with ButterKnife, forwards the submit and decline
 * buttons to the presenter, and renders what comes back. The presenter fills the prefix from a
 * country code and reads the prefix and number back as trimmed text. Input errors appear inline
 * and are hidden on the next submit, while toasts carry messages given either as text or as
 * resource ids.
 */
package com.app.tgtg.activities.postpurchase.phone;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.Country;

/**
 * Asks for a phone number: a calling-code prefix and the number. The arrow submits, the text
 * button declines.
 */
public class PhonePromptView extends FrameLayout implements PhonePromptContract.View {

    /**
     * Filled by ButterKnife.bind in the constructor, which requires these fields to be
     * non-private.
     */
    @BindView(R.id.logo)
    LottieAnimationView logo;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.llInput)
    LinearLayout llInput;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btnPositive)
    AppCompatImageButton btnPositive;
    @BindView(R.id.btnNegative)
    Button btnNegative;
    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.etPhonePrefix)
    EditText etPhonePrefix;
    @BindView(R.id.etPhoneNumber)
    EditText etPhoneNumber;

    private PhonePromptContract.Presenter presenter;

    public PhonePromptView(Context context) {
        super(context);
        inflate(context, R.layout.phone_prompt_view, this);
        // Must run right after inflate, because the button fields used below stay null until it
        // does.
        ButterKnife.bind(this);

        btnPositive.setOnClickListener(new FilteredOnClickListener(this::onPositiveClick));
        btnNegative.setOnClickListener(new FilteredOnClickListener(this::onNegativeClick));
    }

    private void onPositiveClick(View v) {
        // The old error is hidden before each submit, so only a new showInputError call brings it
        // back.
        tvError.setVisibility(GONE);
        presenter.onPositiveClick();
    }

    private void onNegativeClick(View v) {
        presenter.onNegativeClick();
    }

    /**
     * The prefix becomes the country's calling code, e.g. "DK" gives "+45".
     */
    @Override
    public void setPhonePrefixCountry(String countryIso) {
        // getPhonePrefix later returns the "+" along with the digits, for example "+45".
        etPhonePrefix.setText("+" + Country.fromCode(countryIso).phonePrefix);
    }

    @Override
    public String getPhoneNumber() {
        // Only trimming happens here; the view checks no format, so validation is up to the
        // presenter.
        return etPhoneNumber.getText().toString().trim();
    }

    @Override
    public String getPhonePrefix() {
        return etPhonePrefix.getText().toString().trim();
    }

    @Override
    public void showInputError(int errorRes) {
        tvError.setText(errorRes);
        tvError.setVisibility(VISIBLE);
    }

    /**
     * The request is on its way: both buttons stay disabled until the screen closes.
     */
    @Override
    public void showLoading() {
        btnPositive.setEnabled(false);
        btnNegative.setEnabled(false);
    }

    @Override
    public void showToast(String message) {
        // Takes ready-made text shown as a long toast, whereas showErrorMessage takes a resource
        // id.
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showErrorMessage(int errorRes) {
        Toast.makeText(getContext(), errorRes, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setPresenter(PhonePromptContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
