/*
 * Shows lesson types as selectable rows and highlights the selected ones. A boolean array beside
 * the list holds the selection. The constructor marks each row whose id equals the given type, and
 * setState later moves the mark to a single position. onBindViewHolder reads that array to choose
 * the background, text color and indicator visibility, and stores the row position as the view's
 * tag. onClick reads the tag back and passes it to the registered listener.
 */
package com.dalrivio.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrivio.app.R;
import com.dalrivio.app.bean.LessonTypeListBean;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.LessonListAdapterViewHolder> implements View.OnClickListener {

    private Context mContext = null;
    private final LayoutInflater mLayoutInflater;
    private List<LessonTypeListBean.LessonType> lessonList = null;
    private OnRecyclerViewItemClickListener onnItemClickListener = null;
    /**
     * Holds one flag per list item, indexed like lessonList. Its length is fixed at construction,
     * so the list must keep that size for the indexes in onBindViewHolder and setState to stay in
     * range.
     */
    private boolean[] selectStates= null;
    private String selType;

    public CategoryAdapter(Context mContext, List<LessonTypeListBean.LessonType> lessonList,String selType) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.lessonList = lessonList;
        this.selType=selType;
        selectStates=new boolean[this.lessonList.size()];
        resetState();
        // Marks every item whose id equals selType, so duplicate ids highlight more than one row.
        // If nothing matches, no row starts selected.
        for (int i = 0; i < lessonList.size(); i++) {
            if(selType.equals(lessonList.get(i).getId())){
                selectStates[i]=true;
            }
        }
    }

    public OnRecyclerViewItemClickListener getOnnItemClickListener() {
        return onnItemClickListener;
    }

    public void setOnnItemClickListener(OnRecyclerViewItemClickListener onnItemClickListener) {
        this.onnItemClickListener = onnItemClickListener;
    }


    @Override
    public LessonListAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View inflate = mLayoutInflater.inflate(R.layout.list_category, viewGroup, false);
        LessonListAdapterViewHolder vh = new LessonListAdapterViewHolder(inflate);
        // The adapter handles clicks for every row. The clicked position comes from the tag set in
        // onBindViewHolder.
        inflate.setOnClickListener(this);
        return vh;
    }

    public void resetState() {
        for (int i = 0; i < selectStates.length; i++) {
            selectStates[i]=false;
        }
    }

    /**
     * Clears all flags and then sets only position, so selecting one row deselects the rest.
     * position must be from 0 to size minus 1. notifyDataSetChanged rebinds every row so the old
     * highlight disappears.
     */
    public void setState(int position,boolean state) {
        resetState();
        selectStates[position] = state;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final LessonListAdapterViewHolder viewHolder, final int position) {

       viewHolder.txt_lesson_name.setText(lessonList.get(position).getName());
       // The tag is rewritten on each bind because recycled views move between positions.
       viewHolder.itemView.setTag(position);

       if(selectStates[position]){
          viewHolder.rll_lesson_name.setBackgroundResource(R.drawable.category_sel_style);
          viewHolder.txt_lesson_name.setTextColor(mContext.getResources().getColor(R.color.font_color_pink));
          viewHolder.rll_sel.setVisibility(View.VISIBLE);
       }else{
           viewHolder.rll_lesson_name.setBackgroundResource(R.drawable.category_unsel_style);
           viewHolder.txt_lesson_name.setTextColor(mContext.getResources().getColor(R.color.font_color_gray));
           viewHolder.rll_sel.setVisibility(View.INVISIBLE);
       }
    }


    @Override
    public int getItemCount() {
        return lessonList.size();
    }

    public static class LessonListAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView txt_lesson_name;
        RelativeLayout rll_lesson_name;
        RelativeLayout rll_sel;
        LessonListAdapterViewHolder(View view) {

            super(view);
            txt_lesson_name = (TextView) view.findViewById(R.id.txt_lesson_name);
            rll_lesson_name = (RelativeLayout) view.findViewById(R.id.rll_lesson_name);
            rll_sel= (RelativeLayout) view.findViewById(R.id.rll_sel);
        }
    }


    @Override
    public void onClick(View v) {
        if (onnItemClickListener != null) {
            // Does nothing when no listener has been registered.
            onnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }


    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

}
