/*
 * Inflates the e-mail prompt layout, binds it with ButterKnife, forwards submit and skip taps to
 * the presenter, and renders what the presenter tells it. Texts come from resource ids, invalid
 * input shows an inline error, and server messages and failures show as long toasts. It holds no
 * state beyond its presenter.
 */
package com.app.tgtg.activities.postpurchase.email;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Asks for the e-mail the receipt is sent to. The arrow submits it, the text button skips.
 */
public class EmailPromptView extends FrameLayout implements EmailPromptContract.View {

    /**
     * Filled by ButterKnife.bind in the constructor, which requires these fields to be
     * non-private.
     */
    @BindView(R.id.logo)
    LottieAnimationView logo;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.btnPositive)
    AppCompatImageButton btnPositive;
    @BindView(R.id.btnNegative)
    Button btnNegative;
    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.tfEmail)
    TextInputEditText tfEmail;

    private EmailPromptContract.Presenter presenter;

    public EmailPromptView(Context context) {
        super(context);
        inflate(context, R.layout.email_prompt_view, this);
        // Must run right after inflate, because the fields used by the listeners below stay null
        // until it does.
        ButterKnife.bind(this);

        btnPositive.setOnClickListener(new FilteredOnClickListener(this::onSubmitClick));
        btnNegative.setOnClickListener(new FilteredOnClickListener(this::onSkipClick));
    }

    private void onSubmitClick(View v) {
        presenter.submitEmail();
    }

    private void onSkipClick(View v) {
        presenter.skip();
    }

    @Override
    public void setTitle(int titleRes) {
        title.setText(titleRes);
    }

    @Override
    public void setHint(int hintRes) {
        tvHint.setText(hintRes);
    }

    @Override
    public void setSkipBtnText(int textRes) {
        btnNegative.setText(textRes);
    }

    @Override
    public void clearEmailError() {
        tvError.setVisibility(GONE);
    }

    @Override
    public String getEnteredEmail() {
        // Trimmed, so leading or trailing spaces do not fail the presenter's check.
        return String.valueOf(tfEmail.getText()).trim();
    }

    @Override
    public void showInvalidEmailError(int errorRes) {
        tvError.setText(errorRes);
        tvError.setVisibility(VISIBLE);
    }

    @Override
    public void showServerMessage(String message) {
        // Takes ready-made text, whereas showErrorMessage below takes a resource id.
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showErrorMessage(int errorRes) {
        Toast.makeText(getContext(), errorRes, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setPresenter(EmailPromptContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
