/*
 * Reports whether the navigation bar is shown and how tall it is.
 */
package cn.melsaza.guttv.edu.listener;

/**
 * 获取导航状态和高度
 */
public interface OnNavigationStateListener {
    void onNavigationState(boolean isShow, int height);
}
