package cn.melsaza.guttv.edu.mvp.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

import cn.melsaza.guttv.edu.AppTestBase;
import cn.melsaza.guttv.edu.constant.AppConstant;
import stubserver.State;

/** Course screens against the stand-in: a member, media the player knows, a WeChat client, and small view helpers. */
public abstract class DetailTestBase extends AppTestBase {
    protected static final int EPISODE_MS = 30000;

    /** Wi-Fi, the combo of the catalogue, nobody logged in; every episode of the catalogue is playable media. */
    protected void setUpApp() {
        AppConstant.netState = 2;
        AppConstant.netName = "HomeWiFi";
        AppConstant.comboCode = "COMBO_EDU";
        AppConstant.serviceGroupCode = "SG_EDU";
        AppConstant.userCode = "UC0001";
        AppConstant.hqhy_token = "";
        AppConstant.hqhy_memberCode = "";
        AppConstant.isOrderFlag = false;
        for (com.google.gson.JsonElement c : server.catalogue().getAsJsonArray("courses")) {
            for (int n = 1; n <= 3; n++) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(movie(c.getAsJsonObject().get("seriesCode").getAsString(), n)),
                        new ShadowMediaPlayer.MediaInfo(EPISODE_MS, 0));
            }
        }
    }

    protected String movie(String course, int n) {
        return server.baseUrl() + String.format("media/%s/%02d.mp4", course, n);
    }

    /** Puts a WeChat client (signed as the SDK expects, with a pay entry) on the device. */
    protected void installWeChat() throws Exception {
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[] {new Signature((String) sig.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Logs a new member in (token and member code as the login screen leaves them). */
    protected State.Member logIn() {
        State.Member m = server.state().newMember("1", "13800000001");
        AppConstant.hqhy_memberCode = m.memberCode;
        AppConstant.hqhy_token = server.state().issueToken(m.memberCode);
        return m;
    }

    /** The intent doAction("OPEN_DETAIL") builds. */
    protected Intent openDetail(String code, String name) {
        return new Intent("OPEN_DETAIL").setPackage(app.getPackageName())
                .putExtra("code", code).putExtra("name", name).putExtra("lastPage", "HOME");
    }

    /** The platform creates the surface (Robolectric does not call the callbacks itself). */
    protected static void createSurface(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
        }
    }

    /** Lets the playback clock run. */
    protected static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static void click(View v) {
        SystemClock.sleep(600);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The item view at a position, after laying the list out. */
    protected static View item(Activity a, RecyclerView rv, int position) {
        View root = rv.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    protected static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
