/*
 * Describes one order for display: the asset name, the original, discount and paid fees, any
 * coupon used, and the creation and payment times. Fees are ints in fen, so a payFee of 1990 shows
 * as 19.90 yuan, and preTime is text that must be parsed before it can drive a countdown.
 */
package cn.melsaza.guttv.edu.entity;

/**
 * Order detail. Fees are in fen; preTime is the whole seconds left to pay.
 */
public class OrderDetailData {

    private String assetName;
    private int originalFee;
    private int discountFee;
    private int payFee;
    private int couponDenomination;
    private String couponDictionaryName;
    private String createTime;
    private String payTime;
    private String preTime;
    private int chargeType1;
    private int payType;

    public String getAssetName() {
        return assetName;
    }

    public int getOriginalFee() {
        return originalFee;
    }

    public int getDiscountFee() {
        return discountFee;
    }

    public int getPayFee() {
        return payFee;
    }

    public int getCouponDenomination() {
        return couponDenomination;
    }

    public String getCouponDictionaryName() {
        return couponDictionaryName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPreTime() {
        return preTime;
    }

    public int getChargeType1() {
        return chargeType1;
    }

    public int getPayType() {
        return payType;
    }
}
