/*
 * Fills rows of the list_comment layout from comment items, showing the commenter's picture as a
 * circular image, the user name and the comment text. The items come through BaseRecyclerAdapter,
 * and this class only creates the row holder and fills it for each item.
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
import com.dalrivio.app.utils.ImageUtils;

public class CommentAdapter extends BaseRecyclerAdapter<CommentBeanRes.CommentBean> {
    private Context mContext = null;
    private final LayoutInflater mLayoutInflater;

    public CommentAdapter(Context mContext) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        return new CommentAdapterViewHolder(mLayoutInflater.inflate(R.layout.list_comment, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, CommentBeanRes.CommentBean res) {
        // The cast holds because onCreate builds every holder as a CommentAdapterViewHolder.
        final CommentAdapterViewHolder holder = (CommentAdapterViewHolder) viewHolder;
        ImageUtils.displayCircleImage(res.getUser_pic(),holder.img_head);
        holder.txt_user_name.setText(res.getUser_name());
        holder.txt_comment.setText(res.getContent());
    }


    public static class CommentAdapterViewHolder extends RecyclerView.ViewHolder {

        ImageView img_head;
        TextView txt_user_name;
        TextView txt_comment;

        /**
         * Looks up the three child views once per inflated row, so each bind only sets their
         * contents.
         */
        CommentAdapterViewHolder(View view) {
            super(view);
            img_head = (ImageView) view.findViewById(R.id.img_head);
            txt_user_name = (TextView) view.findViewById(R.id.txt_user_name);
            txt_comment = (TextView) view.findViewById(R.id.txt_comment);
        }
    }


}
