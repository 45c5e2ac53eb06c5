/*
 * Mutable event for the home coupon red dot and the birthday coupon prompt. It carries an event
 * type, a coupon URL and a MessageInfo, each with a setter and a getter.
 */
package cn.melsaza.guttv.edu.evnet;

import cn.melsaza.guttv.edu.utils.dao.MessageInfo;

/**
 * 首页优惠券红点/生日券提示
 */
public class HomeRedDotCouponEvent {
    /**
     * 1 birthday coupon, 2 coupon.
     */
    private int eventType;
    /**
     * Stays null until setCouPonUrl is called; nothing here ties it to the event type.
     */
    private String couPonUrl;
    private MessageInfo messageInfo;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getCouPonUrl() {
        return couPonUrl;
    }

    public void setCouPonUrl(String couPonUrl) {
        this.couPonUrl = couPonUrl;
    }

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    /**
     * Concatenates messageInfo through its own toString; a null messageInfo prints as "null"
     * instead of throwing.
     */
    @Override
    public String toString() {
        return "HomeRedDotCouponEvent{eventType=" + eventType + ", couPonUrl='" + couPonUrl + "', messageInfo="
                + messageInfo + '}';
    }
}
