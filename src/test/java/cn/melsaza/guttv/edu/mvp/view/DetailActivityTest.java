/*
 * Drives the course detail screen end to end under Robolectric against the server of the base
 * class. Each test seeds server state (a favourite, a paid order, a play record), opens the
 * activity through open, then checks labels, episode strips, popups and the video view. setUpApp
 * and any logIn must come before open, because the checks depend on the AppConstant values and
 * server data in place when the activity is set up. Time on the player moves only through play,
 * which idles the main looper, so episode ends and auto-advance are driven from the test.
 */
package cn.melsaza.guttv.edu.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.widget.media.GuttvVideoView;
import stubserver.State;

public class DetailActivityTest extends DetailTestBase {

    /**
     * Builds and sets up the activity, fires the surface callbacks by hand on the video view's
     * first child, which Robolectric would not do, then waits until the scroll container is
     * visible before returning it.
     */
    private DetailActivity open(String code, String name) {
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class, openDetail(code, name)).setup().get();
        createSurface((SurfaceView) ((GuttvVideoView) a.findViewById(R.id.videoView)).getChildAt(0));
        waitUntil(() -> a.findViewById(R.id.container_scrollView).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void openingACourseShowsItsDetailAndPlaysTheFreeEpisodeThenStopsAtThePaidOne() {
        setUpApp();
        State.Member m = logIn();
        // The favourite for SER001 is stored before the screen opens, so the collect controls
        // should come up selected.
        State.Favourite f = new State.Favourite();
        f.productCode = "SER001";
        server.state().addFavourite(m.memberCode, f);

        DetailActivity a = open("SER001", "一年级数学上册");
        assertEquals("一年级数学上册", text(a, R.id.tv_movie_name));
        assertEquals("任课老师 :  王老师", text(a, R.id.tv_teacher_name));
        // Awaited rather than asserted at once, since the label is not guaranteed to be set when
        // the scroll container turns visible.
        waitUntil(() -> "已收藏".equals(text(a, R.id.btn_tv_collect)));
        assertTrue(a.findViewById(R.id.btn_iv_collect).isSelected());
        assertEquals("立即订购", text(a, R.id.btn_tv_order));
        assertTrue(a.findViewById(R.id.btn_tv_order).isEnabled());

        RecyclerView strip = a.findViewById(R.id.recyclerView_selection);
        // Three items, matching the three media entries setUpApp registers per series; episode 1
        // carries no VIP badge and episode 2 does.
        assertEquals(3, strip.getAdapter().getItemCount());
        View first = item(a, strip, 0);
        assertEquals("第1节 一年级数学上册", text(first, R.id.tv_name));
        assertTrue(first.findViewById(R.id.tv_name).isSelected());
        assertEquals(View.GONE, first.findViewById(R.id.iv_vip).getVisibility());
        assertEquals(View.VISIBLE, item(a, strip, 1).findViewById(R.id.iv_vip).getVisibility());

        RecyclerView recommend = a.findViewById(R.id.recyclerView_recommend);
        waitUntil(() -> recommend.getAdapter() != null);
        assertEquals("一年级数学下册", text(item(a, recommend, 0), R.id.tv_movie_name));

        // The details link opens a popup with the teacher line and a description starting with the
        // course title in book-title marks; its close button dismisses it.
        click(a.findViewById(R.id.tv_details));
        PopupWindow des = shadowOf(app).getLatestPopupWindow();
        assertTrue(des.isShowing());
        assertEquals("任课老师 :  王老师", text(des.getContentView(), R.id.tv_des_teacher_name));
        assertTrue(text(des.getContentView(), R.id.tv_des_details).startsWith("《一年级数学上册》"));
        click(des.getContentView().findViewById(R.id.btn_des_close));
        assertFalse(des.isShowing());

        GuttvVideoView video = a.findViewById(R.id.videoView);
        // The first episode starts without any click, its title reaches the landscape header and
        // the cover is hidden.
        waitUntil(video::isPlaying);
        assertEquals("第1节 一年级数学上册", text(video, R.id.tv_hor_title));
        assertEquals(View.GONE, video.findViewById(R.id.iv_cover).getVisibility());

        // Idling EPISODE_MS + 100, that is 30100 ms, runs the 30000 ms episode past its end. The
        // player then moves to episode 2, which is paid, so for a member without an order the
        // error panel shows with the order message, playback stops and the strip selection still
        // follows to index 1.
        play(EPISODE_MS + 100);
        assertEquals("该节目为付费节目～ 请先订购后观看", text(video, R.id.tv_error_msg));
        assertEquals(View.VISIBLE, video.findViewById(R.id.container_error).getVisibility());
        assertFalse(video.isPlaying());
        assertTrue(item(a, strip, 1).findViewById(R.id.tv_name).isSelected());
    }

    @Test
    public void aBuyerResumesFromHistoryChoosesEpisodesEverywhereAndLeavingSavesHistory() {
        setUpApp();
        State.Member m = logIn();
        // A paid order plus a play record at episode 2, 5000 ms in, makes the screen resume there
        // instead of at episode 1.
        server.state().recordPaidOrder(m.memberCode, "SER001");
        State.PlayRecord r = new State.PlayRecord();
        r.seriesCode = "SER001";
        r.programCode = "SER001_P02";
        r.playPoint = "5000";
        server.state().savePlayRecord(m.memberCode, r);

        DetailActivity a = open("SER001", "一年级数学上册");
        assertEquals("已订购", text(a, R.id.btn_tv_order));
        assertFalse(a.findViewById(R.id.btn_tv_order).isEnabled());
        GuttvVideoView video = a.findViewById(R.id.videoView);
        waitUntil(video::isPlaying);
        assertEquals("第2节 一年级数学上册", text(video, R.id.tv_hor_title));
        // At least 5000, not equal, because playback may have moved on after the seek.
        assertTrue(video.getCurrentPosition() >= 5000);

        // A full EPISODE_MS plays episode 2 out; with the order in place the player advances to
        // episode 3 instead of stopping.
        play(EPISODE_MS);
        waitUntil(video::isPlaying);
        assertEquals("第3节 一年级数学上册", text(video, R.id.tv_hor_title));

        RecyclerView strip = a.findViewById(R.id.recyclerView_selection);
        // Episodes can be picked from three places: the inline strip (index 0, episode 1), the
        // all-episodes popup (index 1, episode 2) and the landscape selection popup (index 2,
        // episode 3). Each popup closes on the pick, and the inline strip selection follows.
        click(item(a, strip, 0));
        waitUntil(video::isPlaying);
        assertEquals("第1节 一年级数学上册", text(video, R.id.tv_hor_title));

        click(a.findViewById(R.id.tv_all));
        PopupWindow ver = shadowOf(app).getLatestPopupWindow();
        assertTrue(ver.isShowing());
        click(item(a, ver.getContentView().findViewById(R.id.recyclerView_selection), 1));
        assertFalse(ver.isShowing());
        waitUntil(video::isPlaying);
        assertEquals("第2节 一年级数学上册", text(video, R.id.tv_hor_title));

        click(video.findViewById(R.id.btn_hor_selection));
        PopupWindow hor = shadowOf(app).getLatestPopupWindow();
        assertTrue(hor.isShowing());
        click(item(a, hor.getContentView().findViewById(R.id.recyclerView_selection), 2));
        assertFalse(hor.isShowing());
        waitUntil(video::isPlaying);
        assertEquals("第3节 一年级数学上册", text(video, R.id.tv_hor_title));
        assertTrue(item(a, strip, 2).findViewById(R.id.tv_name).isSelected());

        play(3000);
        // Back, 3000 ms into episode 3, saves history. The record is awaited on the server by its
        // program code; coursePoint 2 is the index of episode 3 and volumnCount holds the episode
        // count.
        a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        waitUntil(() -> "SER001_P03".equals(server.state().playRecord(m.memberCode, "SER001").programCode));
        State.PlayRecord saved = server.state().playRecord(m.memberCode, "SER001");
        assertEquals(2, saved.coursePoint);
        assertTrue(Integer.parseInt(saved.playPoint) >= 3000);
        assertEquals("3", saved.volumnCount);
    }

    @Test
    public void collectingNeedsALoginThenAddsAndRemovesTheFavourite() {
        setUpApp();
        // A guest, since setUpApp leaves the token empty, gets the login toast instead of a
        // collect request.
        DetailActivity guest = open("SER006", "拼音入门");
        click(guest.findViewById(R.id.btn_tv_collect));
        assertEquals("请先登录哦～", toast());

        State.Member m = logIn();
        // A fresh screen is opened after logIn so that it is set up as the member.
        DetailActivity a = open("SER006", "拼音入门");
        waitUntil(() -> a.findViewById(R.id.btn_tv_collect).isEnabled());
        assertEquals("收藏", text(a, R.id.btn_tv_collect));
        click(a.findViewById(R.id.btn_tv_collect));
        waitUntil(() -> "已收藏".equals(text(a, R.id.btn_tv_collect)));
        assertEquals("拼音入门", server.state().favourites(m.memberCode).get(0).productName);
        GuttvVideoView video = a.findViewById(R.id.videoView);
        assertTrue(video.findViewById(R.id.btn_hor_collect).isSelected());

        // Removing through the landscape button also resets the portrait button and empties the
        // server list, so both controls show one favourite state.
        click(video.findViewById(R.id.btn_hor_collect));
        waitUntil(() -> "收藏".equals(text(a, R.id.btn_tv_collect)));
        assertTrue(server.state().favourites(m.memberCode).isEmpty());
        assertFalse(a.findViewById(R.id.btn_iv_collect).isSelected());
    }
}
