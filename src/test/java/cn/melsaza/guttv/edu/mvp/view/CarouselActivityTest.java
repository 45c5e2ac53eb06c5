/*
 * Plays the carousel screen against scheduled media. Each test sets the server clock through
 * AppConstant.serverTimeCarousel to a known offset into a channel's loop, opens CarouselActivity
 * from a home-tile intent, and checks which programme loads (by its media duration) and where
 * playback starts. One test installs a TestScheduler as the Rx computation scheduler, so the
 * programme switch and the full-screen hide timers fire only when the test moves it; @After resets
 * the plugins so no later test inherits that clock. Others cover choosing groups and channels,
 * pausing under the detail screen, network failure and casting.
 */
package cn.melsaza.guttv.edu.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.CarouselProgramAdapter;
import cn.melsaza.guttv.edu.constant.AppConstant;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

public class CarouselActivityTest extends DetailTestBase {
    private ActivityController<CarouselActivity> controller;

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /** Wi-Fi; each scheduled episode is media as long as its slot. */
    private void setUpCarousel() {
        setUpApp();
        // Durations are in seconds, and ShadowMediaPlayer reports them in milliseconds for the
        // matching URL, so SER001 episode 2 loads as 900000. The first three add up to 2700 s, the
        // loop length passed as 2700_000.
        String[][] media = {{"SER001", "1", "600"}, {"SER001", "2", "900"}, {"SER002", "1", "1200"},
                {"SER005", "1", "600"}, {"SER005", "2", "600"}, {"SER005", "3", "600"},
                {"SER013", "1", "1200"}, {"SER014", "1", "1200"}};
        for (String[] m : media) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(movie(m[0], Integer.parseInt(m[1]))),
                    new ShadowMediaPlayer.MediaInfo(Integer.parseInt(m[2]) * 1000, 0));
        }
    }

    /** A start of the channel's loop (of the given length) this afternoon, as the catalogue anchors it. */
    private static long loopStart(long loopMs) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        long anchor = f.parse("2024-01-01").getTime();
        long day = f.parse(f.format(new java.util.Date())).getTime();
        // Rounds today's local midnight down to a whole number of loops from the fixed anchor,
        // then adds 20 loops, which gives a loop boundary later today. With loopMs 2700_000 the 20
        // loops are 54,000,000 ms, fifteen hours past that rounded-down start.
        return anchor + Math.floorDiv(day - anchor, loopMs) * loopMs + 20 * loopMs;
    }

    /** The intent doAction builds for a home tile: its openUrl as code. */
    private CarouselActivity open(String action, String code) {
        Intent intent = new Intent(action).setPackage(app.getPackageName()).putExtra("code", code)
                .putExtra("name", "数学轮播").putExtra("picUrl", "").putExtra("lastPage", "NAV");
        // Checks that the action resolves to CarouselActivity, as the home tile's implicit intent
        // would, before building it.
        assertEquals(CarouselActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        controller = Robolectric.buildActivity(CarouselActivity.class, intent).setup();
        CarouselActivity a = controller.get();
        createSurface(a.findViewById(R.id.surface_carousel));
        return a;
    }

    private static void waitPlaying(CarouselActivity a, long durationMs) {
        // The duration tells which programme the player holds, since each scheduled media has its
        // own length.
        waitUntil(() -> a.player != null && a.player.isPlaying() && a.player.getDuration() == durationMs);
    }

    /** The name on the row marked as playing (blue, with the playing icon). */
    private static String marked(CarouselActivity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView_program);
        // The adapter's selected position is the row treated as playing; both its icon and its
        // text colour must show that.
        View row = item(a, rv, ((CarouselProgramAdapter) rv.getAdapter()).getCurrentSelectedPosition());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_state).getVisibility());
        assertEquals(a.getColor(R.color.color42), ((TextView) row.findViewById(R.id.item_program_name)).getCurrentTextColor());
        return text(row, R.id.item_program_name);
    }

    /** The presenter's timers subscribe on an io thread: let them register, then move the clock. */
    private static void tick(TestScheduler clock, long seconds) throws InterruptedException {
        // The timers subscribe on an io thread; without the real-time pause the clock could move
        // before they register, and they would not fire.
        Thread.sleep(300);
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
    }

    private static List<String> names(CarouselActivity a, RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(text(item(a, rv, i), R.id.nav_item_name));
        }
        return out;
    }

    private static int visibility(CarouselActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void aHomeTileOpensTheCarouselOnTheProgrammeTheServerClockGives() throws Exception {
        setUpCarousel();
        // 600 s plus 300 s into the 2700 s loop is past the 600 s first programme and 300 s into
        // the 900 s second, so playback must start between 300000 and 400000 ms.
        AppConstant.serverTimeCarousel = loopStart(2700_000) + 600_000 + 300_000;
        CarouselActivity a = open("OPEN_LIVE_PLAYER", "CAROUSEL_MATH");
        waitPlaying(a, 900_000);
        long pos = a.player.getCurrentPosition();
        assertTrue("offset " + pos, pos >= 300_000 && pos < 400_000);
        RecyclerView groups = a.findViewById(R.id.recyclerView_group);
        RecyclerView channels = a.findViewById(R.id.recyclerView_channel);
        assertEquals(List.of("小学数学", "初中数学"), names(a, groups));
        assertEquals(List.of("一年级数学", "口算练习"), names(a, channels));
        assertEquals("第2节 一年级数学上册", marked(a));
        assertEquals("第2节 一年级数学上册", text(a, R.id.tv_top_title));
        assertEquals(View.GONE, visibility(a, R.id.tv_controller_no_data));
    }

    @Test
    public void choosingAGroupAndAChannelPlaysItsCurrentProgrammeOrShowsNoData() throws Exception {
        setUpCarousel();
        // 1260 s past a 1800 s boundary; the second channel then plays its 600 s programme that is
        // marked as the third lesson.
        AppConstant.serverTimeCarousel = loopStart(1800_000) + 1200_000 + 60_000;
        CarouselActivity a = open("OPEN_TV_PLAYER", "CAROUSEL_MATH");
        RecyclerView groups = a.findViewById(R.id.recyclerView_group);
        RecyclerView channels = a.findViewById(R.id.recyclerView_channel);
        waitPlaying(a, 1200_000);
        click(item(a, channels, 1));
        waitPlaying(a, 600_000);
        assertEquals("第3节 口算天天练", marked(a));

        click(item(a, groups, 1));
        // The second group's first channel has no programmes: the no-data view shows, the
        // programme list is empty and no player exists.
        waitUntil(() -> visibility(a, R.id.tv_controller_no_data) == View.VISIBLE);
        assertEquals(List.of("新开频道", "代数几何"), names(a, channels));
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.recyclerView_program)).getAdapter().getItemCount());
        assertNull(a.player);

        // 1260 s into a 2400 s loop of two 1200 s programmes lands in the second, so the row
        // before it is the SER013 programme, which opens its course detail instead of playing.
        AppConstant.serverTimeCarousel = loopStart(2400_000) + 1200_000 + 60_000;
        click(item(a, channels, 1));
        waitPlaying(a, 1200_000);
        assertEquals(View.GONE, visibility(a, R.id.tv_controller_no_data));
        assertEquals("第1节 七年级几何", marked(a));

        RecyclerView programs = a.findViewById(R.id.recyclerView_program);
        int now = ((CarouselProgramAdapter) programs.getAdapter()).getCurrentSelectedPosition();
        click(item(a, programs, now - 1));
        Intent detail = nextStarted(a);
        assertEquals("OPEN_DETAIL", detail.getAction());
        assertEquals("SER013", detail.getStringExtra("code"));

        // Under the detail screen the carousel is silent; back on top it plays on live.
        controller.pause();
        assertFalse(a.player.isPlaying());
        AppConstant.serverTimeCarousel += 120_000;
        // Two minutes pass while paused; the resumed player starts from live time, 60 s plus 120
        // s, hence at least 180000 ms.
        controller.resume();
        waitPlaying(a, 1200_000);
        assertTrue(a.player.getCurrentPosition() >= 180_000);
    }

    @Test
    public void theNextProgrammeFollowsOnTimeAndTheFullScreenListsHideUntilAKey() throws Exception {
        setUpCarousel();
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        long loop = loopStart(2700_000);
        // Ten seconds before the 1500 s boundary between the second and third programmes; moving
        // the server time 20 s on and ticking the timer switches to the 1200 s programme at least
        // 10 s in.
        AppConstant.serverTimeCarousel = loop + 1490_000;
        CarouselActivity a = open("OPEN_LIVE_PLAYER", "CAROUSEL_MATH");
        waitPlaying(a, 900_000);
        AppConstant.serverTimeCarousel = loop + 1510_000;
        tick(clock, 4);
        waitPlaying(a, 1200_000);
        assertTrue(a.player.getCurrentPosition() >= 10_000);
        assertEquals("第1节 一年级数学下册", marked(a));

        click(a.findViewById(R.id.btn_ver_full));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // -1 is MATCH_PARENT: the player fills the landscape screen.
        assertEquals(-1, a.findViewById(R.id.container_player).getLayoutParams().height);
        assertEquals(View.VISIBLE, visibility(a, R.id.scroll_lists));
        // The lists stay through 9 s and hide once the 10th second passes; the hint hides 2 s
        // after that, and a menu key brings the lists back.
        tick(clock, 9);
        waitUntil(() -> true);
        assertEquals(View.VISIBLE, visibility(a, R.id.scroll_lists));
        tick(clock, 1);
        waitUntil(() -> visibility(a, R.id.scroll_lists) == View.GONE);
        assertEquals(View.VISIBLE, visibility(a, R.id.tv_hint));
        tick(clock, 2);
        waitUntil(() -> visibility(a, R.id.tv_hint) == View.GONE);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, visibility(a, R.id.scroll_lists));

        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        // Back in portrait, 10 more seconds leave the lists showing, so the hide seen in full
        // screen does not happen here.
        tick(clock, 10);
        waitUntil(() -> a.findViewById(R.id.container_player).getLayoutParams().height > 0);
        assertEquals(View.VISIBLE, visibility(a, R.id.scroll_lists));
        click(a.findViewById(R.id.btn_ver_back));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aNetworkFailureShowsNoNetUntilRefreshed() throws Exception {
        setUpCarousel();
        AppConstant.serverTimeCarousel = loopStart(2700_000) + 60_000;
        // An address where requests fail, so the first load shows the no-net view with no player;
        // restoring the stub server and refreshing plays the first 600 s programme 60 s in.
        AppConstant.WMS_BASE_URL = "http://127.0.0.1:1/";
        CarouselActivity a = open("OPEN_LIVE_PLAYER", "CAROUSEL_MATH");
        waitUntil(() -> visibility(a, R.id.ll_controller_no_net_word) == View.VISIBLE);
        assertNull(a.player);
        AppConstant.WMS_BASE_URL = server.baseUrl();
        click(a.findViewById(R.id.btn_refresh));
        waitPlaying(a, 600_000);
        assertEquals(View.GONE, visibility(a, R.id.ll_controller_no_net_word));
        assertEquals("第1节 一年级数学上册", marked(a));
    }

    @Test
    public void castingPlaysTheCurrentProgrammeOnTheReceiverAndExitsBackToLocalPlay() throws Exception {
        setUpCarousel();
        AppConstant.serverTimeCarousel = loopStart(2700_000) + 60_000;
        CarouselActivity a = open("OPEN_LIVE_PLAYER", "CAROUSEL_MATH");
        waitPlaying(a, 600_000);
        View castButton = a.findViewById(R.id.btn_ver_throw_screen);
        assertEquals(View.VISIBLE, castButton.getVisibility());
        click(castButton);
        assertEquals(View.VISIBLE, visibility(a, R.id.container_device));
        assertEquals("HomeWiFi", text(a, R.id.net_title));
        RecyclerView devices = a.findViewById(R.id.recyclerView_device);
        // Exactly one receiver is listed; choosing it hides the device list, drops the local
        // player and shows the casting panel with the receiver's name.
        waitUntil(() -> devices.getAdapter().getItemCount() == 1);
        click(item(a, devices, 0));
        assertEquals(View.GONE, visibility(a, R.id.container_device));
        waitUntil(() -> "投屏中".equals(text(a, R.id.tv_device_state)));
        assertEquals("客厅的电视", text(a, R.id.tv_device_name));
        assertEquals(View.VISIBLE, visibility(a, R.id.container_throw));
        assertNull(a.player);

        click(a.findViewById(R.id.btn_exit_throw));
        // Leaving the cast resumes local play at live time, not from zero, hence a position of at
        // least 60000 ms.
        waitPlaying(a, 600_000);
        assertEquals(View.GONE, visibility(a, R.id.container_throw));
        assertTrue(a.player.getCurrentPosition() >= 60_000);
    }
}
