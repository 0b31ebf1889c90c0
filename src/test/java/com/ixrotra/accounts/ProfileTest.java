/*
 * Robolectric tests of the logged-in account screens against the local test server: password
 * change, profile editing, discount code, avatar upload, logout, feedback and a forced logout when
 * another device takes the account. Most tests first register a fresh phone number and log in
 * through loggedIn. They then drive the activity by clicking views and dialog buttons, waiting on
 * toasts or server state through Steps and TestSupport. Assertions read both the app's "config"
 * shared preferences and the server's Store records. Failures are provoked by pointing
 * Constants.USING_LIBRARY at an unreachable address or by writing an unknown use_id into the
 * preferences.
 */
package com.ixrotra.accounts;

import static com.ixrotra.TestSupport.hash;
import static com.ixrotra.TestSupport.login;
import static com.ixrotra.TestSupport.text;
import static com.ixrotra.accounts.Steps.clickForToast;
import static com.ixrotra.accounts.Steps.config;
import static com.ixrotra.accounts.Steps.type;
import static com.ixrotra.accounts.Steps.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.TestSupport;
import com.ixrotra.activitys.AboutUsActivity;
import com.ixrotra.activitys.LogActivity;
import com.ixrotra.activitys.LogedChangeInfoActivity;
import com.ixrotra.activitys.LogedChangePassActivity;
import com.ixrotra.activitys.Suggestion_FeedBack_Activity;
import com.ixrotra.appliaciton.App;
import com.ixrotra.services.ReadStatusService;
import com.ixrotra.utils.VolleyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** A new account, logged in on this phone. */
    private static void loggedIn(String phone) throws Exception {
        // Registers through the server with the plain password; Steps.register sends its hash, as
        // the app does.
        Steps.register(phone, "oldpass1");
        // The login screen finishing means the login succeeded; the device token "dev-" plus the
        // phone is the one the last test hands to the service.
        assertTrue(login(phone, "oldpass1", "dev-" + phone).isFinishing());
    }

    /** Opens a row's edit dialog, types the value and confirms it. */
    private static void edit(Activity activity, int row, String value) {
        activity.findViewById(row).performClick();
        // The latest dialog is the one the click just opened, so each edit must open and confirm
        // its dialog before the next.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_dialog_edittext)).setText(value);
        dialog.findViewById(R.id.positivebutton_dialog_edittext).performClick();
    }

    /** Answers a scan with the file's own Uri, as the media store maps it to the same file. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * Returning true lets Robolectric create the provider; the other operations below do
         * nothing and return null or zero.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void changePasswordWhileLoggedIn() throws Exception {
        loggedIn("13900000010");
        LogedChangePassActivity change = Robolectric.setupActivity(LogedChangePassActivity.class);
        // A wrong old password is refused before any new password is checked.
        type(change, R.id.mime_loged_old_pass, "oldpass2");
        clickForToast(change, R.id.mime_logined, "请输入正确的原始密码");
        type(change, R.id.mime_loged_old_pass, "oldpass1");
        type(change, R.id.mime_loged_new_pass, "newpass1");
        // The confirmation differs from the new password, so the mismatch toast must come before
        // any request.
        type(change, R.id.mime_loged_again_pass, "newpass2");
        clickForToast(change, R.id.mime_logined, "两次密码输入不一致，请重新输入");
        type(change, R.id.mime_loged_again_pass, "newpass1");
        // Port 1 on loopback refuses the connection, so the request fails and the failure toast
        // shows.
        Constants.USING_LIBRARY = "http://127.0.0.1:1";
        try {
            clickForToast(change, R.id.mime_logined, "修改密码失败");
        } finally {
            // Runs in finally, even when the toast wait fails; the successful change below shows
            // the app reaches the test server again after this call.
            TestSupport.server();
        }
        change.findViewById(R.id.mime_logined).performClick();
        TestSupport.waitFor(change::isFinishing);
        // The app keeps the hash, not the plain text, in both its preferences and the server
        // record.
        assertEquals(hash("newpass1"), config().getString("password", ""));
        assertEquals(hash("newpass1"), user("13900000010").password);
    }

    @Test
    public void editProfileThroughTheDialogsAndSave() throws Exception {
        loggedIn("13900000011");
        LogedChangeInfoActivity info = Robolectric.setupActivity(LogedChangeInfoActivity.class);
        edit(info, R.id.name_LogedChangeInfoActivity, "李四");
        edit(info, R.id.area_LogedChangeInfoActivity, "上海");
        edit(info, R.id.school_LogedChangeInfoActivity, "上海音乐学院附中");
        edit(info, R.id.class_LogedChangeInfoActivity, "高三");
        info.findViewById(R.id.sex_LogedChangeInfoActivity).performClick();
        // Confirming the sex dialog at once picks the option that shows as female and is saved as
        // "0", as the asserts below show.
        ShadowDialog.getLatestDialog().findViewById(R.id.positivebutton_dialog_doublebutton).performClick();
        info.findViewById(R.id.birthday_LogedChangeInfoActivity).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        ((DatePicker) date.findViewById(R.id.dataPicker_dialog_datepicker)).updateDate(2002, 2, 4);
        date.findViewById(R.id.positiveButton_dialog_datepicker).performClick();
        assertEquals("李四", text(info, R.id.name_textView_LogedChangeInfoActivity));
        assertEquals("女", text(info, R.id.sex_textView_LogedChangeInfoActivity));
        assertEquals("2002-03-04", text(info, R.id.birthday_textView_LogedChangeInfoActivity));
        // Confirming the date closes its dialog.
        assertFalse(date.isShowing());

        clickForToast(info, R.id.save_LogedChangeInfoActivity, "修改成功");
        assertTrue(info.isFinishing());
        server.User u = user("13900000011");
        // One joined string checks all six server fields in one assert, in the order the dialogs
        // set them.
        assertEquals("李四|0|2002-03-04|上海|上海音乐学院附中|高三",
                u.realname + "|" + u.sex + "|" + u.brithday + "|" + u.city + "|" + u.school + "|" + u.grade);
        // Saving also writes the new values into the app's preferences.
        assertEquals("0", config().getString("sex", ""));
        assertEquals("高三", config().getString("grade", ""));
    }

    @Test
    public void vipCodeAndProfileRefusedByTheServer() throws Exception {
        loggedIn("13900000012");
        LogedChangeInfoActivity info = Robolectric.setupActivity(LogedChangeInfoActivity.class);
        // An unknown code is refused by the server and leaves the code row empty.
        edit(info, R.id.insertVipCode_LogedChangeInfoActivity, "NOPE");
        TestSupport.waitFor(() -> "优惠码无效".equals(Steps.toast()));
        assertEquals("", text(info, R.id.insertVipCode_textView_LogedChangeInfoActivity));
        // A code the server accepts is shown in the row and stored on the account at once, without
        // pressing save.
        edit(info, R.id.insertVipCode_LogedChangeInfoActivity, "VIP888");
        TestSupport.waitFor(() -> "成功".equals(Steps.toast()));
        assertEquals("VIP888", text(info, R.id.insertVipCode_textView_LogedChangeInfoActivity));
        assertEquals("VIP888", user("13900000012").discountCode);
        info.findViewById(R.id.birthday_LogedChangeInfoActivity).performClick();
        // Cancelling the date dialog picks no date, yet the save still sends a birthday: today's,
        // formatted as yyyy-MM-dd.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton_dialog_datepicker).performClick();
        clickForToast(info, R.id.save_LogedChangeInfoActivity, "修改成功");
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), user("13900000012").brithday);

        // An id the server has no account for makes the next save fail; the head entry is removed
        // before the screen is reopened.
        config().edit().putString("use_id", "999999").remove("head").commit();
        info = Robolectric.setupActivity(LogedChangeInfoActivity.class);
        clickForToast(info, R.id.save_LogedChangeInfoActivity, "修改失败");
        // On failure the screen stays open so the user can retry.
        assertFalse(info.isFinishing());
    }

    @Test
    public void avatarFromCameraOrGalleryIsCroppedUploadedAndShown() throws Exception {
        // Marks external storage as mounted, so the camera path has somewhere to write its output.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The system's media scanner, which the platform asks about a file:// camera output.
        ProviderInfo media = new ProviderInfo();
        media.authority = "media";
        // Registered under the "media" authority so the platform's calls about the camera file
        // reach MediaScanner.
        Robolectric.buildContentProvider(MediaScanner.class).create(media);
        loggedIn("13900000013");
        LogedChangeInfoActivity info = Robolectric.setupActivity(LogedChangeInfoActivity.class);
        ImageView portrait = info.findViewById(R.id.portraint_imageView_LogedChangeInfo);
        // Kept so the end of the test can tell a new bitmap from this one by reference.
        Bitmap before = ((BitmapDrawable) portrait.getDrawable()).getBitmap();

        info.findViewById(R.id.portraint_LogedChangeInfoActivity).performClick();
        // The gallery choice starts a pick intent.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.head_change_phone).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/5");
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The picked image's Uri is passed straight on as the data of the next started activity,
        // the crop step.
        assertEquals(picked, shadowOf(info).getNextStartedActivity().getData());

        info.findViewById(R.id.portraint_LogedChangeInfoActivity).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.head_change_take).performClick();
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera returns no data; the app uses the EXTRA_OUTPUT Uri it set itself.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop acts on the same Uri the camera was told to write to.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());

        Bitmap cropped = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        // The cropped image comes back as a Bitmap under "data", which the app uploads.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The upload is asynchronous, so the test polls the server until the account's head path
        // points into its files directory.
        TestSupport.waitFor(() -> user("13900000013").head.contains("/files/"));
        String head = user("13900000013").head;
        assertTrue(head.endsWith("IMGYYEKT.png"));
        TestSupport.waitFor(() -> head.equals(config().getString("head", "")));
        // With an unknown user id the second upload of the same crop fails and the head preference
        // keeps the first path.
        config().edit().putString("use_id", "999999").commit();
        ShadowToast.reset();
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        TestSupport.waitFor(() -> "头像上传失败".equals(Steps.toast()));
        assertEquals(head, config().getString("head", ""));
        // The image loader hands its answers on after a 100 ms delay of the looper's clock.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Reference comparison: any bitmap the loader sets differs from the initial one.
            return ((BitmapDrawable) portrait.getDrawable()).getBitmap() != before;
        });
    }

    @Test
    public void logOutFreesTheAccountAndClearsPrefs() throws Exception {
        loggedIn("13900000014");
        LogedChangeInfoActivity info = Robolectric.setupActivity(LogedChangeInfoActivity.class);
        // The log-out row asks for confirmation before doing anything.
        info.findViewById(R.id.mime_loged_change_info_backLog).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(info::isFinishing);
        // Logging out clears every preference and resets App.flag.
        assertTrue(config().getAll().isEmpty());
        assertFalse(App.flag);
        TestSupport.waitFor(() -> "注销成功".equals(Steps.toast()));
        // The server drops the device token, which frees the account for other devices.
        assertEquals("", user("13900000014").deviceToken);
    }

    @Test
    public void feedbackIsStoredAndEmptyTextRefused() {
        // Feedback needs no login, only a use_id, which is set directly.
        Store store = TestSupport.server().store;
        config().edit().putString("use_id", "1").commit();
        Suggestion_FeedBack_Activity feedback = Robolectric.setupActivity(Suggestion_FeedBack_Activity.class);
        clickForToast(feedback, R.id.submit_SuggestionFeedBack, "请输入您的意见");
        type(feedback, R.id.editText_SuggestionFeedBack, "   ");
        // Whitespace-only text is refused like empty text.
        clickForToast(feedback, R.id.submit_SuggestionFeedBack, "请输入您的意见");
        type(feedback, R.id.editText_SuggestionFeedBack, "希望增加更多视唱练习");
        clickForToast(feedback, R.id.submit_SuggestionFeedBack, "提交成功");
        assertTrue(feedback.isFinishing());
        // Locks the store as Steps does, since the server thread writes to it.
        synchronized (store) {
            List<Store.Feedback> all = store.feedback;
            // The newest entry is last, so earlier tests' feedback does not matter.
            assertEquals("希望增加更多视唱练习", all.get(all.size() - 1).message);
            assertEquals("1", all.get(all.size() - 1).userId);
        }
    }

    @Test
    public void accountInUseElsewhereForcesTheOpenScreenToLogIn() throws Exception {
        loggedIn("13900000015");
        // Any open screen works here; the service shows the forced-logout dialog over it.
        AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
        ServiceController<ReadStatusService> service = Robolectric.buildService(ReadStatusService.class,
                new Intent(RuntimeEnvironment.getApplication(), ReadStatusService.class)).create();
        // Gives the service the device token that loggedIn logged in with.
        TestSupport.device(service.get(), "dev-13900000015");
        // A one-element array so the listener lambda can increment the count.
        int[] checks = {0};
        // Counts only finished check requests, the service's poll of whether the account is still
        // held here.
        VolleyUtils.getQueue(about).addRequestFinishedListener(request -> {
            if (request.getUrl().endsWith("/login_register/check.do")) {
                checks[0]++;
            }
        });
        service.startCommand(0, 1);
        // Starting the service checks once right away, and that check keeps the login.
        TestSupport.waitFor(() -> checks[0] == 1);
        assertTrue(App.flag);

        // Another phone takes the account while the service is polling; its next check logs this one out.
        String uid = config().getString("use_id", "");
        TestSupport.post("/login_register/sendCode.do", "cellnumber", "13900000015", "mark", "1");
        // Another device token takes the account with a fresh SMS code, so the service's next
        // check sees the account held elsewhere.
        TestSupport.post("/push/push.do", "uid", uid, "cellnumber", "13900000015",
                "action", "logout", "deviceToken", "dev-other", "code", Steps.smsCode("13900000015"));
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog kicked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的账户在别的地方登陆，您被迫下线", shadowOf(kicked).getMessage().toString());
        // The negative button closes the screen, opens the login screen and clears the
        // preferences.
        kicked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor(about::isFinishing);
        assertEquals(LogActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        assertTrue(config().getAll().isEmpty());

        // Logged in again (the flags as login sets them), the service started again checks at once.
        int before = checks[0];
        // Sets the flag and the user id just as a login would, without going through the login
        // screen.
        App.flag = true;
        config().edit().putString("use_id", uid).commit();
        service.startCommand(0, 2);
        long end = System.currentTimeMillis() + 3000;
        // Polls for up to 3 seconds, idling the main looper so the finished-request listener can
        // run.
        while (checks[0] == before && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly one new check: the restarted service checks immediately instead of waiting for
        // its next poll.
        assertEquals(before + 1, checks[0]);
    }
}
