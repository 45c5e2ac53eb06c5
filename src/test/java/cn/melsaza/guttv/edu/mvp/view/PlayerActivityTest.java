/*
 * Drives the course player end to end under Robolectric. A real PlayerService is created and its
 * binder is registered with the shadow application, so the activity's bindService connects to it.
 * The start intent the activity sends is then fed back into that service by hand. After the
 * surface exists, the test checks playback state, pause toggling, seeking, picking another section
 * from the strip and the automatic advance at a section's end, all through the binder and the
 * controller views. It relies on DetailTestBase for setUpApp, createSurface, play, item, text,
 * click, waitUntil and EPISODE_MS.
 */
package cn.melsaza.guttv.edu.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.service.PlayerService;

public class PlayerActivityTest extends DetailTestBase {

    @Test
    public void theCoursePlaysThroughThePlayerServiceAndItsBinderTakesChoicePauseAndSeek() {
        setUpApp();
        ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class).create();
        // The binder is taken straight from the service so the assertions below query the same
        // object the activity is handed.
        PlayerService.PlayerBinder binder = (PlayerService.PlayerBinder) service.get().onBind(null);
        // This mapping is what makes the activity's bindService call for PlayerService connect to
        // the binder above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), binder);

        Intent open = new Intent(app, PlayerActivity.class).putExtra("code", "SER021").putExtra("name", "儿童简笔画");
        PlayerActivity a = Robolectric.buildActivity(PlayerActivity.class, open).setup().get();
        createSurface(a.findViewById(R.id.videoView));
        // Robolectric records startService intents instead of running them, so the test polls for
        // the intent and delivers it to the service itself.
        waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PlayerService.class.getName(), started.getComponent().getClassName());
        // Position 0 asks for the first section; the -1 default makes a missing extra fail the
        // check.
        assertEquals(0, started.getIntExtra("position", -1));
        // Flags 0 and start id 1; only this call makes the service act on the recorded intent.
        service.withIntent(started).startCommand(0, 1);

        View controller = a.findViewById(R.id.playerController);
        waitUntil(() -> binder.getPlaybackState() == AppConstant.STATE_PLAYING);
        waitUntil(() -> controller.findViewById(R.id.iv_cover).getVisibility() == View.GONE);
        assertEquals("儿童简笔画", text(a, R.id.tv_movie_name));
        assertEquals("限时免费", text(a, R.id.btn_tv_order));

        // The same button toggles, and the state change is visible on the binder at once: the
        // first click pauses, the second resumes.
        click(controller.findViewById(R.id.btn_ver_pause));
        assertEquals(AppConstant.STATE_PAUSED, binder.getPlaybackState());
        click(controller.findViewById(R.id.btn_ver_pause));
        assertEquals(AppConstant.STATE_PLAYING, binder.getPlaybackState());

        SeekBar bar = controller.findViewById(R.id.seek_ver_progress);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // The drag is replayed through the bar's own listener: start tracking, move to 12000, stop
        // tracking. After 100 of playback the position must be at least 12000.
        drag.onStartTrackingTouch(bar);
        bar.setProgress(12000);
        drag.onStopTrackingTouch(bar);
        play(100);
        assertTrue(binder.getCurrentPosition() >= 12000);

        RecyclerView strip = a.findViewById(R.id.recyclerView_selection);
        // Strip item 1 is the second section. It retitles the controller and plays from the start,
        // so the position falls below the earlier 12000 seek.
        click(item(a, strip, 1));
        assertEquals("第2节 儿童简笔画", text(controller, R.id.tv_hor_title));
        waitUntil(() -> binder.getPlaybackState() == AppConstant.STATE_PLAYING);
        assertTrue(binder.getCurrentPosition() < 12000);

        // Playing 100 past EPISODE_MS runs section 2 to its end. The player moves on to section 3
        // by itself and marks strip item 2 selected.
        play(EPISODE_MS + 100);
        assertEquals("第3节 儿童简笔画", text(controller, R.id.tv_hor_title));
        waitUntil(() -> binder.getPlaybackState() == AppConstant.STATE_PLAYING);
        assertTrue(item(a, strip, 2).findViewById(R.id.tv_name).isSelected());
    }
}
