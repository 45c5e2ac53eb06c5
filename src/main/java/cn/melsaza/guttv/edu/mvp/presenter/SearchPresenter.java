/*
 * Loads search data for the view: recommended hot words for a box type, paged search results, and
 * fuzzy keyword matches. Each request goes through the model, and a non-empty result is passed to
 * the matching view setter. A successful reply with nothing in it is not passed on as data.
 * Instead the view's onError receives a built ApiException, so empty results and real failures
 * both arrive through onError and are told apart by code and error name.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.SearchRecommendData;
import cn.melsaza.guttv.edu.entity.SearchResultData;
import cn.melsaza.guttv.edu.entity.SearchVagueMatchingData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.SearchContract;

import java.util.List;

/**
 * create presenter
 */
public class SearchPresenter extends BasePresenter<SearchContract.View, SearchContract.Model> implements SearchContract.Presenter {

    public SearchPresenter(SearchContract.View rootView, SearchContract.Model model) {
        super(rootView, model);
    }

    /**
     * 请求推荐热词
     *
     * @param boxType 推荐框类型
     */
    public void goSearchRecommend(int boxType) {
        mModel.requestSearchRecommend(boxType)
                .as(bindLifecycle())
                .subscribe(new Observer<List<SearchRecommendData>>() {
                    @Override
                    public void onSuccess(List<SearchRecommendData> o) {

                        // A null or empty list counts as no data. The built exception's code joins
                        // SEARCH_REQUEST_RECOMMEND with REQUEST_SUCCESS_CODE and carries the
                        // success message, so the view can tell a successful but empty reply from
                        // a failed request, whose error name is set below.
                        if (o != null && o.size() > 0) {
                            mRootView.setRecommendData(o);
                        } else {

                            ApiException ex = new ApiException(AppConstant.SEARCH_REQUEST_RECOMMEND + AppConstant.REQUEST_SUCCESS_CODE,
                                    AppConstant.REQUEST_SUCCESS_MESSAGE, AppConstant.SEARCH_REQUEST_RECOMMEND);
                            mRootView.onError(ex);
                        }
                    }

                    @Override
                    public void onFail(ApiException ex) {
                        ex.setErrorName(AppConstant.SEARCH_REQUEST_RECOMMEND);
                        mRootView.onError(ex);
                    }
                });
    }

    /**
     * 请求查询结果
     *
     * @param topics    相关关键字
     * @param values    关键字的值
     * @param mustKey
     * @param pageLimit 每页条数
     * @param pageNum   页码
     */
    public void goSearchResult(String topics, String values, String mustKey, int pageLimit, int pageNum) {

        // All five arguments go to the model unchanged; pageNum and pageLimit select which slice
        // of results comes back.
        mModel.requestSearchResult(topics, values, mustKey, pageLimit, pageNum)
                .as(bindLifecycle())
                .subscribe(new Observer<SearchResultData>() {
                    @Override
                    public void onSuccess(SearchResultData data) {

                        List<SearchResultData.ListInfoBean> listInfo = data.getListInfo();
                        // Emptiness is judged by the inner list from getListInfo, not by the reply
                        // object. An empty page yields an exception whose code is
                        // SEARCH_REQUEST_RESULT joined with REQUEST_SUCCESS_CODE.
                        if (listInfo != null && listInfo.size() > 0) {
                            mRootView.setSearchResultData(data);
                        } else {
                            ApiException ex = new ApiException(AppConstant.SEARCH_REQUEST_RESULT + AppConstant.REQUEST_SUCCESS_CODE,
                                    AppConstant.REQUEST_SUCCESS_MESSAGE, AppConstant.SEARCH_REQUEST_RESULT);
                            mRootView.onError(ex);
                        }
                    }

                    @Override
                    public void onFail(ApiException ex) {

                        ex.setErrorName(AppConstant.SEARCH_REQUEST_RESULT);
                        mRootView.onError(ex);
                    }
                });
    }

    /**
     * 请求模糊搜索data
     *
     * @param keyword 关键词
     * @param limit   限制条数
     */
    public void goVagueMatching(String keyword, int limit) {
        // Called with a keyword and a maximum count, and the view gets matches only when at least
        // one is found.
        mModel.requestVagueMatching(keyword, limit)
                .as(bindLifecycle())
                .subscribe(new Observer<SearchVagueMatchingData>() {
                    @Override
                    public void onSuccess(SearchVagueMatchingData s) {

                        List<SearchVagueMatchingData.ListInfoBean> listInfo = s.getListInfo();
                        // Same empty-reply rule as the other two searches, coded with
                        // SEARCH_REQUEST_VAGUE_MATCHING so the view knows which search came back
                        // empty.
                        if (listInfo != null && listInfo.size() > 0) {
                            mRootView.setVagueMatching(s);
                        } else {
                            ApiException ex = new ApiException(AppConstant.SEARCH_REQUEST_VAGUE_MATCHING + AppConstant.REQUEST_SUCCESS_CODE,
                                    AppConstant.REQUEST_SUCCESS_MESSAGE, AppConstant.SEARCH_REQUEST_VAGUE_MATCHING);
                            mRootView.onError(ex);
                        }
                    }

                    @Override
                    public void onFail(ApiException ex) {

                        ex.setErrorName(AppConstant.SEARCH_REQUEST_VAGUE_MATCHING);
                        mRootView.onError(ex);
                    }
                });
    }

}
