/*
 * Robolectric tests for the info screens that show web pages. They check that each entry opens
 * WebViewActivity with the expected title and with a bundled asset page that really exists, that
 * the nine master-style cards open nine distinct pages, and that each standalone page loads its
 * page and closes on back. click builds the started screen from the intent its click produced, and
 * loaded reads the last URL given to a WebView's shadow.
 */
package com.ixrotra.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrotra.R;
import com.ixrotra.activitys.AboutEClassroomActivity;
import com.ixrotra.activitys.AboutUsActivity;
import com.ixrotra.activitys.AdDetailActivity;
import com.ixrotra.activitys.ArtExamGuideActivity;
import com.ixrotra.activitys.BuyProtocolActivity;
import com.ixrotra.activitys.CommonProblemActivity;
import com.ixrotra.activitys.CopyRightStatementActivity;
import com.ixrotra.activitys.MasterStyle;
import com.ixrotra.activitys.Suggestion_FeedBack_Activity;
import com.ixrotra.activitys.UserIntroductionActivity;
import com.ixrotra.activitys.UserRegisterPotocolActivity;
import com.ixrotra.activitys.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    /**
     * Prefix of bundled asset URLs; assertAsset strips it to get the asset path inside the app's
     * assets.
     */
    private static final String ASSET = "file:///android_asset/";

    /** Clicks the view, opens the WebViewActivity that the click starts, and returns it. */
    private static WebViewActivity click(Activity from, int id) {
        from.findViewById(id).performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        // If the click starts nothing, the started intent is null and this line fails the test.
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // setup takes the screen through create, start and resume, so its page is loaded before
        // the URL is read.
        return Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
    }

    private static String loaded(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    /** The page is a bundled asset that exists. */
    private static void assertAsset(String url) throws Exception {
        assertTrue(url, url.startsWith(ASSET));
        // open throws if the asset is missing, which fails the test; closing is enough, since only
        // existence is checked.
        RuntimeEnvironment.getApplication().getAssets().open(url.substring(ASSET.length())).close();
    }

    private static void assertPage(WebViewActivity page, String title, String asset) throws Exception {
        assertEquals(title, ((TextView) page.findViewById(R.id.title_WebViewActivity)).getText().toString());
        String url = loaded(page, R.id.webView_WebViewActivity);
        assertEquals(ASSET + asset, url);
        assertAsset(url);
    }

    @Test
    public void aboutUsAndUserInstructionsOpenTheirPages() throws Exception {
        AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
        assertPage(click(about, R.id.copyRightStatement_AboutUsActivity), "版本声明", "CopyRightStatement.html");
        assertPage(click(about, R.id.aboutEClassroom_AboutUsActivity), "关于e课堂", "AboutIXROTRA.html");
        // The feedback screen is checked only by which class was started; it is not built.
        about.findViewById(R.id.suggestFeedBack_AboutUs).performClick();
        assertEquals(Suggestion_FeedBack_Activity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.userInstruction_AboutUs).performClick();
        // Built from the intent the click started, so it gets whatever extras that click set.
        UserIntroductionActivity intro = Robolectric.buildActivity(UserIntroductionActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        assertPage(click(intro, R.id.registerProgocol_UserIntroduction), "用户注册协议", "IXROTRARegisterProtocol.html");
        WebViewActivity buy = click(intro, R.id.buyProtocol_UserIntroduction);
        assertPage(buy, "用户购买协议", "IXROTRABuyProtocol.html");
        // The back buttons finish each screen, checked from the innermost page outwards.
        buy.findViewById(R.id.back_WebViewActivity).performClick();
        assertTrue(buy.isFinishing());
        intro.findViewById(R.id.back_UserIntroductionActicity).performClick();
        about.findViewById(R.id.back_AboutUsActicity).performClick();
        assertTrue(intro.isFinishing() && about.isFinishing());
    }

    @Test
    public void commonProblemAndArtExamGuidePages() throws Exception {
        // Each page gets a copy of this base intent, so the extra set for one page does not carry
        // to the next.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        assertPage(Robolectric.buildActivity(WebViewActivity.class, new Intent(intent).putExtra("from", "commonProblem"))
                .setup().get(), "常见问题", "CommonProblem.html");
        // Storing user id 7 under use_id in the config preferences makes the guide's URL end with
        // that id, as the check below expects.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putString("use_id", "7").commit();
        WebViewActivity guide = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(intent).putExtra("from", "artExamGuide")).setup().get();
        assertEquals("艺考指南", ((TextView) guide.findViewById(R.id.title_WebViewActivity)).getText().toString());
        assertTrue(loaded(guide, R.id.webView_WebViewActivity).endsWith("questionnaire/index&id=7"));
    }

    @Test
    public void masterStyleCardsOpenTheirArticles() {
        MasterStyle master = Robolectric.setupActivity(MasterStyle.class);
        // Nine cards, each opening a WebViewActivity through click.
        int[] cards = {R.id.sunhong, R.id.wuying1, R.id.wuying2, R.id.fanhexin1, R.id.fanhexin2,
                R.id.wangmei, R.id.lixian, R.id.zhanghui, R.id.yuanjie};
        Set<String> articles = new HashSet<>();
        for (int card : cards) {
            String url = loaded(click(master, card), R.id.webView_WebViewActivity);
            assertNotNull(url);
            articles.add(url);
        }
        // The set has one entry per distinct URL, so an equal size means no two cards open the
        // same page.
        assertEquals(cards.length, articles.size());
    }

    @Test
    public void standalonePagesLoadTheirPagesAndClose() throws Exception {
        // Each row holds the screen class, its WebView id, its back button id, and the asset name,
        // or null when the page is not a bundled asset.
        Object[][] pages = {
                {AboutEClassroomActivity.class, R.id.webView_AboutEClassroomActivity, R.id.back_AboutEClassroomActivity, "AboutIXROTRA.html"},
                {BuyProtocolActivity.class, R.id.webView_BuyProtoclActivity, R.id.back_BuyProtoclActivity, "IXROTRABuyProtocol.html"},
                {CommonProblemActivity.class, R.id.webView_CommonProblemActivity, R.id.back_CommonProblemActivity, "CommonProblem.html"},
                {CopyRightStatementActivity.class, R.id.webView_CopyRightStateMentActivity, R.id.back_CopyRightStateMentActivity, "CopyRightStatement.html"},
                {UserRegisterPotocolActivity.class, R.id.webView_UserRegisterPotocol_Activity, R.id.back_UserRegisterPotocol_Activity, "IXROTRARegisterProtocol.html"},
                {ArtExamGuideActivity.class, R.id.webView_ArtExamGuideActivity, R.id.bact_ArtExamGuideActivity, null},
                {AdDetailActivity.class, R.id.webView_AdDetailActivity, R.id.back_AdDetail_Home_fragment, null},
        };
        for (Object[] p : pages) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) p[0];
            // Every screen gets the adDetail extra, but only AdDetailActivity's check relies on
            // it.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("adDetail", "http://127.0.0.1/ad");
            Activity page = Robolectric.buildActivity(type, intent).setup().get();
            String url = loaded(page, (Integer) p[1]);
            if (p[3] != null) {
                assertEquals(ASSET + p[3], url);
                assertAsset(url);
            } else if (type == AdDetailActivity.class) {
                assertEquals("http://127.0.0.1/ad", url);
            } else {
                // No user id is stored in this test, so the guide URL must end at
                // questionnaire/index with no id suffix.
                assertTrue(url, url.endsWith("questionnaire/index"));
            }
            page.findViewById((Integer) p[2]).performClick();
            // The class's simple name is the failure message, so a failing row is easy to tell
            // apart.
            assertTrue(type.getSimpleName(), page.isFinishing());
        }
    }
}
