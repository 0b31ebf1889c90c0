// Stand-in for the Vitamio video player library's MediaPlayer (not available): a plain stand-in
// around the platform's android.media.MediaPlayer.
package io.vov.vitamio;

import android.os.Build;

/** The player handed to {@link OnPreparedListener} by {@link io.vov.vitamio.widget.VideoView}. */
public class MediaPlayer {
    private final android.media.MediaPlayer player;

    public MediaPlayer(android.media.MediaPlayer player) {
        this.player = player;
    }

    /** Takes effect while playing, on API 23 and later; the platform plays at normal speed otherwise. */
    public void setPlaybackSpeed(float speed) {
        if (Build.VERSION.SDK_INT >= 23 && player.isPlaying()) {
            player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
        }
    }

    /** The platform player buffers on its own and has no such setting: this does nothing. */
    public void setBufferSize(long bufferSize) {
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }
}
