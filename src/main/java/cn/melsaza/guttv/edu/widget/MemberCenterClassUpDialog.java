/*
 * Shows a confirmation dialog for upgrading a membership, with text that names the new rights
 * package taken from a ClassUpEvent. setData must be called before the dialog is first shown,
 * because onCreate builds the description from that event. The confirm button calls the registered
 * ExitClickListener and then closes the dialog. Cancel only closes it. Clicks that DoubleClickUtil
 * reports as repeats are dropped.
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
import android.widget.Button;
import android.widget.TextView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.evnet.ClassUpEvent;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;

/**
 * 描述：会员中心-升级会员弹窗
 */
public class MemberCenterClassUpDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private Button btnCancle;
    private Button btnEnter;
    /**
     * Supplied by setData and read once in initView, so a later setData does not change a
     * description that is already built.
     */
    private ClassUpEvent mClassUpEvent;
    private TextView tvDes;
    /**
     * Optional; when it is null, the confirm button still dismisses the dialog.
     */
    private ExitClickListener mExitClickListener;

    public MemberCenterClassUpDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    protected MemberCenterClassUpDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    protected MemberCenterClassUpDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Only stores the event. It takes effect when onCreate runs, which for a Dialog happens on the
     * first show.
     */
    public void setData(ClassUpEvent mClassUpEvent) {
        this.mClassUpEvent = mClassUpEvent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        //去掉空白区域
        if (window != null) {
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame around it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_member_class, null, false);
        initView(view);
        setContentView(view);
    }

    private void initView(View view) {
        tvDes = view.findViewById(R.id.tv_des);
        btnCancle = view.findViewById(R.id.btn_cancle);
        btnEnter = view.findViewById(R.id.btn_enter);
        btnCancle.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
        // The package name appears twice. With a name "V2", the text says the user will own V2
        // member rights, can study all V2 VIP courses, and cannot undo the upgrade. mClassUpEvent
        // is dereferenced here, so setData has to come first.
        String s = "升级成功后即将拥有" + mClassUpEvent.getNewRightPkgName() + "会员权益，可以学习" + mClassUpEvent.getNewRightPkgName() + "全部VIP课程，升级操作不可退回。";
        tvDes.setText(s);
    }

    @Override
    public void onClick(View v) {
        // A repeated click is ignored before any button is checked.
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.btn_cancle) {
            dismiss();
        } else if (v.getId() == R.id.btn_enter) {
            // The listener runs before dismiss, so it sees the dialog still showing.
            if (mExitClickListener != null) {
                mExitClickListener.setOnClickListener();
            }
            dismiss();
        }
    }

    public void setOnClickListenerProvider(ExitClickListener exitClickListener) {
        this.mExitClickListener = exitClickListener;
    }

    /**
     * Callback for the confirm button; its single method takes no arguments.
     */
    public interface ExitClickListener {
        void setOnClickListener();
    }
}
