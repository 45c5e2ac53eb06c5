/*
 * Checks the list of purchased courses. It sets up 22 paid courses and one unpaid order on the
 * stub server and opens MyCourseActivity. It then triggers SmartRefreshLayout load-more until the
 * server returns an empty page, and finally opens the detail of the first course. The counts 20
 * and then 22 show that pages hold 20 rows.
 */
package cn.melsaza.guttv.edu.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.melsaza.guttv.edu.AppTestBase;
import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import stubserver.State;

public class MyCourseActivityTest extends AppTestBase {

    @Test
    public void boughtCoursesComeTwentyAPageAndOpenTheirDetail() {
        State.Member m = server.state().newMember("1", "13900139000");
        AppConstant.hqhy_token = server.state().issueToken(m.memberCode);
        AppConstant.hqhy_memberCode = m.memberCode;
        AppConstant.comboCode = "COMBO_EDU";
        AppConstant.netState = 2;
        // %03d gives SER001 to SER021. With SER022 below, that makes 22 paid courses, while the
        // unpaid SER023 must never appear.
        for (int i = 1; i <= 21; i++) {
            server.state().recordPaidOrder(m.memberCode, String.format("SER%03d", i));
        }
        State.Order paid = new State.Order();
        paid.assetCode = "SER022";
        paid.chargeType1 = 1;
        server.state().markOrderPaid(server.state().addOrder(m.memberCode, paid).orderCode);
        State.Order unpaid = new State.Order();
        unpaid.assetCode = "SER023";
        server.state().addOrder(m.memberCode, unpaid);

        Intent intent = new Intent("OPEN_MY_COURSE").setClass(app, MyCourseActivity.class);
        MyCourseActivity a = Robolectric.buildActivity(MyCourseActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_my_course);
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        // 22 rows split into pages of 20: the first load shows 20, and one load-more adds the
        // remaining 2.
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        assertTrue(refresh.autoLoadMore());
        waitUntil(() -> list.getAdapter().getItemCount() == 22);
        assertTrue(refresh.autoLoadMore());
        // Waits 1.5 s of wall-clock time so the third, empty page has been handled before
        // load-more is tried again.
        long settled = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() >= settled);
        assertFalse(refresh.autoLoadMore()); // page 3 was empty: no more data
        assertEquals(22, list.getAdapter().getItemCount());

        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        android.view.View first = list.findViewHolderForAdapterPosition(0).itemView;
        // The first row is SER001, the earliest recorded course, and its title also travels to the
        // detail as the "name" extra.
        assertEquals("一年级数学上册", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        first.performClick();
        Intent detail = nextStarted(a);
        assertEquals("OPEN_DETAIL", detail.getAction());
        assertEquals("SER001", detail.getStringExtra("code"));
        assertEquals("一年级数学上册", detail.getStringExtra("name"));
        // Opening a detail leaves the list activity running.
        assertFalse(a.isFinishing());
    }
}
