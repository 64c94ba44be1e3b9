// Stand-in for Google Play services location's LocationRequest: how often and how precisely fixes are wanted.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval = 3600000L;
    /**
     * Starts at 0 rather than the SDK's balanced-power default; only high accuracy changes which
     * providers are used.
     */
    private int priority;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /**
     * The platform's LocationManager takes one interval per listener, and the fastest rate only
     * caps fixes that other apps request: nothing to pass on.
     */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public int getPriority() {
        return priority;
    }
}
