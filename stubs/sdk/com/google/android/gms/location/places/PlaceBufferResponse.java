// Stand-in for Google Play services places' PlaceBufferResponse: the places asked for by id, in the order asked.
package com.google.android.gms.location.places;

import java.util.List;

public class PlaceBufferResponse {

    private final List<Place> places;

    PlaceBufferResponse(List<Place> places) {
        this.places = places;
    }

    public Place get(int position) {
        return places.get(position);
    }

    /** Holds no native buffer, so there is nothing to free. */
    public void release() {
    }
}
