/*
 * Intercepts the back key before the input method handles it and clears focus when the key is
 * released.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text that gives up its focus when the keyboard is closed with the back key.
 */
public class EditTextAutoUnfocus extends AppCompatEditText {

    public EditTextAutoUnfocus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            clearFocus();
        }
        // The event is always passed on, so the keyboard still closes as usual; clearing focus
        // does not consume the key.
        return super.onKeyPreIme(keyCode, event);
    }
}
