// Stand-in for PLDroidPlayer's com.pili.pldroid.player.IMediaController: the controller a PLVideoView drives.
package com.pili.pldroid.player;

public interface IMediaController {
    void setMediaPlayer(MediaPlayerControl player);

    /** Called by the player when playback starts. */
    void show();

    interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();
    }
}
