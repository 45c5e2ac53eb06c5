/*
 * Uploads edited student information. The caller supplies a ready JSON string, which is wrapped
 * unchanged as an application/json body and sent. ServerResultFunc maps the reply to a String.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.MyUserInfoContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MyUserInfoModel extends BaseModel implements MyUserInfoContract.Model {
    @Override
    public Observable<String> requestUpUserInfo(String json) {
        MediaType jsonType
                = MediaType.parse("application/json");
        // Nothing is validated here: whatever text the caller passes becomes the body, so the
        // caller is responsible for its shape.
        RequestBody requestBody = RequestBody.create(jsonType, json);
        return RemoteDataSource.getInstance().Apiservice()
                .setStudentInfo(requestBody)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())//在子线程去操作(请求网络)
                .observeOn(AndroidSchedulers.mainThread());//在主线程更新UI,回调
    }
}
