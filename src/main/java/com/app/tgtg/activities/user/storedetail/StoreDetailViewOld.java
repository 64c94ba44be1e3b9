/*
 * Keeps every binding of StoreDetailView but drops its animations. It shares no elements, and it
 * applies alpha changes and transition callbacks at once instead of over a duration.
 */
package com.app.tgtg.activities.user.storedetail;

import android.content.Context;
import android.view.View;

import androidx.core.util.Pair;

/**
 * The earlier store detail design, shown unless the showNewStoreDetail flag is set: the same
 * screen without the fades and the shared logo transition into checkout.
 */
public class StoreDetailViewOld extends StoreDetailView {

    public StoreDetailViewOld(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Pair<View, String>[] getSharedElements() {
        // An empty array means no element is handed over to the next screen.
        return new Pair[0];
    }

    @Override
    public void animateAlpha(float alpha, int duration) {
        // The duration is ignored; the alpha takes effect immediately.
        setAlpha(alpha);
    }

    @Override
    public void animateTransition(float alpha, int duration, Runnable onAnimationEnd) {
        // The end action runs at once and on the caller's thread, before this method returns.
        onAnimationEnd.run();
    }
}
