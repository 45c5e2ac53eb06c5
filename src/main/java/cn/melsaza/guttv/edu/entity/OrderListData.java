/*
 * Holds the member's orders as a flat list; each order carries its code, the asset and pricing
 * policy it buys, the fee paid, the coupon value, a status and the time left to pay.
 */
package cn.melsaza.guttv.edu.entity;

import java.util.List;

public class OrderListData {

    private List<OrderData> orderList;

    public List<OrderData> getOrderList() {
        return orderList;
    }

    /**
     * One order. status 1 is paid, 3 awaits payment; preTime is the seconds left to pay.
     */
    public static class OrderData {

        private String orderCode;
        private String assetName;
        private String assetCode;
        private String policyCode;
        private int payFee;
        private int couponDenomination;
        /**
         * Only 1 and 3 have a meaning, so any other value counts as neither paid nor awaiting
         * payment.
         */
        private int status;
        private int chargeType1;
        /**
         * Text, not a number: for example, "300" must be parsed to 300 seconds before a countdown
         * can use it, and null or non-numeric text cannot be parsed.
         */
        private String preTime;

        public String getOrderCode() {
            return orderCode;
        }

        public String getAssetName() {
            return assetName;
        }

        public String getAssetCode() {
            return assetCode;
        }

        public String getPolicyCode() {
            return policyCode;
        }

        public int getPayFee() {
            return payFee;
        }

        public int getCouponDenomination() {
            return couponDenomination;
        }

        public int getStatus() {
            return status;
        }

        public int getChargeType1() {
            return chargeType1;
        }

        public String getPreTime() {
            return preTime;
        }
    }
}
