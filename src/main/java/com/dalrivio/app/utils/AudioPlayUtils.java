/*
 * Plays one audio source at a time through a single shared PLMediaPlayer and reports preparation,
 * progress percentages, seek completion, completion and errors to one caller-supplied callback.
 * playAudio builds the options, then a fresh player that uses them, then prepares it
 * asynchronously. Auto-start is off, so the caller calls start once onPrepare arrives. A Handler
 * drives progress: each MSG_TYPE_PROGRESS message reads position and duration, reports a
 * percentage and schedules the next one a second later until the end. Seeks are debounced through
 * one pending Runnable, so rapid seek-bar moves collapse into a single seekTo.
 */
package com.dalrivio.app.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

import java.io.IOException;

/**
 * 音频播放工具类
 * 可以控制 暂停、播放、进度调节等
 */
public class AudioPlayUtils {
    private AudioPlayUtils(){}
    /**
     * Creates the instance on the first call; every later call returns the same object, so all
     * screens share one player, one callback slot and one progress handler.
     */
    public static AudioPlayUtils getInstance(){
        if(instance==null){
            instance=new AudioPlayUtils();
        }
        return instance;
    }

    private static AudioPlayUtils instance=null;
    private AVOptions mAVOptions;
    private Context context;
    private PLMediaPlayer mMediaPlayer;
    private Runnable mLastSeekBarRunnable;
    /**
     * Debounce window for seeks: a newer seek request within 200 ms cancels the pending one before
     * it runs.
     */
    private final static int SEEK_TO_POST_DELAY_MILLIS = 200;
    private boolean mIsStopped = true;
    private String mAudioPath;
    private static final int MSG_TYPE_PROGRESS = 1;
    /**
     * Replaced on every playAudio, so only the latest caller receives events; the listeners call
     * it directly, so playAudio must set it before any player event fires.
     */
    private IAudioPlayCallback audioPlayCallback=null;
    private Message newMsg;
    private boolean isComplete=false;
    /**
     * Kept across players: initMediaPlayer applies it to each new player, and setVolumn changes it
     * only for values from 0 to 1.
     */
    private float volumn=0.5f;



    /*初始化播放参数*/
    private void initAVOptions(Context context) {
        // A new option set is built on every playAudio; initMediaPlayer passes it to the new
        // player, so this must run first.
        mAVOptions = new AVOptions();
        //读超时
        mAVOptions.setInteger(AVOptions.KEY_GET_AV_FRAME_TIMEOUT, 10 * 1000);
        //连接超时
        mAVOptions.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, 10 * 1000);
        // 1 -> live streaming 直播 ，0 -> file streaming 否则认为是视频文件
        mAVOptions.setInteger(AVOptions.KEY_LIVE_STREAMING, 0);
        //针对两个视频Demuxer的优化提供更快的流结束检测。
        mAVOptions.setInteger(AVOptions.KEY_DELAY_OPTIMIZATION,1);
        //mediacodec用于解压视频
        mAVOptions.setInteger(AVOptions.KEY_MEDIACODEC,0);
        /*自动播放*/
        mAVOptions.setInteger(AVOptions.KEY_START_ON_PREPARED,0);
    }

    /*初始化播放器*/
    private void initMediaPlayer(Context context) {
        // Only a player that is currently playing is paused and stopped; any old player is then
        // released before the new one replaces it.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mMediaPlayer.stop();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // All listeners are attached before prepare runs, so errors and onPrepared raised by
        // prepareAsync reach this object.
        mMediaPlayer = new PLMediaPlayer(context, mAVOptions);
        /*设置播放时出错、播放异常*/
        mMediaPlayer.setOnErrorListener(mOnErrorListener);
        /*缓冲进度*/
        mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        /*播放完成时触发*/
        mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        /*seek完成监听*/
        mMediaPlayer.setOnSeekCompleteListener(new PLMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(PLMediaPlayer plMediaPlayer) {
                Log.d("GJ","onSeekComplete -----");
                // Clearing and then sending restarts the progress loop at once with a single
                // queued message, so the new position is reported without waiting for the
                // one-second tick.
                mHandler.removeMessages(MSG_TYPE_PROGRESS);
                mHandler.sendEmptyMessage(MSG_TYPE_PROGRESS);
                audioPlayCallback.onSeekComplete();
            }
        });
        /*设置prepare监听，成功后可start*/
        mMediaPlayer.setOnPreparedListener(onPreparedListener);
        // Keeps the CPU awake during playback, so audio goes on with the screen off.
        mMediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        mMediaPlayer.setVolume(volumn,volumn);
    }


    /**
     * @Description 播放音频
     * @param audioURI 音频地址
     */
    public void playAudio(Context context, String audioURI,IAudioPlayCallback audioPlayCallbackParam) {
        // The application context is kept, not the caller's, because this singleton outlives
        // screens; start and onDestory use it to reach the audio service.
        this.context=context.getApplicationContext();
        this.mAudioPath=audioURI;
        isComplete=false;
        audioPlayCallback=audioPlayCallbackParam;
        // Order matters: options first, then a new player built with them, then setDataSource and
        // prepareAsync on that player.
        initAVOptions(context);
        initMediaPlayer(context);
        prepare(context,mAudioPath);
    }

    /**
     * This relies on context set by playAudio. It releases audio focus and stops progress ticks
     * but leaves the player as it is: the one shared player may still serve a screen beneath the
     * caller, and the next playAudio releases it.
     */
    public void onDestory() {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.abandonAudioFocus(null);
        mHandler.removeMessages(MSG_TYPE_PROGRESS);
    }

    /**
     * @Description 获取音频播放音量 默认是0.5f 满值为1.0f
     */
    public float getVolumn() {
        return volumn;
    }

    /**
     * @Description 设置音频播放音量
     * @param value
     */
    public void setVolumn(float value) {
        // Out-of-range values and calls made before any player exists are ignored and the stored
        // volume stays as it was; for example 1.2 does nothing, while 0.8 sets both channels to
        // 0.8.
        if(value<0||value>1||mMediaPlayer==null){
            return;
        }
        this.volumn=value;
        this.mMediaPlayer.setVolume(value,value);
    }

    /**
     * @Description 准备
     * @param context
     * @param audioURI
     */
    private void prepare(Context context, String audioURI) {
        // prepareAsync returns at once and onPrepare fires later. Because start-on-prepared is 0,
        // playback begins only when start() is called. A bad URI is reported as the player reports
        // an invalid URL (-2).
        try {
            mMediaPlayer.setDataSource(audioURI);
            mMediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            mOnErrorListener.onError(mMediaPlayer, -2);
        } catch (IllegalStateException e) {
            // Only logged: the callback gets no error and, with no prepare done, no onPrepare
            // follows.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            mOnErrorListener.onError(mMediaPlayer, -2);
        }
    }


    public void start() {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested on every start for the music stream with no focus listener, so focus
        // changes are not reported to this class; onDestory abandons it.
        mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.start();
        }

        // Removing before sending keeps a single progress loop even when start is called
        // repeatedly; otherwise each call would add another one-second chain.
        mHandler.removeMessages(MSG_TYPE_PROGRESS);
        mHandler.sendEmptyMessage(MSG_TYPE_PROGRESS);
        mIsStopped = false;

    }

    /**
     * Reuses the current player for the same path: reset returns it to idle so the source can be
     * set again, and prepareAsync leads to onPrepare once more, after which the caller must call
     * start. Does nothing before playAudio has created a player.
     */
    public void restart(){
        if(mMediaPlayer!=null){
            isComplete=false;
            mMediaPlayer.reset();
            try {
                mMediaPlayer.setDataSource(mAudioPath);
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps as restart but pauses first and leaves isComplete untouched;
     * IllegalStateException is not caught here.
     */
    public void reset() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(mAudioPath);
                mMediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     *@description 拖动进度条后播放
     */
    public void seekAndPlay(final int progress) {

        // progress is a percentage from 0 to 100 of the duration, multiplied before dividing; for
        // example a duration of 180000 and progress 25 give 45000.
        final long newposition = mMediaPlayer.getDuration() * progress / 100;

        // Cancelling the earlier runnable and any queued tick means only the last of several quick
        // calls seeks, and no old tick moves the bar back while the user drags.
        mHandler.removeCallbacks(mLastSeekBarRunnable);
        mHandler.removeMessages(MSG_TYPE_PROGRESS);
        mLastSeekBarRunnable = new Runnable() {
            @Override
            public void run() {
                // The seek always applies; a paused player is started again. onSeekComplete
                // restarts the progress loop.
                mMediaPlayer.seekTo(newposition);
                if (!mMediaPlayer.isPlaying()) {
                    mMediaPlayer.start();
                }
            }
        };
        mHandler.postDelayed(mLastSeekBarRunnable, SEEK_TO_POST_DELAY_MILLIS);
    }



    /**
     *@description 只设置seek位置 不开始播放
     */
    public void setSeekBarProgress(final int progress) {

        // Same percentage mapping and debounce as seekAndPlay, but the play state is left as it
        // is; ticks stay stopped until onSeekComplete starts them again.
        final long newposition = mMediaPlayer.getDuration() * progress / 100;
        mHandler.removeCallbacks(mLastSeekBarRunnable);
        mHandler.removeMessages(MSG_TYPE_PROGRESS);
        mLastSeekBarRunnable = new Runnable() {
            @Override
            public void run() {
                mMediaPlayer.seekTo(newposition);
            }
        };
        mHandler.postDelayed(mLastSeekBarRunnable, SEEK_TO_POST_DELAY_MILLIS);
    }

    /**
     * Lets a caller freeze progress reports, for example while the seek bar is dragged;
     * startProgressHandler resumes them with exactly one pending tick.
     */
    public void stopProgressHandler(){
        mHandler.removeMessages(MSG_TYPE_PROGRESS);
    }
    public void startProgressHandler(){
        mHandler.removeMessages(MSG_TYPE_PROGRESS);
        mHandler.sendEmptyMessage(MSG_TYPE_PROGRESS);
    }



    /**
     * Returns 0 before any player exists.
     */
    public long getDuartion() {
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    public void stop() {
            // Ticks are removed first so no progress message reads the player after it stops.
            mHandler.removeMessages(MSG_TYPE_PROGRESS);
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
                mMediaPlayer.stop();
            }
        mIsStopped = true;

    }
    public boolean isPlaying(){
        return mMediaPlayer!=null?mMediaPlayer.isPlaying():false;
    }


    /**
     * The position is kept; start resumes playback and restarts the ticks.
     */
    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        mHandler.removeMessages(MSG_TYPE_PROGRESS);
        mIsStopped = true;
    }


    /**
     * 播放进度更新处理器
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TYPE_PROGRESS:
                    long currentPosition = mMediaPlayer.getCurrentPosition();
                    long duration = mMediaPlayer.getDuration();
                    Log.d("GJ", "currentPosition:" + currentPosition + " duration:" + duration);
                    // While playing, the report is currentPosition*100/duration and the next tick
                    // is queued 1000 ms later; for example 45000 of 180000 reports 25.
                    if (currentPosition < duration) {
                        // Skips the report when duration is 0 so there is no division by zero, but
                        // keeps ticking.
                        if (duration != 0) {
                            audioPlayCallback.onRunning(mMediaPlayer,(int)(currentPosition*100/duration));
                        }
                        newMsg = obtainMessage(MSG_TYPE_PROGRESS);
                        mHandler.sendMessageDelayed(newMsg, 1000);
                    } else {
                        // At or past the end with a known duration, 100 is reported and the loop
                        // ends; with duration 0, before it is known, the loop keeps polling every
                        // second.
                        if (duration != 0) {
                            audioPlayCallback.onRunning(mMediaPlayer,100);
                        } else {
                            newMsg = obtainMessage(MSG_TYPE_PROGRESS);
                            mHandler.sendMessageDelayed(newMsg, 1000);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 准备播放 回调
     */
    private PLMediaPlayer.OnPreparedListener onPreparedListener=new PLMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(PLMediaPlayer plMediaPlayer) {
            Log.d("GJ","onPrepared -----");
            // Hands the duration to the caller, who must call start because the options turn
            // auto-start off.
            audioPlayCallback.onPrepare(plMediaPlayer.getDuration());
        }
    };

    /**
     * 错误回调
     */
    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            // Turns player error codes into readable messages for the callback; codes not listed
            // give "unknown error !". prepare also sends -2 when the data source is rejected.
            switch (errorCode) {
                case -2:
                    audioPlayCallback.onError(errorCode, "Invalid URL !");
                    break;
                case -111:
                    audioPlayCallback.onError(errorCode, "Connection refused !");
                    break;
                case -110:
                    audioPlayCallback.onError(errorCode, "Connection timeout !");
                    break;
                case -541478725:
                    audioPlayCallback.onError(errorCode, "Empty playlist !");
                    break;
                case -11:
                    audioPlayCallback.onError(errorCode, "Stream disconnected !");
                    break;
                case -5:
                    audioPlayCallback.onError(errorCode, "Network IO Error !");
                    break;
                case -825242872:
                    audioPlayCallback.onError(errorCode, "Unauthorized Error !");
                    break;
                case -2001:
                    audioPlayCallback.onError(errorCode, "Prepare timeout !");
                    break;
                case -2002:
                    audioPlayCallback.onError(errorCode, "Read frame timeout !");
                    break;
                case -875574520:
                    audioPlayCallback.onError(errorCode, "404 resource not found !");
                    break;
                default:
                    audioPlayCallback.onError(errorCode, "unknown error !");
                    break;
            }
            // Returning true tells the player the error has been handled.
            return true;
        }
    };

    /**
     * 缓冲 回调
     */
    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        // Buffering percentages are ignored.
        @Override
        public void onBufferingUpdate(PLMediaPlayer mp, int percent) {
        }
    };

    /**
     * 完成回调
     */
    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer mp) {
            Log.d("GJ","mOnCompletionListener---");
            // A final 100 goes out before onComplete so the bar reaches the end even when the last
            // tick reported less.
            audioPlayCallback.onRunning(mMediaPlayer,100);
            audioPlayCallback.onComplete(mMediaPlayer.getDuration());
            isComplete=true;
            // Stops the loop so no tick runs after completion.
            mHandler.removeMessages(MSG_TYPE_PROGRESS);
        }
    };

    /**
     * During playback onRunning gets a percentage below 100, and 100 once the end is reached.
     */
    public interface IAudioPlayCallback {
        public void onPrepare(long duration);

        public void onRunning(PLMediaPlayer mMediaPlayer,int progress);

        public void onSeekComplete();

        public void onComplete(long duration);

        public void onError(int errorCode, String msg);

    }


}
