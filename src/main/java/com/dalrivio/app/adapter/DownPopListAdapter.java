/*
 * Lists the lessons of a pack in a download popup, giving each row a name and a download-state
 * indicator picked from the item's state code. Taps on the download icon and the progress circle
 * report the row position and item to two separately set callbacks of the same interface. Every
 * bind first hides all indicators and then shows only the ones for the current state, so a
 * recycled row keeps nothing from its previous item.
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
import com.dalrivio.app.bean.LessonPackLessonDetail;
import com.dalrivio.app.customview.CircleProgressView;

import pl.droidsonroids.gif.GifImageView;

public class DownPopListAdapter extends BaseRecyclerAdapter<LessonPackLessonDetail> {
    private Context mContext = null;
    private final LayoutInflater mLayoutInflater;

    /**
     * Called on taps on the progress circle, which is only visible in state 1. When null, those
     * taps are ignored.
     */
    private OnImageStateClick onProgressClick;
    /**
     * Called on taps on the download icon, which is visible in state 4 and in any state other than
     * 1 and 3.
     */
    private OnImageStateClick onImageStateClick;

    public void setOnProgressClick(OnImageStateClick onProgressClick) {
        this.onProgressClick = onProgressClick;
    }

    public void setOnImageStateClick(OnImageStateClick onImageStateClick) {
        this.onImageStateClick = onImageStateClick;
    }

    public DownPopListAdapter(Context mContext) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);

    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        return new DownPopListAdapterViewHolder(mLayoutInflater.inflate(R.layout.list_download_pop_item, parent, false));
    }

    private void resetStateImage(final DownPopListAdapterViewHolder holder){
        holder.progress_percent.setVisibility(View.GONE);
        holder.img_down_state.setVisibility(View.GONE);
        // The finish mark is set to INVISIBLE rather than GONE, so it keeps its space in the row
        // while the other indicators collapse.
        holder.img_finish_state.setVisibility(View.INVISIBLE);
        holder.progerss_pending.setVisibility(View.GONE);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int RealPosition, final LessonPackLessonDetail data) {
        final DownPopListAdapterViewHolder holder = (DownPopListAdapterViewHolder) viewHolder;

        holder.txt_name.setText(data.getName());
        // Listeners are replaced on every bind, so a recycled holder reports the position and item
        // of the row it now shows.
        holder.img_down_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageStateClick != null) {
                    onImageStateClick.onClick(RealPosition,data);
                }
            }
        });
        holder.progress_percent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onProgressClick != null) {
                    onProgressClick.onClick(RealPosition,data);
                }
            }
        });

        resetStateImage(holder);
        // State codes are 1 for downloading, 3 for waiting and 4 for finished. Any other value
        // falls to the last branch and shows only the download icon.
        if(data.getDownloadState()==1){//正在下载
            holder.progress_percent.setVisibility(View.VISIBLE);
            // A zero progress is drawn as 1. For example, progress 0 sets the circle to 1, while
            // progress 40 sets it to 40.
            if(data.getProgress()==0){
                holder.progress_percent.setProgress(1);
            }else{
                holder.progress_percent.setProgress(data.getProgress());
            }
        }else if(data.getDownloadState()==3){//等待中
        holder.progerss_pending.setVisibility(View.VISIBLE);
        }else if(data.getDownloadState()==4){//完成状态
            holder.img_down_state.setVisibility(View.VISIBLE);
            holder.img_finish_state.setVisibility(View.VISIBLE);
        }else {
            holder.img_down_state.setVisibility(View.VISIBLE);
        }

    }

    public static class DownPopListAdapterViewHolder extends RecyclerView.ViewHolder {

        ImageView img_finish_state;
        GifImageView progerss_pending;
        ImageView img_down_state;
        TextView txt_name;
        CircleProgressView progress_percent;

        DownPopListAdapterViewHolder(View view) {
            super(view);

            img_finish_state = (ImageView) view.findViewById(R.id.img_finish_state);
            progerss_pending = (GifImageView) view.findViewById(R.id.progerss_pending);
            img_down_state = (ImageView) view.findViewById(R.id.img_down_state);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            progress_percent = (CircleProgressView) view.findViewById(R.id.progress_percent);
        }
    }

    /**
     * pos is the bind position and object is the row's LessonPackLessonDetail, passed as Object,
     * so a listener must cast it.
     */
    public interface OnImageStateClick {
        void onClick(int pos,Object object);
    }

}
