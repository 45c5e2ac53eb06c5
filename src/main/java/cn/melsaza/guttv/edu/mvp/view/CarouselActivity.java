/*
 * Shows a live TV-style carousel: initData asks the presenter for the channel groups of the "code"
 * extra, setCarouselChannels fills the first column and selects the first group, showChannels
 * lists its channels and requests the first channel's schedule, and setRotationApiGetData fills
 * the programme column and starts the programme the reply marks as current. The presenter's
 * play-list watch then calls setCompareCurrentTime, which moves on to the next programme when the
 * server clock passes the end of the current one. Local playback and casting share the playing
 * index, programs and throwState: playProgram sends the stream to the cast receiver while
 * throwState is 2 and otherwise rebuilds the IjkMediaPlayer. The Lelink listeners run on SDK
 * threads and post their work to the UI thread. Orientation requests lead to
 * onConfigurationChanged, which resizes the player and, in landscape, hides the lists on a
 * presenter timer.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.CarouselOneNavAdapter;
import cn.melsaza.guttv.edu.adapter.CarouselProgramAdapter;
import cn.melsaza.guttv.edu.adapter.CarouselTwoNavAdapter;
import cn.melsaza.guttv.edu.adapter.ThrowDeviceListAdapter;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.CarouseThreeData;
import cn.melsaza.guttv.edu.entity.CarouseThreeNewData;
import cn.melsaza.guttv.edu.entity.CarouselChannelData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.exception.ServerException;
import cn.melsaza.guttv.edu.listener.CarouselClickListener;
import cn.melsaza.guttv.edu.listener.ClickThrowListener;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.CarouselContract;
import cn.melsaza.guttv.edu.mvp.model.CarouselModel;
import cn.melsaza.guttv.edu.mvp.presenter.CarouselPresenter;
import cn.melsaza.guttv.edu.utils.PlayUrlUtil;
import cn.melsaza.guttv.edu.utils.ToastUtil;
import cn.melsaza.guttv.edu.utils.YkDateUtils;
import cn.melsaza.guttv.edu.widget.carouse.CarouseController;
import cn.melsaza.guttv.edu.widget.carouse.CarousePlayerControl;
import cn.melsaza.guttv.edu.widget.carouse.MyHorizontalScrollView;

import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The live carousel (OPEN_LIVE_PLAYER / OPEN_TV_PLAYER, extra "code" = the channel page): channel
 * groups, channels and the channel's schedule in three columns, the programme that is on at
 * AppConstant.serverTimeCarousel playing at its offset, full screen and casting.
 */
public class CarouselActivity extends BaseActivity<CarouselContract.Presenter> implements CarouselContract.View,
        CarousePlayerControl, CarouselClickListener, MyHorizontalScrollView.OnScrollStopListner {
    /**
     * Pattern of CarouseThreeData.playDate; startOf parses with it to get a start time that is
     * compared with AppConstant.serverTimeCarousel in milliseconds.
     */
    private static final String FMT = "yyyy-MM-dd HH:mm:ss";

    private View containerPlayer;
    private SurfaceView surfaceView;
    private CarouseController controller;
    private MyHorizontalScrollView scrollLists;
    private RecyclerView recyclerViewProgram;
    private TextView tvHint;
    private LinearLayout containerDevice;
    private RecyclerView recyclerViewDevice;
    private TextView netTitle;

    private CarouselOneNavAdapter groupAdapter;
    private CarouselTwoNavAdapter channelAdapter;
    private CarouselProgramAdapter programAdapter;
    private ThrowDeviceListAdapter deviceAdapter;

    private String code;
    /**
     * Replaced as a whole by setCarouselChannels; while still empty, clickRefresh refetches the
     * groups instead of a schedule.
     */
    private ArrayList<CarouselChannelData> groups = new ArrayList<>();
    /**
     * Channel whose schedule is shown; null when the selected group has no channels, which stops
     * both clickRefresh and the end-of-list reload from requesting a schedule.
     */
    private String channelId;
    /**
     * Schedule of the current channel; its indices are shared with programAdapter and with
     * playing.
     */
    private List<CarouseThreeData> programs = new ArrayList<>();
    /**
     * Index into programs of the programme playing here or on the receiver, -1 when none; reset on
     * every new schedule and checked before setCompareCurrentTime, replayNow and onConnect use it.
     */
    private int playing = -1;
    /**
     * True in landscape; only onConfigurationChanged sets it, and it drives the auto-hide of the
     * lists and the back key.
     */
    private boolean isFull;

    /**
     * At most one player exists: playProgram releases the old one before creating the next, and
     * cast releases it, so it is null while casting.
     */
    IjkMediaPlayer player;
    /**
     * Surface from the callback; it can still be null when playProgram runs, in which case
     * surfaceCreated attaches it later.
     */
    private SurfaceHolder holder;
    /** 0 none, 1 connecting, 2 casting, 3 connect failed, 4 cast failed. */
    private int throwState;
    /**
     * Receiver picked or connected; toggleThrowLayout forgets it whenever throwState is back at 0.
     */
    private LelinkServiceInfo currentServiceInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_carousel;
    }

    @Override
    protected void initPresenter() {
        presenter = new CarouselPresenter(this, new CarouselModel());
    }

    @Override
    protected void initView() {
        containerPlayer = findViewById(R.id.container_player);
        surfaceView = findViewById(R.id.surface_carousel);
        controller = findViewById(R.id.carouse_controller);
        scrollLists = findViewById(R.id.scroll_lists);
        tvHint = findViewById(R.id.tv_hint);
        containerDevice = findViewById(R.id.container_device);
        recyclerViewDevice = findViewById(R.id.recyclerView_device);
        netTitle = findViewById(R.id.net_title);
        groupAdapter = new CarouselOneNavAdapter(this, true);
        channelAdapter = new CarouselTwoNavAdapter(this, true);
        programAdapter = new CarouselProgramAdapter(this, true);
        // clickThrowListener is a field initialiser, so it already exists when onCreate reaches
        // initView.
        deviceAdapter = new ThrowDeviceListAdapter(clickThrowListener);
        list(R.id.recyclerView_group, groupAdapter);
        list(R.id.recyclerView_channel, channelAdapter);
        recyclerViewProgram = list(R.id.recyclerView_program, programAdapter);
        list(R.id.recyclerView_device, deviceAdapter);
        // Starts in the portrait controller with the cast bar hidden.
        controller.toggleController(false);
        controller.toggleThrowLayout(null, 0, false);
    }

    /**
     * Returns the list so the programme column can be scrolled to the playing row.
     */
    private RecyclerView list(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = findViewById(id);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setItemAnimator(null);
        rv.setAdapter(adapter);
        return rv;
    }

    @Override
    protected void initListener() {
        controller.setPlayerControl(this);
        scrollLists.setOnScrollStopListner(this);
        programAdapter.setListener((CarouselClickListener) this);
        // Picking a group shows its channels, which also requests the first channel's schedule;
        // the full-screen hide timer restarts on every choice.
        groupAdapter.setCarouseListItemListener(position -> {
            restartHideList();
            showChannels(groups.get(position).getChildren());
        });
        // The channel is found through the group adapter's selected position, so the group column
        // must be filled first; requestRotation records channelId before asking.
        channelAdapter.setCarouseListItemListener(position -> {
            restartHideList();
            requestRotation(groups.get(groupAdapter.getCurrentSelectedPosition()).getChildren().get(position).getId());
        });
        findViewById(R.id.btn_back).setOnClickListener(v -> hideDevices());
        // Keeps holder and the player's display in step: a player made before the surface exists
        // gets it on creation, and it is detached when the surface goes away.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder h) {
                holder = h;
                if (player != null) {
                    player.setDisplay(h);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder h) {
                holder = null;
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
        // Binding is asynchronous and the listeners are set only when it succeeds. Browse results
        // come off the main thread; they fill the device list only while the device panel is open,
        // and an empty result or a closed panel stops the browse.
        LelinkSourceSDK.getInstance().bindSdk(getApplicationContext(), AppConstant.LE_APPID, AppConstant.LE_APPSECRET, status -> {
            if (status) {
                LelinkSourceSDK.getInstance().setBrowseResultListener((type, infos) -> runOnUiThread(() -> {
                    if (infos != null && !infos.isEmpty() && containerDevice.getVisibility() == View.VISIBLE) {
                        deviceAdapter.updateDatas(infos);
                    } else {
                        presenter.stopBrowse();
                    }
                }));
                LelinkSourceSDK.getInstance().setConnectListener(connectListener);
                LelinkSourceSDK.getInstance().setPlayListener(castListener);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras or a "code" value, an empty code is sent to getCarouselChannels.
        code = bundle == null ? "" : bundle.getString("code", "");
        // The loading overlay stays until setCarouselChannels or onError hides it.
        showLoading();
        presenter.getCarouselChannels(code);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the watch that drives setCompareCurrentTime; onPause stops it again.
        presenter.startListenPlayList();
        // Returning to the screen restarts local play at the live position rather than where it
        // paused, unless casting or the device panel is open, in which case hideDevices resumes
        // it.
        if (player != null && throwState != 2 && containerDevice.getVisibility() != View.VISIBLE) {
            replayNow();
        }
    }

    @Override
    protected void onPause() {
        presenter.stopListenPlayList();
        if (player != null) {
            player.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both presenter timers stop, the local player is released and any cast is stopped before
        // the SDK is unbound.
        presenter.cancleHideListTimeTask();
        presenter.cancleHindeTimeTask();
        releasePlayer();
        LelinkSourceSDK.getInstance().stopPlay();
        LelinkSourceSDK.getInstance().unBindSdk();
        super.onDestroy();
    }

    // ---- data ----

    @Override
    public void setCarouselChannels(ArrayList<CarouselChannelData> data) {
        hideLoading();
        controller.showHideNoNetWork(false);
        groups = data;
        groupAdapter.setData(groups);
        // The first group is always selected; an empty group list reaches the no-data state
        // through showChannels.
        groupAdapter.setCurrentSelectedPosition(0);
        groupAdapter.notifyDataSetChanged();
        showChannels(groups.isEmpty() ? null : groups.get(0).getChildren());
    }

    private void showChannels(List<CarouselChannelData.ChildrenBean> channels) {
        channelAdapter.setData(channels);
        channelAdapter.notifyDataChanged();
        // With no channels, a schedule whose position is -1 goes through setRotationApiGetData,
        // the same path as a server reply, so the no-data view shows and the player is released.
        if (channels == null || channels.isEmpty()) {
            channelId = null;
            CarouseThreeNewData none = new CarouseThreeNewData();
            none.setPisiton(-1);
            setRotationApiGetData(none);
        } else {
            requestRotation(channels.get(0).getId());
        }
    }

    private void requestRotation(String id) {
        channelId = id;
        presenter.getRotationApiGetData(id);
    }

    @Override
    public void setRotationApiGetData(CarouseThreeNewData data) {
        hideLoading();
        controller.showHideNoNetWork(false);
        programs = data.getCarouseThreeDatas();
        programAdapter.setData(programs);
        programAdapter.notifyDataChanged();
        // Reset before choosing, so an index from the previous list never points into the new one.
        playing = -1;
        // A negative position means nothing in the schedule is on now: the title is cleared and
        // the player released. Otherwise the reply's duration value is used as the millisecond
        // offset into that programme.
        controller.showHideNoData(data.getPisiton() < 0);
        if (data.getPisiton() < 0) {
            controller.setTvTitle("");
            releasePlayer();
        } else {
            playProgram(data.getPisiton(), data.getDuration());
        }
    }

    /** Marks the programme and plays it from the offset, here or on the cast receiver. */
    private void playProgram(int position, long offset) {
        // Marks and scrolls to the row first; while casting to a receiver the stream goes there
        // and no local player is made.
        playing = position;
        programAdapter.updatePlayPosition(position);
        recyclerViewProgram.scrollToPosition(position);
        String url = PlayUrlUtil.getPlayUrl(programs.get(position).getPlayUrl());
        if (throwState == 2 && currentServiceInfo != null) {
            cast(url, offset);
            return;
        }
        releasePlayer();
        player = new IjkMediaPlayer();
        // Play starts once prepared, then seeks to the offset in milliseconds: a programme that
        // began at 10:00:00 with the server clock at 10:05:30 gives 330000, so play jumps 5 min 30
        // s in.
        player.setOnPreparedListener(mp -> {
            mp.start();
            if (offset > 0) {
                mp.seekTo(offset);
            }
        });
        // A failing data source is only printed; the new player then stays without a stream.
        try {
            player.setDataSource(url);
            player.setDisplay(holder);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long startOf(int position) {
        return YkDateUtils.timeStrToTimeLong(programs.get(position).getPlayDate(), FMT);
    }

    /** The play-list watch: once the server clock passes the programme's end, the next one plays. */
    @Override
    public void setCompareCurrentTime() {
        // Example: start 10:00:00 with duration 1800 gives an end of 10:30:00; at 10:30:05 the
        // next programme plays at offset 5000 ms, or after the last one the schedule is fetched
        // again.
        if (playing < 0 || playing >= programs.size()) {
            return;
        }
        // Duration is in seconds, hence the factor 1000 to match the millisecond clock.
        long end = startOf(playing) + programs.get(playing).getDuration() * 1000L;
        if (AppConstant.serverTimeCarousel < end) {
            return;
        }
        if (playing + 1 < programs.size()) {
            playProgram(playing + 1, AppConstant.serverTimeCarousel - startOf(playing + 1));
        } else if (channelId != null) {
            // setRotationApiGetData then chooses whatever the new reply marks as current.
            presenter.getRotationApiGetData(channelId);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        // A ServerException cause means the server answered with a failure, so only the no-data
        // view shows and the player is left alone; any other failure counts as no network and
        // stops local play.
        if (e.getCause() instanceof ServerException) {
            controller.showHideNoData(true);
        } else {
            releasePlayer();
            controller.showHideNoNetWork(true);
        }
    }

    @Override
    public void clickRefresh() {
        controller.showHideNoNetWork(false);
        showLoading();
        // Before any groups have arrived the groups are fetched again; afterwards only the current
        // channel's schedule.
        if (groups.isEmpty()) {
            presenter.getCarouselChannels(code);
        } else if (channelId != null) {
            presenter.getRotationApiGetData(channelId);
        }
    }

    // ---- programme rows ----

    @Override
    public void onTitle(String programName) {
        controller.setTvTitle(programName);
    }

    @Override
    public void clickPrograme(String programCode, String programName) {
        restartHideList();
        // A programme row handled here only toasts that the programme has not started yet.
        ToastUtil.getInstance().showMiddleToast("节目还未开始");
    }

    @Override
    public void clickItemClick(String programCode) {
        openDetail(programCode, "");
    }

    @Override
    public void clickCarouseOutTime(String programCode, String programName) {
        openDetail(programCode, programName);
    }

    /**
     * The detail screen gets the programme code, its name (empty when opened through
     * clickItemClick) and "CAR" as the page it came from.
     */
    private void openDetail(String programCode, String programName) {
        Bundle bundle = new Bundle();
        bundle.putString("code", programCode);
        bundle.putString("name", programName);
        bundle.putString("lastPage", "CAR");
        doAction("OPEN_DETAIL", bundle);
    }

    // ---- full screen and the lists ----

    @Override
    public void clickFullScreen() {
        // onConfigurationChanged reads the requested orientation back to set isFull.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void backHorizontal() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void backVertical() {
        // In portrait the controller's back closes the screen.
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the status bar, lets the player fill the parent and lays the lists over
        // it by dropping BELOW; portrait puts them back under a 203.33 dp player, e.g. density 3
        // gives (int) 609.99 = 609 px.
        isFull = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        setFullscreen(!isFull);
        ViewGroup.LayoutParams lp = containerPlayer.getLayoutParams();
        lp.height = isFull ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (203.33 * getResources().getDisplayMetrics().density);
        containerPlayer.setLayoutParams(lp);
        RelativeLayout.LayoutParams listLp = (RelativeLayout.LayoutParams) scrollLists.getLayoutParams();
        if (isFull) {
            listLp.removeRule(RelativeLayout.BELOW);
        } else {
            listLp.addRule(RelativeLayout.BELOW, R.id.container_player);
        }
        scrollLists.setLayoutParams(listLp);
        controller.toggleController(isFull);
        // The lists are shown after every change, so in full screen the hide timer starts again.
        showLists();
    }

    private void showLists() {
        scrollLists.setVisibility(View.VISIBLE);
        tvHint.setVisibility(View.GONE);
        restartHideList();
    }

    /** In full screen the lists hide after 10 s without a key or a choice. */
    private void restartHideList() {
        // In portrait the timer is cancelled, so the lists stay.
        if (isFull) {
            presenter.startHideListTimeTask();
        } else {
            presenter.cancleHideListTimeTask();
        }
    }

    @Override
    public void hideListView() {
        scrollLists.setVisibility(View.GONE);
        tvHint.setVisibility(View.VISIBLE);
        // Hiding the lists leaves the hint in their place and starts the presenter's hint timer.
        presenter.startHindeTimeTask(false);
    }

    @Override
    public void upHintTimeView(boolean show, long timerDownSecondCount, boolean isFirst) {
        // The count and isFirst are ignored; only the hint's visibility follows show.
        tvHint.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the device panel first, then leaves full screen, and only then finishes; the
        // key is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (containerDevice.getVisibility() == View.VISIBLE) {
                hideDevices();
            } else if (isFull) {
                backHorizontal();
            } else {
                finish();
            }
            return true;
        }
        // In full screen with the lists hidden, any other key only brings them back and is
        // consumed; otherwise it resets the hide timer and goes on to the default handling.
        if (isFull && scrollLists.getVisibility() != View.VISIBLE) {
            showLists();
            return true;
        }
        restartHideList();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onScrollToLeftEdge() {
    }

    @Override
    public void onScrollToRightEdge() {
    }

    @Override
    public void onScrollToMiddle() {
    }

    @Override
    public void onScrollStoped() {
    }

    // ---- casting (as on the detail screen) ----

    @Override
    public void clickThrowingScreen() {
        // Casting from full screen returns to portrait first so the device panel is shown there.
        if (isFull) {
            backHorizontal();
        }
        showDevices();
    }

    @Override
    public void clickChangeThrow() {
        showDevices();
    }

    /**
     * Local play pauses while choosing; browsing is stopped and started again so each opening
     * scans afresh.
     */
    private void showDevices() {
        if (player != null) {
            player.pause();
        }
        netTitle.setText(AppConstant.netName);
        containerDevice.setVisibility(View.VISIBLE);
        LelinkSourceSDK.getInstance().stopBrowse();
        LelinkSourceSDK.getInstance().startBrowse();
    }

    private void hideDevices() {
        containerDevice.setVisibility(View.GONE);
        presenter.stopBrowse();
        // Local play resumes only when not casting.
        if (player != null && throwState != 2) {
            player.start();
        }
    }

    @Override
    public void stopBrowse() {
        LelinkSourceSDK.getInstance().stopBrowse();
    }

    @Override
    public void clickExitThrow() {
        // State goes to 0 before toggleThrowLayout so the receiver is forgotten, but only after
        // disConnect has used it; replayNow then resumes at the live position.
        throwState = 0;
        LelinkSourceSDK.getInstance().stopPlay();
        LelinkSourceSDK.getInstance().disConnect(currentServiceInfo);
        toggleThrowLayout();
        replayNow();
    }

    /** Live: local play comes back at the programme the clock gives now. */
    private void replayNow() {
        // E.g. a programme that started 5 minutes before the server clock resumes at offset 300000
        // ms.
        if (playing >= 0 && playing < programs.size()) {
            playProgram(playing, AppConstant.serverTimeCarousel - startOf(playing));
        }
    }

    private void cast(String url, long offset) {
        LelinkPlayerInfo info = new LelinkPlayerInfo();
        info.setUrl(url);
        info.setType(102);
        info.setLelinkServiceInfo(currentServiceInfo);
        // The receiver's start position is in seconds, so 330500 ms becomes 330.
        info.setStartPosition((int) (offset / 1000));
        LelinkSourceSDK.getInstance().startPlayMedia(info);
        // The local player is released once the cast is asked for; playProgram or replayNow
        // rebuilds it later.
        releasePlayer();
    }

    /**
     * The cast bar shows for every non-zero state with the current receiver.
     */
    private void toggleThrowLayout() {
        if (throwState == 0) {
            currentServiceInfo = null;
        }
        controller.toggleThrowLayout(currentServiceInfo, throwState, throwState != 0);
    }

    private final ClickThrowListener clickThrowListener = new ClickThrowListener() {
        @Override
        public void goBack() {
            hideDevices();
        }

        @Override
        public void connect(LelinkServiceInfo info) {
            // A different receiver (by name or IP) is connected with state 1; picking the same one
            // only closes the panel.
            if (currentServiceInfo == null || !info.getName().equals(currentServiceInfo.getName())
                    || !info.getIp().equals(currentServiceInfo.getIp())) {
                currentServiceInfo = info;
                throwState = 1;
                toggleThrowLayout();
                LelinkSourceSDK.getInstance().connect(info);
            }
            containerDevice.setVisibility(View.GONE);
            presenter.stopBrowse();
        }
    };

    /**
     * Runs on SDK threads. On connect the current programme is cast at its live offset; throwState
     * becomes 2 only when castListener.onStart arrives.
     */
    private final IConnectListener connectListener = new IConnectListener() {
        @Override
        public void onConnect(LelinkServiceInfo info, int extra) {
            runOnUiThread(() -> {
                currentServiceInfo = info;
                if (playing >= 0) {
                    cast(PlayUrlUtil.getPlayUrl(programs.get(playing).getPlayUrl()), AppConstant.serverTimeCarousel - startOf(playing));
                }
            });
        }

        @Override
        public void onDisconnect(LelinkServiceInfo info, int what, int extra) {
            runOnUiThread(() -> {
                // A drop while a cast state is active shows state 3; after clickExitThrow has set
                // 0, the drop is ignored.
                if (throwState != 0) {
                    throwState = 3;
                    toggleThrowLayout();
                }
            });
        }
    };

    private final ILelinkPlayerListener castListener = new ILelinkPlayerListener() {
        @Override
        public void onLoading() {
        }

        @Override
        public void onStart() {
            runOnUiThread(() -> {
                // The guard keeps repeated start callbacks from redrawing the bar.
                if (throwState != 2) {
                    throwState = 2;
                    toggleThrowLayout();
                }
            });
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onCompletion() {
        }

        @Override
        public void onStop() {
            runOnUiThread(() -> {
                // A stop from the receiver returns to local play at the live position; if
                // clickExitThrow already set 0, it does not replay twice.
                if (throwState != 0) {
                    throwState = 0;
                    toggleThrowLayout();
                    replayNow();
                }
            });
        }

        @Override
        public void onSeekComplete(int i) {
        }

        @Override
        public void onInfo(int what, int extra) {
        }

        @Override
        public void onError(int what, int extra) {
            runOnUiThread(() -> {
                // A receiver error shows state 4 and does not restart local play.
                throwState = 4;
                toggleThrowLayout();
            });
        }

        @Override
        public void onVolumeChanged(float volume) {
        }

        @Override
        public void onPositionUpdate(long duration, long position) {
        }
    };
}
