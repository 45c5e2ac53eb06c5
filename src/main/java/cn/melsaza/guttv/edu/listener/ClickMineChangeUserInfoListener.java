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
     * Overloads for an avatar from a drawable resource and from an image URL.
     */
    void onClickHead(int resId);

    void onClickHead(String url);
}
