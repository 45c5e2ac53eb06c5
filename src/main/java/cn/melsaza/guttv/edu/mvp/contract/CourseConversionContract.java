package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.entity.ActivateData;
import cn.melsaza.guttv.edu.entity.VerificationData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

import java.util.List;

public interface CourseConversionContract {
    interface Model extends IModel {
        Observable<VerificationData> requestVerification(String cardKey);
        Observable<List<ActivateData>> requestActivate(String cardKey, String commodityCode, String policyCode);
    }
    interface View extends IView {
        void onError(ApiException e);
        void onVerificationSucceed(VerificationData data);
        void onSucceed(ActivateData data);
    }
    interface Presenter extends IPresenter {
        /**
         * Takes only the key, while requestActivate also needs commodityCode and policyCode; the
         * view does not supply those, so the presenter must obtain them itself.
         */
        void goCourse(String cardKey);
    }
}
