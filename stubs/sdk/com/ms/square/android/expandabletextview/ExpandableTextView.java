// Stand-in for com.ms.square.android.expandabletextview.ExpandableTextView: shows its text collapsed to
// 3 lines with an arrow under it when longer; a tap expands or collapses.
package com.ms.square.android.expandabletextview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    /**
     * Fixed at 3 here, with no animation; the library reads the collapsed line count from an XML
     * attribute, defaulting to 8, and animates the height change.
     */
    private static final int MAX_COLLAPSED_LINES = 3;
    private final TextView text, toggle;
    private boolean collapsed = true, relayout;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        text = new TextView(context);
        addView(text);
        toggle = new TextView(context);
        toggle.setText("▼");
        toggle.setGravity(Gravity.CENTER);
        addView(toggle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggle.setVisibility(GONE);
        toggle.setOnClickListener(this);
        setOnClickListener(this);
    }

    public void setText(CharSequence t) {
        relayout = true;
        text.setText(t);
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        if (toggle.getVisibility() != VISIBLE) return;
        collapsed = !collapsed;
        text.setMaxLines(collapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        toggle.setRotation(collapsed ? 0 : 180);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (relayout) {
            relayout = false;
            toggle.setVisibility(GONE);
            text.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (text.getLineCount() <= MAX_COLLAPSED_LINES) return;
            toggle.setVisibility(VISIBLE);
            if (collapsed) text.setMaxLines(MAX_COLLAPSED_LINES);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
