/*
 * Shows LessonBean rows as four plain text fields: name, recommendation text, status text and
 * online time. onCreateViewHolder is overridden so that the footer view type gets a "no more data"
 * footer, and every other type goes to onCreate, which inflates the lesson row.
 */
package com.dalrivio.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrivio.app.R;
import com.dalrivio.app.bean.LessonBean;

public class LessonsAdapter extends BaseRecyclerAdapter<LessonBean> {

    private Context mContext = null;
    private final LayoutInflater mLayoutInflater;


    public LessonsAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }



    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View itemView = this.mLayoutInflater.inflate(R.layout.list_lesson, parent, false);
        // onCreate ignores viewType, so every non-footer type gets this same lesson-row holder.
        return new LessonListAdapterViewHolder(itemView);
    }



    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int RealPosition, final LessonBean bean) {
        LessonListAdapterViewHolder mHolder = (LessonListAdapterViewHolder) holder;
        mHolder.txt_lesson_name.setText(bean.getName());
        mHolder.txt_lesson_desc.setText(bean.getRecommend());
        mHolder.txt_state.setText(bean.getStatus_text());
        // All four fields are set on each bind, so a recycled row keeps nothing from the lesson it
        // showed before.
        mHolder.txt_date.setText(bean.getOnline_time());

    }

    /**
     * The footer check must come first; otherwise onBind's holder cast would be applied to a
     * lesson holder built for the footer slot.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 底部"没有更多数据"的footer
        if (viewType == TYPE_FOOTER) {
            // The footer is a plain inflated layout wrapped in the base adapter's
            // BottomViewHolder, with no data bound to it.
            return new BaseRecyclerAdapter.BottomViewHolder(mLayoutInflater.inflate(R.layout.nomore_data_footer, parent, false));
        } else {
            return onCreate(parent, viewType);
        }
    }


    /** 动态展示的view */
    public static class LessonListAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView txt_lesson_desc, txt_lesson_name, txt_state, txt_date;

        LessonListAdapterViewHolder(View view) {
            super(view);
            this.txt_lesson_desc = (TextView) view.findViewById(R.id.txt_lesson_desc);
            this.txt_lesson_name = (TextView) view.findViewById(R.id.txt_lesson_name);
            this.txt_state = (TextView) view.findViewById(R.id.txt_state);
            this.txt_date = (TextView) view.findViewById(R.id.txt_date);

        }
    }



}
