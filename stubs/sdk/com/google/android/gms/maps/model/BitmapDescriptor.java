// Stand-in for Google Play services maps' BitmapDescriptor: the image a marker is drawn with.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The stand-in's own accessor, for MapView to draw the marker. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
