// Stand-in for com.scrollablelayout.ScrollableLayout: a vertical LinearLayout whose first child (the
// header) scrolls away with the finger before the helper's current scrollable view scrolls, and comes
// back when that view is at its top. Only what the app calls.
package com.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class ScrollableLayout extends LinearLayout {
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final ScrollableHelper helper = new ScrollableHelper();
    private OnScrollListener listener;
    private int maxY;
    private float lastY;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener l) {
        listener = l;
    }

    // The children below the header get the full height; the header's height is the scroll range.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            measureChild(header, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxY = header.getMeasuredHeight();
        }
        int h = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h + maxY, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), h);
        scrollTo(0, getScrollY());
    }

    // Scrolling with the finger keeps the touch point still for the children, so the inner view
    // only sees the part of a drag the header did not take.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        // The header only follows the finger while it moves, so there is no fling here, unlike the
        // library's layout, which keeps scrolling the header with the release velocity.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int dy = Math.round(lastY - y);
            if (dy > 0 || helper.isTop()) scrollTo(0, getScrollY() + dy);
        }
        lastY = y;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, maxY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) listener.onScroll(t, maxY);
    }
}
