/*
 * Exercises the search screen against the stub server: hot recommendations, the suggestion list
 * while typing, paged results through SmartRefreshLayout's load-more, the no-result view, opening
 * a detail, and the saved history. Helpers open the screen and wait until its scroll list has
 * bound its history and hot rows. They can type without submitting, or type, wait past 700 ms and
 * press ENTER. History is checked as the chips on screen and as the list stored under
 * "SEARCH_HISTORY", read through SPUtil and YkSPUtil, across reopened activities.
 */
package cn.melsaza.guttv.edu.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.melsaza.guttv.edu.AppTestBase;
import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.utils.SPUtil;
import cn.melsaza.guttv.edu.utils.YkSPUtil;

public class SearchActivityTest extends AppTestBase {

    /**
     * These are static values, so they are set before each test to give every opened activity the
     * same catalogue codes and network state.
     */
    @Before
    public void setUpConstants() {
        AppConstant.comboCode = "COMBO_EDU";
        AppConstant.serviceGroupCode = "SG_EDU";
        AppConstant.netState = 2;
    }

    private SearchActivity open() {
        // The screen is opened by its action, limited to the app's package, so the manifest's
        // intent filter is what resolves it.
        Intent intent = new Intent("OPEN_SEARCH").setPackage(app.getPackageName()).putExtra("lastPage", "NAV");
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView scroll = a.findViewById(R.id.rv_scroll);
        // Row 1 being bound means both scroll rows, history at 0 and hot list at 1, are ready for
        // the tests.
        waitUntil(() -> scroll.getVisibility() == View.VISIBLE && scroll.findViewHolderForAdapterPosition(1) != null);
        return a;
    }

    private static RecyclerView list(SearchActivity a, int row, int id) {
        RecyclerView scroll = a.findViewById(R.id.rv_scroll);
        // Looks up a list inside one scroll row: row 0 holds rv_history and row 1 holds
        // rv_recommend in the tests below.
        return scroll.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    private static void type(SearchActivity a, String text) {
        ((EditText) a.findViewById(R.id.et_search)).setText(text);
    }

    /** Types the text, lets its suggestions arrive as they would while typing, then presses ENTER. */
    private static void enter(SearchActivity a, String text) {
        EditText et = a.findViewById(R.id.et_search);
        et.setText(text);
        long typed = System.currentTimeMillis();
        // Measured in wall-clock time because the suggestion request runs outside the test's
        // control.
        waitUntil(() -> System.currentTimeMillis() - typed > 700);
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static int results(SearchActivity a) {
        RecyclerView rv = a.findViewById(R.id.rv_result);
        // -1 tells "no adapter yet" apart from an empty list. One item is subtracted, so an
        // adapter count of 21 reads as 20 results.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount() - 1;
    }

    private static void click(RecyclerView rv, int position) {
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        // The 600 ms pause before the click follows the same pattern as the clicks in the other
        // screen tests.
        SystemClock.sleep(600);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Reads only the children that are laid out, so the result is what is on screen, in display
     * order.
     */
    private static List<String> chips(RecyclerView history) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < history.getChildCount(); i++) {
            out.add(((TextView) history.getChildAt(i).findViewById(R.id.tv_history)).getText().toString());
        }
        return out;
    }

    @Test
    public void hotSuggestionsPagedResultsNoResultAndDetail() {
        SearchActivity a = open();
        RecyclerView hot = list(a, 1, R.id.rv_recommend);
        // Seven hot courses are listed; the first opens the detail of SER005.
        assertEquals(7, hot.getAdapter().getItemCount());
        click(hot, 0);
        Intent detail = nextStarted(a);
        assertEquals("OPEN_DETAIL", detail.getAction());
        assertEquals("SER005", detail.getStringExtra("code"));

        RecyclerView tips = a.findViewById(R.id.rv_vague_matching);
        type(a, "数学");
        waitUntil(() -> tips.getVisibility() == View.VISIBLE && tips.getAdapter() != null);
        // "数学" yields five suggestions. "xyz" yields none: the list hides and the no-data view
        // stays hidden, because typing is not a search.
        assertEquals(5, tips.getAdapter().getItemCount());
        type(a, "xyz");
        waitUntil(() -> tips.getVisibility() == View.GONE);
        assertFalse(a.findViewById(R.id.ll_no_data).isShown());

        // 22 courses are taught by a "老师": 20, then 2, then the end.
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        enter(a, "老师");
        waitUntil(() -> results(a) == 20 && refresh.getVisibility() == View.VISIBLE);
        // A true return starts a load. After the 2-course page the next attempt finds nothing,
        // autoLoadMore turns false and the total stays 22.
        assertTrue(refresh.autoLoadMore());
        waitUntil(() -> results(a) == 22);
        assertTrue(refresh.autoLoadMore());
        SystemClock.sleep(300);
        waitUntil(() -> !refresh.autoLoadMore());
        assertEquals(22, results(a));

        // A new keyword pages again after the previous one reached its end.
        enter(a, "老");
        waitUntil(() -> results(a) == 20);
        assertTrue(refresh.autoLoadMore());
        waitUntil(() -> results(a) == 22);
        // Result row 1 opens SER001 and tags the detail with lastPage "SEA".
        click(a.findViewById(R.id.rv_result), 1);
        detail = nextStarted(a);
        assertEquals("OPEN_DETAIL", detail.getAction());
        assertEquals("SER001", detail.getStringExtra("code"));
        assertEquals("SEA", detail.getStringExtra("lastPage"));

        // A keyword with no match shows the no-data view with the base_no_search text and hides
        // the refresh layout.
        enter(a, "没有这门课");
        waitUntil(() -> a.findViewById(R.id.ll_no_data).isShown());
        assertEquals(a.getString(R.string.base_no_search),
                ((TextView) a.findViewById(R.id.tv_no_data)).getText().toString());
        assertEquals(View.GONE, refresh.getVisibility());
    }

    @Test
    public void historyIsKeptNewestFirstWithoutRepeatsAndCleared() {
        SearchActivity a = open();
        // With nothing stored yet the history row is hidden.
        assertEquals(View.GONE, list(a, 0, R.id.rv_history).getVisibility());
        enter(a, "数学");
        waitUntil(() -> results(a) == 5);
        enter(a, "老师");
        waitUntil(() -> results(a) == 20);
        // Repeating "数学" must not add a second copy; it moves to the front instead.
        enter(a, "数学");
        waitUntil(() -> results(a) == 5);
        RecyclerView tips = a.findViewById(R.id.rv_vague_matching);
        type(a, "钢琴");
        waitUntil(() -> tips.getVisibility() == View.VISIBLE && tips.findViewHolderForAdapterPosition(0) != null
                && "钢琴启蒙".equals(((TextView) tips.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_vague_matching)).getText().toString()));
        // Picking a suggestion runs a search for the suggestion's text, so "钢琴启蒙" rather than the
        // typed "钢琴" goes into history.
        click(tips, 0);
        waitUntil(() -> results(a) == 1);
        a.finish();

        SearchActivity again = open();
        RecyclerView history = list(again, 0, R.id.rv_history);
        waitUntil(() -> history.getChildCount() == 3);
        assertEquals(Arrays.asList("钢琴启蒙", "老师", "数学"), chips(history));
        // The stored list must match the chips exactly: same entries, same order.
        assertEquals(chips(history), SPUtil.getSearchHistoryList(app, "SEARCH_HISTORY"));
        // A history click searches again without rewriting the history.
        click(history, 1);
        waitUntil(() -> results(again) == 20);
        assertEquals("老师", ((EditText) again.findViewById(R.id.et_search)).getText().toString());
        assertEquals(Arrays.asList("钢琴启蒙", "老师", "数学"), YkSPUtil.getList(app, "SEARCH_HISTORY"));

        // More keywords than three rows hold: the history keeps exactly the newest ones shown.
        for (int i = 0; i < 21; i++) {
            // 21 long keywords are more than the rows fit. After reopening, fewer than 21 chips
            // show, the newest is first, and the stored list equals the shown one.
            again.putHisStrToSP("关键词很长很长的第" + i + "个");
        }
        again.finish();
        SearchActivity third = open();
        RecyclerView full = list(third, 0, R.id.rv_history);
        waitUntil(() -> full.getChildCount() > 0);
        List<String> shown = chips(full);
        assertTrue(shown.size() < 21);
        assertEquals("关键词很长很长的第20个", shown.get(0));
        assertEquals(shown, YkSPUtil.getList(app, "SEARCH_HISTORY"));

        SystemClock.sleep(600);
        // Clearing hides the history row, empties the stored list and keeps it hidden on a fresh
        // screen.
        third.findViewById(R.id.iv_clear_history).performClick();
        RecyclerView scroll = third.findViewById(R.id.rv_scroll);
        waitUntil(() -> scroll.findViewHolderForAdapterPosition(0) != null
                && list(third, 0, R.id.rv_history).getVisibility() == View.GONE);
        assertTrue(YkSPUtil.getList(app, "SEARCH_HISTORY").isEmpty());
        third.finish();
        assertEquals(View.GONE, list(open(), 0, R.id.rv_history).getVisibility());
    }
}
