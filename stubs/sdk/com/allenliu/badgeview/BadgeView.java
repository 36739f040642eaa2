// Stand-in for com.allenliu.badgeview.BadgeView: a round badge with a count, drawn over an anchor's corner
// (bind/unbind) or used on its own in a layout (page-indicator dots). Only what the app calls.
package com.allenliu.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class BadgeView extends View implements View.OnLayoutChangeListener {
    public static final int SHAPE_CIRCLE = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int bgColor = Color.RED, textColor = Color.WHITE, shape = SHAPE_CIRCLE, count;
    private int gravity = Gravity.TOP | Gravity.RIGHT, width, height;
    private float textSize = sp(8);
    private View anchor;

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float sp(int v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    public BadgeView setTextColor(int color) {
        textColor = color;
        invalidate();
        return this;
    }

    public BadgeView setWidthAndHeight(int dpW, int dpH) {
        float d = getResources().getDisplayMetrics().density;
        width = Math.round(dpW * d);
        height = Math.round(dpH * d);
        return this;
    }

    public BadgeView setBadgeBackground(int color) {
        bgColor = color;
        invalidate();
        return this;
    }

    public BadgeView setTextSize(int sp) {
        textSize = sp(sp);
        invalidate();
        return this;
    }

    public BadgeView setBadgeGravity(int g) {
        gravity = g;
        return this;
    }

    public BadgeView setShape(int s) {
        shape = s;
        invalidate();
        return this;
    }

    public BadgeView setBadgeCount(int c) {
        count = c;
        invalidate();
        return this;
    }

    public BadgeView bind(View target) {
        unbind();
        anchor = target;
        ViewGroup host = (ViewGroup) target.getParent();
        host.setWillNotDraw(false); // a host that skips drawing would skip its overlay too
        host.getOverlay().add(this);
        target.addOnLayoutChangeListener(this);
        place();
        return this;
    }

    public void unbind() {
        if (anchor == null) return;
        anchor.removeOnLayoutChangeListener(this);
        ((ViewGroup) anchor.getParent()).getOverlay().remove(this);
        anchor = null;
    }

    private void place() {
        Rect out = new Rect();
        Gravity.apply(gravity, width, height, new Rect(anchor.getLeft(), anchor.getTop(), anchor.getRight(), anchor.getBottom()), out);
        layout(out.left, out.top, out.right, out.bottom);
        invalidate();
    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        place();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        paint.setColor(bgColor);
        if (shape == SHAPE_CIRCLE) canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2, paint);
        else canvas.drawRoundRect(0, 0, w, h, h / 4, h / 4, paint);
        if (count <= 0) return;
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(count), w / 2, h / 2 - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
