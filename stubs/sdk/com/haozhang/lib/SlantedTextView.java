// Stand-in for com.haozhang.lib.SlantedTextView: a View drawing a slanted band across its top-left
// (slantedMode left) or top-right (right) corner with a label; text and colours from XML attributes.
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

public class SlantedTextView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int textColor, bgColor;
    private final float textSize, length;
    private final boolean right;

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlantedTextView);
        String t = a.getString(R.styleable.SlantedTextView_slantedText);
        text = t == null ? "" : t;
        textColor = a.getColor(R.styleable.SlantedTextView_slantedTextColor, Color.WHITE);
        bgColor = a.getColor(R.styleable.SlantedTextView_slantedBackgroundColor, Color.RED);
        textSize = a.getDimension(R.styleable.SlantedTextView_slantedTextSize, 12 * getResources().getDisplayMetrics().scaledDensity);
        length = a.getDimension(R.styleable.SlantedTextView_slantedLength, 0);
        right = a.getInt(R.styleable.SlantedTextView_slantedMode, 0) == 1;
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float s = Math.min(getWidth(), getHeight());
        float l = length <= 0 || length > s ? s : length;
        if (right) {
            canvas.translate(getWidth(), 0);
            canvas.scale(-1, 1);
        }
        Path band = new Path();
        band.moveTo(s - l, 0);
        band.lineTo(s, 0);
        band.lineTo(0, s);
        band.lineTo(0, s - l);
        band.close();
        paint.setColor(bgColor);
        canvas.drawPath(band, paint);
        float c = (s - l / 2) / 2;
        canvas.translate(c, c);
        canvas.rotate(-45);
        if (right) canvas.scale(-1, 1);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, 0, -(paint.ascent() + paint.descent()) / 2, paint);
    }
}
