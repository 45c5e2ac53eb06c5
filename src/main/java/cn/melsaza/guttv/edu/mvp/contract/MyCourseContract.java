package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.entity.MyCourse;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

import java.util.List;

public interface MyCourseContract {
    interface Model extends IModel {
        /**
         * Returns one page of courses as a List, which the view receives through onSucceed. The
         * same pageLimit and pageNum ints appear on goMyCourse.
         */
        Observable<List<MyCourse>> request(int pageLimit, int pageNum);
    }
    interface View extends IView {
        void onSucceed(List<MyCourse> proDuctList);
        void onError(ApiException e);
    }
    interface Presenter extends IPresenter {
        void goMyCourse(int pageLimit, int pageNum);
    }
}
