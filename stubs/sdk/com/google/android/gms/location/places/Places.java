// Stand-in for Google Play services places' Places: hands out the GeoDataClient.
package com.google.android.gms.location.places;

import android.app.Activity;

public final class Places {

    private Places() {
    }

    public static GeoDataClient getGeoDataClient(Activity activity) {
        // The activity is ignored, because the client reads only the built-in PlacesData.
        return new GeoDataClient();
    }
}
