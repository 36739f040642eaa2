/*
 * Shows RecommendOther.LessonListBean items as RecyclerView rows of the list_recomment_list
 * layout. onCreate inflates a row and wraps it in CommentAdapterViewHolder, and onBind fills that
 * holder's image and two text views from the item.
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
import com.dalrivio.app.bean.RecommendOther;
import com.dalrivio.app.utils.ImageUtils;

public class RecommentAdapter extends BaseRecyclerAdapter<RecommendOther.LessonListBean> {
    private Context mContext = null;
    private final LayoutInflater mLayoutInflater;
    public RecommentAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new CommentAdapterViewHolder(mLayoutInflater.inflate(R.layout.list_recomment_list, parent, false));
    }

    /**
     * All three views are set on every call, so a recycled row is overwritten with the new item's
     * picture, name and count. The cast works because onCreate only creates
     * CommentAdapterViewHolder.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, RecommendOther.LessonListBean data) {
        final CommentAdapterViewHolder holder = (CommentAdapterViewHolder) viewHolder;
        ImageUtils.displayImage(data.getPic(),holder.img_lesson);
        holder.txt_lesson_name.setText(data.getName());
        // String concatenation turns the int count into text, so a user_count of 12 is shown as
        // "12" followed by the fixed suffix.
        holder.txt_lesson_info.setText(data.getUser_count() +"人已购买");
    }

    public static class CommentAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView img_lesson;
        TextView txt_lesson_name,txt_lesson_info;
        CommentAdapterViewHolder(View view) {
            super(view);
            img_lesson = view.findViewById(R.id.img_lesson);
            txt_lesson_name = view.findViewById(R.id.txt_lesson_name);
            txt_lesson_info = view.findViewById(R.id.txt_lesson_info);
        }
    }
}
