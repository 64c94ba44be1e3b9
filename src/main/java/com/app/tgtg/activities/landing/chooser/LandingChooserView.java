/*
 * Inflates the chooser layout and forwards its clicks to the presenter, which drives the view back
 * through the contract. Showing progress, enabling the buttons and fading in the options are
 * separate calls, so the presenter sets their order. resetState and showFacebookProgress bundle
 * the common pairs.
 */
package com.app.tgtg.activities.landing.chooser;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.app.tgtg.R;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.facebook.login.widget.LoginButton;

/**
 * Landing screen: continue with e-mail or with Facebook. The visible Facebook button forwards its
 * click to the Facebook SDK button, which the activity hands to the FacebookLoginHelper.
 */
public class LandingChooserView extends FrameLayout implements LandingChooserContract.View {

    /**
     * Public field that the activity reads; onFacebookClick clicks it after telling the presenter.
     */
    public LoginButton btnFacebookLogin;

    private final Context context;
    private final Button btnFacebook;
    private final Button btnEmail;
    private final ProgressBar progress;
    private final View llOptions;
    /**
     * Must be set through setPresenter before any click reaches onEmailClick or onFacebookClick.
     */
    private LandingChooserContract.Presenter presenter;

    public LandingChooserView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.landing_chooser_view, this);
        btnFacebookLogin = findViewById(R.id.btnFacebookLogin);
        btnFacebook = findViewById(R.id.btnFacebook);
        btnEmail = findViewById(R.id.btnEmail);
        progress = findViewById(R.id.progress);
        llOptions = findViewById(R.id.llOptions);

        btnEmail.setOnClickListener(new FilteredOnClickListener(this::onEmailClick));
        btnFacebook.setOnClickListener(new FilteredOnClickListener(this::onFacebookClick));
    }

    private void onEmailClick(View v) {
        presenter.onEmailClicked();
    }

    private void onFacebookClick(View v) {
        presenter.onFacebookClicked();
        // The presenter is told first, before the SDK button starts the login.
        btnFacebookLogin.performClick();
    }

    @Override
    public void setFBButtonText(int textId) {
        btnFacebook.setText(context.getString(textId));
    }

    @Override
    public void setEmailButtonText(int textId) {
        btnEmail.setText(context.getString(textId));
    }

    /**
     * Back to the idle state: no progress, both buttons usable.
     */
    @Override
    public void resetState() {
        hideLoading();
        enableButtons();
    }

    @Override
    public void showLoading() {
        progress.setVisibility(VISIBLE);
    }

    @Override
    public void hideLoading() {
        progress.setVisibility(GONE);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * While the Facebook sign-in runs, neither button can start another one.
     */
    @Override
    public void showFacebookProgress() {
        showLoading();
        // Only the two visible buttons are disabled; btnFacebookLogin keeps its state.
        disableButtons();
    }

    @Override
    public void enableButtons() {
        btnFacebook.setEnabled(true);
        btnEmail.setEnabled(true);
    }

    @Override
    public void disableButtons() {
        btnFacebook.setEnabled(false);
        btnEmail.setEnabled(false);
    }

    @Override
    public void showLandingOptions() {
        // The check stops repeated calls from restarting the fade. Alpha is set to 0 before the
        // view becomes visible, so it fades in over 500 ms instead of flashing on at full opacity.
        if (llOptions.getVisibility() != VISIBLE) {
            llOptions.setAlpha(0f);
            llOptions.setVisibility(VISIBLE);
            llOptions.animate().alpha(1f).setDuration(500).start();
        }
    }

    /**
     * True when fine location is already granted, so the GPS opt-in can be skipped.
     */
    @Override
    public boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void setPresenter(LandingChooserContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
