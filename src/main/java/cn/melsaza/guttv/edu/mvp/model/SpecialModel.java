/*
 * Fetches one page of a special package as an Observable, scoped by AppConstant's service-group
 * code and extra information. It uses the same ServerResultFunc mapping and HttpResultFunc error
 * handling as the other models, requests on the IO scheduler and delivers on the main thread.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.SpecialData;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.SpecialContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SpecialModel extends BaseModel implements SpecialContract.Model {

    @Override
    public Observable<SpecialData> requestSpecialData(String packageCode, int pageLimit, int pageNum) {
        // packageCode selects the package; pageLimit and pageNum are forwarded without any range
        // check.
        return RemoteDataSource.getInstance()
                .Apiservice()
                .getSpecialData(AppConstant.serviceGroupCode,packageCode,pageLimit,pageNum,AppConstant.extraInformation)
                .map(new ServerResultFunc<SpecialData>())
                .onErrorResumeNext(new HttpResultFunc<SpecialData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
