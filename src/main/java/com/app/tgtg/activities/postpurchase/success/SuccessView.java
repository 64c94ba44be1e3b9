/*
 * A FrameLayout that inflates success_view, binds its widgets with ButterKnife and passes the two
 * button taps to the presenter. The presenter in turn fills the texts, the visibility and the
 * animation through the View setters. The presenter must be set before the view is attached,
 * because attaching asks it to fill the view.
 */
package com.app.tgtg.activities.postpurchase.success;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.listeners.FilteredOnClickListener;

/**
 * Purchase confirmation: title, animation, description with the number of meals bought and, when
 * asked for, an offer to save the card. Continue saves the card when offered, the negative button
 * skips.
 */
public class SuccessView extends FrameLayout implements SuccessContract.View {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.btnContinue)
    Button btnContinue;
    @BindView(R.id.animation)
    LottieAnimationView animation;
    @BindView(R.id.tvSaveCardDescription)
    TextView tvSaveCardDescription;
    @BindView(R.id.btnNegative)
    Button btnNegative;

    private SuccessContract.Presenter presenter;

    public SuccessView(Context context) {
        super(context);
        inflate(context, R.layout.success_view, this);
        // Binding has to follow inflate, because the bound fields are looked up among the inflated
        // children.
        ButterKnife.bind(this);

        btnContinue.setOnClickListener(new FilteredOnClickListener(this::onContinueClick));
        btnNegative.setOnClickListener(new FilteredOnClickListener(this::onNegativeClick));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs every time the view is attached, so a view attached again asks the presenter to
        // fill it again.
        presenter.onViewReady();
    }

    private void onContinueClick(View v) {
        // The presenter gets onSaveCardClicked even when setSaveCardVisible(false) has hidden the
        // offer.
        presenter.onSaveCardClicked();
    }

    private void onNegativeClick(View v) {
        presenter.onSkipClicked();
    }

    @Override
    public void setTitle(int titleRes) {
        tvTitle.setText(titleRes);
    }

    @Override
    public void setDescription(int descriptionRes) {
        tvDescription.setText(descriptionRes);
    }

    /**
     * Adds a line such as "2 meals" under the description; a count of 0 adds nothing.
     */
    @Override
    public void setPurchaseCount(int count) {
        if (count > 0) {
            // Appends rather than replaces, so setDescription must come first and each call adds
            // another line. For example, count 3 uses txt_meals formatted with 3, count 1 uses
            // txt_meal, and a negative count adds nothing.
            tvDescription.append("\n" + getResources().getString(count == 1 ? R.string.txt_meal : R.string.txt_meals, count));
        }
    }

    @Override
    public void setSaveCardVisible(boolean show) {
        // The save-card description and the negative button show and hide together; the continue
        // button is always shown.
        tvSaveCardDescription.setVisibility(show ? VISIBLE : GONE);
        btnNegative.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setCardDescription(int descriptionRes) {
        tvSaveCardDescription.setText(descriptionRes);
    }

    @Override
    public void setPositiveBtn(int textRes) {
        btnContinue.setText(textRes);
    }

    @Override
    public void setNegativeBtn(int textRes) {
        btnNegative.setText(textRes);
    }

    @Override
    public void playAnimation() {
        animation.playAnimation();
    }

    @Override
    public void setPresenter(SuccessContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
