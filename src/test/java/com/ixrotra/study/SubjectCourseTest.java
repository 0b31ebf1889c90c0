/*
 * Robolectric tests of buying a course from MusicTheoryActivity and PianoActivity against the stub
 * server that TestSupport provides. Before each test, a new user is put straight into the server's
 * store and made the app's logged-in user through App.user_id. The shared helper buys waits for
 * the price to appear and clicks buy. It then checks both the PayActivity intent and the order the
 * server stored under that intent's orderId. The other tests cover a free course bought without
 * payment, an order error that opens nothing, and a buy while logged out that first opens
 * LogActivity.
 */
package com.ixrotra.study;

import static com.ixrotra.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixrotra.R;
import com.ixrotra.TestSupport;
import com.ixrotra.activitys.LogActivity;
import com.ixrotra.activitys.MusicTheoryActivity;
import com.ixrotra.activitys.PayActivity;
import com.ixrotra.activitys.PianoActivity;
import com.ixrotra.appliaciton.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Order;
import server.StubServer;
import server.User;

/** A class's course for sale (StudySubject, PianoImprove): shown, then ordered; a paid sum opens PayActivity. */
@RunWith(RobolectricTestRunner.class)
public class SubjectCourseTest {

    private final StubServer server = TestSupport.server();

    /** A new account of its own, logged in. */
    @Before
    public void logIn() {
        // The store is locked while the user is added, as buys locks it while reading orders.
        // App.user_id is set inside the same block, so the app only ever sees an id the store
        // already holds.
        synchronized (server.store) {
            User u = new User();
            u.use_id = "study-" + server.store.next("study-test");
            server.store.users.put(u.use_id, u);
            App.user_id = u.use_id;
        }
    }

    /**
     * Checks a paid purchase on a screen that is already set up. For example, a price of "98" must
     * show as "￥98". The click must start PayActivity with the same price and name, and its
     * orderId must name a stored order for the current user.
     */
    private void buys(Activity screen, String name, String price) {
        TextView priceView = screen.findViewById(R.id.price_studySubject);
        waitFor(() -> priceView.getText().length() > 0);
        assertEquals("￥" + price, priceView.getText().toString());
        screen.findViewById(R.id.buy_studySubject).performClick();
        // Robolectric's peek leaves the intent queued while get removes it. So the wait peeks, and
        // get is called just once.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(price, pay.getStringExtra("price"));
        assertEquals(name, pay.getStringExtra("name"));
        synchronized (server.store) {
            Order order = server.store.orders.get(pay.getStringExtra("orderId"));
            assertEquals(App.user_id, order.userId);
            assertEquals(name, order.name);
        }
    }

    @Test
    public void subjectCourseNamedByClanameIsOrdered() {
        // The course is chosen by the claname extra alone; the activity's own name and price
        // decide what buys expects.
        Intent intent = new Intent().putExtra("claname", "LE");
        buys(Robolectric.buildActivity(MusicTheoryActivity.class, intent).setup().get(), "练耳入门", "98");
    }

    @Test
    public void freeSubjectCourseIsBoughtAtOnce() {
        Activity screen = Robolectric.buildActivity(MusicTheoryActivity.class, new Intent().putExtra("claname", "YL")).setup().get();
        TextView buy = screen.findViewById(R.id.buy_studySubject);
        TextView price = screen.findViewById(R.id.price_studySubject);
        // A free course shows "￥0". Buying it changes the button text in place instead of opening
        // payment.
        waitFor(() -> "￥0".equals(price.getText().toString()));
        assertEquals("立即购买", buy.getText().toString());
        buy.performClick();
        waitFor(() -> "已购买".equals(buy.getText().toString()));
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // Nothing at all may be started: a zero price skips both PayActivity and login.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anOrderErrorOpensNoPayment() throws Exception {
        Activity screen = Robolectric.buildActivity(MusicTheoryActivity.class, new Intent().putExtra("claname", "LE")).setup().get();
        TextView price = screen.findViewById(R.id.price_studySubject);
        waitFor(() -> price.getText().length() > 0);
        // The fault is set only after the price has shown, so only the order call answers status
        // 01. The screen must then toast and open no payment.
        TestSupport.faulty("/order/commitSingleOrder", "{\"status\":\"01\",\"msg\":\"失败\"}");
        try {
            screen.findViewById(R.id.buy_studySubject).performClick();
            waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestSupport.server();
        }
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void pianoImprovementCourseIsOrdered() {
        buys(Robolectric.buildActivity(PianoActivity.class).setup().get(), "钢琴基础", "168");
    }

    @Test
    public void aLoggedOutBuyOpensLoginAndNoOrderThenOrdersOnceLoggedIn() {
        String user = App.user_id;
        App.user_id = "";
        Activity screen = Robolectric.buildActivity(PianoActivity.class).setup().get();
        TextView price = screen.findViewById(R.id.price_studySubject);
        waitFor(() -> price.getText().length() > 0);
        screen.findViewById(R.id.buy_studySubject).performClick();
        waitFor(() -> true);
        assertEquals(LogActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A second get giving null shows LogActivity was the only activity started, so no
        // PayActivity followed.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Back from logging in, the same screen orders for that user.
        App.user_id = user;
        // buys runs on the screen built while logged out. It passes only if the click reads the
        // restored App.user_id rather than the id the screen had when it was built.
        buys(screen, "钢琴基础", "168");
    }
}
