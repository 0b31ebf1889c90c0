/*
 * Robolectric tests for the screen that shows one question and its answers in a pull-to-refresh
 * list. Questions and answers are made straight in the stub server's store, and the screen is
 * opened with the question's id plus a copy of the question. That copy is the server's JSON parsed
 * into the app's Question_Study bean. The tests cover the question as row 0 and answers below it,
 * a pull-down refresh that picks up a new answer, and the answer button that opens the editor for
 * that question. They also cover a video with no thumbnail and a refresh against an unreachable
 * server.
 */
package com.ixrotra.qa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrotra.R;
import com.ixrotra.TestSupport;
import com.ixrotra.activitys.EditQuestionActivity;
import com.ixrotra.activitys.OneQuestionAllAnwserActivity;
import com.ixrotra.bean.Question_Study;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.QaPaths;
import server.StubServer;
import server.User;

/** One question with all its answers (OneQuestionAllAnwserActivity, OneQuesAllAnwAdapter). */
@RunWith(RobolectricTestRunner.class)
public class OneQuestionAllAnwserActivityTest {

    @Test
    public void showsTheQuestionThenItsAnswersRefreshesAndAnswers() {
        StubServer server = TestSupport.server();
        User asker = Qa.user(server, "提问者");
        QaPaths.Question q = Qa.ask(server, asker, "怎样练习音准？");
        Qa.answer(server, q, server.store.user("2"), "每天唱音阶。");
        OneQuestionAllAnwserActivity activity = open(q);
        PullToRefreshListView pull = activity.findViewById(R.id.listView_oneQuestionAllAnwser);
        // The pull-to-refresh ListView wraps its adapter in a HeaderViewListAdapter. Unwrapping it
        // gives positions that start at the question row rather than at a header.
        ListAdapter rows = rows(pull);
        // Two rows: the question itself at 0 and its single answer at 1.
        TestSupport.waitFor(() -> rows.getCount() == 2);
        assertEquals("提问者", ((TextView) activity.findViewById(R.id.userName_oneQuesAllAnw)).getText().toString());
        assertEquals("怎样练习音准？", text(rows, 0));
        assertEquals("每天唱音阶。", text(rows, 1));

        // The answer is added on the server only, so it can reach the screen only through the
        // refresh.
        Qa.answer(server, q, server.store.user("1"), "跟着钢琴唱。");
        Qa.pull(pull, true);
        // After the pull-down reload there are three rows, with the newest answer last at position
        // 2.
        TestSupport.waitFor(() -> rows.getCount() == 3);
        assertEquals("跟着钢琴唱。", text(rows, 2));

        activity.findViewById(R.id.askClose_TextView).performClick();
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditQuestionActivity.class.getName(), answer.getComponent().getClassName());
        // -1 is the fallback, so a missing qus_id extra fails the check.
        assertEquals(q.qus_id, answer.getIntExtra("qus_id", -1));
    }

    @Test
    public void aVideoWithoutThumbnailStillShows() {
        StubServer server = TestSupport.server();
        QaPaths.Question q = Qa.ask(server, Qa.user(server, "提问者"), "只有视频");
        // Only a video URL is added, with no thumbnail, and the row's video view must still be
        // visible.
        q.video_urls.add(server.absolute("/media/video.mp4"));
        PullToRefreshListView pull = open(q).findViewById(R.id.listView_oneQuestionAllAnwser);
        View row = rows(pull).getView(0, null, pull.getRefreshableView());
        assertEquals(View.VISIBLE, row.findViewById(R.id.video_question_quesAndAnwser).getVisibility());
    }

    @Test
    public void aFailedRefreshSaysSoAndEnds() {
        StubServer server = TestSupport.server();
        PullToRefreshListView pull = (PullToRefreshListView) open(Qa.ask(server, Qa.user(server, "提问者"), "问题"))
                .findViewById(R.id.listView_oneQuestionAllAnwser);
        // pullUnreachable does its own waiting and checking, so no assertion follows here.
        Qa.pullUnreachable(pull);
    }

    private static OneQuestionAllAnwserActivity open(QaPaths.Question q) {
        // The Gson round trip serialises the server's question with StubServer.GSON and parses it
        // into the app's bean, so the extra carries the same fields the server would send.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneQuestionAllAnwserActivity.class)
                .putExtra("qus_id", q.qus_id)
                .putExtra("question", new Gson().fromJson(StubServer.GSON.toJson(q), Question_Study.class));
        return Robolectric.buildActivity(OneQuestionAllAnwserActivity.class, intent).setup().get();
    }

    private static ListAdapter rows(PullToRefreshListView pull) {
        return ((HeaderViewListAdapter) pull.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    private static String text(ListAdapter rows, int position) {
        // A fresh row is built for each call, with no convertView and no parent.
        return ((TextView) rows.getView(position, null, null).findViewById(R.id.text_question_quesAndAnwser))
                .getText().toString();
    }
}
