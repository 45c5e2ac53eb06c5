package cn.melsaza.guttv.edu.mvp.view;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.wxapi.WXPayEntryActivity;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubserver.State;

/** Buying screens: a logged-in member, coupons, Rx time under the test's hand. */
public abstract class BuyingTestBase extends DetailTestBase {
    protected final TestScheduler rxClock = new TestScheduler();

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
        AppConstant.isWXPay = false;
    }

    /** Interval timers the app has started on the test's clock since takeRxTime (counted once scheduled). */
    protected final AtomicInteger intervals = new AtomicInteger();

    /** The app's interval timers (pay polling, coupon clock) run on the test's clock from here on. */
    protected void takeRxTime() {
        Scheduler clock = new Scheduler() {
            @Override
            public Worker createWorker() {
                return rxClock.createWorker();
            }

            @Override
            public long now(TimeUnit unit) {
                return rxClock.now(unit);
            }

            @Override
            public Disposable schedulePeriodicallyDirect(Runnable run, long initialDelay, long period, TimeUnit unit) {
                Disposable timer = rxClock.schedulePeriodicallyDirect(run, initialDelay, period, unit);
                intervals.incrementAndGet();
                return timer;
            }
        };
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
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
