package cn.melsaza.guttv.edu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.util.function.BooleanSupplier;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server on a free port of 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;
    protected Application app;

    /**
     * The app's double-click guard is a process-wide singleton keyed on SystemClock, which
     * Robolectric rewinds for every test: drop its memory so clicks of another test don't count.
     */
    @Before
    public void startServer() throws Exception {
        java.lang.reflect.Field clicks = DoubleClickUtil.class.getDeclaredField("instance");
        clicks.setAccessible(true);
        clicks.set(null, null);
        // Screens of earlier tests are never destroyed: a fresh bus leaves their subscriptions behind.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = StubServer.start(0);
        pointAllAt(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Points every service's base URL at one server. */
    public static void pointAllAt(String url) {
        AppConstant.OMS_BASE_URL = url;
        AppConstant.UMS_BASE_URL = url;
        AppConstant.BMS_BASE_URL = url;
        AppConstant.CRM_BASE_URL = url;
        AppConstant.EDU_BASE_URL = url;
        AppConstant.REPORT_BASE_URL = url;
        AppConstant.CARD_BASE_URL = url;
        AppConstant.WMS_BASE_URL = url;
    }

    /**
     * The WeChat client returns to the app: it starts the given entry activity with the response,
     * as the SDK delivers it, and waits until that screen closes.
     */
    protected void weChatReturns(Class<? extends Activity> entry, com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        android.os.Bundle b = new android.os.Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=" + AppConstant.WX_APPID;
        int sdkVersion = 0x27000D00;
        Intent intent = new Intent(app, entry).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        Activity screen = Robolectric.buildActivity(entry, intent).setup().get();
        waitUntil(screen::isFinishing);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while the app's requests run on their threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("timed out");
    }

    /** The next activity that the given one starts. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
