/*
 * Requests the user's info and a page of all orders. Each method builds an RxJava chain over the
 * shared API, unwraps the reply and sends errors to HttpResultFunc. Each runs on the io scheduler
 * and delivers on the main thread.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.UserInfoData;
import cn.melsaza.guttv.edu.entity.UserOrdersData;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.BmsServerResultFunc;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.HomeMyContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HomeMyModel extends BaseModel implements HomeMyContract.Model {


    @Override
    public Observable<UserInfoData> requestUserInfo() {

        // The fixed "1" is the only argument; the reply is unwrapped by BmsServerResultFunc, not
        // ServerResultFunc.
        return RemoteDataSource.getInstance().Apiservice()
                .getStudentInfo("1")
                .map(new BmsServerResultFunc<UserInfoData>())
                .onErrorResumeNext(new HttpResultFunc<UserInfoData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<UserOrdersData> requestUserAllOrder(int orderType, int pageLimit, int pageNum) {
        // orderType, pageLimit and pageNum pass through unchanged after the four AppConstant
        // codes; the final 1 is fixed.
        return RemoteDataSource.getInstance().Apiservice()
                .getUserAllOrder(AppConstant.hqhy_memberCode,AppConstant.agentCode,AppConstant.comboCode,
                        AppConstant.serviceGroupCode,orderType,pageLimit,pageNum,1)
                .map(new ServerResultFunc<UserOrdersData>())
                .onErrorResumeNext(new HttpResultFunc<UserOrdersData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
