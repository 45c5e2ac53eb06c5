package cn.melsaza.guttv.edu.listener;

/**
 * 系统消息点击事件
 */
public interface ClickMessageListener {

    /**
     * 点击事件
     * <p>
     * 暂无详情，可在此回调中做操作
     */
    void onMessageClick();
}
