/*
 * Glide bitmap transformation: above Jelly Bean it blurs the image with RenderScript's
 * ScriptIntrinsicBlur at radius 15, and below that it only redraws the image in grayscale. The
 * output keeps the source's width and height whatever size Glide asks for, and the bitmap pool is
 * not used. Every instance is equal and writes the same disk cache key, so the context passed in
 * plays no part in caching.
 */
package com.app.tgtg.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class BlurTransform extends BitmapTransformation {
    /**
     * Fed to the disk cache key and built from the same string hashCode uses; changing it gives
     * every result a new key, so earlier cached results stop matching.
     */
    private static final byte[] ID_BYTES = "com.app.tgtg.util.BlurTransform".getBytes(Charset.forName("UTF-8"));

    private Context context;

    public BlurTransform(Context context) {
        this.context = context;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        // JELLY_BEAN is API 16, so this branch runs from API 17 on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
        {
            Bitmap bitmap = Bitmap.createScaledBitmap(toTransform, width, height, false);

            // Returned in every case on this branch; if a RenderScript step throws, the exception
            // is printed and this bitmap comes back without the blurred pixels.
            Bitmap outputBitmap = Bitmap.createBitmap(bitmap);
            try
            {
                final RenderScript renderScript = RenderScript.create(context);
                final ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                Allocation tmpIn = Allocation.createFromBitmap(renderScript, bitmap);
                Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);
                // ScriptIntrinsicBlur accepts a radius above 0 and up to 25.
                intrinsicBlur.setRadius(15f);
                intrinsicBlur.setInput(tmpIn);
                intrinsicBlur.forEach(tmpOut);

                // The blur was written into the allocation; this moves it into the bitmap that is
                // returned.
                tmpOut.copyTo(outputBitmap);
                tmpIn.destroy();
                tmpOut.destroy();
                intrinsicBlur.destroy();
                renderScript.destroy();
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }

            return outputBitmap;
        }
        else
        {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            // Saturation 0 turns every color to gray, so older devices get a grayscale image
            // rather than a blur.
            colorMatrix.setSaturation(0);
            ColorMatrixColorFilter feedFilter = new ColorMatrixColorFilter(colorMatrix);
            paint.setColorFilter(feedFilter);
            canvas.drawBitmap(toTransform, 0, 0, paint);
            return bitmap;
        }

    }

    @Override
    public int hashCode() {
        return "com.app.tgtg.util.BlurTransform".hashCode();
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // Equality ignores the context, in step with the constant hashCode.
        return o instanceof BlurTransform;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
