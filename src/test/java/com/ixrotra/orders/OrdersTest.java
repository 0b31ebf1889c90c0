/*
 * Exercises ordering and payment through the stub server: the pay screen, the unpaid and paid tabs
 * of MyShoppingActivity, renewal of free and priced packages, and the order errors on a package
 * detail screen. setUp seeds five packages, three of them with different spellings of a zero
 * price. It then registers a fresh user through the server's SMS-code and register endpoints and
 * stores the new id under use_id. PayService.answer decides whether a payment succeeds. Each test
 * that sets it to true restores the false answer in a finally block, so the default is that
 * payments fail.
 */
package com.ixrotra.orders;

import static com.ixrotra.TestSupport.text;
import static com.ixrotra.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrotra.R;
import com.ixrotra.TestSupport;
import com.ixrotra.activitys.DetailPayCourseActivity;
import com.ixrotra.activitys.MyShoppingActivity;
import com.ixrotra.activitys.PayActivity;
import com.ixrotra.appliaciton.App;
import com.ixrotra.bean.NewCourseCenter;
import com.ixrotra.utils.VolleyUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import billing.PayService;
import server.CoursePackage;
import server.Order;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Both fields are set again in setUp before each test.
     */
    private StubServer server;
    private String user;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        synchronized (server.store) {
            // "0", "0.0" and "0.00" are three spellings of a free price, and "30" and "99" are
            // priced. Each package lasts 30 days, and its id is "orders-" plus its price so tests
            // can name it by price.
            for (String price : new String[] {"0", "0.0", "0.00", "30", "99"}) {
                CoursePackage p = new CoursePackage();
                p.pac_id = "orders-" + price;
                p.name = "课程" + price;
                p.price = price;
                p.days = 30;
                server.store.packages.put(p.pac_id, p);
            }
        }
        // The phone number is "1396" followed by store.next's value padded to seven digits. For
        // example, 5 gives "13960000005".
        String phone = "1396" + String.format("%07d", server.store.next("orders-test"));
        // Asks for an SMS code, reads the code the server recorded straight from its store, and
        // registers with it.
        post("/login_register/sendCode.do", "cellnumber", phone, "mark", "1");
        String code;
        synchronized (server.store) {
            code = server.store.smsCodes.get(phone);
        }
        post("/login_register/register.do", "cellnumber", phone, "password", "h", "code", code);
        synchronized (server.store) {
            user = server.store.userByPhone(phone).use_id;
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putString("use_id", user).commit();
    }

    @Test
    public void payScreenPaysOnlyWhenThePaymentServiceSaysSo() throws Exception {
        // Creates an unpaid order for the 99 package, and the server reports its sum as "99".
        JSONObject order = post("/order/commitSingleOrder", "userId", user, "pacId", "orders-99");
        assertEquals("99", order.getString("orderSum"));
        Intent intent = new Intent().putExtra("orderId", order.getString("orderNum"))
                .putExtra("price", "99").putExtra("name", "课程99");
        Activity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertEquals("¥99", text(pay, R.id.pay_price));
        // With the default answer false, paying leaves the order unpaid and says so on screen.
        pay.findViewById(R.id.pay_button).performClick();
        assertEquals("支付未完成，订单仍待付款", text(pay, R.id.pay_status));
        assertFalse(server.store.bought(user, "orders-99"));

        // With the answer true, paying finishes the screen. The finally block restores the failing
        // answer even if waitFor times out.
        PayService.answer = (orderId, price) -> true;
        try {
            pay.findViewById(R.id.pay_button).performClick();
            waitFor(pay::isFinishing);
        } finally {
            PayService.answer = (orderId, price) -> false;
        }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.bought(user, "orders-99"));
    }

    @Test
    public void unpaidTabCancelsAndOpensPayment() throws Exception {
        String orderId = post("/order/commitSingleOrder", "userId", user, "pacId", "orders-30").getString("orderNum");
        Activity activity = Robolectric.buildActivity(MyShoppingActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.mime_myshopping_bar);
        assertEquals("待付款", tabs.getTabAt(0).getText());
        assertEquals("已付款", tabs.getTabAt(1).getText());
        ListView list = activity.findViewById(R.id.will_pay_list);
        // One unpaid order gives one row. The paid tab has nothing yet, so its empty view is
        // shown.
        waitFor(() -> list.getChildCount() == 1);
        // nothing paid: the paid tab shows its empty view
        assertEquals(View.VISIBLE, activity.findViewById(R.id.havaed_pay_empty_text).getVisibility());

        View row = list.getChildAt(0);
        assertEquals("课程30", ((TextView) row.findViewById(R.id.mime_shop_name)).getText().toString());
        // The unpaid row passes the order id and the price written as "30.0" to PayActivity.
        row.findViewById(R.id.mime_myshop_to_pay).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(orderId, pay.getStringExtra("orderId"));
        assertEquals("30.0", pay.getStringExtra("price"));

        // Cancelling marks the order deleted on the server, hides the list and shows the unpaid
        // tab's empty view.
        row.findViewById(R.id.mime_myshop_cancel_pay).performClick();
        waitFor(() -> activity.findViewById(R.id.will_pay_empty_text).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        synchronized (server.store) {
            assertTrue(server.store.orders.get(orderId).deleted);
        }
    }

    @Test
    @Config(qualifiers = "h800dp")  // room for the four rows
    public void paidTabRenewsFreeSumsAtOnceAndOthersThroughPayment() throws Exception {
        // A free order is bought as soon as it is committed, with no payment step. This holds for
        // all three spellings.
        for (String price : new String[] {"0", "0.0", "0.00"}) {
            post("/order/commitSingleOrder", "userId", user, "pacId", "orders-" + price);
            assertTrue(price, server.store.bought(user, "orders-" + price));
        }
        // The 30 order is paid through PayService and then marked paid on the server with
        // payOrder.
        String paidId = post("/order/commitSingleOrder", "userId", user, "pacId", "orders-30").getString("orderNum");
        PayService.answer = (orderId, price) -> true;
        try {
            PayService.pay(paidId, "30");
        } finally {
            PayService.answer = (orderId, price) -> false;
        }
        post("/order/payOrder", "orderId", paidId);

        // Records each order's timeout before renewing, so the renewal below can be measured
        // against it.
        java.util.Map<String, Long> before = new java.util.HashMap<>();
        for (Order o : server.store.orders.values()) {
            before.put(o.orderId, o.timeout);
        }

        ActivityController<MyShoppingActivity> screen = Robolectric.buildActivity(MyShoppingActivity.class).setup();
        Activity activity = screen.get();
        ListView list = activity.findViewById(R.id.havaed_pay_list);
        waitFor(() -> list.getChildCount() == 4);
        // A reload whose reply is no cart keeps the rows.
        int[] loads = {0};
        // Counts only finished requests whose class is named HavedPayRequest, meaning the
        // paid-list loads.
        VolleyUtils.getQueue(activity).addRequestFinishedListener(r -> loads[0] += r.getClass().getSimpleName().equals("HavedPayRequest") ? 1 : 0);
        // showCart answers with HTML for one reload triggered by pause and resume. The finally
        // block puts the normal routes back.
        TestSupport.faulty("/cart/showCart", "<html>");
        try {
            screen.pause().resume();
            waitFor(() -> loads[0] == 1);
        } finally {
            TestSupport.server();
        }
        // After the faulty reload, a fresh layout must still show all four rows.
        list.requestLayout();
        waitFor(() -> list.getChildCount() == 4);
        // newest first: 30, then the free ones
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.mimie_shop_time)).getText().toString().startsWith("有效期至："));
        // Renewing the 30 package starts PayActivity on a new order that is not yet paid, because
        // the earlier order is already paid. The start happens after a reply, so the test peeks
        // first.
        list.getChildAt(0).findViewById(R.id.mimie_shop_addprice).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals("30", pay.getStringExtra("price"));
        assertFalse(server.store.orders.get(pay.getStringExtra("orderId")).paid);
        // Each free row renews at once, with the toast and no new screen. The toast count is
        // compared, not only the text, because every toast reads the same.
        for (int i = 1; i < 4; i++) {
            int toasts = ShadowToast.shownToastCount();
            list.getChildAt(i).findViewById(R.id.mimie_shop_addprice).performClick();
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("续费成功", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Each free order's timeout grows by 30 days in milliseconds: 30 × 24 × 3600 × 1000 =
        // 2,592,000,000. That is above Integer.MAX_VALUE (2,147,483,647), so the 30L keeps the
        // product in long.
        for (Order o : server.store.orders.values()) {
            if (o.userId.equals(user) && o.price.startsWith("0")) {
                assertEquals(before.get(o.orderId) + 30L * 24 * 3600 * 1000, o.timeout);
            }
        }
    }

    @Test
    public void packageDetailShowsAnOrderErrorAndAnUnknownTypeOpensNothing() {
        // A package id the server does not know. The user id is set straight on App rather than
        // through preferences.
        NewCourseCenter course = new NewCourseCenter();
        course.setPac_id("orders-none");
        course.setCla_name("钢琴");
        App.user_id = user;
        // Each step pairs a buyStatus with the toast expected for it, and neither step starts
        // another screen.
        for (String[] step : new String[][] {{"0", "网络请求失败"}, {"1", "服务器数据有误"}}) {
            course.setBuyStatus(step[0]);
            Activity detail = Robolectric.buildActivity(DetailPayCourseActivity.class, new Intent().putExtra("Course", course)).setup().get();
            detail.findViewById(R.id.course_buyStatus).performClick();
            waitFor(() -> step[1].equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(null, shadowOf(detail).getNextStartedActivity());
        }
    }

    /** A form POST to the server, as the app sends it. */
    private static JSONObject post(String path, String... pairs) throws Exception {
        // Throws if the server's reply is not a JSON object.
        return new JSONObject(TestSupport.post(path, pairs));
    }
}
