/*
 * Runs the SMS-code step of changing the bound phone number inside ModifyPhonenumActivity, which
 * it casts to and calls for resending the code and going back. The activity sends the target
 * number through setPhoneCode and the resend countdown through setCountdown. When the code view
 * reports a full code, the presenter is asked to bind the number with that code; success shows a
 * toast and closes the activity, and an error of the modify-phone kind shows the error text.
 */
package cn.melsaza.guttv.edu.mvp.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.BaseFragment;
import cn.melsaza.guttv.edu.mvp.contract.ModifyPhoneCodeContract;
import cn.melsaza.guttv.edu.mvp.model.ModifyPhoneCodeMode;
import cn.melsaza.guttv.edu.mvp.presenter.MofifyPhoneCodePresenter;
import cn.melsaza.guttv.edu.mvp.view.ModifyPhonenumActivity;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.utils.ToastUtil;
import cn.melsaza.guttv.edu.widget.VerifyCodeView;

/**
 *
 * 功能:短信验证码输入界面
 */
public class ModifyPhoneCodeFragment extends BaseFragment<ModifyPhoneCodeContract.Presenter> implements ModifyPhoneCodeContract.View,View.OnClickListener {
    private VerifyCodeView verifyCodeView;
    private TextView tvPhoneCode;
    private TextView tvError;
    private TextView tvSendCode;
    private ImageView ivBack;
    private ImageView ivLoading;
    private TextView tvTitle;

    /**
     * Starts empty, not null, so the length check in onResume works before any number has been
     * set.
     */
    private String phoneCode="";//手机号


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_modifyphone_code;
    }

    @Override
    protected void initView(View v) {
        verifyCodeView = (VerifyCodeView) v.findViewById(R.id.verify_code_view);
        tvPhoneCode = (TextView) v.findViewById(R.id.tv_top_phonecode);
        tvError = (TextView) v.findViewById(R.id.tv_error_code);
        tvSendCode = (TextView) v.findViewById(R.id.tv_login_code_send_code);
        ivBack=(ImageView) v.findViewById(R.id.back_img);
        ivLoading=(ImageView) v.findViewById(R.id.iv_login_loading);
        tvTitle=(TextView) v.findViewById(R.id.tv_logincode_title);
        // Listeners are set here, so initListener is left empty.
        tvSendCode.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {//输入完成
                showLoading();
                // Sends the stored number and the code as typed; if setPhoneCode was never called
                // the number sent is the empty string.
                presenter.goBoundPhone(phoneCode,verifyCodeView.getEditContent());
            }
            @Override
            public void invalidContent() {//输入无效
                // Editing the code again after a failure hides the error message.
                tvError.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected void initPresenter() {
        presenter = new MofifyPhoneCodePresenter(this, new ModifyPhoneCodeMode());
    }

    @Override
    public void boundPhoneSuccess(String phone) {
        hideLoading();
        ToastUtil.getInstance().showMiddleToast("绑定成功");
        getActivity().finish();
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        // Only errors named as the modify-phone request show the inline message; other errors just
        // stop the loading state.
        if(e.getErrorName().equals(AppConstant.PERSONAL_REQUEST_MODIFY_PHONE)){
            tvError.setVisibility(View.VISIBLE);
        }
    }

    public static ModifyPhoneCodeFragment newInstance() {
        return new ModifyPhoneCodeFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the number grouped as 3-4-4: "13812345678" becomes "138 12345678" after the first
        // insert and "138 1234 5678" after the second, because the first space shifts the second
        // index by one.
        if(phoneCode.length()==11) {
            StringBuffer stringBuffer = new StringBuffer(phoneCode);
            stringBuffer.insert(3, " ");
            stringBuffer.insert(8, " ");
            tvPhoneCode.setText(stringBuffer.toString());
        }
    }

    public void setPhoneCode(String phoneCode){
        if(phoneCode!=null){
            this.phoneCode =phoneCode;
            // The views may not exist yet when the activity calls this early; then onResume
            // applies the stored number later.
            if(verifyCodeView!=null) {
                // Called on each new number; what colorText changes is up to VerifyCodeView.
                verifyCodeView.colorText();
            }
            if(tvPhoneCode!=null&&phoneCode.length()==11){
                StringBuffer stringBuffer = new StringBuffer(phoneCode);
                stringBuffer.insert(3, " ");
                stringBuffer.insert(8, " ");
                tvPhoneCode.setText(stringBuffer.toString());
            }
        }
    }
    /**
     * 设置倒计时显示时间
     * @param time
     */
    public void setCountdown(String time,boolean isClickAble){
        if(time!=null&&tvSendCode!=null) {
            // A countdown tick means the resend request has finished, so the spinner started by a
            // resend click is stopped here.
            hideBtnLoading();
            tvSendCode.setText(time);
            if (isClickAble) {//正常可以点击
                tvSendCode.setBackgroundResource(R.drawable.selector_btn_radius60_press);
            } else {//不可以点击,点完之后
                tvSendCode.setBackgroundResource(R.drawable.bg_btn_radius60_disable);
            }
            // Clickability follows the flag, so the resend text cannot be clicked during the
            // countdown.
            tvSendCode.setClickable(isClickAble);
        }
    }

    private void showBtnLoading() {
        if(ivLoading!=null) {
            ivLoading.setVisibility(View.VISIBLE);
            // The animation is assigned again on each show because hideBtnLoading clears the
            // background.
            ivLoading.setBackgroundResource(R.drawable.whit_loading_animation);
            AnimationDrawable drawable = (AnimationDrawable) ivLoading.getBackground();
            if (drawable != null && !drawable.isRunning()) {
                drawable.start();
            }
        }
    }
    public void hideBtnLoading() {
        if(ivLoading!=null) {
            ivLoading.setVisibility(View.GONE);
            AnimationDrawable drawable = (AnimationDrawable) ivLoading.getBackground();
            if (drawable != null && drawable.isRunning()) {
                drawable.stop();
            }
            // Clearing the background removes the animation, so the next show starts from a new
            // drawable.
            ivLoading.setBackgroundDrawable(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        if(v.getId()==R.id.tv_login_code_send_code){//点击重新发送验证码
            ((ModifyPhonenumActivity)getActivity()).anewSendCode();
            showBtnLoading();
            // The text is cleared so only the spinner shows until setCountdown writes the next
            // time.
            tvSendCode.setText("");
        }else if(v.getId()==R.id.back_img){
            ((ModifyPhonenumActivity)getActivity()).onBack();
        }
    }
}
