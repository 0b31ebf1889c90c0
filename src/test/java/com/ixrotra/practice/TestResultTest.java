/*
 * Robolectric tests cover theme tests and their results. ComprehensiveActivity lists a course's
 * three themes with grades, StudyTestActivity runs or reviews a test, ResultActivity shows the
 * score and per-question marks, and ComprehenDetailTestActivity loads one theme's questions.
 * scores() logs the user in, opens the theme list and waits for its three rows, and row() builds a
 * fresh row so each check sees the adapter's current data. Scores land in the stub server's shared
 * store, read under its lock, and grades come from those stored scores. The list is therefore
 * restarted, or built anew, after scores are stored.
 */
package com.ixrotra.practice;

import static com.ixrotra.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixrotra.R;
import com.ixrotra.TestSupport;
import com.ixrotra.activitys.ComprehenDetailTestActivity;
import com.ixrotra.activitys.ComprehensiveActivity;
import com.ixrotra.activitys.ResultActivity;
import com.ixrotra.activitys.StudyTestActivity;
import com.ixrotra.bean.YueLiFree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TestResultTest {

    /**
     * The controller is returned rather than the activity, so callers can stop and restart the
     * list around a test.
     */
    private static ActivityController<ComprehensiveActivity> scores(String uid) {
        Practice.start(uid);
        Intent intent = new Intent().putExtra("course_id", "1").putExtra("course_name", "乐理基础课").putExtra("course_type", "1");
        ActivityController<ComprehensiveActivity> controller = Robolectric.buildActivity(ComprehensiveActivity.class, intent).setup();
        ListView list = controller.get().findViewById(R.id.piano_comprehensive_listView);
        // The test waits for exactly three themes, so rows 0 to 2 exist before any row is read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        return controller;
    }

    private static View row(ComprehensiveActivity activity, int i) {
        ListView list = activity.findViewById(R.id.piano_comprehensive_listView);
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * A theme test keeps each answer at its question through going back and submitting later,
     * scores it over five, stores the score (graded on the theme list), reviews and retakes.
     */
    @Test
    public void themeTestScoresReviewsAndRetakes() {
        ActivityController<ComprehensiveActivity> controller = scores("t1");
        StubServer server = TestSupport.server();
        ComprehensiveActivity themes = controller.get();
        // Before any score the first theme shows no grade, and the second theme's test button is
        // disabled.
        assertEquals(View.GONE, row(themes, 0).findViewById(R.id.study_type).getVisibility());
        assertFalse(row(themes, 1).findViewById(R.id.study_comepre_if_test).isEnabled());
        row(themes, 0).findViewById(R.id.study_comepre_if_test).performClick();
        controller.pause().stop();
        StudyTestActivity test = Practice.next(themes, StudyTestActivity.class);
        TextView title = test.findViewById(R.id.study_test_title);
        waitFor(() -> "音符与休止符测试---第1/5题".contentEquals(title.getText()));
        List<JsonObject> questions = Practice.questions("t1001"); // right answers 2, 4, 2, 4, 4
        // In test mode (practice false), only the picked option is clicked, and next is enabled
        // whatever the pick.
        Practice.answer(test, questions.get(0), "2", false);
        Practice.answer(test, questions.get(1), "1", false);
        // The test goes back to question 2 and picks 4 in place of 1. The result then shows D at
        // that question, so the later answer replaces the first.
        test.findViewById(R.id.test_question_lastquestion).performClick();
        Practice.answer(test, questions.get(1), "4", false);
        Practice.answer(test, questions.get(2), "2", false);
        Practice.answer(test, questions.get(3), "1", false);
        Practice.answer(test, questions.get(4), "4", false);
        // "Later" on the finish dialog leaves the test open, so the fifth answer can change from 4
        // to 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.study_finish_later).performClick();
        Practice.answer(test, questions.get(4), "3", false);
        // "Quiet" submits the test, and the result screen is started from it.
        ShadowDialog.getLatestDialog().findViewById(R.id.study_finish_quiet).performClick();

        ResultActivity result = Practice.next(test, ResultActivity.class);
        // The picks 2, 4, 2, 1, 3 are checked against the right answers 2, 4, 2, 4, 4. The first
        // three are right, which gives "3分".
        assertEquals("3分", ((TextView) result.findViewById(R.id.result_finish_score)).getText().toString());
        // Letters A to D stand for options 1 to 4. The first three rows get the right mark and the
        // last two the wrong mark.
        String[] letters = {"B", "D", "B", "A", "C"};
        String[] rows = {"one", "two", "three", "four", "five"};
        for (int i = 0; i < 5; i++) {
            assertEquals(letters[i], ((TextView) Practice.view(result, "result_finish_ans_" + rows[i])).getText().toString());
            assertEquals(i < 3 ? R.mipmap.resultdui : R.mipmap.resultcuo, Practice.background(Practice.view(result, "result_finish_img_" + rows[i])));
        }
        // The score is stored on the server's thread, so the test waits until the newest entry
        // belongs to t1 with score "3".
        waitFor(() -> {
            synchronized (server.store) {
                List<Map<String, String>> stored = server.store.scores;
                return !stored.isEmpty() && stored.get(stored.size() - 1).get("uid").equals("t1") && stored.get(stored.size() - 1).get("test_score").equals("3");
            }
        });

        // review from the third question, then the fourth: right 4, picked 1
        result.findViewById(R.id.result_select_which_three).performClick();
        // The review opens at the third question, where the right option 2 carries the right mark.
        StudyTestActivity review = Practice.next(result, StudyTestActivity.class);
        assertEquals(R.mipmap.bdui, Practice.background(review.findViewById(R.id.five_select_2)));
        // Next moves to the fourth question. The right option 4 and the picked option 1 are each
        // marked, and options are disabled in review.
        review.findViewById(R.id.test_question_nextquestion).performClick();
        assertEquals(R.mipmap.ddui, Practice.background(review.findViewById(R.id.seven_select_4)));
        assertEquals(R.mipmap.acuo, Practice.background(review.findViewById(R.id.seven_select_1)));
        assertFalse(review.findViewById(R.id.seven_select_1).isEnabled());

        result.findViewById(R.id.result_one_more).performClick();
        StudyTestActivity retake = Practice.next(result, StudyTestActivity.class);
        TextView again = retake.findViewById(R.id.study_test_title);
        waitFor(() -> "音符与休止符测试---第1/5题".contentEquals(again.getText()));

        // Restarting the theme list reloads the grades, and the single stored score of 3 shows as
        // "B".
        controller.restart().resume();
        waitFor(() -> "B".contentEquals(((TextView) row(themes, 0).findViewById(R.id.study_type)).getText()));
    }

    /** The grade is the mean of the user's stored scores for the theme, in half-point steps from A+ down to D. */
    @Test
    public void gradesFollowTheStoredScores() throws Exception {
        Practice.start("g1");
        // Each row holds a uid, a score and a theme id. Theme 1001 is the first row and 1003 the
        // third, and no score is stored for the second row's theme.
        String[][] scores = {{"g1", "5", "1001"}, {"g1", "4", "1003"}, {"g1", "3", "1003"}, {"g2", "0", "1001"}, {"g2", "1", "1003"}};
        for (String[] s : scores) {
            // Scores are posted straight to the stub server before the list opens, so the grades
            // are there on its first load.
            TestSupport.post("/test/insertScore.do", "uid", s[0], "test_score", s[1], "test_type", "2", "course_id", "0",
                    "course_type_theme_id", s[2]);
        }
        // g1 has 5 on 1001, giving A+, and the mean of 4 and 3 on 1003 is 3.5, giving B+. g2 has
        // 0, giving D, and 1, giving C-.
        String[][] expected = {{"g1", "A+", "B+"}, {"g2", "D", "C-"}};
        for (String[] e : expected) {
            ComprehensiveActivity themes = scores(e[0]).get();
            assertEquals(e[1], ((TextView) row(themes, 0).findViewById(R.id.study_type)).getText().toString());
            assertEquals(View.GONE, row(themes, 1).findViewById(R.id.study_type).getVisibility());
            assertEquals(e[2], ((TextView) row(themes, 2).findViewById(R.id.study_type)).getText().toString());
            ListView list = themes.findViewById(R.id.piano_comprehensive_listView);
            // Passing row 1's view, whose grade is GONE, as convertView checks that the adapter
            // makes the grade visible again on reuse.
            View reused = list.getAdapter().getView(2, row(themes, 1), list); // row 1's view, its grade hidden
            assertEquals(View.VISIBLE, reused.findViewById(R.id.study_type).getVisibility());
        }
    }

    /** A review steps up to the last question of a test of any length, where next turns to 交卷 and stops. */
    @Test
    public void reviewEndsAtTheTestsLastQuestion() {
        Practice.start("");
        // Lengths 3 and 6 check that the review does not assume a five-question test.
        for (int size : new int[]{3, 6}) {
            ArrayList<YueLiFree> data = new ArrayList<>();
            ArrayList<String> answers = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                data.add(Practice.plainQuestion());
                answers.add("2");
            }
            // With checkwhich "1" the review opens at the second question. It takes size − 2 next
            // clicks to reach the last question: one for 3 questions and four for 6.
            Intent intent = new Intent().putExtra("flag", "3").putExtra("checkwhich", "1")
                    .putExtra("course_type_theme_name", "音程").putExtra("data", data).putExtra("ans", answers);
            StudyTestActivity review = Robolectric.buildActivity(StudyTestActivity.class, intent).setup().get();
            Button next = review.findViewById(R.id.test_question_nextquestion);
            for (int i = 2; i < size; i++) {
                assertTrue(next.isEnabled());
                next.performClick();
            }
            assertEquals("音程测试成绩---第" + size + "/" + size + "题", ((TextView) review.findViewById(R.id.study_test_title)).getText().toString());
            // At the last question, next is disabled and reads 交卷.
            assertFalse(next.isEnabled());
            assertEquals("交卷", next.getText().toString());
        }
    }

    /** The unlaunched detail screen loads a theme's questions into its list. */
    @Test
    public void comprehenDetailTestLoadsTheThemeQuestions() throws Exception {
        Practice.start("d1");
        ComprehenDetailTestActivity detail = Robolectric.buildActivity(ComprehenDetailTestActivity.class,
                new Intent().putExtra("course_type_theme_id", "1003")).setup().get();
        // The private datas field is read by reflection, and the test waits until the asynchronous
        // load has set it.
        java.lang.reflect.Field datas = ComprehenDetailTestActivity.class.getDeclaredField("datas");
        datas.setAccessible(true);
        waitFor(() -> datas.get(detail) != null);
        List<?> list = (List<?>) datas.get(detail);
        assertEquals(5, list.size());
        // The theme's first question is of title type "12".
        assertEquals("12", ((YueLiFree) list.get(0)).getTitle_type());
    }
}
