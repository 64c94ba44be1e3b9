/*
 * Button that moves up out of the way of a bottom-anchored Snackbar when placed inside a
 * CoordinatorLayout. It supplies its own behavior through AttachedBehavior instead of through a
 * layout attribute.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public class MovableButton extends AppCompatButton implements CoordinatorLayout.AttachedBehavior {

    public MovableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @NonNull
    @Override
    public CoordinatorLayout.Behavior getBehavior() {
        // A new Behavior is built on each call; CoordinatorLayout asks for it when the button's
        // layout params have none.
        return new CoordinatorLayout.Behavior<View>() {
            @Override
            public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
                return dependency instanceof Snackbar.SnackbarLayout;
            }

            @Override
            public void onAttachedToLayoutParams(@NonNull CoordinatorLayout.LayoutParams params) {
                super.onAttachedToLayoutParams(params);
                // Bottom dodging makes the coordinator shift the button up by the height of any
                // child that declares a bottom inset edge.
                params.dodgeInsetEdges = Gravity.BOTTOM;
            }
        };
    }
}
