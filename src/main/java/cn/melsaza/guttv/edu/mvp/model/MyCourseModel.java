/*
 * Fetches one page of the member's course orders by building a JSON body and posting it. The body
 * is assembled with org.json and wrapped as an application/json RequestBody. The reply is passed
 * through BmsServerResultFunc to a list of MyCourse, and errors go to HttpResultFunc.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.MyCourse;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.BmsServerResultFunc;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.MyCourseContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MyCourseModel extends BaseModel implements MyCourseContract.Model {


    @Override
    public Observable<List<MyCourse>> request(int pageLimit, int pageNum) {

        // pageLimit comes first and pageNum second; swapping them at the call site breaks paging.
        JSONObject jsonObject = new JSONObject();
        // A failed put is only logged, so the request still goes out with whichever fields were
        // added before the failure.
        try {
            jsonObject.put("memberCode", AppConstant.hqhy_memberCode);
            jsonObject.put("serviceComboCode", AppConstant.comboCode);
            // type is sent as the string "0", while pageNum and pageLimit go in as JSON numbers.
            jsonObject.put("type", "0");
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageLimit", pageLimit);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MediaType jsonType
                = MediaType.parse("application/json");
        // The body is the object serialised to text; for example, pageNum 1 and pageLimit 10
        // appear in it as "pageNum":1 and "pageLimit":10.
        RequestBody requestBody = RequestBody.create(jsonType, jsonObject.toString());

        return RemoteDataSource.getInstance().Apiservice()
                .getQueryCourseOrderInfo(requestBody)
                .map(new BmsServerResultFunc<List<MyCourse>>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
