package com.ixrotra.bean;

/**
 * A paid order as listed under "3" in the cart reply.
 */
public class HaveShoped {

    private String orderId;
    private String pacId;
    private String name;
    /**
     * Numeric text, e.g. "99.00".
     */
    private String price;
    private String photo2;
    /**
     * End of validity. The server sends a date as an object of its parts; only time is read.
     */
    private TimeoutEntity timeout;

    public String getOrderId() {
        return orderId;
    }

    public String getPacId() {
        return pacId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPhoto2() {
        return photo2;
    }

    public TimeoutEntity getTimeout() {
        return timeout;
    }

    public static class TimeoutEntity {

        /**
         * Milliseconds since the epoch.
         */
        private long time;

        public long getTime() {
            return time;
        }
    }
}
