/*
 * Shows the user's lesson packs as rows with a cover image, a name, a line giving the lesson count
 * and last update, and the percentage studied. onCreate inflates the pack row into a holder that
 * caches its four views, and onBind copies the bean's fields into them.
 */
package com.dalrivio.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrivio.app.R;
import com.dalrivio.app.bean.MyLessonPackList;
import com.dalrivio.app.utils.ImageUtils;

public class MyLessonPackListAdapter extends BaseRecyclerAdapter<MyLessonPackList.LessonPackListBean> {

    private Context mContext = null;
    private final LayoutInflater mLayoutInflater;


    public MyLessonPackListAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }



    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View itemView = this.mLayoutInflater.inflate(R.layout.list_mypacklist, parent, false);
        // onBind casts to this holder type, so the two must stay in step.
        return new LessonPackListViewHolder(itemView);
    }



    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int RealPosition, final MyLessonPackList.LessonPackListBean bean) {
        LessonPackListViewHolder mHolder = (LessonPackListViewHolder) holder;

        //设置课程包列表展示内容
        ImageUtils.displayImage(bean.getPic(), mHolder.img_icon);
        mHolder.txt_name.setText(bean.getName());
        // Builds the info line from the count and the update text, e.g. 12 lessons gives "12课 "
        // followed by getLast_uptime() and "已更新".
        mHolder.txt_info.setText(bean.getLesson_count() + "课 " + bean.getLast_uptime() + "已更新");
        // The study percentage is appended as it comes from the bean, e.g. 75 gives "已学习75%".
        mHolder.txt_study_percent.setText("已学习" + bean.getStudy_percent() + "%");

    }


    /** 课程包列表的view */
    public static class LessonPackListViewHolder extends RecyclerView.ViewHolder {
        /**
         * Caches the four text and image views of one row so binds need no lookups.
         */
        TextView txt_name, txt_info, txt_study_percent;
        ImageView img_icon;

        LessonPackListViewHolder(View view) {
            super(view);
            this.txt_name = (TextView) view.findViewById(R.id.txt_name);
            this.img_icon = (ImageView) view.findViewById(R.id.img_icon);
            this.txt_info = (TextView) view.findViewById(R.id.txt_info);
            this.txt_study_percent = (TextView) view.findViewById(R.id.txt_study_percent);
        }
    }



}
