package cn.melsaza.guttv.edu.listener;

/**
 * 筛选点击事件
 *
 */
public interface ClickSelectionListener {

    /**
     * 点击事件
     * <p>
     * 暂无详情，可在此回调中做操作
     *
     * @param position
     */
    void clickSelection(int position);
}
