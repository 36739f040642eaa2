// Stand-in for PLDroidPlayer's com.pili.pldroid.player.widget.PLVideoView: a FrameLayout with a SurfaceView that plays
// through the stand-in PLMediaPlayer, shows the buffering indicator while preparing, and drives an IMediaController.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;

import java.io.IOException;

public class PLVideoView extends FrameLayout implements IMediaController.MediaPlayerControl, SurfaceHolder.Callback {
    private SurfaceHolder surfaceHolder;
    private AVOptions options;
    private PLMediaPlayer player;
    private boolean prepared;
    private boolean startWhenPrepared;
    private float leftVolume = 1f, rightVolume = 1f;
    private View bufferingIndicator;
    private IMediaController controller;
    private PLMediaPlayer.OnPreparedListener onPrepared;
    private PLMediaPlayer.OnCompletionListener onCompletion;
    private PLMediaPlayer.OnSeekCompleteListener onSeekComplete;
    private PLMediaPlayer.OnErrorListener onError;

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnSeekCompleteListener(PLMediaPlayer.OnSeekCompleteListener l) {
        onSeekComplete = l;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener l) {
        onError = l;
    }

    /** The surface always fills the view, which is ratio 2 (ASPECT_RATIO_PAVED_PARENT), the only one the app sets. */
    public void setDisplayAspectRatio(int ratio) {
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    public void setMediaController(IMediaController controller) {
        this.controller = controller;
        controller.setMediaPlayer(this);
    }

    public void setVideoPath(String path) {
        stopPlayback();
        final PLMediaPlayer p = new PLMediaPlayer(getContext(), options);
        player = p;
        player.setVolume(leftVolume, rightVolume);
        player.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            public void onPrepared(PLMediaPlayer mp) {
                prepared = true;
                showBuffering(false);
                if (onPrepared != null) {
                    onPrepared.onPrepared(mp);
                }
                if (startWhenPrepared || mp.isPlaying()) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(onCompletion);
        player.setOnSeekCompleteListener(onSeekComplete);
        player.setOnErrorListener(onError);
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
        showBuffering(true);
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (final Exception e) {
            post(new Runnable() {
                public void run() {
                    showBuffering(false);
                    if (onError != null) {
                        onError.onError(p, e instanceof IOException ? -5 : -2);
                    }
                }
            });
        }
    }

    private void showBuffering(boolean show) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void start() {
        if (player == null) {
            return;
        }
        if (!prepared) {
            startWhenPrepared = true;
            return;
        }
        startWhenPrepared = false;
        player.start();
        if (controller != null) {
            controller.show();
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (prepared) {
            player.pause();
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        startWhenPrepared = false;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void seekTo(long pos) {
        if (prepared) {
            player.seekTo(pos);
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
