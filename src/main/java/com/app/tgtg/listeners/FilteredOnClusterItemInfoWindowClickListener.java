package com.app.tgtg.listeners;

import com.app.tgtg.listeners.base.FilteredClickListener;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

/**
 * Info window click listener of a cluster item; subclasses implement onClusterItemInfoWindowClick.
 */
public abstract class FilteredOnClusterItemInfoWindowClickListener<T extends ClusterItem> extends FilteredClickListener
        implements ClusterManager.OnClusterItemInfoWindowClickListener<T> {
}
