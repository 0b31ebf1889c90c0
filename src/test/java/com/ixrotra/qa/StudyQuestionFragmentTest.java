/*
 * Robolectric tests for the asker's own questions on the study tab's 问答 page. show hosts a
 * StudyFragment in a bare FragmentActivity, with App.user_id set to the asker. It taps the 问答 tab
 * and waits for the expected row count, keeping the controller, activity and list in fields for
 * the row helpers. Each test builds data straight in the stub server's store and checks rows,
 * opened screens, the badge, deletion, a failed refresh, voice playback and paging by pull.
 * tearDown pauses the controller that show creates, so every test must call show.
 */
package com.ixrotra.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrotra.R;
import com.ixrotra.TestSupport;
import com.ixrotra.activitys.EditQuestionActivity;
import com.ixrotra.activitys.OneQuestionAllAnwserActivity;
import com.ixrotra.activitys.PicDetail_QuesAndAnwser;
import com.ixrotra.activitys.VideoActivity;
import com.ixrotra.appliaciton.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import fragments.StudyFragment;
import server.QaPaths;
import server.StubServer;
import server.User;

/** The user's questions on the study tab's 问答 page (StudyQuestionFragment, MyQuestionAdapter, MyQuestion_ItemAdapter). */
@RunWith(RobolectricTestRunner.class)
public class StudyQuestionFragmentTest {

    private StubServer server;
    private User me;
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private PullToRefreshListView pull;

    @Before
    public void setUp() {
        server = TestSupport.server();
        me = Qa.user(server, "提问者");
    }

    /** Pausing stops the timed refresh, which would otherwise outlive the test. */
    @After
    public void tearDown() {
        // Relies on show having set controller, which every test here does.
        controller.pause();
    }

    @Test
    public void listsMyQuestionsWithTheirAnswers() {
        QaPaths.Question q = Qa.ask(server, me, "什么是属七和弦？");
        Qa.answer(server, q, server.store.user("2"), "大三和弦加小七度。");
        // A question by another user must not appear, so show waits for a single row.
        Qa.ask(server, server.store.user("2"), "别人的问题");
        show(1);
        View row = row(0);
        assertEquals("什么是属七和弦？", text(row, R.id.text_question_quesAndAnwser));
        assertEquals("提问者", text(row, R.id.username_quesAndAnwser));
        // Each question row nests a ListView of its answers, and its first entry is the answer
        // made above.
        View answer = ((ListView) row.findViewById(R.id.listview)).getAdapter().getView(0, null, null);
        // The answer line names both sides: the answerer, store user "2" shown as 用户0002, and the
        // asker.
        assertEquals("用户0002", text(answer, R.id.username1_Item_listView));
        assertEquals("提问者", text(answer, R.id.username2_Item_listView));
        assertEquals("大三和弦加小七度。", text(answer, R.id.text_question_Item_listView));
    }

    @Test
    public void tapsOpenTheScreensOfARow() {
        QaPaths.Question q = Qa.ask(server, me, "看图");
        q.pic_urls.add(server.absolute("/media/picture.png"));
        q.pic_urls.add(server.absolute("/media/head.png"));
        q.video_urls.add(server.absolute("/media/video.mp4"));
        q.video_urls.add(server.absolute("/media/picture.png"));
        show(1);
        View row = row(0);
        GridView pictures = row.findViewById(R.id.picture_question_quesAndAnwser);
        // Taps the second picture (position 1). The viewer gets the whole picture list plus that
        // position.
        pictures.performItemClick(null, 1, 1);
        Intent intent = started(PicDetail_QuesAndAnwser.class);
        assertEquals(q.pic_urls, intent.getStringArrayListExtra("picList"));
        // The fallback is 0, so a missing position extra fails against the expected 1.
        assertEquals(1, intent.getIntExtra("position", 0));
        row.findViewById(R.id.video_question_quesAndAnwser).performClick();
        // The video view opens VideoActivity with the first video URL only.
        assertEquals(q.video_urls.get(0), started(VideoActivity.class).getStringExtra("url"));
        row.findViewById(R.id.button_quesAndAnwser).performClick();
        assertEquals(q.qus_id, started(EditQuestionActivity.class).getIntExtra("qus_id", -1));
        row.findViewById(R.id.layout_questionItem).performClick();
        assertEquals(q.qus_id, started(OneQuestionAllAnwserActivity.class).getIntExtra("qus_id", -1));
        activity.findViewById(R.id.add_studyQuestion).performClick();
        // The add button opens the editor with no qus_id, so it asks a new question.
        assertFalse(started(EditQuestionActivity.class).hasExtra("qus_id"));
    }

    @Test
    public void badgeTapMarksTheAnswersRead() {
        QaPaths.Question q = Qa.ask(server, me, "有新回答");
        Qa.answer(server, q, server.store.user("2"), "回答一");
        Qa.answer(server, q, server.store.user("1"), "回答二");
        show(1);
        View row = row(0);
        TextView badge = row.findViewById(R.id.return_message_textview);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge shows the server's badgeValue, "2" after two answers.
        assertEquals("2", badge.getText().toString());
        row.findViewById(R.id.return_message_layout).performClick();
        // Tapping the badge resets the server's count to "0"; the test waits because the request
        // is asynchronous.
        TestSupport.waitFor(() -> "0".equals(q.badgeValue));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheQuestion() {
        Qa.ask(server, me, "留下");
        QaPaths.Question q = Qa.ask(server, me, "删掉");
        // Rows run newest first, so row 0 is the later question 删掉.
        show(2);
        row(0).findViewById(R.id.delete_study).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.negativebutton_dialog_doublebutton).performClick();
        // The negative button only closes the dialog; the question stays on the server.
        assertTrue(server.store.questions.contains(q));
        row(0).findViewById(R.id.delete_study).performClick();
        dialog.findViewById(R.id.positivebutton_dialog_doublebutton).performClick();
        // After the positive button the list shrinks to one row, and only 留下 remains.
        TestSupport.waitFor(() -> adapter().getCount() == 1);
        assertFalse(server.store.questions.contains(q));
        assertEquals("留下", text(row(0), R.id.text_question_quesAndAnwser));
    }

    @Test
    public void deleteRemovesOnlyTheRowTheServerDeleted() throws java.io.IOException {
        for (String content : new String[]{"一", "二", "三", "四"}) {
            Qa.ask(server, me, content);
        }
        // Rows run newest first: 四, 三, 二, 一.
        show(4);
        row(0).findViewById(R.id.delete_study).performClick();
        View confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.positivebutton_dialog_doublebutton);
        // deleteQuestion answers with status "01" and message 删除失败. The screen toasts that message
        // and keeps all four rows.
        TestSupport.faulty("/answer_question/deleteQuestion", "{\"status\":\"01\",\"msg\":\"删除失败\"}");
        try {
            confirm.performClick();
            TestSupport.waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Calls TestSupport.server() again even when the wait fails, before the next deletes.
            TestSupport.server();
        }
        assertEquals(4, adapter().getCount());
        // Counts toasts so far, then expects three more: one for each of the three confirm taps
        // below.
        int toasts = ShadowToast.shownToastCount();
        row(0).findViewById(R.id.delete_study).performClick();
        confirm.performClick();
        // Confirm is tapped twice for row 0 (四), and then row 2 is deleted. Two rows go in all,
        // leaving 三 and 一, so the repeated confirm removes no second row.
        confirm.performClick();
        row(2).findViewById(R.id.delete_study).performClick();
        confirm.performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == toasts + 3);
        assertEquals(2, adapter().getCount());
        assertEquals("三", content(0));
        assertEquals("一", content(1));
    }

    @Test
    public void aFailedRefreshSaysSoAndEnds() {
        Qa.ask(server, me, "问题");
        show(1);
        // pullUnreachable waits for the error toast and the end of the refresh itself.
        Qa.pullUnreachable(pull);
    }

    @Test
    public void voicePlaysThroughTheSharedPlayerWithItsAnimation() {
        QaPaths.Question q = Qa.ask(server, me, "听这段");
        String url = server.absolute("/media/tone.wav");
        // The +75 suffix gives the shown duration in seconds, 1′15″, apart from the real 500 ms
        // clip.
        q.audio_urls.add(url + "+75");
        // The shadow player's info is keyed by the URL without the suffix, so the suffix is
        // stripped before playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(500, 0));
        show(1);
        View row = row(0);
        assertEquals("1′15″", text(row, R.id.duration_voice));
        row.findViewById(R.id.audio_question_quesAndAnwser).performClick();
        ImageView voice = row.findViewById(R.id.voice_quesAndAnwser);
        // Tapping the voice row starts playback and its frame animation.
        assertTrue(((AnimationDrawable) voice.getDrawable()).isRunning());
        // Advances the main looper 1 s, past the 500 ms clip. On completion the icon stops being
        // an animation.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(voice.getDrawable() instanceof AnimationDrawable);
    }

    @Test
    public void pullsMergeNewerQuestionsAboveAndOlderBelow() {
        for (int i = 1; i <= 12; i++) {
            Qa.ask(server, me, "问题" + i);
        }
        // The first page holds ten questions, newest first: 问题12 down to 问题3.
        show(10);
        assertEquals("问题12", content(0));
        assertEquals("问题3", content(9));
        Qa.ask(server, me, "问题13");
        Qa.pull(pull, true);
        // Pulling down brings 问题13 in above, making 11 rows.
        TestSupport.waitFor(() -> adapter().getCount() == 11);
        assertEquals("问题13", content(0));
        Qa.pull(pull, false);
        // Pulling up loads the two older questions below, making 13 rows from 问题13 down to 问题1.
        TestSupport.waitFor(() -> adapter().getCount() == 13);
        assertEquals("问题12", content(1));
        assertEquals("问题1", content(12));
    }

    /** Opens the study tab's 问答 page (StudyFragment) and waits for {@code rows} questions. */
    private void show(int rows) {
        // Set before the fragment is created, so its requests ask for this user's questions.
        App.user_id = me.use_id;
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new StudyFragment()).commit();
        // Runs the add at once, so the fragment's views exist before the tab is tapped.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.findViewById(R.id.question_studyFragment).performClick();
        // The 问答 list appears only after the tab tap has taken effect, so the test waits for it
        // before keeping a reference.
        TestSupport.waitFor(() -> activity.findViewById(R.id.listView_studyQuestion) != null);
        pull = activity.findViewById(R.id.listView_studyQuestion);
        TestSupport.waitFor(() -> adapter().getCount() == rows);
    }

    private ListAdapter adapter() {
        // Unwraps the pull-to-refresh list's HeaderViewListAdapter, so positions start at the
        // first question.
        return ((HeaderViewListAdapter) pull.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    private View row(int position) {
        // Builds a fresh row with no convertView, so click listeners belong to that row.
        return adapter().getView(position, null, pull.getRefreshableView());
    }

    private String content(int position) {
        return text(row(position), R.id.text_question_quesAndAnwser);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent started(Class<?> screen) {
        // getNextStartedActivity consumes the intent it returns, so successive calls check started
        // screens in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
