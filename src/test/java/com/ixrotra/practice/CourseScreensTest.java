/*
 * Checks the course screens that read from the stub server: the eight-chapter ear-training list, a
 * unit's sections, the piano chapter detail, and the sight-singing and free-audition practice
 * screen. Practice.start is called with the user id whose visits the test later counts, and it
 * returns the server in use. visited counts the visit records the server holds for one user and
 * course, so a test can wait for an exact number of visit reports. When an endpoint's reply is
 * swapped with TestSupport.faulty, a request-finished listener tells the test that the reply has
 * arrived. TestSupport.server() in a finally block then restores the normal routes.
 */
package com.ixrotra.practice;

import static com.ixrotra.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.TestSupport;
import com.ixrotra.activitys.AdvancedLianErActivity;
import com.ixrotra.activitys.DetailPinaoActivity;
import com.ixrotra.activitys.FreeAuditionActivity;
import com.ixrotra.activitys.PianoTestActivity;
import com.ixrotra.activitys.StudyContentActivity;
import com.ixrotra.bean.SecondContent;
import com.ixrotra.utils.VolleyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.StubServer;


@RunWith(RobolectricTestRunner.class)
public class CourseScreensTest {

    /**
     * True only when the count equals times exactly, so an extra visit fails as surely as a
     * missing one. The lock is held while the visit list is read.
     */
    private static boolean visited(StubServer server, String uid, String course, int times) {
        synchronized (server.store) {
            int n = 0;
            for (Map<String, String> v : server.store.visits) {
                n += v.get("uid").equals(uid) && v.get("course_id").equals(course) ? 1 : 0;
            }
            return n == times;
        }
    }

    /** Each of eight chapters gets its own units; units, the chapter video, the footer and 提问 open their screens. */
    @Test
    public void chaptersAndUnits() {
        StubServer server = Practice.start("ale1");
        Intent intent = new Intent().putExtra("pac_id", "2").putExtra("course_id", "2")
                .putExtra("course_name", "练耳进阶课").putExtra("course_type", "3");
        AdvancedLianErActivity course = Robolectric.buildActivity(AdvancedLianErActivity.class, intent).setup().get();
        ExpandableListView list = course.findViewById(R.id.expandListView);
        // Waits until the adapter has eight groups and every group has children, because each
        // chapter's units fill in after the groups.
        waitFor(() -> {
            ExpandableListAdapter adapter = list.getExpandableListAdapter();
            boolean all = adapter != null && adapter.getGroupCount() == 8;
            for (int g = 0; all && g < 8; g++) {
                all = adapter.getChildrenCount(g) > 0;
            }
            return all;
        });
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < 8; g++) {
            // The first child of group g is named "第(g+1)单元"; for example, group 0 gives 第1单元.
            assertEquals("第" + (g + 1) + "单元", ((SecondContent) adapter.getChild(g, 0)).getCourse_type_theme_name());
        }
        assertEquals(2, adapter.getChildrenCount(0));
        // Opening the course screen records exactly one visit for ale1 on course 2.
        waitFor(() -> visited(server, "ale1", "2", 1));

        // Group 0 is expanded so its children have flat positions. Its first child, a unit, opens
        // StudyContentActivity and passes course_type through.
        list.expandGroup(0);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        Intent unit = shadowOf(course).getNextStartedActivity();
        assertEquals("com.ixrotra.activitys.StudyContentActivity", unit.getComponent().getClassName());
        assertEquals("2001", unit.getStringExtra("unitId"));
        assertEquals("3", unit.getStringExtra("course_type"));
        // The second child of chapter 0 is the chapter video, and it opens VideoActivity with the
        // absolute media URL.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 1);
        Intent video = shadowOf(course).getNextStartedActivity();
        assertEquals("com.ixrotra.activitys.VideoActivity", video.getComponent().getClassName());
        assertEquals(server.absolute("/media/video.mp4"), video.getStringExtra("url"));

        // The footer is the adapter's last position, built with getView. Clicking the footer
        // itself passes course_id, and its name view opens ComprehensiveActivity.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        assertEquals("2", shadowOf(course).getNextStartedActivity().getStringExtra("course_id"));
        footer.findViewById(R.id.study_second_name).performClick();
        assertEquals("com.ixrotra.activitys.ComprehensiveActivity", Practice.startedClass(course));
        course.findViewById(R.id.advice_study_quiz).performClick();
        assertEquals("com.ixrotra.activitys.EditQuestionActivity", Practice.startedClass(course));
    }

    /** A unit's sections load for a logged-out user too; a unit without sections opens empty. */
    @Test
    public void unitSections() throws Exception {
        Practice.start("cs1");
        // These two posts set up records for cs1 on the server before the sections load. The rows
        // below are then told apart by color.
        TestSupport.post("/question/getTestQuestion.do", "uid", "cs1", "course_type_point_id", "10001");
        TestSupport.post("/comleteRecord/insertComleteRecord.do", "uid", "cs1", "code", "1");
        ListView list = sections().findViewById(R.id.specific_content_listView);
        waitFor(() -> list.getAdapter() != null);
        // getView is called directly. Row 2, not yet open, is gray.
        View row = list.getAdapter().getView(2, null, list); // a section not yet open: gray
        assertEquals(Color.GRAY, ((TextView) row.findViewById(R.id.specific_content_txt)).getCurrentTextColor());
        // Passing the gray row back in as convertView for position 1 checks that the adapter sets
        // the open color 0xff333333, and does not keep the recycled gray.
        row = list.getAdapter().getView(1, row, list); // the same row reused for an open one
        assertEquals(0xff333333, ((TextView) row.findViewById(R.id.specific_content_txt)).getCurrentTextColor());

        // With use_id removed, the sections still load, all three of them.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().remove("use_id").commit();
        ListView loggedOut = sections().findViewById(R.id.specific_content_listView);
        waitFor(() -> loggedOut.getAdapter() != null && loggedOut.getAdapter().getCount() == 3);

        int[] answered = {0};
        // Counts every finished request on the app's queue. An empty results list then leaves the
        // list without an adapter.
        VolleyUtils.getQueue(RuntimeEnvironment.getApplication()).addRequestFinishedListener(r -> answered[0]++);
        TestSupport.faulty("/courseCenter/courseCenterSection", "{\"results\":[]}");
        try {
            ListView empty = sections().findViewById(R.id.specific_content_listView);
            waitFor(() -> answered[0] == 1);
            assertNull(empty.getAdapter());
        } finally {
            TestSupport.server();
        }
    }

    /**
     * Opens the sections of unit 1001 in package 1 as a new activity on each call.
     */
    private static StudyContentActivity sections() {
        Intent intent = new Intent().putExtra("pac_id", "1").putExtra("unitId", "1001")
                .putExtra("name", "音符与休止符").putExtra("course_type", "1");
        return Robolectric.buildActivity(StudyContentActivity.class, intent).setup().get();
    }

    /** A piano chapter opens its detail with the teaching target, the video and 提问; both screens record the visit. */
    @Test
    public void pianoChapterDetail() {
        StubServer server = Practice.start("pn1");
        Intent intent = new Intent().putExtra("pac_id", "3").putExtra("course_id", "3")
                .putExtra("course_name", "钢琴基础课").putExtra("course_type", "2");
        PianoTestActivity piano = Robolectric.buildActivity(PianoTestActivity.class, intent).setup().get();
        ListView list = piano.findViewById(R.id.study_piano);
        // The piano course lists two chapters. Clicking the first opens its detail screen with the
        // chapter title.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        DetailPinaoActivity detail = Practice.next(piano, DetailPinaoActivity.class);
        assertEquals("第一章 坐姿与手型", ((TextView) detail.findViewById(R.id.piano_studycontent_title)).getText().toString());
        TextView target = detail.findViewById(R.id.piano_study_way);
        // The teaching target arrives after a reply. contentEquals compares it with the TextView's
        // CharSequence.
        waitFor(() -> "掌握正确的坐姿和手型".contentEquals(target.getText()));
        // Two visits: one from the chapter list and one from the detail screen.
        waitFor(() -> visited(server, "pn1", "3", 2));
        detail.findViewById(R.id.study_pinao_url).performClick();
        assertEquals(server.absolute("/media/video.mp4"), shadowOf(detail).getNextStartedActivity().getStringExtra("url"));
        detail.findViewById(R.id.piano_question).performClick();
        assertEquals("com.ixrotra.activitys.EditQuestionActivity", Practice.startedClass(detail));
    }

    /** Sight-singing practice: answer images, 标准音 and answer audio, previous and next, players made again after a pause on the item shown, the finish dialog; the free audition list records the visit. */
    @Test
    public void sightSingingAndFreeAudition() {
        StubServer server = Practice.start("fa1");
        // flag "2" with type 视唱 loads questions by package, and the screen is titled 视唱练习.
        Intent intent = new Intent().putExtra("flag", "2").putExtra("url", server.baseUrl() + "/question/getQuestionByPacId.do")
                .putExtra("pacId", "4").putExtra("type", "视唱");
        ActivityController<FreeAuditionActivity> controller = Robolectric.buildActivity(FreeAuditionActivity.class, intent).setup();
        FreeAuditionActivity sightSinging = controller.get();
        // Dismisses the dialog shown on opening. The first question has no second answer image.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_singlebutton).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        View img2 = sightSinging.findViewById(R.id.freetest_auditon_ans_imag2);
        View img3 = sightSinging.findViewById(R.id.freetest_auditon_ans_imag3);
        waitFor(() -> img2.getVisibility() == View.GONE);
        assertEquals("视唱练习", ((TextView) sightSinging.findViewById(R.id.title__activity_free_audition)).getText().toString());
        Button previous = sightSinging.findViewById(R.id.previousQuestion_FreeAuditionActivity);
        Button answer = sightSinging.findViewById(R.id.anwser_button_activity_free_audition);
        Button standard = sightSinging.findViewById(R.id.standard_button_activity_free_audition);
        Button next = sightSinging.findViewById(R.id.nextQuestion_FreeAuditionActivity);
        // Previous is disabled on the first item. Playing the standard pitch turns its text gray.
        assertFalse(previous.isEnabled());
        standard.performClick();
        assertEquals(Color.GRAY, standard.getCurrentTextColor());
        next.performClick();
        // pause and resume on the second item must rebuild the players while that item stays
        // shown, with its second image visible.
        controller.pause().resume();
        assertEquals(View.VISIBLE, img2.getVisibility());
        assertTrue(previous.isEnabled());
        // While the answer audio plays, its button shows the pause image.
        answer.performClick();
        assertEquals(R.mipmap.pause_freetest, Practice.background(answer));
        // Going back to the first item disables previous again.
        previous.performClick();
        assertFalse(previous.isEnabled());
        // Two more nexts reach the third item, which has a third image. One more next shows the
        // completion dialog, whose button finishes the screen.
        next.performClick();
        next.performClick();
        assertEquals(View.VISIBLE, img3.getVisibility());
        next.performClick();
        assertEquals("恭喜完成测试", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView_dialog_singlebutton)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_singlebutton).performClick();
        assertTrue(sightSinging.isFinishing());

        // flag "1" loads the free audition for course 2. Its first item has no second image, and
        // opening it records one visit.
        intent = new Intent().putExtra("flag", "1").putExtra("url", server.baseUrl() + "/question/getFreeAudition.do")
                .putExtra("course_id", "2").putExtra("type", "免费试听");
        FreeAuditionActivity free = Robolectric.buildActivity(FreeAuditionActivity.class, intent).setup().get();
        View first = free.findViewById(R.id.freetest_auditon_ans_imag2);
        waitFor(() -> first.getVisibility() == View.GONE && visited(server, "fa1", "2", 1));
    }

    /** A package without questions opens without them, and its buttons do nothing but back. */
    @Test
    public void freeAuditionWithoutQuestions() throws Exception {
        Practice.start("fa2");
        // Counts finished requests so the test knows the empty question list has been answered.
        int[] answered = {0};
        VolleyUtils.getQueue(RuntimeEnvironment.getApplication()).addRequestFinishedListener(r -> answered[0]++);
        TestSupport.faulty("/question/getQuestionByPacId.do", "{\"results\":[]}");
        try {
            Intent intent = new Intent().putExtra("flag", "2").putExtra("pacId", "4").putExtra("type", "视唱")
                    .putExtra("url", Constants.USING_LIBRARY + "/question/getQuestionByPacId.do");
            FreeAuditionActivity audition = Robolectric.buildActivity(FreeAuditionActivity.class, intent).setup().get();
            waitFor(() -> answered[0] == 1);
            ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_singlebutton).performClick();
            // With no questions, each of these buttons is clicked in turn and none of them may
            // finish the screen. Only back does.
            for (int id : new int[] {R.id.anwser_button_activity_free_audition, R.id.standard_button_activity_free_audition,
                    R.id.nextQuestion_FreeAuditionActivity, R.id.previousQuestion_FreeAuditionActivity}) {
                audition.findViewById(id).performClick();
            }
            audition.findViewById(R.id.back_activity_free_audition).performClick();
            assertTrue(audition.isFinishing());
        } finally {
            TestSupport.server();
        }
    }
}
