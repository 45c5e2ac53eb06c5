/*
 * Dialog shown after a phone number change, which passes a cancel or go-to-login choice on to a
 * ModifyPhoneSuccessListener. The one-argument constructor applies R.style.MyDialog. onCreate sets
 * the layout, looks up the two buttons, and then attaches this class as their click handler; this
 * order is needed because the buttons are null until they are found. Each choice dismisses the
 * dialog before calling the listener. Without a listener, only the dismiss happens.
 */
package cn.melsaza.guttv.edu.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;

/**
 * 描述：手机号修改成功弹窗
 */
public class ModifyPhoneDialog extends Dialog implements View.OnClickListener {

    private Button cancleBtn, loginBtn;
    private ModifyPhoneSuccessListener mModifyPhoneSuccessListener;


    public ModifyPhoneDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public ModifyPhoneDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ModifyPhoneDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setListener(ModifyPhoneSuccessListener modifyPhoneSuccessListener) {
        this.mModifyPhoneSuccessListener = modifyPhoneSuccessListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_phone);
        initView();
        initListener();
    }

    /**
     * Must run after initView; otherwise both button fields are still null and the calls throw.
     */
    private void initListener() {
        cancleBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
    }

    private void initView() {
        cancleBtn = findViewById(R.id.cancle_btn);
        loginBtn = findViewById(R.id.login_btn);
    }


    @Override
    public void onClick(View view) {
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        // Clicks on any other view id fall through with no effect.
        switch (view.getId()) {
            case R.id.cancle_btn://取消
                dismiss();
                if (mModifyPhoneSuccessListener != null) {
                    mModifyPhoneSuccessListener.toCancle();
                }
                break;

            case R.id.login_btn:
                dismiss();
                if (mModifyPhoneSuccessListener != null) {
                    mModifyPhoneSuccessListener.toLogin();
                }
                break;
        }
    }

    /**
     * One method per button: toCancle for the cancel button, toLogin for the login button.
     */
    public interface ModifyPhoneSuccessListener {

        void toCancle();

        void toLogin();

    }
}
