/*
 * Resolves the device's position through the fused location provider and caches it as a LatLng in
 * one shared instance. That instance holds the context, the client, the last resolved point and at
 * most one registered update callback. requestLocation first checks fine-location permission and
 * that the GPS or network provider is on, and reports unavailable at once if either is missing.
 * Otherwise it reads the last known fix. When forced, or when that fix is null, it starts
 * high-accuracy updates that stop after the first usable fix and report through LocationListener.
 */
package com.app.tgtg.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.app.tgtg.analytics.EventTrackingManager;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

/**
 * This class fetches the most up to date location of the user and save it locally as latitude
 * and longitude.
 */
public class LocationManager {

    private Context context;
    private FusedLocationProviderClient locationClient;
    private LocationCallback locationCallback;
    private static LocationManager instance;
    /**
     * Starts at (0, 0), which is also what toLatLng returns for a null Location, so a listener can
     * receive (0, 0) when no fix has been stored yet.
     */
    private LatLng lastLatLng;

    private LocationManager(Context context) {
        this.context = context;
        locationClient = LocationServices.getFusedLocationProviderClient(this.context);
        lastLatLng = new LatLng(0, 0);
    }

    private LatLng toLatLng(@Nullable Location location) {
        if (location == null) return new LatLng(0, 0);
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * The context from the first call is kept for the life of the instance; ctx arguments on later
     * calls are ignored.
     */
    public static LocationManager getInstance(Context ctx) {
        if(instance == null) instance = new LocationManager(ctx);
        return instance;
    }

    private void requestLocationUpdates(@Nullable LocationListener callbackListener) {
        // Removing the previous callback before replacing it keeps only one update stream
        // registered, so an earlier listener stops hearing results once a new request starts.
        if (locationCallback != null) locationClient.removeLocationUpdates(locationCallback);
        locationCallback =
                new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult result) {
                        // A null result reports the cached lastLatLng, possibly still (0, 0), and
                        // leaves updates running.
                        if (result == null) {
                            if (callbackListener != null)
                                callbackListener.onLocationResolved(lastLatLng);
                            return;
                        }
                        // A result without a last location is ignored: the listener is not called
                        // and updates continue until a usable fix or an availability change
                        // arrives.
                        if (result != null && result.getLastLocation() != null) {
                            lastLatLng = toLatLng(result.getLastLocation());
                            // Unregistering after the first fix makes each request one-shot rather
                            // than a continuous stream.
                            locationClient.removeLocationUpdates(this);

                            if (callbackListener != null)
                                callbackListener.onLocationResolved(lastLatLng);
                        }
                    }

                    @Override
                    public void onLocationAvailability(LocationAvailability availability) {
                        // Losing availability ends the request, notifies the listener and logs a
                        // debug event; availability coming back triggers nothing here.
                        if (!availability.isLocationAvailable()) {
                            locationClient.removeLocationUpdates(this);
                            if (callbackListener != null)
                                callbackListener.onLocationUnavailable();
                            EventTrackingManager.getInstance()
                                    .trackEvent(TrackingEvent.DEBUG_ANDROID_LOCATION_UNAVAILABLE);
                        }
                    }
                };
        // Asks for fixes every 10000 ms, accepting them as often as every 5000 ms, at high
        // accuracy, though the callback stops after the first usable one.
        LocationRequest locationRequest =
                new LocationRequest().setInterval(10000).setFastestInterval(5000).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Callers reach this after isLocationAvailable passed; if fine permission is missing at
        // this point, the callback is stored but never registered.
        if (hasFineLocationPermission()) locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    /**
     * forceRefresh skips the last-known fix and always starts live updates; without it the
     * last-known fix is tried first.
     */
    public void requestLocation(boolean forceRefresh, @Nullable LocationListener callbackListener) {
        if (isLocationAvailable()) {
            if (!forceRefresh) {
                // getLastLocation completes asynchronously, so the listener is called later, and
                // only the success outcome is handled.
                locationClient
                        .getLastLocation()
                        .addOnSuccessListener(
                                        location -> handleLastLocation(callbackListener, location));
            } else {
                requestLocationUpdates(callbackListener);
            }
        } else {
            if (callbackListener != null) callbackListener.onLocationUnavailable();
        }
    }

    private void handleLastLocation(
            @Nullable LocationListener callbackListener, Location location) {
        if (location != null) {
            lastLatLng = toLatLng(location);
            if (callbackListener != null) callbackListener.onLocationResolved(lastLatLng);
        } else {
            // A null last-known fix falls back to live updates with the same listener.
            requestLocationUpdates(callbackListener);
        }
    }

    public boolean isLocationAvailable() {
        return hasFineLocationPermission() && isLocationProviderEnabled();
    }

    public boolean hasFineLocationPermission() {
        return ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isLocationProviderEnabled() {
        android.location.LocationManager locationManager =
                (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough; with both off, location counts as unavailable even when
        // permission is granted.
        return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
    }

    public interface LocationListener {
        void onLocationResolved(@NonNull LatLng location);

        void onLocationUnavailable();
    }
}
