// Stand-in backend, search area: hot search recommendations (oms v1/recommend/box, catalogue
// "searchHot"), suggestions (edu tips!getListInfo) and results (edu v1/seriesList!education) found
// by matching the keyword against the catalogue's course names and teachers, topic packages (edu
// packageInfo!getPackageInfoByCode, catalogue "packages": courses listed by code or taken from
// categories and their sub-categories), and each member's favourites in State (crm
// getFaovouriteInfoByMember, batchDelFavouriteByMember; added by the detail area).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

public class SearchApi {

    private final State state;
    private final JsonObject catalogue;

    private SearchApi(StubServer server) {
        this.state = server.state();
        this.catalogue = server.catalogue();
    }

    public static void register(StubServer s) {
        SearchApi a = new SearchApi(s);
        s.route("/oms_api/v1/recommend/box", a::recommendBox);
        s.route("/edu_api/tips!getListInfo", a::tips);
        s.route("/edu_api/v1/seriesList!education", a::seriesList);
        s.route("/edu_api/packageInfo!getPackageInfoByCode", a::packageInfo);
        s.route("/crm_api/member/getFaovouriteInfoByMember", a::favourites);
        s.route("/crm_api/member/batchDelFavouriteByMember", a::deleteFavourites);
    }

    // ---- catalogue ----

    private JsonArray array(String key) {
        return catalogue.has(key) ? catalogue.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String url(Request req, String name) {
        return name.isEmpty() ? "" : "http://" + req.host() + "/pictures/" + name;
    }

    private JsonObject course(String code) {
        for (JsonElement e : array("courses")) {
            if (str(e.getAsJsonObject(), "seriesCode").equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** True when the category is one of roots or lies under one of them. */
    private boolean under(String categoryCode, Set<String> roots) {
        String code = categoryCode;
        for (int depth = 0; depth < 10 && !code.isEmpty(); depth++) {
            if (roots.contains(code)) {
                return true;
            }
            String parent = "";
            for (JsonElement e : array("categories")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "categoryCode").equals(code)) {
                    parent = str(c, "parentCode");
                }
            }
            code = parent;
        }
        return false;
    }

    private static int intParam(Request req, String name, int dflt) {
        try {
            return req.has(name) ? Integer.parseInt(req.param(name).trim()) : dflt;
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static <T> List<T> page(List<T> all, int index, int limit) {
        int from = Math.max(0, index) * limit;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + limit));
    }

    private boolean knownGroup(String serviceGroupCode) {
        for (JsonElement e : array("combos")) {
            for (JsonElement g : e.getAsJsonObject().getAsJsonArray("serviceGroupList")) {
                if (str(g.getAsJsonObject(), "serviceGroupCode").equals(serviceGroupCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Courses whose name or teacher contains any of the comma-separated words, catalogue order. */
    private List<JsonObject> matching(String values) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array("courses")) {
            JsonObject c = e.getAsJsonObject();
            String text = (str(c, "name") + "\n" + str(c, "teacher")).toLowerCase(Locale.ROOT);
            for (String word : values.split(",")) {
                String w = word.trim().toLowerCase(Locale.ROOT);
                if (!w.isEmpty() && text.contains(w)) {
                    out.add(c);
                    break;
                }
            }
        }
        return out;
    }

    // ---- handlers ----

    /** List<SearchRecommendData>: the catalogue's hot courses of the boxType; empty for other boxes. */
    Reply recommendBox(Request req) {
        boolean comboKnown = false;
        for (JsonElement e : array("combos")) {
            comboKnown |= str(e.getAsJsonObject(), "serviceComboCode").equals(req.param("comboCode"));
        }
        if (!comboKnown) {
            return StubServer.fail("E0000001", "unknown comboCode " + req.param("comboCode"));
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : array("searchHot")) {
            JsonObject box = e.getAsJsonObject();
            if (!str(box, "boxType").equals(req.param("boxType"))) {
                continue;
            }
            for (JsonElement code : box.getAsJsonArray("seriesCodes")) {
                JsonObject c = course(code.getAsString());
                if (c != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", str(c, "name"));
                    o.addProperty("pictureurl3", url(req, str(c, "pictureurl3")));
                    o.addProperty("action", "OPEN_DETAIL");
                    o.addProperty("assetCode", str(c, "seriesCode"));
                    list.add(o);
                }
            }
        }
        return StubServer.ok(list);
    }

    /** SearchVagueMatchingData {listInfo:[{key}]}: course names and teachers containing the text. */
    Reply tips(Request req) {
        if (!knownGroup(req.param("sgCode"))) {
            return StubServer.fail("E0000001", "unknown sgCode " + req.param("sgCode"));
        }
        String text = req.param("pinyin").trim().toLowerCase(Locale.ROOT);
        int limit = intParam(req, "limit", 10);
        Set<String> keys = new LinkedHashSet<>();
        for (JsonElement e : array("courses")) {
            JsonObject c = e.getAsJsonObject();
            for (String k : new String[] {str(c, "name"), str(c, "teacher")}) {
                if (!text.isEmpty() && k.toLowerCase(Locale.ROOT).contains(text)) {
                    keys.add(k);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (String k : keys) {
            if (list.size() >= limit) {
                break;
            }
            JsonObject o = new JsonObject();
            o.addProperty("key", k);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("listInfo", list);
        return StubServer.ok(data);
    }

    /** SearchResultData {listInfo, totalCount}: courses matching values, pageNum from 1. */
    Reply seriesList(Request req) {
        if (!knownGroup(req.param("serviceGroupCode"))) {
            return StubServer.fail("E0000001", "unknown serviceGroupCode " + req.param("serviceGroupCode"));
        }
        List<JsonObject> all = matching(req.param("values"));
        int limit = Math.max(1, intParam(req, "pageLimit", 20));
        JsonArray list = new JsonArray();
        for (JsonObject c : page(all, intParam(req, "pageNum", 1) - 1, limit)) {
            JsonObject o = new JsonObject();
            o.addProperty("productCode", str(c, "seriesCode"));
            o.addProperty("productName", str(c, "name"));
            o.addProperty("pictureUrl3", url(req, str(c, "pictureurl3")));
            o.addProperty("action", "OPEN_DETAIL");
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("listInfo", list);
        data.addProperty("totalCount", all.size());
        return StubServer.ok(data);
    }

    /** SpecialData {packageCode, packageName, packagePictureUrl, listInfo}: pageNum from 0. */
    Reply packageInfo(Request req) {
        JsonObject pkg = null;
        for (JsonElement e : array("packages")) {
            if (str(e.getAsJsonObject(), "packageCode").equals(req.param("packageCode"))) {
                pkg = e.getAsJsonObject();
            }
        }
        if (pkg == null) {
            return StubServer.fail("E0000404", "专题不存在: " + req.param("packageCode"));
        }
        List<JsonObject> all = new ArrayList<>();
        if (pkg.has("seriesCodes")) {
            for (JsonElement code : pkg.getAsJsonArray("seriesCodes")) {
                JsonObject c = course(code.getAsString());
                if (c != null) {
                    all.add(c);
                }
            }
        }
        if (pkg.has("categoryCodes")) {
            Set<String> roots = new LinkedHashSet<>();
            for (JsonElement code : pkg.getAsJsonArray("categoryCodes")) {
                roots.add(code.getAsString());
            }
            for (JsonElement e : array("courses")) {
                JsonObject c = e.getAsJsonObject();
                if (!all.contains(c) && under(str(c, "categoryCode"), roots)) {
                    all.add(c);
                }
            }
        }
        int limit = Math.max(1, intParam(req, "pageLimit", 20));
        JsonArray list = new JsonArray();
        for (JsonObject c : page(all, intParam(req, "pageNum", 0), limit)) {
            JsonObject o = new JsonObject();
            o.addProperty("productCode", str(c, "seriesCode"));
            o.addProperty("productName", str(c, "name"));
            o.addProperty("pictureUrl3", url(req, str(c, "pictureurl3")));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("packageCode", str(pkg, "packageCode"));
        data.addProperty("packageName", str(pkg, "packageName"));
        data.addProperty("packagePictureUrl", url(req, str(pkg, "packagePicture")));
        data.addProperty("totalCount", all.size());
        data.add("listInfo", list);
        return StubServer.ok(data);
    }

    /** MyCollectionData {favoriteList, totalCount} of the caller, newest first, pageNum from 1. */
    Reply favourites(Request req) {
        State.Member m = state.caller(req);
        if (m == null) {
            return StubServer.bmsFail("E0000004", "请先登录");
        }
        List<State.Favourite> all = state.favourites(m.memberCode);
        int limit = Math.max(1, intParam(req, "pageLimit", 20));
        JsonArray list = new JsonArray();
        for (State.Favourite f : page(all, intParam(req, "pageNum", 1) - 1, limit)) {
            JsonObject c = course(f.productCode);
            JsonObject o = new JsonObject();
            o.addProperty("itemCode", f.productCode);
            o.addProperty("productCode", f.productCode);
            o.addProperty("productName", !f.productName.isEmpty() || c == null ? f.productName : str(c, "name"));
            o.addProperty("pictureUrl1", !f.pictureUrl1.isEmpty() || c == null ? f.pictureUrl1 : url(req, str(c, "pictureurl1")));
            o.addProperty("favoriteTime", f.time);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("favoriteList", list);
        data.addProperty("totalCount", all.size());
        return StubServer.bmsOk(data);
    }

    /** Removes the caller's favourites of the comma-separated productCodes. */
    Reply deleteFavourites(Request req) {
        State.Member m = state.caller(req);
        if (m == null) {
            return StubServer.fail("E0000004", "请先登录");
        }
        int removed = 0;
        for (String code : req.param("productCodes").split(",")) {
            if (!code.trim().isEmpty() && state.removeFavourite(m.memberCode, code.trim())) {
                removed++;
            }
        }
        if (removed == 0) {
            return StubServer.fail("E0000006", "未收藏: " + req.param("productCodes"));
        }
        return StubServer.ok("删除成功 " + removed);
    }
}
