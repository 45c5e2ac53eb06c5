package cn.melsaza.guttv.edu.listener;

/**
 * 导航菜单点击事件
 *
 */
public interface ClickNavPopListener {

    /**
     * 点击事件
     * <p>
     * 暂无详情，可在此回调中做操作
     *
     * @param position 导航的下标
     */
    void clickNav(int position);
}
