/*
 * Feeds the member-centre screen: the member's VIP status, a list of VIP courses, a rights page
 * URL, the upgrade rules, and the upgrade request itself. requestVIPCurriculumList and
 * requestClassUp map their replies with ServerResultFunc, while the other three use
 * BmsServerResultFunc; keep that pairing when changing an endpoint. All five share the rest of the
 * chain: errors go to HttpResultFunc, the request runs on the IO scheduler and results arrive on
 * the main thread.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.ClassUpRuleData;
import cn.melsaza.guttv.edu.entity.MyVipData;
import cn.melsaza.guttv.edu.entity.VipClassRecommenData;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.BmsServerResultFunc;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.MemberCentreContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MemberCentreModel extends BaseModel implements MemberCentreContract.Model {

    @Override
    public Observable<MyVipData> requestMyOrderList() {
        // No arguments are passed from this side, not even a member code.
        return RemoteDataSource.getInstance().Apiservice()
                .getQueryMemberVip()
                .map(new BmsServerResultFunc<MyVipData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())//在子线程去操作(请求网络)
                .observeOn(AndroidSchedulers.mainThread());//在主线程更新UI,回调
    }

    @Override
    public Observable<VipClassRecommenData> requestVIPCurriculumList() {
        // The 10 is fixed here, so every call sends the same value alongside serviceGroupCode, and
        // the caller cannot change it.
        return RemoteDataSource.getInstance().Apiservice()
                .getVIPSeriesInfo(AppConstant.serviceGroupCode, 10)
                .map(new ServerResultFunc<VipClassRecommenData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())//在子线程去操作(请求网络)
                .observeOn(AndroidSchedulers.mainThread());//在主线程更新UI,回调
    }

    @Override
    public Observable<String> requestVipRightUrl(String platform) {
        // platform is forwarded as the only argument, and the mapped result is a plain String.
        return RemoteDataSource.getInstance().Apiservice()
                .getVipRightsUrl(platform)
                .map(new BmsServerResultFunc<String >())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())//在子线程去操作(请求网络)
                .observeOn(AndroidSchedulers.mainThread());//在主线程更新UI,回调
    }

    @Override
    public Observable<ClassUpRuleData> requestClassUpRule() {
        // No parameters are sent, so every caller gets the same request.
        return RemoteDataSource.getInstance().Apiservice()
                .queryUpgradeRules()
                .map(new BmsServerResultFunc<ClassUpRuleData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())//在子线程去操作(请求网络)
                .observeOn(AndroidSchedulers.mainThread());//在主线程更新UI,回调
    }

    @Override
    public Observable<String> requestClassUp(String memberTypeCode, String packageCode) {
        // hqhy_memberCode is read at call time. memberTypeCode and packageCode are sent as given.
        return RemoteDataSource.getInstance().Apiservice()
                .upGrade(AppConstant.hqhy_memberCode, memberTypeCode, packageCode)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())//在子线程去操作(请求网络)
                .observeOn(AndroidSchedulers.mainThread());//在主线程更新UI,回调
    }


}
