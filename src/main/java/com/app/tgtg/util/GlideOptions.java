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
	 * Goes to a(boolean), which calls super.d(boolean). If a() called d() instead of super.d(),
	 * these two would recurse endlessly. The same pairing applies to each override and final
	 * method below.
	 */
	@Override
	@CheckResult
	@NonNull
	public RequestOptions d(boolean skip)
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
	public RequestOptions d(@DrawableRes int resourceId)
	{
		return a(resourceId);
	}

	@Override
	@CheckResult
	@NonNull
	public RequestOptions c(@DrawableRes int resourceId)
	{
		return b(resourceId);
	}

	@Override
	@CheckResult
	@NonNull
	public RequestOptions c(boolean flag)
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
	public RequestOptions b(@NonNull Transformation<Bitmap> transformation)
	{
		return a(transformation);
	}

	/**
	 * Goes through a() and super.r(), the same path r() uses.
	 */
	@Override
	@CheckResult
	public Object clone()
	{
		return a();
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
	public final GlideOptions apply(@NonNull RequestOptions requestOptions)
	{
		return (GlideOptions) super.apply(requestOptions);
	}

	@Override
	@NonNull
	public RequestOptions k()
	{
		return h();
	}

	@Override
	@NonNull
	public RequestOptions j()
	{
		return i();
	}

	@Override
	@CheckResult
	@NonNull
	public RequestOptions q()
	{
		return b();
	}

	@Override
	@CheckResult
	@NonNull
	public RequestOptions p()
	{
		return c();
	}

	@Override
	@CheckResult
	@NonNull
	public RequestOptions o()
	{
		return d();
	}

	@Override
	@CheckResult
	@NonNull
	public RequestOptions n()
	{
		return e();
	}

	@Override
	@CheckResult
	@NonNull
	public RequestOptions m()
	{
		return f();
	}

	@Override
	@CheckResult
	@NonNull
	public RequestOptions l()
	{
		return g();
	}

	@Override
	@CheckResult
	public RequestOptions r()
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
		return (GlideOptions) super.d(skip);
	}

	@CheckResult
	@NonNull
	public final GlideOptions a(@DrawableRes int resourceId)
	{
		return (GlideOptions) super.d(resourceId);
	}

	@CheckResult
	@NonNull
	public final GlideOptions b(@DrawableRes int resourceId)
	{
		return (GlideOptions) super.c(resourceId);
	}

	@CheckResult
	@NonNull
	public final GlideOptions b(boolean flag)
	{
		return (GlideOptions) super.c(flag);
	}

	@CheckResult
	@NonNull
	public final GlideOptions a(@NonNull Transformation<Bitmap> transformation)
	{
		return (GlideOptions) super.b(transformation);
	}

	@CheckResult
	public final GlideOptions a()
	{
		return (GlideOptions) super.r();
	}

	@CheckResult
	@NonNull
	public final GlideOptions b()
	{
		return (GlideOptions) super.q();
	}

	@CheckResult
	@NonNull
	public final GlideOptions c()
	{
		return (GlideOptions) super.p();
	}

	@CheckResult
	@NonNull
	public final GlideOptions d()
	{
		return (GlideOptions) super.o();
	}

	@CheckResult
	@NonNull
	public final GlideOptions e()
	{
		return (GlideOptions) super.n();
	}

	@CheckResult
	@NonNull
	public final GlideOptions f()
	{
		return (GlideOptions) super.m();
	}

	@CheckResult
	@NonNull
	public final GlideOptions g()
	{
		return (GlideOptions) super.l();
	}

	@NonNull
	public final GlideOptions h()
	{
		return (GlideOptions) super.k();
	}

	@NonNull
	public final GlideOptions i()
	{
		return (GlideOptions) super.j();
	}
}
