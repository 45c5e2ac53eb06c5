package cn.melsaza.guttv.edu.widget.media.listener;

/**
 * 播放/暂停状态监听
 */
public interface GuttvPlayStateListener {

    /**
     * The user resumed playback from the pause button.
     */
    void onResume();

    /**
     * The user paused playback from the pause button.
     */
    void onPause();
}
