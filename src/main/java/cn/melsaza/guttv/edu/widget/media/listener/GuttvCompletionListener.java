/*
 * Declares a single callback, onCompletion, which takes no arguments and returns nothing.
 */
package cn.melsaza.guttv.edu.widget.media.listener;

/**
 * 播放完成监听
 */
public interface GuttvCompletionListener {

    void onCompletion();
}
