package com.ixrotra;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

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
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpServer;

import server.StubServer;

/**
 * Shared by the tests: one replacement server on a free loopback port, waiting on the main looper,
 * posting to the server and logging in as the app does.
 */
public final class TestSupport {

    private static StubServer server;
    private static HttpServer relay;
    private static final Map<String, String> faults = new ConcurrentHashMap<>();

    private TestSupport() {
    }

    /** Starts the server once and points the app at it. */
    public static StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        Constants.USING_LIBRARY = server.baseUrl();
        return server;
    }

    /**
     * Points the app at a loopback relay that answers {@code path} with {@code body}, as a faulty server
     * would, and hands every other request on to the replacement server; {@link #server()} points it back.
     */
    public static void faulty(String path, String body) throws IOException {
        String target = server().baseUrl();
        if (relay == null) {
            relay = HttpServer.create(new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
            relay.createContext("/", ex -> {
                String fault = faults.get(ex.getRequestURI().getPath());
                byte[] answer;
                int status = 200;
                if (fault != null) {
                    answer = fault.getBytes("UTF-8");
                } else {
                    HttpURLConnection c = (HttpURLConnection) new URL(target + ex.getRequestURI()).openConnection();
                    c.setRequestMethod(ex.getRequestMethod());
                    String type = ex.getRequestHeaders().getFirst("Content-Type");
                    if (type != null) {
                        c.setRequestProperty("Content-Type", type);
                    }
                    if ("POST".equals(ex.getRequestMethod())) {
                        c.setDoOutput(true);
                        try (InputStream in = ex.getRequestBody(); OutputStream out = c.getOutputStream()) {
                            in.transferTo(out);
                        }
                    }
                    status = c.getResponseCode();
                    try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                        answer = in.readAllBytes();
                    }
                }
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                ex.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(answer);
                }
            });
            relay.start();
        }
        faults.clear();
        faults.put(path, body);
        Constants.USING_LIBRARY = "http://127.0.0.1:" + relay.getAddress().getPort();
    }

    /** Runs the main looper until the condition holds; fails after fifteen seconds (the login check polls every ten). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("condition not met within fifteen seconds");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The text a screen's text view shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Posts a form to the server, as the app's requests do, and returns the answer. */
    public static String post(String path, String... pairs) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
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

    /** The password as the login screens send and the server keeps it. */
    public static String hash(String password) {
        return MD5Util.getMd5Value(MD5Util.getMd5Value(password + "YOUR_PASSWORD_SALT"));
    }

    /** Lets the screen (or service) read {@code id} as this phone's device id. */
    public static void device(Context context, String id) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
    }

    /** Logs in through the login screen on device {@code deviceId}, waiting for the answer. */
    public static LogActivity login(String phone, String password, String deviceId) {
        server();
        LogActivity log = Robolectric.setupActivity(LogActivity.class);
        device(log, deviceId);
        ((EditText) log.findViewById(R.id.mime_log_phone)).setText(phone);
        ((EditText) log.findViewById(R.id.mime_log_password)).setText(password);
        ShadowToast.reset();
        log.findViewById(R.id.mime_login).performClick();
        waitFor(() -> log.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return log;
    }
}
