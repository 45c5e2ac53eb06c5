package cn.melsaza.guttv.edu.entity;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result map of an Alipay authV2 call: the payV2 fields, and resultCode taken from the "result_code="
 * pair of the '&'-separated result string, without surrounding quotes when removeBrackets is true.
 */
public class AuthResultData extends AliPayResultData {

    private String resultCode;

    public AuthResultData(Map<String, String> rawResult, boolean removeBrackets) {
        super(rawResult);
        if (getResult() == null) {
            return;
        }
        for (String value : getResult().split("&")) {
            if (value.startsWith("result_code=")) {
                String code = value.substring("result_code=".length());
                resultCode = removeBrackets(code, removeBrackets);
            }
        }
    }

    private String removeBrackets(String str, boolean remove) {
        if (remove && !TextUtils.isEmpty(str)) {
            if (str.startsWith("\"")) {
                str = str.substring(1);
            }
            if (str.endsWith("\"")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    public String getResultCode() {
        return resultCode;
    }
}
