/*
 * Plays a video from the "url" extra with the platform VideoView and MediaController. Playback
 * starts at once, and the screen closes when it ends. The back button also finishes, and key
 * events pass through KeyEventHandler first.
 */
package com.ixrotra.activitys;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.gv.ixrotra.handler.KeyEventHandler;
import com.ixrotra.R;

public class  VideoQuestionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_question);

        findViewById(R.id.back_VideoQuestionActivity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //接受传来的url
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // 得到VideoView控件
        VideoView videoView = (VideoView) findViewById(R.id.videoVideo);

        // The controller is wired both ways below: the view is given the controller, and the
        // controller is pointed at the view as its player.
        MediaController mc = new MediaController(this);

        // Uri.parse throws on a null string, so the "url" extra must be present.
        videoView.setVideoURI(Uri.parse(url));

        // 监听视频播放完毕的事件
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {

                // 播放完成
                finish();
            }
        });

        // 设置控制器
        videoView.setMediaController(mc);

        // 与MediaController进行关联
        mc.setMediaPlayer(videoView);

        // 获取焦点
        videoView.requestFocus();

        // 开始播放
        videoView.start();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Called for every key event, key-down and key-up alike, with this activity, null and 6.
        KeyEventHandler.handle(this, null, 6);

        // The event then goes on to super, so default key handling, including back, runs here.
        return super.dispatchKeyEvent(event);
    }
}
