/*
 * Callbacks from the screen-casting controller, one no-argument method per button, including back,
 * full screen and share.
 */
package cn.melsaza.guttv.edu.listener;

/**
 * 投屏控制器点击监听
 *
 */
public interface ClickCotrollerListener {

    void clickDrama();

    void clickNext();

    void clickAddStudy();

    void clickChangeThrow();

    void clickExitThrow();

    void clickBack(); //返回键

    void clickFullScreen();

    void clickShare();

    void clickThrowScreen();
}
