/*
 * Reduces the three-method TextWatcher to one callback by leaving the before and during hooks
 * empty and forwarding only afterTextChanged.
 */
package com.app.tgtg.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that hands the text to a listener after each change.
 */
public class TextChangedWatcher implements TextWatcher {

    public interface Listener {
        void onTextChanged(Editable text);
    }

    private final Listener listener;

    public TextChangedWatcher(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The Editable is the live buffer, so a listener that edits it triggers this watcher
        // again.
        listener.onTextChanged(s);
    }
}
