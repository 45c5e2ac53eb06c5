package cn.melsaza.guttv.edu.listener;

/**
 * 点击搜索结果item详情
 *
 */
public interface ClickSearchResultItemListener {

    /**
     * 点击事件
     * <p>
     * 暂无详情，可在此回调中做操作
     *
     * @param id    条目id
     * @param name  条目名称
     * @param modId 是否有详情页 0 无 1有
     * @param type 对应义务栏目id
     */
    void onClickResultItem(String id, String name, String modId, String type);
}
