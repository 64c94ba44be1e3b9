/*
 * Coordinator layout behavior that moves a top view up and a bottom view down by the same amount
 * while vertical nested content scrolls down, and moves them back while it scrolls up. The
 * movement is capped at the taller view's height, measured on each layout. show() animates both
 * back to rest and uses state to avoid starting the animation twice.
 */
package com.app.tgtg.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class ScrollBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * Left at the default 0, which keeps it distinct from STATE_SHOWING.
     */
    private static int STATE_IDLE;
    private static int STATE_SHOWING = 1;

    private View topView;
    private View bottomView;
    private int maxOffset;
    private int state = STATE_IDLE;
    /**
     * Stays between -maxOffset and 0. The top view is translated by offset and the bottom view by
     * -offset.
     */
    private int offset = 0;

    public ScrollBehavior(View top, View bottom) {
        this.topView = top;
        this.bottomView = bottom;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        maxOffset = Math.max(topView.getHeight(), bottomView.getHeight());
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (dyConsumed > 0) {
            // Hiding moves at half speed, with at least 1 pixel per event. For example, with
            // maxOffset 120, offset -118 and dyConsumed 10, 118 + 5 = 123 is clamped to -120, and
            // dyConsumed 1 still moves the views by 1.
            offset -= Math.max(dyConsumed / 2, 1);
            offset = Math.max(offset, -maxOffset);
            topView.setTranslationY(offset);
            bottomView.setTranslationY(-offset);
        } else if (dyConsumed < 0) {
            // Revealing moves at full speed. For example, offset -50 with dyConsumed -20 gives
            // -30, and -60 would give +10, which is clamped to 0.
            offset -= dyConsumed;
            offset = Math.min(offset, 0);
            topView.setTranslationY(offset);
            bottomView.setTranslationY(-offset);
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // Accepts only pure vertical scrolls. Combined horizontal and vertical axes do not equal
        // the vertical flag and are rejected.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    /**
     * Animates both views back to 0 over 200 ms. Does nothing when topView is not translated
     * upward or state is already STATE_SHOWING.
     */
    public void show() {
        if (topView == null) return;
        if (topView.getTranslationY() >= 0) return;
        if (state == STATE_SHOWING) return;
        if (state != STATE_IDLE) {
            topView.clearAnimation();
            bottomView.clearAnimation();
        }

        state = STATE_SHOWING;
        // Reset to match the animation's target, so the next scroll starts from the fully shown
        // position.
        offset = 0;
        topView.animate().translationY(0).setDuration(200).withEndAction(this::onTopAnimationEnd);
        bottomView.animate().translationY(0).setDuration(200).withEndAction(this::onBottomAnimationEnd);
    }

    /**
     * Either animation's end returns the state to idle.
     */
    private void onTopAnimationEnd() {
        state = STATE_IDLE;
    }

    private void onBottomAnimationEnd() {
        state = STATE_IDLE;
    }
}
