// Stand-in backend, course detail area: series info with episodes, share page config, recommend
// list, product pricing (order state from the member's PAID orders in State), favourites and play
// history per member (State.addFavourite / savePlayRecord). Course data is catalogue "courses"
// (episodes, freeNum, price, pictures), "vipPackages" and "detailPageConfig". Movie and picture
// names are turned into URLs on this server (http://<host>/media/..., /pictures/...); a picture
// there, an avatar (/avatars/) or a home poster (/poster/) is a placeholder PNG made here, one
// solid colour that follows its name.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

public class DetailApi {

    private final State state;
    private final JsonObject catalogue;

    private DetailApi(StubServer server) {
        this.state = server.state();
        this.catalogue = server.catalogue();
    }

    public static void register(StubServer s) {
        DetailApi a = new DetailApi(s);
        s.route("/edu_api/seriesInfo!getSeriesInfoByCode", a::seriesInfo);
        s.route("/edu_api/commodityList!getRecommendList", a::recommendList);
        s.route("/oms_api/detail/page/config/get", a::pageConfig);
        s.route("/bms_api/price!getProductPricing", a::productPricing);
        s.route("/bms_api/price!getAllAssetPrices", a::allAssetPrices);
        s.route("/crm_api/member/getProductIsFavourite", a::isFavourite);
        s.route("/crm_api/member/setFavouriteInfoByMember", a::setFavourite);
        s.route("/ums_api/member/setPlayHistoryInfoByMember", a::setPlayHistory);
        s.routePrefix("/pictures/", DetailApi::picture);
        s.routePrefix("/avatars/", DetailApi::picture);
        s.routePrefix("/poster/", DetailApi::picture);
    }

    /** A placeholder picture: 160 x 90, filled with one colour whose hue follows the path. */
    static Reply picture(Request req) throws IOException {
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((req.path.hashCode() & 0xffff) / 65536f, 0.5f, 0.85f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    // ---- catalogue ----

    JsonObject course(String code) {
        for (JsonElement e : catalogue.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("seriesCode").getAsString().equals(code)) {
                return c;
            }
        }
        return null;
    }

    /** The category and its ancestors. */
    Set<String> categoryPath(String categoryCode) {
        Set<String> out = new HashSet<>();
        String code = categoryCode;
        while (code != null && !code.isEmpty() && out.add(code)) {
            String parent = null;
            for (JsonElement e : catalogue.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("categoryCode").getAsString().equals(code)) {
                    parent = c.get("parentCode").getAsString();
                }
            }
            code = parent;
        }
        return out;
    }

    /** The VIP packages that include the course. */
    JsonArray packagesFor(JsonObject course) {
        Set<String> path = categoryPath(str(course, "categoryCode"));
        JsonArray out = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("vipPackages")) {
            if (path.contains(str(e.getAsJsonObject(), "categoryCode"))) {
                out.add(e);
            }
        }
        return out;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String url(Request req, String dir, String name) {
        return name.isEmpty() ? "" : "http://" + req.host() + "/" + dir + "/" + name;
    }

    // ---- handlers ----

    /** edu seriesInfo!getSeriesInfoByCode: the course and its episodes (productCode = seriesCode). */
    Reply seriesInfo(Request req) {
        JsonObject c = course(req.param("productCode"));
        if (c == null) {
            return StubServer.fail("E0000404", "课程不存在: " + req.param("productCode"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("productCode", str(c, "seriesCode"));
        o.addProperty("seriesCode", str(c, "seriesCode"));
        o.addProperty("seriesName", str(c, "name"));
        o.addProperty("actorDisplay", str(c, "teacher"));
        o.addProperty("description", str(c, "description"));
        o.addProperty("pictureurl1", url(req, "pictures", str(c, "pictureurl1")));
        o.addProperty("pictureurl3", url(req, "pictures", str(c, "pictureurl3")));
        JsonArray programs = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("programList")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            for (JsonElement m : p.getAsJsonArray("movieList")) {
                JsonObject movie = m.getAsJsonObject();
                movie.addProperty("movieUrl", "http://" + req.host() + "/" + str(movie, "movieUrl"));
            }
            programs.add(p);
        }
        o.add("programList", programs);
        return StubServer.ok(o);
    }

    /** edu commodityList!getRecommendList: other courses under the same top category. */
    Reply recommendList(Request req) {
        JsonObject self = course(req.param("productCode"));
        Set<String> path = self == null ? new HashSet<String>() : categoryPath(str(self, "categoryCode"));
        int limit = req.has("pageLimit") ? Integer.parseInt(req.param("pageLimit")) : 16;
        int page = req.has("pageNum") ? Math.max(1, Integer.parseInt(req.param("pageNum"))) : 1;
        JsonArray all = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (c == self) {
                continue;
            }
            Set<String> other = categoryPath(str(c, "categoryCode"));
            other.retainAll(path);
            if (!other.isEmpty()) {
                JsonObject item = new JsonObject();
                item.addProperty("productCode", str(c, "seriesCode"));
                item.addProperty("productName", str(c, "name"));
                item.addProperty("pictureUrl3", url(req, "pictures", str(c, "pictureurl3")));
                all.add(item);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < all.size() && list.size() < limit; i++) {
            list.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("listInfo", list);
        o.addProperty("totalCount", all.size());
        return StubServer.ok(o);
    }

    /** oms detail/page/config/get: the page model named modelName. */
    Reply pageConfig(Request req) {
        JsonObject configs = catalogue.getAsJsonObject("detailPageConfig");
        String name = req.param("modelName");
        if (!configs.has(name)) {
            return StubServer.fail("E0000404", "未配置: " + name);
        }
        JsonObject o = configs.getAsJsonObject(name).deepCopy();
        o.addProperty("pictureUrl", url(req, "pictures", str(o, "pictureUrl")));
        return StubServer.ok(o);
    }

    /**
     * bms price!getProductPricing: isOrder 2 for a free course, 1 when the caller has a paid order
     * for the course or a package including it, else 0 with the free episode count; the course
     * price and the packages including it.
     */
    Reply productPricing(Request req) {
        JsonObject c = course(req.param("productCode"));
        if (c == null) {
            return StubServer.bmsFail("E0000404", "产品不存在: " + req.param("productCode"));
        }
        JsonArray packages = packagesFor(c);
        State.Member m = state.caller(req);
        int isOrder;
        if (c.has("free") && c.get("free").getAsBoolean()) {
            isOrder = 2;
        } else {
            isOrder = 0;
            if (m != null && state.hasPaidOrder(m.memberCode, str(c, "seriesCode"))) {
                isOrder = 1;
            }
            for (JsonElement p : packages) {
                if (m != null && state.hasPaidOrder(m.memberCode, str(p.getAsJsonObject(), "packageCode"))) {
                    isOrder = 1;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("isOrder", isOrder);
        JsonArray extras = new JsonArray();
        if (c.has("freeNum")) {
            JsonObject x = new JsonObject();
            x.addProperty("extraKey", "free_program_number");
            x.addProperty("extraValue", c.get("freeNum").getAsString());
            extras.add(x);
        }
        o.add("extraAttributeList", extras);
        if (c.has("price")) {
            o.add("productPriceInfo", c.getAsJsonObject("price").deepCopy());
        }
        o.add("packagePriceList", packageList(req, packages));
        return StubServer.bmsOk(o);
    }

    /** bms price!getAllAssetPrices: every package. */
    Reply allAssetPrices(Request req) {
        JsonObject o = new JsonObject();
        o.add("packagePriceList", packageList(req, catalogue.getAsJsonArray("vipPackages")));
        return StubServer.bmsOk(o);
    }

    private JsonArray packageList(Request req, JsonArray packages) {
        JsonArray out = new JsonArray();
        for (JsonElement e : packages) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.remove("categoryCode");
            p.addProperty("backgroundImage", url(req, "pictures", str(p, "backgroundImage")));
            p.addProperty("prospectImage", url(req, "pictures", str(p, "prospectImage")));
            p.addProperty("single", false);
            out.add(p);
        }
        return out;
    }

    /** crm member/getProductIsFavourite: isFavorite "1" or "0" for the caller. */
    Reply isFavourite(Request req) {
        State.Member m = state.caller(req);
        if (m == null) {
            return StubServer.bmsFail("E0000004", "请先登录");
        }
        JsonObject o = new JsonObject();
        o.addProperty("isFavorite", state.isFavourite(m.memberCode, req.param("productCode")) ? "1" : "0");
        return StubServer.bmsOk(o);
    }

    /** crm member/setFavouriteInfoByMember: operFlag 1 adds, 0 removes. */
    Reply setFavourite(Request req) {
        State.Member m = state.caller(req);
        if (m == null) {
            return StubServer.fail("E0000004", "请先登录");
        }
        String code = req.param("productCode");
        if (course(code) == null) {
            return StubServer.fail("E0000404", "产品不存在: " + code);
        }
        if ("1".equals(req.param("operFlag"))) {
            State.Favourite f = new State.Favourite();
            f.productCode = code;
            f.productName = req.param("productName");
            f.pictureUrl = req.param("pictureUrl");
            f.pictureUrl1 = req.param("pictureUrl1");
            f.assetType = req.param("assetType");
            f.serviceComboCode = req.param("serviceComboCode");
            f.serviceGroupCode = req.param("serviceGroupCode");
            state.addFavourite(m.memberCode, f);
            return StubServer.ok("收藏成功");
        }
        if ("0".equals(req.param("operFlag"))) {
            if (!state.removeFavourite(m.memberCode, code)) {
                return StubServer.fail("E0000006", "未收藏");
            }
            return StubServer.ok("取消收藏成功");
        }
        return StubServer.fail("E0000005", "operFlag错误");
    }

    /** ums member/setPlayHistoryInfoByMember: saves the caller's place in the series. */
    Reply setPlayHistory(Request req) {
        State.Member m = state.caller(req);
        if (m == null) {
            return StubServer.fail("E0000004", "请先登录");
        }
        if (!req.has("seriesCode") || !req.has("programCode")) {
            return StubServer.fail("E0000005", "缺少seriesCode或programCode");
        }
        State.PlayRecord r = new State.PlayRecord();
        r.seriesCode = req.param("seriesCode");
        r.seriesName = req.param("seriesName");
        r.productCode = req.param("productCode");
        r.programCode = req.param("programCode");
        r.programName = req.param("programName");
        r.pictureUrl = req.param("pictureUrl");
        r.pictureUrl1 = req.param("pictureUrl1");
        r.playPoint = req.has("playPoint") ? req.param("playPoint") : "0";
        r.coursePoint = req.has("coursePoint") ? Integer.parseInt(req.param("coursePoint")) : 0;
        r.learnProgress = req.param("learnProgress");
        r.volumnCount = req.param("volumnCount");
        state.savePlayRecord(m.memberCode, r);
        return StubServer.ok("保存成功");
    }
}
