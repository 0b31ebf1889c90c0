/*
 * Robolectric tests drive StudyTestActivity through a listening set: they download each question's
 * audio into the shared Download directory, play it through ShadowMediaPlayer, and report an audio
 * file that cannot be fetched. playThrough clicks start, then advances the main looper until the
 * third play icon shows the played state, and checks every icon. Each test that records media
 * sources sets the static ShadowMediaPlayer provider after Practice.start, because start installs
 * its own default provider.
 */
package com.ixrotra.practice;

import static com.ixrotra.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixrotra.R;
import com.ixrotra.activitys.StudyTestActivity;
import com.ixrotra.bean.YueLiFree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ListeningTest {

    /** Plays the current question: the lead-in (its icon {@code lead}) and the recording three times, the icons following. */
    private static void playThrough(StudyTestActivity test, int lead) {
        // The start click begins the lead-in, and the start button stays disabled while the
        // question plays.
        test.findViewById(R.id.study_test_start).performClick();
        assertEquals(lead, Practice.background(test.findViewById(R.id.study_test_biaozhun_img)));
        assertFalse(test.findViewById(R.id.study_test_start).isEnabled());
        // The loop is bounded to 20 idles of 150 ms, which is 3 s of looper time. A playback that
        // never reaches the third icon therefore fails on the asserts below instead of looping
        // forever.
        for (int i = 0; i < 20 && Practice.background(test.findViewById(R.id.study_test_play_img3)) != R.mipmap.lianerting; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        }
        for (String img : new String[]{"study_test_play_img1", "study_test_play_img2", "study_test_play_img3"}) {
            assertEquals(R.mipmap.lianerting, Practice.background(Practice.view(test, img)));
        }
        assertEquals(R.mipmap.lianernor, Practice.background(test.findViewById(R.id.study_test_biaozhun_img)));
    }

    /**
     * A listening set downloads each question's audio into Download, then plays it after its lead-in (NEEDBZY "0" and "1");
     * the user's own files there stay.
     */
    @Test
    public void audioIsDownloadedThenPlayedThreeTimes() throws Exception {
        // This must run before the provider below is set, since Practice.start replaces the media
        // info provider with one that records nothing.
        Practice.start("");
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        File mine = new File(dir, "歌曲.mp3");
        dir.mkdirs();
        java.nio.file.Files.write(mine.toPath(), new byte[]{1, 2, 3});
        List<DataSource> played = new ArrayList<>();
        // Every data source a player is prepared with is recorded, so the test can check which
        // downloaded file was played. Each source reports a length of 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        List<ShadowMediaPlayer> players = new ArrayList<>(); // the recording's, then the lead-in's
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Intent intent = new Intent().putExtra("pacId", "2").putExtra("studyTestType", "1").putExtra("pacName", "练耳入门")
                .putExtra("flag", "1").putExtra("type", "lianer");
        StudyTestActivity test = Robolectric.buildActivity(StudyTestActivity.class, intent).setup().get();
        // The latest dialog right after setup is the loading dialog, and it hides once the
        // downloads are done.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(3, mine.length());
        // Each question's file is named by its position in the set, so the first two questions
        // give 0.mp3 and 1.mp3.
        assertEquals(8044, new File(dir, "0.mp3").length());
        assertEquals(8044, new File(dir, "1.mp3").length());
        assertEquals(View.VISIBLE, test.findViewById(R.id.study_test_play_linearlay).getVisibility());
        assertEquals("标准音", ((TextView) test.findViewById(R.id.study_test_play_type)).getText().toString());
        playThrough(test, R.mipmap.lianerlv);
        assertTrue(played.contains(DataSource.toDataSource(new File(dir, "0.mp3").getAbsolutePath())));

        List<JsonObject> questions = Practice.questions("p2-1");
        // In practice mode with pick "1", only option 1 is clicked before next, which moves on to
        // the second question.
        Practice.answer(test, questions.get(0), "1", true);
        // Index 1 is the lead-in's player, following the creation order noted on the players list.
        players.get(1).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT); // no start before prepared
        playThrough(test, R.mipmap.lianernor); // NEEDBZY "1": the recording is its own lead-in
        assertTrue(played.contains(DataSource.toDataSource(new File(dir, "1.mp3").getAbsolutePath())));
    }

    /** An audio file that can't be fetched is reported, and the loading dialog stays. */
    @Test
    public void failedDownloadIsReported() {
        // Logged out. The returned server is used to build absolute URLs that point at paths it
        // does not serve.
        StubServer server = Practice.start("");
        ArrayList<YueLiFree> data = new ArrayList<>();
        ArrayList<String> answers = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            YueLiFree q = Practice.plainQuestion();
            q.setTitle_theme_annex_url(server.absolute("/media/missing" + i + ".wav"));
            data.add(q);
            answers.add("1");
        }
        // Flag "3" hands the activity ready-made question beans and answers, as a review does. The
        // audio URLs therefore come from these beans and not from the catalogue.
        Intent intent = new Intent().putExtra("flag", "3").putExtra("checkwhich", "0").putExtra("musicType", "lianer")
                .putExtra("data", data).putExtra("ans", answers);
        Robolectric.buildActivity(StudyTestActivity.class, intent).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The test waits for the failure toast, then checks that the loading dialog was never
        // dismissed.
        waitFor(() -> "获取音频失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(loading.isShowing());
    }
}
