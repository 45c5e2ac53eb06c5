package cn.melsaza.guttv.edu.listener;

import cn.melsaza.guttv.edu.entity.MyCollectionData;

public interface ClickCollectionResultItemListener {
    /**
     * position is the item's index in the list. A checkbox toggle reports the checked count.
     */
    void onClickResultItem(MyCollectionData.FavoriteListBean item, int position);

    void onCheckBoxCLick(int checkedCount);
}
