// Stand-in for Google Play services maps' MapView: a view that draws a plain background with the GoogleMap's markers
// (and the device's location dot) at their projected places, pans on a drag, and handles taps on markers and on the
// info window. There is no base map: no tiles are drawn or fetched.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapView extends FrameLayout {

    private static final String STATE_CAMERA = "com.google.android.gms.maps.MapView.camera";
    private static final int BACKGROUND = Color.rgb(232, 236, 226);
    private static final int DEFAULT_MARKER = Color.rgb(219, 68, 55);
    private static final int MY_LOCATION = Color.rgb(66, 133, 244);

    final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private CameraPosition startCamera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2.0F);
    private GoogleMap map;
    private View infoWindow;
    private boolean panning;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        gestures = new GestureDetector(context, new Gestures());
    }

    /** Restores the camera saved by onSaveInstanceState. */
    public void onCreate(Bundle savedInstanceState) {
        double[] saved = savedInstanceState != null ? savedInstanceState.getDoubleArray(STATE_CAMERA) : null;
        if (saved != null) {
            startCamera = CameraPosition.fromLatLngZoom(new LatLng(saved[0], saved[1]), (float) saved[2]);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map != null ? map.getCameraPosition() : startCamera;
        outState.putDoubleArray(STATE_CAMERA, new double[]{camera.target.latitude, camera.target.longitude, camera.zoom});
    }

    /** Nothing runs in the background while paused, so resume and pause have nothing to switch. */
    public void onResume() {
    }

    public void onPause() {
    }

    /** Drops the callbacks not yet delivered. */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Holds no caches to trim. */
    public void onLowMemory() {
    }

    /** The callback runs on the main looper, after the caller returns; every call gets the same map. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            map = new GoogleMap(this, startCamera);
        }
        handler.post(() -> callback.onMapReady(map));
    }

    Projection projection(CameraPosition camera) {
        return new Projection(camera, mapWidth(), mapHeight(), density());
    }

    /** Before the first layout the view has no size, so the screen's is used. */
    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    float density() {
        return getResources().getDisplayMetrics().density;
    }

    void showInfoWindow(View window) {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        infoWindow = window;
        if (window != null) {
            if (window.getParent() instanceof ViewGroup) {
                ((ViewGroup) window.getParent()).removeView(window);
            }
            Marker marker = map.getInfoWindowMarker();
            window.setOnClickListener(v -> map.infoWindowTapped(marker));
            // Unlike Google Maps, which draws the adapter's view once as a still image, this adds
            // the live view as a child, so it redraws when changed and its own children can take
            // clicks.
            addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** The info window sits centred above its marker's icon. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Marker marker = map != null ? map.getInfoWindowMarker() : null;
        if (infoWindow != null && marker != null) {
            RectF icon = iconBounds(projection(map.getCameraPosition()), map.markers.get(marker));
            int x = Math.round(icon.centerX()) - infoWindow.getMeasuredWidth() / 2;
            int y = Math.round(icon.top) - infoWindow.getMeasuredHeight();
            infoWindow.layout(x, y, x + infoWindow.getMeasuredWidth(), y + infoWindow.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        if (map == null) {
            return;
        }
        Projection projection = map.getProjection();
        for (Map.Entry<Marker, MarkerOptions> entry : markersByZIndex()) {
            RectF bounds = iconBounds(projection, entry.getValue());
            BitmapDescriptor icon = entry.getValue().getIcon();
            if (icon != null) {
                canvas.drawBitmap(icon.getBitmap(), null, bounds, null);
            } else {
                paint.setColor(DEFAULT_MARKER);
                canvas.drawOval(bounds, paint);
            }
        }
        Location location = map.isMyLocationEnabled() ? lastKnownLocation() : null;
        if (location != null) {
            Point point = projection.toScreenLocation(new LatLng(location.getLatitude(), location.getLongitude()));
            paint.setColor(MY_LOCATION);
            canvas.drawCircle(point.x, point.y, 8 * density(), paint);
        }
    }

    private List<Map.Entry<Marker, MarkerOptions>> markersByZIndex() {
        List<Map.Entry<Marker, MarkerOptions>> sorted = new ArrayList<>(map.markers.entrySet());
        sorted.sort((a, b) -> Float.compare(a.getValue().getZIndex(), b.getValue().getZIndex()));
        return sorted;
    }

    /** The icon's bottom centre is at the marker's position; a marker without icon is a 24 dp dot. */
    private RectF iconBounds(Projection projection, MarkerOptions options) {
        Point point = projection.toScreenLocation(options.getPosition());
        Bitmap bitmap = options.getIcon() != null ? options.getIcon().getBitmap() : null;
        float width = bitmap != null ? bitmap.getWidth() : 24 * density();
        float height = bitmap != null ? bitmap.getHeight() : 24 * density();
        return new RectF(point.x - width / 2, point.y - height, point.x + width / 2, point.y);
    }

    /** The fused location client's newest fix (an answered Task); null without one or without permission. */
    private Location lastKnownLocation() {
        Task<Location> last = LocationServices.getFusedLocationProviderClient(getContext()).getLastLocation();
        // Reads the Task only at draw time and does not wait for it, so a fix that arrives later
        // shows only on the next redraw, unlike Google Maps, which moves the dot as fixes come.
        return last.isSuccessful() ? last.getResult() : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if (panning && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            panning = false;
            map.cameraIdle();
        }
        return handled || map != null;
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return map != null;
        }

        /** The topmost marker under the tap gets it; a tap on bare map hides the info window. */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Projection projection = map.getProjection();
            List<Map.Entry<Marker, MarkerOptions>> sorted = markersByZIndex();
            for (int i = sorted.size() - 1; i >= 0; i--) {
                if (iconBounds(projection, sorted.get(i).getValue()).contains(e.getX(), e.getY())) {
                    map.markerTapped(sorted.get(i).getKey());
                    return true;
                }
            }
            map.showInfoWindow(null);
            return true;
        }

        /** Drags the map: the point under the finger stays under it. */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!map.getUiSettings().scrollGesturesEnabled) {
                return false;
            }
            if (!panning) {
                panning = true;
                map.cameraMoveStarted(GoogleMap.REASON_GESTURE);
            }
            CameraPosition camera = map.getCameraPosition();
            Point center = new Point(Math.round(mapWidth() / 2f + distanceX), Math.round(mapHeight() / 2f + distanceY));
            map.cameraMoved(CameraPosition.fromLatLngZoom(map.getProjection().fromScreenLocation(center), camera.zoom));
            return true;
        }
    }
}
