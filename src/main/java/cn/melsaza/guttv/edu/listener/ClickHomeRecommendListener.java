package cn.melsaza.guttv.edu.listener;

/**
 * 首页推荐点击事件
 */
public interface ClickHomeRecommendListener {

    /**
     * 点击事件
     *
     * @param circleId 推荐圈子 或 banner 的Id
     * @param cover    cover
     * @param position list 的下标
     */
    void onClickItem(String linkUrl,String cover,String text,String linkType,int circleId,int position);
}
