// Stand-in for Google Play services maps' GoogleMap: keeps the camera, the markers, the shown info window and the
// listeners of one MapView, which draws them. Camera moves apply at once; the move and idle listeners are then
// called on the main looper, as a map reports them after the frame that moved.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoogleMap {

    static final int REASON_GESTURE = 1;
    private static final int REASON_DEVELOPER_ANIMATION = 3;
    private static final float MIN_ZOOM = 2.0F;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    /** In the order added; MapView draws them by z-index. */
    final Map<Marker, MarkerOptions> markers = new LinkedHashMap<>();
    private CameraPosition camera;
    private float maxZoom = 21.0F;
    private boolean myLocationEnabled;
    private Marker infoWindowMarker;

    private OnCameraIdleListener onCameraIdleListener;
    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(MapView view, CameraPosition camera) {
        this.view = view;
        this.camera = camera;
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final Projection getProjection() {
        return view.projection(camera);
    }

    public final void moveCamera(CameraUpdate update) {
        cameraMoveStarted(REASON_DEVELOPER_ANIMATION);
        cameraMoved(update.apply(camera, view.mapWidth(), view.mapHeight(), view.density()));
        cameraIdle();
    }

    /** The stand-in does not animate: the camera jumps as with moveCamera. */
    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public final void setMaxZoomPreference(float maxZoomPreference) {
        maxZoom = maxZoomPreference;
        if (camera.zoom > maxZoom) {
            cameraMoved(camera);
        }
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options.getPosition());
        markers.put(marker, options);
        view.invalidate();
        return marker;
    }

    /** Removes every marker. */
    public final void clear() {
        showInfoWindow(null);
        markers.clear();
        view.invalidate();
    }

    /** Draws the device's location as a dot where the last fix known to LocationManager is. */
    public final void setMyLocationEnabled(boolean enabled) {
        // Stores the flag without any permission check; Google Maps throws SecurityException here
        // when the app lacks a location permission.
        myLocationEnabled = enabled;
        view.invalidate();
    }

    /** The stand-in draws no indoor floor plans, so they can never be turned on: false. */
    public final boolean setIndoorEnabled(boolean enabled) {
        return false;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public final void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public final void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /**
     * The stand-in's own, for Marker: shows the marker's info window (hiding any other), or hides
     * it for null. The window is the adapter's view; without an adapter or a view, none shows,
     * since the stand-in's markers have no title to show by default.
     */
    public final void showInfoWindow(Marker marker) {
        View window = null;
        if (marker != null && markers.containsKey(marker) && infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        infoWindowMarker = window != null ? marker : null;
        view.showInfoWindow(window);
    }

    /** The stand-in's own, for Marker. */
    public final Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /** The stand-in's own, for Marker.remove. */
    public final void removeMarker(Marker marker) {
        if (marker == infoWindowMarker) {
            showInfoWindow(null);
        }
        markers.remove(marker);
        view.invalidate();
    }

    boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** A tap on a marker: its listener first, then unless that consumed it, centre on it and show its window. */
    void markerTapped(Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
            return;
        }
        moveCamera(new CameraUpdate(marker.getPosition(), Float.NaN));
        marker.showInfoWindow();
    }

    void infoWindowTapped(Marker marker) {
        if (onInfoWindowClickListener != null) {
            onInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    void cameraMoveStarted(int reason) {
        if (onCameraMoveStartedListener != null) {
            onCameraMoveStartedListener.onCameraMoveStarted(reason);
        }
    }

    /** Zoom is kept between the minimum and the max zoom preference; a NaN zoom keeps the current one. */
    void cameraMoved(CameraPosition position) {
        float zoom = Float.isNaN(position.zoom) ? camera.zoom : Math.max(MIN_ZOOM, Math.min(maxZoom, position.zoom));
        camera = CameraPosition.fromLatLngZoom(position.target, zoom);
        view.invalidate();
        view.requestLayout();
        view.handler.post(() -> {
            if (onCameraMoveListener != null) onCameraMoveListener.onCameraMove();
        });
    }

    void cameraIdle() {
        view.handler.post(() -> {
            if (onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
        });
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveStartedListener {
        void onCameraMoveStarted(int reason);
    }

    public interface OnMarkerClickListener {
        /** True consumes the click: the map then neither centres on the marker nor shows its window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        /** The whole window for the marker, or null to try getInfoContents. */
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
