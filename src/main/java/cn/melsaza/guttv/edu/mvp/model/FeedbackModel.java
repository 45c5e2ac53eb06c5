/*
 * Builds a feedback request from the caller's text plus device, account and service identifiers
 * read from AppConstant, sends it as a JSON body with the token, and unwraps the reply to a String
 * for the subscriber.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.SuggestionBodyData;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.FeedbackContract;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FeedbackModel extends BaseModel implements FeedbackContract.Model {


    @Override
    public Observable<String> FeedBackData(String content) {
        // Every field except the description is read from AppConstant when this method runs, so
        // those values must be set before feedback is sent.
        SuggestionBodyData feedBackUpBean = new SuggestionBodyData();
        feedBackUpBean.setMemberCode(AppConstant.hqhy_memberCode);
        feedBackUpBean.setAgentVendorCode(AppConstant.agentCode);
        feedBackUpBean.setAreaCode(AppConstant.cityCode);
        feedBackUpBean.setDescription(content);
        feedBackUpBean.setDeviceCode(AppConstant.deviceCode);
        feedBackUpBean.setExternalId(AppConstant.hqhy_exteranlId);
        feedBackUpBean.setVersion(AppConstant.versionName);
        feedBackUpBean.setServiceComboCode(AppConstant.comboCode);
        feedBackUpBean.setMac(AppConstant.macAddress);
        feedBackUpBean.setServiceGroupCode(AppConstant.serviceGroupCode);
        // Gson leaves null fields out by default, so an unset AppConstant value is dropped from
        // the JSON rather than sent as null.
        String requestBody = new Gson().toJson(feedBackUpBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);

        // Subscribing starts the call on the io scheduler; results, or whatever HttpResultFunc
        // supplies on error, arrive on the Android main thread.
        return RemoteDataSource.getInstance().Apiservice()
                .feedBack(body,AppConstant.hqhy_token)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
