// Stand-in for Google Play services maps' UiSettings: the map's controls and gestures. The stand-in map draws no
// controls (zoom buttons, my-location button, map toolbar) and has no zoom or tilt gestures, so those setters have
// nothing to change; the scroll gesture (drag to pan) is honoured by MapView.
package com.google.android.gms.maps;

public final class UiSettings {

    boolean scrollGesturesEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
