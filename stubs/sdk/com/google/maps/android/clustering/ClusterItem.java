// Stand-in for android-maps-utils' ClusterItem: an item ClusterManager places on the map and groups.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {

    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
