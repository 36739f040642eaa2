/*
 * Binds the lessons of a lesson pack to RecyclerView rows, with cover, name, duration in minutes
 * and a media-type icon. For owners it also shows the study percentage, the comment entry and play
 * controls. onBind fills the shared fields and then branches on the flag from setIsOwner. Owned
 * audio lessons go on to setAudioPlayState, which picks the seek-bar panel or the info panel from
 * the bean's play and buffering flags. Cover taps and seek-bar events go to the listeners set
 * through setOnPlayClick and setmSeekListener, together with the row's position and bean.
 */
package com.dalrivio.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrivio.app.CommentActivity;
import com.dalrivio.app.R;
import com.dalrivio.app.bean.LessonPackLessonDetail;
import com.dalrivio.app.utils.DateUtils;
import com.dalrivio.app.utils.ImageUtils;

/**
 * 课程列表
 */

public class LessonPackLessonListAdapter extends BaseRecyclerAdapter<LessonPackLessonDetail> {

    private Context mContext = null;
    private final LayoutInflater mLayoutInflater;
    private OnPlayClickListener onPlayClick;

    private AdapterSeekBarChangeListener mSeekListener;
    /**
     * Read on each bind, so changing it alters rows already on screen only after they are bound
     * again.
     */
    private boolean isOwner;

    public LessonPackLessonListAdapter(Context context) {
        this.mSeekListener = null;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public void setOnPlayClick(OnPlayClickListener onPlayClick) {
        this.onPlayClick = onPlayClick;
    }

    public void setmSeekListener(AdapterSeekBarChangeListener mSeekListener) {
        this.mSeekListener = mSeekListener;
    }

    public void setIsOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row layout params from the
        // RecyclerView and leaves adding the view to the RecyclerView.
        View itemView = this.mLayoutInflater.inflate(R.layout.list_lessonpack_lessonlist, parent, false);
        return new CommentAdapterViewHolder(itemView);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int RealPosition, final LessonPackLessonDetail bean) {
        CommentAdapterViewHolder mHolder = (CommentAdapterViewHolder) holder;

        ImageUtils.displayImage(bean.getPic(), mHolder.img_lesson);
        mHolder.txt_lesson_name.setText(bean.getName());
        // The bean's duration goes through secToMinute and gets the minutes label appended.
        mHolder.txt_duration.setText(DateUtils.secToMinute(bean.getDuration()) + "分钟");
        mHolder.ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is turned into a String by concatenating it with an empty string, which
                // is the form startActivity takes here.
                CommentActivity.startActivity(bean.getId() + "", mContext);
            }
        });

        mHolder.img_lesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, cover taps do nothing; with one, it gets the position and
                // bean captured when this row was bound.
                if (onPlayClick != null)
                    onPlayClick.onclick(RealPosition, bean);
            }
        });

        // Calling equals on the constant means a null media type shows the video icon rather than
        // throwing.
        if ("audio".equals(bean.getMedia_type())) {
            mHolder.img_media_type.setBackgroundResource(R.drawable.hy_icon02);
        } else {
            mHolder.img_media_type.setBackgroundResource(R.drawable.tc_video);
        }


        if (isOwner) {
            mHolder.img_play_tip.setBackgroundResource(R.drawable.tc_play);
            mHolder.txt_study_percent.setText("(已学习" + bean.getStudy_percent() + "%)");
            //音频直接展开播放
            if ("audio".equals(bean.getMedia_type())) {
                // Only owned audio lessons reach this call.
                setAudioPlayState(RealPosition, bean, mHolder);
            } else {
                // A recycled row may still show an audio lesson's play state.
                mHolder.rll_play_info.setVisibility(View.GONE);
                mHolder.ll_lesson_info.setVisibility(View.VISIBLE);
                mHolder.loadingProgress.setVisibility(View.GONE);
                // Removing the listener stops a reused row from still reporting seek events for
                // the audio lesson it last showed.
                mHolder.progress_bar.setOnSeekBarChangeListener(null);
            }
            mHolder.ll_comment.setVisibility(View.VISIBLE);
        } else {
            mHolder.ll_comment.setVisibility(View.GONE);
            // Non-owners get the lock icon, and the comment entry is hidden.
            mHolder.img_play_tip.setBackgroundResource(R.drawable.tc_suo);
        }
    }

    //音频播放状态设置
    private void setAudioPlayState(final int RealPosition, final LessonPackLessonDetail bean, CommentAdapterViewHolder mHolder) {
        // A playing lesson shows the seek-bar panel with the bean's saved progress, the full
        // duration and the stop icon; otherwise the info panel and the play icon come back.
        if (bean.isPlay()) {
            mHolder.rll_play_info.setVisibility(View.VISIBLE);
            mHolder.ll_lesson_info.setVisibility(View.GONE);
            mHolder.progress_bar.setProgress(bean.getProgress());
            mHolder.img_play_tip.setBackgroundResource(R.drawable.tc_stop);
            mHolder.txt_total_duration.setText(DateUtils.secToTime(bean.getDuration()));
        } else {
            mHolder.rll_play_info.setVisibility(View.GONE);
            mHolder.ll_lesson_info.setVisibility(View.VISIBLE);
            mHolder.img_play_tip.setBackgroundResource(R.drawable.tc_play);
        }
        mHolder.ll_comment.setVisibility(View.VISIBLE);

        //是否缓冲中状态
        if (bean.isLoadingBuffer()) {
            // While buffering, the spinner takes the place of the total-duration text; the two are
            // always toggled as a pair, so exactly one of them shows.
            mHolder.loadingProgress.setVisibility(View.VISIBLE);
            mHolder.txt_total_duration.setVisibility(View.GONE);
        } else {
            mHolder.txt_total_duration.setVisibility(View.VISIBLE);
            mHolder.loadingProgress.setVisibility(View.GONE);
        }


        // A new listener is made on each bind, so its captured position and bean always match the
        // lesson now in this row. The mSeekListener field is read only when an event fires.
        mHolder.progress_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mSeekListener.onProgressChanged(seekBar, progress, fromUser, RealPosition, bean);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mSeekListener.onStartTrackingTouch(seekBar, RealPosition, bean);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mSeekListener.onStopTrackingTouch(seekBar, RealPosition, bean);
            }

        });
    }


    /**
     * Looks up each row's views once, when it is inflated, so binds reuse them instead of
     * searching the layout again.
     */
    public static class CommentAdapterViewHolder extends RecyclerView.ViewHolder {
        SeekBar progress_bar;
        ImageView img_lesson, img_play_tip, img_media_type;
        TextView txt_lesson_name, txt_duration, txt_study_percent, txt_total_duration;
        LinearLayout ll_comment, ll_lesson_info;
        RelativeLayout rll_play_info;
        ProgressBar loadingProgress;

        CommentAdapterViewHolder(View view) {
            super(view);
            this.img_lesson = (ImageView) view.findViewById(R.id.img_lesson);
            this.img_play_tip = (ImageView) view.findViewById(R.id.img_play_tip);
            this.img_media_type = (ImageView) view.findViewById(R.id.img_media_type);
            this.txt_lesson_name = (TextView) view.findViewById(R.id.txt_lesson_name);
            this.txt_duration = (TextView) view.findViewById(R.id.txt_duration);
            this.txt_study_percent = (TextView) view.findViewById(R.id.txt_study_percent);
            this.rll_play_info = (RelativeLayout) view.findViewById(R.id.rll_play_info);
            this.ll_lesson_info = (LinearLayout) view.findViewById(R.id.ll_lesson_info);
            this.ll_comment = (LinearLayout) view.findViewById(R.id.ll_comment);
            this.progress_bar = (SeekBar) view.findViewById(R.id.progress_bar);
            this.txt_total_duration = (TextView) view.findViewById(R.id.txt_total_duration);
            this.loadingProgress = (ProgressBar) view.findViewById(R.id.loadingProgress);
        }
    }

    /**
     * index is the position this row was bound with, and the bean is the lesson shown there.
     */
    public interface OnPlayClickListener {
        void onclick(int index, LessonPackLessonDetail Zjsbean);
    }

    /**
     * 进度条拖动监听
     */
    public interface AdapterSeekBarChangeListener {
        /**
         * These are the SeekBar callbacks with the row position and bean added.
         */
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser, int index, LessonPackLessonDetail Zjsbean);

        /**
         * Forwards the SeekBar's start-of-drag event for the row with this index and bean.
         */
        void onStartTrackingTouch(SeekBar seekBar, int index, LessonPackLessonDetail Zjsbean);

        /**
         * Forwards the SeekBar's end-of-drag event, for example to seek playback of that lesson to
         * the bar's final progress.
         */
        void onStopTrackingTouch(SeekBar seekBar, int index, LessonPackLessonDetail Zjsbean);

    }

}
