/*
 * Wraps the search service calls as Observables: recommendations, paged results and keyword
 * suggestions. Each call takes the service from RemoteDataSource and adds scope codes from
 * AppConstant. The reply is mapped with ServerResultFunc and errors are replaced through
 * HttpResultFunc. The request runs on the IO scheduler and the result is delivered on the Android
 * main thread.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.SearchRecommendData;
import cn.melsaza.guttv.edu.entity.SearchResultData;
import cn.melsaza.guttv.edu.entity.SearchVagueMatchingData;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.SearchContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * @describe 搜索
 */
public class SearchModel extends BaseModel implements SearchContract.Model {
    /**
     * Recommendations are scoped only by AppConstant.comboCode; boxType is passed through
     * unchanged.
     */
    @Override
    public Observable<List<SearchRecommendData>> requestSearchRecommend(int boxType) {
        return RemoteDataSource.getInstance()
                .Apiservice()
                .getRecommend(AppConstant.comboCode, boxType)
                .map(new ServerResultFunc<List<SearchRecommendData>>())
                .onErrorResumeNext(new HttpResultFunc<List<SearchRecommendData>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends AppConstant's service-group, user and member codes ahead of the caller's topics,
     * values and mustKey. Paging is forwarded unchecked: pageLimit items per page, page pageNum.
     */
    @Override
    public Observable<SearchResultData> requestSearchResult(String topics, String values,String mustKey, int pageLimit, int pageNum) {
        return RemoteDataSource.getInstance()
                .Apiservice()
                .getSearchResult(AppConstant.serviceGroupCode,AppConstant.userCode, AppConstant.hqhy_memberCode,topics, values,mustKey, pageLimit, pageNum)
                .map(new ServerResultFunc<SearchResultData>())
                .onErrorResumeNext(new HttpResultFunc<SearchResultData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<SearchVagueMatchingData> requestVagueMatching(String keyword, int limit) {
        // Matching is scoped by AppConstant.serviceGroupCode; keyword and limit are forwarded as
        // given.
        return RemoteDataSource.getInstance()
                .Apiservice()
                .getVagueMatching(AppConstant.serviceGroupCode,keyword, limit)
                .map(new ServerResultFunc<SearchVagueMatchingData>())
                .onErrorResumeNext(new HttpResultFunc<SearchVagueMatchingData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
