/*
 * Drives a player's on-screen controls from views found in a given root. A main-thread handler
 * loop refreshes the seek bar and time labels once a second while playing and stops itself when
 * playback stops. show() restarts the loop, the seek bar pauses it while dragged, and the pause
 * button toggles play. setMediaPlayer must run before show(), clicks or seeks, because mPlayer is
 * used without a null check.
 */
package com.dalrivio.app.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrivio.app.R;
import com.pili.pldroid.player.IMediaController;

/**
 * 视频播放控制栏：用根布局里的播放按钮(pause)、进度条和时间控制 PLVideoView
 */
public class MediaController implements IMediaController {

    private static final int MSG_SHOW_PROGRESS = 1;
    private MediaPlayerControl mPlayer;
    private View mPauseButton;
    private View mProgressInfo;
    private SeekBar mProgress;
    private TextView mEndTime, mCurrentTime;
    /**
     * True while the user drags the thumb. setProgress then leaves the bar and labels alone, so
     * the loop doesn't pull the thumb back.
     */
    private boolean mDragging;
    private IPlayOrPauseStateListener playOrPauseStateListener;
    private IProgressListener progressListener;

    /**
     * 播放中每秒刷新一次进度；停止播放后按钮恢复为播放
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            setProgress();
            if (mPlayer.isPlaying()) {
                if (progressListener != null) {
                    progressListener.onProgress(mPlayer.getCurrentPosition(), mPlayer.getDuration());
                }
                // The next tick is queued only while playing, so pausing ends the loop on its own.
                sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, 1000);
            } else {
                mPauseButton.setBackgroundResource(R.drawable.btn_play);
            }
        }
    };

    public MediaController(Context context, View root) {
        mPauseButton = root.findViewById(R.id.pause);
        mProgressInfo = root.findViewById(R.id.rll_progress_info);
        mProgress = (SeekBar) root.findViewById(R.id.mediacontroller_progress);
        mEndTime = (TextView) root.findViewById(R.id.time);
        mCurrentTime = (TextView) root.findViewById(R.id.time_current);
        mPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
            }
        });
        mProgress.setOnSeekBarChangeListener(mSeekListener);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
    }

    /**
     * 播放器开始播放时调用
     */
    @Override
    public void show() {
        mPauseButton.setBackgroundResource(R.drawable.btn_pause);
        // Removing pending ticks first keeps a single loop; otherwise each show() would add
        // another one-second chain.
        mHandler.removeMessages(MSG_SHOW_PROGRESS);
        mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
    }

    public void doPauseResume() {
        // isPlay is the state being switched to. Resuming doesn't restart the loop here; that
        // waits for show().
        boolean isPlay = !mPlayer.isPlaying();
        if (isPlay) {
            mPlayer.start();
        } else {
            mPlayer.pause();
            mHandler.removeMessages(MSG_SHOW_PROGRESS);
            mPauseButton.setBackgroundResource(R.drawable.btn_play);
        }
        if (playOrPauseStateListener != null) {
            playOrPauseStateListener.playListener(isPlay);
        }
    }

    /**
     * 按当前播放位置刷新进度条和时间
     */
    public void setProgress() {
        if (mDragging) {
            return;
        }
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        if (duration > 0) {
            // Computed in long: 30,000 ms of 120,000 on a bar with max 100 gives 25. A zero
            // duration leaves the bar as it is but still sets both labels.
            mProgress.setProgress((int) (position * mProgress.getMax() / duration));
        }
        mEndTime.setText(CommonUtils.generateTime(duration));
        mCurrentTime.setText(CommonUtils.generateTime(position));
    }

    /**
     * @param percent 0~100
     */
    public void seekToPercent(int percent) {
        // With a duration of 200,000 ms, 40 percent seeks to 80,000 ms.
        mPlayer.seekTo(mPlayer.getDuration() * percent / 100);
        setProgress();
    }

    public void setPauseButtonVisible(boolean visible) {
        mPauseButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setShowProgressInfo(boolean show) {
        mProgressInfo.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 控制栏：播放按钮和进度信息
     */
    public void setControllerViewVisibile(int visibility) {
        // Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE and applies it to
        // both parts.
        mPauseButton.setVisibility(visibility);
        mProgressInfo.setVisibility(visibility);
    }

    public void setPlayOrPauseStateListener(IPlayOrPauseStateListener listener) {
        this.playOrPauseStateListener = listener;
    }

    public void setProgressListener(IProgressListener listener) {
        this.progressListener = listener;
    }

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            mDragging = true;
            mHandler.removeMessages(MSG_SHOW_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (fromuser) {
                // Only user drags update the current-time label, which previews the target; the
                // seek itself waits for release.
                mCurrentTime.setText(CommonUtils.generateTime(mPlayer.getDuration() * progress / bar.getMax()));
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            mDragging = false;
            // The seek happens once on release, and then the loop restarts at once to redraw the
            // new position.
            mPlayer.seekTo(mPlayer.getDuration() * bar.getProgress() / bar.getMax());
            mHandler.removeMessages(MSG_SHOW_PROGRESS);
            mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        }
    };

    public interface IPlayOrPauseStateListener {
        void playListener(boolean isPlay);
    }

    /**
     * 播放中每秒回调，单位毫秒
     */
    public interface IProgressListener {
        void onProgress(long currentPosition, long total);
    }
}
