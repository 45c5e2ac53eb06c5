/*
 * Contract for a video player drawn on a SurfaceHolder: opening, seeking, starting and pausing,
 * and reading duration, position, buffering, network speed and playback state.
 */
package cn.melsaza.guttv.edu.service;

import android.view.SurfaceHolder;

public interface IPlayerBinder {

    void openVideo();

    void openVideo(int index);

    void releasePlayer();

    boolean seekTo(long progress);

    int start();

    int pause();

    long getDuration();// 获取视频播放的总时长

    long getCurrentPosition();// 获取当前视频播放的位置

    boolean isInPlaybackState();

    void setDisPlay(SurfaceHolder surfaceHolder);

    long getTcpSpeed();// 获取网络速度

    int getBufferPercentage();//获取缓冲百分比

    int getPlaybackState();//播放状态

}
