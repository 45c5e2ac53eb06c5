package cn.melsaza.guttv.edu.listener;

import cn.melsaza.guttv.edu.entity.SpecialData;

/**
 * 点击专题结果item详情
 *
 */
public interface ClickSpecialResultItemListener {

    /**
     * 点击事件
     * <p>
     * 暂无详情，可在此回调中做操作
     *
     * @param item result item
     */
    void onClickResultItem(SpecialData.ListInfoBean item, int position);
}
