/*
 * Runs the startup screen: it starts AAAService, secures the phone-state and external-storage
 * permissions, then chains presenter requests toward the upgrade, login or main screen. onResume
 * drives the flow, calling reqPermission until isGetPermission is set and then startApp, which
 * requests upgrade data. setUpgradeSuccess opens the upgrade screen or calls goAuthAndInit, and an
 * upgrade error also leads to goAuthAndInit. initSuccess stores the init results in AppConstant
 * and SharedPreferences and calls goNextPage, which picks login or main and sends the power-on
 * report. Once a screen opens, isOpenApp makes the next onResume kill the process. Refusals and
 * failures show a lazily inflated hint panel.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.InitData;
import cn.melsaza.guttv.edu.entity.UpgradeData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.GuideContract;
import cn.melsaza.guttv.edu.mvp.model.GuideModel;
import cn.melsaza.guttv.edu.mvp.presenter.GuidePresenter;
import cn.melsaza.guttv.edu.receiver.NetStateChangeReceiver;
import cn.melsaza.guttv.edu.service.AAAService;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.utils.LogUtil;
import cn.melsaza.guttv.edu.utils.ReportUtil;
import cn.melsaza.guttv.edu.utils.TokenUtil;
import cn.melsaza.guttv.edu.utils.YkSPUtil;
import cn.melsaza.guttv.edu.utils.report.CrashDingUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 欢迎页面
 *
 * 动态权限：
 * 读取手机状态和写外部存储两个权限需要动态获取
 *
 */
public class GuideActivity extends BaseActivity<GuideContract.Presenter> implements GuideContract.View, View.OnClickListener {

    private String TAG = "GuideActivity";

    /**
     * Request code that ties onRequestPermissionsResult to the request made in reqPermission;
     * results with other codes are ignored.
     */
    private static final int PERMISSION_REQ = 1;

    /**
     * Set once the upgrade, login or main screen has been opened; the next onResume then calls
     * finishApp instead of restarting the flow.
     */
    private boolean isOpenApp = false;
    /**
     * Set when both permissions are held; while it is false, each onResume calls reqPermission.
     */
    private boolean isGetPermission = false;

    /**
     * Kept so that finishApp can stop the service started in initData.
     */
    protected Intent serviceIntent;
    /**
     * Null until registerBroadCast runs; unregisterBroadCast skips the unregister call while it is
     * null.
     */
    protected NetStateChangeReceiver netStateChangeReceiver;

    /**
     * Null until the first showOrHideHintView call inflates it. permissionRl and the text and
     * button fields below also stay null until then, which is why callers check permissionRl for
     * null.
     */
    private ViewStub hintVS; // 提示区域
    private RelativeLayout permissionRl;
    private TextView textTv;
    private TextView cancelBtn;
    private TextView settingBtn;
    private TextView retryBtn;

    private RelativeLayout rlBg;
    private Intent tokenIntent;

    @Override
    protected void initPresenter() {
        presenter = new GuidePresenter(this, new GuideModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        rlBg = findViewById(R.id.rl_bg);
    }

    @Override
    protected void initData() {

        // 开启后台服务
        serviceIntent = new Intent(this, AAAService.class);
        // Stopped again in finishApp through serviceIntent.
        startService(serviceIntent);
    }

    @Override
    protected void initListener() {

    }

    private void startApp() { // 首次启动或点击重试时调用

        // 提示页正在显示时不发起请求
        if (permissionRl != null && permissionRl.getVisibility() == View.VISIBLE) {
            return;
        }

        // 获取OTA升级相关信息，失败后获取鉴权信息和初始化
        presenter.goUpgrade();

        // An empty hqhy_token also triggers goLoginOutData right after goUpgrade, without waiting
        // for the upgrade result.
        if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
            presenter.goLoginOutData();
        }

}

    @Override
    public void setUpgradeSuccess(UpgradeData upgradeDataBean) {
        try {
            // 判断是否需要OTA升级，不需要则进行鉴权后再初始化信息
            UpgradeData.ListInfoBean listInfoBean = findNewerUpgrade(upgradeDataBean.getListInfo());
            // 判断listInfoBean不为空，是强行升级
            if (listInfoBean != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", listInfoBean.getPackageLocation());
                bundle.putString("md5", listInfoBean.getMd5());
                // Opens the upgrade screen with the package location and MD5; isOpenApp then makes
                // the next onResume finish the app.
                doAction("OPEN_UP_GRADE", bundle);
                isOpenApp = true;
            } else { // listInfoBean为空，则不需要OTA升级
                presenter.goAuthAndInit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            presenter.goAuthAndInit();
        }
    }

    @Override
    public void initSuccess(InitData initData) {
        // 封装生成serviceComboCode
        AppConstant.comboCode = initData.getServiceComboCode();
        AppConstant.userCode = initData.getUserCode();
        // userCode is also written to SharedPreferences, while domainCode and agentCode are kept
        // only in AppConstant.
        YkSPUtil.put(this, "userCode", AppConstant.userCode);
        AppConstant.domainCode = initData.getDomainCode();
        AppConstant.agentCode = initData.getAgentCode();
        // Both clocks are written under the AppConstant class lock, so code that locks the same
        // class sees them change together. The 1000L factor makes the product a long, e.g. 1000
        // becomes 1000000.
        synchronized (AppConstant.class) {
            AppConstant.serverTime = initData.getServerTime() * 1000L; // 初始化成功的时候服务器发过来的初始时间
            AppConstant.serverTimeCarousel = initData.getServerTime() * 1000L; // 初始化成功的时候服务器发过来的初始时间
        }
        List<InitData.ServiceGroupListBean> serviceGroupList = initData.getServiceGroupList();
        // 生成serviceGroupCode
        if (serviceGroupList != null && serviceGroupList.size() > 0) {
            AppConstant.serviceGroupCode = serviceGroupList.get(0).getServiceGroupCode();
            YkSPUtil.put(this, "serviceGroupCode", AppConstant.serviceGroupCode);
        }
        CrashDingUtil.getInstance().sendDing(this, false);
        // 版本监控上报
        presenter.reportVersion();
        // The token alone decides the next screen: empty leads to login, otherwise to main.
        if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
            goNextPage(false);
        } else {
            goNextPage(true);
        }
    }

    @Override
    public void onError(ApiException apiException) {
        LogUtil.e(TAG, "error : " + apiException.toString());
        // An upgrade failure is not shown to the user; the chain moves on to auth and init. Errors
        // with any other name are only logged.
        if (AppConstant.GUIDE_REQUEST_UPGRADE.equals(apiException.getErrorName())) {
            presenter.goAuthAndInit();
        } else if (AppConstant.GUIDE_REQUEST_AUTH.equals(apiException.getErrorName())) {
            // A netState of 0 selects hint type 2 and any other value selects type 1; both show
            // only the retry button.
            if (AppConstant.netState != 0) {
                showOrHideHintView(true, 1);
            } else {
                showOrHideHintView(true, 2);
            }
        }
    }

    /**
     * 跳下一页面
     *
     * @param isLogin 是否登录
     */
    public void goNextPage(boolean isLogin) {
        // 判断hqhyToken是否存在
        if (isLogin) {
            // 解析token获取memberCode
            AppConstant.hqhy_memberCode = TokenUtil.dealToken(AppConstant.hqhy_token);
            // The memberCode parsed here also feeds the extra-information string and the
            // M-prefixed uid below.
            Log.e(TAG, "memberCode:" + AppConstant.hqhy_memberCode);
            doAction("OPEN_MAIN", null);
        } else {
            // 跳登录页面
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromGuide", true);
            doAction("OPEN_LOGIN", bundle);
        }
        // Set on both branches, so the next onResume on this screen ends the app.
        isOpenApp = true;
        // 发送启动打点上报信息
        AppConstant.extraInformation = AppConstant.macAddress + "_" + AppConstant.comboCode + "_"+
                AppConstant.agentCode + "_" + AppConstant.userCode + "_" + AppConstant.hqhy_memberCode
                 + "_" + AppConstant.versionName + "_" + Build.MODEL + ":" +
        Settings.Secure.getString(getContentResolver(), "bluetooth_name");
        // Example: userCode 42 with no token gives uid U42. A logged-in start uses M plus the
        // parsed memberCode.
        String uid = isLogin ? "M"+AppConstant.hqhy_memberCode : "U"+AppConstant.userCode;
        // Before this report, extraInformation joins the ids with underscores and appends the
        // device model and the Settings.Secure bluetooth_name after a colon.
        ReportUtil.getInstance().PowerOn(AppConstant.macAddress,AppConstant.phoneIP,
                uid,
                AppConstant.externalUserCode,"PHONE===APK===AndroidOS===" + Build.VERSION.RELEASE,
                AppConstant.comboCode,AppConstant.agentCode,
                 AppConstant.versionName , "0", AppConstant.REPORT_BASE_URL);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always ends the whole process through finishApp instead of only closing this
        // screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // This also runs after the system permission dialog closes, which is how a grant recorded
        // in onRequestPermissionsResult leads to startApp.
        super.onResume();
        // 开启或者已经使用了权限
        if (isOpenApp) { // 如果已经打开了app，则关闭app
            // 关闭app
            finishApp();
        } else if (isGetPermission) { // 已经获取了相关的动态权限
            // 进行跳转
            startApp();
        } else { // 提醒用户打开权限
            // 动态获取两个权限
            reqPermission();
        }
    }

    protected void finishApp() {
        // Tells the Umeng agent that the process is ending before the kill below.
        MobclickAgent.onKillProcess(this); // 关闭友盟
        unregisterBroadCast();
        // finish, stopService and killProcess end the screen, the background service and the
        // process, in that order; nothing runs after killProcess.
        finish();
        // 停掉后台服务
        if (serviceIntent != null) {
            stopService(serviceIntent);
        }
        // 关闭当前包名所在进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 动态获取权限
     */
    public void reqPermission() {
        // 提示页正在显示时不再申请
        if (permissionRl != null && permissionRl.getVisibility() == View.VISIBLE) {
            // After a refusal the panel is visible, so the resume that follows the dialog does not
            // reopen the system request straight away.
            return;
        }

        // Below Android 6.0 permissions are granted at install, so the flag is set and startApp
        // runs at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 版本小于6.0，不需要获取动态权限
            isGetPermission = true;
            startApp();
        } else {
            // Both permissions are requested together if either is missing; the answer arrives in
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 6.0以上需要动态申请的危险权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQ);
            } else {
                // 有权限
                isGetPermission = true;
                startApp();
            }
        }
    }

    /**
     * 服务是否开始升级
     *
     * @param listInfo 可升级列表
     * @return 可升级实体
     */
    public UpgradeData.ListInfoBean findNewerUpgrade(List<UpgradeData.ListInfoBean> listInfo) {
        // Returns the first non-null entry of type 3 whose numeric versionSeq is greater than
        // AppConstant.versionCode. Example: versionSeq 15 against versionCode 14 is returned, and
        // 14 is not. A null list or non-numeric versionSeq throws, and setUpgradeSuccess catches
        // it.
        for (UpgradeData.ListInfoBean listInfoBean : listInfo) {
            if (null != listInfoBean) {
                if (listInfoBean.getType() == 3) {
                    if (Integer.valueOf(listInfoBean.getVersionSeq()) > AppConstant.versionCode) {
                        return listInfoBean;
                    }
                }
            }
        }
        // Null means no upgrade is needed.
        return null;
    }

    /**
     * 动态获取权限回调
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 获取结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 动态获取权限回调
        Log.e(TAG, "onRequestPermissionsResult " + requestCode + " " + grantResults.length + " " + Thread.currentThread().getName());
        // An empty result leaves the flag unset, so the next onResume asks again.
        if (requestCode == PERMISSION_REQ) {
            // 判断用户的操作（允许或拒绝）
            if (grantResults.length == 0) {
                // 取消了
                return;
            }
            // 遍历权限的获取结果
            for (int i = 0, len = permissions.length; i < len; i++) {
                // Any single refusal shows hint type 0 and returns with isGetPermission still
                // false. startApp is not called here; onResume calls it once the flag is set.
                int grantResult = grantResults[i];
                if (grantResult != getPackageManager().PERMISSION_GRANTED) {
                    // 用户拒绝了某个权限
                    showOrHideHintView(true, 0);
                    return;
                }
            }
            // 有权限
            isGetPermission = true;
        }
    }

    /**
     * 去Setting-->Application界面
     */
    protected void goToAppInfo() {
        // The panel is hidden first so that, on return from the settings screen, onResume can
        // request the permissions again instead of returning early.
        showOrHideHintView(false, 0);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.cancel_btn:
                // Cancel ends the process as well as the screen.
                finishApp();
                break;
            case R.id.retry_btn:
                // 有网络时隐藏提示并重新请求
                if (AppConstant.netState != 0) {
                    // Runs only when netState is not 0; otherwise the panel stays visible.
                    // hintType has no effect when hiding.
                    showOrHideHintView(false, 2);
                    startApp();
                }
                break;
            case R.id.setting_btn:
                goToAppInfo();
                break;
            default:
                break;
        }

    }

    /**
     * 注册广播
     */
    public void registerBroadCast() {
        // Listens for connectivity changes; the receiver is kept so that unregisterBroadCast can
        // remove it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netStateChangeReceiver = new NetStateChangeReceiver();
        registerReceiver(netStateChangeReceiver, intentFilter);
    }

    /**
     * 反注册广播
     */
    public void unregisterBroadCast() {
        if (netStateChangeReceiver != null) {
            unregisterReceiver(netStateChangeReceiver);
        }
    }

    /**
     * 显示隐藏提示页
     *
     * @param isVisble  是否显示
     * @param hintType  提示类别 0:请求动态权限结果为拒绝的dialog 1：请求鉴权接口失败的dialog 2：请求鉴权接口失败且没网时的dialog
     */
    public void showOrHideHintView(boolean isVisble, int hintType) {
        // The first call inflates the stub and binds the panel views and listeners; later calls
        // reuse them, because a ViewStub can be inflated only once.
        if (hintVS == null) {
            hintVS = findViewById(R.id.hint_viewstub);
            hintVS.inflate();
            permissionRl = findViewById(R.id.permission_rl);
            textTv = findViewById(R.id.text_tv);
            cancelBtn = findViewById(R.id.cancel_btn);
            settingBtn = findViewById(R.id.setting_btn);
            retryBtn = findViewById(R.id.retry_btn);
            cancelBtn.setOnClickListener(this);
            settingBtn.setOnClickListener(this);
            retryBtn.setOnClickListener(this);
        }
        if (isVisble) {
            // Showing sets the background to color25, and hiding restores color2.
            rlBg.setBackgroundColor(getResources().getColor(R.color.color25));
            permissionRl.setVisibility(View.VISIBLE);
            // Type 0 shows cancel and settings, while types 1 and 2 differ only in text and show
            // retry. Any other value shows the panel with the last text and buttons set.
            if (hintType == 0) { // hintType 为0代表为权限提示
                textTv.setText("需要开启权限才能使用此应用");
                cancelBtn.setVisibility(View.VISIBLE);
                settingBtn.setVisibility(View.VISIBLE);
                retryBtn.setVisibility(View.GONE);
            } else if (hintType == 1) { // hintType 为1代表获取数据失败
                textTv.setText("数据获取失败，请重试～");
                cancelBtn.setVisibility(View.GONE);
                settingBtn.setVisibility(View.GONE);
                retryBtn.setVisibility(View.VISIBLE);
            } else if (hintType == 2) { // hintType 为2代表为无网提示
                textTv.setText("网络连接失败，请检查网络后重试～");
                cancelBtn.setVisibility(View.GONE);
                settingBtn.setVisibility(View.GONE);
                retryBtn.setVisibility(View.VISIBLE);
            }
        } else {
            rlBg.setBackgroundColor(getResources().getColor(R.color.color2));
            permissionRl.setVisibility(View.GONE);
        }
    }

}
