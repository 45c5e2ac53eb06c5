/*
 * Loads the sign-in calendar and submits today's sign-in. The calendar response passes through
 * SignServerResultFunc and then setSigninData. setSigninData copies the summary fields into a new
 * SigninData and flags each week cell as black or not, based on its position and its day of month.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.entity.SigninData;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.http.func.SignServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.EverydaySignInContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日签到页面Model
 */
public class EverydaySignInModel extends BaseModel implements EverydaySignInContract.Model{

    @Override
    public Observable<SigninData> requestSignList() {
        // setSigninData runs on the IO scheduler, before results move to the main thread.
        return RemoteDataSource.getInstance().Apiservice()
                .signinQuery()
                .map(new SignServerResultFunc<>())
                .map(datas->setSigninData(datas))
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestSign() {
        // The sign request takes no arguments and yields a string through ServerResultFunc.
        return RemoteDataSource.getInstance().Apiservice()
                .sign()
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The returned object is new, but its week entries are the same WeekData objects as in the
     * input, changed in place.
     */
    public SigninData setSigninData(SigninData signinData){
        SigninData signdata = new SigninData();
        signdata.setContinueSignAll(signinData.getContinueSignAll());
        signdata.setContinueSignMonth(signinData.getContinueSignMonth());
        signdata.setLastSignTime(signinData.getLastSignTime());
        signdata.setTodadySign(signinData.isTodadySign());
        signdata.setYearMonth(signinData.getYearMonth());
        List<SigninData.WeekData> datas = new ArrayList<>();
        List<SigninData.WeekData> sign = signinData.getWeek();
        for (int i = 0; i < sign.size(); i++){
            SigninData.WeekData data = sign.get(i);
            // For cells 0 to 5, a day above 20 is not black: day 28 at index 3 gives false, and
            // day 2 at index 5 gives true.
            if (i <= 5){
                // The day is the third dash-separated part of getDate(), so a date ending in -28
                // gives 28. A date with fewer than two dashes or a non-numeric day throws here.
                if (Integer.parseInt(sign.get(i).getDate().split("-")[2]) > 20){ //前几格中日期大于20的不以黑色显示
                    data.setBlackColor(false);
                }else {
                    data.setBlackColor(true);
                }
            }else if (i > 29){
                if (Integer.parseInt(sign.get(i).getDate().split("-")[2]) > 20){
                    data.setBlackColor(true);
                }else {
                    data.setBlackColor(false);
                }
            }else {
                // Indices 6 to 29 are always black, whatever their day.
                data.setBlackColor(true);
            }
            datas.add(data);
        }
        signdata.setWeek(datas);
        return signdata;
    }
}
