// Stand-in for com.ms.square.android.expandabletextview.ExpandableTextView: shows its text collapsed to
// 3 lines with a toggle under it when longer; a tap expands or collapses. Children from XML (a TextView,
// then the toggle view) are used if given (both or none), otherwise it makes its own.
package com.ms.square.android.expandabletextview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_COLLAPSED_LINES = 3;
    private TextView text;
    private View toggle;
    private boolean collapsed = true, relayout;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 0) {
            addView(new TextView(getContext()));
            TextView arrow = new TextView(getContext());
            arrow.setText("▼");
            arrow.setGravity(Gravity.CENTER);
            addView(arrow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        text = (TextView) getChildAt(0);
        toggle = getChildAt(1);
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
