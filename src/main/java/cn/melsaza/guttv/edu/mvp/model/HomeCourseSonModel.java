/*
 * Loads one page of a category's list. The paging numbers are sent as strings, and the reply is
 * unwrapped to ListData and reduced to its ListInfoBean list. A missing or empty page is turned
 * into an error.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.ListData;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.exception.ServerException;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.HomeCourseSonContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HomeCourseSonModel extends BaseModel implements HomeCourseSonContract.Model {

    @Override
    public Observable<List<ListData.ListInfoBean>> requestListData(String categoryId, int pageIndex, int pageSize) {
        // pageIndex 2 and pageSize 20 go out as "2" and "20"; the service group code comes from
        // AppConstant.
        return RemoteDataSource.getInstance().Apiservice()
                .getListData(AppConstant.serviceGroupCode,categoryId,pageIndex+"",pageSize+"")
                .map(new ServerResultFunc<ListData>())
                .map(new Function<ListData, List<ListData.ListInfoBean>>() {
                    @Override
                    public List<ListData.ListInfoBean> apply(ListData listData) throws Exception {
                        return dealListData(listData);
                    }
                })
                .onErrorResumeNext(new HttpResultFunc<List<ListData.ListInfoBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the list only when it is non-null and holds at least one item. Otherwise it throws
     * ServerException with DEAL_DATA_ERROR, which the chain passes to HttpResultFunc, so
     * subscribers never receive an empty list.
     */
    private List<ListData.ListInfoBean> dealListData(ListData listData) {
        List<ListData.ListInfoBean> listInfo = listData.getListInfo();
        if (listInfo != null && listInfo.size() > 0) {
            return listInfo;

        }
        throw new ServerException(AppConstant.DEAL_DATA_ERROR,"列表数据为空");
    }
}
