package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.SpecialData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.SpecialContract;

/**
 * create presenter
 */
public class SpecialPresenter extends BasePresenter<SpecialContract.View, SpecialContract.Model> implements SpecialContract.Presenter {

    public SpecialPresenter(SpecialContract.View rootView, SpecialContract.Model model) {
        super(rootView, model);
    }

    /**
     * 请求专题数据
     *
     * @param specialId 专题id
     * @param pageIndex 页码
     * @param pageSize  每页大小
     */
    public void goSpecialData(String specialId, int pageIndex, int pageSize) {

        // Loads one page of a topic, with pageIndex and pageSize passed to the model unchanged.
        // Failures are tagged SPECIAL_REQUEST_DATA for the view's shared onError.
        mModel.requestSpecialData(specialId, pageIndex, pageSize)
                .as(bindLifecycle())
                .subscribe(new Observer<SpecialData>() {
                    @Override
                    public void onSuccess(SpecialData list) {
                        mRootView.setSpecialData(list);
                    }

                    @Override
                    public void onFail(ApiException ex) {

                        ex.setErrorName(AppConstant.SPECIAL_REQUEST_DATA);
                        mRootView.onError(ex);
                    }
                });
    }
}
