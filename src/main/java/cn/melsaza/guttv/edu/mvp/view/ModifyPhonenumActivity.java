/*
 * Runs the screen for rebinding the account's phone number. Each edit to the number field
 * revalidates it and enables or disables the send-code button, and a click asks the presenter for
 * a verification code while a spinner replaces the button text. The success callback setVerifyCode
 * starts a 60-second countdown and shows ModifyPhoneCodeFragment with the entered number, and
 * onError restores the button and shows a message. The flags isRightPhone and isSendCode are
 * shared between the text validator, the click handler and the countdown. fragmentNum lets the
 * back key hide the code fragment before it can finish the activity.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.ModifyPhonenumContract;
import cn.melsaza.guttv.edu.mvp.fragment.ModifyPhoneCodeFragment;
import cn.melsaza.guttv.edu.mvp.model.ModifyPhonenumModel;
import cn.melsaza.guttv.edu.mvp.presenter.ModifyPhonenumPresenter;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.utils.MobileUtil;
import cn.melsaza.guttv.edu.utils.ReportUtil;
import cn.melsaza.guttv.edu.utils.ToastUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 修改绑定手机号码
 */
public class ModifyPhonenumActivity extends BaseActivity<ModifyPhonenumContract.Presenter> implements
        ModifyPhonenumContract.View, TextWatcher, View.OnFocusChangeListener, View.OnClickListener {
    private String TAG = "ModifyPhonenumActivity";
    private EditText editPhone;
    private ImageView btnRemovePhone;
    private TextView btnSendCode;
    private ImageView ivBack;
    private TextView tvErrorPhone;
    /**
     * Set by afterTextChanged only when the text is longer than 10 characters and MobileUtil
     * accepts it; both request paths check it before calling the presenter.
     */
    private boolean isRightPhone = false;
    private ImageView ivLoading;
    /**
     * Countdown subscription, disposed before a new countdown starts and in onDestroy so ticks
     * stop writing to the views.
     */
    private Disposable mDisposable;
    /**
     * True while the countdown ticks; afterTextChanged reads it so a valid number does not
     * re-enable the button mid-countdown.
     */
    private boolean isSendCode;
    /**
     * Created on the first countdown and reused afterwards through show and hide, so at most one
     * instance is added.
     */
    private ModifyPhoneCodeFragment modifyPhoneCodeFragment;
    /**
     * 1 while the code fragment is showing and 0 after onBack hides it; onKeyDown and onBack both
     * check it.
     */
    private int fragmentNum = 0;

    @Override
    protected void initView() {
        editPhone = findViewById(R.id.edit_phone);
        btnRemovePhone = findViewById(R.id.btn_remove_phone);
        btnSendCode = findViewById(R.id.btn_send_code);
        tvErrorPhone = findViewById(R.id.tv_error_phone);
        ivLoading = findViewById(R.id.iv_login_loading);
        ivBack = findViewById(R.id.back_img);
    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("EDU_BUT_XGBDSJ", "");
        editPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        editPhone.setOnFocusChangeListener(this);
        editPhone.addTextChangedListener(this);
        btnSendCode.setOnClickListener(this);
        // The button stays disabled until afterTextChanged sees a valid number.
        btnSendCode.setClickable(false);
        btnRemovePhone.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Success callback for a code request: clears the spinners and any stale error, then starts
     * the countdown. sessionId is not used here.
     */
    @Override
    public void setVerifyCode(String sessionId) {
        Log.e(TAG, "setVerifyCode");
        hideLoading();
        hideBtnLoading();
        tvErrorPhone.setVisibility(View.INVISIBLE);
        startVerifyCodeTimer();
    }

    /**
     * 验证码获取成功的倒计时
     */

    @Override
    public void startVerifyCodeTimer() {
        // If the field was emptied while the request was pending, no fragment or timer starts and
        // only the button label is reset.
        if (TextUtils.isEmpty(editPhone.getText().toString())) {
            ToastUtil.getInstance().showBottomToast("请输入手机号");
            btnSendCode.setText("获取验证码");
            return;
        }
        //验证码展示
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The first call adds the fragment to R.id.contianer; later calls re-show the instance
        // that onBack hid.
        if (modifyPhoneCodeFragment == null) {
            modifyPhoneCodeFragment = ModifyPhoneCodeFragment.newInstance();
            fragmentTransaction.add(R.id.contianer, modifyPhoneCodeFragment);
        } else {
            fragmentTransaction.show(modifyPhoneCodeFragment);
        }
        modifyPhoneCodeFragment.setPhoneCode(editPhone.getText().toString());
        // commitAllowingStateLoss lets the transaction run even after the activity state is saved,
        // at the cost that it can be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
        closeKeyboard();

        fragmentNum = 1;
        //验证码倒计时 60S
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        btnSendCode.setBackgroundResource(R.drawable.bg_btn_radius60_disable);
        btnSendCode.setClickable(false);
        // intervalRange(0, 60, 0, 1s) emits 0 to 59, the first at once and then one per second, so
        // aLong=0 shows 60s and aLong=59 shows 1s before completion. observeOn moves the ticks to
        // the main thread, where the views may be touched.
        mDisposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    isSendCode = true;
                    String code = "重新获取（" + (60 - aLong) + "s)";
                    btnSendCode.setText(code);
                    modifyPhoneCodeFragment.setCountdown(code, false);
                })
                .doOnComplete(() -> {
                    // Completion always makes the button clickable again, but the enabled
                    // background returns only if the number is still valid.
                    isSendCode = false;
                    btnSendCode.setText("获取验证码");
                    btnSendCode.setClickable(true);
                    if (isRightPhone) {
                        btnSendCode.setBackgroundResource(R.drawable.selector_btn_radius60_press);
                        btnSendCode.setClickable(true);
                    }
                    // Ticks pass false with the remaining time; completion passes true with the
                    // re-request label.
                    modifyPhoneCodeFragment.setCountdown("重新获取", true);
                })
                .subscribe();
    }

    /**
     * 重新获取验证码
     */
    public void anewSendCode() {
        // Re-requests a code for the current number and shows the spinner; does nothing while the
        // number is invalid.
        if (isRightPhone) {
            presenter.goBoundPhoneVerifyCode(editPhone.getText().toString());
            showBtnLoading();
        }
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        String errType = e.getErrorName();
        // Only errors named as a code request reset the button; any other error just hides the
        // page loading.
        if (AppConstant.LOGIN_REQUEST_PHONE_VRIFYCODE.equals(errType)) {
            hideBtnLoading();
            btnSendCode.setText("获取验证码");
            btnSendCode.setClickable(true);
            // With AppConstant.netState 0 a network-failure message is shown; otherwise code
            // E0000003 gets the already-bound message and any other code the generic string
            // resource.
            if (AppConstant.netState == 0) {
                tvErrorPhone.setText("网络连接失败,请重试");
            } else {
                if ("E0000003".equals(e.getErrorCode())) {
                    tvErrorPhone.setText("该手机号已绑定账号");
                } else {
                    tvErrorPhone.setText(getResources().getString(R.string.login_get_code_error));
                }
            }
            tvErrorPhone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 登录按钮的切换
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit hides the previous error before afterTextChanged validates the new text.
        tvErrorPhone.setVisibility(View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Changes made while the field lacks focus leave isRightPhone and the button as they were.
        if (editPhone.isFocused()) {
            if (!TextUtils.isEmpty(s)) {
                btnRemovePhone.setVisibility(View.VISIBLE);
                // Example: 10 digits disables the button; 11 digits that MobileUtil accepts enable
                // it. An 11-plus string it rejects clears isRightPhone and shows the error but
                // keeps the button's look, and onClick then ignores clicks.
                if (s.length() > 10) {
                    if (MobileUtil.isMobileNO(s.toString())) {
                        isRightPhone = true;
                        // During a countdown the button stays disabled even for a valid number;
                        // doOnComplete restores it.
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

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.edit_phone:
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
        // Repeated quick clicks are dropped by DoubleClickUtil before any case runs.
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.btn_send_code:
                if (isRightPhone) {
                    // The label is blanked so the spinner shows in its place, and clicks are
                    // blocked until setVerifyCode or onError answers.
                    presenter.goBoundPhoneVerifyCode(editPhone.getText().toString());
                    btnSendCode.setText("");
                    btnSendCode.setClickable(false);
                    showBtnLoading();
                    ReportUtil.getInstance().Click("EDU_BUT_XGBDSJ_HQYZM", editPhone.getText().toString(), "", -1, -1);
                }
                break;
            case R.id.btn_remove_phone:
                editPhone.setText("");
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReportUtil.getInstance().Click("BACK", "EDU_SETTING", "", -1, -1);
        // Disposing the timer stops its callbacks from updating views of the destroyed activity.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    private void showBtnLoading() {
        if (ivLoading != null) {
            ivLoading.setVisibility(View.VISIBLE);
            ivLoading.setBackgroundResource(R.drawable.whit_loading_animation);
            // The cast relies on whit_loading_animation being an animation-list drawable.
            AnimationDrawable animation = (AnimationDrawable) ivLoading.getBackground();
            if (animation != null && !animation.isRunning()) {
                animation.start();
            }
        }
    }

    // 隐藏loading
    public void hideBtnLoading() {
        if (ivLoading != null) {
            ivLoading.setVisibility(View.GONE);
            AnimationDrawable animation = (AnimationDrawable) ivLoading.getBackground();
            if (animation != null && animation.isRunning()) {
                animation.stop();
            }
            ivLoading.setBackgroundDrawable(null);
        }
    }

    /**
     * 拦截键盘按返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the code fragment is showing, the back key is consumed and only hides it;
        // otherwise default handling finishes the activity.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (fragmentNum != 0 && modifyPhoneCodeFragment != null) {
                onBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 接收到TV遥控器的返回键事件后的操作
     */

    public void onBack() {
        // Only hides the fragment; the countdown subscription keeps running, so the button label
        // continues counting.
        if (fragmentNum != 0 && modifyPhoneCodeFragment != null) {
            fragmentNum = 0;
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(modifyPhoneCodeFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    //关闭键盘
    private void closeKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard from whichever view holds focus, skipping it when nothing is
        // focused.
        if (manager.isActive()) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new ModifyPhonenumPresenter(this, new ModifyPhonenumModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_phonenum;
    }
}
