// Account paths of the replacement server (see StubServer): login, SMS code, register, profile.
package server;

import com.google.gson.JsonArray;

import java.util.Collections;
import java.util.Random;

import static server.StubServer.json;

/**
 * Status codes are the ones the app compares: "00" done, "01" failed; login "02" in use on
 * another device; register "-1" already registered, "02" bad promo code. Passwords are the
 * hashes the app sends, compared as they are.
 */
public class AccountPaths {

    private static final String PHONE = "1\\d{10}";
    private static final String DATE = "\\d{4}-\\d{2}-\\d{2}";

    static class Data {
        User[] users;
        String[] discountCodes;
    }

    static void register(StubServer server) {
        Store store = server.store;
        Data data = StubServer.data("accounts", Data.class);
        for (User u : data.users) {
            u.head = server.absolute(u.head);
            store.users.put(u.use_id, u);
        }
        Collections.addAll(store.discountCodes, data.discountCodes);
        Random random = new Random();

        // cellnumber, password, deviceToken. The account is bound to the device that logs in,
        // unless another device holds it ("02": the app then re-verifies by SMS and push.do).
        server.route("/login_register/login.do", req -> {
            User u = store.userByPhone(req.param("cellnumber", ""));
            if (u == null) {
                return json("status", "03", "msg", "该账号尚未注册");
            }
            if (!req.param("password", "").equals(u.password)) {
                return json("status", "01", "msg", "密码错误");
            }
            String device = req.param("deviceToken", "");
            if (!u.deviceToken.isEmpty() && !u.deviceToken.equals(device)) {
                return json("status", "02", "msg", "该账号已在其他手机上进行登录", "results", results(u));
            }
            u.deviceToken = device;
            u.lastTime = Store.now();
            return json("status", "00", "msg", "登录成功", "results", results(u));
        });

        // cellnumber, mark. No SMS can be sent here: the code goes to the server's console instead
        // and is kept for the phone, for register.do, updatePwd.do and push.do to check; msg only
        // says it went.
        server.route("/login_register/sendCode.do", req -> {
            String phone = req.param("cellnumber", "");
            if (!phone.matches(PHONE)) {
                return json("status", "01", "msg", "手机号码格式不对");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            store.smsCodes.put(phone, code);
            System.out.println("SMS to " + phone + ": " + code);
            return json("status", "00", "msg", "验证码已发送");
        });

        // uid, cellnumber, action=logout, deviceToken of the new device, code (the SMS code sent
        // to cellnumber). No push service here: the account is bound to the new device, so the
        // old one's check.do answers "01".
        server.route("/push/push.do", req -> {
            User u = store.user(req.param("uid"));
            if (u == null || !u.phonenumber.equals(req.param("cellnumber", ""))) {
                return json("status", "01", "msg", "用户不存在");
            }
            if (!"logout".equals(req.param("action"))) {
                return json("status", "01", "msg", "未知操作");
            }
            if (!req.param("code", "").equals(store.smsCodes.get(u.phonenumber))) {
                return json("status", "01", "msg", "请输入正确的验证码");
            }
            store.smsCodes.remove(u.phonenumber);
            u.deviceToken = req.param("deviceToken", "");
            return json("status", "00", "msg", "成功");
        });

        // cellnumber, password, code (the SMS code sent to cellnumber), promoCode (optional).
        server.route("/login_register/register.do", req -> {
            String phone = req.param("cellnumber", "");
            String password = req.param("password", "");
            String promo = req.param("promoCode", "");
            if (!req.param("code", "").equals(store.smsCodes.get(phone))) {
                return json("status", "01", "msg", "请输入正确验证码");
            }
            if (store.userByPhone(phone) != null) {
                return json("status", "-1", "msg", "该手机号码已经注册");
            }
            if (!phone.matches(PHONE) || password.isEmpty()) {
                return json("status", "01", "msg", "注册失败");
            }
            if (!promo.isEmpty() && !store.discountCodes.contains(promo)) {
                return json("status", "02", "msg", "优惠码错误");
            }
            store.smsCodes.remove(phone);
            User u = new User();
            do {
                u.use_id = String.valueOf(store.next("user"));
            } while (store.users.containsKey(u.use_id));
            u.username = phone;
            u.phonenumber = phone;
            u.nickname = "用户" + phone.substring(7);
            u.password = password;
            u.discountCode = promo;
            u.createtime = u.lastTime = Store.now();
            store.users.put(u.use_id, u);
            return json("status", "00", "msg", "注册成功");
        });

        // phoneNumber, password, and the proof: code (forgotten password: the SMS code sent to
        // phoneNumber) or oldPassword (changed while logged in: the old password's hash).
        server.route("/user/updatePwd.do", req -> {
            String phone = req.param("phoneNumber", "");
            User u = store.userByPhone(phone);
            String password = req.param("password", "");
            if (!req.param("code", "").equals(store.smsCodes.get(phone))
                    && (u == null || !u.password.equals(req.param("oldPassword")))) {
                return json("status", "01", "msg", "请输入正确的短信验证码");
            }
            if (u == null || password.isEmpty()) {
                return json("status", "01", "msg", "修改密码失败");
            }
            store.smsCodes.remove(phone);
            u.password = password;
            return json("status", "00", "msg", "修改成功");
        });

        // use_id, realname, sex ("1"/"0", may be left out), brithday, city, school, grade,
        // discountCode. Fields left out keep their value; a birthday that is no date and a
        // discount code the server doesn't know are left as they were.
        server.route("/user/updateUser.do", req -> {
            User u = store.user(req.param("use_id"));
            if (u == null) {
                return json("status", "01", "msg", "修改失败");
            }
            u.sex = sent(req, "sex", u.sex);
            u.realname = sent(req, "realname", u.realname);
            u.city = sent(req, "city", u.city);
            u.school = sent(req, "school", u.school);
            u.grade = sent(req, "grade", u.grade);
            String birthday = req.param("brithday", "");
            if (birthday.matches(DATE)) {
                u.brithday = birthday;
            }
            String code = req.param("discountCode", "");
            if (code.isEmpty() || store.discountCodes.contains(code)) {
                u.discountCode = code;
            }
            return json("status", "00", "msg", "修改成功");
        });

        // userId, discountCode: msg "成功" when the server knows the code.
        server.route("/user/insertVipCode.do", req -> {
            User u = store.user(req.param("userId"));
            String code = req.param("discountCode", "");
            if (u == null) {
                return json("status", "01", "msg", "用户不存在");
            }
            if (!store.discountCodes.contains(code)) {
                return json("status", "01", "msg", code.isEmpty() ? "请输入优惠码" : "优惠码无效");
            }
            u.discountCode = code;
            return json("status", "00", "msg", "成功");
        });

        // Multipart: uid, file annex. msg is the portrait's URL; a failure's msg is the error.
        server.route("/user/updateHead.do", req -> {
            User u = store.user(req.param("uid"));
            StubServer.Upload annex = req.file("annex");
            if (u == null || annex == null || annex.bytes.length == 0) {
                req.status(400);
                return json("status", "01", "msg", "头像上传失败");
            }
            u.head = server.saveFile(annex);
            return json("status", "00", "msg", u.head);
        });

        // uid, deviceToken: frees the account when this device holds it.
        server.route("/login_register/quit.do", req -> {
            User u = store.user(req.param("uid"));
            if (u == null || !u.deviceToken.equals(req.param("deviceToken", ""))) {
                return json("status", "01", "msg", "注销失败");
            }
            u.deviceToken = "";
            return json("status", "00", "msg", "注销成功");
        });

        // uid, deviceToken: "00" while this device holds the account; otherwise the app logs out.
        server.route("/login_register/check.do", req -> {
            User u = store.user(req.param("uid"));
            String device = req.param("deviceToken", "");
            if (u != null && !device.isEmpty() && device.equals(u.deviceToken)) {
                return json("status", "00", "msg", "在线");
            }
            return json("status", "01", "msg", "账号已在其他设备登录");
        });

        // message, userId ("" when logged out).
        server.route("/addMessage", req -> {
            String message = req.param("message", "");
            if (message.isEmpty()) {
                return json("status", "01", "msg", "请输入您的意见");
            }
            Store.Feedback f = new Store.Feedback();
            f.userId = req.param("userId", "");
            f.message = message;
            f.createtime = Store.now();
            store.feedback.add(f);
            return json("status", "00", "msg", "提交成功");
        });
    }

    /** The parameter trimmed, or {@code old} when it wasn't sent. */
    private static String sent(StubServer.Req req, String name, String old) {
        String value = req.param(name);
        return value == null ? old : value.trim();
    }

    private static JsonArray results(User u) {
        JsonArray a = new JsonArray();
        a.add(StubServer.GSON.toJsonTree(u));
        return a;
    }
}
