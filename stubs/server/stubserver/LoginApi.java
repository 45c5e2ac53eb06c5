// Stand-in backend, login area: ums SMS codes and phone sign-in, phone binding, WeChat and Alipay
// sign-in, member info. SMS codes are "sent" by printing them (State.newSmsCode) and can be read
// back through State.lastSmsCode or GET /stub/sms?phone=.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

public class LoginApi {

    static final String SOURCE_PHONE = "1";
    static final String SOURCE_WECHAT = "2";
    static final String SOURCE_ALIPAY = "3";

    private final State state;
    private final JsonObject catalogue;

    private LoginApi(StubServer server) {
        this.state = server.state();
        this.catalogue = server.catalogue();
    }

    public static void register(StubServer s) {
        LoginApi a = new LoginApi(s);
        s.route("/ums_api/member/phone/login", a::sendLoginCode);
        s.route("/ums_api/member/phone/verify", a::phoneVerify);
        s.route("/ums_api/member/getPhoneVerifyCode", a::sendBindCode);
        s.route("/ums_api/member/modifyBindPhoneNum", a::bindPhone);
        s.route("/ums_api/member/phone/weChatLogin", a::weChatLogin);
        s.route("/ums_api/member/queryMemberInfo", a::queryMemberInfo);
        s.route("/ums_api/member/phone/getAuthInfo", a::aliAuthInfo);
        s.route("/ums_api/member/phone/aliLogin", a::aliLogin);
    }

    static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    static String maskPhone(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    /** ums member/phone/login: a fresh code for the phone. */
    Reply sendLoginCode(Request req) {
        String phone = req.param("phoneNum");
        if (!isPhone(phone)) {
            return StubServer.fail("E0000005", "手机号格式错误");
        }
        state.newSmsCode(phone);
        return StubServer.ok("验证码已发送至" + maskPhone(phone));
    }

    /** ums member/phone/verify: right code signs in (creating the member if new). */
    Reply phoneVerify(Request req) {
        String phone = req.param("phoneNum");
        if (!isPhone(phone)) {
            return StubServer.fail("E0000005", "手机号格式错误");
        }
        if (!state.useSmsCode(phone, req.param("verifyCode"))) {
            return StubServer.fail("E0000002", "验证码错误或已失效");
        }
        State.Member m;
        synchronized (state) {
            m = state.memberByPhone(phone);
            if (m == null) {
                m = state.newMember(SOURCE_PHONE, phone);
                m.phone = phone;
                m.name = maskPhone(phone);
            }
        }
        return StubServer.ok(loginData(m, SOURCE_PHONE, phone, req.param("mac")));
    }

    /** ums member/getPhoneVerifyCode: a code for binding a phone to the signed-in member. */
    Reply sendBindCode(Request req) {
        State.Member m = caller(req);
        String phone = req.param("phoneNum");
        Reply refused = bindRefusal(m, phone);
        if (refused != null) {
            return refused;
        }
        state.newSmsCode(phone);
        return StubServer.ok("验证码已发送至" + maskPhone(phone));
    }

    /** Why the member may not bind the phone (not signed in, not a phone number, another member's), or null. */
    private Reply bindRefusal(State.Member m, String phone) {
        if (m == null) {
            return StubServer.fail("E0000004", "请先登录");
        }
        if (!isPhone(phone)) {
            return StubServer.fail("E0000005", "手机号格式错误");
        }
        State.Member owner = state.memberByPhone(phone);
        if (owner != null && owner != m) {
            return StubServer.fail("E0000003", "该手机号已绑定账号");
        }
        return null;
    }

    /** ums member/modifyBindPhoneNum: checks the code sent for the phone and binds it. */
    Reply bindPhone(Request req) {
        State.Member m = caller(req);
        String phone = req.param("phoneNum");
        Reply refused = bindRefusal(m, phone);
        if (refused != null) {
            return refused;
        }
        if (!state.useSmsCode(phone, req.param("verifyCode"))) {
            return StubServer.fail("E0000002", "验证码错误或已失效");
        }
        synchronized (state) {
            m.phone = phone;
            if (m.name.isEmpty()) {
                m.name = maskPhone(phone);
            }
        }
        return StubServer.ok(phone);
    }

    /** ums member/phone/weChatLogin: the member for a WeChat unionid (new ones have no phone). */
    Reply weChatLogin(Request req) {
        String unionId = req.param("externalId");
        if (unionId.isEmpty()) {
            return StubServer.fail("E0000001", "externalId is required");
        }
        State.Member m;
        synchronized (state) {
            m = state.memberByExternalId(SOURCE_WECHAT, unionId);
            if (m == null) {
                m = state.newMember(SOURCE_WECHAT, unionId);
            }
            if (req.has("showName")) {
                m.name = req.param("showName");
            } else if (m.name.isEmpty()) {
                m.name = "WeChat user " + unionId.substring(Math.max(0, unionId.length() - 4));
            }
            if (req.has("showPicture")) {
                m.picture = req.param("showPicture");
            }
            if (req.param("sex").matches("\\d+")) {
                m.sex = Integer.parseInt(req.param("sex"));
            }
        }
        return StubServer.ok(loginData(m, SOURCE_WECHAT, unionId, req.param("mac")));
    }

    /** ums member/queryMemberInfo: UserInformationData {memberInfo:[{phoneNum, ...}]}. */
    Reply queryMemberInfo(Request req) {
        String code = req.param("memberCode");
        State.Member m = code.isEmpty() ? caller(req) : state.member(code);
        if (m == null) {
            return StubServer.fail("E0000001", "会员不存在: " + code);
        }
        JsonObject item = new JsonObject();
        synchronized (state) {
            item.addProperty("memberCode", m.memberCode);
            item.addProperty("phoneNum", m.phone);
            item.addProperty("memberName", m.name);
            item.addProperty("showName", m.name);
            item.addProperty("showPicture", m.picture);
            item.addProperty("sex", m.sex);
            item.addProperty("source", m.source);
            item.addProperty("externalId", m.externalId);
            item.addProperty("registeTime", m.registeTime);
        }
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject data = new JsonObject();
        data.add("memberInfo", list);
        return StubServer.ok(data);
    }

    /** ums member/phone/getAuthInfo: an Alipay authV2 info string (signed with nothing real). */
    Reply aliAuthInfo(Request req) {
        String mac = req.param("mac");
        if (mac.isEmpty()) {
            return StubServer.fail("E0000001", "mac is required");
        }
        JsonObject ali = catalogue.getAsJsonObject("alipay");
        Map<String, String> p = new LinkedHashMap<>();
        p.put("apiname", "com.alipay.account.auth");
        p.put("app_id", ali.get("app_id").getAsString());
        p.put("app_name", ali.get("app_name").getAsString());
        p.put("auth_type", "AUTHACCOUNT");
        p.put("biz_type", "openservice");
        p.put("method", "alipay.open.auth.sdk.code.get");
        p.put("pid", ali.get("pid").getAsString());
        p.put("product_id", "APP_FAST_LOGIN");
        p.put("scope", "kuaijie");
        p.put("sign_type", "RSA2");
        p.put("target_id", "T" + System.currentTimeMillis() + State.hash(mac).substring(0, 6));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(encode(e.getValue()));
        }
        // The sign here is State.hmac over the joined parameter string with a fixed key,
        // Base64-encoded. Alipay instead expects the RSA2 (SHA256withRSA) signature made with the
        // app's private key that sign_type names, so a real Alipay SDK check would reject this
        // authInfo.
        String sign = Base64.getEncoder().encodeToString(State.hmac("stand-in", sb.toString()));
        sb.append("&sign=").append(encode(sign));
        JsonObject data = new JsonObject();
        data.addProperty("authInfo", sb.toString());
        return StubServer.ok(data);
    }

    /** ums member/phone/aliLogin: auth_code + user_id → the member for that Alipay user. */
    Reply aliLogin(Request req) {
        String authCode = req.param("auth_code");
        String userId = req.param("user_id");
        if (authCode.isEmpty() || userId.isEmpty()) {
            return StubServer.fail("E0000001", "auth_code and user_id are required");
        }
        State.Member m;
        synchronized (state) {
            m = state.memberByExternalId(SOURCE_ALIPAY, userId);
            if (m == null) {
                m = state.newMember(SOURCE_ALIPAY, userId);
                m.name = "Alipay user " + userId.substring(Math.max(0, userId.length() - 4));
            }
        }
        return StubServer.ok(loginData(m, SOURCE_ALIPAY, userId, req.param("mac")));
    }

    // ---- helpers ----

    /** The member named by the token (query "token" or the Authorization header). */
    State.Member caller(Request req) {
        State.Member m = state.memberForToken(req.param("token"));
        if (m == null) {
            m = state.memberForToken(req.header("Authorization"));
        }
        if (m != null && req.has("memberCode") && !req.param("memberCode").equals(m.memberCode)) {
            return null;
        }
        return m;
    }

    /** LoginData {token, externalId, memberName, source, memberShowPicture}; notes the device. */
    JsonObject loginData(State.Member m, String source, String externalId, String mac) {
        String token = state.issueToken(m.memberCode);
        JsonObject o = new JsonObject();
        synchronized (state) {
            if (!mac.isEmpty()) {
                m.lastMac = mac;
                State.Device d = state.device(mac);
                if (d != null) {
                    d.memberCode = m.memberCode;
                }
            }
            o.addProperty("token", token);
            o.addProperty("externalId", externalId);
            o.addProperty("memberName", m.name);
            o.addProperty("source", source);
            o.addProperty("memberShowPicture", m.picture);
        }
        return o;
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return s;
        }
    }
}
