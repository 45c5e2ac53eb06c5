package cn.melsaza.guttv.edu.listener;

/**
 * 模糊匹配 点击事件
 *
 */
public interface ClickSearchVagueMatchingItemListener {

    /**
     * 点击事件
     * <p>
     * 可在此回调中做操作
     *
     * @param key 模糊词
     */
    void clickSearchVagueMatchingItem(String key);
}
