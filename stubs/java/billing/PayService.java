// Stand-in for the payment SDK the app lacks (no payment service can be had here): every payment
// answers unpaid. Only a test may put another answer in PayService.answer.
package billing;

import java.util.HashMap;
import java.util.Map;

/** Pays an order's sum, and tells the app's server which sums have been paid. */
public class PayService {

    /** How the payment service answers a payment: true when paid. */
    public interface Answer {
        boolean pay(String orderId, String price);
    }

    /** Unpaid, always. */
    public static Answer answer = (orderId, price) -> false;

    private static final Map<String, String> paid = new HashMap<>();

    /** Asks the payment service to pay {@code price} for the order; true when paid. */
    public static synchronized boolean pay(String orderId, String price) {
        boolean done = answer.pay(orderId, price);
        if (done) {
            paid.put(orderId, price);
        }
        return done;
    }

    /** The sum paid for the order, or null: the server's check of a payment. */
    public static synchronized String paid(String orderId) {
        return paid.get(orderId);
    }
}
