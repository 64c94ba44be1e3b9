/*
 * Bottom sheet behavior that keeps the standard sheet logic but refuses to intercept drag gestures
 * from the coordinator.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class NoDragBottomSheetBehavior<V extends View> extends BottomSheetBehavior {

  public NoDragBottomSheetBehavior() {
    super();
  }

  public NoDragBottomSheetBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  // Move events are ignored so the sheet cannot be dragged.
  @Override
  public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
    // Because of the short-circuit, the parent class never sees move events here, while down, up
    // and other actions still reach it.
    return event.getAction() != MotionEvent.ACTION_MOVE && super.onInterceptTouchEvent(parent, child, event);
  }
}
