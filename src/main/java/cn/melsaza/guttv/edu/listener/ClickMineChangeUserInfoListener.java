package cn.melsaza.guttv.edu.listener;

/**
 * 个人中心 修改头像监听事件
 */
public interface ClickMineChangeUserInfoListener {

    /**
     * 点击事件
     */
    void onClickSex(String sex);

    /**
     * Overloads for an avatar by its position in the head list and from an image URL.
     */
    void onClickHead(int position);

    void onClickHead(String url);
}
