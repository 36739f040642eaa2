// Stand-in for com.haozhang.lib.SlantedTextView: a View drawing a triangle over its top-left (slantedMode left)
// or top-right (right) corner with a white slanted label; text, size and background colour from XML attributes.
package com.haozhang.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dalrivio.app.R;

/**
 * Any slantedMode other than 1 draws the top-left triangle here, whereas the library also has
 * bottom-corner and triangle modes and draws a slanted band, not a triangle, for its plain left
 * and right modes.
 */
public class SlantedTextView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int bgColor;
    private final float textSize;
    private final boolean right;

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlantedTextView);
        String t = a.getString(R.styleable.SlantedTextView_slantedText);
        text = t == null ? "" : t;
        bgColor = a.getColor(R.styleable.SlantedTextView_slantedBackgroundColor, Color.RED);
        textSize = a.getDimension(R.styleable.SlantedTextView_slantedTextSize, 12 * getResources().getDisplayMetrics().scaledDensity);
        right = a.getInt(R.styleable.SlantedTextView_slantedMode, 0) == 1;
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float s = Math.min(getWidth(), getHeight());
        if (right) {
            canvas.translate(getWidth(), 0);
            canvas.scale(-1, 1);
        }
        Path band = new Path();
        band.moveTo(0, 0);
        band.lineTo(s, 0);
        band.lineTo(0, s);
        band.close();
        paint.setColor(bgColor);
        canvas.drawPath(band, paint);
        float c = s / 4;
        canvas.translate(c, c);
        canvas.rotate(-45);
        if (right) canvas.scale(-1, 1);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, 0, -(paint.ascent() + paint.descent()) / 2, paint);
    }
}
