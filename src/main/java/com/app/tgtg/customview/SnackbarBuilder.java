/*
 * Collects text and margin, then show() creates the Snackbar from them. show() can be called again
 * to make another snackbar with the same settings.
 */
package com.app.tgtg.customview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;

/**
 * Builds and shows a long Snackbar on an activity's content or on a given view, optionally lifted
 * by a bottom margin (e.g. above a navigation bar).
 */
public class SnackbarBuilder {
    private final View view;
    @StringRes
    private int text;
    private int bottomMargin;

    public SnackbarBuilder(Activity activity) {
        // android.R.id.content is the activity's content frame, so the snackbar attaches to the
        // whole screen.
        this(activity.findViewById(android.R.id.content));
    }

    public SnackbarBuilder(View view) {
        this.view = view;
    }

    public SnackbarBuilder setText(@StringRes int text) {
        this.text = text;
        return this;
    }

    public SnackbarBuilder setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
        return this;
    }

    public Snackbar show() {
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        // The cast relies on the snackbar view's parent giving it margin layout params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) snackbarView.getLayoutParams();
        // Adds to the margin the snackbar already has instead of replacing it; for example, an
        // existing 16 with setBottomMargin(56) gives 72.
        params.bottomMargin += bottomMargin;
        snackbarView.setLayoutParams(params);
        snackbar.show();
        return snackbar;
    }
}
