// Stand-in for com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar (not served): a two-thumb range bar.
// It draws a bar, the selected range and two thumbs; a touch drags the nearer thumb. Values, steps and gaps are in
// the bar's own units (setMinValue..setMaxValue); apply() takes the start values as the selection.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends View {

    private static final int NO_THUMB = 0;
    private static final int MIN_THUMB = 1;
    private static final int MAX_THUMB = 2;

    private float minValue = 0f;
    private float maxValue = 100f;
    private float minStartValue = Float.NaN;
    private float maxStartValue = Float.NaN;
    private float steps;
    private float gap;
    private float fixGap;
    private float selectedMin = minValue;
    private float selectedMax = maxValue;
    private int pressedThumb = NO_THUMB;

    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float barHeight;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        // No custom XML attributes (min and max value, steps, gap, colours) are read from attrs
        // here, unlike the library's widget, which reads them; values come only from the setters,
        // and the colours are fixed.
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        barHeight = 4 * density;
        barPaint.setColor(0xFFC8C8C8);
        rangePaint.setColor(0xFF2E7D32);
        thumbPaint.setColor(0xFF2E7D32);
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    public CrystalRangeSeekbar setSteps(float steps) {
        this.steps = steps;
        return this;
    }

    public CrystalRangeSeekbar setGap(float gap) {
        this.gap = gap;
        return this;
    }

    public CrystalRangeSeekbar setFixGap(float fixGap) {
        this.fixGap = fixGap;
        return this;
    }

    /** Takes the start values (clamped to the range, on a step) as the selection, redraws and reports it. */
    public void apply() {
        selectedMin = snap(Float.isNaN(minStartValue) ? minValue : minStartValue);
        selectedMax = snap(Float.isNaN(maxStartValue) ? maxValue : maxStartValue);
        if (selectedMax < selectedMin) {
            selectedMax = selectedMin;
        }
        if (fixGap > 0) {
            moveMin(selectedMin);
        } else if (selectedMax - selectedMin < gap) {
            selectedMax = Math.min(maxValue, selectedMin + gap);
            selectedMin = Math.max(minValue, selectedMax - gap);
        }
        invalidate();
        notifyChanged();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
        notifyChanged();
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    public Number getSelectedMinValue() {
        return selectedMin;
    }

    public Number getSelectedMaxValue() {
        return selectedMax;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (20 * thumbRadius) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = positionOf(selectedMin);
        float maxX = positionOf(selectedMax);
        canvas.drawRect(left(), cy - barHeight / 2, right(), cy + barHeight / 2, barPaint);
        canvas.drawRect(minX, cy - barHeight / 2, maxX, cy + barHeight / 2, rangePaint);
        canvas.drawCircle(minX, cy, pressedThumb == MIN_THUMB ? thumbRadius * 1.2f : thumbRadius, thumbPaint);
        canvas.drawCircle(maxX, cy, pressedThumb == MAX_THUMB ? thumbRadius * 1.2f : thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Here any touch on the bar picks and moves the nearer thumb, while the library's
                // widget moves a thumb only when the touch lands on that thumb.
                float toMin = Math.abs(event.getX() - positionOf(selectedMin));
                float toMax = Math.abs(event.getX() - positionOf(selectedMax));
                // On a tie (thumbs on top of each other) the side of the touch decides.
                pressedThumb = toMin < toMax || (toMin == toMax && event.getX() < positionOf(selectedMin)) ? MIN_THUMB : MAX_THUMB;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                drag(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != NO_THUMB) {
                    drag(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != NO_THUMB) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        drag(event.getX());
                    }
                    pressedThumb = NO_THUMB;
                    setPressed(false);
                    invalidate();
                    if (finalValueListener != null) {
                        finalValueListener.finalValue(getSelectedMinValue(), getSelectedMaxValue());
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void drag(float x) {
        float value = snap(valueAt(x));
        if (pressedThumb == MIN_THUMB) {
            moveMin(fixGap > 0 ? value : Math.min(value, selectedMax - gap));
        } else {
            moveMax(fixGap > 0 ? value : Math.max(value, selectedMin + gap));
        }
        invalidate();
        notifyChanged();
    }

    private void moveMin(float value) {
        selectedMin = Math.max(minValue, value);
        if (fixGap > 0) {
            selectedMax = Math.min(maxValue, selectedMin + fixGap);
            selectedMin = Math.max(minValue, selectedMax - fixGap);
        }
    }

    private void moveMax(float value) {
        selectedMax = Math.min(maxValue, value);
        if (fixGap > 0) {
            selectedMin = Math.max(minValue, selectedMax - fixGap);
            selectedMax = Math.min(maxValue, selectedMin + fixGap);
        }
    }

    private void notifyChanged() {
        if (changeListener != null) {
            changeListener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    /** Clamps a value into the range and, with steps set, puts it on the nearest step from minValue. */
    private float snap(float value) {
        if (steps > 0) {
            value = minValue + Math.round((value - minValue) / steps) * steps;
        }
        return Math.max(minValue, Math.min(maxValue, value));
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float positionOf(float value) {
        float range = maxValue - minValue;
        return left() + (range <= 0 ? 0 : (value - minValue) / range) * (right() - left());
    }

    private float valueAt(float x) {
        float width = right() - left();
        float fraction = width <= 0 ? 0 : Math.max(0f, Math.min(1f, (x - left()) / width));
        return minValue + fraction * (maxValue - minValue);
    }
}
