/*
 * Drives the carousel screen. It loads channels and a channel's rotation playlist from the model,
 * works out which playlist entry matches the server time and how many milliseconds into it
 * playback should start, and runs timers that make the view hide the hint, hide the list and
 * recheck the current time. Each timer has its own Disposable field, and each start method cancels
 * its previous instance first, so at most one of each kind runs. Results and ticks reach the view
 * on the Android main thread.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import android.util.Log;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.CarouseThreeData;
import cn.melsaza.guttv.edu.entity.CarouseThreeNewData;
import cn.melsaza.guttv.edu.entity.CarouselChannelData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.CarouselContract;
import cn.melsaza.guttv.edu.utils.YkDateUtils;

import com.hpplay.sdk.source.api.LelinkSourceSDK;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class CarouselPresenter extends BasePresenter<CarouselContract.View, CarouselContract.Model> implements CarouselContract.Presenter {
    /**
     * Handle of the three-tick hint countdown; null once it ends or is cancelled.
     */
    private Disposable hintTimeDisposable;
    /**
     * Handle of the one-shot timer that hides the list.
     */
    private Disposable leftListDisposable;
    /**
     * Handle of the playlist position computation started by screenTimeTask.
     */
    private Disposable hintScreenTimeDisposable;
    /**
     * Handle of the repeating four-second current-time check.
     */
    private Disposable listenPlayListDisposable;
    private Disposable screenDisposable;

    public CarouselPresenter(CarouselContract.View rootView, CarouselContract.Model model) {
        super(rootView, model);
    }


    @Override
    public void getCarouselChannels(String code) {
        // On failure the error is tagged with CAROUSEL_CHANNELS_REQUEST_DATA, which sets it apart
        // from the rotation request's failures.
        mModel.requestCarouselChannels(code)
                .as(bindLifecycle())
                .subscribe(new Observer<ArrayList<CarouselChannelData>>() {
                    @Override
                    public void onSuccess(ArrayList<CarouselChannelData> data) {
                        mRootView.setCarouselChannels(data);
                    }
                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.CAROUSEL_CHANNELS_REQUEST_DATA);
                        mRootView.onError(e);
                    }
                });
    }


    @Override
    public void getRotationApiGetData(String channelId) {
        // A successful playlist is not given to the view directly; screenTimeTask first adds the
        // position and start offset.
        mModel.requestRotationApiGetData(channelId).as(bindLifecycle())
                .subscribe(new Observer<ArrayList<CarouseThreeData>>() {
                    @Override
                    public void onSuccess(ArrayList<CarouseThreeData> data) {
                        screenTimeTask(data);

                    }
                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.CAROUSEL_ROTATION_REQUEST_DATA);
                        mRootView.onError(e);
                    }
                });
    }


    @Override
    public void startHindeTimeTask(boolean isFirst) {
        cancleHindeTimeTask();
        // Emits 0, 1 and 2, one second apart, starting immediately. time runs 2, 1, 0, so the view
        // hides the hint on the third tick, about two seconds after the call.
        hintTimeDisposable = Observable.intervalRange(0, 3, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(n -> {
                    int time = (int) (2 - n);
                    if (time == 0) {
                        mRootView.upHintTimeView(false, 0, isFirst);
                        // The range has no ticks left after the third, so this mainly clears the
                        // handle.
                        cancleHindeTimeTask();
                    }
                }, throwable -> {
                });
    }

    @Override
    public void cancleHindeTimeTask() {
        // Disposing stops a pending hide; nulling marks that no countdown is running.
        if (hintTimeDisposable != null) {
            hintTimeDisposable.dispose();
            hintTimeDisposable = null;
        }
    }

    @Override
    public void startHideListTimeTask() {
        cancleHideListTimeTask();
        // With a single delay argument, interval waits 10 seconds before its first tick, so the
        // list hides 10 seconds after the latest start call; calling again restarts that wait.
        leftListDisposable = Observable.interval(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(n -> {
                    Log.e("----------","startHideListTimeTask");
                    mRootView.hideListView();
                    // Disposing after the first tick turns the repeating interval into a one-shot
                    // timer.
                    cancleHideListTimeTask();
                }, throwable -> {
                });
    }

    @Override
    public void cancleHideListTimeTask() {
        if (leftListDisposable != null) {
            leftListDisposable.dispose();
            leftListDisposable = null;
        }
    }

    /**
     * Picks the playlist index to play at AppConstant.serverTimeCarousel and the elapsed
     * milliseconds into it, then sends the list, index and offset to the view as one
     * CarouseThreeNewData. The search runs on the IO scheduler and the result is observed on the
     * main thread.
     */
    public void screenTimeTask(ArrayList<CarouseThreeData> mCarouseThreeData) {
        cancleScreenTimeTask();
        hintScreenTimeDisposable = Observable.create((ObservableOnSubscribe<CarouseThreeNewData>) emitter -> {
            // position stays -1 and startTime stays 0 unless an entry qualifies below.
            int position = -1;
            long startTime = 0;
            // Any exception, from date parsing or from get(-1) on an empty list, is caught and
            // printed. The emission below still happens with whatever position and startTime had
            // been reached by then.
            try {
                //从开始播放列表开始遍历
                for (int i = 0; i < mCarouseThreeData.size(); i++) {

                    //总服务器时间比较播放列表中的当前时间 相等或者在后 表示播放
                    if (YkDateUtils.compareTwoTimeStr(YkDateUtils.timeLongToTimeStr(AppConstant.serverTimeCarousel, "yyyy-MM-dd HH:mm:ss"),
                            "yyyy-MM-dd HH:mm:ss",
                            mCarouseThreeData.get(i).getPlayDate(),
                            "yyyy-MM-dd HH:mm:ss")) {
                        // break keeps the first index whose play date passes
                        // YkDateUtils.compareTwoTimeStr against the server time; later entries are
                        // not examined.
                        position = i;
                        break;
                    }
                }

                //判断当前 position  是否大于0  比如第一条视频是今天9点 ，总服务器时间是8点 这个时候就小于零
                // 需要再判断总服务器时间和当前是不是在-1的时候的时间范围内   说明在上一个播放时间的有效时间内 那么说明也是有效的
                if (position - 1 >= 0) {
                    // Tests the entry just before the match. Its end is its play date plus its
                    // duration; if that end passes the same comparison with the server time, the
                    // earlier entry is chosen instead.
                    CarouseThreeData carouseThreeData = mCarouseThreeData.get(position-1);
                    int duration = carouseThreeData.getDuration();
                    long time = YkDateUtils.timeStrToTimeLong(carouseThreeData.getPlayDate(), "yyyy-MM-dd HH:mm:ss");

                    // duration * 1000L treats duration as seconds and multiplies in long
                    // arithmetic, so 90 becomes 90000 ms added to the start time.
                    String currentTimeStr = YkDateUtils.timeLongToTimeStr(time + (duration * 1000L), "yyyy-MM-dd HH:mm:ss");

                    if(YkDateUtils.compareTwoTimeStr(YkDateUtils.timeLongToTimeStr(AppConstant.serverTimeCarousel,"yyyy-MM-dd HH:mm:ss"),
                            "yyyy-MM-dd HH:mm:ss",
                            currentTimeStr,
                            "yyyy-MM-dd HH:mm:ss")){
                        position = position - 1;
                    }

                }

                // When no entry matched, only the last entry is tried, using the same end-time
                // test; if that also fails, position stays -1.
                if (position == -1) {
                    CarouseThreeData carouseThreeData = mCarouseThreeData.get(mCarouseThreeData.size() - 1);
                    int duration = carouseThreeData.getDuration();
                    long time = YkDateUtils.timeStrToTimeLong(carouseThreeData.getPlayDate(), "yyyy-MM-dd HH:mm:ss");

                    String currentTimeStr = YkDateUtils.timeLongToTimeStr(time + (duration * 1000L), "yyyy-MM-dd HH:mm:ss");

                    if(YkDateUtils.compareTwoTimeStr(YkDateUtils.timeLongToTimeStr(AppConstant.serverTimeCarousel,"yyyy-MM-dd HH:mm:ss"),
                            "yyyy-MM-dd HH:mm:ss",
                            currentTimeStr,
                            "yyyy-MM-dd HH:mm:ss")){
                        position = mCarouseThreeData.size()-1;
                    }
                }

                // startTime is the milliseconds elapsed since the chosen entry's play date; for
                // example, a server time of 1000000 and a play date of 940000 give 60000.
                if (position != -1 && position < mCarouseThreeData.size()) {
                    CarouseThreeData carouseThreeData = mCarouseThreeData.get(position);
                    long time = YkDateUtils.timeStrToTimeLong(carouseThreeData.getPlayDate(), "yyyy-MM-dd HH:mm:ss");
                    int duration = carouseThreeData.getDuration();
                    startTime = AppConstant.serverTimeCarousel-time;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The list is passed back unchanged with the position and offset; when nothing
            // matched, the view receives position -1 and offset 0.
            CarouseThreeNewData carouseThreeNewData = new CarouseThreeNewData();
            carouseThreeNewData.setCarouseThreeDatas(mCarouseThreeData);
            carouseThreeNewData.setDuration(startTime);
            carouseThreeNewData.setPisiton(position);
            emitter.onNext(carouseThreeNewData);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(n -> mRootView.setRotationApiGetData(n), throwable -> {
                });
    }

    /**
     * Does nothing when no task is running; otherwise it stops the earlier computation from
     * reaching the view.
     */
    public void cancleScreenTimeTask() {
        if (hintScreenTimeDisposable != null) {
            hintScreenTimeDisposable.dispose();
            hintScreenTimeDisposable = null;
        }
    }

    @Override
    public void startListenPlayList() {
        stopListenPlayList();
        // First tick after four seconds, then every four seconds, each asking the view to compare
        // the current time, until stopListenPlayList is called.
        listenPlayListDisposable = Flowable.interval(4, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(n -> mRootView.setCompareCurrentTime(), throwable ->{
                });
    }

    @Override
    public void stopListenPlayList() {
        if (listenPlayListDisposable != null) {
            listenPlayListDisposable.dispose();
            listenPlayListDisposable = null;
        }
    }

    @Override
    public void stopBrowse() {
        // Stops device browsing in the LelinkSourceSDK singleton; it leaves the presenter's timers
        // untouched.
        LelinkSourceSDK.getInstance().stopBrowse();
    }
}
