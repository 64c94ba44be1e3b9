// Stand-in for Google Play services location's LocationCallback: receives the fixes and availability changes of a request.
package com.google.android.gms.location;

public class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
