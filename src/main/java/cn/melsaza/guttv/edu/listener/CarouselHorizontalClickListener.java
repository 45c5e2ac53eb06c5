package cn.melsaza.guttv.edu.listener;

/**
 * 横版实现接口
 *
 */
public interface CarouselHorizontalClickListener {
    /**
     * 点击标题
     *
     * @param contentid 内容id
     */
    void onTitle(String contentid);

    /**
     * 点击图片或者跳转
     *
     * @param contentid 内容id
     * @param linkType 点击图片跳转类型
     */
    void clickPrograme(String contentid, String linkType);

    /**
     * 点击首页更多、排行榜更多、排行条目
     *
     * @param linkType 跳转类型type
     */
    void clickItemClick(String linkType);

    /**
     * 点击跳转外部其他已安装应用
     *
     * @param linkType 跳转类型type
     */
    void clickCarouseOutTime(String linkType, String callback);
}
