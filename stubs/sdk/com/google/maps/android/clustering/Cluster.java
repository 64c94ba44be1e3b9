// Stand-in for android-maps-utils' Cluster: the items ClusterManager grouped together, placed at their mean position.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Cluster<T extends ClusterItem> {

    private final List<T> items;
    private final LatLng position;

    Cluster(List<T> items) {
        this.items = Collections.unmodifiableList(items);
        double latitude = 0;
        double longitude = 0;
        for (T item : items) {
            latitude += item.getPosition().latitude;
            longitude += item.getPosition().longitude;
        }
        this.position = new LatLng(latitude / items.size(), longitude / items.size());
    }

    public LatLng getPosition() {
        return position;
    }

    public Collection<T> getItems() {
        return items;
    }

    public int getSize() {
        return items.size();
    }
}
