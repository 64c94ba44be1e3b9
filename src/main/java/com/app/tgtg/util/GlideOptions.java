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
 * type. Each override either casts super's result or routes to one of the final single-letter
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
	 * Goes to a(boolean), which calls super.skipMemoryCache(boolean). If a() called skipMemoryCache() instead of super.skipMemoryCache(),
	 * these two would recurse endlessly. The same pairing applies to each override and final
	 * method below.
	 */
	@Override
	@CheckResult
	@NonNull
	public RequestOptions skipMemoryCache(boolean skip)
	{
		return a(skip);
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
		return a(resourceId);
	}

	@Override
	@CheckResult
	@NonNull
	public RequestOptions error(@DrawableRes int resourceId)
	{
		return b(resourceId);
	}

	@Override
	@CheckResult
	@NonNull
	public RequestOptions onlyRetrieveFromCache(boolean flag)
	{
		return b(flag);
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
		return a(transformation);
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
		return (GlideOptions) super.apply(requestOptions);
	}

	@Override
	@NonNull
	public RequestOptions lock()
	{
		return h();
	}

	@Override
	@NonNull
	public RequestOptions autoClone()
	{
		return i();
	}

	@Override
	@CheckResult
	@NonNull
	public RequestOptions optionalCenterCrop()
	{
		return b();
	}

	@Override
	@CheckResult
	@NonNull
	public RequestOptions centerCrop()
	{
		return c();
	}

	@Override
	@CheckResult
	@NonNull
	public RequestOptions optionalFitCenter()
	{
		return d();
	}

	@Override
	@CheckResult
	@NonNull
	public RequestOptions dontAnimate()
	{
		return e();
	}

	@Override
	@CheckResult
	@NonNull
	public RequestOptions optionalCenterInside()
	{
		return f();
	}

	@Override
	@CheckResult
	@NonNull
	public RequestOptions fitCenter()
	{
		return g();
	}

	@Override
	@CheckResult
	public RequestOptions clone()
	{
		return a();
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
	public final GlideOptions a(boolean skip)
	{
		return (GlideOptions) super.skipMemoryCache(skip);
	}

	@CheckResult
	@NonNull
	public final GlideOptions a(@DrawableRes int resourceId)
	{
		return (GlideOptions) super.placeholder(resourceId);
	}

	@CheckResult
	@NonNull
	public final GlideOptions b(@DrawableRes int resourceId)
	{
		return (GlideOptions) super.error(resourceId);
	}

	@CheckResult
	@NonNull
	public final GlideOptions b(boolean flag)
	{
		return (GlideOptions) super.onlyRetrieveFromCache(flag);
	}

	@CheckResult
	@NonNull
	public final GlideOptions a(@NonNull Transformation<Bitmap> transformation)
	{
		return (GlideOptions) super.transform(transformation);
	}

	@CheckResult
	public final GlideOptions a()
	{
		return (GlideOptions) super.clone();
	}

	@CheckResult
	@NonNull
	public final GlideOptions b()
	{
		return (GlideOptions) super.optionalCenterCrop();
	}

	@CheckResult
	@NonNull
	public final GlideOptions c()
	{
		return (GlideOptions) super.centerCrop();
	}

	@CheckResult
	@NonNull
	public final GlideOptions d()
	{
		return (GlideOptions) super.optionalFitCenter();
	}

	@CheckResult
	@NonNull
	public final GlideOptions e()
	{
		return (GlideOptions) super.dontAnimate();
	}

	@CheckResult
	@NonNull
	public final GlideOptions f()
	{
		return (GlideOptions) super.optionalCenterInside();
	}

	@CheckResult
	@NonNull
	public final GlideOptions g()
	{
		return (GlideOptions) super.fitCenter();
	}

	@NonNull
	public final GlideOptions h()
	{
		return (GlideOptions) super.lock();
	}

	@NonNull
	public final GlideOptions i()
	{
		return (GlideOptions) super.autoClone();
	}
}
