// Stand-in for WeChat's sign-in web service (just enough to run the app's WeChat login):
// GET /sns/oauth2/access_token exchanges a code for {access_token, openid, unionid} and
// GET /sns/userinfo returns {nickname, headimgurl, unionid, sex}. The unionid is derived from the
// code, so the same code always means the same WeChat user (and the same member).
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

public class WeChatApi {

    private final JsonObject catalogue;
    /** access_token → {openid, unionid} */
    private final Map<String, String[]> accessTokens = new ConcurrentHashMap<>();

    private WeChatApi(StubServer server) {
        this.catalogue = server.catalogue();
    }

    public static void register(StubServer s) {
        WeChatApi a = new WeChatApi(s);
        s.route("/sns/oauth2/access_token", a::accessToken);
        s.route("/sns/userinfo", a::userInfo);
    }

    /** The unionid of the WeChat user behind a sign-in code. */
    public static String unionIdForCode(String code) {
        return "wxu" + State.hash("unionid:" + code).substring(0, 25);
    }

    Reply accessToken(Request req) {
        String appId = req.param("appid");
        String code = req.param("code");
        if (appId.isEmpty()) {
            return error(40013, "invalid appid");
        }
        if (!"authorization_code".equals(req.param("grant_type"))) {
            return error(40002, "invalid grant_type");
        }
        if (code.isEmpty()) {
            return error(40029, "invalid code");
        }
        String unionId = unionIdForCode(code);
        String openId = "wxo" + State.hash(appId + ":" + unionId).substring(0, 25);
        String token = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(token, new String[] {openId, unionId});
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("expires_in", 7200);
        o.addProperty("refresh_token", "r" + token);
        o.addProperty("openid", openId);
        o.addProperty("scope", "snsapi_userinfo");
        o.addProperty("unionid", unionId);
        return StubServer.json(200, o);
    }

    Reply userInfo(Request req) {
        String[] user = accessTokens.get(req.param("access_token"));
        if (user == null) {
            return error(40001, "invalid credential, access_token is invalid");
        }
        if (!user[0].equals(req.param("openid"))) {
            return error(40003, "invalid openid");
        }
        String unionId = user[1];
        String prefix = catalogue.getAsJsonObject("wechat").get("nicknamePrefix").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("openid", user[0]);
        o.addProperty("nickname", prefix + unionId.substring(unionId.length() - 4));
        o.addProperty("sex", Character.digit(unionId.charAt(unionId.length() - 1), 16) % 2 + 1);
        o.addProperty("headimgurl", "");
        o.addProperty("unionid", unionId);
        return StubServer.json(200, o);
    }

    private static Reply error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", message);
        return StubServer.json(200, o);
    }
}
