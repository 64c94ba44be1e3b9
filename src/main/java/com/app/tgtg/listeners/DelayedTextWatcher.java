package com.app.tgtg.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Delays the text input before firing the listener.
 * The user will have to wait 700 milliseconds after typing to have the callback fired.
 * If they type again before the 700 milliseconds are up, the callback
 * will not be fired and the timer will be set for another 700 milliseconds.
 */
public abstract class DelayedTextWatcher implements TextWatcher {

    private Disposable disposable;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Cancels the callback scheduled by the previous edit. Null only before the first edit.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Schedules the callback 700 ms out on the main thread. The previous pending callback is
     * cancelled in onTextChanged, which runs before this for each edit, so only the last edit in a
     * burst fires.
     */
    @Override
    public void afterTextChanged(Editable s) {
        disposable = AndroidSchedulers.mainThread().scheduleDirect(
                this::onDelayedTextChanged,
                700,
                TimeUnit.MILLISECONDS
        );
    }

    public abstract void onDelayedTextChanged();
}
