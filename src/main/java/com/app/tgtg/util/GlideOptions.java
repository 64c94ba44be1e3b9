/*
 * Glide request options whose chained calls can keep the GlideOptions type. Methods that
 * RequestOptions declares with a RequestOptions return are overridden with that same return and
 * forward to final typed methods, so callers who need GlideOptions back from placeholder, error,
 * transform, the crop and fit methods, lock or autoClone call the typed variant. The remaining
 * overrides are final and cast the superclass result directly.
 */
package com.app.tgtg.util;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions subclass that narrows return types to GlideOptions so option chains keep this
 * type. Each override either casts super's result or routes to one of the final typed
 * methods below, which call super. The casts hold only while super returns a GlideOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable
{
	@Override
	@CheckResult
	@NonNull
	public final GlideOptions sizeMultiplier(@FloatRange float sizeMultiplier)
	{
		return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
	}

	/**
	 * Goes to typedSkipMemoryCache(boolean), which calls super.skipMemoryCache(boolean). If it called skipMemoryCache() instead of super.skipMemoryCache(),
	 * these two would recurse endlessly. The same pairing applies to each override and final
	 * method below.
	 */
	@Override
	@CheckResult
	@NonNull
	public RequestOptions skipMemoryCache(boolean skip)
	{
		return typedSkipMemoryCache(skip);
	}

	@Override
	@CheckResult
	@NonNull
	public final GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy)
	{
		return (GlideOptions) super.diskCacheStrategy(diskCacheStrategy);
	}

	@Override
	@CheckResult
	@NonNull
	public final GlideOptions priority(@NonNull Priority priority)
	{
		return (GlideOptions) super.priority(priority);
	}

	@Override
	@CheckResult
	@NonNull
	public RequestOptions placeholder(@DrawableRes int resourceId)
	{
		// Returns a GlideOptions at run time, but the declared RequestOptions type means a chain
		// continues with RequestOptions methods; typedPlaceholder keeps GlideOptions in the
		// signature.
		return typedPlaceholder(resourceId);
	}

	@Override
	@CheckResult
	@NonNull
	public RequestOptions error(@DrawableRes int resourceId)
	{
		return typedError(resourceId);
	}

	@Override
	@CheckResult
	@NonNull
	public RequestOptions onlyRetrieveFromCache(boolean flag)
	{
		return typedOnlyRetrieveFromCache(flag);
	}

	@Override
	@CheckResult
	@NonNull
	public final GlideOptions override(int width, int height)
	{
		return (GlideOptions) super.override(width, height);
	}

	@Override
	@CheckResult
	@NonNull
	public RequestOptions transform(@NonNull Transformation<Bitmap> transformation)
	{
		// Accepts any Bitmap transformation, such as BlurTransform from this package.
		return typedTransform(transformation);
	}

	@Override
	@CheckResult
	@NonNull
	public final <T> GlideOptions set(@NonNull Option<T> option, @NonNull T t)
	{
		return (GlideOptions) super.set(option, t);
	}

	@Override
	@CheckResult
	@NonNull
	public final GlideOptions downsample(@NonNull DownsampleStrategy strategy)
	{
		return (GlideOptions) super.downsample(strategy);
	}

	@Override
	@CheckResult
	@NonNull
	public final GlideOptions signature(@NonNull Key signature)
	{
		return (GlideOptions) super.signature(signature);
	}

	@Override
	@CheckResult
	@NonNull
	public final GlideOptions apply(@NonNull BaseRequestOptions<?> requestOptions)
	{
		// Merges another options object into this one; the argument may be any BaseRequestOptions,
		// not only a GlideOptions.
		return (GlideOptions) super.apply(requestOptions);
	}

	@Override
	@NonNull
	public RequestOptions lock()
	{
		// Glide rejects later changes to locked options unless auto-clone is enabled.
		return typedLock();
	}

	@Override
	@NonNull
	public RequestOptions autoClone()
	{
		// With auto-clone enabled, Glide applies a change to clone() of this object; clone here
		// routes to copy(), so the changed object is still a GlideOptions and the casts in this
		// class hold.
		return typedAutoClone();
	}

	@Override
	@CheckResult
	@NonNull
	public RequestOptions optionalCenterCrop()
	{
		return typedOptionalCenterCrop();
	}

	@Override
	@CheckResult
	@NonNull
	public RequestOptions centerCrop()
	{
		return typedCenterCrop();
	}

	@Override
	@CheckResult
	@NonNull
	public RequestOptions optionalFitCenter()
	{
		return typedOptionalFitCenter();
	}

	@Override
	@CheckResult
	@NonNull
	public RequestOptions dontAnimate()
	{
		return typedDontAnimate();
	}

	@Override
	@CheckResult
	@NonNull
	public RequestOptions optionalCenterInside()
	{
		return typedOptionalCenterInside();
	}

	@Override
	@CheckResult
	@NonNull
	public RequestOptions fitCenter()
	{
		return typedFitCenter();
	}

	@Override
	@CheckResult
	public RequestOptions clone()
	{
		// Exposes copy() under the standard clone name; the declared RequestOptions return is why
		// copy() exists for callers that need a GlideOptions.
		return copy();
	}

	@Override
	@CheckResult
	@NonNull
	public final GlideOptions decode(@NonNull Class<?> decodeClass)
	{
		return (GlideOptions) super.decode(decodeClass);
	}

	@CheckResult
	@NonNull
	public final GlideOptions typedSkipMemoryCache(boolean skip)
	{
		return (GlideOptions) super.skipMemoryCache(skip);
	}

	@CheckResult
	@NonNull
	public final GlideOptions typedPlaceholder(@DrawableRes int resourceId)
	{
		return (GlideOptions) super.placeholder(resourceId);
	}

	@CheckResult
	@NonNull
	public final GlideOptions typedError(@DrawableRes int resourceId)
	{
		return (GlideOptions) super.error(resourceId);
	}

	@CheckResult
	@NonNull
	public final GlideOptions typedOnlyRetrieveFromCache(boolean flag)
	{
		return (GlideOptions) super.onlyRetrieveFromCache(flag);
	}

	@CheckResult
	@NonNull
	public final GlideOptions typedTransform(@NonNull Transformation<Bitmap> transformation)
	{
		return (GlideOptions) super.transform(transformation);
	}

	@CheckResult
	public final GlideOptions copy()
	{
		// The object made by super.clone() has the runtime class of this object, so the cast to
		// GlideOptions holds.
		return (GlideOptions) super.clone();
	}

	@CheckResult
	@NonNull
	public final GlideOptions typedOptionalCenterCrop()
	{
		return (GlideOptions) super.optionalCenterCrop();
	}

	@CheckResult
	@NonNull
	public final GlideOptions typedCenterCrop()
	{
		return (GlideOptions) super.centerCrop();
	}

	@CheckResult
	@NonNull
	public final GlideOptions typedOptionalFitCenter()
	{
		return (GlideOptions) super.optionalFitCenter();
	}

	@CheckResult
	@NonNull
	public final GlideOptions typedDontAnimate()
	{
		return (GlideOptions) super.dontAnimate();
	}

	@CheckResult
	@NonNull
	public final GlideOptions typedOptionalCenterInside()
	{
		return (GlideOptions) super.optionalCenterInside();
	}

	@CheckResult
	@NonNull
	public final GlideOptions typedFitCenter()
	{
		return (GlideOptions) super.fitCenter();
	}

	@NonNull
	public final GlideOptions typedLock()
	{
		// Locking returns this same instance, now typed as GlideOptions.
		return (GlideOptions) super.lock();
	}

	@NonNull
	public final GlideOptions typedAutoClone()
	{
		return (GlideOptions) super.autoClone();
	}
}
