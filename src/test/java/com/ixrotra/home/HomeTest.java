/*
 * Robolectric tests of the home tab and the screens it opens: the ad banner, the shortcuts, the
 * orders button, the art-exam university lists and the teacher list and detail. The test server is
 * started before each test, and asynchronous loads are awaited with waitFor or by idling the main
 * looper. started reads which activity a click launched, after running posted work.
 */
package com.ixrotra.home;

import static android.os.Looper.getMainLooper;
import static com.ixrotra.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrotra.MainActivity;
import com.ixrotra.R;
import com.ixrotra.TestSupport;
import com.ixrotra.activitys.AdDetailActivity;
import com.ixrotra.activitys.ArtExamClass;
import com.ixrotra.activitys.CourseCenterActivity;
import com.ixrotra.activitys.LogActivity;
import com.ixrotra.activitys.MasterStyle;
import com.ixrotra.activitys.MyShoppingActivity;
import com.ixrotra.activitys.PianoActivity;
import com.ixrotra.activitys.TeacherDetailActivity;
import com.ixrotra.activitys.TeacherRecommendActivity;
import com.ixrotra.activitys.UniversityDetail_WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Order;

/** The home tab: banner, shortcuts, the art-exam class and the teachers. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // Starts the test server before each test; the screens load their content from it.
        TestSupport.server();
    }

    static String started(Activity activity) {
        // Runs posted work first so a launch posted to the looper is recorded.
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void bannerShowsTheShownAdsScrollsAgainAfterATabSwitchAndOpensTheAd() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager banner = main.findViewById(R.id.viewPager_fragment_home);
        LinearLayout dots = main.findViewById(R.id.linear_dots);
        // Ready once three dots and three pages exist and the third page's image has loaded.
        waitFor(() -> dots.getChildCount() == 3 && banner.getChildCount() == 3
                && ((ImageView) banner.getChildAt(2)).getDrawable() != null);

        main.findViewById(R.id.mine_MainActivity).performClick();
        shadowOf(getMainLooper()).idle();
        // Time spent on the other tab, with the looper idled before and after.
        Thread.sleep(1500);
        shadowOf(getMainLooper()).idle();
        int before = banner.getCurrentItem();
        main.findViewById(R.id.home_MainActivity).performClick();
        // Returning to the home tab must make the banner move on again.
        waitFor(() -> banner.getCurrentItem() != before);

        int page = banner.getCurrentItem();
        ((View) banner.getAdapter().instantiateItem(banner, page)).performClick();
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(AdDetailActivity.class.getName(), ad.getComponent().getClassName());
        String[] links = {"https://www.ccom.edu.cn/", "https://www.shcmusic.edu.cn/", "https://www.xacom.edu.cn/"};
        // The modulo maps any page index onto the three ads, e.g. page 4 gives index 1, the second
        // link.
        assertEquals(links[page % 3], ad.getStringExtra("adDetail"));
    }

    @Test
    public void shortcutsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Object[][] shortcuts = {{R.id.courseCenter, CourseCenterActivity.class}, {R.id.art_exam_class, ArtExamClass.class},
                {R.id.teacher_recommond, TeacherRecommendActivity.class}, {R.id.master_style, MasterStyle.class},
                {R.id.study_overboard, MainActivity.class}};
        for (Object[] shortcut : shortcuts) {
            main.findViewById((Integer) shortcut[0]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) shortcut[1]).getName(), intent.getComponent().getClassName());
            // The study shortcut reopens the main screen with flag "2".
            if (shortcut[1] == MainActivity.class) {
                assertEquals("2", intent.getStringExtra("flag"));
            }
        }
    }

    @Test
    public void ordersButtonShowsUnpaidOrdersAndOpensOrdersOrLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.shopping_homeFragment).performClick();
        // With no use_id the orders button sends the user to log in.
        assertEquals(LogActivity.class.getName(), started(main));

        Order unpaid = new Order();
        unpaid.orderId = "home-811";
        unpaid.userId = "811";
        // Locks the store while adding, since the server thread reads it.
        synchronized (TestSupport.server().store) {
            TestSupport.server().store.orders.put(unpaid.orderId, unpaid);
        }
        for (String user : new String[] {"811", "812"}) {
            RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("use_id", user).commit();
            MainActivity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
            View button = shown.findViewById(R.id.shopping_homeFragment);
            // User 811 has an unpaid order, so the button shows piano_yes; user 812 has none and
            // gets piano_no.
            waitFor(() -> shadowOf(button.getBackground()).getCreatedFromResId()
                    == (user.equals("811") ? R.mipmap.piano_yes : R.mipmap.piano_no));
            button.performClick();
            assertEquals(MyShoppingActivity.class.getName(), started(shown));
        }
    }

    @Test
    public void universitiesAllAndByAreaOpenTheirPage() {
        ArtExamClass activity = Robolectric.buildActivity(ArtExamClass.class).setup().get();
        ListView headline = ((PullToRefreshListView) activity.findViewById(R.id.listView_ArtExamHeadline)).getRefreshableView();
        // Four headline rows plus two added views from the pull-to-refresh list; positions in
        // performItemClick include those extra views.
        waitFor(() -> headline.getAdapter().getCount() == 4 + 2);
        headline.performItemClick(null, 3, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The clicked row's university page URL is passed under "url".
        assertEquals("https://www.shcmusic.edu.cn/", page.getStringExtra("url"));
        UniversityDetail_WebViewActivity detail = Robolectric.buildActivity(UniversityDetail_WebViewActivity.class, page).setup().get();
        assertEquals("https://www.shcmusic.edu.cn/", shadowOf((android.webkit.WebView) detail.findViewById(R.id.webView_UniversityDetail)).getLastLoadedUrl());

        ListView areas = ((PullToRefreshListView) activity.findViewById(R.id.area_UniversityThrough)).getRefreshableView();
        ListView universities = ((PullToRefreshListView) activity.findViewById(R.id.university_UniversityThrough)).getRefreshableView();
        // Three areas plus the same two added views.
        waitFor(() -> areas.getAdapter().getCount() == 3 + 2);
        areas.performItemClick(null, 1, 0);
        // Choosing an area reloads the university list with that area's two universities.
        waitFor(() -> universities.getAdapter().getCount() == 2 + 2);
        View row = universities.getAdapter().getView(2, null, universities);
        assertEquals("中国音乐学院", ((TextView) row.findViewById(R.id.university_textview)).getText().toString());
    }

    @Test
    public void teachersOpenTheirDetailWhichFoldsAndOpensThePiano() {
        TeacherRecommendActivity list = Robolectric.buildActivity(TeacherRecommendActivity.class,
                new Intent().putExtra("collegeType", "0")).setup().get();
        ListView teachers = list.findViewById(R.id.listView_TeacherRecommend);
        // A plain list, so the count is just its two teachers.
        waitFor(() -> teachers.getAdapter().getCount() == 2);
        teachers.performItemClick(null, 1, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(TeacherDetailActivity.class.getName(), intent.getComponent().getClassName());

        TeacherDetailActivity detail = Robolectric.buildActivity(TeacherDetailActivity.class, intent).setup().get();
        // The detail starts with this section hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tearcher_detail_linear).getVisibility());
        assertTrue(((TextView) detail.findViewById(R.id.tearcher_detail_txt)).getText().toString().contains("视唱练耳"));
        View overview = detail.findViewById(R.id.tearcher_overview);
        // Each click on the introduction toggles the overview: hidden after the first, shown again
        // after the second.
        detail.findViewById(R.id.tearcher_relativit_introduce).performClick();
        assertEquals(View.GONE, overview.getVisibility());
        detail.findViewById(R.id.tearcher_relativit_introduce).performClick();
        assertEquals(View.VISIBLE, overview.getVisibility());
        // The online-video row opens the piano screen.
        detail.findViewById(R.id.tearcher_online_video).performClick();
        assertEquals(PianoActivity.class.getName(), started(detail));
    }
}
