// Order paths of the replacement server (see StubServer): order, cart, cancel, renew and pay.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import billing.PayService;

import static server.StubServer.json;

/**
 * An order is bought at once when its sum is zero, else it waits unpaid until the payment service
 * (billing.PayService) has the sum paid. Paying gives the package's days of validity; renewing
 * adds them to what is left. Packages are the store's (Store.packages).
 */
public class OrderPaths {

    private static final long DAY = 24L * 3600 * 1000;

    static void register(StubServer server) {
        Store store = server.store;
        // userId, pacId → orderNum, orderSum, name.
        server.route("/order/commitSingleOrder", req -> {
            CoursePackage pack = store.packages.get(req.param("pacId", ""));
            if (store.user(req.param("userId")) == null || pack == null) {
                return json("status", "01", "msg", pack == null ? "课程包不存在" : "用户不存在");
            }
            Order o = order(store, req.param("userId"), pack.pac_id, pack.name, pack.price, pack.photo, pack.days);
            if (zero(o.price)) {
                pay(store, o);
            }
            return json("status", "00", "orderNum", o.orderId, "orderSum", o.price, "name", o.name);
        });

        // userId → "4": unpaid orders (WillShop), "3": bought ones (HaveShoped), newest first.
        server.route("/cart/showCart", req -> {
            JsonArray unpaid = new JsonArray();
            JsonArray paid = new JsonArray();
            List<Order> list = new ArrayList<>(store.orders.values());
            Collections.reverse(list);
            for (Order o : list) {
                if (o.deleted || !o.userId.equals(req.param("userId", ""))) {
                    continue;
                }
                if (!o.paid) {
                    JsonObject detail = json("orderId", o.orderId, "oldOrderId", o.oldOrderId, "pacId", o.pacId,
                            "name", o.name, "price", new BigDecimal(o.price), "orderSum", o.price, "photo", o.photo);
                    JsonArray details = new JsonArray();
                    details.add(detail);
                    unpaid.add(json("orderId", o.orderId, "userId", o.userId, "orderSum", new BigDecimal(o.price),
                            "isPay", "n", "isDelete", "n", "orderTime", json("time", o.orderTime), "orderDetail", details));
                } else if (o.oldOrderId.isEmpty()) {
                    paid.add(json("orderId", o.orderId, "pacId", o.pacId, "name", o.name, "price", o.price,
                            "photo2", o.photo, "timeout", json("time", o.timeout)));
                }
            }
            return json("4", unpaid, "3", paid);
        });

        // orderId: an unpaid order is dropped.
        server.route("/order/cancelOrder", req -> {
            Order o = store.orders.get(req.param("orderId", ""));
            if (o == null || o.paid || o.deleted) {
                return json("status", "01", "msg", "订单不存在或已支付");
            }
            o.deleted = true;
            return json("status", "00", "msg", "取消成功");
        });

        // orderId, userId, pacId, ordersum, pname. The sum is the bought order's, not the one sent:
        // zero renews at once, else a renewal order waits unpaid.
        server.route("/order/renewOrder", req -> {
            Order old = store.orders.get(req.param("orderId", ""));
            if (old == null || !old.paid || !old.userId.equals(req.param("userId", ""))) {
                return json("status", "01", "msg", "订单不存在");
            }
            if (zero(old.price)) {
                old.timeout = Math.max(old.timeout, System.currentTimeMillis()) + old.days * DAY;
                return json("status", "00", "orderNum", old.orderId, "orderSum", old.price, "name", old.name);
            }
            Order o = order(store, old.userId, old.pacId, old.name, old.price, old.photo, old.days);
            o.oldOrderId = old.orderId;
            return json("status", "00", "orderNum", o.orderId, "orderSum", o.price, "name", o.name);
        });

        // orderId: marked paid when the payment service has its sum paid.
        server.route("/order/payOrder", req -> {
            Order o = store.orders.get(req.param("orderId", ""));
            String sum = o == null ? null : PayService.paid(o.orderId);
            if (o == null || o.paid || o.deleted || sum == null
                    || new BigDecimal(sum).compareTo(new BigDecimal(o.price)) != 0) {
                return json("status", "01", "msg", "未支付");
            }
            pay(store, o);
            return json("status", "00", "msg", "支付成功");
        });
    }

    private static Order order(Store store, String userId, String pacId, String name, String price, String photo, int days) {
        Order o = new Order();
        o.orderTime = System.currentTimeMillis();
        o.orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.orderTime)) + store.next("order");
        o.userId = userId;
        o.pacId = pacId;
        o.name = name;
        o.price = price;
        o.photo = photo;
        o.days = days;
        store.orders.put(o.orderId, o);
        return o;
    }

    /** Marks paid; a renewal adds its days to the order it renews. */
    private static void pay(Store store, Order o) {
        Order target = o.oldOrderId.isEmpty() ? o : store.orders.get(o.oldOrderId);
        target.timeout = Math.max(target.timeout, System.currentTimeMillis()) + o.days * DAY;
        o.paid = true;
        o.timeout = target.timeout;
    }

    private static boolean zero(String price) {
        return new BigDecimal(price).signum() == 0;
    }
}
