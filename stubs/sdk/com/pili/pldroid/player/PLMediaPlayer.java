// Stand-in for PLDroidPlayer's com.pili.pldroid.player.PLMediaPlayer (1.x API): hands on to android.media.MediaPlayer,
// whose events reach the listeners with PLDroidPlayer's error codes.
package com.pili.pldroid.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

public class PLMediaPlayer {
    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(PLMediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer mp, int percent);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    private final MediaPlayer mp = new MediaPlayer();
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnSeekCompleteListener onSeekComplete;
    private OnBufferingUpdateListener onBufferingUpdate;
    private OnErrorListener onError;

    public PLMediaPlayer(Context context, AVOptions options) {
        final boolean startOnPrepared = options == null || options.getInteger(AVOptions.KEY_START_ON_PREPARED, 1) == 1;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer m) {
                if (startOnPrepared) {
                    mp.start();
                }
                if (onPrepared != null) {
                    onPrepared.onPrepared(PLMediaPlayer.this);
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer m) {
                if (onCompletion != null) {
                    onCompletion.onCompletion(PLMediaPlayer.this);
                }
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            public void onSeekComplete(MediaPlayer m) {
                if (onSeekComplete != null) {
                    onSeekComplete.onSeekComplete(PLMediaPlayer.this);
                }
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(MediaPlayer m, int percent) {
                if (onBufferingUpdate != null) {
                    onBufferingUpdate.onBufferingUpdate(PLMediaPlayer.this, percent);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer m, int what, int extra) {
                return onError != null && onError.onError(PLMediaPlayer.this, errorCode(what, extra));
            }
        });
    }

    /** android.media.MediaPlayer's error to PLDroidPlayer's code. */
    private static int errorCode(int what, int extra) {
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                return -5; // IO_ERROR
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                return -110; // CONNECTION_TIMEOUT
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                return -2; // INVALID_URI
        }
        return what == MediaPlayer.MEDIA_ERROR_SERVER_DIED ? -11 : -1; // STREAM_DISCONNECTED : unknown
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekComplete = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        onBufferingUpdate = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    public void setWakeMode(Context context, int mode) {
        mp.setWakeMode(context, mode);
    }

    public void setVolume(float left, float right) {
        mp.setVolume(left, right);
    }

    public void setDisplay(SurfaceHolder holder) {
        mp.setDisplay(holder);
    }

    public void setDataSource(String path) throws IOException {
        mp.setDataSource(path);
    }

    public void prepareAsync() {
        mp.prepareAsync();
    }

    public void start() {
        mp.start();
    }

    public void pause() {
        mp.pause();
    }

    public void stop() {
        mp.stop();
    }

    public void reset() {
        mp.reset();
    }

    public void release() {
        mp.release();
    }

    public void seekTo(long msec) {
        mp.seekTo((int) msec);
    }

    public boolean isPlaying() {
        return mp.isPlaying();
    }

    public long getDuration() {
        return Math.max(0, mp.getDuration());
    }

    public long getCurrentPosition() {
        return Math.max(0, mp.getCurrentPosition());
    }
}
