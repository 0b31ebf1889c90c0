/*
 * Robolectric tests for the ask-and-answer screen, with pictures, voice and video. Each test opens
 * the screen through an intent, with the login id stored first in the "config" preferences. It
 * fills the text box and hands files back through the picker buttons as activity results. It then
 * taps save and checks the stub server's stored question or answer, the latest toast and the
 * screen's state. setUp gives every test a stub server, a new asker and mounted external storage,
 * and the file helper writes into that storage.
 */
package com.ixrotra.qa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.ixrotra.R;
import com.ixrotra.TestSupport;
import com.ixrotra.activitys.EditQuestionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import server.QaPaths;
import server.StubServer;
import server.User;

/** Asking and answering (EditQuestionActivity), with pictures, voice and video. */
@RunWith(RobolectricTestRunner.class)
public class EditQuestionActivityTest {

    private StubServer server;
    private User me;
    private EditQuestionActivity activity;

    @Before
    public void setUp() {
        // Each test gets its StubServer from TestSupport.server() and a new asker made straight in
        // that server's store.
        server = TestSupport.server();
        me = Qa.user(server, "提问者");
        // The helper file() writes under the external storage directory, so storage must read as
        // mounted before any test creates a file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void asksWithTextPictureVoiceAndVideoAndTheServerServesTheFiles() throws Exception {
        open(me.use_id, null);
        type("这段旋律是什么调？");
        File picture = file("pic.png", png(60, 40));
        pick(R.id.photo_EditQuestionActivity, Uri.fromFile(picture));
        File voice = file("voice.m4a", new byte[]{1, 2, 3, 4});
        // The shadow player needs this duration, keyed by the same data source the picked Uri
        // resolves to, before the pick. 75400 ms is 75 whole seconds, which shows as 1′15″ and
        // ends the stored audio URL with +75.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.getApplicationContext(), Uri.fromFile(voice)),
                new ShadowMediaPlayer.MediaInfo(75400, 0));
        pick(R.id.voice_EditQuestionActivity, Uri.fromFile(voice));
        assertEquals("1′15″", ((android.widget.TextView) activity.findViewById(R.id.duration_voice)).getText().toString());
        File video = file("clip.mp4", new byte[]{5, 6, 7});
        // Width, height, a 2000 ms duration and a frame at 1,000,000 µs (1 s, mid-clip) are
        // registered for the clip's path, so the retriever has answers when the screen reads the
        // video.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        pick(R.id.video_EditQuestionActivity, Uri.fromFile(video));
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.video_question_EditQuestionActivity).getVisibility());

        activity.findViewById(R.id.save_EditQuestionActivity).performClick();
        // A successful save finishes the activity, so the test waits on isFinishing rather than on
        // a fixed delay.
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Questions are appended to the store in order, so the last entry is the one just saved.
        QaPaths.Question q = server.store.questions.get(server.store.questions.size() - 1);
        assertEquals(me.use_id, q.uid);
        assertEquals("这段旋律是什么调？", q.content);
        assertEquals(1, q.pic_urls.size());
        assertTrue(q.audio_urls.get(0).endsWith("+75"));
        // Strips the +75 duration suffix to get the plain file URL, then fetches it from the stub
        // server and compares it byte for byte with the recorded file.
        assertArrayEquals(Files.readAllBytes(voice.toPath()), fetch(q.audio_urls.get(0).replaceAll("\\+75$", "")));
        assertArrayEquals(Files.readAllBytes(video.toPath()), fetch(q.video_urls.get(0)));
        // The first video URL serves the clip's own bytes, and the question holds two video URLs
        // in all.
        assertEquals(2, q.video_urls.size());
    }

    @Test
    public void answersTheQuestionItIsOpenedFor() {
        // The question belongs to store user "1". Opening the screen with its qus_id makes save
        // post an answer instead of a new question.
        QaPaths.Question q = Qa.ask(server, server.store.user("1"), "谁能回答？");
        open(me.use_id, q.qus_id);
        type("我来回答");
        activity.findViewById(R.id.save_EditQuestionActivity).performClick();
        // The upload runs off the main thread, so the test waits until the server's answer list
        // fills.
        TestSupport.waitFor(() -> !q.answers.isEmpty());
        assertEquals("我来回答", q.answers.get(0).content);
        assertEquals("提问者", q.answers.get(0).user_name);
        // One answer gives a badge count of "1".
        assertEquals("1", q.badgeValue);
    }

    @Test
    public void keepsNinePicturesAtMost() throws IOException {
        open(me.use_id, null);
        GridView grid = activity.findViewById(R.id.picture_question_EditQuestionActivity);
        Uri picture = Uri.fromFile(file("pic.jpg", png(30, 30)));
        // Ten picks of the same picture: the tenth is refused, the grid keeps 9, a toast names the
        // limit and both the camera and gallery buttons turn disabled.
        for (int i = 0; i < 10; i++) {
            pick(R.id.photo_EditQuestionActivity, picture);
        }
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals("最多只能上传9张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.camera_EditQuestionActivity).isEnabled());
        assertFalse(activity.findViewById(R.id.photo_EditQuestionActivity).isEnabled());
    }

    @Test
    public void anAudioFilePickedFromTheGalleryIsNoVideo() throws IOException {
        open(me.use_id, null);
        // An .m4a handed back through the gallery button must not be taken for a video, so the
        // video view stays hidden.
        pick(R.id.photo_EditQuestionActivity, Uri.fromFile(file("song.m4a", new byte[]{1, 2, 3})));
        assertFalse(activity.findViewById(R.id.video_question_EditQuestionActivity).isShown());
    }

    @Test
    public void aFailedUploadSaysSoAndStays() {
        // A null uid removes use_id from the preferences, so the save runs logged out and the
        // server rejects it.
        open(null, null);
        type("没有登录");
        activity.findViewById(R.id.save_EditQuestionActivity).performClick();
        TestSupport.waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // After a failure the activity stays open and save is enabled again, so the user can
        // retry.
        assertTrue(activity.findViewById(R.id.save_EditQuestionActivity).isEnabled());
    }

    /** Opens the screen as the app does, for the user {@code uid} (null: logged out). */
    private void open(String uid, Integer qusId) {
        Context context = RuntimeEnvironment.getApplication();
        // A null value in SharedPreferences.Editor.putString removes the key. commit() writes
        // synchronously, so the value is in place before the activity reads it during setup.
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("use_id", uid).commit();
        Intent intent = new Intent(context, EditQuestionActivity.class);
        if (qusId != null) {
            // qus_id is present only when answering; without it the screen asks a new question.
            intent.putExtra("qus_id", qusId);
        }
        // setup() drives the activity through create, start and resume, so its views and listeners
        // exist on return.
        activity = Robolectric.buildActivity(EditQuestionActivity.class, intent).setup().get();
    }

    private void type(String text) {
        ((EditText) activity.findViewById(R.id.editTex_EditQuestionActivity)).setText(text);
    }

    /** Taps a button and hands back {@code uri} as the gallery, recorder or camera would. */
    private void pick(int button, Uri uri) {
        activity.findViewById(button).performClick();
        // The click starts a picker intent that the shadow records. receiveResult hands RESULT_OK
        // and the Uri back for that same intent, as the real gallery, recorder or camera would.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(uri));
    }

    private static File file(String name, byte[] bytes) throws IOException {
        // Files sit in the storage root, and the same name overwrites an earlier file.
        File f = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    private static byte[] png(int w, int h) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Produces real PNG bytes of the given size. The quality argument of 100 has no effect for
        // PNG, which is lossless.
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static byte[] fetch(String url) throws IOException {
        // Reads the whole response body and closes the stream, even when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
