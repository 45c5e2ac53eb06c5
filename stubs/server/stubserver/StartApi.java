// Stand-in backend, start area: oms device upgrade/auth/init/version/imServer/apklog/dingding,
// ums member tv logout and the /report/ paths. Answers come from the request, State and the
// catalogue.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

public class StartApi {

    private final State state;
    private final JsonObject catalogue;

    private StartApi(StubServer server) {
        this.state = server.state();
        this.catalogue = server.catalogue();
    }

    public static void register(StubServer s) {
        StartApi a = new StartApi(s);
        s.route("/oms_api/v1/device!deviceUpgrade", a::deviceUpgrade);
        s.route("/oms_api/device!deviceAuth", a::deviceAuth);
        s.route("/oms_api/device!deviceInit", a::deviceInit);
        s.route("/oms_api/device!version", a::deviceVersion);
        s.route("/oms_api/device!imServer", a::imServer);
        s.route("/oms_api/device!apklog", a::apkLog);
        s.route("/oms_api/device!dingding", a::dingDing);
        s.route("/ums_api/member/tv/logout", a::logout);
        s.routePrefix("/download/", a::download);
        s.routePrefix("/report/", a::report);
        s.route("/report", a::report);
    }

    /** UpgradeData {listInfo:[{type, versionSeq, versionName, packageLocation, md5}]}; always a list. */
    Reply deviceUpgrade(Request req) {
        String combo = req.param("comboCode");
        JsonArray list = new JsonArray();
        JsonArray versions = catalogue.has("versions") ? catalogue.getAsJsonArray("versions") : new JsonArray();
        for (JsonElement e : versions) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            if (v.has("comboCodes") && !combo.isEmpty() && !v.getAsJsonArray("comboCodes").contains(new JsonPrimitive(combo))) {
                continue;
            }
            v.remove("comboCodes");
            if (v.has("content")) {
                v.addProperty("md5", State.md5(v.remove("content").getAsString()));
            }
            String loc = v.has("packageLocation") ? v.get("packageLocation").getAsString() : "";
            if (loc.startsWith("/")) {
                v.addProperty("packageLocation", "http://" + req.host() + loc);
            }
            list.add(v);
        }
        JsonObject data = new JsonObject();
        data.add("listInfo", list);
        return StubServer.ok(data);
    }

    /** The package of a listed version: its catalogue "content" at its packageLocation. */
    Reply download(Request req) {
        for (JsonElement e : catalogue.getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (v.has("content") && req.path.equals(v.get("packageLocation").getAsString())) {
                return new Reply(200, "application/vnd.android.package-archive", v.get("content").getAsString());
            }
        }
        return StubServer.fail(404, "E0000404", "no such package");
    }

    /** Registers the device by mac; fails while a test made auth fail. */
    Reply deviceAuth(Request req) {
        String mac = req.param("mac");
        if (mac.isEmpty()) {
            return StubServer.fail("E0000001", "mac is required");
        }
        State.Device d = state.registerDevice(mac);
        String[] failure = state.deviceAuthFailure();
        synchronized (state) {
            d.authCount++;
            d.extraInformation = req.param("extraInformation");
            d.authorized = failure == null;
            if (failure == null) {
                JsonObject combo = combo(req.param("comboCode"));
                d.comboCode = combo.get("serviceComboCode").getAsString();
                d.agentCode = agentCode(req.param("agentCode"), combo);
            }
        }
        if (failure != null) {
            return StubServer.fail(failure[0], failure[1]);
        }
        return StubServer.ok(d.userCode);
    }

    /** InitData for an authorised device. */
    Reply deviceInit(Request req) {
        String mac = req.param("mac");
        State.Device d = state.device(mac);
        if (d == null || !d.authorized) {
            return StubServer.fail("E0000002", "device " + mac + " is not authorised");
        }
        JsonObject combo = combo(d.comboCode);
        String comboCode = combo.get("serviceComboCode").getAsString();
        JsonObject agent = agent(d.agentCode);
        JsonObject data = new JsonObject();
        data.addProperty("serviceComboCode", comboCode);
        data.addProperty("userCode", d.userCode);
        data.addProperty("domainCode", combo.get("domainCode").getAsString());
        data.addProperty("deviceCode", d.deviceCode);
        data.addProperty("customerInfo", combo.has("customerInfo") ? combo.get("customerInfo").getAsString() : "");
        data.addProperty("agentCode", d.agentCode);
        data.addProperty("agentName", agent == null ? "" : agent.get("agentName").getAsString());
        data.addProperty("agentIsCollection", agent == null ? 0 : agent.get("agentIsCollection").getAsInt());
        data.addProperty("serverTime", System.currentTimeMillis() / 1000);
        JsonArray groups = new JsonArray();
        for (JsonElement e : combo.getAsJsonArray("serviceGroupList")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("serviceGroupCode", g.get("serviceGroupCode").getAsString());
            o.addProperty("serviceComboCode", comboCode);
            o.addProperty("serviceType", g.get("serviceType").getAsString());
            groups.add(o);
        }
        data.add("serviceGroupList", groups);
        return StubServer.ok(data);
    }

    /** Keeps the reported version on the device. */
    Reply deviceVersion(Request req) {
        String mac = req.param("mac");
        if (mac.isEmpty()) {
            return StubServer.fail("E0000001", "mac is required");
        }
        state.record("version", req.path, req.params, req.body);
        State.Device d = state.device(mac);
        if (d != null) {
            synchronized (state) {
                d.versionName = req.param("apkName");
                d.versionCode = req.param("version");
            }
        }
        return StubServer.ok("version " + req.param("version") + " recorded for " + mac);
    }

    /** ServerData: the Centrifugo stand-in's URL, a connection token for userCode, channels. */
    Reply imServer(Request req) {
        state.record("imServer", req.path, req.params, null);
        String userCode = req.param("userCode");
        if (userCode.isEmpty()) {
            return StubServer.fail("E0000001", "userCode is required");
        }
        String comboCode = req.param("comboCode");
        State.Device d = state.deviceByUserCode(userCode);
        if (comboCode.isEmpty() && d != null && d.comboCode != null) {
            comboCode = d.comboCode;
        }
        comboCode = combo(comboCode).get("serviceComboCode").getAsString();
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        JsonArray channels = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("imChannels")) {
            channels.add(e.getAsString().replace("{userCode}", userCode).replace("{comboCode}", comboCode));
        }
        JsonObject data = new JsonObject();
        data.addProperty("server", "http://" + req.host() + "/centrifugo");
        data.addProperty("token", state.imToken(userCode, timeStamp));
        data.addProperty("timeStamp", timeStamp);
        data.add("channels", channels);
        return StubServer.ok(data);
    }

    Reply apkLog(Request req) {
        state.record("apklog", req.path, req.params, req.body);
        return StubServer.ok("log received: " + req.body.length() + " chars");
    }

    Reply dingDing(Request req) {
        if (req.body.isEmpty()) {
            return StubServer.fail("E0000001", "empty alarm text");
        }
        state.record("dingding", req.path, req.params, req.body);
        return StubServer.ok("alarm received: " + req.body.length() + " chars");
    }

    /** Signs the member (if any) out on this device and drops the token sent. */
    Reply logout(Request req) {
        state.record("logout", req.path, req.params, req.body);
        String token = req.header("Authorization");
        State.Member m = state.memberForToken(token);
        if (m != null) {
            state.revokeToken(token);
        }
        State.Device d = state.device(req.param("mac"));
        if (d != null) {
            synchronized (state) {
                d.memberCode = null;
            }
        }
        return StubServer.ok(m == null ? "no member signed in" : "member " + m.memberCode + " signed out");
    }

    /** Any report path: the record is kept. */
    Reply report(Request req) {
        state.record("report", req.path, req.params, req.body);
        return StubServer.ok("report " + state.records("report").size() + " kept");
    }

    // ---- catalogue look-ups ----

    /** The combo with this code, else the catalogue's first. */
    JsonObject combo(String code) {
        JsonArray combos = catalogue.getAsJsonArray("combos");
        for (JsonElement e : combos) {
            if (e.getAsJsonObject().get("serviceComboCode").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return combos.get(0).getAsJsonObject();
    }

    JsonObject agent(String code) {
        for (JsonElement e : catalogue.getAsJsonArray("agents")) {
            if (e.getAsJsonObject().get("agentCode").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The requested agent if the catalogue knows it, else the combo's agent. */
    String agentCode(String requested, JsonObject combo) {
        return agent(requested) != null ? requested : combo.get("agentCode").getAsString();
    }
}
