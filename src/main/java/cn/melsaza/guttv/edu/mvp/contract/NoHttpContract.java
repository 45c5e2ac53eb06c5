/*
 * Declares only an empty Presenter, with no Model or View interface.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.mvp.base.IPresenter;

public interface NoHttpContract {

    interface Presenter extends IPresenter {
    }
}
