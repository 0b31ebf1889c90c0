/*
 * Models one order: top-level fields for ids, totals, payment and several status flags, two time
 * values, and a list of order lines. The nested OrderTimeEntity and TimeoutEntity carry the order
 * time and the timeout, and OrderDetailEntity carries each line with its package, name, price and
 * use counts. Every class only stores and returns values, so no total is checked against its lines
 * and no flag is kept consistent with another.
 */
package com.ixrotra.bean;

import java.util.List;

public class WillShop {

    /**
     * businessType : ORDER_PAGE
     * isDelete : n
     * platform : PC
     * payment : alipay
     * isCall : n
     * status : y
     * isTimeout : n
     * isPay : n
     */

    private OrderTimeEntity orderTime;
    /**
     * orderSum is a double here but a String in OrderDetailEntity, so comparing the order total
     * with its lines needs one side converted; a detail orderSum of "30.0" must be parsed before
     * it can be compared with 30.0.
     */
    private double orderSum;
    private String userId;
    /**
     * transaction, like vipcode and thirdStatus, is not covered by the doc comment and is stored
     * as given.
     */
    private String transaction;
    private String businessType;
    private String orderId;
    private String vipcode;
    /**
     * isDelete, isCall, status, isTimeout and isPay are text flags whose samples use n and y, so
     * each check is a string comparison, and nothing here ties isTimeout to the timeout value.
     */
    private String isDelete;
    private String platform;
    private String thirdStatus;
    private String payment;
    private String isCall;
    private String status;
    /**
     * timeout uses its own type even though TimeoutEntity has the same fields as OrderTimeEntity,
     * so a value of one cannot be assigned to the other and converting means copying field by
     * field.
     */
    private TimeoutEntity timeout;
    private String isTimeout;
    private String isPay;
    private String operator;
    /**
     * orderDetail is null until setOrderDetail is called; the setter keeps the list passed in and
     * the getter returns that same list, so adding or removing lines through either reference
     * changes this order.
     */
    private List<OrderDetailEntity> orderDetail;

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setIsCall(String isCall) {
        this.isCall = isCall;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public void setIsTimeout(String isTimeout) {
        this.isTimeout = isTimeout;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderSum(double orderSum) {
        this.orderSum = orderSum;
    }

    public void setOrderTime(OrderTimeEntity orderTime) {
        this.orderTime = orderTime;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThirdStatus(String thirdStatus) {
        this.thirdStatus = thirdStatus;
    }

    public void setTimeout(TimeoutEntity timeout) {
        this.timeout = timeout;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVipcode(String vipcode) {
        this.vipcode = vipcode;
    }

    public void setOrderDetail(List<OrderDetailEntity> orderDetail) {
        this.orderDetail = orderDetail;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getIsCall() {
        return isCall;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public String getIsPay() {
        return isPay;
    }

    public String getIsTimeout() {
        return isTimeout;
    }

    public String getOperator() {
        return operator;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Returns 0.0 when orderSum was never set, since a double field defaults to zero, which cannot
     * be told apart from a real zero total.
     */
    public double getOrderSum() {
        return orderSum;
    }

    public OrderTimeEntity getOrderTime() {
        return orderTime;
    }

    public String getPayment() {
        return payment;
    }

    public String getPlatform() {
        return platform;
    }

    public String getStatus() {
        return status;
    }

    public String getThirdStatus() {
        return thirdStatus;
    }

    public TimeoutEntity getTimeout() {
        return timeout;
    }

    public String getTransaction() {
        return transaction;
    }

    public String getUserId() {
        return userId;
    }

    public String getVipcode() {
        return vipcode;
    }

    public List<OrderDetailEntity> getOrderDetail() {
        return orderDetail;
    }

    /**
     * Static nested, so instances are created without a WillShop. Its properties year, month,
     * date, day, hours, minutes, seconds, time and timezoneOffset share the names of
     * java.util.Date's getters, but here every one except time is a String.
     */
    public static class OrderTimeEntity {

        private String year;
        private String hours;
        private String minutes;
        private String month;
        private String seconds;
        /**
         * time is the only numeric field, so it is the one that compares or sorts numerically; the
         * string parts compare as text, where "10" sorts before "9".
         */
        private long time;
        private String date;
        private String timezoneOffset;
        private String day;

        public void setDate(String date) {
            this.date = date;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setHours(String hours) {
            this.hours = hours;
        }

        public void setMinutes(String minutes) {
            this.minutes = minutes;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setSeconds(String seconds) {
            this.seconds = seconds;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setTimezoneOffset(String timezoneOffset) {
            this.timezoneOffset = timezoneOffset;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getDate() {
            return date;
        }

        public String getDay() {
            return day;
        }

        public String getHours() {
            return hours;
        }

        public String getMinutes() {
            return minutes;
        }

        public String getMonth() {
            return month;
        }

        public String getSeconds() {
            return seconds;
        }

        /**
         * Returns 0 when time was never set, as a long field defaults to zero.
         */
        public long getTime() {
            return time;
        }

        public String getTimezoneOffset() {
            return timezoneOffset;
        }

        public String getYear() {
            return year;
        }
    }

    /**
     * Same fields and accessors as OrderTimeEntity but a separate class, so a change to one is not
     * reflected in the other.
     */
    public static class TimeoutEntity {

        private String year;
        private String hours;
        private String minutes;
        private String month;
        private String seconds;
        private long time;
        private String date;
        private String timezoneOffset;
        private String day;

        public void setDate(String date) {
            this.date = date;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setHours(String hours) {
            this.hours = hours;
        }

        public void setMinutes(String minutes) {
            this.minutes = minutes;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setSeconds(String seconds) {
            this.seconds = seconds;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setTimezoneOffset(String timezoneOffset) {
            this.timezoneOffset = timezoneOffset;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getDate() {
            return date;
        }

        public String getDay() {
            return day;
        }

        public String getHours() {
            return hours;
        }

        public String getMinutes() {
            return minutes;
        }

        public String getMonth() {
            return month;
        }

        public String getSeconds() {
            return seconds;
        }

        public long getTime() {
            return time;
        }

        public String getTimezoneOffset() {
            return timezoneOffset;
        }

        public String getYear() {
            return year;
        }
    }

    /**
     * One order line; being static nested, it can be built and filled without an enclosing
     * WillShop, so a list of lines can be prepared before setOrderDetail.
     */
    public static class OrderDetailEntity {

        private String detailId;
        private String detailStatus;
        /**
         * renewPrice is a String while price is a double, so comparing a line's price with its
         * renewal price needs renewPrice parsed first.
         */
        private String renewPrice;
        private String name;
        /**
         * times and usetimes are both Strings, so arithmetic between them, such as times "5" minus
         * usetimes "2" giving 3, needs both parsed first.
         */
        private String times;
        private String usetimes;
        /**
         * This orderId is stored separately from the enclosing WillShop's orderId and nothing
         * keeps the two equal; oldOrderId is a further independent id.
         */
        private String orderId;
        private String oldOrderId;
        private String pacId;
        private String isDelete;
        private double price;
        private String orderSum;
        private String pname;
        private String photo;

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public void setDetailStatus(String detailStatus) {
            this.detailStatus = detailStatus;
        }

        public void setIsDelete(String isDelete) {
            this.isDelete = isDelete;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOldOrderId(String oldOrderId) {
            this.oldOrderId = oldOrderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOrderSum(String orderSum) {
            this.orderSum = orderSum;
        }

        public void setPacId(String pacId) {
            this.pacId = pacId;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setRenewPrice(String renewPrice) {
            this.renewPrice = renewPrice;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public void setUsetimes(String usetimes) {
            this.usetimes = usetimes;
        }

        public String getDetailId() {
            return detailId;
        }

        public String getDetailStatus() {
            return detailStatus;
        }

        public String getIsDelete() {
            return isDelete;
        }

        public String getName() {
            return name;
        }

        public String getOldOrderId() {
            return oldOrderId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderSum() {
            return orderSum;
        }

        public String getPacId() {
            return pacId;
        }

        public String getPhoto() {
            return photo;
        }

        public String getPname() {
            return pname;
        }

        /**
         * Returns 0.0 for a line whose price was never set, since a double field defaults to zero,
         * which cannot be told apart from a real zero price.
         */
        public double getPrice() {
            return price;
        }

        public String getRenewPrice() {
            return renewPrice;
        }

        public String getTimes() {
            return times;
        }

        public String getUsetimes() {
            return usetimes;
        }
    }
}
