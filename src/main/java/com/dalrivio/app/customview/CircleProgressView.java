/*
 * Draws a progress ring. setProgress stores the value and invalidates the view, and onDraw paints
 * a full circle in the divider colour with an arc on top whose sweep is progress out of 100.
 */
package com.dalrivio.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalrivio.app.R;

/**
 * Download progress ring: a grey circle with a pink arc of progress percent (0-100), clockwise
 * from the top.
 */
public class CircleProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress = 0;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp converted to pixels by density, for example 4 px at density 2.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        // The radius is pulled in by half the stroke so the ring stays inside the view; a 100x80
        // view with a 4 px stroke gets radius 38.
        float radius = Math.min(getWidth(), getHeight()) / 2f - half;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(getResources().getColor(R.color.color_view_divider));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(getResources().getColor(R.color.btn_color_pink));
        // A start of -90 is twelve o'clock, because Android measures angles clockwise from three
        // o'clock; progress 25 sweeps 90 degrees.
        canvas.drawArc(oval, -90, progress * 360f / 100, false, paint);
    }
}
