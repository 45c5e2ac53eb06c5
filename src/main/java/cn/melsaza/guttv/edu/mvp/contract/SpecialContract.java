package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.entity.SpecialData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

public interface SpecialContract {

    interface Model extends IModel {
        /**
         * packageCode, pageLimit and pageNum appear in the same order on goSpecialData. A whole
         * page arrives as one SpecialData object in setSpecialData.
         */
        Observable<SpecialData> requestSpecialData(String packageCode, int pageLimit, int pageNum);
    }

    interface View extends IView {
        void setSpecialData(SpecialData result);
        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void goSpecialData(String packageCode, int pageLimit, int pageNum);
    }
}
