/*
 * Shows lesson packs in a course detail list, giving each row the pack picture, name, price,
 * lesson count and the amount saved. Both money fields go through AmountUtils.changeF2Y before
 * display. The price gets a ￥ prefix, the count is followed by the Chinese word for lessons, and
 * the saving is wrapped in a "save … yuan" phrase.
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
import com.dalrivio.app.bean.LessonPackBean;
import com.dalrivio.app.utils.AmountUtils;
import com.dalrivio.app.utils.ImageUtils;

public class CourseDetailLessonPackAdapter extends BaseRecyclerAdapter<LessonPackBean> {
    private Context mContext = null;
    private final LayoutInflater mLayoutInflater;

    public CourseDetailLessonPackAdapter(Context mContext) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        return new LessonPackListViewHolder(mLayoutInflater.inflate(R.layout.course_detail_list_lesson_pack, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, LessonPackBean res) {
        // The cast holds because onCreate only builds LessonPackListViewHolder instances.
        final LessonPackListViewHolder holder = (LessonPackListViewHolder) viewHolder;
        ImageUtils.displayImage(res.getPic(),holder.img_lesson_pack_list);
        holder.txt_lesson_pack_list_name.setText(res.getName());
        holder.txt_lesson_pack_price.setText("￥" + AmountUtils.changeF2Y(res.getPrice()));
        // The count is concatenated as a plain number, so a count of 12 shows as "12节课".
        holder.txt_lesson_count.setText(res.getLesson_count()+"节课");
        holder.txt_save_price.setText("立省"+AmountUtils.changeF2Y(res.getRetrench_price())+"元");
    }


    public static class LessonPackListViewHolder extends RecyclerView.ViewHolder {

        ImageView img_lesson_pack_list;
        TextView txt_lesson_pack_list_name;
        TextView txt_lesson_pack_price;
        TextView txt_lesson_count;
        TextView txt_save_price;

        /**
         * Resolves the five child views once per inflated row, so binding only sets text and
         * images.
         */
        LessonPackListViewHolder(View view) {
            super(view);
            img_lesson_pack_list = (ImageView) view.findViewById(R.id.img_lesson_pack_list);
            txt_lesson_pack_list_name = (TextView) view.findViewById(R.id.txt_lesson_pack_list_name);
            txt_lesson_pack_price = (TextView) view.findViewById(R.id.txt_lesson_pack_price);
            txt_lesson_count = (TextView) view.findViewById(R.id.txt_lesson_count);
            txt_save_price = (TextView) view.findViewById(R.id.txt_save_price);

        }
    }


}
