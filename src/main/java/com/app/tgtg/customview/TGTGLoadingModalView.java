/*
 * A popup that fills its parent's window, is focusable and ignores outside touches, so nothing
 * behind it responds while it shows. show and hide pair the popup's showing with the animation's
 * visibility.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;

/**
 * Full-screen modal spinner over a screen: it dims the screen and takes all touches until hide().
 */
public class TGTGLoadingModalView extends PopupWindow {
    @BindView(R.id.loadingAnimation)
    TGTGLoadingView loadingAnimation;

    public TGTGLoadingModalView(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.loading_modal, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ButterKnife.bind(this, getContentView());
        // With a full-screen focusable popup, this keeps taps from dismissing it; only hide() ends
        // it.
        setOutsideTouchable(false);
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        loadingAnimation.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // Hides the animation view as well, so each show() starts from the visibility state it
        // sets itself.
        loadingAnimation.setVisibility(View.GONE);
        dismiss();
    }
}
