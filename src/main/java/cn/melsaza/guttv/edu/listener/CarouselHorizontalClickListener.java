package cn.melsaza.guttv.edu.listener;

/**
 * 横版实现接口
 *
 */
public interface CarouselHorizontalClickListener {
    /**
     * 点击标题
     *
     * @param programName 节目名称
     */
    void onTitle(String programName);

    /**
     * 点击图片或者跳转
     *
     * @param programCode 节目code
     * @param programName 节目名称
     */
    void clickPrograme(String programCode, String programName);

    /**
     * 点击首页更多、排行榜更多、排行条目
     *
     * @param programCode 节目code
     */
    void clickItemClick(String programCode);

    /**
     * 点击跳转外部其他已安装应用
     *
     * @param programCode 节目code
     */
    void clickCarouseOutTime(String programCode, String programName);
}
