/*
 * Groups member-centre operations, each returned by the Model as an RxJava Observable. Each
 * Presenter method takes the same arguments as one Model request, and four of the five Model
 * requests have a View callback.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.entity.ClassUpRuleData;
import cn.melsaza.guttv.edu.entity.MyVipData;
import cn.melsaza.guttv.edu.entity.VipClassRecommenData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

public interface MemberCentreContract {

    interface Model extends IModel {
        Observable<MyVipData> requestMyOrderList();
        Observable<VipClassRecommenData> requestVIPCurriculumList();
        Observable<String> requestClassUp(String memberTypeCode, String packageCode);
        Observable<String> requestVipRightUrl(String platform);
        /**
         * No View callback takes ClassUpRuleData, so this View has no setter for the result of
         * goClassUpRule.
         */
        Observable<ClassUpRuleData> requestClassUpRule();
    }

    interface View extends IView {
        void setMyOrderList(MyVipData result);
        void setVipRightUrl(String url);
        void setVIPCurriculumList(VipClassRecommenData result);
        /**
         * Takes no argument, so the String that requestClassUp emits is not passed through this
         * callback.
         */
        void setClassUpSuccess();
        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void goMyOrderList();
        void goVIPCurriculumList();
        void goClassUp(String memberTypeCode, String packageCode);
        void goVipRightUrl(String platform);
        void goClassUpRule();
    }
}
