/*
 * Binds a list of membership options, each shown as a name whose styling reflects the option's
 * isSelect flag. A selected option gets pink text, the selected background and a visible slanted
 * badge. Any other option gets gray text, the unselected background and a hidden badge. The
 * adapter only reads selection, so the caller has to update the beans and refresh the list to move
 * it.
 */
package com.dalrivio.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrivio.app.R;
import com.dalrivio.app.bean.MemberInfoResBean;
import com.haozhang.lib.SlantedTextView;

public class MemberSpecAdapter extends BaseRecyclerAdapter<MemberInfoResBean.SpecsInfoBean> {

    private Context mContext = null;
    private final LayoutInflater mLayoutInflater;
    private MemberInfoResBean resBean;


    public MemberSpecAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }



    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View itemView = this.mLayoutInflater.inflate(R.layout.list_member_spec, parent, false);
        // onBind casts to this holder type, so the two must stay in step.
        return new MemberSpecAdapterViewHolder(itemView);
    }



    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int RealPosition, final MemberInfoResBean.SpecsInfoBean bean) {
        MemberSpecAdapterViewHolder mHolder = (MemberSpecAdapterViewHolder) holder;

        mHolder.txt_name.setText(bean.getName());

        // Colour, background and badge are set in both branches, so a recycled row never keeps the
        // other state's look.
        if (bean.isSelect()) {
            mHolder.txt_name_sel.setVisibility(View.VISIBLE);
            mHolder.txt_name.setTextColor(mContext.getResources().getColor(R.color.font_color_pink));
            mHolder.txt_name.setBackgroundResource(R.drawable.category_sel_style);
        } else {
            mHolder.txt_name.setBackgroundResource(R.drawable.buy_popwindow_unsel_style);
            mHolder.txt_name.setTextColor(mContext.getResources().getColor(R.color.font_color_gray));
            // INVISIBLE rather than GONE keeps the badge's space, so the row size does not change
            // when selection moves.
            mHolder.txt_name_sel.setVisibility(View.INVISIBLE);
        }
    }




    /** 动态展示的view */
    public static class MemberSpecAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name;
        /**
         * The badge is a SlantedTextView from the imported library, found by id like the plain
         * name view.
         */
        SlantedTextView txt_name_sel;

        MemberSpecAdapterViewHolder(View view) {
            super(view);
            this.txt_name = (TextView) view.findViewById(R.id.txt_name);
            this.txt_name_sel = (SlantedTextView) view.findViewById(R.id.txt_name_sel);
        }
    }



}
