/*
 * Robolectric tests walk the practice flows. One covers StudyContentActivity's unit section list,
 * where a section unlocks once the previous section's practice is finished and its completion is
 * recorded on the stub server. The other covers NewCourseActivity's package menu, which opens
 * practice, the handout video and the test. Each flow answers every question of a catalogue set
 * with Practice.answer, then checks the completion dialog, the stored record or the finishing
 * activity. The content activity is paused and stopped before the practice screen is built, and
 * restarted and resumed afterwards, so its return path reloads the list.
 */
package com.ixrotra.practice;

import static com.ixrotra.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixrotra.R;
import com.ixrotra.activitys.NewCourseActivity;
import com.ixrotra.activitys.StudyContentActivity;
import com.ixrotra.activitys.StudyTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    /** A unit's sections open one after another as each one's practice is finished; every block answers. */
    @Test
    public void practiceBySectionOpensTheNextSection() {
        StubServer server = Practice.start("sec1");
        Intent intent = new Intent().putExtra("pac_id", "1").putExtra("unitId", "1001")
                .putExtra("name", "音符与休止符").putExtra("course_type", "1");
        ActivityController<StudyContentActivity> controller = Robolectric.buildActivity(StudyContentActivity.class, intent).setup();
        StudyContentActivity content = controller.get();
        ListView list = content.findViewById(R.id.specific_content_listView);
        // The adapter is only set once the section list has loaded.
        waitFor(() -> list.getAdapter() != null);
        String[] sections = {"10001", "10002", "10003"};
        for (int i = 0; i < sections.length; i++) {
            // This is an effectively final copy of i, so the lambda below can capture it.
            int n = i;
            waitFor(() -> row(list, n).isEnabled()); // at once for the first, after the reload for the others
            if (i + 1 < sections.length) {
                // The following section stays locked until the current one is finished. The last
                // section has no next row to check.
                assertFalse(row(list, i + 1).isEnabled());
            }
            row(list, i).performClick();
            controller.pause().stop();
            StudyTestActivity test = Practice.next(content, StudyTestActivity.class);
            TextView title = test.findViewById(R.id.study_test_title);
            // Catalogue set ids are "s" plus the section id, for example "s10001".
            List<JsonObject> questions = Practice.questions("s" + sections[i]);
            // The title ending in "1/N题", with N the set's size, shows that the questions have
            // loaded and the first one is on screen.
            waitFor(() -> title.getText().toString().endsWith("1/" + questions.size() + "题"));
            for (JsonObject q : questions) {
                // Passing the right answer in practice mode clicks options 1 up to it. Next stays
                // disabled until the right option is clicked.
                Practice.answer(test, q, Practice.get(q, "rightAnswer"), true);
            }
            Dialog finished = ShadowDialog.getLatestDialog();
            assertTrue(finished.isShowing());
            waitFor(() -> !finished.isShowing()); // closed when the completion record is answered
            // The store is shared with the server's thread, so it is read under its lock. The
            // newest completion is the last entry.
            synchronized (server.store) {
                Map<String, String> record = server.store.completions.get(server.store.completions.size() - 1);
                assertEquals("sec1", record.get("uid"));
                assertEquals(sections[i], record.get("course_type_point_id"));
            }
            controller.restart().resume();
        }
        // After all three sections are done, the last row's image shows, and the first row's top
        // image is visible.
        waitFor(() -> row(list, 2).findViewById(R.id.specific_content_img).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.specific_content_img_top).getVisibility());
        content.findViewById(R.id.advice_study_quiz).performClick();
        assertEquals("com.ixrotra.activitys.EditQuestionActivity", Practice.startedClass(content));
    }

    /** The part of row i of the section list that takes the tap; the first section is the list's header. */
    private static View row(ListView list, int i) {
        // A null convertView makes the adapter build a fresh row. Row 0, the header, is returned
        // whole, and other rows return their tappable child.
        View row = list.getAdapter().getView(i, null, list);
        return i == 0 ? row : row.findViewById(R.id.specific_content_back);
    }

    /** The package menu opens practice, the handout video and the test by class and category name. */
    @Test
    public void packageMenuAndPracticeByPackage() {
        Practice.start("");
        Intent intent = new Intent().putExtra("claName", "乐理").putExtra("classifyName", "识谱常识").putExtra("pacId", "1")
                .putExtra("pacName", "乐理基础").putExtra("video_url", "http://127.0.0.1/v.mp4");
        NewCourseActivity menu = Robolectric.buildActivity(NewCourseActivity.class, intent).setup().get();
        ListView rows = menu.findViewById(R.id.new_specific_content_listView);
        // For the 乐理 category the menu has three rows. Row 0 opens practice, row 1 the video and
        // row 2 the test.
        assertEquals(3, rows.getAdapter().getCount());
        rows.performItemClick(null, 1, 1);
        Intent video = shadowOf(menu).getNextStartedActivity();
        assertEquals("com.ixrotra.activitys.VideoActivity", video.getComponent().getClassName());
        // The video screen gets the URL given to the menu as video_url.
        assertEquals("http://127.0.0.1/v.mp4", video.getStringExtra("url"));
        rows.performItemClick(null, 2, 2);
        StudyTestActivity packageTest = Practice.next(menu, StudyTestActivity.class);
        TextView testTitle = packageTest.findViewById(R.id.study_test_title);
        // The package test's title is pacName plus 测试 and the position of the first of its five
        // questions.
        waitFor(() -> "乐理基础测试---第1/5题".contentEquals(testTitle.getText()));
        rows.performItemClick(null, 0, 0);
        StudyTestActivity test = Practice.next(menu, StudyTestActivity.class);
        TextView title = test.findViewById(R.id.study_test_title);
        List<JsonObject> questions = Practice.questions("p1-1");
        // Both conditions are awaited so the first question's block is rendered before answering
        // begins.
        waitFor(() -> "乐理基础练习".contentEquals(title.getText()) && test.findViewById(R.id.one).getVisibility() == View.VISIBLE);
        for (JsonObject q : questions) {
            Practice.answer(test, q, Practice.get(q, "rightAnswer"), true);
        }
        // The finish button on the completion dialog closes the practice screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.study_finish_txt).performClick();
        assertTrue(test.isFinishing());

        // The same intent is reused with another category, whose menu offers only the 练习 row.
        intent.putExtra("claName", "练耳").putExtra("classifyName", "听写练习");
        menu = Robolectric.buildActivity(NewCourseActivity.class, intent).setup().get();
        rows = menu.findViewById(R.id.new_specific_content_listView);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("练习", rows.getAdapter().getItem(0));
    }
}
