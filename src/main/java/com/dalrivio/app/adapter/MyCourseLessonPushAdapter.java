/*
 * Shows recommended lessons as rows with a cover image, a name and a line giving how many people
 * are studying the lesson. It reuses the list_mylesson row layout that MyLessonListAdapter also
 * inflates, with its own holder for the same three views.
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
import com.dalrivio.app.bean.MyLessonListBean;
import com.dalrivio.app.utils.ImageUtils;

/**
 * 推荐课程列表
 */
public class MyCourseLessonPushAdapter extends BaseRecyclerAdapter<MyLessonListBean.PushLessonListBean> {

    private Context mContext = null;
    private final LayoutInflater mLayoutInflater;


    public MyCourseLessonPushAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }



    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View itemView = this.mLayoutInflater.inflate(R.layout.list_mylesson, parent, false);
        // onBind casts to this holder type, so the two must stay in step.
        return new LessonPackListViewHolder(itemView);
    }



    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int RealPosition, final MyLessonListBean.PushLessonListBean bean) {
        LessonPackListViewHolder mHolder = (LessonPackListViewHolder) holder;

        //设置课程列表展示内容
        ImageUtils.displayImage(bean.getPic(), mHolder.img_icon);
        mHolder.txt_name.setText(bean.getName());
        // The view named txt_study_percent holds the participant count here, e.g. a count of 30
        // gives "已有30人参与学习".
        mHolder.txt_study_percent.setText("已有" + bean.getUser_count() + "人参与学习");

    }


    /** 课程包列表的view */
    public static class LessonPackListViewHolder extends RecyclerView.ViewHolder {
        /**
         * Caches the name, count and cover views of one row so that binds need no lookups.
         */
        TextView txt_name, txt_study_percent;
        ImageView img_icon;

        LessonPackListViewHolder(View view) {
            super(view);
            this.txt_name = (TextView) view.findViewById(R.id.txt_name);
            this.img_icon = (ImageView) view.findViewById(R.id.img_icon);
            this.txt_study_percent = (TextView) view.findViewById(R.id.txt_study_percent);
        }
    }



}
