/*
 * Glide listener that keeps a Google Maps marker's info window in step with a thumbnail load. When
 * the image arrives while that marker's info window is open, it posts a refresh to the main
 * thread. The refresh closes the window, loads the image into the thumbnail view again and reopens
 * the window, so the map redraws the window with the new picture. Failures are only logged.
 */
package com.app.tgtg.listeners;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.app.tgtg.util.Util;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.model.Marker;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Holds the marker, URL and view from construction; the refresh needs all three together.
 */
public class MarkerCallBack implements RequestListener<Drawable> {

    private String imageUrl;
    private Marker marker;
    private ImageView thumbnailView;

    public MarkerCallBack(final Marker marker, final String imageUrl, final ImageView thumbnailView) {
        this.marker = marker;
        this.imageUrl = imageUrl;
        this.thumbnailView = thumbnailView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Log.e(this.getClass().getSimpleName(), "Error loading thumbnail!");
        // Returning false lets Glide carry on with its normal failure handling for the target.
        return false;
    }

    /**
     * Returning false lets Glide set the drawable on the target as usual. The marker refresh is
     * posted to the main thread and is skipped when there is no marker or marker.isInfoWindowShown() is false.
     */
    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (marker != null && marker.isInfoWindowShown()) {
            AndroidSchedulers.mainThread().scheduleDirect(this::refreshMarkerImage);
        }
        return false;
    }

    /**
     * Hiding before the load and showing after it makes the map rebuild the window around the
     * reloaded view. The view's context is cast to Activity, so this throws ClassCastException if
     * the view was inflated from any other context.
     */
    private void refreshMarkerImage() {
        marker.hideInfoWindow();
        Activity activity = (Activity) thumbnailView.getContext();
        Util.loadImageNoPlaceholder(activity, imageUrl, thumbnailView);
        marker.showInfoWindow();
    }

}
