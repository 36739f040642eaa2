/*
 * Adds an optional header row and footer row around a typed data list for a RecyclerView.
 * Subclasses provide only the normal rows, through onCreate and onBind. This class maps adapter
 * positions to data indexes, builds the header and footer holders itself and attaches the item
 * click. Every change to the data, header or footer calls notifyDataSetChanged, so the whole list
 * is bound again.
 */
package com.dalrivio.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrivio.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: a data list, an optional header row at position 0 and an optional
 * "no more data" footer row at the end. RealPosition is the index into the data list.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns only these three values, so a subclass's onCreate always receives
     * TYPE_NORMAL.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;

    private final List<T> mDatas = new ArrayList<>();
    private View mHeaderView;
    private boolean isNoMoreData = false;
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }

    /**
     * The view itself becomes the header row, so it must have no parent.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    /** true shows the "no more data" footer at the end */
    public void setNoMoreData(boolean noMoreData) {
        isNoMoreData = noMoreData;
        notifyDataSetChanged();
    }

    /** Replaces the content with a copy of datas (null means empty). */
    public void setDatas(List<T> datas) {
        mDatas.clear();
        addDatas(datas);
    }

    /** Appends a copy of datas; null adds nothing. */
    public void addDatas(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, and changes made through it send no change notice.
     */
    public List<T> getmDatas() {
        return mDatas;
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Example: 3 items with both a header and the footer give a count of 5, so position 4 is the
     * footer.
     */
    public boolean isFooter(int position) {
        return isNoMoreData && position == getItemCount() - 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked first. With a header, no data and the footer flag on, the count is
        // 2: position 0 is the header and position 1 is the footer.
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        return isFooter(position) ? TYPE_FOOTER : TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new BottomViewHolder(mHeaderView);
        }
        if (viewType == TYPE_FOOTER) {
            return new BottomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nomore_data_footer, parent, false));
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header and footer rows carry no data, so binding stops here for them.
        if (getItemViewType(position) != TYPE_NORMAL) {
            return;
        }
        // Example: with a header, adapter position 3 maps to data index 2.
        final int realPosition = mHeaderView == null ? position : position - 1;
        final T data = mDatas.get(realPosition);
        onBind(viewHolder, realPosition, data);
        // A new listener is set on every bind, so it captures this bind's index and item.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(realPosition, data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The data size plus one for each extra row that is present.
        return mDatas.size() + (mHeaderView == null ? 0 : 1) + (isNoMoreData ? 1 : 0);
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, T data);

    /** holder of the header and footer rows */
    public static class BottomViewHolder extends RecyclerView.ViewHolder {
        public BottomViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        /**
         * The item is passed as an Object, so the listener must cast it back to its own type.
         */
        void onItemClick(int position, Object data);
    }
}
