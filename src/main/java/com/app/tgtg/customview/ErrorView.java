/*
 * Plain holder, not a View, that looks up the four error views once in a given root and toggles
 * them. setError always hides the button, so calling it after setErrorWithAction removes the
 * action.
 */
package com.app.tgtg.customview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.app.tgtg.R;

/**
 * Wraps the error views a list layout includes (view_error): an image, a message and an optional
 * action button. Content is set first, then show() makes it visible.
 */
public class ErrorView {
    private final View layout;
    private final ImageView imageView;
    private final TextView errorMessage;
    private final Button actionButton;

    public ErrorView(View root) {
        // All four ids must exist under root; a missing one leaves its field null, and any method
        // using that field fails.
        layout = root.findViewById(R.id.error_view);
        imageView = root.findViewById(R.id.error_image);
        errorMessage = root.findViewById(R.id.error_message);
        actionButton = root.findViewById(R.id.error_button);
    }

    public void show() {
        layout.setVisibility(View.VISIBLE);
    }

    public void hide() {
        layout.setVisibility(View.GONE);
    }

    public void setError(@DrawableRes int image, @StringRes int message) {
        imageView.setImageResource(image);
        errorMessage.setText(message);
        actionButton.setVisibility(View.GONE);
    }

    public void setErrorWithAction(@DrawableRes int image, @StringRes int message, @StringRes int button, View.OnClickListener action) {
        // Reuses setError for the image and text, then shows again the button that setError has
        // just hidden.
        setError(image, message);
        actionButton.setText(button);
        actionButton.setOnClickListener(action);
        actionButton.setVisibility(View.VISIBLE);
    }
}
