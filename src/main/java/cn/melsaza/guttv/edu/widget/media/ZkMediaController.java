/*
 * Draws a video player's control overlay and relays its buttons to a PlayerControllerListener,
 * while reading position, duration, buffer and speed from a PlayerService.PlayerBinder. It holds
 * two control bars, one for portrait and one for landscape, plus a cover showing the upcoming
 * title, a buffering spinner with network speed, a mid-screen seek bar, a casting panel and an
 * error panel. Shared flags (isHor, isShowCover, isShowController, mDragging, currentThrowState)
 * decide which views each method touches. show() starts the mShowProgress loop, which polls the
 * binder every second, and schedules mFadeOut to hide the bars. setPlayer must be called before
 * any path that dereferences mIBinder without a null check.
 */
package cn.melsaza.guttv.edu.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.service.PlayerService;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.widget.media.listener.PlayerControllerListener;

import com.hpplay.sdk.source.api.LelinkSourceSDK;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ZkMediaController extends RelativeLayout implements View.OnClickListener {

    /**
     * Delay in milliseconds before mFadeOut hides the bars after showController, a pause click or
     * the end of a drag.
     */
    private static final int sDefaultTimeout = 5000;

    private Context mContext;
    /**
     * Source of position, duration, buffer percentage, TCP speed and local seeks; stays null until
     * setPlayer is called.
     */
    private PlayerService.PlayerBinder mIBinder;

    /**
     * stringForTime reuses this builder and formatter, clearing the builder on each call, so every
     * call returns only its own formatted time.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;

    /**
     * Cover image that is visible while a new item has been named but playback has not started;
     * showHideCoverBg toggles it.
     */
    private View ivCover;

    private LinearLayout containerBuffer;
    private ImageView iconLoading;
    private TextView tvNetSpeed;

    private LinearLayout containerMidBar;
    private TextView tvMidTime;
    private SeekBar midProgress;

    private LinearLayout containerThrow;
    private TextView tvDeviceState;
    private TextView tvDeviceName;
    private TextView btnExitThrow;
    private TextView btnChangeThrow;

    private TextView tvVerCoverName;
    private RelativeLayout containerVerControllerTop;//竖屏上控制台布局
    private LinearLayout containerVerControllerBottom;//竖屏下控制台布局
    private ImageView btnVerBack;//由竖屏返回
    private ImageView btnVerThrowScreen;//竖屏投屏
    private ImageView btnVerPause;
    private TextView tvVerCurrentTime;
    private SeekBar seekVerProgress;
    private TextView tvVerTotalTime;
    private ImageView btnVerFull;//切换至横屏

    private TextView tvHorCoverName;
    private RelativeLayout containerHorControllerTop;//横屏上控制台布局
    private ImageView btnHorBack;//由横屏返回
    private TextView tvHorTitle;
    private ImageView btnHorThrowScreen;
    private ImageView btnHorShare;
    private ImageView btnHorCollect;
    private RelativeLayout containerHorControllerBottom;//横屏下控制台布局
    private SeekBar seekHorProgress;
    private ImageView btnHorPause;
    private ImageView btnHorNext;
    private TextView tvHorCurrentTime;
    private TextView tvHorTotalTime;
    private TextView btnHorSelection;

    private RelativeLayout containerError;
    private ImageView btnVerErrorBack;
    private ImageView btnHorErrorBack;
    private TextView tvErrorMsg;

    /**
     * Starts true and is set again by each updateName, and only showHideCoverView(false) clears
     * it. While it is true, seek-bar drags are ignored and hiding the bars brings the cover title
     * back.
     */
    private boolean isShowCover = true;
    /**
     * Lets show and hideController switch visibility only on a real change, so repeated calls just
     * reset their timers.
     */
    private boolean isShowController;
    /**
     * true selects the landscape views and false the portrait ones; only changeScreen changes it.
     */
    private boolean isHor = false;

    private PlayerControllerListener controllerListener;

    /**
     * While this is set, setProgress and updateSeekBar return without touching the views, so the
     * polling loop cannot overwrite a bar the user is moving. A seek-bar drag and the mid-bar
     * gesture both set it.
     */
    private boolean mDragging;
    /**
     * Cached duration text, filled by showHideCoverView(false); until then it is empty, so the
     * combined time labels end with a bare slash.
     */
    private String durationStr = "";//视频时长
    // 0没有投屏 1已投屏
    private int currentThrowState = 0;

    /**
     * Also marks that the buffering view is active: it is non-null between
     * showHideBufferLoading(true) and (false), and onAttachedToWindow checks it to restart the
     * speed ticker.
     */
    private Animation rotateAnima;
    /**
     * Handle of the one-second speed ticker; it is null whenever no ticker runs, so
     * startGetNetSpeed never starts a second one.
     */
    private Disposable speedDisposable;

    /**
     * Last value passed to togglePauseBg and returned by getIsPlayState; it does not drive
     * playback itself.
     */
    private boolean isPlay = true;

    /**
     * seekBar监听事件响应
     */
    private final SeekBar.OnSeekBarChangeListener mSeekListener =
            new SeekBar.OnSeekBarChangeListener() {
                // Both seek bars share this listener. A drag that begins while the cover is
                // showing does not enter drag mode, and its release is ignored too.
                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                    if (!isShowCover) {
                        userStartTrackingTouch();
                    }
                }

                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
                    // Runs for programmatic changes from updateSeekBar as well as for user drags,
                    // so the labels follow the bar either way. Progress is in milliseconds, so
                    // 75000 gives "00:01:15", and only the current orientation's label is updated.
                    String time = stringForTime(progress);
                    if (isHor) {
                        if (tvHorCurrentTime != null) {
                            tvHorCurrentTime.setText(stringForTime(progress));
                            tvMidTime.setText(time + "/" + durationStr);
                        }
                    } else {
                        if (tvVerCurrentTime != null) {
                            tvVerCurrentTime.setText(stringForTime(progress));
                            tvMidTime.setText(time + "/" + durationStr);
                        }
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    if (!isShowCover) {
                        userStopTrackingTouch();
                    }
                }
            };

    /**
     * 更新进度
     */
    private final Runnable mShowProgress = new Runnable() {
        // Each run refreshes the bars and then reposts itself after 1000 ms, but only while
        // nothing is being dragged and the binder reports a playback state. Once paused or
        // dragged, the loop stops until show or userStopTrackingTouch posts it again. mIBinder
        // must be set by then.
        @Override
        public void run() {
            setProgress();
            if (!mDragging && mIBinder.isInPlaybackState()) {
                postDelayed(mShowProgress, 1000);
            }
        }
    };

    public ZkMediaController(Context context) {
        this(context, null);
    }

    public ZkMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated with this view as its attached root, so the findViewById calls below
     * find its children. The constructor ends with initEnabled(false), which keeps the controls
     * off until showHideCoverBg(false) enables them.
     */
    public ZkMediaController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_mediacontroller, this, true);
        mContext = context;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        ivCover = findViewById(R.id.iv_cover);

        containerBuffer = (LinearLayout) findViewById(R.id.container_buffer);
        iconLoading = (ImageView) findViewById(R.id.icon_loading);
        tvNetSpeed = (TextView) findViewById(R.id.tv_net_speed);

        containerMidBar = (LinearLayout) findViewById(R.id.container_mid_bar);
        tvMidTime = (TextView) findViewById(R.id.tv_mid_time);
        midProgress = (SeekBar) findViewById(R.id.mid_progress);

        containerThrow = (LinearLayout) findViewById(R.id.container_throw);
        tvDeviceState = (TextView) findViewById(R.id.tv_device_state);
        tvDeviceName = (TextView) findViewById(R.id.tv_device_name);
        btnExitThrow = (TextView) findViewById(R.id.btn_exit_throw);
        btnChangeThrow = (TextView) findViewById(R.id.btn_change_throw);

        tvVerCoverName = (TextView) findViewById(R.id.tv_ver_cover_name);
        containerVerControllerTop = (RelativeLayout) findViewById(R.id.container_ver_controller_top);
        containerVerControllerBottom = (LinearLayout) findViewById(R.id.container_ver_controller_bottom);
        btnVerBack = (ImageView) findViewById(R.id.btn_ver_back);
        btnVerThrowScreen = (ImageView) findViewById(R.id.btn_ver_throw_screen);
        btnVerPause = (ImageView) findViewById(R.id.btn_ver_pause);
        tvVerCurrentTime = (TextView) findViewById(R.id.tv_ver_current_time);
        seekVerProgress = (SeekBar) findViewById(R.id.seek_ver_progress);
        tvVerTotalTime = (TextView) findViewById(R.id.tv_ver_total_time);
        btnVerFull = (ImageView) findViewById(R.id.btn_ver_full);

        tvHorCoverName = (TextView) findViewById(R.id.tv_hor_cover_name);
        containerHorControllerTop = (RelativeLayout) findViewById(R.id.container_hor_controller_top);
        btnHorBack = (ImageView) findViewById(R.id.btn_hor_back);
        tvHorTitle = (TextView) findViewById(R.id.tv_hor_title);
        btnHorThrowScreen = (ImageView) findViewById(R.id.btn_hor_throw_screen);
        btnHorShare = (ImageView) findViewById(R.id.btn_hor_share);
        btnHorCollect = (ImageView) findViewById(R.id.btn_hor_collect);
        containerHorControllerBottom = (RelativeLayout) findViewById(R.id.container_hor_controller_bottom);
        seekHorProgress = (SeekBar) findViewById(R.id.seek_hor_progress);
        btnHorPause = (ImageView) findViewById(R.id.btn_hor_pause);
        btnHorNext = (ImageView) findViewById(R.id.btn_hor_next);
        tvHorCurrentTime = (TextView) findViewById(R.id.tv_hor_current_time);
        tvHorTotalTime = (TextView) findViewById(R.id.tv_hor_total_time);
        btnHorSelection = (TextView) findViewById(R.id.btn_hor_selection);

        containerError = (RelativeLayout) findViewById(R.id.container_error);
        btnVerErrorBack = (ImageView) findViewById(R.id.btn_ver_error_back);
        btnHorErrorBack = (ImageView) findViewById(R.id.btn_hor_error_back);
        tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);

        btnExitThrow.setOnClickListener(this);
        btnChangeThrow.setOnClickListener(this);

        btnVerBack.setOnClickListener(this);
        btnVerThrowScreen.setOnClickListener(this);
        btnVerPause.setOnClickListener(this);
        btnVerFull.setOnClickListener(this);

        btnHorBack.setOnClickListener(this);
        btnHorThrowScreen.setOnClickListener(this);
        btnHorShare.setOnClickListener(this);
        btnHorCollect.setOnClickListener(this);
        btnHorPause.setOnClickListener(this);
        btnHorNext.setOnClickListener(this);
        btnHorSelection.setOnClickListener(this);

        // One listener serves both bars and checks isHor to choose which label to update.
        seekVerProgress.setOnSeekBarChangeListener(mSeekListener);
        seekHorProgress.setOnSeekBarChangeListener(mSeekListener);

        btnVerErrorBack.setOnClickListener(this);
        btnHorErrorBack.setOnClickListener(this);

        this.btnExitThrow.setOnClickListener(this);
        this.btnChangeThrow.setOnClickListener(this);

        this.btnVerBack.setOnClickListener(this);
        this.btnVerThrowScreen.setOnClickListener(this);
        this.btnVerPause.setOnClickListener(this);
        this.btnVerFull.setOnClickListener(this);

        this.btnHorBack.setOnClickListener(this);
        this.btnHorThrowScreen.setOnClickListener(this);
        this.btnHorShare.setOnClickListener(this);
        this.btnHorCollect.setOnClickListener(this);
        this.btnHorPause.setOnClickListener(this);
        this.btnHorNext.setOnClickListener(this);
        this.btnHorSelection.setOnClickListener(this);

        this.seekVerProgress.setOnSeekBarChangeListener(mSeekListener);
        this.seekHorProgress.setOnSeekBarChangeListener(mSeekListener);

        this.btnVerErrorBack.setOnClickListener(this);
        this.btnHorErrorBack.setOnClickListener(this);

        initEnabled(false);
    }

    public void setPlayer(PlayerService.PlayerBinder service) {
        mIBinder = service;
    }

    public void setControllerListener(PlayerControllerListener listener) {
        this.controllerListener = listener;
    }

    /**
     * Switches a wider set of controls than setEnabled, adding full screen, next, share and
     * collect, and leaves every bar's range and progress untouched.
     */
    public void initEnabled(boolean enabled){
        btnVerFull.setEnabled(enabled);
        btnVerThrowScreen.setEnabled(enabled);
        btnHorThrowScreen.setEnabled(enabled);
        btnVerPause.setEnabled(enabled);
        btnHorPause.setEnabled(enabled);
        seekVerProgress.setEnabled(enabled);
        seekHorProgress.setEnabled(enabled);
        midProgress.setEnabled(enabled);
        btnHorNext.setEnabled(enabled);
        btnHorShare.setEnabled(enabled);
        btnHorCollect.setEnabled(enabled);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The ranges are taken from the binder only when enabling during playback, so progress
        // equals the position in milliseconds; a 5400000 ms video gets max 5400000. In every other
        // case, enabling outside playback included, the overlay is reset: error panel, bars and
        // buffering are hidden, and ranges, progress and labels are zeroed.
        if (enabled && mIBinder != null && mIBinder.isInPlaybackState()) {
            int duration = (int) mIBinder.getDuration();
            seekVerProgress.setMax(duration);
            seekHorProgress.setMax(duration);
            midProgress.setMax(duration);
        } else {
            containerError.setVisibility(View.GONE);
            hideController();
            showHideBufferLoading(false);
            seekVerProgress.setMax(0);
            seekHorProgress.setMax(0);
            midProgress.setMax(0);
            seekVerProgress.setProgress(0);
            seekHorProgress.setProgress(0);
            midProgress.setProgress(0);
            tvVerCurrentTime.setText("00:00:00");
            tvHorCurrentTime.setText("00:00:00");
            tvVerTotalTime.setText("00:00:00");
            tvHorTotalTime.setText("00:00:00");
            tvMidTime.setText("00:00:00/00:00:00");
        }

        // These flags follow the argument in both branches. Full screen, next, share and collect
        // keep the state last set by initEnabled.
        btnVerThrowScreen.setEnabled(enabled);
        btnHorThrowScreen.setEnabled(enabled);
        btnVerPause.setEnabled(enabled);
        btnHorPause.setEnabled(enabled);
        seekVerProgress.setEnabled(enabled);
        seekHorProgress.setEnabled(enabled);
        midProgress.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        // A click that DoubleClickUtil reports as a double click is dropped before dispatch.
        // controllerListener must be set before any button can be pressed.
        if (DoubleClickUtil.getInstance().isDoubleClick()) return;
        switch (v.getId()) {
            case R.id.btn_ver_back:
            case R.id.btn_ver_error_back:
                controllerListener.clickBack();
                break;
            case R.id.btn_ver_throw_screen:
            case R.id.btn_hor_throw_screen:
                controllerListener.clickThrowingScreen();
                break;
            case R.id.btn_ver_pause:
                // Calling show first keeps the bars up and restarts the 5-second fade timer before
                // the pause is passed on.
                show(sDefaultTimeout);
                controllerListener.clickPause();
                break;
            case R.id.btn_ver_full:
                controllerListener.clickFullScreen();
                break;
            case R.id.btn_hor_back:
            case R.id.btn_hor_error_back:
                controllerListener.clickBack();
                break;
            case R.id.btn_hor_share:
                controllerListener.clickShare();
                break;
            case R.id.btn_hor_collect:
                controllerListener.clickCollect();
                break;
            case R.id.btn_hor_pause:
                show(sDefaultTimeout);
                controllerListener.clickPause();
                break;
            case R.id.btn_hor_next:
                controllerListener.clickNext();
                break;
            case R.id.btn_hor_selection:
                controllerListener.clickSelection();
                // The bars are hidden after the listener runs, so they do not cover whatever the
                // selection action opens.
                hideController();
                break;
            case R.id.btn_exit_throw:
                controllerListener.clickExitThrow();
                break;
            case R.id.btn_change_throw:
                controllerListener.clickChangeThrow();
                break;
            default:
                break;
        }
    }

    /**
     * 左右滑动
     */
    private void userStartTrackingTouch() {
        // The one-hour timeout keeps the bars from fading mid-drag. The removal has to come after
        // show, because show itself posts mShowProgress.
        show(3600000);
        mDragging = true;
        removeCallbacks(mShowProgress);
    }

    /**
     * 左右滑动停止
     */
    private void userStopTrackingTouch() {
        if (mIBinder == null) return;
        // When not casting, the bar value is passed to the binder in milliseconds, and only during
        // a playback state. Polling is posted again either way. When casting, the value goes to
        // LelinkSourceSDK in whole seconds, so 95500 becomes 95.
        if (currentThrowState == 0) {
            if (mIBinder.isInPlaybackState()) {
                if (isHor) {
                    mIBinder.seekTo(seekHorProgress.getProgress());
                } else {
                    mIBinder.seekTo(seekVerProgress.getProgress());
                }
            }
            post(mShowProgress);
        } else {
            if (isHor) {
                LelinkSourceSDK.getInstance().seekTo(seekHorProgress.getProgress() / 1000);
            } else {
                LelinkSourceSDK.getInstance().seekTo(seekVerProgress.getProgress() / 1000);
            }
        }
        // mDragging must be cleared before show(sDefaultTimeout), since show reposts mShowProgress
        // and setProgress returns 0 while dragging.
        mDragging = false;
        show(sDefaultTimeout);
    }

    /**
     * 毫秒转时：分：秒
     */
    private String stringForTime(int timeMs) {
        // Integer division drops the sub-second part. For example 3725000 ms is 3725 s, giving
        // hours 1, minutes 2, seconds 5 and "01:02:05". Hours do not wrap at 24.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // The Formatter appends to the builder, so it is emptied first or earlier times would
        // remain in front.
        mFormatBuilder.setLength(0);
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    /**
     * Returns the overlay to its cover state for a new item: the titles are set, the bars are
     * hidden, the name label for the current orientation is shown, and showHideCoverBg(true)
     * resets progress through setEnabled(false).
     */
    public void updateName(String name) {

        isShowCover = true;

        tvVerCoverName.setText("即将播放：" + name);
        tvHorCoverName.setText("即将播放：" + name);
        tvHorTitle.setText(name);

        hideController();//隐藏控制台
        showHideCoverView(true);//显示cover
        showHideCoverBg(true);//显示cover背景
    }

    /**
     * Showing only swaps the name label to match the orientation and leaves isShowCover alone.
     * Hiding ends the cover state and caches durationStr from the binder, so 5400000 becomes
     * "01:30:00". It therefore has to run once the binder knows the duration and before progress
     * labels are drawn.
     */
    public void showHideCoverView(boolean isShow) {
        if (isShow) {
            if (isHor) {
                tvVerCoverName.setVisibility(View.GONE);
                tvHorCoverName.setVisibility(View.VISIBLE);
            } else {
                tvHorCoverName.setVisibility(View.GONE);
                tvVerCoverName.setVisibility(View.VISIBLE);
            }
        } else {
            isShowCover = false;
            tvVerCoverName.setVisibility(View.GONE);
            tvHorCoverName.setVisibility(View.GONE);
            durationStr = stringForTime((int) mIBinder.getDuration());
        }
    }

    /**
     * When hiding, setEnabled(true) runs first, so the bar ranges are read from the binder before
     * the cover goes away.
     */
    public void showHideCoverBg(boolean isShow) {
        if (isShow) {
            ivCover.setVisibility(View.VISIBLE);
            setEnabled(false);
        } else {
            setEnabled(true);
            ivCover.setVisibility(View.GONE);
        }
    }

    /**
     * The chosen back button matches the orientation. The panel stays up until setEnabled takes
     * its reset branch, for example through updateName or showHideCoverBg(true).
     */
    public void showErrorView(String errorMsg) {
        hideController();
        showHideBufferLoading(false);

        if (isHor) {
            this.btnVerErrorBack.setVisibility(GONE);
            this.btnHorErrorBack.setVisibility(VISIBLE);
        } else {
            this.btnHorErrorBack.setVisibility(GONE);
            this.btnVerErrorBack.setVisibility(VISIBLE);
        }

        this.tvErrorMsg.setText(errorMsg);
        containerError.setVisibility(VISIBLE);
    }

    public void showHideBufferLoading(boolean isShow) {
        // The null check on rotateAnima makes repeated show calls harmless: the spinner and speed
        // ticker start only on the first call after a hide.
        if (isShow) {
            this.containerBuffer.setVisibility(VISIBLE);
            if (rotateAnima == null) {
                rotateAnima = AnimationUtils.loadAnimation(mContext, R.anim.anim_buffer_loading);
                LinearInterpolator lin = new LinearInterpolator();
                this.rotateAnima.setInterpolator(lin);
                this.iconLoading.startAnimation(rotateAnima);
                startGetNetSpeed();
            }
        } else {
            containerBuffer.setVisibility(GONE);
            // Clearing rotateAnima also tells onAttachedToWindow that no ticker needs restarting.
            if (rotateAnima != null && iconLoading != null) {
                this.iconLoading.clearAnimation();
                this.rotateAnima = null;
            }
            if (speedDisposable != null) {
                speedDisposable.dispose();
                this.speedDisposable = null;
            }
        }
    }

    // 开启实时获取网速
    private void startGetNetSpeed() {
        if (this.speedDisposable == null) {
            // The first tick fires at once, then every second. observeOn moves doOnNext, and so
            // the binder call, onto the main thread. The subscription runs until
            // showHideBufferLoading(false) or a detach from the window disposes it.
            this.speedDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(aLong -> {
                        // The value is formatted as bytes counted over 1000 ms, so a reading of
                        // 2500 appears as "2.5 KB/s".
                        long n = mIBinder.getTcpSpeed();
                        String netSpeed = formatedSpeed(n, 1000);
                        this.tvNetSpeed.setText(netSpeed);
                    }).subscribe();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching disposes the ticker but keeps rotateAnima, so a view that comes back while
        // still buffering resumes its speed readout here.
        if (rotateAnima != null) {
            startGetNetSpeed();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposing here stops the interval from updating a detached view and calling the binder
        // in the background.
        if (speedDisposable != null) {
            speedDisposable.dispose();
            this.speedDisposable = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 格式化网速速度
     */
    private static String formatedSpeed(long bytes, long elapsed_milli) {
        // Rates use decimal units: bytes_per_sec = bytes * 1000 / elapsed. For example 1500000
        // bytes over 1000 ms gives "1.50 MB/s", 2500 gives "2.5 KB/s" and 999 gives "999 B/s".
        // Locale.US keeps the decimal point fixed.
        if (elapsed_milli <= 0) {
            return "0 B/s";
        }

        if (bytes <= 0) {
            return "0 B/s";
        }

        float bytes_per_sec = ((float) bytes) * 1000.f / elapsed_milli;
        if (bytes_per_sec >= 1000 * 1000) {
            return String.format(Locale.US, "%.2f MB/s", bytes_per_sec / 1000 / 1000);
        } else if (bytes_per_sec >= 1000) {
            return String.format(Locale.US, "%.1f KB/s", bytes_per_sec / 1000);
        } else {
            return String.format(Locale.US, "%d B/s", (long) bytes_per_sec);
        }
    }

    public void showHideMidLayout(boolean isShow) {
        // Showing sets mDragging so polling cannot move the mid bar while it is adjusted, hides
        // the bars, and starts from the current position. Hiding clears mDragging and seeks to the
        // mid bar's value, but only during a playback state.
        if (isShow) {
            mDragging = true;
            hideController();
            int position = (int) mIBinder.getCurrentPosition();
            tvMidTime.setText(stringForTime(position) + "/" + durationStr);
            midProgress.setProgress(position);
            containerMidBar.setVisibility(VISIBLE);
        } else {
            mDragging = false;
            if (mIBinder.isInPlaybackState()) {
                mIBinder.seekTo(midProgress.getProgress());
            }
            containerMidBar.setVisibility(GONE);
        }
    }

    /**
     * Steps the mid bar by one second and clamps it to [0, duration]; from 500 a step back gives
     * -500, which becomes 0. Only the bar and label change, and the seek happens later in
     * showHideMidLayout(false).
     */
    public void changeSeekBarText(boolean isAdd) {
        int position = midProgress.getProgress();
        int duration = (int) mIBinder.getDuration();
        if (isAdd) position += 1000;
        else position -= 1000;
        if (position > duration) position = duration;
        else if (position < 0) position = 0;
        tvMidTime.setText(stringForTime(position) + "/" + durationStr);
        midProgress.setProgress(position);
    }

    /**
     * isHor is set first, so hideController hides the new orientation's bars. That clears
     * isShowController, which lets show past its guard to hide the old pair, show the new one and
     * restart the fade timer. The bars are therefore always visible after a rotation.
     */
    public void changeScreen(boolean isHor) {
        this.isHor = isHor;
        hideController();
        showController();
        if(isHor) {
            this.btnVerErrorBack.setVisibility(GONE);
            this.btnHorErrorBack.setVisibility(VISIBLE);
        }else {
            this.btnHorErrorBack.setVisibility(GONE);
            this.btnVerErrorBack.setVisibility(VISIBLE);
        }
    }

    /**
     * Turns the bars off if showing, otherwise shows them with the default fade timeout.
     */
    public void toggleControllerVisiblity() {
        if (isShowController) {
            hideController();
        } else {
            showController();
        }
    }

    private void showController() {
        show(sDefaultTimeout);
    }

    private void hideController() {
        // Does nothing if already hidden. Otherwise it stops the fade and polling timers and,
        // while the cover state lasts, puts the cover name back in place of the bars.
        if (isShowController) {
            try {
                removeCallbacks(mFadeOut);
                removeCallbacks(mShowProgress);

                if (isHor) {
                    containerHorControllerTop.setVisibility(GONE);
                    containerHorControllerBottom.setVisibility(GONE);
                } else {
                    containerVerControllerTop.setVisibility(GONE);
                    containerVerControllerBottom.setVisibility(GONE);
                }

                if (isShowCover) {
                    showHideCoverView(true);
                }
            } catch (IllegalArgumentException ex) {
            }
            isShowController = false;
        }
    }

    private void show(int timeout) {
        // Visibility is set only on the hidden-to-shown change, with the cover name hidden and the
        // other orientation's pair forced off.
        if (!isShowController) {
            if (isShowCover) {
                tvVerCoverName.setVisibility(View.GONE);
                tvHorCoverName.setVisibility(View.GONE);
            }
            if (isHor) {
                containerVerControllerTop.setVisibility(GONE);
                containerVerControllerBottom.setVisibility(GONE);

                containerHorControllerTop.setVisibility(VISIBLE);
                containerHorControllerBottom.setVisibility(VISIBLE);
            } else {
                containerHorControllerTop.setVisibility(GONE);
                containerHorControllerBottom.setVisibility(GONE);

                containerVerControllerTop.setVisibility(VISIBLE);
                containerVerControllerBottom.setVisibility(VISIBLE);
            }
            isShowController = true;
        }
        // Each mShowProgress run reposts itself, so removing any pending run before posting keeps
        // only one polling chain alive. While casting, no polling is posted.
        removeCallbacks(mShowProgress);
        if (currentThrowState == 0) {
            post(mShowProgress);
        } else {
            removeCallbacks(mShowProgress);
        }
        // A timeout of 0 leaves the bars up with no fade scheduled. Otherwise the old fade timer
        // is replaced by one counting from now.
        if (timeout != 0) {
            removeCallbacks(mFadeOut);
            postDelayed(mFadeOut, timeout);
        }
    }

    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hideController();
        }
    };

    private int setProgress() {
        // Returns 0 without touching views when there is no binder or a drag is in progress;
        // otherwise it returns the current position in milliseconds.
        if (mIBinder == null || mDragging) return 0;
        int position = (int) mIBinder.getCurrentPosition();
        int duration = (int) mIBinder.getDuration();
        updateSeekBar(position, duration);
        return position;
    }

    public void updateSeekBar(int position, int duration) {
        // Public, so callers can push a position themselves; the same guards apply as in
        // setProgress. Progress is set only when duration is positive, while the time labels are
        // always refreshed from position and the cached durationStr.
        if (mIBinder == null || mDragging) return;
        String time = stringForTime(position);
        if (isHor) {
            if (duration > 0) {
                seekHorProgress.setProgress(position);
                midProgress.setProgress(position);
            }
            if (mIBinder != null) {
                int percent = mIBinder.getBufferPercentage();
                // The buffer percentage is scaled to the duration, so 45 becomes 45% of the
                // duration in milliseconds as secondary progress.
                seekHorProgress.setSecondaryProgress((int) ((long) duration * percent / 100));
            }
            tvHorTotalTime.setText(durationStr);
            tvHorCurrentTime.setText(time);
            tvMidTime.setText(time + "/" + durationStr);
        } else {
            if (duration > 0) {
                seekVerProgress.setProgress(position);
                midProgress.setProgress(position);
            }
            if (mIBinder != null) {
                int percent = mIBinder.getBufferPercentage();
                seekVerProgress.setSecondaryProgress((int) ((long) duration * percent / 100));
            }
            tvVerTotalTime.setText(durationStr);
            tvVerCurrentTime.setText(time);
            tvMidTime.setText(time + "/" + durationStr);
        }
    }

    // ==============================收藏=============================================//
    public void updateCollectEnable(boolean enable) {
        // Lets the favourite button be switched on or off by itself, apart from initEnabled.
        btnHorCollect.setEnabled(enable);
    }

    public void updateCollectState(boolean collected) {
        // Enables the button first, because initEnabled(false) may have turned it off, and then
        // records the state in its selected flag.
        updateCollectEnable(true);
        if (collected) {
            btnHorCollect.setSelected(true);
        } else {
            btnHorCollect.setSelected(false);
        }
    }

    public void togglePauseBg(boolean isPlay) {
        // Changes only the icons and the stored flag: the pause icon is shown while playing and
        // the play icon otherwise.
        this.isPlay = isPlay;
        if (isPlay) {
            btnVerPause.setImageResource(R.drawable.icon_pause_default);
            btnHorPause.setImageResource(R.drawable.icon_pause_default);
        } else {
            btnVerPause.setImageResource(R.drawable.icon_play_default);
            btnHorPause.setImageResource(R.drawable.icon_play_default);
        }
    }

    public boolean getIsPlayState() {
        return isPlay;
    }
}
