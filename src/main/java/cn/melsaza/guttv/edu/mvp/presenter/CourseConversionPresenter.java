/*
 * Redeems a course card key in two steps. The key is verified first. If the card is bound and has
 * exactly one commodity, the presenter activates it straight away with that commodity's codes;
 * otherwise the view receives the verification data. Errors from either call reach the view
 * without an error name, unlike the other presenters here.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.entity.ActivateData;
import cn.melsaza.guttv.edu.entity.VerificationData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.CourseConversionContract;

import java.util.List;

public class CourseConversionPresenter extends BasePresenter<CourseConversionContract.View, CourseConversionContract.Model>
        implements CourseConversionContract.Presenter {

    public CourseConversionPresenter(CourseConversionContract.View rootView, CourseConversionContract.Model model) {
        super(rootView, model);
    }


    @Override
    public void goCourse(String cardKey) {
        mModel.requestVerification(cardKey).as(bindLifecycle()).subscribe(new Observer<VerificationData>() {
            @Override
            public void onFail(ApiException e) {
                mRootView.onError(e);
            }

            @Override
            public void onSuccess(VerificationData verificationData) {
                // 验证成功 进行激活接口
                // 购买带购买课程的 去激活
                if (verificationData.isBind() && verificationData.getCommodityList().size() == 1) {
                    // Only a bound card with a single commodity takes this branch, using element
                    // 0's commodity and policy codes. An unbound card, or a list of zero or
                    // several commodities, goes to the else branch instead.
                    goActivate(cardKey, verificationData.getCommodityList().get(0).getCommodityCode(), verificationData.getCommodityList().get(0).getPolicyCode());
                } else {
                    // 跳转到订单验证界面
                    mRootView.onVerificationSucceed(verificationData);
                }
            }
        });
    }

    /**
     * 激活
     *
     * @param cardKey       卡密
     * @param commodityCode 笛卡尔积编码
     * @param policyCode    笛卡尔积商品编码
     */
    private void goActivate(String cardKey, String commodityCode, String policyCode) {
        // Reached only from goCourse after a successful verification, using the same card key.
        mModel.requestActivate(cardKey, commodityCode, policyCode).as(bindLifecycle()).subscribe(new Observer<List<ActivateData>>() {
            @Override
            public void onFail(ApiException e) {
                mRootView.onError(e);
            }

            @Override
            public void onSuccess(List<ActivateData> activateData) {
                // Only the first activation entry is reported. A null or empty list triggers no
                // view callback at all, neither success nor error.
                if (activateData != null && activateData.size() > 0)
                    mRootView.onSucceed(activateData.get(0));
            }
        });
    }


}
