package cn.melsaza.guttv.edu.listener;

/**
 * 海量精选点击事件
 *
 */
public interface ClickOverAllListener {

    /**
     * 点击事件
     * <p>
     * 暂无详情，可在此回调中做操作
     *
     * @param circleId   推荐圈子的Id
     * @param title      tag标题
     * @param position   获取第几个tag
     */
    void clickItem(String circleId, String title, int position);
}
