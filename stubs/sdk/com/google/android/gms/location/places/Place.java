// Stand-in for Google Play services places' Place: one place of the stand-in's data file (PlacesData).
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public final class Place {

    final String id;
    /** The place's own name, and the area it lies in. */
    final String name;
    final String area;
    /** "region" (a city, district or area) or "establishment" (a station, an airport, ...). */
    final String kind;
    private final LatLng latLng;

    Place(String id, String name, String area, String kind, LatLng latLng) {
        this.id = id;
        this.name = name;
        this.area = area;
        this.kind = kind;
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    String getFullText() {
        return name + ", " + area;
    }
}
