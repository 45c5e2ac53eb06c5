/*
 * Groups the interfaces for a paged list under one menu: goMovieListData and requestListData take
 * the menu id, page number and page size in the same order, and the model emits a list of
 * ListInfoBean that setMovieListData takes whole; failures arrive as ApiException.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.entity.ListData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

import java.util.List;

public interface HomeCourseSonContract {
    interface View extends IView {
        void onError(ApiException e);
        void setMovieListData(List<ListData.ListInfoBean> data);
    }
    interface Model extends IModel {
        Observable<List<ListData.ListInfoBean>> requestListData(String menuId, int pageNo, int pageSize);
    }
    interface Presenter extends IPresenter {
        void goMovieListData(String menuId, int pageNo, int pageSize);
    }
}
