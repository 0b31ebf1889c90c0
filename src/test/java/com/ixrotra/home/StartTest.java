/*
 * Covers WelcomeActivity's four-page tour and its two ways into MainActivity, and MainActivity's
 * tab switching. It also covers the study-abroad web tab that the "flag" extra "2" selects, and
 * Back stepping through that WebView's history before it finishes the activity. The static helpers
 * back and visible have package access so other tests in this package can use them. visible also
 * asserts that no more than one fragment is shown at a time.
 */
package com.ixrotra.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.ixrotra.MainActivity;
import com.ixrotra.R;
import com.ixrotra.TestSupport;
import com.ixrotra.WelcomeActivity;
import com.ixrotra.activitys.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.List;

import fragments.HomeFragment;
import fragments.MessageFragment;
import fragments.MineFragment;

/** The launcher's tour, and MainActivity's tabs, the 留学 tab and Back. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void tourLeadsToMainByButtonOrQuestionnaire() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = welcome.findViewById(R.id.viewPager_welcome_activity);
        View questionnaire = welcome.findViewById(R.id.questionnaire_WelcomeActivity);
        // The questionnaire entry is hidden until the pager reaches its last page, index 3 of 4.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.GONE, questionnaire.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, questionnaire.getVisibility());
        // The questionnaire first starts the guide page, then MainActivity, and finishes the tour.
        // The two getNextStartedActivity calls check that order.
        questionnaire.performClick();
        Intent guide = shadowOf(welcome).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("artExamGuide", guide.getStringExtra("from"));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The button path goes straight to MainActivity.
        welcome.findViewById(R.id.button_welcome_activity).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsSwitchByHideAndShow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home is shown first. After the mine tab is clicked and the looper idled, only
        // MineFragment is shown. All four fragments stay in the manager because tabs are hidden
        // and shown, not replaced.
        assertEquals(HomeFragment.class, visible(main).getClass());
        main.findViewById(R.id.mine_MainActivity).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(MineFragment.class, visible(main).getClass());
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void flagTwoSelectsStudyAbroadAndBackStepsThroughItsPage() {
        // Called for its side effect; the returned server is not used here.
        TestSupport.server();
        // With use_id "7" stored, the loaded page URL must end in use_id=7.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("use_id", "7").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("flag", "2")).setup();
        MainActivity main = controller.get();
        assertEquals(MessageFragment.class, visible(main).getClass());
        WebView web = main.findViewById(R.id.find_message);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("liuxue/index&use_id=7"));

        // The test leaves the tab, then delivers a new intent with flag "2" through newIntent. It
        // checks that the activity switches back to the study-abroad tab.
        main.findViewById(R.id.home_MainActivity).performClick();
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("flag", "2"));
        shadowOf(getMainLooper()).idle();
        assertEquals(MessageFragment.class, visible(main).getClass());

        // Two history entries let the WebView go back. The first Back calls goBack once and leaves
        // the activity open. Only one entry then remains, so the second Back finishes the
        // activity.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("https://www.musiclessons.example/YKZX/next");
        back(main);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void studyAbroadPageShowsLoadingAndSharesThroughTheChooser() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("flag", "2")).setup().get();
        WebView web = main.findViewById(R.id.find_message);
        String url = shadowOf(web).getLastLoadedUrl();
        // The client's callbacks are called directly here. A loading dialog shows on page start
        // and is dismissed on page finish.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The page bridge is registered under the name "music". Its share method is found by
        // reflection because its class is not visible from this test.
        Object bridge = shadowOf(web).getJavascriptInterface("music");
        Method share = bridge.getClass().getMethod("share", String.class);
        share.setAccessible(true);
        share.invoke(bridge, "https://www.musiclessons.example/a");
        // share wraps an ACTION_SEND intent, carrying the URL as EXTRA_TEXT, in a chooser.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.musiclessons.example/a", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Sends a full press, down then up, because Activity's default Back handling acts on the up
     * event of a tracked down.
     */
    static void back(FragmentActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    static Fragment visible(FragmentActivity activity) {
        Fragment shown = null;
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            // Null entries are skipped. A second visible fragment fails the assertion, so the
            // result is the single shown fragment, or null if none is shown.
            if (f != null && !f.isHidden()) {
                assertEquals(null, shown);
                shown = f;
            }
        }
        return shown;
    }
}
