/*
 * Loads the carousel channels for a code and the rotation data for one channel. getList filters
 * the channel lists so that only channels and children with a non-zero status reach the view.
 * Rotation data is requested for the time held in AppConstant.serverTimeCarousel.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.CarouseThreeData;
import cn.melsaza.guttv.edu.entity.CarouselChannelData;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.CarouselContract;
import cn.melsaza.guttv.edu.utils.YkDateUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 轮播页面Model
 */
public class CarouselModel extends BaseModel implements CarouselContract.Model {

    @Override
    public Observable<ArrayList<CarouselChannelData>> requestCarouselChannels(String code) {
        // getList runs after ServerResultFunc, still on the IO scheduler, so the filtering happens
        // before results move to the main thread.
        return RemoteDataSource.getInstance().Apiservice()
                .getCarouselChannels(code)
                .map(new ServerResultFunc<>())
                .map(list->getList(list))
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ArrayList<CarouseThreeData>> requestRotationApiGetData(String channelId) {
        // The carousel time kept in AppConstant is formatted as a yyyy-MM-dd HH:mm:ss string and
        // sent together with the channel id and combo code.
        return RemoteDataSource.getInstance().Apiservice()
                .getRotationData(channelId,
                        AppConstant.comboCode,
                        YkDateUtils.timeLongToTimeStr(AppConstant.serverTimeCarousel, "yyyy-MM-dd HH:mm:ss"))
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds a new list of the channels whose status is not zero; for example, statuses 1, 0, 2
     * keep the first and third channels. Each kept channel is the same object as in the input,
     * with its children replaced.
     */
    private ArrayList<CarouselChannelData> getList(ArrayList<CarouselChannelData> datas){
        ArrayList<CarouselChannelData> newDatas = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++){
            CarouselChannelData data = datas.get(i);
            if (data.getStatus()!=0){
                ArrayList<CarouselChannelData.ChildrenBean> beans = new ArrayList<>();

                // Children with status 0 are dropped. A channel whose children all have status 0
                // is still kept, with an empty child list.
                for (int j = 0; j < data.getChildren().size(); j++){
                    if (data.getChildren().get(j).getStatus()!=0){
                        beans.add(data.getChildren().get(j));

                    }
                }
                data.setChildren(beans);
                newDatas.add(datas.get(i));

            }
        }
        return newDatas;
    }
}
