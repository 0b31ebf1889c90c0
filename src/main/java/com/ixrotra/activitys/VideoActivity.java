/*
 * Full-screen Vitamio player. onCreate removes the title and, on API 19 and up, makes the status
 * bar translucent; it then tints the bar from the resources and plays the URL passed as the "url"
 * extra. Every key event is first handed to KeyEventHandler before normal dispatch.
 */
package com.ixrotra.activitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.gv.ixrotra.handler.KeyEventHandler;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.ixrotra.R;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class VideoActivity extends Activity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Vitamio.isInitialized(getApplicationContext());
        setContentView(R.layout.activity_video);

        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices skip it and only the tint
        // manager runs.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.toumingstatusbar_bg);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        playVideo(url);

    }


    /**
     * 设置半透明状态栏
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // When on is true the flag is set by OR; otherwise it is cleared by AND with its
        // complement. Either way the window's other flags are left untouched.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed params take effect only once they are written back with setAttributes.
        win.setAttributes(winParams);
    }


    /**
     * 播放视频
     */
    private void playVideo(String url) {
        videoView = (VideoView) findViewById(R.id.vitamio_video);
        videoView.setVideoPath(url);
        videoView.setMediaController(new MediaController(this));
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once the player is prepared, playback speed is set to the normal 1.0 and the
                // buffer size to 1024.
                mp.setPlaybackSpeed(1.0f);
                mp.setBufferSize(1024);
            }
        });
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The handler gets this activity, null and 6 on every key event, key-down and key-up
        // alike.
        KeyEventHandler.handle(this, null, 6);

        // The event then goes on to super, so keys, including back, get their default handling.
        return super.dispatchKeyEvent(event);
    }
}
