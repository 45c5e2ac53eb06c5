// Stand-in backend, live carousel area: the channel groups of a carousel page (cbms channelApi) and
// a channel's programme guide for the day of the asked time (cbms rotationApi). Data is catalogue
// "carousel": pages → groups → channels, each channel a schedule of course episodes ("courses")
// with durations that loops without end from "anchor", so what is on depends only on the clock.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

public class CarouselApi {

    private static final String FMT = "yyyy-MM-dd HH:mm:ss";

    private final JsonObject catalogue;

    private CarouselApi(StubServer server) {
        this.catalogue = server.catalogue();
    }

    public static void register(StubServer s) {
        CarouselApi a = new CarouselApi(s);
        s.route("/cbms_api/channelApi/getData", a::channels);
        s.route("/cbms_api/rotationApi/getData", a::rotation);
    }

    private JsonObject carousel() {
        return catalogue.getAsJsonObject("carousel");
    }

    /** channelApi/getData?code=<page>: the page's groups and channels (status as catalogued). */
    Reply channels(Request req) {
        JsonArray page = carousel().getAsJsonObject("pages").getAsJsonArray(req.param("code"));
        if (page == null) {
            return StubServer.fail("E0000404", "轮播不存在: " + req.param("code"));
        }
        JsonArray out = new JsonArray();
        for (JsonElement g : page) {
            JsonObject group = g.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("name", DetailApi.str(group, "name"));
            o.add("status", group.get("status"));
            JsonArray children = new JsonArray();
            for (JsonElement c : group.getAsJsonArray("children")) {
                JsonObject ch = c.getAsJsonObject();
                JsonObject co = new JsonObject();
                co.addProperty("id", DetailApi.str(ch, "id"));
                co.addProperty("name", DetailApi.str(ch, "name"));
                co.add("status", ch.get("status"));
                children.add(co);
            }
            o.add("children", children);
            out.add(o);
        }
        return StubServer.ok(out);
    }

    private JsonObject channel(String id) {
        for (java.util.Map.Entry<String, JsonElement> p : carousel().getAsJsonObject("pages").entrySet()) {
            for (JsonElement g : p.getValue().getAsJsonArray()) {
                for (JsonElement c : g.getAsJsonObject().getAsJsonArray("children")) {
                    if (DetailApi.str(c.getAsJsonObject(), "id").equals(id)) {
                        return c.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /**
     * rotationApi/getData?code=<channel>&time=<yyyy-MM-dd HH:mm:ss>: every programme that overlaps
     * that day (the server's own clock when no time is sent), in order, with start, seconds, the
     * course code, the episode name and its movie URL. A channel with no schedule has none.
     */
    Reply rotation(Request req) throws ParseException {
        JsonObject ch = channel(req.param("code"));
        if (ch == null) {
            return StubServer.fail("E0000404", "频道不存在: " + req.param("code"));
        }
        SimpleDateFormat f = new SimpleDateFormat(FMT);
        Date time = req.has("time") ? f.parse(req.param("time")) : new Date();
        Calendar day = Calendar.getInstance();
        day.setTime(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long dayStart = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, 1);
        long dayEnd = day.getTimeInMillis();

        JsonArray schedule = ch.getAsJsonArray("schedule");
        JsonArray out = new JsonArray();
        long loop = 0;
        for (JsonElement e : schedule) {
            loop += e.getAsJsonObject().get("duration").getAsLong() * 1000;
        }
        if (loop == 0) {
            return StubServer.ok(out);
        }
        long anchor = f.parse(carousel().get("anchor").getAsString()).getTime();
        long start = anchor + Math.floorDiv(dayStart - anchor, loop) * loop;
        for (int i = 0; start < dayEnd; i = (i + 1) % schedule.size()) {
            JsonObject item = schedule.get(i).getAsJsonObject();
            long ms = item.get("duration").getAsLong() * 1000;
            if (start + ms > dayStart) {
                out.add(programme(req, item, start));
            }
            start += ms;
        }
        return StubServer.ok(out);
    }

    private JsonObject programme(Request req, JsonObject item, long start) {
        String course = DetailApi.str(item, "course");
        JsonObject episode = null;
        for (JsonElement e : catalogue.getAsJsonArray("courses")) {
            if (DetailApi.str(e.getAsJsonObject(), "seriesCode").equals(course)) {
                episode = e.getAsJsonObject().getAsJsonArray("programList").get(item.get("episode").getAsInt() - 1).getAsJsonObject();
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("playDate", new SimpleDateFormat(FMT).format(new Date(start)));
        o.add("duration", item.get("duration"));
        o.addProperty("programCode", course);
        o.addProperty("programName", DetailApi.str(episode, "programName"));
        String movie = DetailApi.str(episode.getAsJsonArray("movieList").get(0).getAsJsonObject(), "movieUrl");
        o.addProperty("playUrl", "http://" + req.host() + "/" + movie);
        return o;
    }
}
