/*
 * Binds TeacherInfoBean items to rows of the list_teacher_info layout, each with a teacher image
 * and a FlowTextView holding recommendation text. onCreate inflates the row into
 * LessonListAdapterViewHolder. onBind hides the image when the item has no picture, and restyles
 * and refills the text on every bind.
 */
package com.dalrivio.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalrivio.app.R;
import com.dalrivio.app.bean.TeacherInfoBean;
import com.dalrivio.app.utils.CommonUtils;
import com.dalrivio.app.utils.ImageUtils;

import uk.co.deanwild.flowtextview.FlowTextView;

public class TeacherInfoAdapter extends BaseRecyclerAdapter<TeacherInfoBean> {
    private Context mContext = null;
    private final LayoutInflater mLayoutInflater;
    public TeacherInfoAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new LessonListAdapterViewHolder(mLayoutInflater.inflate(R.layout.list_teacher_info, parent, false));
    }


    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, TeacherInfoBean data) {
        final LessonListAdapterViewHolder holder = (LessonListAdapterViewHolder) viewHolder;
        // Both branches set visibility explicitly, because a recycled holder may still be GONE
        // from an earlier item that had no picture. TextUtils.isEmpty treats null and "" the same
        // way.
        if(TextUtils.isEmpty(data.getPic())){
            holder.img_teacher_head.setVisibility(View.GONE);
        }else{
            holder.img_teacher_head.setVisibility(View.VISIBLE);
            ImageUtils.displayImage(data.getPic(), holder.img_teacher_head);
        }
        // Size and color are applied again on every bind. The 14 sp size is converted by
        // CommonUtils.sp2px before it is passed to setTextSize.
        holder.txt_teacher_info.setTextSize(CommonUtils.sp2px(mContext,14));
        holder.txt_teacher_info.setTextColor(mContext.getResources().getColor(R.color.font_color_gray));
        holder.txt_teacher_info.setText(data.getRecommend());
    }

    public static class LessonListAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView img_teacher_head;
        FlowTextView txt_teacher_info;
        LessonListAdapterViewHolder(View view) {
            super(view);
            img_teacher_head = view.findViewById(R.id.img_teacher_head);
            txt_teacher_info = view.findViewById(R.id.txt_teacher_info);
        }
    }
}
