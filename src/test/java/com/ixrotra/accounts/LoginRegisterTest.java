/*
 * Tests the login, registration and forgotten-password screens against the replacement server. The
 * screens are driven through the Steps and TestSupport helpers, and each test then checks toasts,
 * result codes, the saved config preferences and the user records the server keeps. In the
 * second-device flow, login refuses with a toast and starts AuthenticationActivity; after SMS
 * verification that screen's result is handed back to the login screen by hand. One test puts a
 * relay in front of the server to serve an edited login reply, and restores the server in a
 * finally block.
 */
package com.ixrotra.accounts;

import static com.ixrotra.TestSupport.hash;
import static com.ixrotra.TestSupport.login;
import static com.ixrotra.TestSupport.text;
import static com.ixrotra.accounts.Steps.clickForToast;
import static com.ixrotra.accounts.Steps.config;
import static com.ixrotra.accounts.Steps.smsCode;
import static com.ixrotra.accounts.Steps.toast;
import static com.ixrotra.accounts.Steps.type;
import static com.ixrotra.accounts.Steps.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.TestSupport;
import com.ixrotra.activitys.AuthenticationActivity;
import com.ixrotra.activitys.ForgetPassActivity;
import com.ixrotra.activitys.LogActivity;
import com.ixrotra.activitys.RegisterActivity;
import com.ixrotra.activitys.UserRegisterPotocolActivity;
import com.ixrotra.appliaciton.App;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

    @Before
    public void setUp() {
        // server() also points the app back at the server, undoing any relay that a test left in
        // place.
        TestSupport.server();
    }

    /** Asks for the SMS code on the register/forgot-password screen and waits for the countdown. */
    private static String sendCode(android.app.Activity activity, String phone) {
        type(activity, R.id.mime_input_phonenumber, phone);
        clickForToast(activity, R.id.mime_getcode, "验证码发送成功");
        // Waits until the countdown label shows its first value, which proves the code request
        // succeeded and the timer started; the button stays disabled while it counts.
        TestSupport.waitFor(() -> text(activity, R.id.mime_getcode).equals("(60)秒可用"));
        assertFalse(activity.findViewById(R.id.mime_getcode).isEnabled());
        // The code the server issued for this phone, read from the server side.
        return smsCode(phone);
    }

    @Test
    public void loginStoresTheUserAndReturns() {
        LogActivity log = login("13800000001", "123456", "dev-login");
        assertTrue(log.isFinishing());
        // Result code 88 and the nickname extra are what the login screen hands back to its
        // caller.
        assertEquals(88, shadowOf(log).getResultCode());
        assertEquals("用户0001", shadowOf(log).getResultIntent().getStringExtra("nickname"));
        assertEquals("1", config().getString("use_id", ""));
        assertEquals("13800000001", config().getString("phonenumber", ""));
        // The password is saved in the same hashed form that hash() computes.
        assertEquals(hash("123456"), config().getString("password", ""));
        assertEquals("1", App.user_id);
        // The device id set through TestSupport.device becomes both the app's device token and the
        // one in the server's user record.
        assertEquals("dev-login", Constants.deviceToken);
        assertEquals("dev-login", user("13800000001").deviceToken);
    }

    @Test
    public void loginRefusals() {
        // Each call builds a fresh login screen. The cases run in order: empty phone, empty
        // password, no device id, wrong password and unknown number, and each stops with its own
        // toast.
        login("", "123456", "dev-x");
        assertEquals("请输入手机号码", toast());
        login("13800000001", "", "dev-x");
        assertEquals("请输入密码", toast());
        login("13800000001", "123456", null);
        assertEquals("设备号码不存在,请查看手机设备编号", toast());
        login("13800000001", "654321", "dev-x");
        assertEquals("密码错误", toast());
        LogActivity unknown = login("13811112222", "123456", "dev-x");
        assertEquals("该账号尚未注册", toast());
        assertFalse(unknown.isFinishing());
        // No failed login stores a user id.
        assertNull(config().getString("use_id", null));
    }

    @Test
    public void anotherDeviceLogsInAfterSmsVerification() {
        login("13800000002", "123456", "dev-A");
        // Clearing config makes the next login look like a different phone; the first login bound
        // the account to dev-A.
        config().edit().clear().commit();
        LogActivity log = login("13800000002", "123456", "dev-B");
        assertEquals("账号已在其他设备登陆", toast());
        Intent started = shadowOf(log).getNextStartedActivity();
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, started).setup().get();
        assertEquals("请输入13800000002收到的短信验证码", text(auth, R.id.authentication));

        clickForToast(auth, R.id.authen_getcode, "验证码发送成功");
        // Sending a code does not move the account, and neither does a wrong code below.
        assertEquals("dev-A", user("13800000002").deviceToken);
        type(auth, R.id.authen_writecode, "000000x");
        clickForToast(auth, R.id.authenticaiton_measure, "请输入正确的验证码");
        assertEquals("dev-A", user("13800000002").deviceToken);
        type(auth, R.id.authen_writecode, smsCode("13800000002"));
        auth.findViewById(R.id.authenticaiton_measure).performClick();
        TestSupport.waitFor(auth::isFinishing);
        // Result 22 means verification passed; only then does the server's device token move to
        // dev-B.
        assertEquals(22, shadowOf(auth).getResultCode());
        assertEquals("dev-B", user("13800000002").deviceToken);

        // Activities built separately do not pass results to each other, so the verification
        // result is fed to the login screen here.
        shadowOf(log).receiveResult(started, 22, shadowOf(auth).getResultIntent());
        assertTrue(log.isFinishing());
        assertEquals(88, shadowOf(log).getResultCode());
        assertEquals("2", config().getString("use_id", ""));
        // The discount code comes from the server's record for this user.
        assertEquals("IXR2016", config().getString("discountCode", ""));
    }

    @Test
    public void anotherDeviceLogsInWhenTheRecordHasNoDiscountCode() throws Exception {
        Steps.register("13900000004", "pass123");
        login("13900000004", "pass123", "dev-A");
        config().edit().clear().commit();
        // Gets the server's real reply for the second device, then drops discountCode from its
        // first result, so the login screen sees a record without one.
        JSONObject reply = new JSONObject(TestSupport.post("/login_register/login.do", "cellnumber", "13900000004",
                "password", hash("pass123"), "deviceToken", "dev-B"));
        reply.getJSONArray("results").getJSONObject(0).remove("discountCode");
        LogActivity log = Robolectric.setupActivity(LogActivity.class);
        TestSupport.device(log, "dev-B");
        type(log, R.id.mime_log_phone, "13900000004");
        type(log, R.id.mime_log_password, "pass123");
        try {
            // The relay answers only the login path with the edited reply; SMS and verification
            // requests still reach the real server.
            TestSupport.faulty("/login_register/login.do", reply.toString());
            clickForToast(log, R.id.mime_login, "账号已在其他设备登陆");
            Intent started = shadowOf(log).getNextStartedActivity();
            AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, started).setup().get();
            clickForToast(auth, R.id.authen_getcode, "验证码发送成功");
            type(auth, R.id.authen_writecode, smsCode("13900000004"));
            auth.findViewById(R.id.authenticaiton_measure).performClick();
            TestSupport.waitFor(auth::isFinishing);
            shadowOf(log).receiveResult(started, 22, shadowOf(auth).getResultIntent());
        } finally {
            // Runs even when a step fails, so later tests talk to the server directly again.
            TestSupport.server();
        }
        // Login still completes without a discount code and stores the user's id from the server.
        assertEquals(user("13900000004").use_id, config().getString("use_id", ""));
    }

    @Test
    public void registerWithAgreementAndPromoCodeThenLogIn() {
        RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
        assertEquals("注册", text(reg, R.id.mime_log_recovepass));
        reg.findViewById(R.id.mime_regster_deal).performClick();
        assertEquals(UserRegisterPotocolActivity.class.getName(),
                shadowOf(reg).getNextStartedActivity().getComponent().getClassName());

        String code = sendCode(reg, "13900000001");
        CheckBox agree = reg.findViewById(R.id.mimie_have_read);
        // Unticking the agreement disables the register button, and ticking it again enables it.
        agree.performClick();
        assertFalse(reg.findViewById(R.id.mime_log_buttonrecovepass).isEnabled());
        agree.performClick();
        assertTrue(reg.findViewById(R.id.mime_log_buttonrecovepass).isEnabled());

        type(reg, R.id.mime_input_messagenumber, code);
        type(reg, R.id.mime_input_phonepass, "abc123");
        // On the register screen this field takes the promo code, as the saved discountCode
        // checked below shows.
        type(reg, R.id.mime_input_confrimpass, "VIP888");
        clickForToast(reg, R.id.mime_log_buttonrecovepass, "注册成功");
        assertTrue(reg.isFinishing());
        assertEquals("VIP888", user("13900000001").discountCode);
        assertTrue(login("13900000001", "abc123", "dev-R").isFinishing());
    }

    @Test
    public void registerRefusals() {
        RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
        // A five-digit number is refused before any code is sent.
        type(reg, R.id.mime_input_phonenumber, "12345");
        clickForToast(reg, R.id.mime_getcode, "请输入正确的手机号码");

        String code = sendCode(reg, "13800000001");
        // The refusals come in order: wrong code, a five-character password, then a number that is
        // already registered.
        type(reg, R.id.mime_input_messagenumber, code + "1");
        type(reg, R.id.mime_input_phonepass, "abc123");
        clickForToast(reg, R.id.mime_log_buttonrecovepass, "请输入正确验证码");
        type(reg, R.id.mime_input_messagenumber, code);
        type(reg, R.id.mime_input_phonepass, "abc12");
        clickForToast(reg, R.id.mime_log_buttonrecovepass, "请输入至少6位数字或字母密码");
        type(reg, R.id.mime_input_phonepass, "abc123");
        clickForToast(reg, R.id.mime_log_buttonrecovepass, "该手机号码已经注册请直接登录");

        reg = Robolectric.setupActivity(RegisterActivity.class);
        type(reg, R.id.mime_input_messagenumber, sendCode(reg, "13900000002"));
        type(reg, R.id.mime_input_phonepass, "abc123");
        type(reg, R.id.mime_input_confrimpass, "NOPE");
        clickForToast(reg, R.id.mime_log_buttonrecovepass, "优惠码错误");
        // A wrong promo code empties the field, and the server creates no user for the phone.
        assertEquals("", text(reg, R.id.mime_input_confrimpass));
        assertNull(user("13900000002"));
    }

    @Test
    public void forgottenPasswordIsResetThenLogsIn() throws Exception {
        Steps.register("13900000003", "oldpass1");
        ForgetPassActivity forget = Robolectric.setupActivity(ForgetPassActivity.class);
        assertEquals("找回密码", text(forget, R.id.mime_log_recovepass));
        type(forget, R.id.mime_input_messagenumber, sendCode(forget, "13900000003"));
        type(forget, R.id.mime_input_phonepass, "newpass1");
        type(forget, R.id.mime_input_confrimpass, "newpass2");
        // The mismatch is refused on the screen before anything is sent.
        clickForToast(forget, R.id.mime_log_buttonrecovepass, "两次密码输入不一致，请重新输入");
        type(forget, R.id.mime_input_confrimpass, "newpass1");
        forget.findViewById(R.id.mime_log_buttonrecovepass).performClick();
        TestSupport.waitFor(forget::isFinishing);
        assertEquals(hash("newpass1"), user("13900000003").password);
        assertTrue(login("13900000003", "newpass1", "dev-F").isFinishing());
    }

    @Test
    public void forgottenPasswordRefusals() throws Exception {
        Steps.register("13900000008", "oldpass1");
        // Posting straight to the server with a code that was never sent is refused, and the
        // stored password stays the same.
        assertTrue(TestSupport.post("/user/updatePwd.do", "phoneNumber", "13900000008", "password", hash("newpass1"),
                "code", "123456").contains("请输入正确的短信验证码"));
        assertEquals(hash("oldpass1"), user("13900000008").password);
        ForgetPassActivity forget = Robolectric.setupActivity(ForgetPassActivity.class);
        // An empty phone number is refused first.
        clickForToast(forget, R.id.mime_log_buttonrecovepass, "请输入手机号码");
        // This number was never registered, so even the right code ends in a failure toast and the
        // screen stays open.
        String code = sendCode(forget, "13900000009");
        type(forget, R.id.mime_input_messagenumber, code + "1");
        type(forget, R.id.mime_input_phonepass, "newpass1");
        type(forget, R.id.mime_input_confrimpass, "newpass1");
        clickForToast(forget, R.id.mime_log_buttonrecovepass, "请输入正确的短信验证码");
        type(forget, R.id.mime_input_messagenumber, code);
        clickForToast(forget, R.id.mime_log_buttonrecovepass, "修改密码失败");
        assertFalse(forget.isFinishing());
    }
}
