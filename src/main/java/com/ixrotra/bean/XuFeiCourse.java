/*
 * Holds one course record as plain mutable data, with a nested TimeoutEntity that carries a
 * broken-down date and time. Every field is set and read through its own setter and getter, with
 * no validation, conversion or defaulting in between. Every value except TimeoutEntity.time is a
 * String, including prices, sums and counts, so any comparison or arithmetic on them needs parsing
 * by the caller. A record has no timeout until setTimeout is called, so getTimeout can return
 * null.
 */
package com.ixrotra.bean;

public class XuFeiCourse {

    private String detailId;
    private String detailStatus;
    private String isDelete;
    private String name;
    private String oldOrderId;
    private String orderId;
    /**
     * Held as text, not as a number; a value such as "12.50" reaches callers exactly as it was
     * set, and callers parse it before adding or comparing.
     */
    private String orderSum;
    private String pacId;
    private String photo;
    private String pname;
    private String price;
    /**
     * Like price and orderSum, this is kept as an unparsed String, so an empty or non-numeric
     * value is stored without complaint.
     */
    private String renewPrice;

    /**
     * Stays null until setTimeout is called, so callers of getTimeout must handle a missing
     * timeout.
     */
    private TimeoutEntity timeout;
    /**
     * Both counts are Strings, so working out a remainder such as times minus usetimes requires
     * parsing each one first.
     */
    private String times;
    private String usetimes;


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

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRenewPrice(String renewPrice) {
        this.renewPrice = renewPrice;
    }

    public void setTimeout(TimeoutEntity timeout) {
        this.timeout = timeout;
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

    public String getPrice() {
        return price;
    }

    public String getRenewPrice() {
        return renewPrice;
    }

    public TimeoutEntity getTimeout() {
        return timeout;
    }

    public String getTimes() {
        return times;
    }

    public String getUsetimes() {
        return usetimes;
    }

    /**
     * Static, so instances can be created on their own and then handed to setTimeout without an
     * enclosing XuFeiCourse.
     */
    public static class TimeoutEntity {
        private String date;
        private String day;
        private String hours;
        private String minutes;
        private String month;
        private String seconds;
        /**
         * The only non-String field; as a primitive long it reads 0 until setTime is called, while
         * every String field here reads null until set.
         */
        private long time;
        private String timezoneOffset;
        private String year;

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
}
