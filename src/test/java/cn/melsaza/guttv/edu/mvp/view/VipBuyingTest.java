/*
 * Follows the purchase flow through the cashier, price and pay screens against the stub server,
 * using BuyingTestBase for login, coupons, a fake WeChat install, Rx time control and toasts. The
 * first test starts at the member centre and picks the yearly option. The pay screen applies and
 * swaps coupons and refuses to pay without a client. It then creates a WeChat order and polls in
 * virtual time until the server marks it paid. The second test starts from a course detail, where
 * a coupon covering the price makes a zero-fee order whose results close the screens back to the
 * detail.
 */
package cn.melsaza.guttv.edu.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.OrderPricesData;
import cn.melsaza.guttv.edu.widget.media.GuttvVideoView;
import stubserver.State;

/** Cashier → price options → pay screen with coupons → WeChat Pay and the result, and the zero-price order. */
public class VipBuyingTest extends BuyingTestBase {

    @Test
    public void memberCentreBuysAVipPlanByWeChatAndWaitsForTheServerToSeeItPaid() throws Exception {
        setUpApp();
        State.Member m = logIn();
        // Coupon amounts are in hundredths, as the labels show: 500 appears as "5.0元" and 2000 as
        // "20.0元". The second number is the minimum order the coupon needs.
        State.Coupon five = coupon(m, 500, 0, "无门槛券", 240);
        State.Coupon twenty = coupon(m, 2000, 10000, "满减券", 48);
        // This coupon needs an order of at least 30000. The 19900 order stays below that, so the
        // popup lists only two coupons.
        coupon(m, 5000, 30000, "满减券", 24); // needs a bigger order
        // Taken before any screen is built, so their Rx timers run on the time advanceRx moves.
        takeRxTime();

        // Cashier from the member centre: every package with its lowest price, from the server.
        Intent toCashier = new Intent("OPEN_ORDER_VIP").setPackage(app.getPackageName())
                .putExtra("isFromInto", "2").putExtra("lastPage", "EDU_PC_MC");
        OrderVipActivity cashier = Robolectric.buildActivity(OrderVipActivity.class, toCashier).setup().get();
        RecyclerView cards = cashier.findViewById(R.id.recycleView);
        waitUntil(() -> cards.getAdapter() != null);
        // Two packages are listed, each showing its lowest price, e.g. 19.9 for the first.
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals("小学数学VIP会员", text(item(cashier, cards, 0), R.id.tv_package_name));
        assertEquals("19.9", text(item(cashier, cards, 0), R.id.tv_price));
        assertEquals("299.0", text(item(cashier, cards, 1), R.id.tv_price));
        click(item(cashier, cards, 0));
        Intent toPrice = nextStarted(cashier);
        assertEquals("OPEN_ORDER_PRICE", toPrice.getAction());

        // Price options: choosing one moves price and description with it.
        OrderPriceActivity price = Robolectric.buildActivity(OrderPriceActivity.class, toPrice).setup().get();
        assertEquals("小学数学VIP会员", text(price, R.id.tv_package_name));
        assertEquals("19.9", text(price, R.id.tv_price));
        assertTrue(text(price, R.id.tv_des).startsWith("简介：30天"));
        RecyclerView options = price.findViewById(R.id.recycleView);
        assertEquals("/365天", text(item(price, options, 1), R.id.tv_time));
        assertEquals("原价360.0元/365天", text(item(price, options, 1), R.id.tv_start_price));
        // Option 1, 365 days, moves the price to 199.0 and the description to the yearly text.
        click(item(price, options, 1));
        assertEquals("199.0", text(price, R.id.tv_price));
        assertTrue(text(price, R.id.tv_des).startsWith("简介：365天"));
        click(price.findViewById(R.id.btn_pay));
        Intent toPay = nextStarted(price);
        assertEquals("OPEN_PAY", toPay.getAction());
        assertEquals("PKG_PRIMARY_MATH", toPay.getStringExtra("code"));

        // Pay screen: usable coupons preload, soonest to expire applied; the popup picks another.
        ActivityController<PayActivity> payController = Robolectric.buildActivity(PayActivity.class, toPay).setup();
        PayActivity pay = payController.get();
        waitUntil(() -> text(pay, R.id.tv_coupon).contains("元"));
        assertEquals("年卡VIP会员", text(pay, R.id.tv_title));
        assertEquals("¥360.0", text(pay, R.id.total_price));
        assertEquals("20.0元满减券", text(pay, R.id.tv_coupon));
        // 199.0 minus the preselected 20.0 coupon gives 179.0. Switching to the 5.0 coupon gives
        // 194.0 payable.
        assertEquals("179.0", text(pay, R.id.tv_price));
        click(pay.findViewById(R.id.tv_coupon));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        RecyclerView couponRows = popup.getContentView().findViewById(R.id.recycleView);
        assertEquals(2, couponRows.getAdapter().getItemCount());
        click(item(pay, couponRows, 1));
        assertFalse(popup.isShowing());
        assertEquals("5.0元无门槛券", text(pay, R.id.tv_coupon));
        assertEquals("¥ 194.0", text(pay, R.id.tv_yf_price));

        // No payment client on the device: the code's messages, and no order.
        click(pay.findViewById(R.id.btn_pay));
        assertEquals("您的设备未安装微信客户端", toast());
        click(pay.findViewById(R.id.rl_zfb));
        click(pay.findViewById(R.id.btn_pay));
        assertEquals("您的设备未安装支付宝客户端", toast());
        assertTrue(server.state().orders(m.memberCode).isEmpty());

        // With WeChat: the order and its pre-pay order, handed to the WeChat client.
        installWeChat();
        click(pay.findViewById(R.id.rl_wechat));
        click(pay.findViewById(R.id.btn_pay));
        Intent toWeChat = nextStarted(pay);
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        State.Order order = server.state().orders(m.memberCode).get(0);
        assertEquals(3, order.status);
        // payFee is in hundredths: 194.0 becomes 19400, with the 5.0 coupon attached.
        assertEquals(19400, order.payFee);
        assertEquals(five.code, order.couponCode);
        assertEquals(2, order.payType);
        // The WeChat client receives a prepay id from the order's pre-pay step.
        assertTrue(toWeChat.getStringExtra("_wxapi_payreq_prepayid").startsWith("wx"));

        // Back from WeChat: the app asks the server, then polls every 3 s while the order is unpaid.
        int timers = intervals.get();
        weChatReturns(payController, 0);
        waitUntil(() -> payQueries() == 1 && intervals.get() > timers);
        // Two virtual seconds bring no new query and the third brings the second, so the period is
        // 3 s. Each further 3 s adds one query until the order is paid.
        advanceRx(2);
        settle();
        assertEquals(1, payQueries());
        advanceRx(1);
        waitUntil(() -> payQueries() == 2);
        advanceRx(3);
        waitUntil(() -> payQueries() == 3);
        assertFalse(pay.isFinishing());
        server.state().markOrderPaid(order.orderCode);
        advanceRx(3);
        waitUntil(pay::isFinishing);
        assertEquals("支付成功", toast());
        // Success ends on the main screen with isOrderFlag set, and only the coupon actually
        // applied is used.
        assertEquals("OPEN_MAIN", nextStarted(pay).getAction());
        assertTrue(AppConstant.isOrderFlag);
        assertTrue(server.state().hasPaidOrder(m.memberCode, "PKG_PRIMARY_MATH"));
        assertTrue(five.used);
        assertFalse(twenty.used);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aCouponCoveringTheCoursePriceMakesAZeroOrderAndTheDetailSeesItBought() throws Exception {
        setUpApp();
        State.Member m = logIn();
        State.Coupon fifty = coupon(m, 5000, 0, "无门槛券", 240);
        installWeChat();
        ActivityController<DetailActivity> detailController =
                Robolectric.buildActivity(DetailActivity.class, openDetail("SER001", "一年级数学上册")).setup();
        DetailActivity detail = detailController.get();
        // The video view's first child is the SurfaceView; it is created by hand so the detail can
        // load.
        createSurface((SurfaceView) ((GuttvVideoView) detail.findViewById(R.id.videoView)).getChildAt(0));
        waitUntil(() -> detail.findViewById(R.id.container_scrollView).getVisibility() == View.VISIBLE);
        click(detail.findViewById(R.id.btn_tv_order));
        Intent toCashier = nextStarted(detail);

        // Cashier with the packages the detail screen handed in: no request.
        OrderVipActivity cashier = Robolectric.buildActivity(OrderVipActivity.class, toCashier).setup().get();
        RecyclerView cards = cashier.findViewById(R.id.recycleView);
        // The cashier shows the packages passed in by the detail screen under "orderPackageData",
        // so it needs no server request.
        assertEquals("单点课程", text(item(cashier, cards, 0), R.id.tv_package_name));
        assertEquals("49.0", text(item(cashier, cards, 0), R.id.tv_price));
        click(item(cashier, cards, 0));
        Intent toPrice = nextStarted(cashier);
        OrderPriceActivity price = Robolectric.buildActivity(OrderPriceActivity.class, toPrice).setup().get();
        click(price.findViewById(R.id.btn_pay));
        Intent toPay = nextStarted(price);

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, toPay).setup().get();
        waitUntil(() -> text(pay, R.id.tv_coupon).contains("元"));
        assertEquals("50.0元无门槛券", text(pay, R.id.tv_coupon));
        // A 50.0 coupon on a 49.0 course yields 0.0, not a negative price.
        assertEquals("0.0", text(pay, R.id.tv_price));
        click(pay.findViewById(R.id.btn_pay));
        waitUntil(pay::isFinishing);
        assertEquals("0元订购成功", toast());
        State.Order order = server.state().orders(m.memberCode).get(0);
        // Zero-fee orders are stored with status 1 and payFee 0, and the coupon is used.
        assertEquals(1, order.status);
        assertEquals(0, order.payFee);
        assertTrue(fifty.used);

        // Back the way it came: the price and cashier screens close, the detail shows it bought.
        assertEquals(1, shadowOf(pay).getResultCode());
        // Each screen is handed the result of the one it started, and each finishes in turn; the
        // pay result code is 1.
        shadowOf(price).receiveResult(toPay.setComponent(null), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertTrue(price.isFinishing());
        shadowOf(cashier).receiveResult(toPrice.setComponent(null), shadowOf(price).getResultCode(), shadowOf(price).getResultIntent());
        assertTrue(cashier.isFinishing());
        // Pausing and resuming makes the detail refresh and show "已订购".
        detailController.pause().resume();
        waitUntil(() -> "已订购".equals(text(detail, R.id.btn_tv_order)));

        // A free option on the price screen opens nothing (the code returns on a zero price).
        OrderPricesData.PackagePriceListBean free = ((List<OrderPricesData.PackagePriceListBean>)
                toCashier.getSerializableExtra("orderPackageData")).get(0);
        // The first pricing option of the package from the cashier intent is set to 0 and reopened
        // on a new price screen. Its pay click starts nothing.
        free.getPricingList().get(0).setDiscountPrice(0);
        OrderPriceActivity freePrice = Robolectric.buildActivity(OrderPriceActivity.class,
                new Intent(toPrice).putExtra("orderPriceData", free)).setup().get();
        click(freePrice.findViewById(R.id.btn_pay));
        assertNull(shadowOf(freePrice).getNextStartedActivity());
    }
}
