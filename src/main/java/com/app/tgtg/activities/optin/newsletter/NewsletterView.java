/*
 * Reuses the shared opt-in layout and adds only the location-permission check behind
 * shouldShowGpsOptIn.
 */
package com.app.tgtg.activities.optin.newsletter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.app.tgtg.activities.optin.OptInView;

/**
 * The newsletter opt-in screen on the shared opt-in layout.
 */
public class NewsletterView extends OptInView implements NewsletterContract.View {

    public NewsletterView(Context context) {
        super(context);
    }

    /**
     * The GPS opt-in follows only while fine location is not granted.
     */
    @Override
    public boolean shouldShowGpsOptIn() {
        // context is inherited from OptInView; this is the negation of the check in
        // LandingChooserView.hasLocationPermission.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED;
    }
}
