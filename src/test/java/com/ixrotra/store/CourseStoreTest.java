/*
 * Drives the course center and the package detail against a shared stub server. It checks each
 * subject grid's rows and filters, the free-audition grid, pull-down refresh on bad replies, and
 * buying free and paid packages. The helpers chain together: grid finds a tab's list and waits for
 * rows, tap clicks its first row and takes the intent the store started, and detail builds the
 * detail screen from that intent. setUp leaves each test logged out until login writes a new user
 * into the server's store and into App.user_id. Tests that change the store, a server reply or
 * Constants.USING_LIBRARY put them back in finally blocks, because later tests read the same
 * state.
 */
package com.ixrotra.store;

import static com.ixrotra.TestSupport.text;
import static com.ixrotra.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.TestSupport;
import com.ixrotra.activitys.CourseCenterActivity;
import com.ixrotra.activitys.DetailPayCourseActivity;
import com.ixrotra.activitys.FreeAuditionActivity;
import com.ixrotra.activitys.LogActivity;
import com.ixrotra.activitys.NewCourseActivity;
import com.ixrotra.activitys.PayActivity;
import com.ixrotra.activitys.VideoActivity;
import com.ixrotra.appliaciton.App;
import com.ixrotra.bean.NewCourseCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import server.Order;
import server.StubServer;
import server.User;

/** The course center (CourseCenterActivity with its five tabs) and the package detail it opens. */
@RunWith(RobolectricTestRunner.class)
public class CourseStoreTest {

    /**
     * Pull-to-refresh grids of the first four tabs in tab order, so GRIDS[i] belongs to tab i. The
     * fifth tab, free audition, uses a plain grid and is looked up by its own id.
     */
    private static final int[] GRIDS = {R.id.yueli_study_pulltorefresh, R.id.study_lianer_pulltorefresh,
            R.id.singt_sing_study_pulltorefresh, R.id.video_study_pulltorefresh};
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // An empty user id is the logged-out state each test starts from; the detail test relies
        // on it to reach the login screen.
        App.user_id = "";
    }

    /** Logs in a new user of the server's own. */
    private String login() {
        User u = new User();
        // The store is also read by the server while it answers requests, so taking the counter
        // and adding the user happen under its lock; the counter keeps user ids distinct across
        // tests.
        synchronized (server.store) {
            u.use_id = "store-" + server.store.next("store-test");
            server.store.users.put(u.use_id, u);
        }
        // Sets the app's logged-in id and returns it in one step, so the caller can check the
        // server's records for this user.
        return App.user_id = u.use_id;
    }

    private static AdapterView<?> grid(Activity store, int id) {
        View view = store.findViewById(id);
        // The free-audition grid is itself an AdapterView; the others are pull-to-refresh wrappers
        // whose inner view holds the adapter.
        AdapterView<?> grid = view instanceof AdapterView ? (AdapterView<?>) view
                : ((PullToRefreshAdapterViewBase<?>) view).getRefreshableView();
        // Rows arrive from an asynchronous request, so this waits for at least one; a caller
        // expecting an empty grid must wait again afterwards, as the filter test does.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return grid;
    }

    private static View item(AdapterView<?> grid) {
        // Builds row 0 afresh with no view to reuse, so it shows the adapter's current data rather
        // than whatever is on screen.
        return grid.getAdapter().getView(0, null, grid);
    }

    private static Intent tap(Activity store, AdapterView<?> grid) {
        // Clicks position 0 without a row view, then takes and removes the intent of the screen
        // the click started from the shadow's queue.
        grid.performItemClick(null, 0, 0);
        return shadowOf(store).getNextStartedActivity();
    }

    /** The detail of the package in the store tab {@code tab}, opened as the store opens it. */
    private DetailPayCourseActivity detail(int tab) {
        Activity store = Robolectric.buildActivity(CourseCenterActivity.class).setup().get();
        // tab is an index into GRIDS, so only 0 to 3 are valid here.
        Intent intent = tap(store, grid(store, GRIDS[tab]));
        return Robolectric.buildActivity(DetailPayCourseActivity.class, intent).setup().get();
    }

    @Test
    public void eachSubjectTabShowsItsPackagesAndOpensTheirDetail() {
        Activity store = Robolectric.buildActivity(CourseCenterActivity.class).setup().get();
        TabLayout tabs = store.findViewById(R.id.coursecenterActivity_bar);
        assertEquals(TabLayout.MODE_SCROLLABLE, tabs.getTabMode());
        String[] titles = {"乐理", "练耳", "视唱", "视频讲义", "免费试听"};
        String[] names = {"乐理基础", "练耳入门", "视唱入门", "钢琴基础"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        // Each of the four subject grids holds one seeded package, named in tab order.
        for (int i = 0; i < GRIDS.length; i++) {
            AdapterView<?> grid = grid(store, GRIDS[i]);
            assertEquals(1, grid.getAdapter().getCount());
            assertEquals(names[i], ((TextView) item(grid).findViewById(R.id.pacName)).getText().toString());
        }
        AdapterView<?> yueLi = grid(store, GRIDS[0]);
        // While logged out the free package shows a zero price and no bought badge; the purchase
        // test later sees that badge turn visible.
        assertEquals("¥0.00", ((TextView) item(yueLi).findViewById(R.id.pacPrice)).getText().toString());
        assertEquals(View.GONE, item(yueLi).findViewById(R.id.new_course_status).getVisibility());
        // The row's click hands the whole package to the next screen as a serializable extra under
        // Course.
        NewCourseCenter course = (NewCourseCenter) tap(store, yueLi).getSerializableExtra("Course");
        assertEquals("1", course.getPac_id());
    }

    @Test
    public void aFilterChoiceReloadsTheTabAndMayFindNothing() {
        Activity store = Robolectric.buildActivity(CourseCenterActivity.class).setup().get();
        AdapterView<?> grid = grid(store, GRIDS[0]);
        // Choosing 音程和弦 reloads the tab for that category and the seeded package isn't in it, so
        // the grid empties and the label takes the choice's text.
        choose(store, R.id.yueli_category, R.id.interval);
        waitFor(() -> grid.getAdapter().getCount() == 0);
        assertEquals("音程和弦", text(store, R.id.yueli_category));
        // The other category brings the one seeded package back.
        choose(store, R.id.yueli_category, R.id.commonsence);
        waitFor(() -> grid.getAdapter().getCount() == 1);
    }

    private static void choose(Activity store, int label, int option) {
        // The label's click opens a popup, and the option is found in the most recently shown
        // popup, the one this click opened.
        store.findViewById(label).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(option).performClick();
    }

    @Test
    public void theFreeAuditionTabStartsAnAuditionOfItsPackage() {
        Activity store = Robolectric.buildActivity(CourseCenterActivity.class).setup().get();
        AdapterView<?> grid = grid(store, R.id.france_audition_grid);
        assertEquals(1, grid.getAdapter().getCount());
        Intent audition = tap(store, grid);
        assertEquals(FreeAuditionActivity.class.getName(), audition.getComponent().getClassName());
        assertEquals("1", audition.getStringExtra("flag"));
        assertEquals("4", audition.getStringExtra("course_id"));
        assertEquals("视唱入门", audition.getStringExtra("type"));
        assertEquals(Constants.USING_LIBRARY + "/question/getFreeAudition.do", audition.getStringExtra("url"));
    }

    /** A row of 视唱, which shows no degree badge, shows it again when the grid reuses it for another subject's package. */
    @Test
    public void aReusedRowShowsTheDegreeBadgeOfItsNewPackage() {
        synchronized (server.store) {
            // Marking package 2 as free audition gives the grid a second row, so a row made for
            // one package can be reused for another. The finally block clears the mark so the
            // other audition test still counts one row.
            server.store.packages.get("2").freeAudition = true;
        }
        try {
            Activity store = Robolectric.buildActivity(CourseCenterActivity.class).setup().get();
            AdapterView<?> grid = grid(store, R.id.france_audition_grid);
            waitFor(() -> grid.getAdapter().getCount() == 2);
            // Row 1 is made with no view to reuse and hides its degree badge.
            View row = grid.getAdapter().getView(1, null, grid);
            assertEquals(View.GONE, row.findViewById(R.id.new_study_primary).getVisibility());
            // Handing that row back as the view to reuse for row 0 must show the badge again; an
            // adapter that only ever hides it fails here.
            assertEquals(View.VISIBLE, grid.getAdapter().getView(0, row, grid).findViewById(R.id.new_study_primary).getVisibility());
        } finally {
            synchronized (server.store) {
                server.store.packages.get("2").freeAudition = false;
            }
        }
    }

    /** A pull-down refresh answered with an empty body or malformed JSON empties each tab's grid and ends the refresh. */
    @Test
    public void aRefreshAnsweredEmptyOrMalformedEmptiesTheGridAndEndsTheRefresh() throws IOException {
        Activity store = Robolectric.buildActivity(CourseCenterActivity.class).setup().get();
        for (int id : GRIDS) {
            // Waits for each grid's first load so every refresh below starts from one row.
            grid(store, id);
        }
        try {
            for (String body : new String[] {"", "<html>"}) {
                for (int id : GRIDS) {
                    // With normal replies each grid refreshes back to its single package.
                    assertEquals(1, refresh(store.findViewById(id)));
                }
                // From here the package query answers with this body: empty on the first pass, an
                // HTML fragment on the second.
                TestSupport.faulty("/showPackage/queryAllPackageByCondition", body);
                for (int id : GRIDS) {
                    assertEquals(0, refresh(store.findViewById(id)));
                }
                // Restores normal replies before the next body; the finally block does the same if
                // an assertion fails midway.
                TestSupport.server();
            }
        } finally {
            TestSupport.server();
        }
    }

    /** Pulls the grid down, waits for the refresh to end and returns the rows the grid shows, which its adapter holds. */
    private static int refresh(View view) {
        PullToRefreshAdapterViewBase<?> pull = (PullToRefreshAdapterViewBase<?>) view;
        pull(pull);
        // The gesture must start a refresh; otherwise the wait below would return at once and
        // prove nothing.
        assertTrue(pull.isRefreshing());
        waitFor(() -> !pull.isRefreshing());
        AdapterView<?> grid = pull.getRefreshableView();
        // The grid's own count matches its adapter's only once the adapter has announced its new
        // data, so a stale display fails here.
        assertEquals(grid.getAdapter().getCount(), grid.getCount());
        return grid.getCount();
    }

    /** Pulls a list down as a finger does, past its loading header, and lets go. */
    public static void pull(View list) {
        // All five events share one timestamp and the x coordinate 10, while y goes from 10 to
        // 2010, far past the header, before the finger lifts there. The method is public because
        // the study tests pull their lists the same way.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_MOVE, 52},
                {MotionEvent.ACTION_MOVE, 2000}, {MotionEvent.ACTION_UP, 2000}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, 10 + e[1], 0));
        }
    }

    @Test
    public void theDetailShowsThePackageAndSendsALoggedOutBuyerToLogin() {
        // Tab 1 is 练耳, whose package costs 98.
        DetailPayCourseActivity detail = detail(1);
        assertEquals("练耳入门", text(detail, R.id.course_title));
        assertEquals("¥98", text(detail, R.id.course_order_form_price));
        assertEquals("   听辨音程与和弦的性质。", text(detail, R.id.course_detail));
        assertEquals("   能听辨大小三和弦。", text(detail, R.id.course_target));
        assertEquals("立即购买", text(detail, R.id.course_buyStatus));
        // Still logged out from setUp, buying sends the user to login and closes the detail.
        detail.findViewById(R.id.course_buyStatus).performClick();
        assertEquals(LogActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aFreePackageIsBoughtAtOnceAndTheStoreThenShowsItBought() {
        String user = login();
        // Tab 0's package is free (¥0.00 in the store), so buying completes at once with no
        // payment screen.
        DetailPayCourseActivity detail = detail(0);
        detail.findViewById(R.id.course_buyStatus).performClick();
        // The purchase is a request, and the button's text turns to 去学习 only when it succeeds.
        waitFor(() -> "去学习".equals(text(detail, R.id.course_buyStatus)));
        assertEquals("课程购买成功", ShadowToast.getTextOfLatestToast());
        synchronized (server.store) {
            assertTrue(server.store.bought(user, "1"));
        }
        // A newly built store reloads from the server and now marks the package bought.
        Activity store = Robolectric.buildActivity(CourseCenterActivity.class).setup().get();
        assertEquals(View.VISIBLE, item(grid(store, GRIDS[0])).findViewById(R.id.new_course_status).getVisibility());

        // The same button now opens the study screen, passing the class name 乐理.
        detail.findViewById(R.id.course_buyStatus).performClick();
        Intent study = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewCourseActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("乐理", study.getStringExtra("claName"));
    }

    @Test
    public void aPaidPackageIsOrderedAndPaidOnThePaymentScreen() {
        String user = login();
        DetailPayCourseActivity detail = detail(1);
        detail.findViewById(R.id.course_buyStatus).performClick();
        // Creating the order takes a request, so the payment screen starts only after its reply.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("98", pay.getStringExtra("price"));
        assertEquals("练耳入门", pay.getStringExtra("name"));
        synchronized (server.store) {
            Order order = server.store.orders.get(pay.getStringExtra("orderId"));
            assertEquals(user, order.userId);
            // The order exists but is unpaid, so the package doesn't count as bought yet.
            assertFalse(server.store.bought(user, "2"));
        }
    }

    /** 去学习 opens the study screen that the package's class name routes to. */
    @Test
    public void aBoughtPackageOpensTheScreenItsClassRoutesTo() {
        String user = login();
        synchronized (server.store) {
            // Paid orders for packages 2 to 4, each running one more minute, make the user owner
            // of the 练耳, 视唱 and 视频讲义 packages.
            for (String pacId : new String[] {"2", "3", "4"}) {
                Order o = new Order();
                o.orderId = user + "-" + pacId;
                o.userId = user;
                o.pacId = pacId;
                o.paid = true;
                o.timeout = System.currentTimeMillis() + 60000;
                server.store.orders.put(o.orderId, o);
            }
        }
        // Study screens expected for tabs 1 to 3 in order: 练耳, 视唱 and 视频讲义.
        Class<?>[] opened = {NewCourseActivity.class, FreeAuditionActivity.class, VideoActivity.class};
        for (int tab = 1; tab < GRIDS.length; tab++) {
            DetailPayCourseActivity detail = detail(tab);
            assertEquals("去学习", text(detail, R.id.course_buyStatus));
            detail.findViewById(R.id.course_buyStatus).performClick();
            Intent study = shadowOf(detail).getNextStartedActivity();
            assertEquals(opened[tab - 1].getName(), study.getComponent().getClassName());
        }
    }

    @Test
    public void anUnreachableServerShowsANetworkErrorToast() {
        String address = Constants.USING_LIBRARY;
        // Port 1 on the loopback address refuses the connection, so the first request fails
        // quickly. The address is static and shared, so the finally block restores it.
        Constants.USING_LIBRARY = "http://127.0.0.1:1";
        try {
            Robolectric.buildActivity(CourseCenterActivity.class).setup();
            waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Constants.USING_LIBRARY = address;
        }
    }
}
