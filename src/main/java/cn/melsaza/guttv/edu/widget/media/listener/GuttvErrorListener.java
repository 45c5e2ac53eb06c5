package cn.melsaza.guttv.edu.widget.media.listener;

/**
 * 播放出错监听
 */
public interface GuttvErrorListener {

    /**
     * @param what the player's error code as text
     * @param msg  message for the user
     */
    boolean onError(String what, String msg);
}
