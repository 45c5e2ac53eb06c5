/*
 * Sends analytics events. PowerOn stores the base URL, the uid and the device fields, and
 * PlayStart stores the current program. Each public method builds an event map that send merges
 * with this shared state and posts asynchronously. All public methods are synchronized on the
 * instance, so state updates and the enqueue order follow call order, and the network call never
 * blocks the caller. Events sent before PowerOn use AppConstant.REPORT_BASE_URL and carry no
 * device fields.
 */
package cn.melsaza.guttv.edu.utils;

import android.text.TextUtils;

import cn.melsaza.guttv.edu.constant.AppConstant;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 打点上报: each call POSTs a small JSON record to {reportUrl}report/{event} on OkHttp's own
 * threads. Every record carries the device fields given to PowerOn, the current uid and the
 * time in ms. Failures are ignored.
 */
public class ReportUtil {
    private static final String TAG = "ReportUtil";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static ReportUtil instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    private final Gson gson = new Gson();
    /**
     * Insertion-ordered so the device keys lead each JSON body in a fixed order; by default Gson
     * leaves out entries whose value is null.
     */
    private final Map<String, Object> device = new LinkedHashMap<>();
    private String reportUrl;
    private String uid = "";

    /**
     * The play fields stay set after PlayEnd, so a later Pause or Resume still carries the last
     * program.
     */
    private String programCode;
    private String seriesCode;
    private String orderState;
    private long duration;
    /**
     * 0 means no play is open; PlayEnd checks this and resets it.
     */
    private long playStartTime;

    public static synchronized ReportUtil getInstance() {
        if (instance == null) {
            instance = new ReportUtil();
        }
        return instance;
    }

    /**
     * 开机: keeps the device fields and the report base URL for all later records.
     *
     * @param uid  "M"+memberCode when logged in, else "U"+userCode
     * @param type sent as is under "type"
     */
    public synchronized void PowerOn(String mac, String ip, String uid, String externalUserCode, String os,
                                     String comboCode, String agentCode, String version, String type,
                                     String reportUrl) {
        this.reportUrl = reportUrl;
        this.uid = uid == null ? "" : uid;
        // Clearing first makes a repeated PowerOn replace every device field instead of keeping
        // old ones.
        device.clear();
        device.put("mac", mac);
        device.put("ip", ip);
        device.put("externalUserCode", externalUserCode);
        device.put("os", os);
        device.put("comboCode", comboCode);
        device.put("agentCode", agentCode);
        device.put("version", version);
        device.put("type", type);
        // Sent after the new URL and uid are stored, so this record already uses them.
        send("powerOn", new LinkedHashMap<>());
    }

    public synchronized void PowerOff() {
        send("powerOff", new LinkedHashMap<>());
    }

    /**
     * 页面打开
     */
    public synchronized void Open(String page, String param) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("page", page);
        data.put("param", param);
        send("open", data);
    }

    /**
     * 点击: the two ints are caller-defined (position, seconds or amounts; -1 when unused).
     */
    public synchronized void Click(String clickType, String code, String extra, int value1, int value2) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("clickType", clickType);
        data.put("code", code);
        data.put("extra", extra);
        data.put("value1", value1);
        data.put("value2", value2);
        send("click", data);
    }

    /**
     * 切换用户: later records carry the new uid.
     */
    public synchronized void changeUser(String uid) {
        Map<String, Object> data = new LinkedHashMap<>();
        // The old uid is read before it is overwritten; the record's own uid field then holds the
        // new one.
        data.put("oldUid", this.uid);
        this.uid = uid == null ? "" : uid;
        send("changeUser", data);
    }

    public synchronized void error(String url, String content) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", url);
        data.put("content", content);
        send("error", data);
    }

    /**
     * @param position player position in ms
     */
    public synchronized void Pause(boolean fullScreen, long position) {
        Map<String, Object> data = playData(fullScreen);
        data.put("position", position);
        send("pause", data);
    }

    /**
     * @param position player position in ms
     */
    public synchronized void Resume(boolean fullScreen, long position, boolean isSeek) {
        Map<String, Object> data = playData(fullScreen);
        data.put("position", position);
        data.put("isSeek", isSeek);
        send("resume", data);
    }

    /**
     * 开始播放: opens the play record that PlayEnd closes.
     *
     * @param orderState the detail page's order state text
     * @param duration   media length in ms
     */
    public synchronized void PlayStart(String programCode, String seriesCode, String orderState, long duration,
                                       boolean fullScreen) {
        this.programCode = programCode;
        this.seriesCode = seriesCode;
        this.orderState = orderState;
        this.duration = duration;
        this.playStartTime = System.currentTimeMillis();
        Map<String, Object> data = playData(fullScreen);
        data.put("duration", duration);
        send("playStart", data);
    }

    /**
     * 结束播放: sends the time since PlayStart; does nothing when no play is open.
     */
    public synchronized void PlayEnd() {
        // A second PlayEnd, or one without a PlayStart, sends nothing.
        if (playStartTime == 0) {
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("programCode", programCode);
        data.put("seriesCode", seriesCode);
        data.put("orderState", orderState);
        data.put("duration", duration);
        // Example: a play started at 1,000,000 ms and ended at 1,090,000 ms gives playTime 90000.
        data.put("playTime", System.currentTimeMillis() - playStartTime);
        // Cleared here so the same play is never reported twice.
        playStartTime = 0;
        send("playEnd", data);
    }

    /**
     * Shared by PlayStart, Pause and Resume so their records name the same program fields.
     */
    private Map<String, Object> playData(boolean fullScreen) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("programCode", programCode);
        data.put("seriesCode", seriesCode);
        data.put("orderState", orderState);
        data.put("fullScreen", fullScreen);
        return data;
    }

    private void send(String event, Map<String, Object> data) {
        // An empty reportUrl, as before PowerOn, falls back to the constant.
        String base = TextUtils.isEmpty(reportUrl) ? AppConstant.REPORT_BASE_URL : reportUrl;
        HttpUrl baseUrl = base == null ? null : HttpUrl.parse(base);
        HttpUrl url = baseUrl == null ? null : baseUrl.resolve("report/" + event);
        if (url == null) {
            return;
        }
        // Later puts win: event, uid and time override device keys of the same name, and the
        // event's own data overrides all of them.
        Map<String, Object> body = new LinkedHashMap<>(device);
        body.put("event", event);
        body.put("uid", uid);
        body.put("time", System.currentTimeMillis());
        body.putAll(data);
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, gson.toJson(body)))
                .build();
        // enqueue runs the call and its callback on OkHttp's dispatcher threads, not on the
        // caller's thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d(TAG, event + " report failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing releases the connection; the status code is not looked at.
                response.close();
            }
        });
    }
}
