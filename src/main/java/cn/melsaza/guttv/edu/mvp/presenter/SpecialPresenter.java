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
     * @param packageCode 专题编码
     * @param pageLimit   每页大小
     * @param pageNum     页码
     */
    public void goSpecialData(String packageCode, int pageLimit, int pageNum) {

        // Loads one page of a topic, with pageLimit and pageNum passed to the model unchanged.
        // Failures are tagged SPECIAL_REQUEST_DATA for the view's shared onError.
        mModel.requestSpecialData(packageCode, pageLimit, pageNum)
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
