/*
 * Hands out GlideRequest builders in place of Glide's plain ones. The overridden as() routes to
 * asType, which builds a GlideRequest around this manager. The inherited asBitmap, asDrawable and
 * load paths start their builders through as(), so they come back as GlideRequest and the casts in
 * the typed helpers hold. The load overrides forward to helpers that call the superclass.
 * setRequestOptions makes sure the default options stored on the manager are a GlideOptions.
 */
package com.app.tgtg.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder as(@NonNull Class resourceClass) {
        return this.asType(resourceClass);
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
    public RequestBuilder load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return this.loadResourceId((
                resourceId
        ));
    }

    public GlideRequests(
            @NonNull Glide glide,
            @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode,
            @NonNull Context context) {
        super(glide, lifecycle, treeNode,context);
    }

    @CheckResult
    @NonNull
    public <ResourceType> GlideRequest<ResourceType> asType(@NonNull Class<ResourceType> resourceClass) {
        // Passes this manager in as the request manager, together with its inherited fields glide and
        // context.
        return new GlideRequest<>(this.glide, this,resourceClass, this.context);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest) super.asBitmap();
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> asDrawable() {
       return (GlideRequest) super.asDrawable();
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadString(@Nullable String string) {
        // Glide's load on a manager starts from asDrawable, which is why the result is typed as
        // GlideRequest<Drawable>.
        return (GlideRequest) super.load((
                string
        ));
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadResourceId(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequest) super.load((
                resourceId
        ));
    }

    /**
     * super.setRequestOptions only ever receives a GlideOptions. A plain RequestOptions is first passed through a
     * fresh GlideOptions instead of being forwarded as is.
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions defaultOptions) {
        // A GlideOptions goes to the superclass unchanged; any other RequestOptions is applied
        // onto a new GlideOptions, so its settings carry over while the stored type changes.
        if (defaultOptions instanceof GlideOptions) {
            super.setRequestOptions((
                    defaultOptions
            ));
        } else {
            super.setRequestOptions((
                    new GlideOptions().apply(defaultOptions)
            ));
        }

    }
}
