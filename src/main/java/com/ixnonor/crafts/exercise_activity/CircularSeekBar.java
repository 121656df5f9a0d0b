/*
 * Draws a progress ring from two values, max and progress. setMax and setProgress change them and
 * call invalidate, so the next frame redraws. Each draw fits the largest centred square inside the
 * padding, strokes the full track circle, then draws the progress arc over it with rounded ends.
 */
package com.ixnonor.crafts.exercise_activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows progress out of max as an arc, clockwise from the top, over a grey track.
 */
public class CircularSeekBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int max = 100;
    private float progress = 0F;

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 10dp converted to pixels (20 px at density 2) and is shared by both
        // paints, so the arc covers the track exactly.
        float strokeWidth = 10F * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.parseColor("#DDDDDD"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF7043"));
    }

    /**
     * A new max redraws at once; progress is not changed or clamped here.
     */
    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bounds are inset by half the stroke so the stroke stays inside the square. Example:
        // a 200 by 100 view with no padding gives size 100, left 50 and top 0, and with a 20 px
        // stroke the bounds are (60, 10, 140, 90).
        float inset = trackPaint.getStrokeWidth() / 2F;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2F;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2F;
        arcBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawOval(arcBounds, trackPaint);
        // A max of 0 or less draws no arc; progress past max draws the full ring.
        if (max > 0 && progress > 0F) {
            // Example: max 100 and progress 25 sweep 90 degrees, from -90 (the top) round to the
            // right side. Progress 150 is clamped to 100 and sweeps 360.
            float sweep = 360F * Math.min(progress, max) / max;
            canvas.drawArc(arcBounds, -90F, sweep, false, progressPaint);
        }
    }
}
