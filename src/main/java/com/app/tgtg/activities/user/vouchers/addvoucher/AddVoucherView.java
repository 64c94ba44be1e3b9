/*
 * Builds the add-voucher screen from a shared landing layout and runs its intro. On attach the
 * description fades in. Then the continue button, hint and text field appear while the field
 * widens, and only when that widening ends is the field made focusable and the presenter told the
 * intro is finished. Input leaves through the continue button, the keyboard's Done or Enter key,
 * and the back arrow. The presenter replies through error text, hint text, focus with the soft
 * keyboard, and the logo animation.
 */
package com.app.tgtg.activities.user.vouchers.addvoucher;

import android.animation.Animator;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.TextChangedWatcher;
import com.app.tgtg.util.Util;
import com.google.android.material.textfield.TextInputEditText;

public class AddVoucherView extends ConstraintLayout implements AddVoucherContract.View {

    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.btnContinue)
    ImageButton btnContinue;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.textField)
    TextInputEditText textField;
    @BindView(R.id.logo)
    LottieAnimationView logo;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.tvError)
    TextView tvError;

    /**
     * Set by casting the constructor's context, so this view can only be built with an
     * AddVoucherActivity as context; any other context throws ClassCastException.
     */
    private AddVoucherActivity activity;
    private AddVoucherContract.Presenter presenter;

    /**
     * initViews is public, so this flag keeps a repeated call from adding a second text watcher to
     * the field.
     */
    private boolean watcherAttached = false;

    public AddVoucherView(Context context) {
        super(context);
        this.activity = (AddVoucherActivity) context;
        initViews();
    }

    public void initViews() {
        inflate(activity, R.layout.landing_template, this);

        // Every annotated field is null until this bind, so no field may be touched above it.
        ButterKnife.bind(this);

        description.setText(R.string.txt_enter_voucher_code_below);
        textField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        btnContinue.setOnClickListener(new FilteredOnClickListener(this::onContinueClicked));
        ivBack.setOnClickListener(new FilteredOnClickListener(this::onBackClicked));

        textField.setOnEditorActionListener(this::onEditorAction);

        if (!watcherAttached) {
            watcherAttached = true;
            textField.addTextChangedListener(new TextChangedWatcher(s -> onTextChanged(s)));
        }

        // The field stays unfocusable while it is scaled down and transparent, so it cannot be
        // tapped or focused during the intro; onTextFieldAnimated turns focus back on.
        textField.setFocusable(false);
    }

    private void onContinueClicked(View v) {
        // The raw text is sent untrimmed; the presenter checks only for an empty string.
        presenter.submitCode(textField.getText().toString());
    }

    private void onBackClicked(View v) {
        activity.onBackPressed();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A hardware Enter key release and the soft keyboard's Done action both submit through the
        // button, so they follow the same path as a tap.
        if ((event != null && (event.getAction() == KeyEvent.ACTION_UP) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                || (actionId == EditorInfo.IME_ACTION_DONE)) {
            btnContinue.performClick();
        }
        // Returning true consumes every editor action, including the Enter key-down, so the field
        // never handles them itself.
        return true;
    }

    private void onTextChanged(Editable s) {
        // Any edit hides a shown error, so a message stays only until the user changes the code.
        hideError();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The intro starts on every attach to a window, so reattaching the view replays it from
        // the start.
        animateIntro();
    }

    @Override
    public void showError(int messageId) {
        tvError.setText(getResources().getString(messageId));
        tvError.setVisibility(View.VISIBLE);
    }

    public void hideError() {
        tvError.setVisibility(View.GONE);
    }

    @Override
    public void setHint(int hintId) {
        tvHint.setText(activity.getString(hintId));
    }

    public void setVoucherCode(String code) {
        textField.setText(code);
    }

    @Override
    public void focusTextField() {
        // Focus comes first so the soft keyboard has a focused target; SHOW_IMPLICIT lets the
        // system decline to show it.
        textField.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textField, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void playLogoAnimation() {
        // Playback stops halfway through the Lottie animation, because maximum progress is 0.5 on
        // its zero-to-one scale.
        logo.setMaxProgress(0.5f);
        logo.playAnimation();
    }

    public void animateIntro() {
        description.setAlpha(0f);

        // The field starts at a fifth of its width and is widened back to full size in
        // onDescriptionAnimated.
        textField.setScaleX(0.2f);

        /* Invisible at first, faded in once the description has appeared */
        btnContinue.setAlpha(0f);
        textField.setAlpha(0f);
        tvHint.setAlpha(0f);

        AnimatorListenerBuilder builder = new AnimatorListenerBuilder();
        // The end of this one-second fade starts the second stage; the builder is passed along so
        // that stage can detach it.
        description.animate().alpha(1f).setDuration(1000).setListener(builder.setEndBehavior(animator ->
                onDescriptionAnimated(builder, animator))).start();
    }

    private void onDescriptionAnimated(AnimatorListenerBuilder builder, Animator animator) {
        // The button and hint wait 800 ms and then fade over 800 ms, ending about 1.6 s after the
        // description has appeared.
        btnContinue.animate().alpha(1f).setDuration(800).setStartDelay(800).start();
        tvHint.animate().alpha(1f).setDuration(800).setStartDelay(800).start();
        logo.setMaxProgress(0.5f);

        AnimatorListenerBuilder animatorListenerBuilder = new AnimatorListenerBuilder();
        textField.animate().alpha(1f).setDuration(200).setStartDelay(200).start();
        textField.animate().scaleX(1f).setDuration(400).setListener(animatorListenerBuilder.setEndBehavior(fieldAnimator ->
                onTextFieldAnimated(animatorListenerBuilder, fieldAnimator))).start();
        // Detaching the first-stage listener from the finished animator keeps this stage from
        // running again.
        animator.removeListener(builder);
    }

    private void onTextFieldAnimated(AnimatorListenerBuilder animatorListenerBuilder, Animator fieldAnimator) {
        // Both calls are needed: without them neither the presenter's focusTextField nor a touch
        // could focus the field, since initViews made it unfocusable.
        textField.setFocusable(true);
        textField.setFocusableInTouchMode(true);
        presenter.onAnimationsFinished();
        // The listener sits on the view's one animator, which also ends the fade: clear it there.
        textField.animate().setListener(null);
    }

    @Override
    public void setPresenter(AddVoucherContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void hideKeyboard() {
        Util.hideKeyboard(activity);
    }

}
