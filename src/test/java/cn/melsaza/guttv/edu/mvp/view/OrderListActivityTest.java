/*
 * Checks the order list and the screens it opens, against orders set up on the stub server. It
 * fills a member with 32 orders and checks paging on the all tab, the countdown of an unpaid row
 * and the paid status. It then cancels one order and pays another from the unpaid tab, and opens a
 * paid order's detail from the paid tab. The PayActivity and OrderDetailActivity are built from
 * the intents the list fires, so each screen gets exactly the extras the list passed.
 */
package cn.melsaza.guttv.edu.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import cn.melsaza.guttv.edu.R;
import stubserver.State;

/** My orders: tabs, paging, the countdown of unpaid orders, paying or cancelling one, and a paid order's detail. */
public class OrderListActivityTest extends BuyingTestBase {

    /**
     * Adds a PKG_PRIMARY_MATH order with fees in cents. payFee is derived as discountFee minus
     * coupon, for example 19900 - 500 = 19400, which is shown as ¥ 194.0.
     */
    private State.Order order(State.Member m, String name, int originalFee, int discountFee, int coupon) {
        State.Order o = new State.Order();
        o.assetCode = "PKG_PRIMARY_MATH";
        o.assetName = name;
        o.policyCode = "POL_PM_MONTH";
        o.originalFee = originalFee;
        o.discountFee = discountFee;
        o.couponDenomination = coupon;
        o.payFee = discountFee - coupon;
        return server.state().addOrder(m.memberCode, o);
    }

    /**
     * Returns -1 while no adapter is set, so waits on a row count stay false until the list
     * exists.
     */
    private static int rows(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    public void tabsPagesCountdownPayCancelAndDetail() {
        setUpApp();
        State.Member m = logIn();
        // Sets up 28 paid month orders, one paid year order with a coupon and payType 2, and 3
        // unpaid orders: 32 orders in all, 29 of them paid.
        for (int i = 1; i <= 28; i++) {
            server.state().markOrderPaid(order(m, "月卡订单" + i, 3000, 1990, 0).orderCode);
        }
        State.Order paid = order(m, "小学数学VIP 年卡", 36000, 19900, 500);
        paid.couponName = "无门槛券";
        paid.payType = 2;
        server.state().markOrderPaid(paid.orderCode);
        for (int i = 1; i <= 3; i++) {
            order(m, "待付订单" + i, 3000, 1990, 0);
        }

        // All orders, 30 a page, newest first; an unpaid order counts down its time left.
        Intent intent = new Intent("OPEN_ORDER_LIST").setPackage(app.getPackageName());
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView_list);
        // The first page holds 30 of the 32 orders. The unpaid orders were added last and come
        // first, newest first, so rows 0 to 2 are unpaid and row 3 is paid.
        waitUntil(() -> rows(rv) == 30);
        View first = item(list, rv, 0);
        assertEquals("待付订单3", text(first, R.id.tv_title));
        // A discountFee of 1990 cents is shown as ¥ 19.9.
        assertEquals("¥ 19.9", text(first, R.id.tv_price));
        String left = text(first, R.id.tv_status);
        // An order created moments ago must show 14 or 15 minutes left, with two-digit seconds.
        assertTrue(left, left.matches("待支付，剩余1[45]:\\d\\d"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_pay).getVisibility());
        // Advancing the main looper by 2 s lets the countdown tick, so the status text must
        // change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(left, text(item(list, rv, 0), R.id.tv_status));
        assertEquals("已支付", text(item(list, rv, 3), R.id.tv_status));
        assertEquals(View.GONE, item(list, rv, 3).findViewById(R.id.btn_pay).getVisibility());
        assertTrue(((SmartRefreshLayout) list.findViewById(R.id.refreshLayout_list)).autoLoadMore());
        // Load-more fetches the last 2 orders: 30 + 2 = 32.
        waitUntil(() -> rows(rv) == 32);

        // Unpaid tab: cancel one (gone on the server too), pay another (the pay screen for that order).
        click(list.findViewById(R.id.rb_d_pay));
        waitUntil(() -> rows(rv) == 3);
        // Row 1 is the second unpaid order. Cancelling it removes it from the tab and from the
        // server, leaving 32 - 1 = 31 orders, and the first unpaid order moves up to row 1.
        click(item(list, rv, 1).findViewById(R.id.btn_cancle_pay));
        waitUntil(() -> rows(rv) == 2);
        assertEquals("订单已取消", toast());
        assertEquals(31, server.state().orders(m.memberCode).size());
        assertEquals("待付订单1", text(item(list, rv, 1), R.id.tv_title));
        click(item(list, rv, 0).findViewById(R.id.btn_pay));
        Intent toPay = nextStarted(list);
        assertEquals("OPEN_PAY", toPay.getAction());
        // The test expects the server's first stored order for the member to be the one at the top
        // of the unpaid tab.
        String unpaidCode = server.state().orders(m.memberCode).get(0).orderCode;
        assertEquals(unpaidCode, toPay.getStringExtra("orderCode"));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, toPay).setup().get();
        waitUntil(() -> "待付订单3".equals(text(pay, R.id.tv_title)));
        assertEquals("支付订单", text(pay, R.id.tv_title_bar));
        assertEquals("¥ 19.9", text(pay, R.id.tv_yf_price));
        assertEquals("订单编号：" + unpaidCode, text(pay, R.id.tv_order_number));
        assertTrue(text(pay, R.id.tv_time).startsWith("待付款，剩余 1"));
        assertEquals(View.GONE, pay.findViewById(R.id.rl_price).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.btn_cancle).getVisibility());

        // Paid tab: a paid order opens its detail with amounts, coupon, times and pay way.
        click(list.findViewById(R.id.rb_pay));
        // The paid tab holds the 28 month orders plus the year order.
        waitUntil(() -> rows(rv) == 29);
        click(item(list, rv, 0));
        Intent toDetail = nextStarted(list);
        assertEquals("OPEN_ORDER_DETAIL", toDetail.getAction());
        assertEquals(1, toDetail.getIntExtra("status", 0));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, toDetail).setup().get();
        waitUntil(() -> detail.findViewById(R.id.rl_des).getVisibility() == View.VISIBLE);
        // Times are checked by formatting the server's millisecond timestamps with the pattern the
        // expected text uses.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        assertEquals("小学数学VIP 年卡", text(detail, R.id.tv_title));
        // The amounts come from the cents values: 36000 gives ¥ 360.0, 19900 gives ¥ 199.0, a
        // coupon of 500 gives - ¥ 5.0, and 19900 - 500 = 19400 gives ¥ 194.0.
        assertEquals("¥ 360.0", text(detail, R.id.total_price));
        assertEquals("¥ 199.0", text(detail, R.id.zkj_price));
        assertEquals("- ¥ 5.0", text(detail, R.id.yh_price));
        assertEquals("¥ 194.0", text(detail, R.id.pay_price));
        assertEquals("订单编号：" + paid.orderCode, text(detail, R.id.pay_number));
        assertEquals("创建时间：" + f.format(new Date(paid.createTime)), text(detail, R.id.creat_time));
        assertEquals("支付时间：" + f.format(new Date(paid.payTime)), text(detail, R.id.pay_time));
        assertEquals("支付方式：微信支付", text(detail, R.id.pay_way));
    }
}
