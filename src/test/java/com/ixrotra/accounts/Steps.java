package com.ixrotra.accounts;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.ixrotra.TestSupport;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import server.Store;
import server.User;

/** The account tests' steps: typing and clicking, the server's state. */
final class Steps {

    private Steps() {
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the view and waits for the toast {@code text}. */
    static void clickForToast(Activity activity, int id, String text) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        TestSupport.waitFor(() -> text.equals(toast()));
    }

    static SharedPreferences config() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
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

    /** Makes an account through the server's register path, with the SMS code it sent. */
    static void register(String phone, String password) throws IOException {
        TestSupport.post("/login_register/sendCode.do", "cellnumber", phone, "mark", "1");
        TestSupport.post("/login_register/register.do", "cellnumber", phone, "password", TestSupport.hash(password),
                "code", smsCode(phone), "promoCode", "");
    }
}
