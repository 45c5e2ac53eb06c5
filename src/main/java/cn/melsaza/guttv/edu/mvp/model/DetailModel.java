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
    public Observable<DetailPropagandaData> requestDetailPropaganda(String id) {
        return RemoteDataSource.getInstance().Apiservice()
                .requestDetailPropaganda(AppConstant.comboCode,id)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderPricesData> requestOrderPriceList(String code,String type,String price,String time, String dec) {
        return RemoteDataSource.getInstance().Apiservice()
                .getOrderPricesData(AppConstant.comboCode,AppConstant.serviceGroupCode,price,time,dec,"0")
                .map(new BmsServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DetailData> requestDetailData(String version,String domainCode,
                                                    String serviceGroupCode,
                                                    String programId) {
        return RemoteDataSource.getInstance().Apiservice()
                .requestDetailData(
                        "1",
                        AppConstant.domainCode,
                        AppConstant.serviceGroupCode,
                        AppConstant.userCode,
                        programId,
                        AppConstant.extraInformation)
                .map(new ServerResultFunc<>())
                .map(data->dealDetailData(data))
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<DetailRecommendData.ListInfoBean>> requestRecommendData(String version, String publicVersion, String serviceGroupCode, String typeId, String contentId, String extraParams,int count, int start) {
        return RemoteDataSource.getInstance().Apiservice()
                .requestDetailRecommendData(version, publicVersion, "", typeId, contentId, extraParams, count, start, AppConstant.extraInformation)
                .map(new ServerResultFunc<>())
                .map(data->dealRecomData(data))
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestAddPlayHistoryInfoByMember(String courseCode, String mainCourse, String correlationCourse, String correlationCourseName, String touristMemberCode, String acountSystem, int courseDuration, float finishedPercent, String device, String country, String area) {

        return RemoteDataSource.getInstance().Apiservice()
                .addPlayHistoryInfoByMember(AppConstant.hqhy_token,
                        AppConstant.hqhy_memberCode,
                        AppConstant.userCode,
                        AppConstant.deviceCode,
                        AppConstant.comboCode,
                        AppConstant.serviceGroupCode,
                        AppConstant.areaCode,
                        AppConstant.macAddress,
                        courseCode,
                        mainCourse,
                        correlationCourse,
                        correlationCourseName,
                        touristMemberCode,
                        acountSystem,
                        courseDuration,
                        finishedPercent,
                        device,
                        country,
                        2,
                        area
                )
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PlayHistorysData.PlayHitstorysBean> requestPlayHistory(int serviceGroupCode, String platform, int pageSize, int pageNo) {
        return RemoteDataSource.getInstance().Apiservice()
                .getPlayHistoryInfoByMember(AppConstant.hqhy_token,
                        AppConstant.hqhy_memberCode,
                        "",
                        AppConstant.areaCode,
                        serviceGroupCode,
                        "",
                        AppConstant.serviceGroupCode,
                        pageNo,
                        pageSize,
                        platform)
                .map(new ServerResultFunc<>())
                .map(data->dealHistoryData(data))
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DetailCollectStateData> requestIsCollection(String code, String platform) {
        return RemoteDataSource.getInstance().Apiservice()
                .requestDetailCollectState(code,platform)
                .map(new BmsServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestCollectOrCancle(String programCode,
                                                     String channelCode,
                                                     String nodeType,
                                                     int apptype,
                                                     int type,
                                                     String memberCode,
                                                     String isdelete,
                                                     String comboCode,
                                                     String collectDesc) {
        return RemoteDataSource.getInstance().Apiservice()
                .requestDetailCollect(programCode,channelCode,nodeType,isdelete,comboCode,collectDesc,apptype,type,2,memberCode)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private DetailData dealDetailData(DetailData data){
        List<DetailData.ProgramListBean> programList = data.getProgramList();

        if (programList == null || programList.size() <= 0){
            throw new ServerException(AppConstant.DEAL_DATA_ERROR,"播放数据异常");
        }else{
            return data;
        }
    }

    private List<DetailRecommendData.ListInfoBean> dealRecomData(DetailRecommendData data){
        List<DetailRecommendData.ListInfoBean> list = data.getListInfo();

        if (list == null || list.size() <= 0){
            throw new ServerException(AppConstant.DEAL_DATA_ERROR,"播放数据异常");
        }else{
            return list;
        }
    }
    private PlayHistorysData.PlayHitstorysBean dealHistoryData(PlayHistorysData data){
        List<PlayHistorysData.PlayHitstorysBean> beans = data.getPlayHitstorys();

        if (beans == null || beans.size() <= 0){

            return null;
        }else{
            return beans.get(0);
        }
    }
}
