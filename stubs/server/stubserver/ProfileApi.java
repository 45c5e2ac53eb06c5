// Stand-in backend, profile area: crm student info (read and change), ums feedback
// (setSuggestionByMember, kept as "feedback" records) and the daily sign-in (member/phone/sign and
// sign/query, days kept per member in State, today from the real clock). The member is the one the
// Authorization token names. Logout, the upgrade check and the change-phone code and binding are
// served by StartApi and LoginApi.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Set;
import java.util.TreeSet;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

public class ProfileApi {

    private static final String EDIT_FAILED = "A0100001";

    private final State state;
    private final JsonObject catalogue;

    private ProfileApi(StubServer server) {
        this.state = server.state();
        this.catalogue = server.catalogue();
    }

    public static void register(StubServer s) {
        ProfileApi a = new ProfileApi(s);
        s.route("/crm_api/member/studentInfo", req -> "POST".equals(req.method) ? a.setStudentInfo(req) : a.studentInfo(req));
        s.route("/ums_api/member/setSuggestionByMember", a::suggestion);
        s.route("/ums_api/member/phone/sign", a::sign);
        s.route("/ums_api/member/phone/sign/query", a::signQuery);
    }

    private State.Member caller(Request req) {
        return state.memberForToken(req.header("Authorization"));
    }

    /** The avatar choices of the catalogue, as URLs on this server. */
    private JsonArray avatars(Request req) {
        JsonArray out = new JsonArray();
        if (catalogue.has("avatars")) {
            for (JsonElement e : catalogue.getAsJsonArray("avatars")) {
                String p = e.getAsString();
                out.add(p.startsWith("/") ? "http://" + req.host() + p : p);
            }
        }
        return out;
    }

    /** GET crm studentInfo: UserInfoData (birthday URL-encoded, "" rather than null). */
    Reply studentInfo(Request req) {
        State.Member m = caller(req);
        if (m == null) {
            return StubServer.bmsFail("E0000004", "请先登录");
        }
        JsonObject o = new JsonObject();
        synchronized (state) {
            o.addProperty("actualName", m.actualName);
            o.addProperty("showName", m.name);
            o.addProperty("phoneNumber", m.phone);
            o.addProperty("showPicture", m.picture);
            o.addProperty("birthday", encode(m.birthday));
            o.addProperty("sex", m.sex);
            o.addProperty("isChangeBirthday", m.birthdayYear == LocalDate.now().getYear());
        }
        o.add("picturels", avatars(req));
        return StubServer.bmsOk(o);
    }

    /** POST crm studentInfo {memberCode, showPicture, showName (URL-encoded), actualName, sex, birthday?}. */
    Reply setStudentInfo(Request req) {
        State.Member m = caller(req);
        JsonObject b = req.jsonBody();
        if (m == null) {
            return StubServer.fail("E0000004", "请先登录");
        }
        if (b == null || (b.has("memberCode") && !m.memberCode.equals(b.get("memberCode").getAsString()))) {
            return StubServer.fail(EDIT_FAILED, "信息不属于当前会员");
        }
        String picture = str(b, "showPicture", m.picture);
        String showName = decode(str(b, "showName", ""));
        String actualName = str(b, "actualName", m.actualName);
        int sex = b.has("sex") ? b.get("sex").getAsInt() : m.sex;
        String birthday = str(b, "birthday", null);
        if (!picture.equals(m.picture) && (!LoginApi.SOURCE_PHONE.equals(m.source) || !avatars(req).contains(new JsonPrimitive(picture)))) {
            return StubServer.fail(EDIT_FAILED, "头像不可用");
        }
        if (actualName.length() > 10 || (sex != 1 && sex != 2)) {
            return StubServer.fail(EDIT_FAILED, "姓名或性别有误");
        }
        int year = LocalDate.now().getYear();
        if (birthday != null) {
            LocalDate day;
            try {
                String[] p = birthday.split("-");
                day = LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
            } catch (RuntimeException e) {
                return StubServer.fail(EDIT_FAILED, "生日格式错误");
            }
            if (day.isAfter(LocalDate.now()) || m.birthdayYear == year) {
                return StubServer.fail(EDIT_FAILED, "生日一年只能修改一次");
            }
        }
        synchronized (state) {
            m.picture = picture;
            if (!showName.isEmpty()) {
                m.name = showName;
            }
            m.actualName = actualName;
            m.sex = sex;
            if (birthday != null) {
                m.birthday = birthday;
                m.birthdayYear = year;
            }
        }
        return StubServer.ok("修改成功");
    }

    /** POST ums setSuggestionByMember: the feedback is kept as a "feedback" record. */
    Reply suggestion(Request req) {
        State.Member m = caller(req);
        if (m == null) {
            return StubServer.fail("E0000004", "请先登录");
        }
        String text = req.param("description").trim();
        if (text.isEmpty() || text.length() > 200) {
            return StubServer.fail("E0000001", "反馈内容应为1到200字");
        }
        state.record("feedback", req.path, req.params, req.body);
        return StubServer.ok("提交成功");
    }

    /** GET ums member/phone/sign: signs today once; a second sign the same day is refused. */
    Reply sign(Request req) {
        State.Member m = caller(req);
        if (m == null) {
            return StubServer.fail("E0000004", "请先登录");
        }
        if (!state.signDays(m.memberCode).add(LocalDate.now().toString())) {
            return StubServer.fail("E0000003", "今日已签到");
        }
        return StubServer.ok("签到成功");
    }

    /** GET ums member/phone/sign/query: this month's grid (whole weeks from Sunday) with the days signed. */
    Reply signQuery(Request req) {
        State.Member m = caller(req);
        if (m == null) {
            return StubServer.bmsFail("E0000004", "请先登录");
        }
        Set<String> days = state.signDays(m.memberCode);
        LocalDate today = LocalDate.now();
        LocalDate first = today.withDayOfMonth(1);
        LocalDate start = first.minusDays(first.getDayOfWeek().getValue() % 7);
        LocalDate last = today.withDayOfMonth(today.lengthOfMonth());
        LocalDate end = last.plusDays(6 - last.getDayOfWeek().getValue() % 7);
        JsonArray week = new JsonArray();
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            JsonObject cell = new JsonObject();
            cell.addProperty("date", d.toString());
            cell.addProperty("signed", days.contains(d.toString()));
            week.add(cell);
        }
        String lastSign;
        synchronized (days) {
            lastSign = days.isEmpty() ? "" : new TreeSet<>(days).last();
        }
        JsonObject o = new JsonObject();
        o.addProperty("continueSignAll", streak(days, today, null));
        o.addProperty("continueSignMonth", streak(days, today, first));
        o.addProperty("lastSignTime", lastSign);
        o.addProperty("todadySign", days.contains(today.toString()));
        o.addProperty("yearMonth", today.format(DateTimeFormatter.ofPattern("yyyy年M月")));
        o.add("week", week);
        return StubServer.bmsOk(o);
    }

    /** Consecutive signed days up to today (or yesterday when today is not signed yet), from `from` on. */
    private static int streak(Set<String> days, LocalDate today, LocalDate from) {
        LocalDate d = days.contains(today.toString()) ? today : today.minusDays(1);
        int n = 0;
        while (days.contains(d.toString()) && (from == null || !d.isBefore(from))) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    private static String str(JsonObject o, String key, String fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return s;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return s;
        }
    }
}
