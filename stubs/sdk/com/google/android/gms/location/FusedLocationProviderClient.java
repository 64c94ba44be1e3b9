// Stand-in for Google Play services location's FusedLocationProviderClient: serves fixes from the platform's
// android.location.LocationManager (GPS and network providers), so anything that feeds that manager, such as
// Robolectric's ShadowLocationManager, feeds this client. Answers are real play-services-tasks Tasks.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {

    private final Context context;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /** The newest last-known fix of the enabled providers; null when none has one. Fails without permission. */
    public Task<Location> getLastLocation() {
        LocationManager manager = manager();
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(newest);
    }

    /**
     * Listens to the network provider, and to GPS too at high accuracy, every interval. Each fix
     * goes to the callback as a LocationResult on the looper (the caller's when null); the
     * callback also hears whether any of those providers is enabled, first right away and then
     * whenever that changes. A callback registered again replaces its old registration.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationManager manager = manager();
        Looper target = looper != null ? looper : (Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        List<String> providers = new ArrayList<>();
        // Only high accuracy adds GPS; every other priority listens to the network provider alone,
        // where the SDK would draw on its own fused sources.
        if (request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        // A provider the device lacks is dropped; with neither present, no fix ever arrives and
        // availability is reported as false.
        providers.retainAll(manager.getAllProviders());
        Listener listener = new Listener(callback, providers);
        try {
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, target);
            }
        } catch (SecurityException e) {
            manager.removeUpdates(listener);
            return Tasks.forException(e);
        }
        listeners.put(callback, listener);
        new Handler(target).post(listener::reportAvailability);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            manager().removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    /** Passes fixes and availability changes on while its callback is still registered. */
    private class Listener implements LocationListener {
        private final LocationCallback callback;
        private final List<String> providers;
        private Boolean available;

        Listener(LocationCallback callback, List<String> providers) {
            this.callback = callback;
            this.providers = providers;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (listeners.get(callback) == this) {
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            reportAvailability();
        }

        @Override
        public void onProviderDisabled(String provider) {
            reportAvailability();
        }

        void reportAvailability() {
            boolean now = false;
            for (String provider : providers) {
                now |= manager().isProviderEnabled(provider);
            }
            if (listeners.get(callback) == this && !Boolean.valueOf(now).equals(available)) {
                available = now;
                callback.onLocationAvailability(new LocationAvailability(now));
            }
        }
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
