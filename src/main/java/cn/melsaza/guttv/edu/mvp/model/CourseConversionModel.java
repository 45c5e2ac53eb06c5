/*
 * Handles course redemption by card key through two requests: one verifies a key, the other
 * activates it for a commodity. Both hash the key with the guttv_card prefix and send an MD5
 * signature, but the signatures differ. Verification signs only the combo code, while activation
 * signs the member, combo, service group and commodity codes together.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.ActivateData;
import cn.melsaza.guttv.edu.entity.VerificationData;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.CourseConversionContract;
import cn.melsaza.guttv.edu.utils.MD5Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 课程兑换界面Model
 */
public class CourseConversionModel extends BaseModel implements CourseConversionContract.Model {

    @Override
    public Observable<List<ActivateData>> requestActivate(String cardKey,String commodityCode,String policyCode) {
        // The empty defaults keep the request buildable if MD5Util throws. The exception is only
        // printed, and the call goes ahead with the empty values.
        String activateCodeMd5 = "";
        String signMd5 = "";
        //md5加密
        try{
            activateCodeMd5 = MD5Util.md5("guttv_card" + cardKey, "UTF-8");
            // The codes are joined with no separator in the order member, combo, service group,
            // commodity; CardKeySelectModel builds its activation signature the same way.
            signMd5 = MD5Util.md5(AppConstant.hqhy_memberCode + AppConstant.comboCode + AppConstant.serviceGroupCode + commodityCode, "UTF-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        // policyCode is sent beside the signature, not inside it, and the first argument is a
        // fixed empty string.
        return RemoteDataSource.getInstance().Apiservice()
                .getActivate("",
                        activateCodeMd5,
                        AppConstant.hqhy_memberCode,
                        AppConstant.comboCode,
                        AppConstant.serviceGroupCode,
                        commodityCode,
                        policyCode,
                        signMd5
                )
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<VerificationData> requestVerification(String cardKey) {
        // Same empty-default handling as in requestActivate, so a hashing failure sends empty
        // values.
        String activateCodeMd5 = "";
        String signMd5  = "";
        //md5加密
        try{
            activateCodeMd5 = MD5Util.md5("guttv_card" + cardKey, "UTF-8");
            // The verification signature depends only on comboCode, so it is the same for every
            // card key.
            signMd5  = MD5Util.md5(AppConstant.comboCode, "UTF-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        // No member code is sent for verification. The VerificationData from ServerResultFunc is
        // delivered on the main thread.
        return RemoteDataSource.getInstance().Apiservice()
                .getVerification("",
                        activateCodeMd5,
                        AppConstant.comboCode,
                        signMd5)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
