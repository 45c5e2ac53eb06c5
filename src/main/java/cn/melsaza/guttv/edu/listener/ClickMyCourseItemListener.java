package cn.melsaza.guttv.edu.listener;

/**
 * 个人中心-我的课程 点击事件
 *
 */
public interface ClickMyCourseItemListener {

    /**
     * 点击事件
     * <p>
     * 暂无详情，可在此回调中做操作
     *  @param assetCode   课程的code
     * @param name        名字，如：我的课程 ，我的购买... ...
     */
    void onClickItem(String assetCode, String name);
}
