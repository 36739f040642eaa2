// Stand-in for uk.co.deanwild.flowtextview.FlowTextView: a RelativeLayout that draws its text line by line
// in the room its children (e.g. an image) leave beside them; child margins keep the gap.
package uk.co.deanwild.flowtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class FlowTextView extends RelativeLayout {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";
    private int textHeight;

    public FlowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(Color.BLACK);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(CharSequence t) {
        text = t;
        requestLayout();
        invalidate();
    }

    public void setTextSize(float px) {
        paint.setTextSize(px);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), resolveSize(Math.max(getMeasuredHeight(), textHeight), heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        final int h = (int) Math.ceil(flow(null));
        if (h != textHeight) {
            textHeight = h;
            post(new Runnable() {
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        flow(canvas);
    }

    // Lays the text out (and draws it when canvas is given); returns the height it takes.
    private float flow(Canvas canvas) {
        int l0 = getPaddingLeft(), r0 = getWidth() - getPaddingRight();
        if (text.length() == 0 || r0 <= l0) return 0;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lh = fm.descent - fm.ascent, y = getPaddingTop();
        // Calling toString drops any spans, so styled or HTML text is drawn plain here, unlike the
        // library, which renders spanned text.
        for (String para : text.toString().split("\n", -1)) {
            int i = 0;
            do {
                float left = l0, right = r0;
                for (int k = 0; k < getChildCount(); k++) {
                    View v = getChildAt(k);
                    if (v.getVisibility() == GONE || v.getBottom() <= y || v.getTop() >= y + lh) continue;
                    LayoutParams lp = (LayoutParams) v.getLayoutParams();
                    if (v.getLeft() - l0 < r0 - v.getRight()) left = Math.max(left, v.getRight() + lp.rightMargin);
                    else right = Math.min(right, v.getLeft() - lp.leftMargin);
                }
                int n = right > left ? paint.breakText(para, i, para.length(), true, right - left, null) : 0;
                if (n == 0 && left == l0 && right == r0 && i < para.length()) n = 1;
                if (canvas != null && n > 0) canvas.drawText(para, i, i + n, left, y - fm.ascent, paint);
                i += n;
                y += lh;
            } while (i < para.length());
        }
        return y + getPaddingBottom();
    }
}
