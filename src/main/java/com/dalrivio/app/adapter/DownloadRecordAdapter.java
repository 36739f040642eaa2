/*
 * Shows download records with an icon, a name and a state indicator. In delete mode the indicators
 * are replaced by a checkbox that reflects each record's check flag. The state code picks the
 * indicator: 1 shows the progress circle, 3 a waiting animation, 4 the finished marks, and any
 * other code a restart icon. Taps on the restart icon and on the progress circle go to two
 * callbacks of the same interface, with the row position and the record.
 */
package com.dalrivio.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrivio.app.R;
import com.dalrivio.app.bean.DownloadRecordBean;
import com.dalrivio.app.customview.CircleProgressView;
import com.dalrivio.app.utils.ImageUtils;

import pl.droidsonroids.gif.GifImageView;

public class DownloadRecordAdapter extends BaseRecyclerAdapter<DownloadRecordBean> {
    private Context mContext = null;
    private final LayoutInflater mLayoutInflater;
    /**
     * Read only in onBind, so a change shows on a row only when that row is bound again.
     */
    private boolean isDeleteMode = false;
    private OnImageStateClick onProgressClick;
    private OnImageStateClick onImageStateClick;


    public void setOnProgressClick(OnImageStateClick onProgressClick) {
        this.onProgressClick = onProgressClick;
    }

    public void setOnImageStateClick(OnImageStateClick onImageStateClick) {
        this.onImageStateClick = onImageStateClick;
    }

    public DownloadRecordAdapter(Context mContext) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);

    }


    /**
     * Only stores the flag. Rows already on screen keep their look until the caller refreshes the
     * adapter and they are rebound.
     */
    public void setIsDelteMode(boolean isDeleteMode) {
        this.isDeleteMode = isDeleteMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        return new DownloadRecordAdapterViewHolder(mLayoutInflater.inflate(R.layout.list_download_records, parent, false));
    }

    private void resetImageState(final DownloadRecordAdapterViewHolder holder) {
        holder.progress_percent.setVisibility(View.GONE);
        holder.img_down_state.setVisibility(View.GONE);
        // Every indicator, including the finish mark and the restart icon, is collapsed with GONE,
        // so hidden ones take no space.
        holder.img_finish_state.setVisibility(View.GONE);
        holder.progerss_pending.setVisibility(View.GONE);
        holder.img_restart.setVisibility(View.GONE);
    }


    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int RealPosition, final DownloadRecordBean data) {
        final DownloadRecordAdapterViewHolder holder = (DownloadRecordAdapterViewHolder) viewHolder;

        holder.txt_name.setText(data.getName());
        // Progress is set for every state, even when the circle ends up hidden. The downloading
        // branch sets it again with its zero adjustment.
        holder.progress_percent.setProgress(data.getProgress());
        ImageUtils.displayImage(data.getPic(), holder.img_icon);
        holder.img_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageStateClick != null) {
                    onImageStateClick.onClick(RealPosition, data);
                }
            }
        });
        holder.progress_percent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onProgressClick != null) {
                    onProgressClick.onClick(RealPosition, data);
                }
            }
        });

        resetImageState(holder);
        if (data.getDownloadState() == 1) {//正在下载
            holder.progress_percent.setVisibility(View.VISIBLE);
            // A zero progress is shown as 1. For example, 0 becomes 1, while 55 stays 55.
            if (data.getProgress() == 0) {
                holder.progress_percent.setProgress(1);
            } else {
                holder.progress_percent.setProgress(data.getProgress());
            }
        } else if (data.getDownloadState() == 4) {//完成状态
            // img_down_state is made visible only in this branch, so its background is set here
            // only.
            holder.img_down_state.setBackgroundResource(R.drawable.tc_xiazai);
            holder.img_down_state.setVisibility(View.VISIBLE);
            holder.img_finish_state.setVisibility(View.VISIBLE);
        }else if (data.getDownloadState() == 3) {//等待中
            holder.progerss_pending.setVisibility(View.VISIBLE);
        } else {
            holder.img_restart.setVisibility(View.VISIBLE);
        }

        // Runs after the state branch and clears every indicator again, so in delete mode only the
        // checkbox shows, checked from the record's isCheck.
        if (isDeleteMode) {
            resetImageState(holder);
            holder.cbx_state.setVisibility(View.VISIBLE);
            holder.cbx_state.setChecked(data.isCheck());
        } else {
            // Outside delete mode the checkbox is collapsed, so a recycled row shows no leftover
            // checkbox.
            holder.cbx_state.setVisibility(View.GONE);
        }

    }

    public static class DownloadRecordAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name;
        ImageView img_icon;
        ImageView img_restart;
        GifImageView progerss_pending;
        ImageView img_finish_state;
        ImageView img_down_state;
        CheckBox cbx_state;
        CircleProgressView progress_percent;

        DownloadRecordAdapterViewHolder(View view) {
            super(view);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            img_icon = (ImageView) view.findViewById(R.id.img_icon);
            img_restart = (ImageView) view.findViewById(R.id.img_restart);
            progerss_pending = (GifImageView) view.findViewById(R.id.progerss_pending);
            img_finish_state = (ImageView) view.findViewById(R.id.img_finish_state);
            img_down_state = (ImageView) view.findViewById(R.id.img_down_state);
            cbx_state = (CheckBox) view.findViewById(R.id.cbx_state);
            progress_percent = (CircleProgressView) view.findViewById(R.id.progress_percent);
        }
    }

    /**
     * pos is the bind position and object is the row's DownloadRecordBean, passed as Object, so a
     * listener must cast it.
     */
    public interface OnImageStateClick {
        void onClick(int pos, Object object);
    }
}
