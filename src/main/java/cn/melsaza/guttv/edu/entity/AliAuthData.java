package cn.melsaza.guttv.edu.entity;

/**
 * Alipay authorization info string handed to the Alipay SDK authV2 call.
 */
public class AliAuthData {

    private String authInfo;

    public String getAuthInfo() {
        return authInfo;
    }
}
