/*
 * Backs the course detail screen. It loads promotional data, prices, detail data with its program
 * list, recommendations, the latest play-history entry and the favourite state, and it records
 * play history and favourite toggles. Every call follows one chain: an API request,
 * ServerResultFunc or BmsServerResultFunc depending on the endpoint, optional post-processing,
 * HttpResultFunc for errors, the IO scheduler for the work and the main thread for results. Most
 * identifiers are read from AppConstant at call time.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.DetailCollectStateData;
import cn.melsaza.guttv.edu.entity.DetailData;
import cn.melsaza.guttv.edu.entity.DetailPropagandaData;
import cn.melsaza.guttv.edu.entity.DetailRecommendData;
import cn.melsaza.guttv.edu.entity.OrderPricesData;
import cn.melsaza.guttv.edu.entity.PlayHistorysData;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.exception.ServerException;
import cn.melsaza.guttv.edu.http.func.BmsServerResultFunc;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.DetailContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 课程详情Model
 */
public class DetailModel extends BaseModel implements DetailContract.Model {

    @Override
    public Observable<DetailPropagandaData> requestDetailPropaganda(String modelName) {
        // Fetches the promotional content for modelName under the current combo code.
        return RemoteDataSource.getInstance().Apiservice()
                .requestDetailPropaganda(AppConstant.comboCode,modelName)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderPricesData> requestOrderPriceList(String code,String type,String productCode,String authCode, String memberCode) {
        // Only productCode, authCode and memberCode are taken from the arguments; code and type
        // are not sent. The combo and service group codes come from AppConstant, and the last
        // argument is the fixed string 0.
        return RemoteDataSource.getInstance().Apiservice()
                .getOrderPricesData(AppConstant.comboCode,AppConstant.serviceGroupCode,productCode,authCode,memberCode,"0")
                .map(new BmsServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DetailData> requestDetailData(String domainCode,String serviceGroupCode,
                                                    String userCode,
                                                    String productCode) {
        // The domainCode, serviceGroupCode and userCode arguments are not used; the AppConstant
        // values are sent instead, with a fixed first argument 1, productCode and
        // AppConstant.extraInformation. dealDetailData then rejects a response without programs.
        return RemoteDataSource.getInstance().Apiservice()
                .requestDetailData(
                        "1",
                        AppConstant.domainCode,
                        AppConstant.serviceGroupCode,
                        AppConstant.userCode,
                        productCode,
                        AppConstant.extraInformation)
                .map(new ServerResultFunc<>())
                .map(data->dealDetailData(data))
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<DetailRecommendData.ListInfoBean>> requestRecommendData(String userCode, String serviceGroupCode, String packageCode, String productCode, String commodityType, String recommendType,int pageLimit, int pageNum) {
        // packageCode is not forwarded; an empty string takes its place. dealRecomData turns a
        // null or empty list from the server into a ServerException.
        return RemoteDataSource.getInstance().Apiservice()
                .requestDetailRecommendData(userCode, serviceGroupCode, "", productCode, commodityType, recommendType, pageLimit, pageNum, AppConstant.extraInformation)
                .map(new ServerResultFunc<>())
                .map(data->dealRecomData(data))
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestAddPlayHistoryInfoByMember(String seriesName, String seriesCode, String programCode, String programName, String productCode, String playPoint, int coursePoint, float learnProgress, String pictureUrl, String pictureUrl1, String volumnCount) {

        // The session token and the member, user, device, combo, service group, area and MAC
        // values from AppConstant come before the caller's fields, and the literal 2 before
        // volumnCount is fixed for every call. Most of these are plain Strings, so a swapped
        // argument would still compile; the order must match the API method.
        return RemoteDataSource.getInstance().Apiservice()
                .addPlayHistoryInfoByMember(AppConstant.hqhy_token,
                        AppConstant.hqhy_memberCode,
                        AppConstant.userCode,
                        AppConstant.deviceCode,
                        AppConstant.comboCode,
                        AppConstant.serviceGroupCode,
                        AppConstant.areaCode,
                        AppConstant.macAddress,
                        seriesName,
                        seriesCode,
                        programCode,
                        programName,
                        productCode,
                        playPoint,
                        coursePoint,
                        learnProgress,
                        pictureUrl,
                        pictureUrl1,
                        2,
                        volumnCount
                )
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PlayHistorysData.PlayHitstorysBean> requestPlayHistory(int queryType, String seriesCode, int pageNum, int pageLimit) {
        // Queries the history with the current token and member, passing empty strings in two
        // positions. pageLimit comes before pageNum here, the reverse of this method's parameter
        // order, and dealHistoryData keeps only the first entry.
        return RemoteDataSource.getInstance().Apiservice()
                .getPlayHistoryInfoByMember(AppConstant.hqhy_token,
                        AppConstant.hqhy_memberCode,
                        "",
                        AppConstant.areaCode,
                        queryType,
                        "",
                        AppConstant.serviceGroupCode,
                        pageLimit,
                        pageNum,
                        seriesCode)
                .map(new ServerResultFunc<>())
                .map(data->dealHistoryData(data))
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DetailCollectStateData> requestIsCollection(String memberCode, String productCode) {
        // Unlike the other collection calls, memberCode comes from the caller rather than from
        // AppConstant. The response goes through BmsServerResultFunc.
        return RemoteDataSource.getInstance().Apiservice()
                .requestDetailCollectState(memberCode,productCode)
                .map(new BmsServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestCollectOrCancle(String memberCode,
                                                     String serviceComboCode,
                                                     String productCode,
                                                     int assetType,
                                                     int operFlag,
                                                     String serviceGroupCode,
                                                     String pictureUrl,
                                                     String pictureUrl1,
                                                     String productName) {
        // The API takes pictureUrl, pictureUrl1 and productName before assetType and operFlag,
        // which differs from this method's parameter order. These are followed by a fixed 2 and
        // the service group code.
        return RemoteDataSource.getInstance().Apiservice()
                .requestDetailCollect(memberCode,serviceComboCode,productCode,pictureUrl,pictureUrl1,productName,assetType,operFlag,2,serviceGroupCode)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns data unchanged when its program list has at least one entry. A null or empty list
     * throws a ServerException with DEAL_DATA_ERROR, which the chain reports as an error.
     */
    private DetailData dealDetailData(DetailData data){
        List<DetailData.ProgramListBean> programList = data.getProgramList();

        if (programList == null || programList.size() <= 0){
            throw new ServerException(AppConstant.DEAL_DATA_ERROR,"播放数据异常");
        }else{
            return data;
        }
    }

    /**
     * Returns only the listInfo entries and throws the same DEAL_DATA_ERROR exception when they
     * are null or empty.
     */
    private List<DetailRecommendData.ListInfoBean> dealRecomData(DetailRecommendData data){
        List<DetailRecommendData.ListInfoBean> list = data.getListInfo();

        if (list == null || list.size() <= 0){
            throw new ServerException(AppConstant.DEAL_DATA_ERROR,"播放数据异常");
        }else{
            return list;
        }
    }
    /**
     * Returns the first play-history entry (the first of three, for example). For a null or empty
     * list it returns null instead of throwing.
     */
    private PlayHistorysData.PlayHitstorysBean dealHistoryData(PlayHistorysData data){
        List<PlayHistorysData.PlayHitstorysBean> beans = data.getPlayHitstorys();

        if (beans == null || beans.size() <= 0){

            return null;
        }else{
            return beans.get(0);
        }
    }
}
