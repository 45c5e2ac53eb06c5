package cn.melsaza.guttv.edu.widget.media.listener;

/**
 * 缓冲进度监听
 */
public interface GuttvBufferingUpdateListener {

    /**
     * @param percent buffered share of the video, 0 to 100
     */
    void onBufferingUpdate(int percent);
}
