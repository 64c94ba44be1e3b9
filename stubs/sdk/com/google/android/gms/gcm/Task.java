// Stand-in for Google Play services gcm's Task: a piece of work for a GcmTaskService, named by a tag, that
// GcmNetworkManager runs once its conditions hold.
package com.google.android.gms.gcm;

public abstract class Task {

    public static final int NETWORK_STATE_CONNECTED = 0;

    final String serviceName;
    final String tag;
    final int requiredNetwork;
    final boolean updateCurrent;
    /** Seconds after scheduling before it may run. */
    final long windowStart;

    Task(String serviceName, String tag, int requiredNetwork, boolean updateCurrent, long windowStart) {
        this.serviceName = serviceName;
        this.tag = tag;
        this.requiredNetwork = requiredNetwork;
        this.updateCurrent = updateCurrent;
        this.windowStart = windowStart;
    }
}
