/*
 * Binds member lesson rows with a cover image, name, participant count, an order/teacher line and
 * an optional corner tag. The tag is "new" when is_new is set, otherwise "recommended" when
 * is_recommend is set, and hidden when neither is set. onCreateViewHolder sends the footer view
 * type to a "no more data" footer and all other types to onCreate.
 */
package com.dalrivio.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrivio.app.R;
import com.dalrivio.app.bean.MemberLessonBean;
import com.dalrivio.app.utils.ImageUtils;

public class MemberLessonsAdapter extends BaseRecyclerAdapter<MemberLessonBean> {

    private Context mContext = null;
    private final LayoutInflater mLayoutInflater;


    public MemberLessonsAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }



    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View itemView = this.mLayoutInflater.inflate(R.layout.list_member_lesson, parent, false);
        // onBind casts to this holder type, so any row type built here has to use it.
        return new LessonListAdapterViewHolder(itemView);
    }



    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int RealPosition, final MemberLessonBean bean) {
        LessonListAdapterViewHolder mHolder = (LessonListAdapterViewHolder) holder;

        // The third argument is the drawable to show in place of the cover, here the member-lesson
        // default image.
        ImageUtils.displayImage(bean.getPic(), mHolder.icon_image,  R.drawable.home_member_loadin_default);
        mHolder.txt_lesson_name.setText(bean.getName());
        // The participant count from getUser_count is shown followed by the person counter
        // character, e.g. 25 becomes "25人".
        mHolder.txt_part_num.setText(bean.getUser_count() + "人");
        // The info line is set only when both names are non-empty; order "A" and teacher "B" give
        // "A/B". Otherwise it is cleared, so a recycled row shows no other lesson's names.
        if (!TextUtils.isEmpty(bean.getOrder_name()) && !TextUtils.isEmpty(bean.getTeacher_name())) {
            mHolder.txt_lesson_info.setText(bean.getOrder_name() + "/" + bean.getTeacher_name());
        } else {
            mHolder.txt_lesson_info.setText("");
        }
        // is_new is checked first, so a lesson flagged as both new and recommended gets only the
        // green new tag.
        if (bean.is_new()) {
            mHolder.rll_lesson_tag.setVisibility(View.VISIBLE);
            mHolder.txt_lesson_tag.setText("新");
            mHolder.img_lesson_tag.setBackgroundResource(R.drawable.hy_bg_green);
        } else if(bean.is_recommend()){
            mHolder.rll_lesson_tag.setVisibility(View.VISIBLE);
            mHolder.txt_lesson_tag.setText("荐");
            mHolder.img_lesson_tag.setBackgroundResource(R.drawable.hy_bg_red);
        } else {
            // The tag text and background from an earlier bind stay in place but are hidden along
            // with the tag container.
            mHolder.rll_lesson_tag.setVisibility(View.GONE);
        }

    }

    /**
     * The footer check runs before onCreate, so onBind's cast is never applied to the footer
     * holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 底部"没有更多数据"的footer
        if (viewType == TYPE_FOOTER) {
            // This footer is a plain inflated layout in the base adapter's BottomViewHolder, with
            // no data bound to it.
            return new BaseRecyclerAdapter.BottomViewHolder(mLayoutInflater.inflate(R.layout.nomore_data_footer, parent, false));
        } else {
            return onCreate(parent, viewType);
        }
    }


    /** 动态展示的view */
    public static class LessonListAdapterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Caches the cover, tag and text views of one row so binds need no lookups.
         */
        ImageView icon_image, img_lesson_tag;
        RelativeLayout rll_lesson_tag;
        TextView txt_lesson_name, txt_lesson_info, txt_part_num, txt_lesson_tag;

        LessonListAdapterViewHolder(View view) {
            super(view);
            this.icon_image = (ImageView) view.findViewById(R.id.icon_image);
            this.img_lesson_tag = (ImageView) view.findViewById(R.id.img_lesson_tag);
            this.txt_lesson_name = (TextView) view.findViewById(R.id.txt_lesson_name);
            this.txt_lesson_tag = (TextView) view.findViewById(R.id.txt_lesson_tag);
            this.txt_lesson_info = (TextView) view.findViewById(R.id.txt_lesson_info);
            this.txt_part_num = (TextView) view.findViewById(R.id.txt_part_num);
            this.rll_lesson_tag = (RelativeLayout) view.findViewById(R.id.rll_lesson_tag);
        }
    }



}
