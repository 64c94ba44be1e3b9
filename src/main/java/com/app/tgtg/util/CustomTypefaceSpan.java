/*
 * Both paint hooks apply the same typeface, so measuring and drawing agree. The family given to
 * the superclass is not used by the overrides shown.
 */
package com.app.tgtg.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Draws text in a given Typeface (TypefaceSpan itself only takes a family name before API 28).
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass is not called, so its family-based typeface is never applied.
        apply(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        // Replaces whatever typeface an earlier span set on the paint.
        paint.setTypeface(typeface);
    }
}
