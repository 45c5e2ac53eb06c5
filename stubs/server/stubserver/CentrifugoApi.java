// Stand-in for the Centrifugo (v1) message server, over plain HTTP for the stand-in client in
// stubs/java/com/centrifugal: /centrifugo/connect (user, token, timestamp), /subscribe?channel=,
// /history?channel= (newest first), /poll?user=&since= (long-poll, up to 5 s), /disconnect.
// A connection is named by the "client" id connect returns, or else by the user's latest one.
// Messages are put on channels by State.publish (test hook, also POST /stub/publish?channel=).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

public class CentrifugoApi {

    static final long MAX_WAIT_MS = 5000;

    private final State state;

    private CentrifugoApi(StubServer server) {
        this.state = server.state();
    }

    public static void register(StubServer s) {
        CentrifugoApi a = new CentrifugoApi(s);
        s.route("/centrifugo/connect", a::connect);
        s.route("/centrifugo/subscribe", a::subscribe);
        s.route("/centrifugo/history", a::history);
        s.route("/centrifugo/poll", a::poll);
        s.route("/centrifugo/disconnect", a::disconnect);
    }

    /** Checks the token given out by oms device!imServer (HMAC of user + timestamp). */
    Reply connect(Request req) {
        String user = req.param("user");
        if (user.isEmpty()) {
            return error(400, "user is required");
        }
        if (!state.imToken(user, req.param("timestamp")).equals(req.param("token"))) {
            return error(401, "invalid token");
        }
        String client = state.connectUser(user);
        JsonObject o = new JsonObject();
        o.addProperty("client", client);
        o.addProperty("user", user);
        o.addProperty("seq", state.imSeq());
        return StubServer.json(200, o);
    }

    Reply subscribe(Request req) {
        String channel = req.param("channel");
        if (channel.isEmpty()) {
            return error(400, "channel is required");
        }
        if (!state.subscribe(session(req), channel)) {
            return error(403, "not connected");
        }
        JsonObject o = new JsonObject();
        o.addProperty("channel", channel);
        o.addProperty("status", "subscribed");
        return StubServer.json(200, o);
    }

    /** [{uid, channel, data, timestamp (ms)}], newest first. */
    Reply history(Request req) {
        String channel = req.param("channel");
        if (channel.isEmpty()) {
            return error(400, "channel is required");
        }
        JsonArray list = new JsonArray();
        for (State.ImMessage m : state.history(channel)) {
            list.add(m.toJson());
        }
        return StubServer.json(200, list);
    }

    /** {seq, messages:[...]}: messages after `since` on the user's channels, oldest first. */
    Reply poll(Request req) throws InterruptedException {
        long since = req.param("since").matches("\\d+") ? Long.parseLong(req.param("since")) : 0;
        long wait = req.param("timeout").matches("\\d+") ? Long.parseLong(req.param("timeout")) : MAX_WAIT_MS;
        List<State.ImMessage> messages = state.poll(session(req), since, Math.min(wait, MAX_WAIT_MS));
        if (messages == null) {
            return error(403, "not connected");
        }
        JsonArray list = new JsonArray();
        long seq = since;
        for (State.ImMessage m : messages) {
            list.add(m.toJson());
            seq = Math.max(seq, m.seq);
        }
        JsonObject o = new JsonObject();
        o.addProperty("seq", seq);
        o.add("messages", list);
        return StubServer.json(200, o);
    }

    Reply disconnect(Request req) {
        String client = session(req);
        state.disconnect(client);
        JsonObject o = new JsonObject();
        o.addProperty("client", client);
        o.addProperty("status", "disconnected");
        return StubServer.json(200, o);
    }

    /** The connection a request means: its "client" id, else the latest one of its "user". */
    private String session(Request req) {
        return state.session(req.param("user"), req.param("client"));
    }

    private static Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return StubServer.json(status, o);
    }
}
