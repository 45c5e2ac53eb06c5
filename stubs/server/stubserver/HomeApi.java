// Stand-in backend, home area: oms navigation and recommend rows, edu category list and category
// course pages, ums play history (list, delete); the bms order list is OrderApi's.
// Answers come from the request, State (play history per member) and the catalogue ("homeNavigation",
// "homeRecommend", "categories", "courses", "combos").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

public class HomeApi {

    private final State state;
    private final JsonObject catalogue;

    private HomeApi(StubServer server) {
        this.state = server.state();
        this.catalogue = server.catalogue();
    }

    public static void register(StubServer s) {
        HomeApi a = new HomeApi(s);
        s.route("/oms_api/serviceGroup!getNavigationInfo", a::navigation);
        s.route("/oms_api/recommend5/info", a::recommend);
        s.route("/edu_api/category!getCategoryList", a::categoryList);
        s.route("/edu_api/category!getCategoryTreeSeries", a::categoryTreeSeries);
        s.route("/ums_api/member/getPlayHistoryInfoByMember", a::playHistory);
        s.route("/ums_api/member/deletePlayHistoryInfo", a::deletePlayHistory);
    }

    // ---- oms ----

    /** HomeNavigationData {serviceComboCode, navigationCode, navigationItem:[{code, name, sequence}]}. */
    Reply navigation(Request req) {
        String combo = req.param("serviceComboCode");
        if (combo(combo) == null) {
            return StubServer.fail("E0000001", "套餐不存在: " + combo);
        }
        JsonArray items = new JsonArray();
        int seq = 1;
        for (JsonElement e : catalogue.getAsJsonArray("homeNavigation")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("sequence", seq++);
            item.addProperty("action", "OPEN_NAV");
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("serviceComboCode", combo);
        data.addProperty("navigationCode", "NAV_" + combo);
        data.add("navigationItem", items);
        return StubServer.ok(data);
    }

    /** HomeRecommendData {remdList:[{remmendList:[{name, width, height, contentList:[...]}]}]}. */
    Reply recommend(Request req) {
        if (combo(req.param("comboCode")) == null) {
            return StubServer.fail("E0000001", "套餐不存在: " + req.param("comboCode"));
        }
        String nav = req.param("navItemCode");
        JsonObject all = catalogue.getAsJsonObject("homeRecommend");
        if (!all.has(nav)) {
            return StubServer.fail("E0000001", "导航项不存在: " + nav);
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : all.getAsJsonArray(nav)) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            JsonArray content = new JsonArray();
            int idx = 0;
            for (JsonElement c : row.getAsJsonArray("contentList")) {
                content.add(contentItem(c.getAsJsonObject(), idx++, req.host()));
            }
            row.add("contentList", content);
            rows.add(row);
        }
        JsonObject remd = new JsonObject();
        remd.add("remmendList", rows);
        JsonArray remdList = new JsonArray();
        remdList.add(remd);
        JsonObject data = new JsonObject();
        data.add("remdList", remdList);
        return StubServer.ok(data);
    }

    /** A tile: a course (OPEN_DETAIL), a category (OPEN_PROGRAM_LIST) or an openUrl target. */
    private JsonObject contentItem(JsonObject c, int idx, String host) {
        String action = c.get("action").getAsString();
        String asset = c.has("assetCode") ? c.get("assetCode").getAsString() : "";
        String name = c.has("showName") ? c.get("showName").getAsString() : "";
        JsonObject course = "OPEN_DETAIL".equals(action) ? course(asset) : null;
        JsonObject category = "OPEN_PROGRAM_LIST".equals(action) ? category(asset) : null;
        if (course != null) {
            name = course.get("name").getAsString();
        } else if (category != null) {
            name = category.get("name").getAsString();
        }
        String openUrl = c.has("openUrl") ? c.get("openUrl").getAsString() : "";
        if (openUrl.startsWith("/")) {
            openUrl = "http://" + host + openUrl;
        }
        JsonObject o = new JsonObject();
        o.addProperty("action", action);
        o.addProperty("assetCode", asset);
        o.addProperty("code", "RC_" + (asset.isEmpty() ? action : asset) + "_" + idx);
        o.addProperty("openUrl", openUrl);
        o.addProperty("showName", name);
        o.addProperty("posterUrl", "http://" + host + "/poster/" + (asset.isEmpty() ? action : asset) + ".png");
        o.addProperty("idx", idx);
        return o;
    }

    // ---- edu ----

    /** List<ListCateGoryData>: one group per (level, parentCode), the level-1 group first. */
    Reply categoryList(Request req) {
        if (!knownServiceGroup(req.param("serviceGroupCode"))) {
            return StubServer.fail("E0000001", "服务分组不存在: " + req.param("serviceGroupCode"));
        }
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (int level = 1; level <= 3; level++) {
            for (JsonElement e : catalogue.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("level").getAsInt() != level) {
                    continue;
                }
                String parent = c.get("parentCode").getAsString();
                String key = level + "/" + parent;
                JsonObject g = groups.get(key);
                if (g == null) {
                    g = new JsonObject();
                    g.addProperty("level", level);
                    g.addProperty("parentCode", parent);
                    g.add("categoryItem", new JsonArray());
                    groups.put(key, g);
                }
                g.getAsJsonArray("categoryItem").add(c.deepCopy());
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : groups.values()) {
            list.add(g);
        }
        return StubServer.ok(list);
    }

    /** ListData {listInfo:[{productCode, productName, pictureUrl3, action}], totalCount}: the
     *  courses of the category and its sub-categories, pageNumber 1-based; past the end an empty list. */
    Reply categoryTreeSeries(Request req) {
        if (!knownServiceGroup(req.param("serviceGroupCode"))) {
            return StubServer.fail("E0000001", "服务分组不存在: " + req.param("serviceGroupCode"));
        }
        String code = req.param("categoryCode");
        if (category(code) == null) {
            return StubServer.fail("E0000001", "分类不存在: " + code);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (isUnder(c.get("categoryCode").getAsString(), code)) {
                found.add(c);
            }
        }
        int page = Math.max(1, intParam(req, "pageNumber", 1));
        int limit = Math.max(1, intParam(req, "pageLimit", 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
            JsonObject c = found.get(i);
            JsonObject o = new JsonObject();
            String series = c.get("seriesCode").getAsString();
            o.addProperty("productCode", series);
            o.addProperty("productName", c.get("name").getAsString());
            o.addProperty("pictureUrl3", "http://" + req.host() + "/poster/" + series + ".png");
            o.addProperty("action", "OPEN_DETAIL");
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("listInfo", list);
        data.addProperty("totalCount", found.size());
        return StubServer.ok(data);
    }

    // ---- ums play history ----

    /** PlayHistorysData {playHitstorys:[...]}, newest first; seriesCode filters; pages 1-based. */
    Reply playHistory(Request req) {
        State.Member m = state.caller(req);
        if (m == null) {
            return StubServer.fail("E0000004", "请先登录");
        }
        String series = req.param("seriesCode");
        List<State.PlayRecord> found = new ArrayList<>();
        for (State.PlayRecord r : state.playHistory(m.memberCode)) {
            if (series.isEmpty() || series.equals(r.seriesCode)) {
                found.add(r);
            }
        }
        int page = Math.max(1, intParam(req, "pageNum", 1));
        int limit = Math.max(1, intParam(req, "pageLimit", 20));
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
            State.PlayRecord r = found.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("seriesCode", r.seriesCode);
            o.addProperty("seriesName", r.seriesName);
            o.addProperty("productCode", r.productCode);
            o.addProperty("programCode", r.programCode);
            o.addProperty("programName", r.programName);
            o.addProperty("pictureUrl1", r.pictureUrl1);
            o.addProperty("pictureUrl3", r.pictureUrl3);
            o.addProperty("pictureUrl", r.pictureUrl);
            o.addProperty("playPoint", r.playPoint);
            o.addProperty("coursePoint", r.coursePoint);
            o.addProperty("learnProgress", r.learnProgress);
            o.addProperty("volumnCount", r.volumnCount);
            o.addProperty("updateTime", fmt.format(new Date(r.updateTime)));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("playHitstorys", list);
        data.addProperty("totalCount", found.size());
        return StubServer.ok(data);
    }

    /** Deletes the member's records of the comma-separated seriesCodes (none named: none deleted); answers the count. */
    Reply deletePlayHistory(Request req) {
        State.Member m = state.caller(req);
        if (m == null) {
            return StubServer.fail("E0000004", "请先登录");
        }
        List<String> codes = new ArrayList<>();
        for (String c : Arrays.asList(req.param("seriesCodes").split(","))) {
            if (!c.trim().isEmpty()) {
                codes.add(c.trim());
            }
        }
        return StubServer.ok(String.valueOf(state.deletePlayRecords(m.memberCode, codes)));
    }

    // ---- helpers ----

    private JsonObject combo(String code) {
        for (JsonElement e : catalogue.getAsJsonArray("combos")) {
            if (e.getAsJsonObject().get("serviceComboCode").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean knownServiceGroup(String code) {
        for (JsonElement e : catalogue.getAsJsonArray("combos")) {
            for (JsonElement g : e.getAsJsonObject().getAsJsonArray("serviceGroupList")) {
                if (g.getAsJsonObject().get("serviceGroupCode").getAsString().equals(code)) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject category(String code) {
        for (JsonElement e : catalogue.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("categoryCode").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject course(String seriesCode) {
        for (JsonElement e : catalogue.getAsJsonArray("courses")) {
            if (e.getAsJsonObject().get("seriesCode").getAsString().equals(seriesCode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** True when category `code` is `ancestor` or lies below it. */
    private boolean isUnder(String code, String ancestor) {
        for (int depth = 0; code != null && !code.isEmpty() && depth < 5; depth++) {
            if (code.equals(ancestor)) {
                return true;
            }
            JsonObject c = category(code);
            code = c == null ? null : c.get("parentCode").getAsString();
        }
        return false;
    }

    private static int intParam(Request req, String name, int dflt) {
        try {
            return Integer.parseInt(req.param(name).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
