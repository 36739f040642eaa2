/*
 * Draws separators for a RecyclerView. getItemOffsets reserves space around each child, and onDraw
 * paints that same space with the paint colour before the children draw, so the gaps show as solid
 * colour. Any mode other than 2 behaves as mode 0.
 */
package com.dalrivio.app.customdivider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * mode 0: a line of size px under each row of a vertical list.
 * mode 2: grid spacing, size px between columns (half at the outer edges) and below each row.
 * Both are filled with color.
 */
public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    private final int mode;
    private final int size;
    private final Paint paint = new Paint();

    public RecyclerViewItemDecoration(int mode, int color, int size) {
        this.mode = mode;
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mode == 2) {
            // Half the size on each side puts two neighbouring columns size apart. Integer
            // division means an odd size of 5 gives 2 px per side, so the columns end up 4 px
            // apart.
            outRect.set(size / 2, 0, size / 2, size);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Margins are included so the fill covers the whole reserved slot and not just the
            // child's own bounds.
            int top = child.getTop() - lp.topMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            if (mode == 2) {
                int left = child.getLeft() - lp.leftMargin;
                int right = child.getRight() + lp.rightMargin;
                // The left and right strips run down to bottom + size, so they meet the bottom
                // strip with no gap at the corners.
                c.drawRect(left - size / 2, top, left, bottom + size, paint);
                c.drawRect(right, top, right + size / 2, bottom + size, paint);
                c.drawRect(left, bottom, right, bottom + size, paint);
            } else {
                c.drawRect(parent.getPaddingLeft(), bottom, parent.getWidth() - parent.getPaddingRight(), bottom + size, paint);
            }
        }
    }
}
