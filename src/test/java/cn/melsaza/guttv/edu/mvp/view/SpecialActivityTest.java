/*
 * Tests the topic screen opened by "OPEN_SPECIAL" with the bundle a recommended topic carries. The
 * first test checks that the action resolves to SpecialActivity and that the banner loads with the
 * expected height. It then checks that the grid pages 20 and then 2 courses through the refresh
 * layout's load-more, and that a course opens its detail. The second test checks that an unknown
 * package code shows the no-data view and offers no further loading.
 */
package cn.melsaza.guttv.edu.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.melsaza.guttv.edu.AppTestBase;
import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;

public class SpecialActivityTest extends AppTestBase {

    /** The intent doAction builds for a recommended topic (HomeRecommendFragment's bundle). */
    private Intent topic(String packageCode) {
        Bundle bundle = new Bundle();
        bundle.putString("code", packageCode);
        bundle.putString("name", "topic");
        // A picture URL is part of the bundle; the banner drawable assertion below depends on it.
        bundle.putString("picUrl", "http://127.0.0.1:1/pictures/poster.png");
        bundle.putString("lastPage", "NAV");
        return new Intent("OPEN_SPECIAL").setPackage(app.getPackageName()).putExtras(bundle);
    }

    private static int count(RecyclerView rv) {
        // Returns 0 when no adapter is set yet, so waits can poll before the first page arrives.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void topicOpensByItsActionPagesItsCoursesAndOpensADetail() {
        AppConstant.serviceGroupCode = "SG_EDU";
        AppConstant.netState = 2;
        Intent intent = topic("PKG_SUMMER");
        // Resolving through the package manager checks the manifest's intent filter, not only that
        // the class can be built.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(SpecialActivity.class.getName(), target.activityInfo.name);

        SpecialActivity a = Robolectric.buildActivity(SpecialActivity.class, intent).setup().get();
        RecyclerView grid = a.findViewById(R.id.special_rv);
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        waitUntil(() -> count(grid) == 20);
        ImageView banner = a.findViewById(R.id.special_bg);
        assertNotNull(banner.getDrawable());
        float density = a.getResources().getDisplayMetrics().density;
        // The height is the status bar height plus 202.67 dp scaled by density, truncated to int;
        // for example, a 50 px status bar at density 2 gives (int)(50 + 405.34) = 455.
        assertEquals((int) (AppConstant.statusBarHeight + 202.67 * density), banner.getLayoutParams().height);

        // 22 courses: the topic's categories with their sub-categories, pages 0 and 1, then the end.
        assertTrue(refresh.autoLoadMore());
        waitUntil(() -> count(grid) == 22);
        // The second true triggers a load that finds nothing; after that autoLoadMore returns
        // false and the grid stays at 22.
        assertTrue(refresh.autoLoadMore());
        SystemClock.sleep(300);
        waitUntil(() -> !refresh.autoLoadMore());
        assertEquals(22, count(grid));

        waitUntil(() -> grid.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        // The first course is "一年级数学上册", and clicking it opens the detail of SER001.
        assertEquals("一年级数学上册", ((TextView) first.itemView.findViewById(R.id.tv_title)).getText().toString());
        SystemClock.sleep(600);
        first.itemView.performClick();
        Intent detail = nextStarted(a);
        assertEquals("OPEN_DETAIL", detail.getAction());
        assertEquals("SER001", detail.getStringExtra("code"));
    }

    @Test
    public void anUnknownTopicShowsTheNoDataView() {
        AppConstant.netState = 2;
        SpecialActivity a = Robolectric.buildActivity(SpecialActivity.class, topic("PKG_NONE")).setup().get();
        waitUntil(() -> a.findViewById(R.id.ll_no_data).isShown());
        // With no data, load-more is switched off.
        assertFalse(((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoLoadMore());
    }
}
