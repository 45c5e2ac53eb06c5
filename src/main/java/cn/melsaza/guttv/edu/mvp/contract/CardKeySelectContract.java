/*
 * Groups the interfaces for activating with a card key, a commodity code and a policy code, which
 * goCourse and requestActivate take in the same order. The model emits a list of ActivateData
 * while onSucceed takes one item; errors come as ApiException.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.entity.ActivateData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

import java.util.List;

public interface CardKeySelectContract {
    interface Model extends IModel {
        Observable<List<ActivateData>> requestActivate(String cardKey, String commodityCode, String policyCode);
    }
    interface View extends IView {
        void onError(ApiException e);
        void onSucceed(ActivateData data);
    }
    interface Presenter extends IPresenter {
        void goCourse(String cardKey, String commodityCode, String policyCode);
    }
}
