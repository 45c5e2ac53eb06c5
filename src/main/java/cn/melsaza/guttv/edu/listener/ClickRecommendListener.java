package cn.melsaza.guttv.edu.listener;

/**
 * 推荐接口点击事件
 *
 */
public interface ClickRecommendListener {

    /**
     * 点击事件
     * <p>
     * 暂无详情，可在此回调中做操作
     *
     * @param cicleId 推荐圈子的Id
     * @param title   推荐的标题
     * @param type    推荐的方式
     *                “video” ：视频
     *                “link”  ：链接
     *                "image" ： 图片 （暂不支持）
     */
    void onClickItem(String cicleId, String title, String type);
}
