package cn.melsaza.guttv.edu.mvp.view;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.wxapi.WXPayEntryActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubserver.State;

/** Buying screens: a logged-in member, coupons, a WeChat client on the device, Rx time under the test's hand. */
public abstract class BuyingTestBase extends DetailTestBase {
    protected final TestScheduler rxClock = new TestScheduler();

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
        AppConstant.isWXPay = false;
    }

    /** Interval timers the app has made since takeRxTime (made and started in one go on the main thread). */
    protected final AtomicInteger intervals = new AtomicInteger();

    /** The app's interval timers (pay polling, coupon clock) run on the test's clock from here on. */
    protected void takeRxTime() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> rxClock);
        RxJavaPlugins.setOnObservableAssembly(o -> {
            if (o.getClass().getSimpleName().equals("ObservableInterval")) {
                intervals.incrementAndGet();
            }
            return o;
        });
    }

    /** Lets the app's pending work (main looper, requests in flight) run for a moment. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    protected void advanceRx(long seconds) {
        rxClock.advanceTimeBy(seconds, TimeUnit.SECONDS);
    }

    /** A coupon of the member's: amount and threshold in fen, ending this many hours from now. */
    protected State.Coupon coupon(State.Member m, int denomination, int limit, String type, double hoursLeft) {
        State.Coupon c = new State.Coupon();
        c.denomination = denomination;
        c.monetaryLimits = limit;
        c.type = type;
        c.couponDictCode = "CD_" + denomination;
        c.startTime = System.currentTimeMillis() - 3600_000L;
        c.endTime = System.currentTimeMillis() + (long) (hoursLeft * 3600_000L);
        return server.state().grantCoupon(m.memberCode, c);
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

    /** The WeChat client returns from a payment: it starts WXPayEntryActivity with the PayResp, as the SDK delivers it. */
    protected void weChatReturns(ActivityController<?> payScreen, int errCode) {
        payScreen.pause();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        weChatReturns(WXPayEntryActivity.class, resp);
        payScreen.resume();
    }

    /** How many pay-result queries (getPayResult / getPayResultCycle) the server has answered. */
    protected int payQueries() {
        return server.state().records("payResult").size();
    }
}
