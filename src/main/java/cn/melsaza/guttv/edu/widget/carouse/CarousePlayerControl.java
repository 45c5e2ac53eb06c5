/*
 * Callbacks that CarouseController calls from onClick when its back, full-screen, cast, exit-cast,
 * change-device and refresh controls are tapped.
 */
package cn.melsaza.guttv.edu.widget.carouse;

public interface CarousePlayerControl {
    /*** 全屏时的返回 */
    public void backHorizontal();
    /*** 竖屏显示的返回    */
    public void backVertical();
    /*** 点击全屏按钮  */
    public void clickFullScreen();
    /*** 退出投屏按钮  */
    public void clickExitThrow();
    /*** 点击切换投屏设备  */
    public void clickChangeThrow();
    /*** 点击投屏  */
    public void clickThrowingScreen();
    /*** 刷新点击  */
    public void clickRefresh();
}
