// Stand-in for the app's backend, birthday coupon (crm): whether the member has claimed this
// year's birthday coupon, and the claim itself (which grants the member the coupon of catalogue
// billing.birthdayCoupon); claims and coupons are kept per member in State.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Calendar;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

public class BirthApi {
    private final State state;
    private final JsonObject catalogue;

    BirthApi(StubServer server) {
        this.state = server.state();
        this.catalogue = server.catalogue();
    }

    public static void register(StubServer s) {
        BirthApi a = new BirthApi(s);
        s.route("/crm_api/member/getIsRecivedBirthdayCoupon", a::isReceived);
        s.route("/crm_api/member/birthdayCoupon", a::claim);
    }

    private String claimKey(Request req) {
        State.Member m = state.memberForToken(req.header("Authorization"));
        return m == null ? null : m.memberCode + "@" + Calendar.getInstance().get(Calendar.YEAR);
    }

    /** crm getIsRecivedBirthdayCoupon: {isReceived: "1" once claimed this year, else "0"}. */
    Reply isReceived(Request req) {
        String key = claimKey(req);
        if (key == null) {
            return StubServer.bmsFail("E0000004", "请先登录");
        }
        JsonObject data = new JsonObject();
        data.addProperty("isReceived", state.birthdayClaims().contains(key) ? "1" : "0");
        return StubServer.bmsOk(data);
    }

    /** crm birthdayCoupon: claims this year's coupon once; a second claim gets E0000003. */
    Reply claim(Request req) {
        String key = claimKey(req);
        if (key == null) {
            return StubServer.fail("E0000004", "请先登录");
        }
        if (!state.birthdayClaims().add(key)) {
            return StubServer.fail("E0000003", "您已领取过生日券");
        }
        OrderApi.grantBirthdayCoupon(state, catalogue, key.substring(0, key.indexOf('@')));
        return StubServer.ok("领取成功");
    }
}
