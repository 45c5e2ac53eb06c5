package cn.melsaza.guttv.edu.widget.media.listener;

/**
 * 视频尺寸变化监听
 * <p>
 * Declares no callback: GuttvVideoView only stores this listener and never notifies it.
 */
public interface GuttvVideoSizeChangedListener {
}
