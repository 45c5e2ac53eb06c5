/*
 * Pages through the member's favourites and deletes a favourite by id. The list request can be
 * delayed before it starts. An empty or missing list is turned into a ServerException, so
 * subscribers see it as an error rather than as empty data.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.MyCollectionData;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.exception.ServerException;
import cn.melsaza.guttv.edu.http.func.BmsServerResultFunc;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.CollectionContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 收藏Model
 */
public class CollectionModel extends BaseModel implements CollectionContract.Model {

    @Override
    public Observable<List<MyCollectionData.FavoriteListBean>> requestFaovouriteInfoByMember(int pageLimit, int pageNum, long delayMillis) {
        // Observable.timer waits delayMillis, on RxJava's computation scheduler by default, before
        // flatMap issues the request; a delay of 0 starts the request at once.
        return Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                .flatMap(aLong -> RemoteDataSource.getInstance().Apiservice()
                        .getFaovouriteInfoByMember(AppConstant.hqhy_memberCode, pageLimit, pageNum, ""))
                .map(new BmsServerResultFunc<>())
                .map(data->dealData(data))
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<String> requestDelete(String id) {
        // Deletes the favourite with this id for the current member and combo; the result string
        // comes from ServerResultFunc.
        return RemoteDataSource.getInstance().Apiservice()
                .setCollectDelete(AppConstant.hqhy_memberCode,id,AppConstant.comboCode)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unwraps the favourite list after BmsServerResultFunc has run. An exception thrown here
     * travels down the chain to HttpResultFunc like any network error.
     */
    private List<MyCollectionData.FavoriteListBean> dealData(MyCollectionData data){
        List<MyCollectionData.FavoriteListBean> favoriteList = data.getFavoriteList();

        // Both a null list and a list of size 0 raise DEAL_DATA_ERROR, so an empty page arrives as
        // an error, not as an empty list.
        if (favoriteList == null || favoriteList.size() <= 0){
            throw new ServerException(AppConstant.DEAL_DATA_ERROR,"收藏数据异常");
        }else{
            return favoriteList;
        }
    }
}
