package cn.melsaza.guttv.edu.entity;

/**
 * Pre-pay order. orderInfo is the Alipay order string; the other fields build the WeChat PayReq.
 */
public class WechatPrePayOrderData {

    private String partnerId;
    private String prepay_id;
    private String nonce_str;
    private String timestamp;
    private String sign;
    private String orderInfo;

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderInfo() {
        return orderInfo;
    }
}
