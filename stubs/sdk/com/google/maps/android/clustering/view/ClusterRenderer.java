// Stand-in for android-maps-utils' ClusterRenderer: draws ClusterManager's groups as markers and tells which group
// or item a marker stands for.
package com.google.maps.android.clustering.view;

import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Set;

public interface ClusterRenderer<T extends ClusterItem> {

    void onClustersChanged(Set<? extends Cluster<T>> clusters);

    /** The cluster a marker stands for, or null. */
    Cluster<T> getCluster(Marker marker);

    /** The item a marker stands for, or null. */
    T getClusterItem(Marker marker);
}
