// Stand-in backend's test hooks over HTTP (for manual runs; in-process tests call the same
// methods on StubServer/State directly):
//   GET  /stub/sms?phone=P                 last SMS code sent to P
//   POST /stub/publish?channel=C  <json>   publish a message on a Centrifugo channel
//   GET  /stub/deviceAuth/fail?code=&msg=  make deviceAuth fail;  /stub/deviceAuth/pass  undo
//   GET  /stub/records?kind=K              apklog | dingding | report | version | logout
//   GET  /stub/members, /stub/devices      what the server knows
//   GET  /stub/token?memberCode=M          a fresh token for a member
//   GET  /stub/reset                       forget everything
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

public class StubHooks {

    private final State state;

    private StubHooks(StubServer server) {
        this.state = server.state();
    }

    public static void register(StubServer s) {
        StubHooks h = new StubHooks(s);
        s.route("/stub/sms", h::sms);
        s.route("/stub/publish", h::publish);
        s.route("/stub/deviceAuth/fail", h::failAuth);
        s.route("/stub/deviceAuth/pass", h::passAuth);
        s.route("/stub/records", h::records);
        s.route("/stub/members", h::members);
        s.route("/stub/devices", h::devices);
        s.route("/stub/token", h::token);
        s.route("/stub/reset", h::reset);
    }

    Reply sms(Request req) {
        String phone = req.param("phone");
        String code = state.lastSmsCode(phone);
        if (code == null) {
            return error(404, "no code waiting for " + phone);
        }
        JsonObject o = new JsonObject();
        o.addProperty("phone", phone);
        o.addProperty("code", code);
        return StubServer.json(200, o);
    }

    /** The body (or the "data" parameter) is the message's JSON object. */
    Reply publish(Request req) {
        String channel = req.param("channel");
        String text = req.body.isEmpty() ? req.param("data") : req.body;
        JsonElement data;
        try {
            data = JsonParser.parseString(text);
        } catch (RuntimeException e) {
            data = null;
        }
        if (channel.isEmpty() || data == null || !data.isJsonObject()) {
            return error(400, "need ?channel= and a JSON object body");
        }
        return StubServer.json(200, state.publish(channel, data.getAsJsonObject()).toJson());
    }

    Reply failAuth(Request req) {
        String code = req.has("code") ? req.param("code") : "E0000009";
        String msg = req.has("msg") ? req.param("msg") : "device auth refused";
        state.failDeviceAuth(code, msg);
        return done("deviceAuth now fails with " + code);
    }

    Reply passAuth(Request req) {
        state.passDeviceAuth();
        return done("deviceAuth passes");
    }

    Reply records(Request req) {
        JsonArray list = new JsonArray();
        for (State.Record r : state.records(req.param("kind"))) {
            list.add(StubServer.GSON.toJsonTree(r));
        }
        return StubServer.json(200, list);
    }

    Reply members(Request req) {
        return StubServer.json(200, StubServer.GSON.toJsonTree(state.members()));
    }

    Reply devices(Request req) {
        return StubServer.json(200, StubServer.GSON.toJsonTree(state.devices()));
    }

    Reply token(Request req) {
        State.Member m = state.member(req.param("memberCode"));
        if (m == null) {
            return error(404, "no member " + req.param("memberCode"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("memberCode", m.memberCode);
        o.addProperty("token", state.issueToken(m.memberCode));
        return StubServer.json(200, o);
    }

    Reply reset(Request req) {
        state.reset();
        return done("state cleared");
    }

    private static Reply done(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", message);
        return StubServer.json(200, o);
    }

    private static Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return StubServer.json(status, o);
    }
}
