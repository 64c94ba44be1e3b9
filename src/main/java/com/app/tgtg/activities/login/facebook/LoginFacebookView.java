/*
 * A RelativeLayout that inflates the landing template and shows only its Facebook section, with
 * the input fields and continue button hidden. Each time it is attached to a window it logs a
 * tracking event and fades in: the description first, then the Facebook block and logo. Button
 * clicks are passed to the presenter, and the visible Facebook button also triggers the hidden SDK
 * LoginButton. The remaining methods set texts from string resource IDs, show toasts and check for
 * fine-location permission.
 */
package com.app.tgtg.activities.login.facebook;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.analytics.EventTrackingManager;
import com.app.tgtg.model.TrackingEvent;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputEditText;

public class LoginFacebookView extends RelativeLayout implements LoginFacebookContract.View {

    private Context context;

    private LoginFacebookContract.Presenter presenter;

    @BindView(R.id.logo)
    LottieAnimationView logo;

    @BindView(R.id.description)
    TextView description;

    @BindView(R.id.textField)
    TextInputEditText textField;

    @BindView(R.id.inputFields)
    RelativeLayout inputFields;

    @BindView(R.id.info)
    TextView info;

    @BindView(R.id.btnForgotPw)
    Button btnForgotPw;

    @BindView(R.id.btnContinue)
    AppCompatImageButton btnContinue;

    @BindView(R.id.btnRealFacebook)
    LoginButton btnRealFacebook;

    @BindView(R.id.btnFacebook)
    Button btnFacebook;

    @BindView(R.id.tvOr)
    TextView tvOr;

    @BindView(R.id.createPassword)
    Button createPassword;

    @BindView(R.id.llFacebook)
    LinearLayout llFacebook;

    public LoginFacebookView(Context context) {
        super(context);

        this.context = context;

        initViews();
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();

        // Logged on every attach, so re-attaching the view logs the event again.
        EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_LOGIN_FACEBOOK_OR_PASSWORD_PRESENTED);

        animateIn();
    }

    public void initViews() {
        inflate(context, R.layout.landing_template, this);

        // Must follow inflate: binding looks up views inside the layout just added to this view.
        ButterKnife.bind(this);

        // The template also holds email input fields and a continue button; this screen only shows
        // the Facebook block.
        llFacebook.setVisibility(VISIBLE);
        inputFields.setVisibility(GONE);
        btnContinue.setVisibility(GONE);

        createPassword.setOnClickListener(view -> onCreatePasswordClick(view));
        btnFacebook.setOnClickListener(view -> onFacebookClick(view));
    }

    private void onCreatePasswordClick(View v) {
        presenter.onCreatePasswordClicked();
    }

    private void onFacebookClick(View v) {
        // The presenter records the Facebook entry type and onboarding path 4 first, so they are
        // set before the SDK flow starts.
        presenter.onFacebookClicked();
        // The visible button forwards the click to the Facebook SDK login button
        btnRealFacebook.performClick();
    }

    public void animateIn() {

        // Both views start fully transparent. The description fades in over 1000 ms, and only when
        // that finishes does the Facebook block fade in over 500 ms, so it is fully visible at
        // about 1500 ms.
        description.setAlpha(0f);
        llFacebook.setAlpha(0f);

        description.animate()
                .alpha(1f)
                .setDuration(1000)
                .setListener(new AnimatorListenerBuilder()
                        .setEndBehavior(this::onIntroAnimationEnd))
                .start();
    }

    private void onIntroAnimationEnd(Animator animation) {
        llFacebook.animate()
                .alpha(1f)
                .setDuration(500)
                .start();

        // The logo animation stops at half its progress (0.5) instead of playing to the end.
        logo.setMaxProgress(0.5f);
        logo.playAnimation();
    }

    @Override
    public void setDescription(int txtResId) {
        description.setText(context.getString(txtResId));
    }

    @Override
    public void setCreatePasswordText(int txtResId) {
        createPassword.setText(context.getString(txtResId));
    }

    @Override
    public void setFacebookBtnText(int txtResId) {
        btnFacebook.setText(context.getString(txtResId));
    }

    @Override
    public void setOrText(int txtResId) {
        // Wraps the resource text in dashes, for example "or" becomes "- or -".
        tvOr.setText("- " + context.getString(txtResId) + " -");
    }

    @Override
    public void showToast(int txtResId) {
        Toast.makeText(context, context.getString(txtResId), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean hasLocationPermission() {
        // Only fine location is checked. If only coarse location is granted, this returns false
        // and the presenter sends the user to the GPS screen.
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void setPresenter(LoginFacebookContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
