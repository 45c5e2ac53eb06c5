package cn.melsaza.guttv.edu.widget.media.listener;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/**
 * 播放控制器点击监听
 * <p>
 * Button callbacks of ZkMediaController, handled by the screen that owns the player service.
 */
public interface PlayerControllerListener {

    void clickBack();// 返回键

    void clickNext();// 下一集

    void clickPause();// 播放/暂停

    void clickFullScreen();// 全屏/竖屏切换

    void clickCollect();// 收藏

    void clickSelection();// 选集

    void clickShare();// 分享

    /**
     * Shows or hides the cast panel for a device.
     *
     * @param state cast state, 0 local playback
     */
    void toggleThrowLayout(LelinkServiceInfo info, int state, boolean show);

    void clickThrowingScreen();// 投屏

    void clickChangeThrow();// 切换投屏设备

    void clickExitThrow();// 退出投屏
}
