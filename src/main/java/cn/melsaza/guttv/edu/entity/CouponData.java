/*
 * Wraps one page of coupons with the server clock, so each coupon's startTime to endTime window
 * can be checked against server time. Amounts are ints in fen, so a denomination of 1000 is 10.00
 * yuan.
 */
package cn.melsaza.guttv.edu.entity;

import java.util.List;

/**
 * A page of coupons. time is the server time as "yyyy-MM-dd HH:mm:ss"; amounts are in fen.
 */
public class CouponData {

    private String time;
    private List<DataBean> data;

    public String getTime() {
        return time;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String code;
        private String couponDictCode;
        private int denomination;
        private String type;
        /**
         * Limit amount in the same fen unit as denomination; for example, 5000 is 50.00 yuan.
         */
        private int monetaryLimits;
        private String startTime;
        private String endTime;

        public String getCode() {
            return code;
        }

        public String getCouponDictCode() {
            return couponDictCode;
        }

        public int getDenomination() {
            return denomination;
        }

        public String getType() {
            return type;
        }

        public int getMonetaryLimits() {
            return monetaryLimits;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
