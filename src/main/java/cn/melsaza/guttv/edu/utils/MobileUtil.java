package cn.melsaza.guttv.edu.utils;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class MobileUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Mainland China mobile number: 11 digits, "1" then 3-9. Null gives false.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
