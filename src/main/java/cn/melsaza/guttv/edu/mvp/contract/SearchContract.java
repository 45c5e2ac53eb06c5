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
         * sum appears again on requestSearchRecommend, and the results arrive as a List in
         * setRecommendData.
         */
        void goSearchRecommend(int sum);
        void goVagueMatching(String keyword, int currentPage);
        /**
         * The names differ from requestSearchResult: orderType sits where categoryId does, and
         * currentPage and pageSize sit where page and size do. Match the arguments by position,
         * not by name.
         */
        void goSearchResult(String keyword, String orderType, String sort, int currentPage, int pageSize);
    }

    interface View extends IView {
        void setRecommendData(List<SearchRecommendData> data);
        void setVagueMatching(SearchVagueMatchingData data);
        void setSearchResultData(SearchResultData data);
        void onError(ApiException e);
    }

    interface Model extends IModel {
        Observable<List<SearchRecommendData>> requestSearchRecommend(int sum);
        /**
         * keyword and currentPage from goVagueMatching sit at the same positions as q and page
         * here.
         */
        Observable<SearchVagueMatchingData> requestVagueMatching(String q, int page);
        Observable<SearchResultData> requestSearchResult(String q, String categoryId, String sort,
                                      int page, int size);
    }
}
