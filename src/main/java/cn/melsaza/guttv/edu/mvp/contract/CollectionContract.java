/*
 * Groups the interfaces for a paged favorites list with multi-select deletion. The model pages
 * favorites with a limit, a page number and a delay in milliseconds. The presenter adds selection
 * helpers over the item list, and the view has separate callbacks for a full list, a list after
 * deletion, a delete result code and a checked-ids String.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.entity.MyCollectionData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

import java.util.List;

public interface CollectionContract {
    interface Model extends IModel {
        Observable<List<MyCollectionData.FavoriteListBean>> requestFaovouriteInfoByMember(int pageLimit, int pageNum, long delayMillis);
        /**
         * Deletion takes every id in one String, the same type the view's setCheckIds receives.
         */
        Observable<String> requestDelete(String ids);
    }
    interface View extends IView {
        void updateData(List<MyCollectionData.FavoriteListBean> data);
        void updateDeleteData(List<MyCollectionData.FavoriteListBean> data);
        void onError(ApiException e);
        void setAllCollection(List<MyCollectionData.FavoriteListBean> data);
        void setDeleteCollection(int code);
        void setCheckIds(String str);
    }
    interface Presenter extends IPresenter {
        void goAllCollection(int pageLimit, int pageNum, long delayMillis);
        void goDelate(String ids);
        void goMandatoryChecked(List<MyCollectionData.FavoriteListBean> data, boolean checked);
        void goCheckedIds(List<MyCollectionData.FavoriteListBean> data);
        void goDelechChecked(List<MyCollectionData.FavoriteListBean> data);
    }
}
