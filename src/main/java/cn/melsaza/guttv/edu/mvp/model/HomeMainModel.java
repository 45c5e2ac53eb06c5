/*
 * Supplies navigation items and a page of the user's orders. Both methods chain a remote call from
 * RemoteDataSource and unwrap the reply with ServerResultFunc. They route errors to
 * HttpResultFunc, run on the io scheduler and deliver on the main thread. Navigation replies also
 * go through dealNavData, which turns a missing or empty item list into an error instead of
 * passing it on.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.HomeNavigationData;
import cn.melsaza.guttv.edu.entity.UserOrdersData;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.exception.ServerException;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.HomeMainContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HomeMainModel extends BaseModel implements HomeMainContract.Model {


    @Override
    public Observable<List<HomeNavigationData.NavigationItemBean>> requestNavData() {

        // Sends the combo code and extra information from AppConstant; the second map keeps only
        // the item list of the unwrapped HomeNavigationData.
        return RemoteDataSource.getInstance().Apiservice()
                .getHomeNavigationInfo(AppConstant.comboCode,AppConstant.extraInformation)
                .map(new ServerResultFunc<HomeNavigationData>())
                .map(new Function<HomeNavigationData, List<HomeNavigationData.NavigationItemBean>>() {
                    @Override
                    public List<HomeNavigationData.NavigationItemBean> apply(HomeNavigationData homeNavigationData) throws Exception {
                        return dealNavData(homeNavigationData);
                    }
                })
                .onErrorResumeNext(new HttpResultFunc<List<HomeNavigationData.NavigationItemBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same request and arguments as HomeMyModel.requestUserAllOrder. The trailing 1 is fixed;
     * orderType, pageLimit and pageNum come from the caller.
     */
    @Override
    public Observable<UserOrdersData> requestUserAllOrder(int orderType, int pageLimit,int pageNum) {

        // The member, agent, combo and service group codes are read from AppConstant each time
        // this method builds the chain, so a later change to them affects only later calls.
        return RemoteDataSource.getInstance().Apiservice()
                .getUserAllOrder(AppConstant.hqhy_memberCode, AppConstant.agentCode, AppConstant.comboCode,AppConstant.serviceGroupCode,
                orderType, pageLimit, pageNum,1)
                .map(new ServerResultFunc<UserOrdersData>())
                .onErrorResumeNext(new HttpResultFunc<UserOrdersData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A null list and a zero-length list both end in ServerException with DEAL_DATA_ERROR; only a
     * list with at least one item is returned, unchanged.
     */
    private List<HomeNavigationData.NavigationItemBean> dealNavData(HomeNavigationData homeNavigationData) {

        List<HomeNavigationData.NavigationItemBean> navigationItemBeen = homeNavigationData.getNavigationItem();
        if(navigationItemBeen != null){
            if(navigationItemBeen.size() >0){
                return navigationItemBeen;
            }
        }
        throw new ServerException(AppConstant.DEAL_DATA_ERROR,"导航栏数据异常");
    }
}
