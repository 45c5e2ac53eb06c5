/*
 * Robolectric tests of the course, study and my tabs of the home screen, reached through
 * selectTab. The course test adds courses to the server catalogue before the screen opens, then
 * follows paging by load-more and the two-level category selector. The study test saves play
 * records on the server with update times measured from a fixed AppConstant.serverTime. It checks
 * how they group by age and which rows the delete button removes. The my-tab test checks what
 * changes once a member is signed in and the VIP icon follows the order's paid state. It then
 * checks the intent each entry starts.
 */
package cn.melsaza.guttv.edu.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.MainPagerListAdapter;
import cn.melsaza.guttv.edu.constant.AppConstant;
import stubserver.State;

public class HomeTabsTest extends HomeTestSupport {

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the course pager's fragment for that page has created its view, then returns it.
     */
    private static View coursePage(HomeActivity home, int page) {
        ViewPager pager = home.findViewById(R.id.viewpager_course);
        waitUntil(() -> ((MainPagerListAdapter) pager.getAdapter()).getItem(page).getView() != null);
        return ((MainPagerListAdapter) pager.getAdapter()).getItem(page).getView();
    }

    @Test
    public void courseTabPicksCategoriesAndPagesTheirCourses() throws Exception {
        for (int i = 1; i <= 23; i++) { // 25 courses in 一年级: pages of 20 and 5
            JsonObject c = new JsonObject();
            c.addProperty("seriesCode", "SERX" + i);
            c.addProperty("name", "一年级练习" + i);
            // Each added course has the same category code, so all of them land in the first
            // page's list.
            c.addProperty("categoryCode", "CAT_PRIMARY_MATH_G1");
            // Added before openHome, so the very first catalogue request already sees them.
            server.catalogue().getAsJsonArray("courses").add(c);
        }
        HomeActivity home = openHome();
        selectTab(home, 1);
        View course = visibleTab(home).getView();
        ViewPager pager = home.findViewById(R.id.viewpager_course);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("小学数学", text(course, R.id.tv_course_title));

        View first = coursePage(home, 0);
        RecyclerView list = first.findViewById(R.id.rv_course);
        SmartRefreshLayout refresh = first.findViewById(R.id.refreshLayout);
        // The first page holds 20 courses.
        waitUntil(() -> count(list) == 20);
        assertEquals("一年级数学上册", text(itemAt(list, 0), R.id.tv_title));
        // A true result means a load was started. The second page brings the remaining five: 20 +
        // 5 = 25.
        assertTrue(refresh.autoLoadMore());
        waitUntil(() -> count(list) == 25);
        assertTrue(refresh.autoLoadMore());
        // Lets the third page's request come back empty before autoLoadMore is checked again.
        settle(1500);
        assertFalse(refresh.autoLoadMore()); // page 3 was empty: no more data
        assertEquals(25, count(list));

        // The selector: level 1 on the left, its level 2 on the right.
        click(course.findViewById(R.id.tv_course_title));
        View selector = course.findViewById(R.id.view_course_check);
        assertEquals(View.VISIBLE, selector.getVisibility());
        RecyclerView left = selector.findViewById(R.id.rv_left);
        RecyclerView right = selector.findViewById(R.id.rv_right);
        // Three level-1 categories on the left.
        assertEquals(3, count(left));
        click(itemAt(left, 1).findViewById(R.id.tv_name));
        // The right list refills for the new level-1 item. Waiting on both the count and the
        // second name avoids passing on the list that was shown before.
        waitUntil(() -> count(right) == 2 && "初中物理".equals(text(itemAt(right, 1), R.id.tv_name)));
        click(itemAt(right, 1).findViewById(R.id.tv_name));
        assertEquals(View.GONE, selector.getVisibility());
        assertEquals("初中物理", text(course, R.id.tv_course_title));
        // No level 3 under it: the category itself is the one page, without the tab strip.
        waitUntil(() -> pager.getAdapter().getCount() == 1);
        assertEquals(View.GONE, course.findViewById(R.id.nav_tabLayout_course).getVisibility());
        RecyclerView physics = coursePage(home, 0).findViewById(R.id.rv_course);
        // Three courses filed under the chosen category.
        waitUntil(() -> count(physics) == 3);
        click(itemAt(physics, 0));
        Intent detail = nextStarted(home);
        assertEquals("OPEN_DETAIL", detail.getAction());
        assertEquals("SER018", detail.getStringExtra("code"));
        assertEquals("声现象", detail.getStringExtra("name"));
        // Course cards opened from this tab carry "CAT" as lastPage, where recommend tiles carry
        // "NAV".
        assertEquals("CAT", detail.getStringExtra("lastPage"));
    }

    /**
     * Builds a play record whose series and product codes are the same. All records share the same
     * progress fields, so every card's progress text comes out the same. Only the name and update
     * time differ.
     */
    private static State.PlayRecord record(String series, String name, String time) throws Exception {
        State.PlayRecord r = new State.PlayRecord();
        r.seriesCode = series;
        r.productCode = series;
        r.seriesName = name;
        r.coursePoint = 2;
        r.volumnCount = "10";
        r.learnProgress = "0.3";
        // Parsed in the JVM's default time zone, the same way serverTime is set below, so the day
        // gaps between them come out as written.
        r.updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
        return r;
    }

    /**
     * A row with a tv_title gives that text, and any other row gives its tv_name, so group headers
     * and cards appear in one list in screen order.
     */
    private static List<String> studyRows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(rv); i++) {
            View v = itemAt(rv, i);
            out.add(v.findViewById(R.id.tv_title) != null ? text(v, R.id.tv_title) : text(v, R.id.tv_name));
        }
        return out;
    }

    /**
     * Series codes in the order the server state's history returns them.
     */
    private static List<String> seriesOnServer(State state, String member) {
        List<String> out = new ArrayList<>();
        for (State.PlayRecord r : state.playHistory(member)) {
            out.add(r.seriesCode);
        }
        return out;
    }

    @Test
    public void studyTabListsHistoryByDayAndDeletesTheSelectedRows() throws Exception {
        HomeActivity home = openHome();
        selectTab(home, 2);
        View study = visibleTab(home).getView();
        // While logged out the tab shows the login panel instead of history.
        assertEquals(View.VISIBLE, study.findViewById(R.id.rl_login).getVisibility());
        click(study.findViewById(R.id.btn_go_login));
        assertEquals("OPEN_LOGIN", nextStarted(home).getAction());

        State.Member m = logIn("13800000003", "小刚");
        // Fixes "now" for the screen's grouping. The four records below are from earlier today,
        // two days earlier, and about seven weeks earlier.
        AppConstant.serverTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-05-20 12:00").getTime();
        server.state().savePlayRecord(m.memberCode, record("SER021", "儿童简笔画", "2024-04-02 10:00"));
        server.state().savePlayRecord(m.memberCode, record("SER013", "七年级代数", "2024-05-18 10:00"));
        server.state().savePlayRecord(m.memberCode, record("SER003", "二年级数学上册", "2024-05-20 08:00"));
        server.state().savePlayRecord(m.memberCode, record("SER001", "一年级数学上册", "2024-05-20 09:00"));
        // Leaving the tab and coming back makes the history load again with the new records.
        selectTab(home, 0);
        selectTab(home, 2);
        View history = visibleTab(home).getView();
        RecyclerView rv = history.findViewById(R.id.recyclerView_history);
        // Seven rows: three group headers plus the four records, newest first within each group.
        waitUntil(() -> count(rv) == 7);
        assertEquals(List.of("今天", "一年级数学上册", "二年级数学上册", "一周内", "七年级代数", "很久前", "儿童简笔画"), studyRows(rv));
        assertEquals("已完成3/10", text(itemAt(rv, 1), R.id.tv_progress));
        // Row 4 is the only card in the second group.
        click(itemAt(rv, 4));
        Intent detail = nextStarted(home);
        assertEquals("OPEN_DETAIL", detail.getAction());
        assertEquals("SER013", detail.getStringExtra("code"));
        assertEquals("REC", detail.getStringExtra("lastPage"));

        // Select all, then unselect all: deleting now removes nothing.
        TextView editor = history.findViewById(R.id.btn_tv_editor);
        click(editor);
        assertEquals("取消", editor.getText().toString());
        assertEquals(View.VISIBLE, history.findViewById(R.id.container_bottom).getVisibility());
        click(history.findViewById(R.id.btn_all));
        // Waits on the last row, so every card has been redrawn as selected. The delete label
        // counts four records; headers are not counted.
        waitUntil(() -> itemAt(rv, 6).findViewById(R.id.btn_iv_choice).isSelected());
        assertEquals("删除(4)", text(history, R.id.tv_delete));
        assertEquals("取消全选", text(history, R.id.tv_all));
        click(history.findViewById(R.id.btn_all));
        waitUntil(() -> !itemAt(rv, 6).findViewById(R.id.btn_iv_choice).isSelected());
        assertEquals("全选", text(history, R.id.tv_all));
        // With nothing selected, delete only ends edit mode, and all four records stay on the
        // server.
        click(history.findViewById(R.id.btn_delete));
        waitUntil(() -> "编辑".equals(editor.getText().toString()));
        assertEquals(4, server.state().playHistory(m.memberCode).size());

        // Pick two cards: exactly those go.
        settle(1500);
        waitUntil(() -> count(rv) == 7);
        click(editor);
        // Rows 2 and 4 are the cards for SER003 and SER013, so the server keeps SER001 and SER021,
        // and the now-empty week group disappears from the list.
        click(itemAt(rv, 2));
        click(itemAt(rv, 4));
        assertEquals("删除(2)", text(history, R.id.tv_delete));
        click(history.findViewById(R.id.btn_delete));
        waitUntil(() -> server.state().playHistory(m.memberCode).size() == 2);
        assertEquals(List.of("SER001", "SER021"), seriesOnServer(server.state(), m.memberCode));
        waitUntil(() -> count(rv) == 4);
        assertEquals(List.of("今天", "一年级数学上册", "很久前", "儿童简笔画"), studyRows(rv));

        // Deleting again with nothing picked leaves a series watched since then.
        server.state().savePlayRecord(m.memberCode, record("SER003", "二年级数学上册", "2024-05-20 10:00"));
        settle(1500);
        click(editor);
        click(history.findViewById(R.id.btn_delete));
        waitUntil(() -> "编辑".equals(editor.getText().toString()));
        // The newly saved SER003 record survives a delete with nothing picked: 2 + 1 = 3.
        assertEquals(3, server.state().playHistory(m.memberCode).size());

        // Early in a month, the day before from the month before is still within the week.
        AppConstant.serverTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-06-01 12:00").getTime();
        // One day before the new "now", in the previous month.
        server.state().savePlayRecord(m.memberCode, record("SER013", "七年级代数", "2024-05-31 10:00"));
        selectTab(home, 0);
        selectTab(home, 2);
        RecyclerView later = visibleTab(home).getView().findViewById(R.id.recyclerView_history);
        waitUntil(() -> studyRows(later).contains("七年级代数"));
        // No record is from the new day, so no today group appears. The expected list keeps the
        // previous month's record in the week group, and the records from twelve days earlier go
        // to the last group.
        assertEquals(List.of("一周内", "七年级代数", "很久前", "二年级数学上册", "一年级数学上册", "儿童简笔画"), studyRows(later));
    }

    @Test
    public void myTabShowsTheMemberAndOpensEachEntry() {
        HomeActivity home = openHome();
        selectTab(home, 3);
        View my = visibleTab(home).getView();
        // Logged out: the login button is shown and the conversion entry is hidden.
        assertEquals(View.VISIBLE, my.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.my_course_conversion_rl).getVisibility());
        // The order entry needs a member, so it opens login, with isFromGuide explicitly false.
        click(my.findViewById(R.id.my_order_rl));
        Intent login = nextStarted(home);
        assertEquals("OPEN_LOGIN", login.getAction());
        assertFalse(login.getBooleanExtra("isFromGuide", true));
        click(my.findViewById(R.id.my_setting_rl));
        assertEquals("OPEN_SETTING", nextStarted(home).getAction());

        State.Member m = logIn("13800000004", "小明");
        // Clears the local nickname, so a name that shows up afterwards must come from the member
        // loaded from the server.
        AppConstant.hqhy_nickName = "";
        State.Order order = new State.Order();
        order.assetName = "VIP会员";
        // The order is added unpaid, so at first no VIP icon may appear.
        server.state().addOrder(m.memberCode, order);
        // Pausing and resuming the activity makes the tab load the member and order data again.
        homeController.pause().resume();
        waitUntil(() -> "小明".equals(text(my, R.id.tv_user_name)));
        assertEquals(View.VISIBLE, my.findViewById(R.id.my_my_course_rl).getVisibility());
        // Searches from frame_container, so this finds the first tv_user_name under it.
        waitUntil(() -> "小明".equals(text(home.findViewById(R.id.frame_container), R.id.tv_user_name)));
        settle(800);
        assertEquals(View.GONE, my.findViewById(R.id.iv_icon_vip).getVisibility()); // unpaid order

        server.state().markOrderPaid(order.orderCode);
        homeController.pause().resume();
        // Once the order is paid, the same refresh shows the VIP icon.
        waitUntil(() -> my.findViewById(R.id.iv_icon_vip).getVisibility() == View.VISIBLE);

        int[] ids = {R.id.user_data_rl, R.id.sign_iv, R.id.vip_center_iv, R.id.my_order_rl, R.id.my_coupon_rl,
                R.id.my_collect_rl, R.id.my_information_rl, R.id.my_course_conversion_rl, R.id.my_my_course_rl, R.id.my_setting_rl};
        String[] actions = {"OPEN_STUDENT_DATA", "OPEN_EVERYDAY_SIGN", "OPEN_MEMBER_CENTER", "OPEN_ORDER_LIST", "OPEN_COUPON",
                "OPEN_FAVOR", "OPEN_MESSAGE", "OPEN_CARD_KEY", "OPEN_MY_COURSE", "OPEN_SETTING"};
        // The two arrays pair up by index, and each click must start the matching action. Only the
        // favourites entry is also checked for lastPage "MY".
        for (int i = 0; i < ids.length; i++) {
            click(my.findViewById(ids[i]));
            Intent next = nextStarted(home);
            assertEquals(actions[i], next.getAction());
            if (ids[i] == R.id.my_collect_rl) {
                assertEquals("MY", next.getStringExtra("lastPage"));
            }
        }
    }
}
