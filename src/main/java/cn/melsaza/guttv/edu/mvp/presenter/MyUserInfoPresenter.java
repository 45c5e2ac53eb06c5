/*
 * Uploads a user-info payload and, on success, tells the view which field and value were saved.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.MyUserInfoContract;

public class MyUserInfoPresenter extends BasePresenter<MyUserInfoContract.View, MyUserInfoContract.Model> implements MyUserInfoContract.Presenter {

    public MyUserInfoPresenter(MyUserInfoContract.View view, MyUserInfoContract.Model model) {
        super(view, model);
    }


    //上传个人用户信息
    @Override
    public void goUpUserInfo(String userInfo, final String value, final String type) {
        mModel.requestUpUserInfo(userInfo).as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The server's result string is ignored; the value and type given to
                        // goUpUserInfo are captured and echoed back to setUpSucceed unchanged.
                        mRootView.setUpSucceed(value,type);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.STUDENT_POST_INFO);
                        mRootView.onError(e);
                    }
                });
    }
}
