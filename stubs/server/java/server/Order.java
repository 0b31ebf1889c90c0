// An order of the replacement server (see StubServer), kept in Store.orders by OrderPaths.
package server;

/** One package bought by one user; never null fields. Times are milliseconds since the epoch. */
public class Order {
    public String orderId = "";
    public String userId = "";
    public String pacId = "";
    public String name = "";
    /** The sum as the catalogue writes it ("0", "0.00", "99"...). */
    public String price = "0";
    public String photo = "";
    /** The order this one renews, "" for a first purchase. */
    public String oldOrderId = "";
    /** Days of validity that paying gives. */
    public int days;
    public boolean paid;
    public boolean deleted;
    public long orderTime;
    /** End of validity; 0 until paid. */
    public long timeout;
}
