// State of the replacement server (see StubServer), kept in memory; each *Paths class keeps its own here.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Handlers run one at a time, holding this object's lock; code elsewhere (tests) should too. */
public class Store {

    /** Users by use_id, in the order made. */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** Discount codes (register's promoCode, insertVipCode's discountCode) that the server accepts. */
    public final Set<String> discountCodes = new LinkedHashSet<>();
    /** The last SMS code sent to each phone number. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Course packages by pac_id, in catalogue order (data/store.json). */
    public final Map<String, CoursePackage> packages = new LinkedHashMap<>();
    /** Messages posted to /addMessage. */
    public final List<Feedback> feedback = new ArrayList<>();
    /** Orders by orderId, in the order made (OrderPaths). */
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** Questions with their answers, in the order asked. */
    public final List<QaPaths.Question> questions = new ArrayList<>();
    /** Practice: visits (/record/addRecord.do), completion records and test scores, as the parameters sent. */
    public final List<Map<String, String>> visits = new ArrayList<>();
    public final List<Map<String, String>> completions = new ArrayList<>();
    public final List<Map<String, String>> scores = new ArrayList<>();
    /** Practice: the section whose questions each uid fetched last. */
    public final Map<String, String> lastSection = new HashMap<>();
    /** Uploaded files by their path under /files/. */
    final Map<String, StubServer.Upload> files = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();

    public static class Feedback {
        public String userId;
        public String message;
        public String createtime;
    }

    /** The user with this use_id, or null (also for a null id). */
    public User user(String id) {
        return id == null ? null : users.get(id);
    }

    /** The user with this phone number, or null. */
    public User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phonenumber.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** Whether the user has bought the package: a paid order of it that is still valid. */
    public boolean bought(String userId, String pacId) {
        for (Order o : orders.values()) {
            if (o.paid && !o.deleted && o.userId.equals(userId) && o.pacId.equals(pacId)
                    && o.timeout > System.currentTimeMillis()) {
                return true;
            }
        }
        return false;
    }

    /** 1, 2, 3 ... counted for each kind of thing. */
    public int next(String kind) {
        Integer n = counters.get(kind);
        n = n == null ? 1 : n + 1;
        counters.put(kind, n);
        return n;
    }

    /** The time now as the app's answers write it, "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
