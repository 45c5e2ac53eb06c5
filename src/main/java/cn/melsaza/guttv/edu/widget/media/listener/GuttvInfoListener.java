package cn.melsaza.guttv.edu.widget.media.listener;

/**
 * 播放器信息监听
 */
public interface GuttvInfoListener {

    /**
     * Player info as reported by ijk, e.g. 701/702 buffering start/end.
     */
    boolean onInfo(int what, int extra);
}
