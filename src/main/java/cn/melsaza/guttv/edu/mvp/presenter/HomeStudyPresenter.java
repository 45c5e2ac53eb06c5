/*
 * Manages the study page's play history: listing it, checking entries in bulk and deleting them.
 * Deletion runs in two stages. The list overload joins series codes on an io thread, then on the
 * main thread hands the string to the String overload, which sends the delete request, and a click
 * event is reported. Listing splits off the first returned entry as the title count. Model
 * requests are wrapped with bindLifecycle(), and their failures are named before onError.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import android.text.TextUtils;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.PlayHistorysData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.HomeStudyContract;
import cn.melsaza.guttv.edu.utils.ReportUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeStudyPresenter extends BasePresenter<HomeStudyContract.View, HomeStudyContract.Model> implements HomeStudyContract.Presenter {
    public HomeStudyPresenter(HomeStudyContract.View rootView, HomeStudyContract.Model model) {
        super(rootView, model);
    }



    @Override
    public void setData() {
        // These are raw java.util.Date fields: getYear() counts from 1900, getMonth() from 0, and
        // getDay() is the weekday, with 0 for Sunday.
        Date date = new Date();
        mModel.setData(date.getYear(), date.getMonth(), date.getDay());
    }


    @Override
    public void goHasDay() {
        // Any return value of the model call is not used here.
        mModel.requestHasDay();
    }

    @Override
    public void goDelectPlayHistory(List<PlayHistorysData.PlayHitstorysBean> historyList) {

        // join the series codes of all non-type-1 entries with commas
        Observable.create((ObservableEmitter<String> emitter) -> {
            StringBuffer stringBuffer=new StringBuffer();
            if(historyList.size()>0){
                for (int i = 0; i < historyList.size(); i++) {
                    if(historyList.get(i).getType()!=1){
                        // Whether the buffer is empty decides the separator. Types 1, 2, 0 with
                        // codes A, B, C give "B,C". A list of only type-1 entries gives an empty
                        // string, which is still emitted.
                        if(TextUtils.isEmpty(stringBuffer)){
                            stringBuffer.append(historyList.get(i).getSeriesCode());
                        }else{
                            stringBuffer.append(","+ historyList.get(i).getSeriesCode());
                        }
                    }
                }
            }

            emitter.onNext(stringBuffer.toString());
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(this.bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String historys) {
                goDelectPlayHistory(historys);
                if(historyList != null) {
                    // The threshold counts every entry, type 1 included. With 50 entries the
                    // joined codes go with REC_DELETE; with 51 an empty string goes instead.
                    if(historyList.size()<= 50){
                        ReportUtil.getInstance().Click("REC_DELETE",historys,"",-1,-1);
                    }else{
                        ReportUtil.getInstance().Click("REC_DELETE","","",-1,-1);
                    }
                }
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.STUDY_REQUEST_DELETE);
                mRootView.onError(e);
            }
        });
    }

    /**
     * Takes an already comma-joined string of series codes and passes the server's result string
     * to setDelectPlayHistory.
     */
    public void goDelectPlayHistory(String historys) {
        mModel.requestDeletePlayHistory(historys).as(this.<String>bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String result) {
                        mRootView.setDelectPlayHistory(result);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.STUDY_REQUEST_DELETE);
                        mRootView.onError(e);
                    }
                });
    }

    @Override
    public void goGetAllPlayHistory(long delayMillis, int queryType, String seriesCode, int pageNum, int pageLimit) {
        mModel.requestAllPlayHistory(delayMillis, queryType, seriesCode, pageNum, pageLimit).as(this.<List<PlayHistorysData.PlayHitstorysBean>>bindLifecycle())
                .subscribe(new Observer<List<PlayHistorysData.PlayHitstorysBean>>() {
                    @Override
                    public void onSuccess(List<PlayHistorysData.PlayHitstorysBean> allPlayHistoryData) {
                        // the first entry only carries the title count
                        PlayHistorysData.PlayHitstorysBean s = allPlayHistoryData.get(0);
                        mRootView.setTitleCount(s.getTitleCount());

                        // remove(0) alters the received list itself, so 11 entries yield one title
                        // count and 10 rows for the view.
                        allPlayHistoryData.remove(0);
                        mRootView.setAllPlayHistory(allPlayHistoryData);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.STUDY_REQUEST_NOTFINLISH);
                        mRootView.onError(e);
                    }
                });
    }



    @Override
    public void goMandatoryChecked(List<PlayHistorysData.PlayHitstorysBean> allPlayHistoryData, boolean b) {
        // Each entry's check flag is changed in place, so the caller's objects change too. The new
        // list holds those same objects in the same order.
        Observable.create((ObservableEmitter<List<PlayHistorysData.PlayHitstorysBean>> emitter) -> {
            List<PlayHistorysData.PlayHitstorysBean> history = new ArrayList<>();
            for (int i = 0; i < allPlayHistoryData.size(); i++) {
                PlayHistorysData.PlayHitstorysBean mCurrent = allPlayHistoryData.get(i);
                mCurrent.setCheck(b);
                history.add(mCurrent);
            }

            emitter.onNext(history);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(this.bindLifecycle()).subscribe(history -> {
            mRootView.updateData(history);
        },e->{
            mRootView.updateData(null);
        });
    }



}
