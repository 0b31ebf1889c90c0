/*
 * Hosts the study tab and its subject pages against the shared stub server. It checks which
 * subjects appear, what their rows open, how the filters narrow them, and how 艺考 lists current and
 * expired courses. It also checks how the tab catches up after a login or a purchase, and what
 * refresh and network failures leave on screen. setUp gives each test its own user, written to
 * App.user_id and to the config preferences, and own records paid orders for that user straight
 * into the server's store. host attaches a fragment to a bare activity, page brings a subject page
 * forward, and rows and refresh read list sizes without headers.
 */
package com.ixrotra.study;

import static com.ixrotra.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.ixrotra.Constants;
import com.ixrotra.MainActivity;
import com.ixrotra.R;
import com.ixrotra.TestSupport;
import com.ixrotra.activitys.AdvancedLianErActivity;
import com.ixrotra.activitys.CourseCenterActivity;
import com.ixrotra.activitys.DetailPayCourseActivity;
import com.ixrotra.activitys.FreeAuditionActivity;
import com.ixrotra.activitys.NewCourseActivity;
import com.ixrotra.activitys.PayActivity;
import com.ixrotra.activitys.VideoActivity;
import com.ixrotra.appliaciton.App;
import com.ixrotra.store.CourseStoreTest;
import com.ixrotra.utils.VolleyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import fragments.ArtExamFragment;
import fragments.LianErFragment;
import fragments.SightSingFragment;
import fragments.StudyFragment;
import fragments.VideoFragment;
import fragments.YueLiFragment;
import server.CoursePackage;
import server.Order;
import server.QaPaths;
import server.StubServer;
import server.User;

/** The study tab as the app shows it (StudyFragment), and the subject lists' filters. */
@RunWith(RobolectricTestRunner.class)
public class StudyFragmentTest {

    /**
     * Milliseconds in one day, used for order times and expiry.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private StubServer server;
    private String user;

    @Before
    public void setUp() {
        server = TestSupport.server();
        synchronized (server.store) {
            // Taking the counter under the store's lock gives each test a distinct user id, so
            // orders made by earlier tests never show up.
            user = "study-" + server.store.next("study-test");
        }
        App.user_id = user;
        // The id is set both in the static field and in the saved preferences, so the app finds
        // the same user whichever one it reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putString("use_id", user).commit();
    }

    /** A paid purchase of the store's package, valid for {@code days} more days (negative: ran out). */
    private void own(String pacId, int days) {
        synchronized (server.store) {
            Order o = new Order();
            // The id user-pacId is known in advance; the renewal test expects it as the old order
            // id.
            o.orderId = user + "-" + pacId;
            o.userId = user;
            o.pacId = pacId;
            o.name = server.store.packages.get(pacId).name;
            o.price = server.store.packages.get(pacId).price;
            o.paid = true;
            // The order was placed 400 days ago, so its expiry alone decides whether it is
            // current: days 30 keeps it running, and days -2 means it ended two days ago.
            o.orderTime = System.currentTimeMillis() - 400 * DAY;
            o.timeout = System.currentTimeMillis() + days * DAY;
            server.store.orders.put(o.orderId, o);
        }
    }

    private static <T extends Fragment> T host(T fragment) {
        // A bare activity is enough to give the fragment a view. Executing pending transactions
        // makes the commit take effect before returning, so getView isn't null for the caller.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    /** The study tab, once its first page (StudyStudyFragment) is made. */
    private static StudyFragment hostStudy() {
        StudyFragment study = host(new StudyFragment());
        // The subject pager belongs to the study tab's first inner page, which is made later, so
        // this waits for it.
        waitFor(() -> subjectPager(study) != null);
        return study;
    }

    private static ViewPager subjectPager(StudyFragment study) {
        return study.getView().findViewById(R.id.viewPager_studyStudyFragment);
    }

    private static View page(ViewPager pager, int position) {
        // getItem returns the fragment for the position, and its view stays null until the pager
        // has made that page; artExamRows treats that case as no rows.
        pager.setCurrentItem(position);
        waitFor(() -> true);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    @Test
    public void swipingChecksThePagesTabSoItCanBeTappedBack() {
        StudyFragment study = host(new StudyFragment());
        ViewPager pager = study.getView().findViewById(R.id.study_viewpager_studyFragment);
        RadioButton studyTab = study.getView().findViewById(R.id.study_studyFragment);
        RadioButton questionTab = study.getView().findViewById(R.id.question_studyFragment);
        // Moving the pager, as a swipe does, must check the matching radio button; tapping the
        // study button must then move the pager back to page 0.
        pager.setCurrentItem(1);
        assertTrue(questionTab.isChecked());
        studyTab.performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void mySubjectsAreTabsAfterTheArtExamAndOpenTheirCourses() {
        // Owning all four seeded packages for 30 days adds all four subjects as tabs.
        for (String pacId : new String[] {"1", "2", "3", "4"}) {
            own(pacId, 30);
        }
        StudyFragment study = hostStudy();
        TabLayout tabs = study.getView().findViewById(R.id.tabLayout_studyStudyFragment);
        waitFor(() -> tabs.getTabCount() == 5);
        // 艺考 comes first and the subjects follow in this order, which differs from the course
        // center's tab order.
        String[] titles = {"艺考", "乐理", "练耳", "视频讲义", "视唱"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        int[] grids = {R.id.yueli_study_pulltorefresh, R.id.study_lianer_pulltorefresh, R.id.video_study_pulltorefresh,
                R.id.singt_sing_study_pulltorefresh};
        Class<?>[] opened = {NewCourseActivity.class, NewCourseActivity.class, VideoActivity.class, FreeAuditionActivity.class};
        for (int i = 0; i < grids.length; i++) {
            // Subject i sits on pager page i + 1, because page 0 is 艺考.
            View page = page(subjectPager(study), i + 1);
            AdapterView<?> grid = ((PullToRefreshAdapterViewBase<?>) page.findViewById(grids[i])).getRefreshableView();
            waitFor(() -> grid.getAdapter().getCount() == 1);
            // Rows here open the study screen directly, not the detail screen the course center
            // opens.
            grid.performItemClick(null, 0, 0);
            Intent started = shadowOf(study.getActivity()).getNextStartedActivity();
            assertEquals(opened[i].getName(), started.getComponent().getClassName());
        }
        // The course center's entry to the free level test stays hidden on the study tab's 练耳 page.
        assertEquals(View.GONE, page(subjectPager(study), 2).findViewById(R.id.lianer_free_test).getVisibility());
    }

    @Test
    public void artExamListsMyCoursesOpensTheCurrentOneAndRenewsWhatRanOut() {
        // Package 1 runs for 30 more days; package 3 ran out two days ago, so it is listed but
        // needs renewing.
        own("1", 30);
        own("3", -2);
        StudyFragment study = hostStudy();
        waitFor(() -> subjectPager(study).getAdapter() != null);
        View page = page(subjectPager(study), 0);
        TextView current = page.findViewById(R.id.course_name_artExamFragment);
        // The current course's name arrives asynchronously.
        waitFor(() -> current.getText().length() > 0);
        assertEquals("乐理基础课", current.getText().toString());

        // The current-course panel opens the advanced 练耳 screen for course 1.
        page.findViewById(R.id.current_course_artExamFragment).performClick();
        Intent opened = shadowOf(study.getActivity()).getNextStartedActivity();
        assertEquals(AdvancedLianErActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("course_id"));

        AdapterView<?> list = ((PullToRefreshAdapterViewBase<?>) page.findViewById(R.id.listView_artExamFragment)).getRefreshableView();
        // The list wraps its adapter with loading header and footer views, so rows are counted on
        // the wrapped adapter.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, rows.getCount());
        // Row 1 is the expired package 3: its start button is disabled, and its renew button leads
        // to payment.
        View ranOut = rows.getView(1, null, list);
        assertFalse(ranOut.findViewById(R.id.study_course_startstudye).isEnabled());
        ranOut.findViewById(R.id.study_course_xufei).performClick();
        // Renewing first creates an order on the server, so the payment screen starts after that
        // reply.
        waitFor(() -> shadowOf(study.getActivity()).peekNextStartedActivity() != null);
        Intent pay = shadowOf(study.getActivity()).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(server.store.packages.get("3").price, pay.getStringExtra("price"));
        synchronized (server.store) {
            // The new order points back to the expired order that own created as user-3.
            assertEquals(user + "-3", server.store.orders.get(pay.getStringExtra("orderId")).oldOrderId);
        }
    }

    /**
     * Category and difficulty combine (a category chosen keeps the difficulty), by the codes of each subject
     * (乐理 音程和弦 2, 入门 1; 视唱 无升降 5, 一升一降 6). Two 乐理 packages of this test's own join the catalogue.
     */
    @Test
    public void filtersCombineCategoryAndDifficulty() {
        // Two extra packages share the subclass code 2 and differ only in degree, 1 and 2, so each
        // filter step removes a known package.
        String[][] added = {{"interval-1", "1"}, {"interval-2", "2"}};
        synchronized (server.store) {
            for (String[] idAndDegree : added) {
                CoursePackage p = new CoursePackage();
                p.pac_id = idAndDegree[0];
                p.name = idAndDegree[0];
                p.cla_id = "4";
                p.subClassify = "2";
                p.degree = idAndDegree[1];
                server.store.packages.put(p.pac_id, p);
            }
        }
        try {
            // Only owned packages are listed, so the added ones are owned too; package 4 is the 视唱
            // package checked in the second half.
            for (String pacId : new String[] {"1", "4", "interval-1", "interval-2"}) {
                own(pacId, 30);
            }
            YueLiFragment yueLi = host(new YueLiFragment());
            AdapterView<?> grid = ((PullToRefreshAdapterViewBase<?>) yueLi.getView().findViewById(R.id.yueli_study_pulltorefresh)).getRefreshableView();
            // Package 1 and the two added ones make three 乐理 rows.
            waitFor(() -> grid.getAdapter().getCount() == 3);
            choose(yueLi.getView(), R.id.yueli_difficulty, R.id.yueli_introduction);
            // 入门 keeps package 1 and interval-1 and drops interval-2, whose degree is 2.
            waitFor(() -> grid.getAdapter().getCount() == 2);
            choose(yueLi.getView(), R.id.yueli_category, R.id.interval);
            // Adding 音程和弦 keeps the difficulty and removes package 1, leaving interval-1 alone.
            waitFor(() -> grid.getAdapter().getCount() == 1);
            assertEquals("interval-1", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.pacName)).getText());
        } finally {
            synchronized (server.store) {
                // Removes the added packages even when an assertion fails, so other tests see the
                // seeded catalogue.
                server.store.packages.keySet().removeAll(java.util.Arrays.asList("interval-1", "interval-2"));
            }
        }
        SightSingFragment sightSing = host(new SightSingFragment());
        AdapterView<?> sightGrid = ((PullToRefreshAdapterViewBase<?>) sightSing.getView().findViewById(R.id.singt_sing_study_pulltorefresh)).getRefreshableView();
        // The owned 视唱 package 4 is the one row.
        waitFor(() -> sightGrid.getAdapter().getCount() == 1);
        choose(sightSing.getView(), R.id.singt_sing_difficulty, R.id.one_up_one_down);
        // 一升一降 finds nothing; 无升降 then brings package 4 back.
        waitFor(() -> sightGrid.getAdapter().getCount() == 0);
        choose(sightSing.getView(), R.id.singt_sing_difficulty, R.id.no_up_down);
        waitFor(() -> sightGrid.getAdapter().getCount() == 1);
    }

    /** Opened logged out, 学习 shows 艺考 alone; back from a login, then from a free buy in the store, it shows what the account owns. */
    @Test
    public void comingBackAfterLoginOrABuyShowsWhatTheAccountNowOwns() {
        // Logs out fully by clearing both the static id and the saved preferences.
        App.user_id = "";
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().clear().commit();
        String phone;
        synchronized (server.store) {
            User u = new User();
            u.use_id = user;
            // The phone number is 137 followed by the counter padded to eight digits, for example
            // 13700000042 for 42, so each call gives a distinct number.
            u.phonenumber = phone = String.format("137%08d", server.store.next("study-phone"));
            // The password is stored through TestSupport.hash, so the login below with study123
            // can match it.
            u.password = TestSupport.hash("study123");
            server.store.users.put(user, u);
            QaPaths.Question q = new QaPaths.Question();
            q.qus_id = server.store.next("question");
            q.uid = user;
            q.content = "怎样听辨大三和弦？";
            // One question by this user, so the study tab's question list shows one row once
            // logged in.
            server.store.questions.add(q);
        }
        // Package 2, 练耳, is owned before login but must not show while logged out.
        own("2", 30);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.study_MainActivity).performClick();
        waitFor(() -> main.get().findViewById(R.id.viewPager_studyStudyFragment) != null);
        TabLayout tabs = main.get().findViewById(R.id.tabLayout_studyStudyFragment);
        ViewPager subjects = main.get().findViewById(R.id.viewPager_studyStudyFragment);
        // Logged out, 艺考 shows its empty hint.
        waitFor(() -> subjects.getAdapter() != null && page(subjects, 0) != null
                && page(subjects, 0).findViewById(R.id.empty_hint_artExamFragment).getVisibility() == View.VISIBLE);
        assertEquals(1, tabs.getTabCount());
        // rows gives 0 rather than -1, so the question list has an adapter but no rows.
        assertEquals(0, rows(main.get().findViewById(R.id.listView_studyQuestion)));

        // Pausing and resuming main, as leaving for the login screen and coming back does, is what
        // must make the tab reload.
        main.pause();
        assertTrue(TestSupport.login(phone, "study123", "dev-" + phone).isFinishing());
        main.resume();
        waitFor(() -> tabs.getTabCount() == 2 && rows(main.get().findViewById(R.id.listView_studyQuestion)) == 1
                && artExamRows(subjects) == 1);
        assertEquals("练耳", tabs.getTabAt(1).getText().toString());

        main.pause();
        // With main paused, the 乐理 package is bought for free in the store.
        Activity store = Robolectric.setupActivity(CourseCenterActivity.class);
        AdapterView<?> grid = ((PullToRefreshAdapterViewBase<?>) store.findViewById(R.id.yueli_study_pulltorefresh)).getRefreshableView();
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        Activity detail = Robolectric.buildActivity(DetailPayCourseActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        TextView buy = detail.findViewById(R.id.course_buyStatus);
        buy.performClick();
        waitFor(() -> "去学习".equals(buy.getText().toString()));
        main.resume();
        // Back on main, 乐理 joins as a tab before 练耳 and a second 艺考 row appears.
        waitFor(() -> tabs.getTabCount() == 3 && artExamRows(subjects) == 2);
        assertEquals("乐理", tabs.getTabAt(1).getText().toString());
    }

    /** A pull-down refresh answered with an empty body or malformed JSON empties each subject's list and 艺考's, and ends the refresh. */
    @Test
    public void aRefreshAnsweredEmptyOrMalformedEmptiesTheListAndEndsTheRefresh() throws Exception {
        // Every page needs at least one row, so a drop to zero shows the bad reply's effect.
        for (String pacId : new String[] {"1", "2", "3", "4"}) {
            own(pacId, 30);
        }
        Fragment[] pages = {new YueLiFragment(), new LianErFragment(), new SightSingFragment(), new VideoFragment(), new ArtExamFragment()};
        int[] lists = {R.id.yueli_study_pulltorefresh, R.id.study_lianer_pulltorefresh, R.id.singt_sing_study_pulltorefresh,
                R.id.video_study_pulltorefresh, R.id.listView_artExamFragment};
        try {
            for (int i = 0; i < pages.length; i++) {
                View pull = host(pages[i]).getView().findViewById(lists[i]);
                waitFor(() -> rows(pull) > 0);
                int shown = rows(pull);
                for (String body : new String[] {"", "<html>"}) {
                    assertEquals(shown, refresh(pull));
                    // The four subject pages use one endpoint and 艺考 uses another, so the bad body
                    // reaches the page under test.
                    TestSupport.faulty(i < 4 ? "/courseCenter/newCourseCenterList.do" : "/courseCenter/courseCenterList.do", body);
                    // A bad body leaves zero rows and the refresh still ends; otherwise the wait
                    // inside refresh would never finish.
                    assertEquals(0, refresh(pull));
                    TestSupport.server();
                }
            }
        } finally {
            TestSupport.server();
        }
        // With its list emptied, 艺考 also hides the current-course panel.
        assertEquals(View.GONE, pages[4].getView().findViewById(R.id.current_course_artExamFragment).getVisibility());
    }

    /** Pulls the list down, waits for the refresh to end and returns the rows it shows, which its adapter holds. */
    private static int refresh(View pull) {
        CourseStoreTest.pull(pull);
        assertTrue(((PullToRefreshAdapterViewBase<?>) pull).isRefreshing());
        waitFor(() -> !((PullToRefreshAdapterViewBase<?>) pull).isRefreshing());
        AdapterView<?> list = ((PullToRefreshAdapterViewBase<?>) pull).getRefreshableView();
        // Compares raw counts, headers included; the value returned excludes them.
        assertEquals(list.getAdapter().getCount(), list.getCount());
        return rows(pull);
    }

    private static int artExamRows(ViewPager subjects) {
        View page = page(subjects, 0);
        // -1 stands for a 艺考 page whose view isn't made yet, so waits on an exact count keep
        // going.
        return page == null ? -1 : rows(page.findViewById(R.id.listView_artExamFragment));
    }

    /** The rows of a pull-to-refresh list or grid, without a list's loading header and footer. */
    private static int rows(View pull) {
        ListAdapter list = ((PullToRefreshAdapterViewBase<?>) pull).getRefreshableView().getAdapter();
        // -1 when the list has no adapter yet; a list with header and footer views wraps its
        // adapter, which is unwrapped so they aren't counted.
        return list == null ? -1 : list instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list).getWrappedAdapter().getCount() : list.getCount();
    }

    private static void choose(View screen, int label, int option) {
        screen.findViewById(label).performClick();
        // The option is looked up in the most recently shown popup, the one the label's click
        // opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(option).performClick();
    }

    @Test
    public void unreachableServerShowsANetworkErrorToast() {
        String address = Constants.USING_LIBRARY;
        Constants.USING_LIBRARY = "http://127.0.0.1:1";
        try {
            // A 练耳 list left before its request fails shows no toast (and doesn't crash).
            AtomicBoolean failed = new AtomicBoolean();
            // Any finished request sets the flag; with the port refusing connections, that is the
            // 练耳 list's failed request.
            VolleyUtils.getQueue(RuntimeEnvironment.getApplication()).addRequestFinishedListener(request -> failed.set(true));
            LianErFragment lianEr = host(new LianErFragment());
            // Removing the fragment before the reply comes means the failure arrives after the
            // fragment is gone.
            lianEr.getFragmentManager().beginTransaction().remove(lianEr).commit();
            lianEr.getFragmentManager().executePendingTransactions();
            waitFor(failed::get);
            // The failure that arrives after removal shows no toast.
            assertEquals(null, ShadowToast.getTextOfLatestToast());
            host(new StudyFragment());
            // An attached study tab does show the network error toast.
            waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Constants.USING_LIBRARY = address;
        }
    }
}
