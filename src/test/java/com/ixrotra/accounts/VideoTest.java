/*
 * Robolectric tests of the two video screens: each plays the URL it gets in the "url" extra and
 * closes on back or, for the question video, when playback completes. The shadow VideoView records
 * the path, URI and state, so no media is fetched.
 */
package com.ixrotra.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.VideoView;

import com.ixrotra.R;
import com.ixrotra.activitys.VideoActivity;
import com.ixrotra.activitys.VideoQuestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Never fetched; the shadow video view only records it.
     */
    private static final String URL = "http://127.0.0.1/media/video.mp4";

    @Test
    public void videoPlaysTheUrlUnderATintedBarAndBackCloses() {
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("url", URL)).setup().get();
        // This screen passes the URL as a path, unlike the question screen, which uses a URI.
        assertEquals(URL, shadowOf((VideoView) video.findViewById(R.id.vitamio_video)).getVideoPath());
        // The status bar is made translucent, so the flag bit is not zero.
        assertNotEquals(0, video.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Back needs both down and up events for the activity to handle it and finish.
        video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(video.isFinishing());
    }

    @Test
    public void videoQuestionPlaysTheUrlAndClosesWhenDone() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoQuestionActivity.class).putExtra("url", URL);
        VideoQuestionActivity video = Robolectric.buildActivity(VideoQuestionActivity.class, intent).setup().get();
        VideoView view = video.findViewById(R.id.videoVideo);
        assertEquals(URL, shadowOf(view).getVideoURIString());
        // START means the screen called start() on the view during setup.
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        assertFalse(video.isFinishing());
        // Firing the completion listener stands for the end of playback and closes the screen.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertTrue(video.isFinishing());

        // A fresh instance, since the first one is already finishing, to test the back button.
        video = Robolectric.buildActivity(VideoQuestionActivity.class, intent).setup().get();
        video.findViewById(R.id.back_VideoQuestionActivity).performClick();
        assertTrue(video.isFinishing());
    }
}
