/*
 * Groups the interfaces for a carousel screen: the model fetches rotation data for a channel id
 * and the channel list for a code. The presenter adds timer tasks and play-list listening, each as
 * a start and stop or cancel pair, so every started task has a matching call to end it; stopBrowse
 * appears on both presenter and view.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.entity.CarouseThreeData;
import cn.melsaza.guttv.edu.entity.CarouseThreeNewData;
import cn.melsaza.guttv.edu.entity.CarouselChannelData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface CarouselContract {
    interface Model extends IModel {
        Observable<ArrayList<CarouseThreeData>> requestRotationApiGetData(String channelId);
        Observable<ArrayList<CarouselChannelData>> requestCarouselChannels(String code);
    }
    interface View extends IView {
        void onError(ApiException e);
        /**
         * Takes CarouseThreeNewData, a different type from the list of CarouseThreeData that
         * requestRotationApiGetData emits, so that list has to be turned into this type first.
         */
        void setRotationApiGetData(CarouseThreeNewData newDatadata);
        void setCarouselChannels(ArrayList<CarouselChannelData> data);
        /**
         * The isFirst flag matches the one startHindeTimeTask takes; timerDownSecondCount is a
         * long.
         */
        void upHintTimeView(boolean show, long timerDownSecondCount, boolean isFirst);
        void hideListView();
        void setCompareCurrentTime();
        void stopBrowse();
    }
    interface Presenter extends IPresenter {
        void getRotationApiGetData(String channelId);
        void getCarouselChannels(String code);
        void stopBrowse();
        void startHindeTimeTask(boolean isFirst);
        void cancleHindeTimeTask();
        void startHideListTimeTask();
        void cancleHideListTimeTask();
        void startListenPlayList();
        void stopListenPlayList();
    }
}
