/*
 * Binds message entries to list rows, each showing the content, the sender's name, the time and
 * the sender's avatar. onCreate inflates the message row and wraps it in a holder that caches the
 * four views, and onBind copies the bean's fields into them.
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
import com.dalrivio.app.bean.MsgBean;
import com.dalrivio.app.utils.ImageUtils;

public class ListMsgAdapter extends BaseRecyclerAdapter<MsgBean.MsgInfo> {

    private Context mContext = null;
    private final LayoutInflater mLayoutInflater;


    public ListMsgAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }



    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View itemView = this.mLayoutInflater.inflate(R.layout.list_msg, parent, false);
        // The holder type made here is the one onBind casts to, so the two must stay in step.
        return new ListMsgAdapterViewHolder(itemView);
    }



    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int RealPosition, final MsgBean.MsgInfo bean) {
        ListMsgAdapterViewHolder mHolder = (ListMsgAdapterViewHolder) holder;

        //展示单条数据
        mHolder.txt_content.setText(bean.getContent());
        // The user name goes into the view with id txt_server_tip, and the layout decides where
        // that shows.
        mHolder.txt_server_tip.setText(bean.getUser_name());
        mHolder.txt_date.setText(bean.getTime());
        // The avatar is loaded from the bean's picture URL through ImageUtils into the round icon
        // slot of the row.
        ImageUtils.displayImage(bean.getUser_pic(), mHolder.img_icon);

    }


    /** 动态展示的view */
    public static class ListMsgAdapterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are found once per inflated row and reused on every later bind of that row.
         */
        TextView txt_content, txt_server_tip, txt_date;
        ImageView img_icon;

        ListMsgAdapterViewHolder(View view) {
            super(view);
            this.txt_content = (TextView) view.findViewById(R.id.txt_content);
            this.txt_server_tip = (TextView) view.findViewById(R.id.txt_server_tip);
            this.txt_date = (TextView) view.findViewById(R.id.txt_date);
            this.img_icon = (ImageView) view.findViewById(R.id.img_icon);
        }
    }



}
