/*
 * Drives a video player's overlay of cover, buffering spinner with network speed, drag-to-seek
 * bar, cast panel, error panel, and separate portrait and landscape control bars, all built from
 * one inflated layout. User clicks and seek-bar drags go to the GuttvPlayerControl set through
 * setMediaPlayer, or to the Lelink SDK while casting is active. Shown controls hide themselves
 * after a delay posted on this view, and while they are shown a one-second loop refreshes
 * position, buffer and time labels. Orientation (isHor), cover mode, drag state and the cast state
 * code are shared flags that decide which bar is touched and whether seeks go local or remote.
 */
package cn.melsaza.guttv.edu.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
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
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.widget.media.listener.GuttvPlayerControl;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class GuttvMediaController extends RelativeLayout implements View.OnClickListener {

    private String TAG = "GuttvMediaController";
    private Context mContext;
    private GuttvPlayerControl mPlayerControl;

    /**
     * Chooses which bar pair (landscape or portrait) show, hide, seek and error handling act on;
     * changed only by changeScreen.
     */
    private boolean isHor = false;
    /**
     * True while a control bar pair is visible; show only swaps containers when this is false, and
     * hideController acts only when it is true.
     */
    private boolean isShowController;
    /**
     * Auto-hide delay in milliseconds for show, passed by clicks, the toggle and the end of a
     * drag.
     */
    private static final int sDefaultTimeout = 5000;
    /**
     * Set while the user drags a seek bar or adjusts through the gesture bar, so setProgress and
     * updateSeekBar leave the bars alone and the dragged position is not overwritten.
     */
    private boolean mDragging;
    /**
     * True from updateName until hideCoverView; while set, seek-bar drags never reach the player
     * and hiding the controls brings the cover title back.
     */
    private boolean isShowCover = true;
    /**
     * Reused by stringForTime, which clears it before each format so results do not pile up.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    /**
     * Formatted total length used by every "total" and "current/total" label; it stays empty until
     * hideCoverView computes it from the player's duration.
     */
    private String durationStr = "";

    /**
     *投屏状态code
     */
    private int currentThrowState = 0;
    /**
     * Values compared with mPlayerControl.getPlaybackState(); togglePauseBg checks STATE_PLAYING
     * to pick the pause or play icon.
     */
    private final int STATE_ERROR = -1;
    private final int STATE_IDLE = 0;
    private final int STATE_PREPARING = 1;
    private final int STATE_PREPARED = 2;
    private final int STATE_PLAYING = 3;
    private final int STATE_PAUSED = 4;
    private final int STATE_PLAYBACK_COMPLETED = 5;
    private final int STATE_SUSPEND = 6;
    private final int STATE_RESUME = 7;
    private final int STATE_SUSPEND_UNSUPPORTED = 8;

    //封面
    private View ivCover;
    //缓冲界面
    private LinearLayout containerBuffer;
    private ImageView iconLoading;
    private TextView tvNetSpeed;
    //手势调整进度布局
    private LinearLayout containerMidBar;
    private TextView tvMidTime;
    private SeekBar midProgress;
    //投屏界面
    private LinearLayout containerThrow;
    private TextView tvDeviceState;
    private TextView tvDeviceName;
    private TextView btnExitThrow;
    private TextView btnChangeThrow;
    //竖屏控制布局
    private TextView tvVerCoverName;
    private RelativeLayout containerVerControllerTop;
    private LinearLayout containerVerControllerBottom;
    private ImageView btnVerBack;
    private ImageView btnVerThrowScreen;
    private ImageView btnVerPause;
    private TextView tvVerCurrentTime;
    private SeekBar seekVerProgress;
    private TextView tvVerTotalTime;
    private ImageView btnVerFull;
    //横屏控制布局
    private TextView tvHorCoverName;
    private RelativeLayout containerHorControllerTop;
    private ImageView btnHorBack;
    private TextView tvHorTitle;
    private ImageView btnHorThrowScreen;
    private ImageView btnHorShare;
    private ImageView btnHorCollect;
    private RelativeLayout containerHorControllerBottom;
    private SeekBar seekHorProgress;
    private ImageView btnHorPause;
    private ImageView btnHorNext;
    private TextView tvHorCurrentTime;
    private TextView tvHorTotalTime;
    private TextView btnHorSelection;
    //播放出错界面
    private RelativeLayout containerError;
    private ImageView btnVerErrorBack;
    private ImageView btnHorErrorBack;
    private TextView tvErrorMsg;

    /**
     * Non-null exactly while the buffering spinner runs, so it also marks that the loading panel
     * is active for showBufferLoading and onAttachedToWindow.
     */
    private Animation rotateAnima;
    /**
     * Last play flag given by toggleThrowPause; the pause button reads it while casting to choose
     * between the SDK's pause and resume.
     */
    private boolean isThrowPlay = false;
    /**
     * Subscription of the once-per-second network speed poll; null when no poll runs, which lets
     * startGetNetSpeed avoid starting a second one.
     */
    private Disposable speedDisposable;

    public GuttvMediaController(Context context) {
        this(context, null);
    }

    public GuttvMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view, looks up every child, routes all buttons to onClick and
     * both control seek bars to mSeekListener, then starts with most controls disabled. The
     * gesture bar gets no listener and is driven by showMidLayout, changeSeekBarText and
     * hideMidLayout.
     */
    public GuttvMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view as root is what lets the findViewById calls below find the
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_mediacontroller, this, true);
        mContext = context;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        //封面
        ivCover = findViewById(R.id.iv_cover);
        //缓冲界面
        containerBuffer = (LinearLayout) findViewById(R.id.container_buffer);
        iconLoading = (ImageView) findViewById(R.id.icon_loading);
        tvNetSpeed = (TextView) findViewById(R.id.tv_net_speed);
        //手势调整进度布局
        containerMidBar = (LinearLayout) findViewById(R.id.container_mid_bar);
        tvMidTime = (TextView) findViewById(R.id.tv_mid_time);
        midProgress = (SeekBar) findViewById(R.id.mid_progress);
        //投屏界面
        containerThrow = (LinearLayout) findViewById(R.id.container_throw);
        tvDeviceState = (TextView) findViewById(R.id.tv_device_state);
        tvDeviceName = (TextView) findViewById(R.id.tv_device_name);
        btnExitThrow = (TextView) findViewById(R.id.btn_exit_throw);
        btnChangeThrow = (TextView) findViewById(R.id.btn_change_throw);
        //竖屏控制布局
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
        //横屏控制布局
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
        //播放出错界面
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
        seekVerProgress.setOnSeekBarChangeListener(mSeekListener);
        seekHorProgress.setOnSeekBarChangeListener(mSeekListener);
        btnVerErrorBack.setOnClickListener(this);
        btnHorErrorBack.setOnClickListener(this);

        // The collect button stays disabled until updateCollectState enables it.
        updateCollectEnable(false);
        initEnabled(false);
    }

    /**
     * Stores the player that every click, seek and progress poll calls into; most public methods
     * dereference it, so this must run before the controller is used.
     */
    public void setMediaPlayer(GuttvPlayerControl player) {
        mPlayerControl = player;
        // Whether the cast buttons really appear still depends on the network flag tested in
        // showHideThrowBtn.
        showHideThrowBtn(true);
    }

    /**
     * Wider than setEnabled: it also covers fullscreen, next, share and collect, which setEnabled
     * leaves alone.
     */
    public void initEnabled(boolean enabled) {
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

    /**
     * Enabling succeeds only when a player is set and reports a playback state; otherwise the
     * branch below runs, even for true, and resets the UI.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled && mPlayerControl != null && mPlayerControl.isInPlaybackState()) {
            // The duration, read in milliseconds and cast to int, becomes the max of all three
            // bars, so bar progress is in milliseconds too.
            int duration = (int) mPlayerControl.getDuration();
            seekVerProgress.setMax(duration);
            seekHorProgress.setMax(duration);
            midProgress.setMax(duration);
            ivCover.setVisibility(View.GONE);
        } else {
            // The reset path clears errors, shows the cover, hides controls and spinner, and
            // zeroes every bar and time label.
            containerError.setVisibility(View.GONE);
            ivCover.setVisibility(View.VISIBLE);

            hideController();
            hideBufferLoading();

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
        // Only these controls follow the flag; togglePauseBg then reads the player's state, so a
        // player must already be set.
        btnVerThrowScreen.setEnabled(enabled);
        btnHorThrowScreen.setEnabled(enabled);
        btnVerPause.setEnabled(enabled);
        btnHorPause.setEnabled(enabled);
        seekVerProgress.setEnabled(enabled);
        seekHorProgress.setEnabled(enabled);
        midProgress.setEnabled(enabled);

        togglePauseBg();
    }

    @Override
    public void onClick(View v) {
        // Presses that DoubleClickUtil reports as repeated are dropped before any action.
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }

        mPlayerControl.getPlaybackState();
        switch (v.getId()) {
            case R.id.btn_ver_back:
            case R.id.btn_hor_back:
            case R.id.btn_ver_error_back:
            case R.id.btn_hor_error_back:
                mPlayerControl.clickBack();
                break;
            case R.id.btn_ver_throw_screen:
            case R.id.btn_hor_throw_screen:
                mPlayerControl.clickThrowingScreen();
                break;
            case R.id.btn_ver_pause:
            case R.id.btn_hor_pause:
                // Any pause press first shows the controls again and restarts the auto-hide timer.
                show(sDefaultTimeout);
                // 2: casting to a device is playing
                if (currentThrowState == 2) {
                    // While casting, the remote device is toggled through the Lelink SDK based on
                    // the last reported play state; the local player is only asked to pause when
                    // not casting.
                    if (isThrowPlay) {
                        LelinkSourceSDK.getInstance().pause();
                    } else {
                        LelinkSourceSDK.getInstance().resume();
                    }
                } else {
                    mPlayerControl.clickPause();
                }
                break;
            case R.id.btn_ver_full:
                mPlayerControl.clickFullScreen();
                break;
            case R.id.btn_change_throw:
                mPlayerControl.clickChangeThrow();
                break;
            case R.id.btn_exit_throw:
                mPlayerControl.clickExitThrow();
                break;
            case R.id.btn_hor_share:
                mPlayerControl.clickShare();
                break;
            case R.id.btn_hor_collect:
                mPlayerControl.clickCollect();
                break;
            case R.id.btn_hor_next:
                mPlayerControl.clickNext();
                break;
            case R.id.btn_hor_selection:
                mPlayerControl.clickSelection();
                // Hiding the bars makes room for whatever the player's selection action shows.
                hideController();
                break;
        }
    }

    /**
     * Hiding first resets isShowController, so the following show really swaps which container
     * pair is visible; the controls end up shown in the new orientation. The error back button is
     * switched to match as well.
     */
    public void changeScreen(boolean isHor) {
        this.isHor = isHor;
        hideController();
        showController();

        if (isHor) {
            btnVerErrorBack.setVisibility(View.GONE);
            btnHorErrorBack.setVisibility(View.VISIBLE);
        } else {
            btnHorErrorBack.setVisibility(View.GONE);
            btnVerErrorBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Meant for taps on the video area, flipping the bars on or off with the default timeout.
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

    /**
     * Cancels both the pending auto-hide and the progress loop, then hides the bars of the current
     * orientation. When the cover is active its title is shown again. isShowController is cleared
     * even if the removal throws.
     */
    private void hideController() {
        if (isShowController) {
            try {
                removeCallbacks(mFadeOut);
                removeCallbacks(mShowProgress);
                if (isHor) {
                    containerHorControllerTop.setVisibility(View.GONE);
                    containerHorControllerBottom.setVisibility(View.GONE);
                } else {
                    containerVerControllerTop.setVisibility(View.GONE);
                    containerVerControllerBottom.setVisibility(View.GONE);
                }
                if (isShowCover) {
                    showCoverView();
                }
            } catch (IllegalArgumentException ex) {
                Log.w("MediaController", "already removed");
            }
            isShowController = false;
        }
    }

    /**
     * Shows the bar pair for the current orientation and hides the other pair, then restarts
     * progress updates and the auto-hide timer. A timeout of 0 leaves the bars up with no
     * auto-hide, and any earlier pending hide stays in place.
     */
    private void show(int timeout) {
        if (!isShowController) {
            if (isShowCover) {
                tvVerCoverName.setVisibility(View.GONE);
                tvHorCoverName.setVisibility(View.GONE);
            }
            if (isHor) {
                containerVerControllerTop.setVisibility(View.GONE);
                containerVerControllerBottom.setVisibility(View.GONE);
                containerHorControllerTop.setVisibility(View.VISIBLE);
                containerHorControllerBottom.setVisibility(View.VISIBLE);
            } else {
                containerHorControllerTop.setVisibility(View.GONE);
                containerHorControllerBottom.setVisibility(View.GONE);
                containerVerControllerTop.setVisibility(View.VISIBLE);
                containerVerControllerBottom.setVisibility(View.VISIBLE);
            }
            isShowController = true;
        }

        // The local progress loop runs only when not casting (state 0); during casting, progress
        // arrives through throwUpdataProgress instead.
        removeCallbacks(mShowProgress);
        if (currentThrowState == 0) {
            post(mShowProgress);
        } else {
            removeCallbacks(mShowProgress);
        }

        if (timeout != 0) {
            removeCallbacks(mFadeOut);
            postDelayed(mFadeOut, timeout);
        }
    }

    /**
     * Posted with the show timeout; running it hides the controls.
     */
    private final Runnable mFadeOut = () -> hideController();

    /**
     * Icon follows the local player's state: pause icon while playing, play icon in every other
     * state. During casting, toggleThrowPause sets the icons instead.
     */
    public void togglePauseBg() {
        if (mPlayerControl.getPlaybackState() == STATE_PLAYING) {
            btnVerPause.setImageResource(R.drawable.icon_pause_default);
            btnHorPause.setImageResource(R.drawable.icon_pause_default);
        } else {
            btnVerPause.setImageResource(R.drawable.icon_play_default);
            btnHorPause.setImageResource(R.drawable.icon_play_default);
        }
    }

    /**
     * Turns the cover mode back on for a new title; the cover labels get the title with a prefix,
     * and the landscape top bar gets the plain title. The controls are hidden so only the cover
     * shows.
     */
    public void updateName(String title) {
        isShowCover = true;
        tvVerCoverName.setText("即将播放：" + title);
        tvHorCoverName.setText("即将播放：" + title);
        tvHorTitle.setText(title);

        hideController();
        showCoverView();
    }

    /**
     * Shows the cover image and the cover title matching the orientation; it does not change
     * isShowCover.
     */
    public void showCoverView() {
        if (isHor) {
            tvVerCoverName.setVisibility(View.GONE);
            tvHorCoverName.setVisibility(View.VISIBLE);
        } else {
            tvHorCoverName.setVisibility(View.GONE);
            tvVerCoverName.setVisibility(View.VISIBLE);
        }
        ivCover.setVisibility(View.VISIBLE);
    }

    /**
     * Ends cover mode so seek drags reach the player again, and caches the formatted duration. The
     * duration must be known by now, for example 5,400,000 ms gives "01:30:00".
     */
    public void hideCoverView() {
        isShowCover = false;
        tvVerCoverName.setVisibility(View.GONE);
        tvHorCoverName.setVisibility(View.GONE);
        durationStr = stringForTime((int) mPlayerControl.getDuration());
    }

    /**
     * Refreshes the bars and labels, then posts itself again after 1000 ms as long as no drag is
     * in progress and the player is in a playback state. The loop stops otherwise until show or
     * userStopTrackingTouch posts it again.
     */
    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            setProgress();
            if (!mDragging && mPlayerControl.isInPlaybackState()) {
                postDelayed(mShowProgress, 1000);
            }
        }
    };

    /**
     * Returns the position it pushed to the bars, or 0 when there is no player or a drag is in
     * progress.
     */
    private int setProgress() {
        if (mPlayerControl == null || mDragging) {
            return 0;
        }
        int position = (int) mPlayerControl.getCurrentPosition();
        int duration = (int) mPlayerControl.getDuration();
        updateSeekBar(position, duration);
        return position;
    }

    /**
     * Positions are in milliseconds. Bars move only when duration is positive, but the labels
     * always update, using the cached durationStr for the total rather than the duration argument.
     */
    public void updateSeekBar(int position, int duration) {
        if (mPlayerControl == null || mDragging) {
            return;
        }
        String pos = stringForTime(position);

        if (isHor) {
            if (duration > 0) {
                seekHorProgress.setProgress(position);
                midProgress.setProgress(position);
            }
            if (mPlayerControl != null) {
                int percent = mPlayerControl.getBufferPercentage();
                // Buffered share of the bar: max 1,200,000 at 50% gives 600,000; the long cast
                // keeps max*percent from overflowing int for long videos.
                seekHorProgress.setSecondaryProgress((int) ((long) seekHorProgress.getMax() * percent / 100));
            }

            tvHorTotalTime.setText(durationStr);
            tvHorCurrentTime.setText(pos);
            tvMidTime.setText(pos + "/" + durationStr);
        } else {
            if (duration > 0) {
                seekVerProgress.setProgress(position);
                midProgress.setProgress(position);
            }
            if (mPlayerControl != null) {
                int percent = mPlayerControl.getBufferPercentage();
                seekVerProgress.setSecondaryProgress((int) ((long) seekVerProgress.getMax() * percent / 100));
            }

            tvVerTotalTime.setText(durationStr);
            tvVerCurrentTime.setText(pos);
            tvMidTime.setText(pos + "/" + durationStr);
        }
    }

    /**
     * A one-hour timeout keeps the bars up during the drag; the drag flag and the removed callback
     * stop the poll from moving the thumb under the finger.
     */
    private void userStartTrackingTouch() {
        show(3600000);
        mDragging = true;
        removeCallbacks(mShowProgress);
    }

    /**
     * Applies the dragged position and restarts the poll when not casting. When casting it sends
     * whole seconds to the SDK, for example progress 95,500 ms gives seekTo(95). In both cases it
     * clears the drag flag and restores the normal auto-hide.
     */
    private void userStopTrackingTouch() {
        if (mPlayerControl == null) {
            return;
        }
        if (currentThrowState == 0) {
            // Outside a playback state the seek is skipped, but the poll is still posted and ends
            // itself after one run.
            if (mPlayerControl.isInPlaybackState()) {
                if (isHor) {
                    mPlayerControl.seekTo(seekHorProgress.getProgress());
                } else {
                    mPlayerControl.seekTo(seekVerProgress.getProgress());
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

        mDragging = false;
        show(sDefaultTimeout);
    }

    /**
     * Formats milliseconds as hh:mm:ss, dropping the leftover ms: 3,723,456 ms gives 3723 s, so 1
     * h, 2 min, 3 s and "01:02:03". Hours are not wrapped, so 100 hours prints as "100:00:00".
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    /**
     * Starts a gesture seek: marks dragging so the poll leaves the bars alone, hides the control
     * bars, and shows the gesture bar at the current position. hideMidLayout must follow to clear
     * the drag flag.
     */
    public void showMidLayout() {
        mDragging = true;
        hideController();
        int position = (int) mPlayerControl.getCurrentPosition();
        tvMidTime.setText(stringForTime(position) + "/" + durationStr);
        midProgress.setProgress(position);
        containerMidBar.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the gesture bar's position only when the player is in a playback state, but always
     * clears the drag flag and hides the bar.
     */
    public void hideMidLayout() {
        mDragging = false;
        if (mPlayerControl.isInPlaybackState()) {
            mPlayerControl.seekTo(midProgress.getProgress());
        }
        containerMidBar.setVisibility(View.GONE);
    }

    /**
     * Moves the gesture bar one second per call and clamps it to the range 0 to duration: 500 ms
     * stepping down gives -500 and becomes 0; 1,000 ms below the end stepping up lands exactly on
     * the duration. No seek happens until hideMidLayout.
     */
    public void changeSeekBarText(boolean isUp) {
        int currentPlayTime = midProgress.getProgress();
        int total = (int) mPlayerControl.getDuration();

        currentPlayTime = isUp ? currentPlayTime + 1000 : currentPlayTime - 1000;
        currentPlayTime = currentPlayTime <= total ? (currentPlayTime < 0 ? 0 : currentPlayTime) : total;

        tvMidTime.setText(stringForTime(currentPlayTime) + "/" + durationStr);
        midProgress.setProgress(currentPlayTime);
    }

    /**
     * Hides controls and spinner, shows the back button for the current orientation, and reveals
     * the error panel with the message; setEnabled(false) or the reset path hides it again.
     */
    public void showErrorMsg(String msg) {
        hideController();
        hideBufferLoading();
        if (isHor) {
            btnVerErrorBack.setVisibility(View.GONE);
            btnHorErrorBack.setVisibility(View.VISIBLE);
        } else {
            btnHorErrorBack.setVisibility(View.GONE);
            btnVerErrorBack.setVisibility(View.VISIBLE);
        }
        tvErrorMsg.setText(msg);
        containerError.setVisibility(View.VISIBLE);
    }

    /**
     * Safe to call repeatedly: the animation and the speed poll start only on the first call after
     * a hide, since rotateAnima marks that they run.
     */
    public void showBufferLoading() {
        containerBuffer.setVisibility(View.VISIBLE);
        if (rotateAnima == null) {
            rotateAnima = AnimationUtils.loadAnimation(mContext, R.anim.anim_buffer_loading);
            LinearInterpolator lir = new LinearInterpolator();
            rotateAnima.setInterpolator(lir);
            iconLoading.startAnimation(rotateAnima);
            startGetNetSpeed();
        }
    }

    /**
     * Stops the spinner and the speed poll and clears both markers, so the next showBufferLoading
     * starts them again.
     */
    public void hideBufferLoading() {
        containerBuffer.setVisibility(View.GONE);
        if (rotateAnima != null && iconLoading != null) {
            iconLoading.clearAnimation();
            rotateAnima = null;
        }
        if (speedDisposable != null) {
            speedDisposable.dispose();
            speedDisposable = null;
        }
    }

    private void startGetNetSpeed() {
        if (speedDisposable == null) {
            // Ticks right away and then every second on the main thread, passing 1000 ms as the
            // elapsed time, so getTcpSpeed is shown as a per-second rate. The subscription lives
            // until hideBufferLoading or a detach from the window disposes it.
            speedDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(aLong -> {
                        long tcpSpeed = mPlayerControl.getTcpSpeed();
                        String realSpeed = formatedSpeed(tcpSpeed, 1000L);
                        tvNetSpeed.setText(realSpeed);
                    }).subscribe();
        }
    }

    /**
     * A detach disposes the speed poll; if loading was still shown at that time, reattaching
     * restarts the poll.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rotateAnima != null) {
            startGetNetSpeed();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (speedDisposable != null) {
            speedDisposable.dispose();
            speedDisposable = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Converts a byte count over a time span to a decimal-unit rate: 2,500,000 bytes over 1000 ms
     * gives "2.50 MB/s", 1,500 gives "1.5 KB/s", 999 gives "999 B/s". Zero or negative bytes or
     * time give "0 B/s". Locale.US keeps the dot as the decimal separator.
     */
    private static String formatedSpeed(long bytes, long elapsed_milli) {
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

    /**
     * Stores the cast state code that show, onClick and userStopTrackingTouch check, and fills the
     * device name and a status label. Code 1 disables the playback controls and code 2 enables
     * them again; codes 0, 3 and 4 leave them as they are. A null info leaves the name blank.
     */
    public void toggleThrowLayout(LelinkServiceInfo info, int currentState, boolean isThrowLayout) {
        currentThrowState = currentState;

        String deviceName = "";
        String deviceState = "";
        if (info != null) {
            deviceName = info.getName();
        }
        switch (currentState) {
            case 0:
                break;
            case 1:
                setThrowEnable(false);
                deviceState = "连接中";
                break;
            case 3:
                deviceState = "连接失败";
                break;
            case 2:
                setThrowEnable(true);
                deviceState = "投屏中";
                break;
            case 4:
                deviceState = "投屏失败";
                break;
        }

        tvDeviceName.setText(deviceName);
        tvDeviceState.setText(deviceState);
        // With the cast panel shown, the cover stays visible behind it and the cast buttons are
        // hidden; leaving the cast layout hides both panel and cover.
        if (isThrowLayout) {
            showHideThrowBtn(false);
            ivCover.setVisibility(View.VISIBLE);
            containerThrow.setVisibility(View.VISIBLE);
        } else {
            showHideThrowBtn(true);
            ivCover.setVisibility(View.GONE);
            containerThrow.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike initEnabled, this leaves fullscreen, share and collect untouched, then resets the
     * pause icon from the local player's state.
     */
    private void setThrowEnable(boolean enable) {
        btnVerThrowScreen.setEnabled(enable);
        btnHorThrowScreen.setEnabled(enable);
        btnVerPause.setEnabled(enable);
        btnHorPause.setEnabled(enable);
        seekVerProgress.setEnabled(enable);
        seekHorProgress.setEnabled(enable);
        midProgress.setEnabled(enable);
        btnHorNext.setEnabled(enable);

        togglePauseBg();
    }

    /**
     * Called with the remote play state; besides swapping icons, it stores the flag that decides
     * whether the next pause press pauses or resumes the cast.
     */
    public void toggleThrowPause(boolean play) {
        isThrowPlay = play;
        if (play) {
            btnVerPause.setImageResource(R.drawable.icon_pause_default);
            btnHorPause.setImageResource(R.drawable.icon_pause_default);
        } else {
            btnVerPause.setImageResource(R.drawable.icon_play_default);
            btnHorPause.setImageResource(R.drawable.icon_play_default);
        }
    }

    /**
     * Remote progress comes in seconds and is scaled to the milliseconds the bars use, for example
     * 90 s gives 90,000. Updates are dropped while the controls are hidden.
     */
    public void throwUpdataProgress(int totalTime, int currentTime) {
        if (isShowController) {
            updateSeekBar(currentTime * 1000, totalTime * 1000);
        }
    }

    /**
     * Any state report also enables the collect button, which starts disabled; the selected state
     * shows whether the item is collected.
     */
    public void updateCollectState(boolean enable) {
        updateCollectEnable(true);
        if (enable) {
            btnHorCollect.setSelected(true);
        } else {
            btnHorCollect.setSelected(false);
        }
    }

    public void updateCollectEnable(boolean enable) {
        btnHorCollect.setEnabled(enable);
    }

    /**
     * The cast buttons become visible only when asked to show and AppConstant.netState equals 2;
     * otherwise they are made INVISIBLE, so they still take up layout space.
     */
    public void showHideThrowBtn(boolean show) {
        if (show && AppConstant.netState == 2) {
            btnHorThrowScreen.setVisibility(View.VISIBLE);
            btnVerThrowScreen.setVisibility(View.VISIBLE);
        } else {
            btnHorThrowScreen.setVisibility(View.INVISIBLE);
            btnVerThrowScreen.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shared by both control seek bars. Start and stop do nothing while the cover is up, so drags
     * before playback never seek. Label updates follow the current orientation.
     */
    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            if (!isShowCover) {
                userStartTrackingTouch();
            }
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            String pos = stringForTime(progress);
            if (isHor) {
                if (tvHorCurrentTime != null) {
                    tvHorCurrentTime.setText(stringForTime(progress));
                    tvMidTime.setText(pos + "/" + durationStr);
                }
            } else {
                if (tvVerCurrentTime != null) {
                    tvVerCurrentTime.setText(stringForTime(progress));
                    tvMidTime.setText(pos + "/" + durationStr);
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
}
