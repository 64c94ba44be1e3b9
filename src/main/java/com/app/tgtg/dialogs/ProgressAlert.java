/*
 * Inflates its layout in the constructor and keeps the message view; setContentView must run
 * before findViewById, or the view is not found.
 */
package com.app.tgtg.dialogs;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.app.tgtg.R;

/**
 * A non-cancelable dialog with a spinner and a message.
 */
public class ProgressAlert extends AppCompatDialog implements IProgressAlert {

    private final TextView message;

    public ProgressAlert(Context context) {
        super(context);
        setContentView(R.layout.progress_alert);
        // Back presses and outside taps do not close it; the owner must dismiss it.
        setCancelable(false);
        message = findViewById(R.id.progressMessage);
    }

    @Override
    public void setMessage(String message) {
        this.message.setText(message);
    }
}
