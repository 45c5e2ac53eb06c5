package cn.melsaza.guttv.edu.widget.media.listener;

/**
 * 播放器准备完成监听
 */
public interface GuttvPreparedListener {

    /**
     * Called once the player is prepared, before playback is started.
     */
    void onPrepared();
}
