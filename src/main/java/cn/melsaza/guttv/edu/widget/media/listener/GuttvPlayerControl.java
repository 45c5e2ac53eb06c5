package cn.melsaza.guttv.edu.widget.media.listener;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/**
 * 播放器控制
 * <p>
 * What the media controller needs from the video view: playback control and state, plus the
 * button callbacks it forwards. States: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing,
 * 4 paused, 5 completed.
 */
public interface GuttvPlayerControl {

    int start();// 返回播放状态

    int pause();// 返回播放状态

    boolean canPause();

    long getDuration();// 获取视频播放的总时长

    long getCurrentPosition();// 获取当前视频播放的位置

    boolean seekTo(long time);

    boolean isPlaying();

    int getBufferPercentage();// 获取缓冲百分比

    boolean isInPlaybackState();

    int getPlaybackState();// 播放状态

    boolean isVertical();// 是否竖屏

    /**
     * Switches the controller layout.
     *
     * @param isHor true for the landscape layout
     */
    void toggleController(boolean isHor);

    void clickFullScreen();

    void clickThrowingScreen();

    void clickBack();

    void toggleBufferView(boolean show);// 显示/隐藏缓冲视图

    long getTcpSpeed();// 获取网络速度，字节/秒

    void clickNext();

    void clickSelection();

    void clickExitThrow();

    /**
     * Shows or hides the cast panel for a device.
     *
     * @param state cast state, 0 local playback
     */
    void toggleThrowLayout(LelinkServiceInfo info, int state, boolean show);

    void clickChangeThrow();

    void clickShare();

    void clickPause();

    void clickCollect();

    void showHideThrowBtn(boolean show);// 是否显示投屏按钮
}
