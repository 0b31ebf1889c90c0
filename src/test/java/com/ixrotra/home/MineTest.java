/*
 * Drives the 我的 tab of MainActivity under Robolectric against the stub server from TestSupport. It
 * checks the header before and after a stored login, the avatar pick, crop and upload chain, which
 * screen each menu row opens, the clear-cache dialog and the hotline call. logIn writes one user
 * into both the server's store and the "config" preferences, so the app and the server agree on
 * who is logged in. mine builds the activity and switches to the tab. Replies and image loads
 * arrive later, so those results are polled with waitFor rather than asserted at once.
 */
package com.ixrotra.home;

import static android.os.Looper.getMainLooper;
import static com.ixrotra.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.MainActivity;
import com.ixrotra.R;
import com.ixrotra.TestSupport;
import com.ixrotra.activitys.AboutUsActivity;
import com.ixrotra.activitys.LogActivity;
import com.ixrotra.activitys.LogedChangeInfoActivity;
import com.ixrotra.activitys.LogedChangePassActivity;
import com.ixrotra.activitys.MyShoppingActivity;
import com.ixrotra.activitys.WebViewActivity;
import com.ixrotra.broadcast.UnusualReceiver;
import com.ixrotra.services.ReadStatusService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import server.StubServer;
import server.User;

/** The 我的 tab: header, avatar change, menu, clear cache, hotline. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Each test instance takes the stub server from TestSupport. Its store is the data the app's
     * requests are answered from, so the writes below hold the store's lock.
     */
    private final StubServer server = TestSupport.server();

    /** Stores a user as login does and returns it. */
    private User logIn(String id) {
        // The fields match the keys written to preferences below. head points at the stub server's
        // media path, so the avatar is fetched from it.
        User u = new User();
        u.use_id = id;
        u.phonenumber = "139" + id;
        u.realname = "周同学";
        u.sex = "1";
        u.head = server.baseUrl() + "/media/head.png";
        // Takes the same lock that the other store accesses in these tests use.
        synchronized (server.store) {
            server.store.users.put(id, u);
        }
        // commit writes synchronously, so the values are in place before any activity reads them.
        // These are the keys that login stores.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("use_id", id)
                .putString("phonenumber", u.phonenumber).putString("realname", u.realname)
                .putString("sex", u.sex).putString("head", u.head).commit();
        return u;
    }

    /**
     * setup runs create, start and resume. The tab click posts work to the main looper, and idle
     * runs it so the mine fragment is shown before any view is read.
     */
    private MainActivity mine(ActivityController<MainActivity> controller) {
        MainActivity main = controller.setup().get();
        main.findViewById(R.id.mine_MainActivity).performClick();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /**
     * Reads the width of the bitmap an ImageView shows. It only works once the view holds a
     * BitmapDrawable, so callers use it inside waitFor.
     */
    private static int width(View image) {
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void headerLoggedOutThenLoggedInWithAvatarAndStatusCheck() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = mine(controller);
        // Logged out: the login entry is visible, the nickname is gone and the avatar cannot be
        // clicked.
        assertEquals(View.VISIBLE, main.findViewById(R.id.mime_log).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mime_nickname).getVisibility());
        assertFalse(main.findViewById(R.id.mime_icon).isEnabled());

        // The login is stored after the activity was set up. pause and resume make the header pick
        // it up without building a new activity.
        logIn("801");
        controller.pause().resume();
        assertEquals(View.GONE, main.findViewById(R.id.mime_log).getVisibility());
        assertEquals("周同学", ((TextView) main.findViewById(R.id.mime_nickname)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mime_icon_sex).getVisibility());
        // Both the header background view and the avatar must end up holding the 100-pixel-wide
        // bitmap loaded from the head URL.
        waitFor(() -> width(main.findViewById(R.id.mime_person_relyout)) == 100 && width(main.findViewById(R.id.mime_icon)) == 100);

        // getNextStartedService returns the earliest started service not yet taken, and here that
        // must be ReadStatusService.
        assertEquals(ReadStatusService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // An UnusualReceiver is registered while the activity lives and is gone after destroy.
        assertTrue(registered());
        controller.destroy();
        assertFalse(registered());
    }

    /**
     * Scans the application's registered receivers and matches by type only, so any
     * UnusualReceiver instance counts.
     */
    private static boolean registered() {
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof UnusualReceiver) {
                return true;
            }
        }
        return false;
    }

    /** Picks a picture for the avatar, crops it and hands it to the upload. */
    private static void pickAndCrop(MainActivity main) {
        // The avatar click opens a dialog, and its head_change_phone button starts the ACTION_PICK
        // request.
        main.findViewById(R.id.mime_icon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.head_change_phone).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands back a picked file URI as a successful result. The app answers by asking for a
        // crop of that picture.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("picked.png"))));
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries a 320×320 bitmap under the "data" extra, and that is what gets
        // uploaded.
        Bitmap picture = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    @Test
    public void avatarChangeUploadsThePickedAndCroppedPicture() {
        User user = logIn("802");
        // use_id is changed to "999999", for which logIn stored no user, so the upload is expected
        // to fail. head is removed first so the check below shows that a failed upload writes no
        // head.
        SharedPreferences config = RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
        config.edit().remove("head").putString("use_id", "999999").commit();
        MainActivity main = mine(Robolectric.buildActivity(MainActivity.class));
        pickAndCrop(main);
        waitFor(() -> "头像上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(config.contains("head"));

        // With the real id back, the second upload succeeds. The server sets the user's head to a
        // /files/ path, and the app stores that same string under head.
        config.edit().putString("use_id", "802").commit();
        pickAndCrop(main);
        waitFor(() -> user.head.contains("/files/"));
        waitFor(() -> user.head.equals(config.getString("head", "")));
    }

    @Test
    public void menuOpensItsScreensAndOrdersNeedALogin() {
        // Logged out, the orders row leads to the login screen instead of the orders list.
        MainActivity main = mine(Robolectric.buildActivity(MainActivity.class));
        main.findViewById(R.id.mime_dinggou_mineFragment).performClick();
        assertEquals(LogActivity.class.getName(), HomeTest.started(main));

        logIn("803");
        // A new activity is built after logIn so the menu sees the stored login.
        main = mine(Robolectric.buildActivity(MainActivity.class));
        // Each row pairs a clickable id with either the activity class expected, or the "from"
        // extra expected when the row opens WebViewActivity.
        Object[][] menu = {{R.id.mime_dinggou_mineFragment, MyShoppingActivity.class}, {R.id.loged_change_info, LogedChangeInfoActivity.class},
                {R.id.loged_change_pass, LogedChangePassActivity.class}, {R.id.aboutUs_mineFragment, AboutUsActivity.class},
                {R.id.art_exam_guide_mineFragment, "artExamGuide"}, {R.id.commonProblem_mineFragment, "commonProblem"}};
        for (Object[] item : menu) {
            main.findViewById((Integer) item[0]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            // A String entry marks a row that opens a web page, which is told apart only by its
            // "from" extra.
            if (item[1] instanceof String) {
                assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(item[1], intent.getStringExtra("from"));
            } else {
                assertEquals(((Class<?>) item[1]).getName(), intent.getComponent().getClassName());
            }
        }
    }

    @Test
    public void clearCacheShowsTheSizeOrSaysThereIsNone() throws IOException {
        MainActivity main = mine(Robolectric.buildActivity(MainActivity.class));
        // The banner's third page having a drawable means its replies have already been cached.
        // Deleting the cache after that point keeps it empty for the first check.
        View banner = main.findViewById(R.id.viewPager_fragment_home);
        // The banner's answers are in the cache once its pictures show.
        waitFor(() -> ((android.view.ViewGroup) banner).getChildCount() == 3
                && ((ImageView) ((android.view.ViewGroup) banner).getChildAt(2)).getDrawable() != null);
        File cache = main.getApplicationContext().getCacheDir();
        // Removes every cached file, so the click below reports that there is no cache.
        delete(cache);
        main.findViewById(R.id.clearCache_mineFragment).performClick();
        assertEquals("没有缓存文件", ShadowToast.getTextOfLatestToast());

        // Exactly 2048 bytes are written. The dialog shows 2048 / 1024 = 2 kilobytes with two
        // decimals, "2.00KB".
        try (FileOutputStream out = new FileOutputStream(new File(cache, "page"))) {
            out.write(new byte[2048]);
        }
        main.findViewById(R.id.clearCache_mineFragment).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否清除缓存", shadowOf(dialog).getTitle().toString());
        assertEquals("2.00KB", shadowOf(dialog).getMessage().toString());
        // The positive button clears the cache. Its toast appears once the main looper is idled.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("清理完毕", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Recurses into subdirectories first, because File.delete only removes a directory once it is
     * empty.
     */
    private static void delete(File dir) {
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                delete(f);
            }
            f.delete();
        }
    }

    @Test
    public void hotlineCallsOnlyWithASim() {
        MainActivity main = mine(Robolectric.buildActivity(MainActivity.class));
        TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        // With no SIM, confirming the dialog shows a toast and starts no call.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        main.findViewById(R.id.hotLine_mineFragment).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("400-000-0000", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("未安装SIM卡", ShadowToast.getTextOfLatestToast());

        // With the SIM ready, confirming starts ACTION_CALL on a tel: URI built from the number
        // shown as the dialog title.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        main.findViewById(R.id.hotLine_mineFragment).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }
}
