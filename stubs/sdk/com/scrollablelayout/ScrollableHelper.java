// Stand-in for com.scrollablelayout.ScrollableHelper: holds the scrollable view that ScrollableLayout
// hands the drag to once its header is gone; tells whether that view is at its top.
package com.scrollablelayout;

import android.view.View;

public class ScrollableHelper {
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer container;

    public void setCurrentScrollableContainer(ScrollableContainer c) {
        container = c;
    }

    public void setCurrentScrollableContainer(final View v) {
        container = new ScrollableContainer() {
            public View getScrollableView() {
                return v;
            }
        };
    }

    boolean isTop() {
        View v = container == null ? null : container.getScrollableView();
        return v == null || !v.canScrollVertically(-1);
    }
}
