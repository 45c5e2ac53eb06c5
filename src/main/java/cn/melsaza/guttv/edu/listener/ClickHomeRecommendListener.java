package cn.melsaza.guttv.edu.listener;

/**
 * 首页推荐点击事件
 */
public interface ClickHomeRecommendListener {

    /**
     * 点击事件
     *
     * @param groupPosition 推荐组的下标
     * @param picUrl        picUrl
     * @param itemPosition  组内 list 的下标
     */
    void onClickItem(String action,String code,String name,String picUrl,int groupPosition,int itemPosition);
}
