/*
 * Wraps Glide's request builder so that chained calls hand back a GlideRequest instead of the
 * plain RequestBuilder. Each overridden Glide method (clone, apply, the three load overloads and
 * listener) forwards to a named helper. Each helper calls the superclass version and casts the
 * result back. The casts rely on the superclass returning this builder or a copy made through
 * clone, which keeps the runtime class. Instances come from GlideRequests.asType through the
 * package-private constructor.
 */
package com.app.tgtg.util;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Forwards to copy(), which reaches super.clone() directly, so the override and copy() never call
     * each other in a loop.
     */
    @Override
    @CheckResult
    public RequestBuilder clone() {
        return this.copy();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder apply(@NonNull BaseRequestOptions<?> options) {
        return this.applyOptions(options);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // The helper reaches super.load, not this.load, so this override and loadResourceId never
        // call each other in a loop; the same holds for every override and helper pair here.
        return this.loadResourceId((
                resourceId
        ));
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder load(@Nullable Object model) {
        return this.loadObject((
                model
        ));
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder load(@Nullable String string) {
        return this.loadString((
                string
        ));
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder listener(@Nullable RequestListener listener) {
        // Glide's listener replaces any listeners set before, while addListener below appends one,
        // so keep each helper mapped to its own superclass method.
        return this.setListener((
                listener
        ));
    }


    /**
     * Package-private, so code outside this package cannot call it directly; GlideRequests.asType
     * uses it.
     */
    GlideRequest(
            @NonNull Glide glide,
            @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> resourceClass,
            @NonNull Context context) {
        super(glide, requestManager,resourceClass, context);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyOptions(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequest) super.apply((
                options
        ));
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> listener) {
        return (GlideRequest) super.addListener((
                listener
        ));
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> setListener(@Nullable RequestListener<TranscodeType> listener) {
        return (GlideRequest) super.listener((
                listener
        ));
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> loadObject(@Nullable Object model) {
        return (GlideRequest) super.load((
                model
        ));
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> loadString(@Nullable String string) {
        return (GlideRequest) super.load((
                string
        ));
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> loadResourceId(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequest) super.load((
                resourceId
        ));
    }

    @CheckResult
    public GlideRequest<TranscodeType> copy() {
        // The copy keeps the runtime class of this builder, which is what makes the cast to
        // GlideRequest hold.
        return (GlideRequest) super.clone();
    }
}
