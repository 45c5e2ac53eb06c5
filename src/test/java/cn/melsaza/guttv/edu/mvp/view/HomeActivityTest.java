/*
 * Robolectric tests of the home screen, each opened through openHome against the test server.
 * rows() and clickTile() reach into one nav page's recommend list by the pager's adapter. rows()
 * turns the bound rows into short strings so whole layouts can be compared in one assertion. The
 * tests then check nav tabs and the nav popup, the intents tiles and header buttons start, the
 * back-press timing, and the class notice flag kept in shared preferences. Signing in with logIn
 * changes AppConstant, and that changes where the same tile or button leads.
 */
package cn.melsaza.guttv.edu.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.MainPagerListAdapter;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.mvp.fragment.HomeCourseFragment;
import cn.melsaza.guttv.edu.mvp.fragment.HomeMainFragment;
import cn.melsaza.guttv.edu.mvp.fragment.HomeRecommendFragment;
import cn.melsaza.guttv.edu.utils.YkSPUtil;

public class HomeActivityTest extends HomeTestSupport {

    /** The rows of a nav page once bound: view types, and each title row's text. */
    private static List<String> rows(ViewPager pager, int page) {
        // The page fragment comes from the pager's adapter, not the fragment manager. Its view and
        // list fill in later, so the wait needs both a view and at least one bound row.
        HomeRecommendFragment f = (HomeRecommendFragment) ((MainPagerListAdapter) pager.getAdapter()).getItem(page);
        waitUntil(() -> f.getView() != null
                && count(f.getView().findViewById(R.id.recyclerView_recommend)) > 0);
        RecyclerView rv = f.getView().findViewById(R.id.recyclerView_recommend);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(rv); i++) {
            int type = rv.getAdapter().getItemViewType(i);
            // View type 1 counts as a title row and gives its tv_title text. Any other type
            // becomes "<type>x<tiles in the row's inner list>", so "4x3" means view type 4 holding
            // three tiles.
            out.add(type == 1 ? "title:" + ((TextView) itemAt(rv, i).findViewById(R.id.tv_title)).getText()
                    : type + "x" + count(itemAt(rv, i).findViewById(R.id.recyclerView)));
        }
        return out;
    }

    private static void clickTile(HomeActivity home, int row, int item) {
        ViewPager pager = home.findViewById(R.id.viewpager);
        // Reads the pager's current page and assumes its view already exists, so call it after
        // rows() has waited for that page.
        HomeRecommendFragment f = (HomeRecommendFragment) ((MainPagerListAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        RecyclerView rv = f.getView().findViewById(R.id.recyclerView_recommend);
        // The row is first scrolled into view in the outer list, then the tile in that row's own
        // horizontal list. click waits out the double-click guard before clicking.
        click(itemAt(itemAt(rv, row).findViewById(R.id.recyclerView), item));
    }

    @Test
    public void opensOnTheMainTabWithOneRecommendPagePerNavTab() {
        HomeActivity home = openHome();
        assertTrue(visibleTab(home) instanceof HomeMainFragment);
        TabLayout nav = home.findViewById(R.id.nav_tabLayout);
        ViewPager pager = home.findViewById(R.id.viewpager);
        // Three pages, one for each nav item the server returns.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("小学", ((TextView) nav.getTabAt(1).getCustomView()).getText().toString());

        // 984x394 → 2, 400 → 4, 300 → 6; a 123-wide row and an empty one are left out.
        assertEquals(List.of("2x2", "title:热门课程", "4x3", "title:精选", "6x3"), rows(pager, 0));

        // Selecting a nav tab is expected to turn the pager, so the wait is on the pager, not the
        // tab.
        nav.getTabAt(1).select();
        waitUntil(() -> pager.getCurrentItem() == 1);
        assertEquals(List.of("title:小学精选", "5x2", "3x2"), rows(pager, 1));

        // The popup lists every nav item; picking one turns the pager to it and closes.
        click(home.findViewById(R.id.btn_main_list));
        // Robolectric keeps the most recently shown popup window on the application shadow.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView navList = popup.getContentView().findViewById(R.id.recyclerView_nav);
        assertEquals(3, count(navList));
        // The entry for the page now shown (index 1) is marked selected in the popup list.
        assertTrue(itemAt(navList, 1).findViewById(R.id.tv_nav_name).isSelected());
        click(itemAt(navList, 2));
        waitUntil(() -> pager.getCurrentItem() == 2);
        assertFalse(popup.isShowing());
        assertTrue(nav.getTabAt(2).isSelected());
        assertEquals(List.of("title:初中同步", "7x5", "4x1"), rows(pager, 2));

        // Back on page 0 after its view was dropped by the pager: still shows its rows.
        nav.getTabAt(0).select();
        waitUntil(() -> pager.getCurrentItem() == 0);
        // Only the row count is checked, against the five rows seen on the first visit.
        assertEquals(5, rows(pager, 0).size());
    }

    @Test
    public void recommendedItemsRouteTheirActions() {
        HomeActivity home = openHome();
        ViewPager pager = home.findViewById(R.id.viewpager);
        waitUntil(() -> pager.getAdapter() != null);
        // Called only for its wait, so clickTile finds page 0's list already bound.
        rows(pager, 0);

        clickTile(home, 0, 0);
        Intent detail = nextStarted(home);
        assertEquals("OPEN_DETAIL", detail.getAction());
        assertEquals("SER001", detail.getStringExtra("code"));
        assertEquals("一年级数学上册", detail.getStringExtra("name"));
        assertEquals("NAV", detail.getStringExtra("lastPage"));

        clickTile(home, 0, 1);
        Intent h5 = nextStarted(home);
        assertEquals("OPEN_H5", h5.getAction());
        assertEquals(server.baseUrl() + "h5/vip-activity", h5.getStringExtra("code"));

        // A tile on row 4. While logged out it leads to login and records "HED" in
        // AppConstant.orderWay. After logIn, the same tile opens the VIP screen with isFromInto
        // "2".
        clickTile(home, 4, 0);
        Intent order = nextStarted(home);
        assertEquals("OPEN_LOGIN", order.getAction());
        assertEquals("HED", AppConstant.orderWay);
        logIn("13800000001", "小明");
        clickTile(home, 4, 0);
        Intent vip = nextStarted(home);
        assertEquals("OPEN_DREDGE_VIP", vip.getAction());
        assertEquals("2", vip.getStringExtra("isFromInto"));

        clickTile(home, 4, 1);
        Intent live = nextStarted(home);
        assertEquals("OPEN_LIVE_PLAYER", live.getAction());
        // Resolving the intent through the package manager checks that the live-player action maps
        // to CarouselActivity.
        assertEquals(CarouselActivity.class.getName(), app.getPackageManager().resolveActivity(live, 0).activityInfo.name);
        assertEquals("CAROUSEL_MATH", live.getStringExtra("code"));
        assertEquals("数学轮播", live.getStringExtra("name"));
        clickTile(home, 4, 2);
        Intent tv = nextStarted(home);
        assertEquals("OPEN_TV_PLAYER", tv.getAction());
        assertEquals("CAROUSEL_ENG", tv.getStringExtra("code"));

        // OPEN_PROGRAM_LIST: the course tab opens on that (level-2) category.
        clickTile(home, 2, 2);
        // This tile starts no activity; it switches the home screen to the course fragment, which
        // is tab 1 of tab_layout.
        waitUntil(() -> visibleTab(home) instanceof HomeCourseFragment);
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        assertTrue(tabs.getTabAt(1).isSelected());
        TextView title = visibleTab(home).getView().findViewById(R.id.tv_course_title);
        waitUntil(() -> "初中数学".equals(title.getText().toString()));
        ViewPager coursePager = home.findViewById(R.id.viewpager_course);
        // Two pages, one for each child category of the chosen category, named by the tab labels
        // checked below.
        waitUntil(() -> coursePager.getAdapter() != null && coursePager.getAdapter().getCount() == 2);
        TabLayout courseTabs = home.findViewById(R.id.nav_tabLayout_course);
        assertEquals("七年级", ((TextView) courseTabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("八年级", ((TextView) courseTabs.getTabAt(1).getCustomView()).getText().toString());
    }

    @Test
    public void headerOpensSearchAndLoginOrProfile() {
        HomeActivity home = openHome();
        click(home.findViewById(R.id.iv_search));
        Intent search = nextStarted(home);
        assertEquals("OPEN_SEARCH", search.getAction());
        assertEquals("NAV", search.getStringExtra("lastPage"));

        click(home.findViewById(R.id.btn_head_img));
        Intent login = nextStarted(home);
        assertEquals("OPEN_LOGIN", login.getAction());
        // The default passed is true, so false proves the screen sets the extra to false
        // explicitly.
        assertFalse(login.getBooleanExtra("isFromGuide", true));

        logIn("13800000002", "小红");
        click(home.findViewById(R.id.btn_head_img));
        // With a token set by logIn, the same header button opens the student data screen instead
        // of login.
        assertEquals("OPEN_STUDENT_DATA", nextStarted(home).getAction());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        HomeActivity home = openHome();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        sleepReal(2100); // the screen times the presses with System.currentTimeMillis()
        // Clears the recorded toast, so the next assertion can only pass on a toast from the
        // second press.
        ShadowToast.reset();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // About 1 s after the second press, inside the two-second window: 2100 ms made the second
        // press count as a first press again, and this one finishes the activity.
        sleepReal(1000);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    /**
     * Uses a real Thread.sleep because the screen reads System.currentTimeMillis. The
     * SystemClock.sleep in click moves Robolectric's clock, not that one.
     */
    private static void sleepReal(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of swallowing it.
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void classUpNoticeShowsOnceWhenTheMessageServiceSetTheFlag() {
        openHome();
        // With no flag stored, the first open shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // Stores "0" in shared preferences, as the test name says the message service does; the
        // next open shows the notice and rewrites the flag to "1".
        YkSPUtil.put(app, "isShowClassNotify", "0");
        openHome();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("1", YkSPUtil.getString(app, "isShowClassNotify"));
        click(notice.findViewById(R.id.btn_enter));
        assertFalse(notice.isShowing());

        // Forgets the recorded dialog, so the null check covers only the third open, which must
        // not show the notice again.
        ShadowDialog.reset();
        openHome();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
