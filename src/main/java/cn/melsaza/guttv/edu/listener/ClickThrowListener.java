/*
 * Device-list callbacks: going back, and tapping a Lelink device to connect or disconnect.
 */
package cn.melsaza.guttv.edu.listener;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/**
 * 设备点击监听
 *
 */
public interface ClickThrowListener {

    void goBack();//返回

    void connect(LelinkServiceInfo info);//点击叉开始连接（断开连接）
}
