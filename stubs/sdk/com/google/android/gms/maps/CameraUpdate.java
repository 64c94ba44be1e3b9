// Stand-in for Google Play services maps' CameraUpdate: a camera move (a target and zoom, or a box to fit) that GoogleMap applies.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;
    private final int padding;

    /** A zoom of NaN keeps the current zoom. */
    CameraUpdate(LatLng target, float zoom) {
        this(target, zoom, null, 0, 0, 0);
    }

    /** A width or height of 0 stands for the map view's size. */
    CameraUpdate(LatLngBounds bounds, int width, int height, int padding) {
        this(null, Float.NaN, bounds, width, height, padding);
    }

    private CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /**
     * The position after this move. A box is centred (in Web Mercator) at the greatest zoom that
     * still shows all of it; a single point gives an infinite zoom, which GoogleMap caps.
     */
    CameraPosition apply(CameraPosition current, int mapWidth, int mapHeight, float density) {
        if (bounds == null) {
            return CameraPosition.fromLatLngZoom(target, Float.isNaN(zoom) ? current.zoom : zoom);
        }
        // A width or height of 0 falls back to the view's size, or the screen's before layout, so
        // this never throws; Google Maps instead throws IllegalStateException when such a bounds
        // update is applied before the map is laid out.
        int w = Math.max(1, (width > 0 ? width : mapWidth) - 2 * padding);
        int h = Math.max(1, (height > 0 ? height : mapHeight) - 2 * padding);
        double west = Projection.worldX(bounds.southwest.longitude);
        double east = Projection.worldX(bounds.northeast.longitude);
        if (east < west) east += 1.0;
        double north = Projection.worldY(bounds.northeast.latitude);
        double south = Projection.worldY(bounds.southwest.latitude);
        double worldSize = Math.min(w / (east - west), h / (south - north));
        float fitZoom = (float) (Math.log(worldSize / (Projection.TILE_SIZE * density)) / Math.log(2));
        LatLng center = new LatLng(Projection.latitude((north + south) / 2), (west + east) / 2 * 360.0 - 180.0);
        return CameraPosition.fromLatLngZoom(center, fitZoom);
    }
}
