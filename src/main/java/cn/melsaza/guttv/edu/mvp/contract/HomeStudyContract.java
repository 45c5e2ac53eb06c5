/*
 * Groups the interfaces for a paged play-history list with selection and deletion. The model
 * deletes by one ids String, while the presenter's delete works from the item list; the view gets
 * the list, updates, a title count and a delete message.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.entity.PlayHistorysData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

import java.util.List;

public interface HomeStudyContract {
    interface Model extends IModel {
        /**
         * Takes the delay first, then pageNum before pageLimit.
         */
        Observable<List<PlayHistorysData.PlayHitstorysBean>> requestAllPlayHistory(long delayMillis, int queryType, String seriesCode, int pageNum, int pageLimit);
        /**
         * Unlike the other model methods, this and requestHasDay return void, so nothing comes
         * back to the caller; the presenter's setData and goHasDay take no arguments.
         */
        void setData(int year, int monthOfYear, int dayOfMonth);
        void requestHasDay();
        Observable<String> requestDeletePlayHistory(String ids);
    }

    interface View extends IView {
        void onError(ApiException e);
        void setAllPlayHistory(List<PlayHistorysData.PlayHitstorysBean> data);
        void updateData(List<PlayHistorysData.PlayHitstorysBean> data);
        void setTitleCount(int code);
        void setDelectPlayHistory(String msg);
    }
    interface Presenter extends IPresenter {
        void goGetAllPlayHistory(long delayMillis, int queryType, String seriesCode, int pageNum, int pageLimit);
        void goMandatoryChecked(List<PlayHistorysData.PlayHitstorysBean> data, boolean context);
        void goDelectPlayHistory(List<PlayHistorysData.PlayHitstorysBean> data);
        void setData();
        void goHasDay();
    }
}
