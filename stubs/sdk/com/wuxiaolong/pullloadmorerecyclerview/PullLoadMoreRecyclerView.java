// Stand-in for com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView: a RecyclerView inside a
// SwipeRefreshLayout (pull: onRefresh) with a footer shown while onLoadMore runs, asked for when the list
// is scrolled to its end and more pages remain. Only what the app calls.
package com.wuxiaolong.pullloadmorerecyclerview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PullLoadMoreRecyclerView extends LinearLayout {
    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout swipe;
    private final RecyclerView recyclerView;
    private final TextView footer;
    private PullLoadMoreListener listener;
    private boolean hasMore = true, pushEnable = true, loading;

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        recyclerView = new RecyclerView(context);
        swipe = new SwipeRefreshLayout(context);
        swipe.addView(recyclerView);
        addView(swipe, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // The footer here is a bare TextView, while the library's footer also shows a progress
        // spinner beside its text.
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int p = (int) (10 * getResources().getDisplayMetrics().density);
        footer.setPadding(0, p, 0, p);
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                if (listener == null) return;
                loading = true;
                listener.onRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy <= 0 || !pushEnable || !hasMore || loading || listener == null || rv.canScrollVertically(1)) return;
                loading = true;
                footer.setVisibility(VISIBLE);
                listener.onLoadMore();
            }
        });
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        swipe.setEnabled(enable);
    }

    public void setPushRefreshEnable(boolean enable) {
        pushEnable = enable;
    }

    public void setHasMore(boolean more) {
        hasMore = more;
    }

    public void setPullLoadMoreCompleted() {
        loading = false;
        swipe.setRefreshing(false);
        footer.setVisibility(GONE);
    }

    public void setFooterViewText(CharSequence t) {
        footer.setText(t);
    }

    public void setFooterViewBackgroundColor(int colorRes) {
        footer.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setFooterViewTextColor(int colorRes) {
        footer.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setGridLayout(int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }
}
