/*
 * Declares three search flows: recommendations, vague matching and full results. Each Presenter
 * method takes the same arguments in the same order as its Model request, and each Model result
 * type matches one View setter.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.entity.SearchRecommendData;
import cn.melsaza.guttv.edu.entity.SearchResultData;
import cn.melsaza.guttv.edu.entity.SearchVagueMatchingData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

import java.util.List;

public interface SearchContract {

    interface Presenter extends IPresenter {
        /**
         * boxType appears again on requestSearchRecommend, and the results arrive as a List in
         * setRecommendData.
         */
        void goSearchRecommend(int boxType);
        void goVagueMatching(String keyword, int limit);
        /**
         * Takes three strings, then pageLimit before pageNum. Swapping the two ints or any of the
         * three strings still compiles, so the argument order must follow requestSearchResult.
         */
        void goSearchResult(String topics, String values, String mustKey, int pageLimit, int pageNum);
    }

    interface View extends IView {
        void setRecommendData(List<SearchRecommendData> data);
        void setVagueMatching(SearchVagueMatchingData data);
        void setSearchResultData(SearchResultData data);
        void onError(ApiException e);
    }

    interface Model extends IModel {
        Observable<List<SearchRecommendData>> requestSearchRecommend(int boxType);
        /**
         * limit is an int passed with the keyword, and the result arrives as one
         * SearchVagueMatchingData rather than as a List.
         */
        Observable<SearchVagueMatchingData> requestVagueMatching(String keyword, int limit);
        Observable<SearchResultData> requestSearchResult(String topics, String values, String mustKey,
                                      int pageLimit, int pageNum);
    }
}
