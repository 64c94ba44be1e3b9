/*
 * Custom layout for the password step. It inflates and binds its widgets, plays an entry animation
 * once attached to a window, and forwards input to the presenter. Continue taps and keyboard Enter
 * or Done go to onPasswordEntered, and any text change hides the error. The entry animation ends
 * by calling presenter.onViewShown, which calls back into showKeyboard and playLogoIntro. The
 * presenter must therefore be set before the entry animation finishes.
 */
package com.app.tgtg.activities.signup.createPassword;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.analytics.EventTrackingManager;
import com.app.tgtg.model.TrackingEvent;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.TextChangedWatcher;
import com.google.android.material.textfield.TextInputEditText;

public class SignupPasswordView extends CoordinatorLayout implements SignupPasswordContract.View {

    private Context context;
    private SignupPasswordContract.Presenter presenter;

    @BindView(R.id.description)
    TextView description;

    @BindView(R.id.textField)
    TextInputEditText textField;

    @BindView(R.id.tvError)
    TextView tvError;

    @BindView(R.id.btnContinue)
    ImageButton btnContinue;

    @BindView(R.id.logo)
    LottieAnimationView logo;

    @BindView(R.id.info)
    TextView info;

    @BindView(R.id.createPassword)
    Button btnCreatePassword;

    @BindView(R.id.tvHint)
    TextView tvHint;

    /**
     * Guards against adding a second text watcher if initViews is called again.
     */
    private boolean watcherAttached = false;

    public SignupPasswordView(Context context) {
        super(context);
        this.context = context;

        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startEntryAnimation();
    }

    /**
     * Restores the alpha and scale values that startEntryAnimation lowers for the description,
     * field and button, and makes continue clickable again.
     */
    public void resetViews() {
        description.setAlpha(1f);
        textField.setScaleX(1f);
        btnContinue.setAlpha(1f);
        textField.setAlpha(1f);
        enableContinue();
    }

    public void initViews() {
        // The layout is inflated into this view before ButterKnife.bind, which needs the views to
        // be present to fill the @BindView fields.
        inflate(context, R.layout.landing_template, this);
        ButterKnife.bind(this);

        btnContinue.setOnClickListener(this::onContinueClicked);
        textField.setOnEditorActionListener(this::onEditorAction);

        if (!watcherAttached) {
            watcherAttached = true;
            textField.addTextChangedListener(new TextChangedWatcher(this::onTextChanged));
        }

    }

    private void onContinueClicked(View v) {
        // The raw field text, which may be empty, goes to the presenter for validation.
        presenter.onPasswordEntered(textField.getText().toString());
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Hardware Enter, on key up only, and IME Done both go through the continue button's click
        // handler while it is clickable. Returning true consumes every editor action, including the
        // others.
        if (btnContinue.isClickable() && ((event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                || actionId == EditorInfo.IME_ACTION_DONE)) {
            btnContinue.performClick();
        }
        return true;
    }

    private void onTextChanged(Editable editable) {
        hideError();
    }

    public void startEntryAnimation() {
        // Everything starts hidden and the field starts at 20% width. The description fades in
        // over 1000 ms, and its end starts the rest.
        description.setAlpha(0);
        textField.setScaleX(0.2f);
        btnContinue.setAlpha(0);
        textField.setAlpha(0);
        tvHint.setAlpha(0);

        description.animate()
                .alpha(1f)
                .setDuration(1000)
                .setListener(new AnimatorListenerBuilder()
                        .setEndBehavior(this::onEntryAnimationEnd))
                .start();
    }

    private void onEntryAnimationEnd(Animator animator) {
        // Counted from attachment, the description ends at 1000 ms. The hint is then fully shown
        // at 2300 ms (800 ms delay plus 500 ms) and the button at 2600 ms (800 ms delay plus 800
        // ms).
        btnContinue.animate()
                .alpha(1f)
                .setDuration(800)
                .setStartDelay(800)
                .start();

        tvHint.animate()
                .alpha(1f)
                .setDuration(500)
                .setStartDelay(800)
                .start();

        textField.animate()
                .alpha(1f)
                .setDuration(200)
                .setStartDelay(200)
                .start();

        textField.animate()
                .scaleX(1f)
                .setDuration(400)
                .setListener(new AnimatorListenerBuilder()
                        .setEndBehavior(this::onFieldAnimationEnd))
                .start();
    }

    /**
     * The end of the field's scale hands control to the presenter, which schedules the keyboard
     * and the logo intro.
     */
    private void onFieldAnimationEnd(Animator animator) {
        presenter.onViewShown();
    }

    @Override
    public void setDescriptionWithName(int descriptionRes, String firstName) {
        // The name is inserted with String.format, so the resource text needs a matching
        // placeholder.
        description.setText(String.format(context.getString(descriptionRes), firstName));
    }

    @Override
    public void setDescription(int descriptionRes) {
        this.description.setText(context.getString(descriptionRes));
    }

    @Override
    public void setError(int error) {
        tvError.setText(context.getString(error));
        // The message is shown only after its text is set. hideError uses GONE, so the hidden
        // error takes up no space.
        tvError.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError() {
        tvError.setVisibility(GONE);
    }

    @Override
    public void playLogoAnimation(Animator.AnimatorListener behavior) {
        // Earlier listeners are removed first, so only the given listener fires when the logo
        // finishes.
        logo.removeAllAnimatorListeners();
        logo.addAnimatorListener(behavior);
        // A max progress of 1 lets the logo run past the 0.5 cap set by playLogoIntro.
        logo.setMaxProgress(1f);
        logo.playAnimation();
    }

    @Override
    public void setLogoProgressHalf() {
        // Jumps the logo to the frame where playLogoIntro stops, without playing it.
        logo.setProgress(0.5f);
    }

    @Override
    public void setHint(int hint) {
        tvHint.setText(context.getString(hint));
    }

    @Override
    public void disableContinue() {
        // Clickability also serves as the guard in onEditorAction, so disabling it blocks Enter
        // and Done as well.
        btnContinue.setClickable(false);
    }

    @Override
    public void enableContinue() {
        btnContinue.setClickable(true);
    }

    @Override
    public void setInputType(int inputType) {
        // Class text combined with the password variation masks the typed characters.
        textField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Disable autofill
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textField.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }
    }

    @Override
    public void playLogoIntro() {
        // The intro stops at half of the logo animation.
        logo.setMaxProgress(0.5f);
        logo.playAnimation();
    }

    @Override
    public void showKeyboard() {
        // The field takes focus first so that the soft keyboard opens for it. SHOW_IMPLICIT marks
        // the request as not explicitly asked for by the user.
        textField.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textField, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void setPresenter(SignupPasswordContract.Presenter presenter) {
        this.presenter = presenter;

        // The presented event is tracked on every setPresenter call, which the activity makes once
        // per view it builds.
        EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_SIGNUP_EMAIL_PASSWORD_PRESENTED);
    }

}
