/*
 * Walks from the main screen through the course center's 练耳 tab into the free ear-training level
 * test. It answers all fourteen questions, checks the score and the course the test offers, then
 * checks that the start button does nothing when no questions arrived. Both tests begin from
 * TestSupport.server. The second changes the question reply or the server address, and its finally
 * block calls TestSupport.server again.
 */
package com.ixrotra.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.ixrotra.Constants;
import com.ixrotra.MainActivity;
import com.ixrotra.R;
import com.ixrotra.TestSupport;
import com.ixrotra.activitys.CourseCenterActivity;
import com.ixrotra.activitys.FreeLianErActivity;
import com.ixrotra.activitys.MusicTheoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FreeLianErActivityTest {

    /**
     * Reached from the course center's 练耳 tab. The seed test has 14 questions whose right option is
     * 1, 2, 3, 1, 2, 3 ...
     */
    @Test
    public void levelTestScoresRightAnswersAndOffersTheCourses() {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.courseCenter).performClick();
        Activity store = Robolectric.buildActivity(CourseCenterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((TabLayout) store.findViewById(R.id.coursecenterActivity_bar)).getTabAt(1).select();
        // Selecting tab 1 makes its page, and the test entry exists only once that page's view is
        // made, hence the wait.
        TestSupport.waitFor(() -> store.findViewById(R.id.lianer_free_test) != null);
        TextView entry = store.findViewById(R.id.lianer_free_test);
        assertEquals("练耳测试", entry.getText().toString());
        entry.performClick();
        FreeLianErActivity levelTest = Robolectric.buildActivity(FreeLianErActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        TextView title = levelTest.findViewById(R.id.lianer_freetest_title);
        // Questions load asynchronously; once they arrive the title ends with the position out of
        // the total.
        TestSupport.waitFor(() -> title.getText().toString().endsWith("第1/14题"));
        View next = levelTest.findViewById(R.id.lianer_question_nextquestion);
        int[] options = {R.id.lianer_freetest_select_1, R.id.lianer_freetest_select_2, R.id.lianer_freetest_select_3};

        // A wrong answer, then back: no points to take back.
        levelTest.findViewById(options[2]).performClick();
        // Option 3 is wrong for question 1, whose right option is 1. Going back afterwards must
        // land on question 1 again without taking away points never given.
        next.performClick();
        levelTest.findViewById(R.id.lianer_question_lastquestion).performClick();
        assertTrue(title.getText().toString().endsWith("第1/14题"));

        for (int i = 0; i < 14; i++) {
            // options[i % 3] matches the seed's right answers 1, 2, 3, 1 ..., so all fourteen are
            // answered correctly.
            levelTest.findViewById(options[i % 3]).performClick();
            next.performClick();
        }
        TextView score = levelTest.findViewById(R.id.lianer_freetest_countscorse_txt);
        // Fourteen right answers give 98, so each is worth 7 here.
        assertEquals("98", score.getText().toString().trim());
        // The last question (picture options) stays on screen, not the one before it (text options).
        assertEquals(View.GONE, levelTest.findViewById(R.id.freetest_lianer_type).getVisibility());
        // Finishing again scores the last question once, by its new answer.
        levelTest.findViewById(options[13 % 3]).performClick();
        // 13 % 3 is 1, the second option, which is question 14's right answer, so the score stays
        // 98 rather than counting that question twice.
        next.performClick();
        assertEquals("98", score.getText().toString().trim());
        // The first option is wrong for question 14, so its 7 points come off: 98 − 7 = 91.
        levelTest.findViewById(options[0]).performClick();
        next.performClick();
        assertEquals("91", score.getText().toString().trim());

        // The course the test offers opens MusicTheoryActivity, whose price arrives
        // asynchronously.
        levelTest.findViewById(R.id.lianer_freetest_selectcourse_txt).performClick();
        Intent started = shadowOf(levelTest).getNextStartedActivity();
        assertEquals(MusicTheoryActivity.class.getName(), started.getComponent().getClassName());
        Activity course = Robolectric.buildActivity(MusicTheoryActivity.class, started).setup().get();
        TextView price = course.findViewById(R.id.price_studySubject);
        TestSupport.waitFor(() -> "￥98".equals(price.getText().toString()));
        assertEquals("练耳入门", ((TextView) course.findViewById(R.id.name_studySubject)).getText().toString());
    }

    /** 播放 with no questions, none having come (unreachable server) or a reply holding none, plays nothing. */
    @Test
    public void startWithoutQuestionsPlaysNothing() throws Exception {
        try {
            // null means no reply at all, from an unreachable address; the HTML fragment is a
            // reply that holds no questions.
            for (String reply : new String[] {null, "<html>"}) {
                if (reply == null) {
                    Constants.USING_LIBRARY = "http://127.0.0.1:1";
                } else {
                    TestSupport.faulty("/question/ZJfreeQuestion.do", reply);
                }
                // Clears earlier toasts so the wait sees this pass's failure message rather than
                // the previous pass's.
                ShadowToast.reset();
                FreeLianErActivity levelTest = Robolectric.buildActivity(FreeLianErActivity.class).setup().get();
                TestSupport.waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
                View start = levelTest.findViewById(R.id.lianer_freetest_start);
                start.performClick();
                // The button stays enabled, showing the click started nothing.
                assertTrue(start.isEnabled());
            }
        } finally {
            TestSupport.server();
        }
    }
}
