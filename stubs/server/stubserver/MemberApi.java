// Stand-in backend, membership area: card keys (ccms card/verification and card/activate), the
// member's VIP records, upgrade rules and upgrade (crm), the VIP course list (edu), the rights page
// URL (crm) and the member's bought courses (bms). The card service knows only cards a test added
// (State.addCard); it finds a card by the hash the app sends, md5("guttv_card" + code), and checks
// the app's paramSign. Activating a course card records the course as paid (State.recordPaidOrder);
// a package card adds the package's days to the member's VIP (State.grantVip). VIP records are the
// grants plus paid package orders; bought courses are the courses with a paid order. Catalogue:
// "courses", "categories", "vipPackages", "vipUpgradeRules", "vipRightsUrl", "h5Pages" (the plain
// H5 pages under /h5/: the rights page and the home tile's activity page).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

public class MemberApi {

    /** What the app puts before the card's code when it hashes it. */
    static final String CARD_PREFIX = "guttv_card";
    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private final State state;
    private final JsonObject catalogue;

    private MemberApi(StubServer server) {
        this.state = server.state();
        this.catalogue = server.catalogue();
    }

    public static void register(StubServer s) {
        MemberApi a = new MemberApi(s);
        s.route("/ccms_api/api/card/verification", a::verification);
        s.route("/ccms_api/api/card/activate", a::activate);
        s.route("/crm_api/member/queryMemberVipRecordByMemberCode", a::vipRecords);
        s.route("/crm_api/vipRights/queryUpgradeRules", a::upgradeRules);
        s.route("/crm_api/vipRights/upGrade", a::upgrade);
        s.route("/edu_api/recommend!getVIPSeriesInfo", a::vipSeries);
        s.route("/crm_api/crm/vipRightsUrl", a::rightsUrl);
        s.route("/bms_api/ccms/member/queryCourseOrderInfo", a::myCourses);
        s.routePrefix("/h5/", a::h5Page);
    }

    // ---- catalogue ----

    private JsonObject find(String key, String codeKey, String code) {
        for (JsonElement e : catalogue.getAsJsonArray(key)) {
            if (DetailApi.str(e.getAsJsonObject(), codeKey).equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject course(String code) {
        return find("courses", "seriesCode", code);
    }

    JsonObject vipPackage(String code) {
        return find("vipPackages", "packageCode", code);
    }

    /** The package's pricing policy (the first one when policyCode is empty), or null. */
    static JsonObject policy(JsonObject pkg, String policyCode) {
        for (JsonElement e : pkg.getAsJsonArray("pricingList")) {
            if (policyCode.isEmpty() || DetailApi.str(e.getAsJsonObject(), "policyCode").equals(policyCode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** True when a VIP package covers the course (its category or an ancestor). */
    boolean inVip(JsonObject course) {
        String code = DetailApi.str(course, "categoryCode");
        Set<String> seen = new HashSet<>();
        while (!code.isEmpty() && seen.add(code)) {
            for (JsonElement p : catalogue.getAsJsonArray("vipPackages")) {
                if (DetailApi.str(p.getAsJsonObject(), "categoryCode").equals(code)) {
                    return true;
                }
            }
            JsonObject cat = find("categories", "categoryCode", code);
            code = cat == null ? "" : DetailApi.str(cat, "parentCode");
        }
        return false;
    }

    /** Card policy unit and count from a policy's days: 年, 月, 周 or 天. */
    static Object[] unit(int days) {
        if (days % 365 == 0) {
            return new Object[] {"年", days / 365};
        } else if (days % 30 == 0) {
            return new Object[] {"月", days / 30};
        } else if (days % 7 == 0) {
            return new Object[] {"周", days / 7};
        }
        return new Object[] {"天", days};
    }

    static String time(long ms) {
        return new SimpleDateFormat(TIME, Locale.getDefault()).format(new Date(ms));
    }

    // ---- card keys ----

    /** One good of a card: {code, policyCode, package or null, course or null}. */
    private Object[] good(String spec) {
        String[] parts = spec.split("/", 2);
        JsonObject pkg = vipPackage(parts[0]);
        JsonObject course = pkg == null ? course(parts[0]) : null;
        String policyCode = parts.length > 1 ? parts[1] : "";
        if (pkg != null && policy(pkg, policyCode) != null) {
            policyCode = DetailApi.str(policy(pkg, policyCode), "policyCode");
        } else if (course != null && course.has("price")) {
            policyCode = DetailApi.str(course.getAsJsonObject("price"), "policyCode");
        }
        return new Object[] {parts[0], policyCode, pkg, course};
    }

    /** The card named by the request's activateCode, or a failure reply. */
    private Object usableCard(Request req) {
        State.Card c = state.cardByHash(CARD_PREFIX, req.param("activateCode"));
        if (c == null) {
            return StubServer.fail("E0000002", "兑换码错误");
        }
        if (c.activatedBy != null) {
            return StubServer.fail("E0000003", "已兑换，重复兑换");
        }
        if (c.goods.isEmpty()) {
            return StubServer.fail("E0000007", "没有绑定的商品可供兑换");
        }
        return c;
    }

    /** ccms card/verification: what the card can be exchanged for. */
    Reply verification(Request req) {
        if (!State.md5(req.param("serviceComboCode")).equals(req.param("paramSign"))) {
            return StubServer.fail("E0000000", "签名错误");
        }
        Object found = usableCard(req);
        if (found instanceof Reply) {
            return (Reply) found;
        }
        State.Card card = (State.Card) found;
        boolean packages = false;
        JsonArray commodities = new JsonArray();
        JsonArray assets = new JsonArray();
        for (String spec : card.goods) {
            Object[] g = good(spec);
            JsonObject pkg = (JsonObject) g[2];
            JsonObject course = (JsonObject) g[3];
            packages |= pkg != null;
            JsonObject o = new JsonObject();
            o.addProperty("commodityCode", (String) g[0]);
            o.addProperty("policyCode", (String) g[1]);
            if (pkg != null) {
                o.addProperty("commodityName", DetailApi.str(pkg, "packageName"));
                o.addProperty("policyName", DetailApi.str(policy(pkg, (String) g[1]), "policyName"));
                o.addProperty("pic2", DetailApi.url(req, "pictures", DetailApi.str(pkg, "prospectImage")));
                JsonObject asset = new JsonObject();
                asset.addProperty("assetCode", (String) g[0]);
                asset.addProperty("assetName", DetailApi.str(pkg, "packageName"));
                JsonArray policies = new JsonArray();
                for (JsonElement e : pkg.getAsJsonArray("pricingList")) {
                    JsonObject p = e.getAsJsonObject();
                    Object[] u = unit(p.get("duration").getAsInt());
                    JsonObject pl = new JsonObject();
                    pl.addProperty("policyCode", DetailApi.str(p, "policyCode"));
                    pl.addProperty("policyName", DetailApi.str(p, "policyName"));
                    pl.addProperty("chargeType2", (String) u[0]);
                    pl.addProperty("duration", (Integer) u[1]);
                    policies.add(pl);
                }
                asset.add("policyList", policies);
                assets.add(asset);
            } else if (course != null) {
                o.addProperty("commodityName", DetailApi.str(course, "name"));
                o.addProperty("policyName", course.has("price")
                        ? DetailApi.str(course.getAsJsonObject("price"), "policyName") : "");
                o.addProperty("pic2", DetailApi.url(req, "pictures", DetailApi.str(course, "pictureurl3")));
            } else {
                continue;
            }
            commodities.add(o);
        }
        if (commodities.size() == 0) {
            return StubServer.fail("E0000007", "没有绑定的商品可供兑换");
        }
        JsonObject data = new JsonObject();
        data.addProperty("bind", card.bind);
        data.addProperty("assetType", packages ? 1 : 0);
        data.add("commodityList", card.bind ? commodities : new JsonArray());
        data.add("assetList", card.bind ? new JsonArray() : assets);
        return StubServer.ok(data);
    }

    /** ccms card/activate: exchanges the card for one of its goods (and, unbound, a policy of it). */
    Reply activate(Request req) {
        String memberCode = req.param("memberCode");
        String commodityCode = req.param("commodityCode");
        String sign = State.md5(memberCode + req.param("serviceComboCode") + req.param("serviceGroupCode") + commodityCode);
        if (!sign.equals(req.param("paramSign"))) {
            return StubServer.fail("E0000000", "签名错误");
        }
        State.Member m = state.caller(req);
        if (m == null || !m.memberCode.equals(memberCode)) {
            return StubServer.fail("E0000000", "会员信息有误");
        }
        Object found = usableCard(req);
        if (found instanceof Reply) {
            return (Reply) found;
        }
        State.Card card = (State.Card) found;
        Object[] chosen = null;
        for (String spec : card.goods) {
            Object[] g = good(spec);
            if (!g[0].equals(commodityCode)) {
                continue;
            }
            boolean policyOk = card.bind ? g[1].equals(req.param("policyCode"))
                    : g[2] != null && policy((JsonObject) g[2], req.param("policyCode")) != null && req.has("policyCode");
            if (policyOk) {
                chosen = g;
            }
        }
        if (chosen == null) {
            return StubServer.fail("E0000007", "没有绑定的商品可供兑换");
        }
        if (!state.useCard(card, m.memberCode, commodityCode)) {
            return StubServer.fail("E0000003", "已兑换，重复兑换");
        }
        JsonObject pkg = (JsonObject) chosen[2];
        JsonObject o = new JsonObject();
        o.addProperty("commodityCode", commodityCode);
        if (pkg != null) {
            State.VipGrant g = state.grantVip(m.memberCode, commodityCode,
                    policy(pkg, req.param("policyCode")).get("duration").getAsLong());
            state.recordPaidOrder(m.memberCode, commodityCode);
            o.addProperty("assetType", "1");
            o.addProperty("assetName", DetailApi.str(pkg, "packageName"));
            o.addProperty("expireTime", time(g.expireTime));
        } else {
            state.recordPaidOrder(m.memberCode, commodityCode);
            o.addProperty("assetType", "0");
            o.addProperty("assetName", DetailApi.str((JsonObject) chosen[3], "name"));
        }
        JsonArray list = new JsonArray();
        list.add(o);
        return StubServer.ok(list);
    }

    // ---- VIP records and upgrade ----

    /** memberTypeCode -> {expire ms, upgraded} from grants and paid package orders. */
    private Map<String, long[]> vip(String memberCode) {
        Map<String, long[]> out = new LinkedHashMap<>();
        List<State.Order> orders = state.orders(memberCode);
        for (int i = orders.size() - 1; i >= 0; i--) {
            State.Order o = orders.get(i);
            JsonObject pkg = o.status == 1 ? vipPackage(o.assetCode) : null;
            JsonObject p = pkg == null ? null : policy(pkg, o.policyCode);
            if (p != null) {
                long[] r = out.computeIfAbsent(o.assetCode, k -> new long[2]);
                r[0] = Math.max(r[0], o.createTime) + p.get("duration").getAsLong() * 24L * 3600 * 1000;
            }
        }
        for (State.VipGrant g : state.vipGrants(memberCode)) {
            long[] r = out.computeIfAbsent(g.memberTypeCode, k -> new long[2]);
            r[0] = Math.max(r[0], g.expireTime);
            r[1] = g.upgraded ? 1 : 0;
        }
        return out;
    }

    /** crm member/queryMemberVipRecordByMemberCode: the caller's VIP cards and the server time. */
    Reply vipRecords(Request req) {
        State.Member m = state.caller(req);
        if (m == null) {
            return StubServer.bmsFail("E0000004", "请先登录");
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, long[]> e : vip(m.memberCode).entrySet()) {
            JsonObject pkg = vipPackage(e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("code", "VR_" + m.memberCode + "_" + e.getKey());
            o.addProperty("memberTypeCode", e.getKey());
            o.addProperty("memberEpgName", pkg == null ? e.getKey() : DetailApi.str(pkg, "packageName"));
            o.addProperty("expireTime", time(e.getValue()[0]));
            o.addProperty("upgrade", e.getValue()[1] == 1);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("currentTimeStamp", System.currentTimeMillis());
        data.add("vipRecordList", list);
        return StubServer.bmsOk(data);
    }

    /** crm vipRights/queryUpgradeRules: the catalogue's rules and how long they apply. */
    Reply upgradeRules(Request req) {
        JsonObject rules = catalogue.getAsJsonObject("vipUpgradeRules");
        JsonObject data = new JsonObject();
        data.addProperty("systemTime", time(System.currentTimeMillis()));
        data.addProperty("expireTime", DetailApi.str(rules, "expireTime"));
        data.add("rightsUpgradeRules", rules.getAsJsonArray("rules").deepCopy());
        return StubServer.bmsOk(data);
    }

    /** crm vipRights/upGrade: upgrades the caller's unexpired, not yet upgraded card a rule covers. */
    Reply upgrade(Request req) {
        State.Member m = state.caller(req);
        if (m == null) {
            return StubServer.fail("E0000004", "请先登录");
        }
        String type = req.param("memberTypeCode");
        JsonObject rules = catalogue.getAsJsonObject("vipUpgradeRules");
        if (time(System.currentTimeMillis()).compareTo(DetailApi.str(rules, "expireTime")) >= 0) {
            return StubServer.fail("E0000002", "升级活动已结束");
        }
        boolean ruled = false;
        for (JsonElement e : rules.getAsJsonArray("rules")) {
            JsonObject r = e.getAsJsonObject();
            ruled |= DetailApi.str(r, "oldMemberTypeCode").equals(type)
                    && DetailApi.str(r, "oldRightPkgCode").equals(req.param("packageCode"));
        }
        long[] card = vip(m.memberCode).get(type);
        if (!ruled || card == null || card[0] <= System.currentTimeMillis() || card[1] == 1) {
            return StubServer.fail("E0000001", "不满足升级条件");
        }
        synchronized (state) {
            State.VipGrant g = state.grantVip(m.memberCode, type, 0);
            g.expireTime = Math.max(g.expireTime, card[0]);
            g.upgraded = true;
        }
        return StubServer.ok("升级成功");
    }

    // ---- VIP courses, rights page, my courses ----

    /** edu recommend!getVIPSeriesInfo: the first `limit` courses a VIP package covers. */
    Reply vipSeries(Request req) {
        int limit = req.param("limit").matches("\\d+") ? Integer.parseInt(req.param("limit")) : 10;
        JsonArray list = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (list.size() < limit && inVip(c)) {
                JsonObject o = new JsonObject();
                o.addProperty("code", DetailApi.str(c, "seriesCode"));
                o.addProperty("name", DetailApi.str(c, "name"));
                o.addProperty("pictureurl3", DetailApi.url(req, "pictures", DetailApi.str(c, "pictureurl3")));
                list.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("listInfo", list);
        return StubServer.ok(data);
    }

    /** crm crm/vipRightsUrl: the rights H5 page for the platform. */
    Reply rightsUrl(Request req) {
        JsonObject urls = catalogue.getAsJsonObject("vipRightsUrl");
        String page = DetailApi.str(urls, req.param("platform"));
        if (page.isEmpty()) {
            return StubServer.bmsFail("E0000001", "未知平台: " + req.param("platform"));
        }
        return StubServer.bmsOk(new com.google.gson.JsonPrimitive("http://" + req.host() + "/" + page));
    }

    /** /h5/<page>: the catalogue's page as HTML, a title and links that call the app's bridge. */
    Reply h5Page(Request req) {
        JsonObject page = catalogue.getAsJsonObject("h5Pages").getAsJsonObject(req.path.substring("/h5/".length()));
        if (page == null) {
            return StubServer.notFound(req.path);
        }
        String title = DetailApi.str(page, "title");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1>");
        for (Map.Entry<String, JsonElement> link : page.getAsJsonObject("links").entrySet()) {
            html.append("<p><a href=\"javascript:android.jumpWhere('").append(link.getValue().getAsString())
                    .append("', '')\">").append(link.getKey()).append("</a></p>");
        }
        return new Reply(200, "text/html;charset=utf-8", html.append("</body></html>").toString());
    }

    /** bms ccms/member/queryCourseOrderInfo: the caller's bought courses, pageLimit a page from pageNum 1. */
    Reply myCourses(Request req) {
        State.Member m = state.caller(req);
        if (m == null) {
            return StubServer.bmsFail("E0000004", "请先登录");
        }
        Set<String> paid = new HashSet<>();
        for (State.Order o : state.orders(m.memberCode)) {
            if (o.status == 1) {
                paid.add(o.assetCode);
            }
        }
        List<JsonObject> bought = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("courses")) {
            String code = DetailApi.str(e.getAsJsonObject(), "seriesCode");
            if (paid.contains(code) || state.hasPaidOrder(m.memberCode, code)) {
                bought.add(e.getAsJsonObject());
            }
        }
        int page = req.param("pageNum").matches("\\d+") ? Math.max(1, Integer.parseInt(req.param("pageNum"))) : 1;
        int size = req.param("pageLimit").matches("\\d+") ? Math.max(1, Integer.parseInt(req.param("pageLimit"))) : 20;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(bought.size(), page * size); i++) {
            JsonObject c = bought.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("assetCode", DetailApi.str(c, "seriesCode"));
            o.addProperty("assetName", DetailApi.str(c, "name"));
            o.addProperty("assetPicture", DetailApi.url(req, "pictures", DetailApi.str(c, "pictureurl3")));
            list.add(o);
        }
        return StubServer.bmsOk(list);
    }
}
