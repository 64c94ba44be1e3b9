// Stand-in for Google Play services' ProviderInstaller (replaces the real class from play-services-basement, which
// needs Google Play services): there is no Play services security provider here, so the platform's own provider
// stays in use and installIfNeeded has nothing to install.
package com.google.android.gms.security;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class ProviderInstaller {

    private ProviderInstaller() {
    }

    public static void installIfNeeded(Context context)
            throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
    }
}
