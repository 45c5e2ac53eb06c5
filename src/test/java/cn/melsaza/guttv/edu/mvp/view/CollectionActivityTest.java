/*
 * Checks the favourites screen against 22 stored favourites: paging by 20 through
 * SmartRefreshLayout, opening a course outside edit mode, and deleting chosen rows or all of them.
 * Each result is read back from the stub server's favourites for the member.
 */
package cn.melsaza.guttv.edu.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.melsaza.guttv.edu.AppTestBase;
import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import stubserver.State;

public class CollectionActivityTest extends AppTestBase {

    private static int count(RecyclerView rv) {
        // Zero while no adapter is attached, so waits keep polling until the list is set up.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static void tap(View v) {
        // Moves the SystemClock clock 600 ms before each tap, spacing taps apart in the app's
        // time.
        SystemClock.sleep(600);
        v.performClick();
    }

    private static void tapItem(RecyclerView rv, int position) {
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        tap(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    private List<String> favourites(String member) {
        List<String> out = new ArrayList<>();
        for (State.Favourite f : server.state().favourites(member)) {
            out.add(f.productCode);
        }
        return out;
    }

    @Test
    public void favouritesPageOpenAndDeleteSelectedOrAll() {
        String member = server.state().newMember("1", "13900000001").memberCode;
        AppConstant.hqhy_token = server.state().issueToken(member);
        AppConstant.hqhy_memberCode = member;
        AppConstant.comboCode = "COMBO_EDU";
        AppConstant.netState = 2;
        AppConstant.isCurrentFavorite = 1;
        // Codes SER001 to SER022; the 2 ms pauses give each favourite a later time than the one
        // before, so newest first puts SER022 at the top.
        for (int i = 1; i <= 22; i++) {
            State.Favourite f = new State.Favourite();
            f.productCode = String.format("SER%03d", i);
            server.state().addFavourite(member, f);
            SystemClock.sleep(2);
        }

        Intent intent = new Intent("OPEN_FAVOR").setPackage(app.getPackageName()).putExtra("lastPage", "MY");
        CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_collection);
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        TextView edit = a.findViewById(R.id.tv_collection_title_right);
        TextView delete = a.findViewById(R.id.tv_collection_delete);
        waitUntil(() -> count(rv) == 20);
        // The first page holds 20 and one more load brings the last 2; a further load is still
        // accepted but finds nothing, after which autoLoadMore returns false.
        assertTrue(refresh.autoLoadMore());
        waitUntil(() -> count(rv) == 22);
        assertTrue(refresh.autoLoadMore());
        SystemClock.sleep(300);
        waitUntil(() -> !refresh.autoLoadMore());

        // Newest first; outside edit mode a course opens its detail.
        tapItem(rv, 0);
        Intent detail = nextStarted(a);
        assertEquals("OPEN_DETAIL", detail.getAction());
        assertEquals("SER022", detail.getStringExtra("code"));

        tap(edit);
        assertEquals("取消", edit.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_collection_bottom).getVisibility());
        // Delete with nothing chosen only shows a toast; the server still holds all 22.
        tap(delete);
        waitUntil(() -> "请选择删除选项".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(22, favourites(member).size());

        // Rows 0 and 2 are SER022 and SER020; the button counts the selection, and only those two
        // leave the server while SER021 stays.
        tapItem(rv, 0);
        tapItem(rv, 2);
        assertEquals("删除(2)", delete.getText().toString());
        int toasts = ShadowToast.shownToastCount();
        tap(delete);
        waitUntil(() -> favourites(member).size() == 20);
        assertFalse(favourites(member).contains("SER022"));
        assertFalse(favourites(member).contains("SER020"));
        assertTrue(favourites(member).contains("SER021"));
        waitUntil(() -> "编辑".equals(edit.getText().toString()) && count(rv) == 20);
        // After the list reloads, the extra 2.5 s checks that it does not change again and that
        // the deletion raised exactly one toast.
        SystemClock.sleep(2500);
        waitUntil(() -> count(rv) == 20);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        tap(edit);
        // Select-all marks the 20 loaded rows; deleting them empties the server, shows the no-data
        // view and hides the edit button.
        tap(a.findViewById(R.id.tv_collection_allcheck));
        waitUntil(() -> "删除(20)".equals(delete.getText().toString()));
        assertEquals("取消全选", ((TextView) a.findViewById(R.id.tv_collection_allcheck)).getText().toString());
        tap(delete);
        waitUntil(() -> favourites(member).isEmpty());
        waitUntil(() -> a.findViewById(R.id.ll_no_data).isShown());
        assertEquals(View.GONE, edit.getVisibility());
    }
}
