/*
 * A FrameLayout that plays a video stream through an IjkMediaPlayer drawn on a SurfaceView, with a
 * GuttvMediaController layered above it. Opening needs both a non-empty path from setVideoPath and
 * a live surface from surfaceCreated, and whichever arrives second triggers openVideo, which
 * replaces any earlier player and starts asynchronous preparation. Player callbacks move
 * mCurrentState through preparing, prepared, playing, paused, completed and error, and
 * isInPlaybackState gates start, pause, seek and the position queries on that state. Touches pass
 * through onTouch into a GestureDetector: a horizontal first scroll becomes a seek-text change on
 * the controller, while a plain tap toggles the controller. Button clicks coming back from the
 * controller are forwarded to the ClickCotrollerListener.
 */
package cn.melsaza.guttv.edu.widget.media;

import android.content.Context;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.listener.ClickCotrollerListener;
import cn.melsaza.guttv.edu.utils.LogUtil;
import cn.melsaza.guttv.edu.utils.PlayUrlUtil;
import cn.melsaza.guttv.edu.utils.ScreenUtil;
import cn.melsaza.guttv.edu.widget.media.listener.GuttvBufferingUpdateListener;
import cn.melsaza.guttv.edu.widget.media.listener.GuttvCompletionListener;
import cn.melsaza.guttv.edu.widget.media.listener.GuttvErrorListener;
import cn.melsaza.guttv.edu.widget.media.listener.GuttvInfoListener;
import cn.melsaza.guttv.edu.widget.media.listener.GuttvPlayStateListener;
import cn.melsaza.guttv.edu.widget.media.listener.GuttvPlayerControl;
import cn.melsaza.guttv.edu.widget.media.listener.GuttvPreparedListener;
import cn.melsaza.guttv.edu.widget.media.listener.GuttvVideoSizeChangedListener;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Serves as the GuttvPlayerControl that the controller calls back into (wired in
 * addControllerView), and as its own touch and gesture listener.
 */
public class GuttvVideoView extends FrameLayout implements GuttvPlayerControl, GestureDetector.OnGestureListener, View.OnTouchListener {
    private String TAG = "GuttvVideoView";

    private static final float STEP_PROGRESS = 0.4f;// 滑动改变播放进度的最小距离(dip)

    private Context mAppContext;

    // 播放状态：-1 出错，0 空闲，1 准备中，2 准备完成，3 播放中，4 暂停，5 播放完成
    private int mCurrentState = AppConstant.STATE_IDLE;// 当前播放状态
    /**
     * Scales DEFAULT_HEIGHT for the portrait height of both children; it is read in the
     * constructor before setDensity can run, so the first layout always uses 1f and later values
     * only affect setLayoutParams.
     */
    private float mDensity = 1f;

    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private String path = "";
    /**
     * Filled by setVideoPath, clearVideoPath and surfaceDestroyed, then used once and reset to 0
     * in onPrepared.
     */
    private long mSeekWhenPrepared = 0;// 准备完成后跳转的位置
    private float mediaWidth = 0, mediaHeight = 0;// 视频自身宽高

    /**
     * Last percent reported by onBufferingUpdate; getBufferPercentage hands it to the controller.
     */
    private int playerBuffer = 0;
    private boolean isVertical = true;// 是否竖屏

    /**
     * True from onDown until the first onScroll of a gesture, so only that first event can switch
     * the gesture into horizontal seek mode.
     */
    private boolean isFirstScroll = false;
    private boolean isLongPress = false;// 是否长按中
    /**
     * 1 once the current gesture counts as a horizontal seek, 0 otherwise; onTouch resets it on
     * ACTION_UP.
     */
    private int scrollFlag = 0;
    private GestureDetector gestureDetector;

    private IMediaPlayer mMediaPlayer = null;
    private GuttvMediaController mMediaController = null;

    private ClickCotrollerListener mClickCotrollerListener;
    private GuttvPlayStateListener mediaPlayStateListener;
    private GuttvPreparedListener preparedListener;
    private GuttvInfoListener infoListener;
    private GuttvErrorListener errorListener;
    private GuttvCompletionListener completionListener;
    private GuttvVideoSizeChangedListener videoSizeChangedListener;
    private GuttvBufferingUpdateListener bufferingUpdateListener;

    /**
     * Portrait height before scaling; with density 3 the children get (int)(3 * 203.33) = 609 px.
     */
    private static final double DEFAULT_HEIGHT = 203.33;

    public GuttvVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public GuttvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public GuttvVideoView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    public void setClickCotrollerListener(ClickCotrollerListener listener) {
        this.mClickCotrollerListener = listener;
    }

    public void setMediaPlayStateListener(GuttvPlayStateListener listener) {
        this.mediaPlayStateListener = listener;
    }

    public void setMovieName(String name) {
        if (mMediaController != null) {
            mMediaController.updateName(name);
        }
    }

    public void setDensity(float density) {
        this.mDensity = density;
    }

    /**
     * The surface goes in at index 0 and the controller at index 1, so the controller draws on top
     * of the video.
     */
    private void initVideoView(Context context) {
        mAppContext = context.getApplicationContext();

        addSurfaceView();
        addControllerView();

        // Events reach this detector only through onTouch, which forwards every MotionEvent after
        // handling ACTION_UP.
        gestureDetector = new GestureDetector(mAppContext, this);
        gestureDetector.setIsLongpressEnabled(true);
        setOnTouchListener(this);

        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        mCurrentState = AppConstant.STATE_IDLE;
    }

    // 添加SurfaceView到界面
    private void addSurfaceView() {
        mSurfaceView = new SurfaceView(mAppContext);
        // Full width, fixed portrait height, pinned to the bottom of this layout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (mDensity * DEFAULT_HEIGHT), Gravity.BOTTOM);
        mSurfaceView.setLayoutParams(lp);
        addView(mSurfaceView, 0);

        mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The callback keeps the holder and calls openVideo as soon as the surface exists.
        mSurfaceView.getHolder().addCallback(mSurfaceCallback);
        mCurrentState = AppConstant.STATE_IDLE;
    }

    // 添加播放、暂停视图
    private void addControllerView() {
        mMediaController = new GuttvMediaController(mAppContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (mDensity * DEFAULT_HEIGHT), Gravity.BOTTOM);
        mMediaController.setMediaPlayer(this);
        mMediaController.setLayoutParams(lp);
        addView(mMediaController, 1);
    }

    // 切换全屏/竖屏布局
    public void setLayoutParams(ViewGroup.LayoutParams params, boolean isFullScreen) {
        // Sizes this view, then both children: full screen fills and centres them, otherwise they
        // return to the portrait height at the bottom, replacing any size set by changeVideoSize.
        setLayoutParams(params);

        FrameLayout.LayoutParams lp = isFullScreen ? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER) : new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (mDensity * DEFAULT_HEIGHT), Gravity.BOTTOM);

        mSurfaceView.setLayoutParams(lp);
        mMediaController.setLayoutParams(lp);
    }

    /**
     * Stores the path and resume position without opening; playback begins only when
     * surfaceCreated next calls openVideo.
     */
    public void clearVideoPath(String path, int resumeTimes) {
        this.path = path;
        this.mSeekWhenPrepared = resumeTimes;
    }

    /**
     * Opens immediately if a surface already exists; otherwise the stored path waits for
     * surfaceCreated to open it.
     */
    public void setVideoPath(String path, int videoStertTime) {
        this.path = path;
        this.mSeekWhenPrepared = videoStertTime;
        openVideo();

        requestLayout();
        invalidate();
    }

    private void openVideo() {
        // Both an address and a surface are required; an empty or null path, or no holder yet,
        // makes this call do nothing.
        if ((path != null) && (!"".equals(path)) && (mSurfaceHolder != null)) {
            if (mMediaController != null) {
                // The controller stays disabled until mInfoListener sees the first rendered frame
                // or the end of buffering.
                mMediaController.setEnabled(false);
            }
            // Any earlier player is reset and released first, so only one player ever draws on the
            // surface.
            releasePlayer();

            AudioManager mAudioManager = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
            // Focus is requested with a null listener, matching the null passed to
            // abandonAudioFocus in releasePlayer.
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            IjkMediaPlayer ijkMediaPlayer = null;
            try {
                ijkMediaPlayer = new IjkMediaPlayer();
                IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);

                // Format options clear the DNS cache and allow reconnects; the player option
                // max-buffer-size is set to 100 * 1024 = 102400.
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);

                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);

                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 100 * 1024);

                mMediaPlayer = ijkMediaPlayer;

                // Listeners are attached before preparation starts, so prepare, error and info
                // callbacks all reach this view.
                mMediaPlayer.setOnPreparedListener(mPreparedListener);
                mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
                mMediaPlayer.setOnCompletionListener(mCompletionListener);
                mMediaPlayer.setOnErrorListener(mErrorListener);
                mMediaPlayer.setOnInfoListener(mInfoListener);
                mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);

                // The stored path goes through PlayUrlUtil.getPlayUrl before it is handed to the
                // player.
                mMediaPlayer.setDataSource(PlayUrlUtil.getPlayUrl(path));
                mMediaPlayer.setDisplay(mSurfaceHolder);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setScreenOnWhilePlaying(true);
                // prepareAsync returns at once; the state becomes PREPARING, and onPrepared later
                // starts playback and applies the pending seek.
                mMediaPlayer.prepareAsync();
                mCurrentState = AppConstant.STATE_PREPARING;

            } catch (IOException e) {
                // A data-source failure takes the same path as a player error: state ERROR, the
                // controller shows the message and errorListener is told, with MEDIA_ERROR_UNKNOWN
                // as the code.
                mCurrentState = AppConstant.STATE_ERROR;
                if (mErrorListener != null) {
                    mErrorListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            }
        }
    }

    /**
     * Fits the video inside this view while keeping its aspect ratio, centred. For a 1080x609 view
     * and a 1280x720 video, wScale 0.84375 and hScale about 0.8458, so the surface becomes 1080 x
     * 607 after truncating 607.5. Nothing happens until onVideoSizeChanged has stored a non-zero
     * size.
     */
    public void changeVideoSize() {
        if (mediaWidth > 0 && mediaHeight > 0) {
            float mVideoWidth = getWidth();
            float mVideoHeight = getHeight();

            float wScale = mVideoWidth / mediaWidth;
            float hScale = mVideoHeight / mediaHeight;
            float scale = Math.min(wScale, hScale);// 取小的最为放大的系数

            float mSurfaceWidth = mediaWidth * scale;
            float mSurfaceHeight = mediaHeight * scale;

            LogUtil.e(TAG, "mVideoWidth : " + mVideoWidth + "  mVideoHeight : " + mVideoHeight);
            LogUtil.e(TAG, "wScale : " + wScale + "  hScale : " + hScale);
            LogUtil.e(TAG, "mSurfaceWidth : " + mSurfaceWidth + "  mSurfaceHeight : " + mSurfaceHeight);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) mSurfaceWidth, (int) mSurfaceHeight, Gravity.CENTER);
            mSurfaceView.setLayoutParams(lp);
        }
    }

    /**
     * Player exceptions are printed and swallowed, and mCurrentState is left unchanged.
     */
    public void stop() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 释放播放器
    public int releasePlayer() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;

                mCurrentState = AppConstant.STATE_IDLE;

                AudioManager mAudioManager = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
                mAudioManager.abandonAudioFocus(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mCurrentState;
    }

    /**
     * Only detaches the display; the player object and mCurrentState stay as they are.
     * surfaceDestroyed calls this.
     */
    public void releaseWithoutStop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }

    @Override
    public int start() {
        if (isInPlaybackState()) {
            try {
                mMediaPlayer.start();
                mCurrentState = AppConstant.STATE_PLAYING;
                if (mMediaController != null) {
                    mMediaController.togglePauseBg();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        return mCurrentState;
    }

    @Override
    public int pause() {
        // Besides the playback-state check, the player must actually be playing, so pausing while
        // paused leaves everything unchanged.
        if (isInPlaybackState()) {
            if (mMediaPlayer.isPlaying()) {
                try {
                    mMediaPlayer.pause();
                    mCurrentState = AppConstant.STATE_PAUSED;
                    if (mMediaController != null) {
                        mMediaController.togglePauseBg();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }

        return mCurrentState;
    }

    @Override
    public boolean canPause() {
        return false;
    }

    @Override
    public long getDuration() {
        long totalTime = 0;
        if (isInPlaybackState()) {
            try {
                totalTime = mMediaPlayer.getDuration();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return totalTime;
    }

    @Override
    public long getCurrentPosition() {
        long currentTime = 0;
        if (isInPlaybackState()) {
            try {
                currentTime = mMediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return currentTime;
    }

    @Override
    public boolean seekTo(long time) {
        // The position is narrowed to int for the player call; true means the call was made
        // without an IllegalStateException.
        if (isInPlaybackState()) {
            try {
                mMediaPlayer.seekTo((int) time);
                return true;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public boolean isPlaying() {
        boolean playing = false;
        if (isInPlaybackState()) {
            playing = mMediaPlayer.isPlaying();
        }

        return playing;
    }

    @Override
    public int getBufferPercentage() {
        if (playerBuffer > 0) {
            return playerBuffer;
        }

        return 0;
    }

    @Override
    public boolean isInPlaybackState() {
        return (mMediaPlayer != null
                && mCurrentState != AppConstant.STATE_ERROR
                && mCurrentState != AppConstant.STATE_IDLE
                && mCurrentState != AppConstant.STATE_PREPARING);
    }

    @Override
    public int getPlaybackState() {
        return mCurrentState;
    }

    @Override
    public boolean isVertical() {
        return isVertical;
    }

    @Override
    public void toggleController(boolean isHor) {
        mMediaController.changeScreen(isHor);
    }

    @Override
    public void clickFullScreen() {
        if (mClickCotrollerListener != null) {
            mClickCotrollerListener.clickFullScreen();
        }
    }

    @Override
    public void clickThrowingScreen() {
        if (mClickCotrollerListener != null) {
            mClickCotrollerListener.clickThrowScreen();
        }
    }

    @Override
    public void clickBack() {
        if (mClickCotrollerListener != null) {
            mClickCotrollerListener.clickBack();
        }
    }

    @Override
    public void toggleBufferView(boolean show) {
        if (show) {
            mMediaController.showBufferLoading();
        } else {
            mMediaController.hideBufferLoading();
        }
    }

    @Override
    public long getTcpSpeed() {
        if (isInPlaybackState()) {
            try {
                IjkMediaPlayer ijkPlayer = null;
                if (mMediaPlayer instanceof IjkMediaPlayer) {
                    ijkPlayer = (IjkMediaPlayer) mMediaPlayer;
                }

                return ijkPlayer.getTcpSpeed();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    @Override
    public void clickNext() {
        if (mClickCotrollerListener != null) {
            mClickCotrollerListener.clickNext();
        }
    }

    @Override
    public void clickSelection() {
        if (mClickCotrollerListener != null) {
            mClickCotrollerListener.clickDrama();
        }
    }

    @Override
    public void clickExitThrow() {
        if (mClickCotrollerListener != null) {
            mClickCotrollerListener.clickExitThrow();
        }
    }

    @Override
    public void toggleThrowLayout(LelinkServiceInfo serviceInfo, int status, boolean show) {
        this.currentThrowState = status;
        if (mMediaController != null) {
            mMediaController.toggleThrowLayout(serviceInfo, status, show);
        }
    }

    @Override
    public void clickChangeThrow() {
        if (mClickCotrollerListener != null) {
            mClickCotrollerListener.clickChangeThrow();
        }
    }

    @Override
    public void clickShare() {
        if (mClickCotrollerListener != null) {
            mClickCotrollerListener.clickShare();
        }
    }

    @Override
    public void clickPause() {
        if (mCurrentState == AppConstant.STATE_PLAYING) {
            pause();
            if (mediaPlayStateListener != null) {
                mediaPlayStateListener.onPause();
            }
        } else if (mCurrentState == AppConstant.STATE_PAUSED) {
            start();
            if (mediaPlayStateListener != null) {
                mediaPlayStateListener.onResume();
            }
        }
    }

    // 点击收藏
    @Override
    public void clickCollect() {
        if (mClickCotrollerListener != null) {
            mClickCotrollerListener.clickAddStudy();
        }
    }

    /**
     * Last status passed to toggleThrowLayout; horizontal seek gestures are handled only while it
     * is 0.
     */
    private int currentThrowState = 0;

    // 是否显示页面上的投屏按钮
    @Override
    public void showHideThrowBtn(boolean show) {
        if (mMediaController != null) {
            mMediaController.showHideThrowBtn(show);
        }
    }

    // 暂停/播放全集投屏按钮
    public void toggleThrowPause(boolean throwPause) {
        if (mMediaController != null) {
            mMediaController.toggleThrowPause(throwPause);
        }
    }

    // 播放完成
    public void showCompleteMsg(String msg) {
        if (mMediaController != null) {
            mMediaController.showErrorMsg(msg);
        }
    }

    // 投屏状态改变，更改进度
    public void throwUpdataProgress(int totalProgress, int currentProgress) {
        if (mMediaController != null) {
            mMediaController.throwUpdataProgress(totalProgress, currentProgress);
        }
    }

    public void initEnable(boolean enabled) {
        if (mMediaController != null) {
            mMediaController.initEnabled(enabled);
        }
    }

    public void updateCollectState(boolean isCollecting) {
        if (mMediaController != null) {
            mMediaController.updateCollectState(isCollecting);
        }
    }

    public void updateCollectEnable(boolean isEnable) {
        if (mMediaController != null) {
            mMediaController.updateCollectEnable(isEnable);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        isFirstScroll = true;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (isInPlaybackState() && mMediaController != null && currentThrowState == 0) {
            // Only the first scroll event after onDown decides direction. scrollFlag then stays 1
            // until ACTION_UP, even if the finger turns vertical.
            if (isFirstScroll && Math.abs(distanceX) >= Math.abs(distanceY)) {
                mMediaController.showMidLayout();// 表示左右滑动
                scrollFlag = 1;
            }

            if (scrollFlag == 1) {
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    // The threshold applies to each scroll event separately, so very slow drags
                    // below 0.4 dip per event change nothing.
                    if (distanceX >= ScreenUtil.dip2px(mAppContext, STEP_PROGRESS)) {
                        mMediaController.changeSeekBarText(false);
                    } else if (distanceX <= -ScreenUtil.dip2px(mAppContext, STEP_PROGRESS)) {
                        mMediaController.changeSeekBarText(true);
                    }
                }
            }

            isFirstScroll = false;
        }

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        isLongPress = true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (scrollFlag == 1) {// 左右滑动
                mMediaController.hideMidLayout();
            } else if (scrollFlag == 0) {// 其它
                if (isLongPress || mCurrentState == AppConstant.STATE_ERROR) {// 长按或播放出错，不显示控制条
                    // Do Nothing
                } else {
                    mMediaController.toggleControllerVisiblity();// 切换显示状态
                }
            }

            isLongPress = false;
            scrollFlag = 0;
        }

        return gestureDetector.onTouchEvent(event);
    }

    // Sub Listener *****************************************************************************************

    public void setPreparedListener(GuttvPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setInfoListener(GuttvInfoListener listener) {
        this.infoListener = listener;
    }

    public void setErrorListener(GuttvErrorListener listener) {
        this.errorListener = listener;
    }

    public void setCompletionListener(GuttvCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setVideoSizeChangedListener(GuttvVideoSizeChangedListener listener) {
        this.videoSizeChangedListener = listener;
    }

    public void setBufferingUpdateListener(GuttvBufferingUpdateListener listener) {
        this.bufferingUpdateListener = listener;
    }

    /**
     * Playback is tied to the surface: creation opens a pending video, and destruction records the
     * position and detaches the display.
     */
    SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LogUtil.e(TAG, "surfaceCreated");
            mSurfaceHolder = holder;
            openVideo();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            //Do Nothing
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Saving the position lets the next surfaceCreated, through openVideo and onPrepared,
            // resume from the same point.
            if (isInPlaybackState()) {
                mSeekWhenPrepared = mMediaPlayer.getCurrentPosition();
            }
            LogUtil.e(TAG, "surfaceDestroyed");
            mSurfaceHolder = null;

            releaseWithoutStop();
        }
    };

    private IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            LogUtil.e(TAG, "onPrepared");
            mCurrentState = AppConstant.STATE_PREPARED;// 播放器准备完成

            if (preparedListener != null) {
                preparedListener.onPrepared();
            }

            start();

            if (mSeekWhenPrepared > 0) {
                mMediaPlayer.seekTo(mSeekWhenPrepared);
                mSeekWhenPrepared = 0;
            }
        }
    };

    private IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            LogUtil.e(TAG, "onError " + what);

            mCurrentState = AppConstant.STATE_ERROR;

            if (mMediaController != null) {
                mMediaController.showErrorMsg("视频解析失败，请稍后重试(" + what + ")");
            }

            if (errorListener != null) {
                errorListener.onError(what + "", "播放失败!");
            }

            return true;
        }
    };

    private IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (infoListener != null) {
                infoListener.onInfo(what, extra);
            }

            Log.e("onInfo -- ", "" + what);
            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START // 开始渲染视频的第一帧
                    || what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {// 临时缓冲的方式结束
                if (mMediaController != null) {
                    mMediaController.setEnabled(true);
                    mMediaController.hideCoverView();
                }
            }
            return true;
        }
    };

    private IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IMediaPlayer mp) {
            LogUtil.e(TAG, "OnCompletionListener");
            if (mp.getCurrentPosition() >= mp.getDuration() - 2000) {
                mCurrentState = AppConstant.STATE_PLAYBACK_COMPLETED;
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        }
    };

    private IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            mediaWidth = mp.getVideoWidth();
            mediaHeight = mp.getVideoHeight();
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            playerBuffer = percent;
        }
    };
}
