/*
 * Builds a generic opt-in screen in code. It inflates one shared layout with a title, an image, a
 * description and two buttons, and passes button taps to a presenter. Presenters fill the texts
 * and the image through the setters, which resolve resource ids through the stored context. When
 * the view is attached, the description fades in first, and both buttons fade in only after that
 * animation ends. setPresenter must run before any tap, because the click handlers call the
 * presenter field directly.
 */
package com.app.tgtg.activities.optin;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.util.AnimatorListenerBuilder;

public class OptInView extends CoordinatorLayout implements OptInContract.View {

    /**
     * Kept because the setters and the toast resolve resources from it. Subclasses also cast it to
     * their host activity.
     */
    protected final Context context;

    @BindView(R.id.description)
    protected TextView description;

    @BindView(R.id.btnPositive)
    protected Button btnPositive;

    @BindView(R.id.btnNegative)
    protected Button btnNegative;

    @BindView(R.id.title)
    protected TextView title;

    @BindView(R.id.screenImage)
    protected ImageView screenImage;

    protected OptInContract.Presenter presenter;

    public OptInView(Context context) {
        super(context);
        this.context = context;
        // Runs in the constructor, so the bound views exist before a presenter calls any setter.
        init();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        animateIn();
    }

    public void init() {
        inflate(context, R.layout.opt_in_template, this);
        // Fills the @BindView fields. It must follow inflate, because the lookups search the
        // children that inflate just added.
        ButterKnife.bind(this);

        btnPositive.setOnClickListener(new FilteredOnClickListener(this::onPositiveClick));
        btnNegative.setOnClickListener(new FilteredOnClickListener(this::onNegativeClick));
    }

    private void onPositiveClick(View v) {
        presenter.onAccepted();
    }

    private void onNegativeClick(View v) {
        presenter.onDeclined();
    }

    public void animateIn() {
        // Alphas start at zero so the fade begins from invisible. The title and the image are not
        // animated.
        btnPositive.setAlpha(0.f);
        btnNegative.setAlpha(0.f);
        description.setAlpha(0.f);

        // The same builder is passed on to the end callback, so that callback can remove it from
        // the animator.
        AnimatorListenerBuilder builder = new AnimatorListenerBuilder();
        // The description finishes at 100 + 1000 = 1100 ms. The buttons then wait 400 ms and fade
        // for 1000 ms, so they are fully shown at about 2500 ms.
        description.animate()
                .alpha(1.f)
                .setDuration(1000)
                .setStartDelay(100)
                .setListener(builder
                        .setEndBehavior(animator -> animateButtons(builder, animator)))
                .start();
    }

    private void animateButtons(AnimatorListenerBuilder builder, Animator animator) {
        btnNegative.animate()
                .alpha(1.f)
                .setDuration(1000)
                .setStartDelay(400)
                .start();

        btnPositive.animate()
                .alpha(1.f)
                .setDuration(1000)
                .setStartDelay(400)
                .start();

        // Detaches the builder from the animator whose end started this call.
        animator.removeListener(builder);
    }

    @Override
    public void showToast(int messageRes) {
        makeToast(context.getString(messageRes));
    }

    public void makeToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void setDescription(int descriptionRes) {
        description.setText(context.getString(descriptionRes));
    }

    @Override
    public void setPositiveBtnText(int textRes) {
        btnPositive.setText(context.getString(textRes));
    }

    @Override
    public void setNegativeBtnText(int textRes) {
        btnNegative.setText(context.getString(textRes));
    }

    @Override
    public void setTitle(int titleRes) {
        title.setText(context.getString(titleRes));
    }

    @Override
    public void setImage(int imageRes) {
        screenImage.setImageDrawable(ContextCompat.getDrawable(context, imageRes));
    }

    @Override
    public void setPresenter(OptInContract.Presenter presenter) {
        this.presenter = presenter;
        // Sends onStarted to the presenter as soon as it is wired. In both activities this happens
        // before setContentView.
        presenter.onStarted();
    }

}
