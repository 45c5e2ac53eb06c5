/*
 * Birth date dialog with cancel and request buttons, inflated from dialog_userinfo_bir over a
 * transparent window; it holds no data of its own. Request calls the optional
 * UpUserInfoOnClickListener and then dismisses, and cancel only dismisses. Its nested
 * UpUserInfoOnClickListener takes no parameter, unlike the same-named interfaces in UpAppDialog
 * and UpUserInfoDialog, so these types are not interchangeable.
 */
package cn.melsaza.guttv.edu.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;

/**
 * @description 出生日期弹窗
 */
public class UpUserIBirthdayDialog extends Dialog implements View.OnClickListener {

    /**
     * Used in onCreate to get the LayoutInflater for the dialog's layout.
     */
    private Context mContext;
    private TextView tvRequest, tvCancel;
    private UpUserInfoOnClickListener upUserInfoOnClickListener;

    public UpUserIBirthdayDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    protected UpUserIBirthdayDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    protected UpUserIBirthdayDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        //去掉空白区域
        if (window != null)
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_userinfo_bir, null, false);
        tvCancel = view.findViewById(R.id.tv_dialog_user_cancel);
        tvRequest = view.findViewById(R.id.tv_dialog_user_request);
        setContentView(view);
        // initView runs after the lookups, because it attaches click listeners to those views.
        initView();
    }

    private void initView() {
        tvRequest.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.tv_dialog_user_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_dialog_user_request) {
            // The listener runs while the dialog is still showing; dismiss follows in every case.
            if (upUserInfoOnClickListener != null) {
                upUserInfoOnClickListener.setOnClickListener();
            }
            dismiss();
        }
    }

    /**
     * Can be called before or after show, because onClick reads the field when the click happens.
     */
    public void setOnClickListenerProvider(UpUserInfoOnClickListener upUserInfoOnClickListener) {
        this.upUserInfoOnClickListener = upUserInfoOnClickListener;
    }

    /**
     * Callback for the request button; it receives no arguments.
     */
    public interface UpUserInfoOnClickListener {

        void setOnClickListener();
    }
}
