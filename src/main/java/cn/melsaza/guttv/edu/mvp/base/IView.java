/*
 * Base view contract, with calls to show and hide loading state.
 */
package cn.melsaza.guttv.edu.mvp.base;

public interface IView {

    void showLoading();

    void hideLoading();
}
