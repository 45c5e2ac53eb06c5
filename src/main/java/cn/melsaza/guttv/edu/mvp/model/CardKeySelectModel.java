/*
 * Activates a card key for a commodity. The key is hashed, and an MD5 signature is built from the
 * member, combo, service group and commodity codes. Both are sent with the policy code to the
 * activation endpoint, and the resulting ActivateData list is delivered on the main thread.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.ActivateData;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.CardKeySelectContract;
import cn.melsaza.guttv.edu.utils.MD5Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 卡密激活Model
 */
public class CardKeySelectModel extends BaseModel implements CardKeySelectContract.Model {

    @Override
    public Observable<List<ActivateData>> requestActivate(String cardKey,String commodityCode,String policyCode) {
        // These start as empty strings so the request can still be built if hashing throws; in
        // that case the empty values are what the server receives.
        String activateCodeMd5 = "";
        String signMd5 = "";
        try{
            // The card key is prefixed with the literal guttv_card before hashing, so only the
            // hash of the prefixed key is sent, not the key itself.
            activateCodeMd5 = MD5Util.md5("guttv_card" + cardKey, "UTF-8");
            // The signature covers memberCode, comboCode, serviceGroupCode and commodityCode,
            // joined in that order with no separator; reordering them changes the hash.
            signMd5 = MD5Util.md5(AppConstant.hqhy_memberCode + AppConstant.comboCode + AppConstant.serviceGroupCode + commodityCode, "UTF-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        // The first argument is a fixed empty string. policyCode is sent as given and is not part
        // of the signature.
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
}
