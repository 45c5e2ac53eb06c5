/*
 * Covers the message paths. AAAService stores messages pushed on the member, device and notice
 * channels, and a birthday message makes the home screen offer its coupon. The message list shows
 * stored messages and opens coupons, and the birthday coupon can be claimed once. Crash and ANR
 * tombstones in xCrash's format are sent and deleted. A connectivity change updates netState and
 * posts a DeatailMsgData event. One test swaps the RxJava computation scheduler for a
 * TestScheduler, so resetRx restores the plugins after every test.
 */
package cn.melsaza.guttv.edu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.melsaza.guttv.edu.AppTestBase;
import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.DeatailMsgData;
import cn.melsaza.guttv.edu.mvp.view.BirthDialogActivity;
import cn.melsaza.guttv.edu.mvp.view.HomeActivity;
import cn.melsaza.guttv.edu.mvp.view.MessageActivity;
import cn.melsaza.guttv.edu.receiver.NetStateChangeReceiver;
import cn.melsaza.guttv.edu.utils.YkSPUtil;
import cn.melsaza.guttv.edu.utils.dao.DaoManager;
import cn.melsaza.guttv.edu.utils.dao.MessageInfo;
import cn.melsaza.guttv.edu.utils.report.CrashDingUtil;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

public class MessagesTest extends AppTestBase {
    /**
     * Filled by onDetailEvent, but only while the network test has this instance registered with
     * EventBus.
     */
    private final List<DeatailMsgData> detailEvents = new ArrayList<>();

    @After
    public void resetRx() {
        // Undoes setComputationSchedulerHandler so later tests get the normal scheduler.
        RxJavaPlugins.reset();
    }

    private static JsonObject message(String type, String content, long seconds) {
        // The payload carries type, content, a fixed birth year and a timestamp in seconds.
        JsonObject data = new JsonObject();
        data.addProperty("msgType", type);
        data.addProperty("msgContent", content);
        data.addProperty("msgBirthYear", "2026");
        data.addProperty("timestamp", seconds);
        return data;
    }

    private void loggedIn() {
        String member = server.state().newMember("1", "13800138000").memberCode;
        AppConstant.hqhy_token = server.state().issueToken(member);
        AppConstant.hqhy_memberCode = member;
        // U1 is the device channel "dev#U1" and the subscription key checked below.
        AppConstant.userCode = "U1";
        AppConstant.comboCode = "COMBO_EDU";
    }

    @Test
    public void theServiceStoresEachChannelsMessagesOnceAndHomeOffersTheBirthdayCoupon() {
        loggedIn();
        AppConstant.isShowBirthDialog = false;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Messages are published before the service starts, one on each of the three channels.
        server.publish("m_" + AppConstant.hqhy_memberCode, message("birth", "http://127.0.0.1/coupon.png", 1700000000L));
        server.publish("dev#U1", message("NOTE", "hello", 1700000100L));
        server.publish("edu_notice", message("SPREAD", "new class", 1700000200L));
        TestScheduler clock = new TestScheduler();
        // Installed before the service is created so its computation timers run on this clock. The
        // wait advances it one virtual second per poll until the service has subscribed for U1.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Robolectric.buildService(AAAService.class).create();
        waitUntil(() -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return server.state().subscriptions("U1").size() > 0;
        });
        // Two messages, birth and NOTE, are stored as single messages; the wait also needs
        // isShowClassNotify to read "0".
        waitUntil(() -> DaoManager.getInstance().querySingleMsgList().size() == 2
                && "0".equals(YkSPUtil.getString(app, "isShowClassNotify")));
        int connects = server.state().records("imServer").size();
        // 900 virtual seconds trigger a fresh imServer request. After a real 1.5 s and a drained
        // main looper there are still only 2 single messages, so the messages received again are
        // not stored twice.
        clock.advanceTimeBy(900, TimeUnit.SECONDS);
        waitUntil(() -> server.state().records("imServer").size() > connects);
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<MessageInfo> single = DaoManager.getInstance().querySingleMsgList();
        assertEquals(2, single.size());
        MessageInfo birth = DaoManager.getInstance().querySpecialMessageInfoList("birth");
        // The birthday message keeps the member code, and its content is the coupon image link.
        assertEquals(AppConstant.hqhy_memberCode, birth.getMemberCode());
        assertEquals("http://127.0.0.1/coupon.png", birth.getMsgContent());
        assertTrue(DaoManager.getInstance().querySpecialMessageInfoList("NOTE").getIsSingle());

        // The home screen passes that same content as "code" to the coupon screen.
        Intent coupon = nextStarted(home);
        assertEquals("OPEN_BIRTH_COUPON", coupon.getAction());
        assertEquals("http://127.0.0.1/coupon.png", coupon.getStringExtra("code"));
    }

    @Test
    public void theMessageListShowsTheMembersMessagesAndOpensCoupons() {
        MessageActivity empty = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // An empty database shows the no-data view.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_no_data).getVisibility());

        MessageInfo older = new MessageInfo();
        older.setUUID("a");
        older.setMsgType("coupon");
        older.setTimestamp(1700000000L);
        older.setIsSingle(true);
        DaoManager.getInstance().insertMessageInfo(older);
        MessageInfo newer = new MessageInfo();
        newer.setUUID("b");
        newer.setMsgType("birth");
        newer.setTimestamp(1700086400L);
        newer.setIsSingle(true);
        DaoManager.getInstance().insertMessageInfo(newer);
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_message);
        // Measured and laid out by hand so the view holders exist for
        // findViewHolderForAdapterPosition.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        assertEquals(2, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_message).performClick();
        assertEquals("OPEN_COUPON", nextStarted(list).getAction());
    }

    @Test
    public void theBirthdayCouponIsClaimedOnce() {
        loggedIn();
        MessageInfo birth = new MessageInfo();
        birth.setUUID("c");
        birth.setMsgType("birth");
        // Stored through insertTypeMessageInfo, which is how querySpecialMessageInfoList("birth")
        // finds it below.
        DaoManager.getInstance().insertTypeMessageInfo(birth);
        Intent intent = new Intent().putExtra("code", "http://127.0.0.1/coupon.png");

        BirthDialogActivity first = Robolectric.buildActivity(BirthDialogActivity.class, intent).setup().get();
        first.findViewById(R.id.btn_immediately).performClick();
        waitUntil(first::isFinishing);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // A successful claim marks the stored birthday message read.
        assertTrue(DaoManager.getInstance().querySpecialMessageInfoList("birth").getIsRead());

        BirthDialogActivity second = Robolectric.buildActivity(BirthDialogActivity.class, intent).setup().get();
        second.findViewById(R.id.btn_immediately).performClick();
        waitUntil(second::isFinishing);
        // The second claim of the same coupon is refused with the already-claimed message.
        assertEquals("您已领取过生日券", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStoredCrashIsSentAndCleared() throws Exception {
        File dir = new File(app.getFilesDir(), "tombstones");
        // xCrash keeps the log folder of the process's first start; each test has its own files.
        java.lang.reflect.Field logDir = xcrash.XCrash.class.getDeclaredField("logDir");
        logDir.setAccessible(true);
        // The field is static, so the target is null.
        logDir.set(null, dir.getPath());
        assertTrue(dir.isDirectory() || dir.mkdirs());
        // The %s is filled with the crash type, "java" or "anr", for each file written below.
        String head = "*** *** *** *** *** *** *** *** *** *** *** *** *** *** *** ***\n"
                + "Tombstone maker: 'xCrash 3.0.0'\nCrash type: '%s'\nStart time: '2026-12-16T10:00:00.000+0000'\n"
                + "Crash time: '2026-12-16T10:00:01.000+0000'\nApp ID: 'cn.melsaza.guttv.edu'\nApp version: '1.0.0'\n"
                + "pid: 1, tid: 1, name: main  >>> cn.melsaza.guttv.edu <<<\n\n";
        File crash = new File(dir, "tombstone_00001700000000000000_1.0.0__cn.melsaza.guttv.edu.java.xcrash");
        try (FileWriter out = new FileWriter(crash)) {
            out.write(String.format(head, "java")
                    + "java stacktrace:\njava.lang.IllegalStateException: boom\n\tat cn.melsaza.guttv.edu.Test.run(Test.java:1)\n\n");
        }
        CrashDingUtil.getInstance().sendDing(app, false);
        // sendDing deletes the file once sent, so the wait ends on deletion. The message then
        // contains the exception text and an apk log is uploaded.
        waitUntil(() -> !crash.exists());
        assertTrue(server.state().dingMessages().get(0).contains("boom"));
        waitUntil(() -> !server.state().apkLogs().isEmpty());

        // An ANR dump of today's runtime, without Dalvik's NativeStart.main, is sent whole.
        File anr = new File(dir, "tombstone_00001700000001000000_1.0.0__cn.melsaza.guttv.edu.anr.xcrash");
        try (FileWriter out = new FileWriter(anr)) {
            out.write(String.format(head, "anr")
                    + "other threads:\n\"main\" prio=5 tid=1 Blocked\n\tat cn.melsaza.guttv.edu.Test.run(Test.java:2)\n\n");
        }
        CrashDingUtil.getInstance().sendDing(app, false);
        waitUntil(() -> !anr.exists());
        // The second message carries the blocked main thread's state.
        assertTrue(server.state().dingMessages().get(1).contains("Blocked"));
    }

    @Subscribe
    public void onDetailEvent(DeatailMsgData event) {
        detailEvents.add(event);
    }

    @Test
    public void aNetworkChangeUpdatesTheStateAndTellsTheDetailScreen() {
        // Registered inside try and always unregistered in finally, so a failure cannot leave this
        // instance receiving events in later tests.
        EventBus.getDefault().register(this);
        try {
            AppConstant.netState = 2;
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            // The active network is set to disconnected Wi-Fi, and the receiver is invoked
            // directly with CONNECTIVITY_ACTION.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
            new NetStateChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // netState drops from 2 to 0, and the first DeatailMsgData posted has type -1.
            assertEquals(0, AppConstant.netState);
            waitUntil(() -> !detailEvents.isEmpty());
            assertEquals(-1, detailEvents.get(0).type);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
