package cn.melsaza.guttv.edu.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

/**
 * 解析登录token
 */
public class TokenUtil {
    private static final String CLAIM_MEMBER_CODE = "memberCode";

    /**
     * Reads the memberCode claim from the base64url JSON payload (the middle part) of a
     * "header.payload.signature" token. Returns "" when the token is empty, malformed or lacks
     * the claim; never null.
     */
    public static String dealToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        String[] parts = token.trim().split("\\.");
        if (parts.length < 2) {
            return "";
        }
        try {
            byte[] bytes = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            JsonObject payload = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonElement memberCode = payload.get(CLAIM_MEMBER_CODE);
            if (memberCode == null || memberCode.isJsonNull() || !memberCode.isJsonPrimitive()) {
                return "";
            }
            return memberCode.getAsString();
        } catch (Exception e) {
            LogUtil.e("TokenUtil", "token decode failed: " + e.getMessage());
            return "";
        }
    }
}
