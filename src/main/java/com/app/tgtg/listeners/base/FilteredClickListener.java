/*
 * Subclasses call isClickAllowed first in each click and act only on true; each listener instance
 * keeps its own last-click time.
 */
package com.app.tgtg.listeners.base;

import android.os.SystemClock;

/**
 * Base of the click listeners that drop a click following the previous allowed one too closely,
 * so a double tap does not run an action twice.
 */
public abstract class FilteredClickListener {

    private static final long MIN_CLICK_INTERVAL = 500;

    /**
     * Starting one interval back lets the first click pass even just after boot, when
     * elapsedRealtime is still below 500.
     */
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    protected boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
