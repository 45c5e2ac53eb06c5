/*
 * Turns the string map from an Alipay payV2 call into three plain fields, so callers read a status
 * without map lookups; AuthResultData builds on it to parse the result string further. Only the
 * keys resultStatus, result and memo are copied, and any other key is ignored.
 */
package cn.melsaza.guttv.edu.entity;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result map of an Alipay payV2 call. resultStatus "9000" means paid, "6001" cancelled.
 */
public class AliPayResultData {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map leaves all three fields null instead of throwing, and a key missing from the map
     * leaves its field null too, so callers must null-check the getters.
     */
    public AliPayResultData(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // TextUtils.equals tolerates null, so a null key in the map matches nothing and is skipped
        // without error.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // Braces wrap each value so that an empty string shows as {} and a null as {null} in logs.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
