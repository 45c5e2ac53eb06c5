package cn.melsaza.guttv.edu.listener;

import cn.melsaza.guttv.edu.entity.PlayHistorysData;

import java.util.List;

/**
 * 继续学习点击事件
 *
 */
public interface ClickStudyListener {

    /**
     * Function : 刷新 删除的文本
     * <p>
     * Params : [selectedCount 选中个数]
     */
    public void refreshDeleteTv(int selectedCount, List<PlayHistorysData.PlayHitstorysBean> selected);
}
