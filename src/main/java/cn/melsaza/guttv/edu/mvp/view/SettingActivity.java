/*
 * Settings screen that opens other screens from its rows, checks for an app upgrade and logs the
 * user out. Each tap passes a double-click guard in onClick first. The upgrade row and the logout
 * dialog show loading and call the presenter, whose replies come back to setUpgradeSuccess,
 * loginOutSuccess or onError, and each of these hides loading again. Login state is read from the
 * static fields of AppConstant and, on logout, cleared both there and in the keys stored through
 * YkSPUtil.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.UpgradeData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.SettingContract;
import cn.melsaza.guttv.edu.mvp.model.SettingModel;
import cn.melsaza.guttv.edu.mvp.presenter.SettingPresenter;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.utils.ReportUtil;
import cn.melsaza.guttv.edu.utils.ToastUtil;
import cn.melsaza.guttv.edu.utils.YkSPUtil;
import cn.melsaza.guttv.edu.widget.ExitDialog;

import java.util.List;

public class SettingActivity extends BaseActivity<SettingContract.Presenter> implements SettingContract.View, View.OnClickListener {

    private String TAG = "SettingActivity";
    private ImageView backImg;
    private TextView logoutBtn;
    //账号与安全
    private RelativeLayout  phoneRl;
    //版本更新
    private RelativeLayout updataRl;
    //意见反馈
    private RelativeLayout feedbackRl;
    //关于我们
    private RelativeLayout aboutRl;
    private ExitDialog mExitDialog;//退出登录
    @Override
    protected void initPresenter() {
        // The presenter gets this activity as its view, so its results return to
        // setUpgradeSuccess, loginOutSuccess and onError below.
        presenter = new SettingPresenter(this, new SettingModel());
    }

    @Override
    protected void initView() {
        backImg = findViewById(R.id.back_img);
        //账号与安全-修改手机号
        phoneRl=findViewById(R.id.phone_rl);
        //版本更新
        updataRl=findViewById(R.id.updata_rl);
        //意见反馈
        feedbackRl=findViewById(R.id.feedback_rl);
        //关于我们
        aboutRl=findViewById(R.id.about_rl);
        //退出登录
        logoutBtn= findViewById(R.id.logout_btn);
    }

    @Override
    public void initListener() {
        backImg.setOnClickListener(this);
        phoneRl.setOnClickListener(this);
        updataRl.setOnClickListener(this);
        feedbackRl.setOnClickListener(this);
        aboutRl.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
    }
    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("MY_COURSE","");
        // Attaches the click listeners, so the views looked up in initView must already be set
        // when initData runs.
        initListener();
        // With no member code, the phone row, feedback row and logout button are hidden. The
        // hqhy_way check below then decides the phone row on its own, so an empty member code with
        // a way of "3" leaves the phone row visible while feedback and logout stay hidden.
        if(TextUtils.isEmpty(AppConstant.hqhy_memberCode)){
            phoneRl.setVisibility(View.GONE);
            feedbackRl.setVisibility(View.GONE);
            logoutBtn.setVisibility(View.GONE);

        }
        if("2".equals(AppConstant.hqhy_way)||"3".equals(AppConstant.hqhy_way)){
            phoneRl.setVisibility(View.VISIBLE);
        }else{
            phoneRl.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUpgradeSuccess(UpgradeData data) {
        hideLoading();
        // A null list or a non-numeric versionSeq throws here. The exception is printed and the
        // same toast as an upgrade request error is shown.
        try {
            // Takes the first qualifying entry in list order, not the highest one; on null the
            // user is told the app is already current.
            UpgradeData.ListInfoBean listInfoBean = findNewerUpgrade(data.getListInfo());
            if (listInfoBean != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", listInfoBean.getPackageLocation());
                bundle.putString("md5", listInfoBean.getMd5());

                // The package location and checksum are handed to the upgrade action under the
                // keys url and md5.
                doAction("OPEN_UP_GRADE", bundle);
            } else {
                ToastUtil.getInstance().showMiddleToast("当前已是最新版本");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.getInstance().showMiddleToast("暂无新版本");
        }

    }

    @Override
    public void loginOutSuccess(String data) {
        // Each login field is reset in memory first, then empty values are written over the
        // matching stored keys.
        AppConstant.hqhy_exteranlId = "";
        AppConstant.hqhy_token = "";
        AppConstant.hqhy_userName = "";
        AppConstant.hqhy_userShowPicture = "";
        AppConstant.hqhy_birthday = "";
        AppConstant.hqhy_userSex = "";
        AppConstant.hqhy_birthdayIs=false;
        AppConstant.hqhy_userPhone = "";
        AppConstant.hqhy_nickName = "";
        AppConstant.city = "";
        AppConstant.cityCode = "";
        AppConstant.hqhy_memberCode = "";
        AppConstant.hqhy_way="";
        AppConstant.isVIPFlag=false;
        YkSPUtil.put(getApplicationContext(), "hqhy_token", "");
        YkSPUtil.put(getApplicationContext(), "hqhy_exteranlId", "");
        YkSPUtil.put(getApplicationContext(), "hqhy_way","");
        YkSPUtil.put(getApplicationContext(), "hqhy_userName", "");
        YkSPUtil.put(getApplicationContext(), "hqhy_userPhone", "");
        YkSPUtil.put(getApplicationContext(), "hqhy_userShowPicture", "");
        YkSPUtil.put(getApplicationContext(), "hqhy_nickName", "");
        YkSPUtil.put(getApplicationContext(), "hqhy_city", "");
        YkSPUtil.put(getApplicationContext(), "hqhy_memberCode","");
        YkSPUtil.put(getApplicationContext(), "hqhy_birthday","");
        YkSPUtil.put(getApplicationContext(), "hqhy_userSex","");
        YkSPUtil.put(getApplicationContext(), "hqhy_birthdayIs",false);
        // userCode is not cleared above, so reporting switches to "U" plus that code before the
        // screen closes.
        ReportUtil.getInstance().changeUser("U"+AppConstant.userCode);
        finish();

    }
    @Override
    public void onError(ApiException e) {
        hideLoading();
        // Offline errors always get the no-network toast. Online, only an error named as the
        // upgrade request gets a toast, so a failed logout just hides loading.
        if (AppConstant.netState == 0) {
            ToastUtil.getInstance().showMiddleToast("网络未连接，请检查网络后重试");
        } else {
            if (AppConstant.GUIDE_REQUEST_UPGRADE.equals(e.getErrorName())) {
                ToastUtil.getInstance().showMiddleToast("暂无新版本");
            }
        }
    }
    @Override
    public void onClick(View v) {
        // A tap the guard counts as a double click is dropped, so the upgrade and logout requests
        // are not sent twice from one quick double tap.
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.phone_rl:
                ReportUtil.getInstance().Click("EDU_BUT_XGBDSJ","","",-1,-1);
                doAction("OPEN_MODIFY_PHONE",null);
                break;
            case R.id.updata_rl:
                // Loading is shown before the request because setUpgradeSuccess and onError both
                // hide it.
                showLoading();
                ReportUtil.getInstance().Click("EDU_BUT_BBGX","","",-1,-1);
                presenter.goUpgrade();
                break;
            case R.id.feedback_rl:
                ReportUtil.getInstance().Click("EDU_BUT_YJFK","","",-1,-1);
                doAction("OPEN_FEED_BACK", null);
                break;
            case R.id.about_rl:
                ReportUtil.getInstance().Click("EDU_BUT_GYWM","","",-1,-1);
                doAction("OPEN_ABOUT_US", null);
                break;
            case R.id.logout_btn:
                showExitPop();
                break;
            case R.id.protocol_tv:
                doAction("OPEN_SERVICE_PROTOCOL", null);
                break;
        }
    }

    public void showExitPop(){
        // The dialog is built once and reused. Its confirm callback reports the logout with the
        // member code current at that moment, shows loading and asks the presenter to log out,
        // which leads to loginOutSuccess or onError.
        if (mExitDialog == null){
            mExitDialog = new ExitDialog(this);
            mExitDialog.setOnClickListenerProvider(new ExitDialog.ExitClickListener() {
                @Override
                public void setOnClickListener() {
                    ReportUtil.getInstance().Click("EDU_LOGOUT", AppConstant.hqhy_memberCode,"",-1,-1);
                    showLoading();
                    presenter.goLoginOutData();
                }
            });
        }
        mExitDialog.show();
    }
    /**
     * 判断本地版本与线上版本
     *
     * @param listInfo
     */
    public UpgradeData.ListInfoBean findNewerUpgrade(List<UpgradeData.ListInfoBean> listInfo) {
        // Stops at the first non-null entry of type 3 whose versionSeq, parsed as an int, exceeds
        // AppConstant.versionCode, and skips entries of other types. With versionCode 10 and
        // type-3 entries of "12" then "15", the "12" entry is returned. An empty list gives null,
        // a null list throws NullPointerException, and a non-numeric versionSeq throws
        // NumberFormatException, which setUpgradeSuccess catches.
        UpgradeData.ListInfoBean data = null;
        for (UpgradeData.ListInfoBean info : listInfo) {
            if (info != null && info.getType() == 3) {
                int upOnlineVerCode = Integer.valueOf(info.getVersionSeq());
                if (upOnlineVerCode > AppConstant.versionCode) {//最新版本大于当前版本
                    data = info;
                    break;
                }
            }
        }
        return data;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_setting;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports BACK with MY whenever the activity is destroyed, including after the finish in
        // loginOutSuccess.
        ReportUtil.getInstance().Click("BACK","MY","",-1,-1);
    }
}
