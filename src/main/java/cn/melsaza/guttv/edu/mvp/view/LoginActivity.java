/*
 * Runs the phone-number login screen and its WeChat and Alipay login options. As the user types,
 * afterTextChanged checks the number and enables the send-code button, and onClick asks the
 * presenter for a code. When setVerifyCode is called back, LoginCodeFragment is shown and a
 * 60-second countdown drives both the button and the fragment. WeChat login sends an SDK request
 * and picks up its result in onResume from the userInfo preferences. Alipay login fetches auth
 * info, runs AuthTask on a worker thread and returns through mHandler to aliLogin. loginSuccess
 * and boundPhone both store the returned session through setUserInfoData and then finish the
 * activity.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.AliAuthData;
import cn.melsaza.guttv.edu.entity.AuthResultData;
import cn.melsaza.guttv.edu.entity.LoginData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.LoginContract;
import cn.melsaza.guttv.edu.mvp.fragment.LoginCodeFragment;
import cn.melsaza.guttv.edu.mvp.model.LoginModel;
import cn.melsaza.guttv.edu.mvp.presenter.LoginPresenter;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.utils.MobileUtil;
import cn.melsaza.guttv.edu.utils.ReportUtil;
import cn.melsaza.guttv.edu.utils.ToastUtil;
import cn.melsaza.guttv.edu.utils.TokenUtil;
import cn.melsaza.guttv.edu.utils.YkSPUtil;

import com.alipay.sdk.app.AuthTask;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：登录页面
 */
public class LoginActivity extends BaseActivity<LoginContract.Presenter> implements LoginContract.View, TextWatcher, View.OnFocusChangeListener, View.OnClickListener {

    private String TAG = "LoginActivity";
    private EditText editPhone;
    private ImageView btnRemovePhone, btnWeixin, btnZhifubao, ivLoading;
    private TextView tvErrorPhone, btnSendCode;
    private CheckBox btnCheckInfo;
    private Disposable mDisposable;
    /**
     * Set only by afterTextChanged, for input of more than 10 characters that
     * MobileUtil.isMobileNO accepts. It gates sending a code, resending it, and re-enabling the
     * button when the countdown ends.
     */
    private boolean isRightPhone = false;


    /**
     * Read from the launching intent. When true, a successful login or skip also opens the main
     * screen through OPEN_MAIN.
     */
    public boolean isFromGuide = false;
    /**
     * Switches the screen into bind-phone mode: a different title, a hidden bottom bar, and the
     * bind-phone presenter call instead of getVerifyCode.
     */
    public boolean isBoundPhone = false;
    /**
     * 1 while LoginCodeFragment is showing, 0 otherwise. onKeyDown and onBack read it to decide
     * whether Back hides the fragment or leaves the activity.
     */
    private int fragmentNum = 0;
    /**
     * True from the moment a WeChat profile is sent for login until onError resets it. While true,
     * a WeChat click sends no new request.
     */
    private boolean isWechatLogoin = false;
    /**
     * Set when a WeChat auth request is sent, so the next onResume (returning from WeChat) removes
     * the loading indicator once.
     */
    private boolean isClickWe = false;
    /**
     * True while the countdown runs. It stops afterTextChanged from re-enabling the send-code
     * button before the 60 seconds end.
     */
    private boolean isSendCode = false;
    private TextView btnSkip, tvLoginTitle;
    private String jumpAction, formWay, jumpCode;
    private LinearLayout llBottom;
    private TextView protocolTv;

    /**
     * The what value that marks Alipay auth results posted from the worker thread in authV2.
     */
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResultData authResult = new AuthResultData((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // Only a result whose status is "9000" and whose result code is "200" goes on
                    // to aliLogin. Any other result is dropped without clearing the loading
                    // indicator.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        aliLogin(authResult.getResult());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Created and registered in regToWx, which initView calls first so the instance exists before
     * any click can reach it.
     */
    private IWXAPI api;


    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter(this, new LoginModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        //注册微信
        regToWx();
        btnSkip = findViewById(R.id.btn_skip);
        editPhone = findViewById(R.id.edit_phone);
        btnRemovePhone = findViewById(R.id.btn_remove_phone);
        btnSendCode = findViewById(R.id.btn_send_code);
        tvErrorPhone = findViewById(R.id.tv_error_phone);
        btnWeixin = findViewById(R.id.btn_weixin);
        btnZhifubao = findViewById(R.id.btn_zhifubao);
        btnCheckInfo = findViewById(R.id.btn_check_info);
        protocolTv = findViewById(R.id.protocol_tv);
        ivLoading = findViewById(R.id.iv_login_loading);
        llBottom = findViewById(R.id.ll_login_bottom);
        tvLoginTitle = findViewById(R.id.tv_login_title);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("EDU_LOGIN_HOME", "");
        // Extras are optional. Without them, every flag keeps its default and the three jump
        // strings stay null.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            isFromGuide = bundle.getBoolean("isFromGuide", false);
            formWay = bundle.getString("formWay", "");
            jumpCode = bundle.getString("code", "");
            jumpAction = bundle.getString("jumpAction", "");
        }

        if (null != bundle) {
            isBoundPhone = bundle.getBoolean("isBoundPhone", false);
        }

        if (isBoundPhone) {
            tvLoginTitle.setText("绑定手机号");
            llBottom.setVisibility(View.GONE);
        }

        editPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        editPhone.setOnFocusChangeListener(this);
        editPhone.addTextChangedListener(this);
        btnSkip.setOnClickListener(this);
        btnSendCode.setOnClickListener(this);
        // The button starts inert until afterTextChanged sees a valid number.
        btnSendCode.setClickable(false);
        btnRemovePhone.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);
        btnZhifubao.setOnClickListener(this);
        protocolTv.setOnClickListener(this);
    }

    /**
     * Created lazily by the first startVerifyCodeTimer call and only shown or hidden after that,
     * so the same instance keeps the phone number and countdown text.
     */
    private LoginCodeFragment loginCodeFragment;

    @Override
    public void setVerifyCode(String verifyCode) {
        Log.e(TAG, "setVerifyCode");
        // Runs after a code was requested successfully. It clears both spinners and the error
        // text, then opens the code screen through startVerifyCodeTimer.
        hideLoading();
        hideBtnLoading();
        tvErrorPhone.setVisibility(View.INVISIBLE);
        startVerifyCodeTimer();
    }


    /** 开始验证码的倒数 */
    @Override
    public void startVerifyCodeTimer() {
        // An empty field means there is no number to show in the fragment, so the countdown is not
        // started.
        if (TextUtils.isEmpty(editPhone.getText().toString())) {
            ToastUtil.getInstance().showBottomToast("请输入手机号");
            btnSendCode.setText("获取验证码");
            return;
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The first call adds the fragment to the container; later calls only show the hidden
        // instance. Adding it again would stack a second copy.
        if (loginCodeFragment == null) {
            loginCodeFragment = LoginCodeFragment.newInstance();
            fragmentTransaction.add(R.id.contianer, loginCodeFragment);
        } else {
            fragmentTransaction.show(loginCodeFragment);
        }
        loginCodeFragment.setPhoneCode(editPhone.getText().toString(), isBoundPhone);
        // commitAllowingStateLoss lets the transaction go through even if the activity state is
        // already saved, where commit would throw IllegalStateException.
        fragmentTransaction.commitAllowingStateLoss();
        closeKeyboard();
        fragmentNum = 1;
        // Any earlier countdown is disposed first, so two timers never write to the same button
        // and fragment.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }

        //获取验证码按钮置为不可点击样式
        btnSendCode.setBackgroundResource(R.drawable.bg_btn_radius60_disable);
        btnSendCode.setClickable(false);

        /** 设置倒数60S */
        mDisposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    isSendCode = true;
                    String time = "重新获取（" + (60 - aLong) + "s)";
                    btnSendCode.setText(time);
                    loginCodeFragment.setCountdown(time, false);
                })
                .doOnComplete(() -> {
                    isSendCode = false;
                    btnSendCode.setText("获取验证码");
                    btnSendCode.setClickable(true);
                    //倒数结束，输入主界面恢复样式
                    if (isRightPhone) {
                        btnSendCode.setBackgroundResource(R.drawable.selector_btn_radius60_press);
                        btnSendCode.setClickable(true);
                    }
                    loginCodeFragment.setCountdown("重新获取", true);
                })
                .subscribe();
    }


    /** 重新获取验证码 */
    public void anewSendCode() {
        if (isRightPhone) {
            if (isBoundPhone) {
                presenter.goBoundPhoneVerifyCode(editPhone.getText().toString());
            } else {
                presenter.getVerifyCode(editPhone.getText().toString());
            }
            showBtnLoading();
        }
    }


    @Override
    public void loginSuccess(LoginData data) {
        hideLoading();
        setUserInfoData(data);
        ToastUtil.getInstance().showMiddleToast("登录成功");

        // OPEN_MAIN runs before the requested jumpAction. Both are launched and then this activity
        // finishes.
        if (isFromGuide) {
            doAction("OPEN_MAIN", null);
        }

        if (!TextUtils.isEmpty(jumpAction)) {
            Bundle bundle = new Bundle();
            bundle.putString("code", jumpCode);

            doAction(jumpAction, bundle);
        }
        finish();
    }

    @Override
    public void getAliAuthInfo(AliAuthData data) {
        hideLoading();
        authV2(data.getAuthInfo());
    }

    @Override
    public void boundPhone(LoginData data) {
        // In bind-phone flow, the session is saved and then the login screen is reopened in
        // bind-phone mode, carrying isFromGuide over, before this instance closes.
        setUserInfoData(data);

        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromGuide", isFromGuide);
        bundle.putBoolean("isBoundPhone", true);
        doAction("OPEN_LOGIN", bundle);

        finish();
    }

    private void setUserInfoData(LoginData data) {
        AppConstant.hqhy_token = data.getToken();
        AppConstant.hqhy_exteranlId = data.getExternalId();
        AppConstant.hqhy_nickName = data.getMemberName();
        AppConstant.hqhy_way = data.getSource();
        AppConstant.hqhy_userShowPicture = data.getMemberShowPicture();
        // The member code is derived from the token, so it must be computed after hqhy_token is
        // assigned above.
        AppConstant.hqhy_memberCode = TokenUtil.dealToken(AppConstant.hqhy_token);

        // The same values are persisted through YkSPUtil, in addition to the static AppConstant
        // fields that hold them in memory.
        YkSPUtil.put(getApplicationContext(), "hqhy_token", data.getToken());
        YkSPUtil.put(getApplicationContext(), "hqhy_exteranlId", data.getExternalId());
        YkSPUtil.put(getApplicationContext(), "hqhy_way", data.getSource());
        YkSPUtil.put(getApplicationContext(), "hqhy_nickName", data.getMemberName());
        YkSPUtil.put(getApplicationContext(), "hqhy_userShowPicture", data.getMemberShowPicture());
        YkSPUtil.put(getApplicationContext(), "hqhy_memberCode", AppConstant.hqhy_memberCode);

        // Report events from here on are attributed to "M" followed by the member code, for
        // example "M123" for code 123.
        ReportUtil.getInstance().changeUser("M" + AppConstant.hqhy_memberCode);
    }

    @Override
    public void onError(ApiException ex) {
        hideLoading();
        // The error name identifies which request failed. Only a code-request failure touches the
        // phone form; login failures show a toast and clear isWechatLogoin so WeChat login can be
        // tried again.
        String error = ex.getErrorName();

        if (AppConstant.LOGIN_REQUEST_PHONE_VRIFYCODE.equals(error)) {
            hideBtnLoading();
            btnSendCode.setText("获取验证码");
            btnSendCode.setClickable(true);

            // A netState of 0 takes priority over the server's error code. The "E0000003" check
            // applies only in bind-phone mode.
            if (AppConstant.netState == 0) {
                tvErrorPhone.setText("网络连接失败,请重试");
            } else 
            if (isBoundPhone && "E0000003".equals(ex.getErrorCode())) {
                tvErrorPhone.setText("该手机号已绑定账号");
            } else {
                tvErrorPhone.setText(getResources().getString(R.string.login_get_code_error));
            }

            tvErrorPhone.setVisibility(View.VISIBLE);
        } else if (AppConstant.LOGIN_REQUEST_PHONE_LOGIN.equals(error)) {
        } else if (AppConstant.LOGIN_REQUEST_WX_LOGIN.equals(error)) {
            isWechatLogoin = false;
            ToastUtil.getInstance().showMiddleToast("登录失败，请稍后重试");
        } else if (AppConstant.LOGIN_REQUEST_ALI_AUTHINFO.equals(error)) {
            isWechatLogoin = false;
            ToastUtil.getInstance().showMiddleToast("登录失败，请稍后重试");
        } else if (AppConstant.LOGIN_REQUEST_ALI_LOGIN.equals(error)) {
            isWechatLogoin = false;
            ToastUtil.getInstance().showMiddleToast("登录失败，请稍后重试");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * 文字发生变化
     *
     * @param s      变化后的文字
     * @param start  不作处理
     * @param before 不作处理
     * @param count  不作处理
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit hides the previous error message. afterTextChanged then decides whether a new
        // one is shown.
        tvErrorPhone.setVisibility(View.INVISIBLE);
    }

    /** 判断获取验证码按钮是否可以点击，每次文本框发生变化都会回调 */
    @Override
    public void afterTextChanged(Editable s) {
        // Changes made while the field has no focus are ignored. This includes clearing it with
        // the remove button after focus has moved to that button.
        if (!editPhone.isFocused()) {

        } else {
            if (!TextUtils.isEmpty(s)) {
                btnRemovePhone.setVisibility(View.VISIBLE);
                // Only input longer than 10 characters is checked as a mobile number. An 11-digit
                // entry reaches isMobileNO, while a 10-digit one just keeps the button disabled.
                if (s.length() > 10) {
                    if (MobileUtil.isMobileNO(s.toString())) {
                        isRightPhone = true;
                        if (!isSendCode) {
                            btnSendCode.setBackgroundResource(R.drawable.selector_btn_radius60_press);
                            btnSendCode.setClickable(true);
                        }
                    } else {
                        isRightPhone = false;
                        tvErrorPhone.setText("手机号错误");
                        tvErrorPhone.setVisibility(View.VISIBLE);
                    }
                } else {
                    isRightPhone = false;
                    btnSendCode.setBackgroundResource(R.drawable.bg_btn_radius60_disable);
                    btnSendCode.setClickable(false);
                }
            } else {
                isRightPhone = false;
                btnRemovePhone.setVisibility(View.INVISIBLE);
                btnSendCode.setBackgroundResource(R.drawable.bg_btn_radius60_disable);
                btnSendCode.setClickable(false);
            }
        }
    }


    /** 监听EditText是否获取焦点 */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.edit_phone:
                // The remove button is visible only while the field is focused and not empty.
                if (hasFocus) {
                    if (!TextUtils.isEmpty(editPhone.getText())) {
                        btnRemovePhone.setVisibility(View.VISIBLE);
                    }
                } else {
                    btnRemovePhone.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that DoubleClickUtil counts as a double click are dropped before any branch, so
        // one tap cannot start two requests.
        if(DoubleClickUtil.getInstance().isDoubleClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.btn_remove_phone:
                //移除手机号文本
                editPhone.setText("");
                break;
            case R.id.btn_send_code:
                if (!btnCheckInfo.isChecked()) {
                    ToastUtil.getInstance().showMiddleToast("请勾选《隐私政策》和《用户服务协议》");
                    break;
                }

                // A new request is sent only for a valid number and while hindView is not visible.
                // The button text is blanked so the loading animation shows in its place.
                if (isRightPhone && hindView.getVisibility() != View.VISIBLE) {
                    if (isBoundPhone) {
                        presenter.goBoundPhoneVerifyCode(editPhone.getText().toString());
                    } else {
                        presenter.getVerifyCode(editPhone.getText().toString());
                    }
                    btnSendCode.setText("");
                    btnSendCode.setClickable(false);
                    showBtnLoading();
                    ReportUtil.getInstance().Click("EDU_LOGIN_MOBILE_NUM", editPhone.getText()
                            .toString(), "", -1, -1);

                }
                break;
            case R.id.btn_skip:
                if (isFromGuide) {
                    doAction("OPEN_MAIN", null);
                }
                ReportUtil.getInstance().Click("EDU_LOGIN_TOUR", "", "", -1, -1);
                finish();
                break;

            case R.id.btn_weixin:
                if (!btnCheckInfo.isChecked()) {
                    ToastUtil.getInstance().showMiddleToast("请勾选《隐私政策》和《用户服务协议》");
                    break;
                }
                if (!api.isWXAppInstalled()) {
                    ToastUtil.getInstance().showMiddleToast("您的设备未安装微信客户端");
                    break;
                } else {
                    if (hindView != null) {
                        if (hindView.getVisibility() != View.VISIBLE) {
                            // isWechatLogoin blocks a second request while a WeChat login is in
                            // progress. The reply comes back through onResume.
                            if (!isWechatLogoin) {
                                showLoading();
                                final SendAuth.Req req = new SendAuth.Req();
                                isClickWe = true;
                                req.scope = "snsapi_userinfo";
                                req.state = "wechat_sdk_demo_test";
                                api.sendReq(req);
                            }
                        }
                    }

                }

                break;
            case R.id.btn_zhifubao:
                if (!btnCheckInfo.isChecked()) {
                    ToastUtil.getInstance().showMiddleToast("请勾选《隐私政策》和《用户服务协议》");
                    break;
                }
                // Clears any leftover WeChat flag, then starts the Alipay flow. The presenter's
                // reply arrives in getAliAuthInfo, which hands the auth string to authV2.
                if (hindView.getVisibility() != View.VISIBLE) {
                    isWechatLogoin = false;
                    showLoading();
                    presenter.getAliAuthInfo();
                }
                break;
            case R.id.protocol_tv:
                doAction("OPEN_SERVICE_PROTOCOL", null);
                break;

            default:
                break;
        }
    }

    public void aliLogin(String code) {
        showLoading();
        // Takes the result string's fourth and seventh '&'-separated pieces and removes their
        // "auth_code=" and "user_id=" prefixes. For example, "a&b&c&auth_code=X&d&e&user_id=Y"
        // gives authCode X and user id Y.
        String[] codeValues = code.split("&");
        String authCode = codeValues[3].replace("auth_code=", "");

        String alipayUserId = codeValues[6].replace("user_id=", "");

        presenter.getAliLogin(authCode, alipayUserId);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isClickWe) {
            isClickWe = false;
            hideLoading();
        }

        // A non-empty responseInfo in the userInfo preferences is a WeChat user profile as JSON.
        // Its nickname, headimgurl, unionid and sex are sent to upLoginData with 2 as the first
        // argument.
        String responseInfo = getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .getString("responseInfo", "");

        if (!responseInfo.isEmpty()) {

            try {
                JSONObject jsonObject = new JSONObject(responseInfo);
                String nickname = jsonObject.getString("nickname");
                String headImgUrl = jsonObject.getString("headimgurl");
                String unionId = jsonObject.getString("unionid");
                int sex = jsonObject.getInt("sex");

                showLoading();
                isWechatLogoin = true;

                presenter.upLoginData(2, sex, unionId, nickname, headImgUrl);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The whole userInfo file is cleared after each attempt, including one whose JSON
            // failed to parse, so the same profile is not sent again on the next resume.
            SharedPreferences.Editor editor = getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the countdown stops it from updating views of a destroyed activity.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    public void authV2(String authInfo) {
        // AuthTask.authV2 is called with true and its result is awaited on a new thread, not the
        // main thread. The result Map is posted to mHandler under SDK_AUTH_FLAG.
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(LoginActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用授权接口
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    private void regToWx() {
        //创建微信 api
        api = WXAPIFactory.createWXAPI(this, AppConstant.WX_APPID, true);
        //将应用的appId注册到微信
        api.registerApp(AppConstant.WX_APPID);
    }

    /** 显示按钮加载动画 */
    private void showBtnLoading() {
        // A fresh animation background is set on each show, because hideBtnLoading removes it.
        if (ivLoading != null) {
            ivLoading.setVisibility(View.VISIBLE);
            ivLoading.setBackgroundResource(R.drawable.whit_loading_animation);
            AnimationDrawable background = (AnimationDrawable) ivLoading.getBackground();
            if (background != null && !background.isRunning()) {
                background.start();
            }
        }
    }

    /** 隐藏按钮加载动画 */
    public void hideBtnLoading() {
        if (ivLoading != null) {
            ivLoading.setVisibility(View.GONE);
            AnimationDrawable background = (AnimationDrawable) ivLoading.getBackground();
            if (background != null && background.isRunning()) {
                background.stop();
            }
            // The background is removed after stopping, so the next showBtnLoading starts from a
            // new drawable.
            ivLoading.setBackgroundDrawable(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the code fragment is showing, Back hides it and returns to the phone form instead
        // of closing the activity.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && fragmentNum != 0 && null != loginCodeFragment) {
            onBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    public void onBack() {
        if (fragmentNum != 0 && null != loginCodeFragment) {
            // Only the fragment is hidden. Its instance and countdown stay alive, so reopening it
            // through startVerifyCodeTimer restarts the timer on the same fragment.
            fragmentNum = 0;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(loginCodeFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token exists to close it from.
        if (imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
