/*
 * Activates a card key for a commodity and policy through the model, then reports the first
 * returned activation record, or the error, to the view.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.entity.ActivateData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.CardKeySelectContract;

import java.util.List;

public class CardKeySelectPresenter extends BasePresenter<CardKeySelectContract.View, CardKeySelectContract.Model> implements CardKeySelectContract.Presenter {
    public CardKeySelectPresenter(CardKeySelectContract.View rootView, CardKeySelectContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void goCourse(String cardKey,String commodityCode,String policyCode) {
        // The card key, commodity code and policy code reach the model unchanged.
        mModel.requestActivate(cardKey,commodityCode,policyCode)
                .as(bindLifecycle())
                .subscribe(new Observer<List<ActivateData>>() {
                    @Override
                    public void onSuccess(List<ActivateData> data) {
                        // Only the first element is passed to the view. A null or empty list
                        // produces no view callback at all, neither success nor error.
                        if (data != null && data.size() > 0) {
                            mRootView.onSucceed(data.get(0));
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mRootView.onError(e);
                    }
                });
    }
}
