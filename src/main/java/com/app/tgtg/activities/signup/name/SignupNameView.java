/*
 * A CoordinatorLayout that inflates the landing template, binds its child views and implements the
 * name step's View. When attached to a window it fades in the description first, then the continue
 * button, the hint and the field. Only after the field's scale animation ends does it ask the
 * presenter to start the intro. A continue tap, Enter or Done in the field all submit the field's
 * text to the presenter, and the continue button's clickability is the flag that gates submission.
 * The Lottie logo plays to its half point on intro and to the end on submit.
 */
package com.app.tgtg.activities.signup.name;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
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
import com.google.android.material.textfield.TextInputEditText;

public class SignupNameView extends CoordinatorLayout implements SignupNameContract.View {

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
     * Kept for inflation and string lookups.
     */
    private Context context;
    /**
     * Set by setPresenter after construction; the click and editor listeners use it, so it must be
     * set before the user can interact, as the activity does before setContentView.
     */
    private SignupNameContract.Presenter presenter;

    public SignupNameView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    @Override
    public void setPresenter(SignupNameContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on each attach to a window, so the entry animation and the tracking event repeat if
        // the view is detached and reattached.
        playEntryAnimation();
        EventTrackingManager.getInstance().trackEvent(
                TrackingEvent.TEMP_SIGNUP_EMAIL_NAME_PRESENTED);
    }

    public void initViews() {
        // Inflating with this as root attaches the template's views under this layout;
        // ButterKnife.bind must come after so the @BindView fields can find them.
        inflate(context, R.layout.landing_template, this);
        ButterKnife.bind(this);
        btnContinue.setOnClickListener(this::onContinueClicked);
        textField.setOnEditorActionListener(this::onEditorAction);
    }

    private void onContinueClicked(View v) {
        // The raw text is passed untrimmed; the presenter decides whether it is valid.
        presenter.submitName(textField.getText().toString());
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {

        // A hardware Enter counts only on key up, so one press submits once. The IME Done action
        // submits too. Neither submits while continue is disabled.
        if (btnContinue.isClickable() && ((keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                || actionId == EditorInfo.IME_ACTION_DONE)) {
            btnContinue.performClick();
        }
        // Returning true consumes every editor action and key event, including ones that did not
        // submit.
        return true;
    }

    @Override
    public void resetViews() {
        description.setAlpha(1f);
        textField.setScaleX(1f);
        btnContinue.setAlpha(1f);
        textField.setAlpha(1f);
        // Re-enabling here means a reset also undoes disableContinue from an earlier submit.
        enableContinue();
    }

    @Override
    public void showKeyboard() {
        textField.requestFocus();
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textField, InputMethodManager.SHOW_IMPLICIT);
    }

    public void playEntryAnimation() {
        // Start values: description, button, hint and field invisible, and the field at 20% width;
        // the animations below bring each back to full.
        description.setAlpha(0f);
        textField.setScaleX(0.2f);
        btnContinue.setAlpha(0f);
        textField.setAlpha(0f);
        tvHint.setAlpha(0f);
        description
                .animate()
                .alpha(1f)
                .setDuration(1000)
                .setListener(new AnimatorListenerBuilder().setEndBehavior(
                        this::animateFieldsIn))
                .start();
    }

    private void animateFieldsIn(Animator animation) {
        // Runs from the description's end listener, so these start after its 1000 ms fade: button
        // and hint wait 800 ms, the field's fade waits 200 ms.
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
        // The scale animation carries the end listener, so startIntro fires once the field has
        // grown to full width.
        textField.animate()
                .scaleX(1f)
                .setDuration(400)
                .setListener(new AnimatorListenerBuilder().setEndBehavior(
                        this::onEntryAnimationEnd))
                .start();
    }

    private void onEntryAnimationEnd(Animator animation) {
        presenter.startIntro();
    }

    @Override
    public void disableContinue() {
        // Not clickable blocks the editor path too, because onEditorAction checks isClickable
        // before calling performClick.
        btnContinue.setClickable(false);
    }

    @Override
    public void enableContinue() {
        btnContinue.setClickable(true);
    }

    @Override
    public void setInputType(int inputType) {
        textField.setInputType(inputType);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Autofill is turned off for the field on API 26 and above, where that setting exists.
            textField.setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_NO);
        }
    }

    @Override
    public void playLogoIntro() {
        // Caps the animation at its midpoint, the same frame setLogoHalf later restores.
        logo.setMaxProgress(0.5f);
        logo.playAnimation();
    }

    @Override
    public void animateLogo(Animator.AnimatorListener listener) {
        // Earlier listeners are removed first, so only the given listener fires when this run
        // ends.
        logo.removeAllAnimatorListeners();
        logo.addAnimatorListener(listener);
        // Lifting the cap to 1 lets the animation run past the midpoint to its end.
        logo.setMaxProgress(1f);
        logo.playAnimation();
    }

    @Override
    public void setLogoHalf() {
        logo.setProgress(0.5f);
    }

    @Override
    public void showDescription(int stringRes, String displayValue) {
        // The resource is a String.format pattern, and displayValue is its single argument.
        description.setText(String.format(context.getString(stringRes), displayValue));
    }

    @Override
    public void showError(int stringRes) {
        tvError.setText(context.getString(stringRes));
        // Stays visible until hideError, which the presenter calls on the next valid submit.
        tvError.setVisibility(VISIBLE);
    }

    @Override
    public void hideError() {
        // GONE, so the error line takes no space while hidden.
        tvError.setVisibility(GONE);
    }

    @Override
    public void setHint(int hintRes) {
        tvHint.setText(context.getString(hintRes));
    }

}
