/*
 * Verification-code screen used both for phone login and for binding a phone. The hosting
 * LoginActivity supplies the number and mode through setPhoneCode and the resend countdown through
 * setCountdown, and handles resend and back. When the code view reports complete input, the
 * presenter binds or logs in depending on isBoundPhone. A successful login stores the token and
 * profile fields both in AppConstant and through YkSPUtil, then opens the main screen if the
 * activity came from the guide and finishes it; failures of either request show the error line.
 */
package cn.melsaza.guttv.edu.mvp.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.LoginData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.BaseFragment;
import cn.melsaza.guttv.edu.mvp.contract.LoginCodeContract;
import cn.melsaza.guttv.edu.mvp.model.LoginCodeMode;
import cn.melsaza.guttv.edu.mvp.presenter.LoginCodePresenter;
import cn.melsaza.guttv.edu.mvp.view.LoginActivity;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.utils.ToastUtil;
import cn.melsaza.guttv.edu.utils.TokenUtil;
import cn.melsaza.guttv.edu.utils.YkSPUtil;
import cn.melsaza.guttv.edu.widget.VerifyCodeView;

/**
 * 登录验证码页面
 */

public class LoginCodeFragment extends BaseFragment<LoginCodeContract.Presenter> implements LoginCodeContract.View, View.OnClickListener {

    private VerifyCodeView verifyCodeView;
    private TextView tvPhoneCode;
    private TextView tvError;
    private TextView tvSendCode;
    private ImageView ivBack;
    private ImageView ivLoading;
    private TextView tvTitle;

    /**
     * Stays empty until setPhoneCode; only an 11-character value is shown formatted.
     */
    private String phoneCode = "";
    /**
     * Chooses between binding and login; initData also uses it to set the title.
     */
    private boolean isBoundPhone = false;

    public static LoginCodeFragment newInstance() {
        return new LoginCodeFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_login_code;
    }

    @Override
    protected void initData() {
        // On complete input the loading view is shown and phoneCode and the typed code are sent;
        // invalid content only hides the error text.
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                showLoading();
                if (isBoundPhone) {
                    presenter.goBoundPhone(phoneCode, verifyCodeView.getEditContent());
                } else {
                    presenter.goFromPhoneLogin(phoneCode, verifyCodeView.getEditContent());
                }

            }

            @Override
            public void invalidContent() {
                tvError.setVisibility(View.INVISIBLE);
            }
        });
        // The title changes only if setPhoneCode with binding ran before initData.
        if (isBoundPhone) {
            tvTitle.setText("短信验证绑定");
        }
    }

    @Override
    protected void initView(View view) {
        verifyCodeView = view.findViewById(R.id.verify_code_view);
        tvPhoneCode = view.findViewById(R.id.tv_top_phonecode);
        tvError = view.findViewById(R.id.tv_error_code);
        tvSendCode = view.findViewById(R.id.tv_login_code_send_code);
        ivBack = view.findViewById(R.id.iv_logincode_back);
        ivLoading = view.findViewById(R.id.iv_login_loading);
        tvTitle = view.findViewById(R.id.tv_logincode_title);
        tvSendCode.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initPresenter() {
        presenter = new LoginCodePresenter(this, new LoginCodeMode());
    }

    @Override
    public void loginSuccess(LoginData data) {
        hideLoading();
        // Each value is kept in AppConstant for the running process and saved under the same key
        // name with YkSPUtil; memberCode is derived from the token by TokenUtil.
        AppConstant.hqhy_token = data.getToken();
        AppConstant.hqhy_exteranlId = data.getExternalId();
        AppConstant.hqhy_nickName = data.getMemberName();
        AppConstant.hqhy_way = data.getSource();
        AppConstant.hqhy_userShowPicture = data.getMemberShowPicture();
        AppConstant.hqhy_memberCode = TokenUtil.dealToken(AppConstant.hqhy_token);
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_token", data.getToken());
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_exteranlId", data.getExternalId());
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_way", data.getSource());
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_nickName", data.getMemberName());
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_userShowPicture", data.getMemberShowPicture());
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_memberCode", AppConstant.hqhy_memberCode);
        ToastUtil.getInstance().showMiddleToast("登录成功");
        // Opening the main screen depends on isFromGuide, but the activity is finished in both
        // cases.
        if (((LoginActivity) getActivity()).isFromGuide) {
            doAction("OPEN_MAIN", null);
        }
        getActivity().finish();
    }

    @Override
    public void boundPhoneSuccess(String isBound) {
        ToastUtil.getInstance().showMiddleToast("绑定成功");
        if (((LoginActivity) getActivity()).isFromGuide) {
            doAction("OPEN_MAIN", null);
        }
        getActivity().finish();
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        // The phone-login and modify-phone error names both show the error text; other errors only
        // hide the loading view.
        if (e.getErrorName().equals(AppConstant.LOGIN_REQUEST_PHONE_LOGIN)) {
            tvError.setVisibility(View.VISIBLE);
        }
        if (e.getErrorName().equals(AppConstant.PERSONAL_REQUEST_MODIFY_PHONE)) {
            tvError.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The second insert counts the space already added, so "12345678901" becomes "123 4567
        // 8901".
        if (phoneCode.length() == 11) {
            StringBuffer sb = new StringBuffer(phoneCode);
            sb.insert(3, " ");
            sb.insert(8, " ");
            tvPhoneCode.setText(sb.toString());
        }
    }

    /**
     * A null number is ignored; views may not exist yet, so each is guarded and onResume repeats
     * the formatting later.
     */
    public void setPhoneCode(String phoneCode, boolean isBoundPhone) {
        if (phoneCode != null) {
            this.phoneCode = phoneCode;
            this.isBoundPhone = isBoundPhone;
            if (verifyCodeView != null) verifyCodeView.colorText();
            if (tvPhoneCode != null && phoneCode.length() == 11) {
                StringBuffer sb = new StringBuffer(phoneCode);
                sb.insert(3, " ");
                sb.insert(8, " ");
                tvPhoneCode.setText(sb.toString());
            }
        }
    }

    public void setCountdown(String tips, boolean isClick) {
        if (tips != null && tvSendCode != null) {
            // Each countdown update stops the button spinner; isClick picks both the background
            // and whether the button can be tapped.
            hideBtnLoading();
            tvSendCode.setText(tips);
            if (isClick) {
                tvSendCode.setBackgroundResource(R.drawable.selector_btn_radius60_press);
            } else {
                tvSendCode.setBackgroundResource(R.drawable.bg_btn_radius60_disable);
            }
            tvSendCode.setClickable(isClick);
        }
    }

    private void showBtnLoading() {
        if (ivLoading != null) {
            ivLoading.setVisibility(View.VISIBLE);
            // The animation is installed as the background first, so getBackground returns it for
            // starting.
            ivLoading.setBackgroundResource(R.drawable.whit_loading_animation);
            AnimationDrawable animationDrawable = (AnimationDrawable) ivLoading.getBackground();
            if (animationDrawable != null && !animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }

    }

    public void hideBtnLoading() {
        if (ivLoading != null) {
            ivLoading.setVisibility(View.GONE);
            AnimationDrawable animationDrawable = (AnimationDrawable) ivLoading.getBackground();
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            // The background is removed after stopping so the next showBtnLoading sets a fresh
            // animation.
            ivLoading.setBackgroundDrawable(null);

        }
    }

    @Override
    public void onClick(View v) {
        if (DoubleClickUtil.getInstance().isDoubleClick()) return;
        if (v.getId() == R.id.tv_login_code_send_code) {
            ((LoginActivity) getActivity()).anewSendCode();
            showBtnLoading();
            tvSendCode.setText("");
        } else if (v.getId() == R.id.iv_logincode_back) {
            ((LoginActivity) getActivity()).onBack();
        }
    }
}
