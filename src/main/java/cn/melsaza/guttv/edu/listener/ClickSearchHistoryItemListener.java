package cn.melsaza.guttv.edu.listener;

/**
 * 点击搜索历史item详情
 *
 */
public interface ClickSearchHistoryItemListener {

    /**
     * 点击事件
     * <p>
     * 暂无详情，可在此回调中做操作
     *
     * @param keyword 关键词
     */
    void onClickHistoryItem(String keyword);
}
