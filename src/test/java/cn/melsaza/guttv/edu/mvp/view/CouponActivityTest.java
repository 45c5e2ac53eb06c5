/*
 * Lists a member's coupons on CouponActivity. Coupons are granted on the stub server with
 * BuyingTestBase's coupon helper, plus one claimed through the birthday endpoint by a direct HTTP
 * call. The test checks order, amounts, the threshold line, validity dates, expiry badges and the
 * second page.
 */
package cn.melsaza.guttv.edu.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.State;

/** My coupons: usable ones, soonest to expire first, with amounts, dates and expiry badges, 20 a page. */
public class CouponActivityTest extends BuyingTestBase {

    private static int rows(RecyclerView rv) {
        // -1 while the adapter is missing, so a wait for a count cannot pass before the list
        // exists.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    public void listsUsableCouponsWithBadgesAndPages() throws Exception {
        setUpApp();
        State.Member m = logIn();
        // The birthday claim (crm birthdayCoupon) grants one.
        Request claim = new Request.Builder().url(server.baseUrl() + "crm_api/member/birthdayCoupon")
                .header("Authorization", AppConstant.hqhy_token).post(RequestBody.create(null, new byte[0])).build();
        try (Response r = new OkHttpClient().newCall(claim).execute()) {
            // The claim has to succeed before the screen opens, or the second page would be empty.
            assertTrue(r.body().string().contains("00000000"));
        }
        // Amounts are in fen: 300 shows as ¥3 and the 10000 threshold as 100.0 yuan. Twenty usable
        // coupons are granted here (3 plus 17); the used one and the one that ended an hour ago
        // are left out, so the first page is exactly full.
        State.Coupon soon = coupon(m, 300, 10000, "满减券", 5);
        coupon(m, 800, 10000, "满减券", 36);
        coupon(m, 1500, 0, "无门槛券", 60);
        for (int i = 0; i < 17; i++) {
            coupon(m, 2000, 10000, "满减券", 240);
        }
        coupon(m, 9900, 0, "无门槛券", 240).used = true;
        coupon(m, 9900, 0, "无门槛券", -1);

        Intent intent = new Intent("OPEN_COUPON").setPackage(app.getPackageName());
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_coupon);
        waitUntil(() -> rows(rv) == 20);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        View first = item(a, rv, 0);
        assertEquals(" ¥3", text(first, R.id.tv_price));
        assertEquals("满减券", text(first, R.id.tv_type));
        assertEquals("满100.0元可用", text(first, R.id.tv_my));
        assertEquals("限" + day.format(new Date(soon.startTime)) + "至" + day.format(new Date(soon.endTime)) + "日期内使用",
                text(first, R.id.tv_time));
        // Badges follow time left: 5 hours reads as expiring soon, 36 hours as 2 days, 60 as 3
        // days, and 240 hours shows none. The coupon with no threshold hides its threshold line.
        assertEquals("即将过期", text(first, R.id.tv_three_day));
        assertEquals("2天后过期", text(item(a, rv, 1), R.id.tv_three_day));
        assertEquals("3天后过期", text(item(a, rv, 2), R.id.tv_three_day));
        assertEquals(View.INVISIBLE, item(a, rv, 2).findViewById(R.id.tv_my).getVisibility());
        assertEquals(View.GONE, item(a, rv, 3).findViewById(R.id.tv_three_day).getVisibility());
        click(item(a, rv, 3));
        assertEquals("【优惠券可用，快去学习吧】", toast());

        // Next page: the birthday coupon (longest to run), and no more pages.
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoLoadMore());
        // The birthday coupon runs longest, so expiry order puts it alone on page 2 as row 20,
        // showing ¥10.
        waitUntil(() -> rows(rv) == 21);
        rv.scrollToPosition(20);
        View birthday = item(a, rv, 20);
        assertEquals(" ¥10", text(birthday, R.id.tv_price));
        assertEquals("生日无门槛券", text(birthday, R.id.tv_type));
        assertFalse(refresh.autoLoadMore());
    }
}
