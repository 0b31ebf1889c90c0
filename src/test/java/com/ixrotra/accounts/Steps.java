package com.ixrotra.accounts;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.ixrotra.R;
import com.ixrotra.TestSupport;
import com.ixrotra.activitys.LogActivity;
import com.ixrotra.utils.MD5Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import server.Store;
import server.User;

/** The account tests' steps: the phone's device id, typing and clicking, logging in, the server's state. */
final class Steps {

    private Steps() {
    }

    static String hash(String password) {
        return MD5Util.getMd5Value(MD5Util.getMd5Value(password + "YOUR_PASSWORD_SALT"));
    }

    /** Lets the screen (or service) read {@code id} as this phone's device id. */
    static void device(Context context, String id) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the view and waits for the toast {@code text}. */
    static void clickForToast(Activity a, int id, String text) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        TestSupport.waitFor(() -> text.equals(toast()));
    }

    static SharedPreferences config() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /** Logs in through the login screen on device {@code deviceId}, waiting for the answer. */
    static LogActivity login(String phone, String password, String deviceId) {
        TestSupport.server();
        LogActivity log = Robolectric.setupActivity(LogActivity.class);
        device(log, deviceId);
        type(log, R.id.mime_log_phone, phone);
        type(log, R.id.mime_log_password, password);
        ShadowToast.reset();
        log.findViewById(R.id.mime_login).performClick();
        TestSupport.waitFor(() -> log.isFinishing() || toast() != null);
        return log;
    }

    /** The server's account of this phone number. */
    static User user(String phone) {
        Store store = TestSupport.server().store;
        synchronized (store) {
            return store.userByPhone(phone);
        }
    }

    /** The SMS code the server sent last to this phone. */
    static String smsCode(String phone) {
        Store store = TestSupport.server().store;
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** Posts a form to the server, as the app's requests do, and returns the answer. */
    static String post(String path, String... pairs) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** Makes an account through the server's register path. */
    static void register(String phone, String password) throws IOException {
        post("/login_register/register.do", "cellnumber", phone, "password", hash(password), "promoCode", "");
    }
}
