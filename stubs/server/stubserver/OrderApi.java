// Stand-in backend, buying area: bms orders (pre-order, pre-pay order for WeChat Pay / Alipay, free
// order, pay result, order list and detail, cancel), crm coupons and the edu package images. Prices
// come from the catalogue ("vipPackages" and the "courses" prices, as DetailApi serves them), orders
// and coupons are kept per member in State. A billing stand-in: an order stays unpaid until a test
// calls State.markOrderPaid; only an order whose coupon covers its price is completed here
// (createFreeOrder). Settings are catalogue "billing".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

public class OrderApi {

    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private final State state;
    private final JsonObject catalogue;

    private OrderApi(StubServer server) {
        this.state = server.state();
        this.catalogue = server.catalogue();
    }

    public static void register(StubServer s) {
        OrderApi a = new OrderApi(s);
        s.route("/bms_api/member/createPreOrder", a::createPreOrder);
        s.route("/bms_api/member/createPrePayOrder", a::createPrePayOrder);
        s.route("/bms_api/member/createFreeOrder", a::createFreeOrder);
        s.route("/bms_api/member/getPayResult", a::payResult);
        s.route("/bms_api/member/getPayResultCycle", a::payResult);
        s.route("/bms_api/member/getOrderList", a::orderList);
        s.route("/bms_api/member/getOrderDetail", a::orderDetail);
        s.route("/bms_api/member/deletePreOrderByCode", a::cancelOrder);
        s.route("/crm_api/member/coupon", a::coupons);
        s.route("/edu_api/category!getCatImages", a::catImages);
    }

    // ---- helpers ----

    static String time(long ms) {
        return ms <= 0 ? "" : new SimpleDateFormat(TIME).format(new Date(ms));
    }

    private JsonObject billing() {
        return catalogue.getAsJsonObject("billing");
    }

    /** The caller's order, or null. */
    private State.Order ownOrder(State.Member m, String orderCode) {
        State.Order o = state.order(orderCode);
        return o != null && m.memberCode.equals(o.memberCode) ? o : null;
    }

    /** Seconds left to pay an unpaid order (0 once paid or expired). */
    private long secondsLeft(State.Order o) {
        long end = o.createTime + billing().get("payMinutes").getAsLong() * 60_000L;
        long left = (end - System.currentTimeMillis()) / 1000;
        return o.status == 3 && left > 0 ? left : 0;
    }

    private static int intParam(Request req, String name, int dflt) {
        try {
            return req.has(name) ? Integer.parseInt(req.param(name)) : dflt;
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** {name, pricing} of the package or course productCode priced by the policy, or null. */
    private Object[] product(String productCode, String policyCode) {
        for (JsonElement e : catalogue.getAsJsonArray("vipPackages")) {
            JsonObject p = e.getAsJsonObject();
            if (DetailApi.str(p, "packageCode").equals(productCode)) {
                for (JsonElement pe : p.getAsJsonArray("pricingList")) {
                    JsonObject pr = pe.getAsJsonObject();
                    if (DetailApi.str(pr, "policyCode").equals(policyCode)) {
                        return new Object[] {DetailApi.str(p, "packageName") + " " + DetailApi.str(pr, "policyName"), pr, 0};
                    }
                }
            }
        }
        for (JsonElement e : catalogue.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (DetailApi.str(c, "seriesCode").equals(productCode) && c.has("price")
                    && DetailApi.str(c.getAsJsonObject("price"), "policyCode").equals(policyCode)) {
                return new Object[] {DetailApi.str(c, "name"), c.getAsJsonObject("price"), 1};
            }
        }
        return null;
    }

    private static boolean usable(State.Coupon c, long now) {
        return !c.used && c.startTime <= now && now < c.endTime;
    }

    // ---- orders ----

    /** bms member/createPreOrder: an unpaid order for a catalogue price, less the coupon if one is given. */
    Reply createPreOrder(Request req) {
        State.Member m = state.caller(req);
        if (m == null) {
            return StubServer.fail("E0000004", "请先登录");
        }
        Object[] p = product(req.param("productCode"), req.param("vendorPolicyCode"));
        if (p == null) {
            return StubServer.fail("E0000001", "产品或资费不存在");
        }
        JsonObject pricing = (JsonObject) p[1];
        int discountPrice = pricing.get("discountPrice").getAsInt();
        if (intParam(req, "price", -1) != discountPrice) {
            return StubServer.fail("E0000002", "价格已变动，请刷新后重试");
        }
        State.Order o = new State.Order();
        synchronized (state) {
            if (req.has("couponCode")) {
                State.Coupon c = state.coupon(m.memberCode, req.param("couponCode"));
                if (c == null || !usable(c, System.currentTimeMillis()) || c.monetaryLimits > discountPrice) {
                    return StubServer.fail("E0000003", "优惠券不可用");
                }
                o.couponCode = c.code;
                o.couponName = c.type;
                o.couponDenomination = c.denomination;
            }
            o.assetCode = req.param("productCode");
            o.assetName = (String) p[0];
            o.policyCode = req.param("vendorPolicyCode");
            o.chargeType1 = (Integer) p[2];
            o.originalFee = pricing.get("price").getAsInt();
            o.discountFee = discountPrice;
            o.payFee = Math.max(0, discountPrice - o.couponDenomination);
            state.addOrder(m.memberCode, o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderCode", o.orderCode);
        return StubServer.ok(data);
    }

    /** bms member/createPrePayOrder: the pay request for the SDK, payType 1 Alipay or 2 WeChat Pay. */
    Reply createPrePayOrder(Request req) {
        State.Member m = state.caller(req);
        if (m == null) {
            return StubServer.fail("E0000004", "请先登录");
        }
        State.Order o = ownOrder(m, req.param("preOrderCode"));
        if (o == null || o.status != 3 || secondsLeft(o) <= 0 || o.payFee <= 0) {
            return StubServer.fail("E0000005", "订单不存在或已失效");
        }
        int payType = intParam(req, "payType", 0);
        JsonObject data = new JsonObject();
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        if (payType == 2) {
            String partner = billing().get("wechatPartnerId").getAsString();
            // WeChat Pay issues the prepay_id from its unified-order call; this stub makes one up
            // locally from State.hash, so the SDK cannot complete a real payment with it. The
            // order stays unpaid until a test calls State.markOrderPaid. WeChat Pay's app-pay
            // signature also covers appid alongside noncestr, package, partnerid, prepayid and
            // timestamp. This stub leaves appid out of both the signed string and the reply.
            String prepayId = "wx" + State.hash("prepay:" + o.orderCode + nonce).substring(0, 30);
            String signed = "noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner + "&prepayid=" + prepayId
                    + "&timestamp=" + timestamp + "&key=" + billing().get("wechatApiKey").getAsString();
            data.addProperty("partnerId", partner);
            data.addProperty("prepay_id", prepayId);
            data.addProperty("nonce_str", nonce);
            data.addProperty("timestamp", timestamp);
            data.addProperty("sign", State.md5(signed).toUpperCase());
        } else if (payType == 1) {
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", o.orderCode);
            biz.addProperty("total_amount", String.format("%.2f", o.payFee / 100.0));
            biz.addProperty("subject", o.assetName);
            // Alipay expects the values in orderInfo to be URL-encoded and the sign to be an RSA2
            // signature made with the merchant's private key. This stub joins the raw values
            // unencoded and appends State.hash of that string as the sign.
            String info = "app_id=" + catalogue.getAsJsonObject("alipay").get("app_id").getAsString()
                    + "&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + time(System.currentTimeMillis()) + "&version=1.0";
            data.addProperty("orderInfo", info + "&sign=" + State.hash(info));
        } else {
            return StubServer.fail("E0000006", "不支持的支付方式");
        }
        synchronized (state) {
            o.payType = payType;
        }
        return StubServer.ok(data);
    }

    /** bms member/createFreeOrder: completes an order whose coupon covers its whole price. */
    Reply createFreeOrder(Request req) {
        State.Member m = state.caller(req);
        if (m == null) {
            return StubServer.fail("E0000004", "请先登录");
        }
        State.Order o = ownOrder(m, req.param("orderCode"));
        if (o == null || o.status != 3 || o.payFee != 0) {
            return StubServer.fail("E0000005", "订单不存在或需要支付");
        }
        state.markOrderPaid(o.orderCode);
        return StubServer.ok("ok");
    }

    /**
     * bms member/getPayResult and getPayResultCycle: payStatus 0 once the order is paid, else 1.
     * Each query is kept as a "payResult" record (State.records) for tests.
     */
    Reply payResult(Request req) {
        state.record("payResult", req.path, req.params, "");
        State.Member m = state.caller(req);
        if (m == null) {
            return StubServer.fail("E0000004", "请先登录");
        }
        State.Order o = ownOrder(m, req.param("preOrderCode"));
        if (o == null) {
            return StubServer.fail("E0000005", "订单不存在");
        }
        JsonObject data = new JsonObject();
        synchronized (state) {
            data.addProperty("payStatus", o.status == 1 ? 0 : 1);
        }
        return StubServer.ok(data);
    }

    /** bms member/getOrderList: the caller's orders (orderType 0 all, 3 unpaid, 1 paid), newest first, paged. */
    Reply orderList(Request req) {
        State.Member m = state.caller(req);
        if (m == null) {
            return StubServer.fail("E0000004", "请先登录");
        }
        int type = intParam(req, "orderType", 0);
        List<State.Order> found = new ArrayList<>();
        for (State.Order o : state.orders(m.memberCode)) {
            if (type == 0 || o.status == type) {
                found.add(o);
            }
        }
        int page = Math.max(1, intParam(req, "pageNum", 1));
        int limit = Math.max(1, intParam(req, "pageLimit", 10));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
            State.Order o = found.get(i);
            JsonObject j = new JsonObject();
            synchronized (state) {
                j.addProperty("orderCode", o.orderCode);
                j.addProperty("assetCode", o.assetCode);
                j.addProperty("assetName", o.assetName);
                j.addProperty("policyCode", o.policyCode);
                j.addProperty("payFee", o.payFee);
                j.addProperty("couponDenomination", o.couponDenomination);
                j.addProperty("chargeType1", o.chargeType1);
                j.addProperty("status", o.status);
                long left = secondsLeft(o);
                j.addProperty("preTime", left > 0 ? String.valueOf(left) : "");
            }
            list.add(j);
        }
        JsonObject data = new JsonObject();
        data.add("orderList", list);
        data.addProperty("totalCount", found.size());
        return StubServer.ok(data);
    }

    /** bms member/getOrderDetail: one of the caller's orders; preTime is the whole seconds left to pay. */
    Reply orderDetail(Request req) {
        State.Member m = state.caller(req);
        if (m == null) {
            return StubServer.fail("E0000004", "请先登录");
        }
        State.Order o = ownOrder(m, req.param("orderCode"));
        if (o == null) {
            return StubServer.fail("E0000005", "订单不存在");
        }
        JsonObject d = new JsonObject();
        synchronized (state) {
            d.addProperty("assetName", o.assetName);
            d.addProperty("originalFee", o.originalFee);
            d.addProperty("discountFee", o.discountFee);
            d.addProperty("payFee", o.payFee);
            d.addProperty("couponDenomination", o.couponDenomination);
            d.addProperty("couponDictionaryName", o.couponName);
            d.addProperty("createTime", time(o.createTime));
            d.addProperty("payTime", time(o.payTime));
            d.addProperty("preTime", String.valueOf(secondsLeft(o)));
            d.addProperty("chargeType1", o.chargeType1);
            d.addProperty("payType", o.payType);
            d.addProperty("status", o.status);
        }
        return StubServer.ok(d);
    }

    /** bms member/deletePreOrderByCode: cancels (removes) one of the caller's unpaid orders. */
    Reply cancelOrder(Request req) {
        State.Member m = state.caller(req);
        if (m == null) {
            return StubServer.fail("E0000004", "请先登录");
        }
        if (!state.cancelOrder(m.memberCode, req.param("preOrderCode"))) {
            return StubServer.fail("E0000005", "订单不存在或已支付");
        }
        return StubServer.ok("ok");
    }

    // ---- coupons ----

    /**
     * crm member/coupon: the caller's coupons of a type ("validity" usable now, "used", "overdue"),
     * with a price only those that can be used on it; soonest to expire first, paged. time is now.
     */
    Reply coupons(Request req) {
        State.Member m = state.caller(req);
        if (m == null) {
            return StubServer.bmsFail("E0000004", "请先登录");
        }
        long now = System.currentTimeMillis();
        String type = req.has("type") ? req.param("type") : "validity";
        int price = intParam(req, "price", -1);
        List<State.Coupon> found = new ArrayList<>();
        synchronized (state) {
            for (State.Coupon c : state.coupons(m.memberCode)) {
                boolean match = "used".equals(type) ? c.used
                        : "overdue".equals(type) ? !c.used && c.endTime <= now
                        : usable(c, now) && (price < 0 || c.monetaryLimits <= price);
                if (match) {
                    found.add(c);
                }
            }
        }
        found.sort(Comparator.comparingLong(c -> c.endTime));
        int page = Math.max(1, intParam(req, "pageNum", 1));
        int size = Math.max(1, intParam(req, "pageSize", 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            State.Coupon c = found.get(i);
            JsonObject j = new JsonObject();
            j.addProperty("code", c.code);
            j.addProperty("couponDictCode", c.couponDictCode);
            j.addProperty("denomination", c.denomination);
            j.addProperty("type", c.type);
            j.addProperty("monetaryLimits", c.monetaryLimits);
            j.addProperty("startTime", time(c.startTime));
            j.addProperty("endTime", time(c.endTime));
            list.add(j);
        }
        JsonObject data = new JsonObject();
        data.addProperty("time", time(now));
        data.add("data", list);
        data.addProperty("total", found.size());
        return StubServer.bmsOk(data);
    }

    /** The coupon a birthday claim grants (catalogue billing.birthdayCoupon), valid from now. */
    static State.Coupon grantBirthdayCoupon(State state, JsonObject catalogue, String memberCode) {
        JsonObject b = catalogue.getAsJsonObject("billing").getAsJsonObject("birthdayCoupon");
        State.Coupon c = new State.Coupon();
        c.couponDictCode = b.get("couponDictCode").getAsString();
        c.denomination = b.get("denomination").getAsInt();
        c.type = b.get("type").getAsString();
        c.monetaryLimits = b.get("monetaryLimits").getAsInt();
        c.startTime = System.currentTimeMillis();
        c.endTime = c.startTime + b.get("days").getAsLong() * 24 * 3600 * 1000L;
        return state.grantCoupon(memberCode, c);
    }

    // ---- edu ----

    /** edu category!getCatImages: the package's background and foreground pictures. */
    Reply catImages(Request req) {
        for (JsonElement e : catalogue.getAsJsonArray("vipPackages")) {
            JsonObject p = e.getAsJsonObject();
            if (DetailApi.str(p, "packageCode").equals(req.param("packageCode"))) {
                JsonObject o = new JsonObject();
                o.addProperty("pictureurl1", DetailApi.url(req, "pictures", DetailApi.str(p, "backgroundImage")));
                o.addProperty("pictureurl2", DetailApi.url(req, "pictures", DetailApi.str(p, "prospectImage")));
                return StubServer.ok(o);
            }
        }
        return StubServer.fail("E0000404", "套餐不存在: " + req.param("packageCode"));
    }
}
