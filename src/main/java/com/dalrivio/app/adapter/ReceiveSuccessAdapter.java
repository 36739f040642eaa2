/*
 * Turns CommentBeanRes items into RecyclerView rows of the list_receivce_course layout through the
 * onCreate and onBind hooks of BaseRecyclerAdapter. onCreate inflates a row and wraps it in
 * CommentAdapterViewHolder, and onBind then receives each item together with that holder.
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
import com.dalrivio.app.bean.CommentBeanRes;

public class ReceiveSuccessAdapter extends BaseRecyclerAdapter<CommentBeanRes> {
    private Context mContext = null;
    private final LayoutInflater mLayoutInflater;
    public ReceiveSuccessAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Passing attachToRoot as false lets the RecyclerView add the row itself, while parent still
     * provides the layout params used to inflate it.
     */
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new CommentAdapterViewHolder(mLayoutInflater.inflate(R.layout.list_receivce_course, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, CommentBeanRes data) {
        final CommentAdapterViewHolder holder = (CommentAdapterViewHolder) viewHolder;

    }

    /**
     * Looks up the three row views once, when the holder is created, so each later bind reuses
     * them without searching the view tree.
     */
    public static class CommentAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView img_head;
        TextView txt_user_name,txt_comment;
        CommentAdapterViewHolder(View view) {
            super(view);
            img_head = view.findViewById(R.id.img_head);
            txt_user_name = view.findViewById(R.id.txt_user_name);
            txt_comment = view.findViewById(R.id.txt_comment);
        }
    }
}
