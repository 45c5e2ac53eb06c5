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
     * @param action 跳转动作
     * @param code   条目code
     * @param name   条目名称
     * @param source 条目来源 "hot" 或 "result"
     */
    void onClickResultItem(String action, String code, String name, String source);
}
