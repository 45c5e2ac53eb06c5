/*
 * A two-button confirmation dialog: cancel only dismisses it, while request calls an optional
 * callback and then dismisses it. The views are inflated in onCreate, so the button fields stay
 * null until the dialog is first shown. Clicks that DoubleClickUtil reports as repeats are dropped
 * before either button is handled.
 */
package cn.melsaza.guttv.edu.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;

public class GetPrissDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    /**
     * 请求
     */
    private TextView tvRequest;
    /**
     * 取消
     */
    private TextView tvCancel;
    public GetPrissDialog(Context context) {
        super(context);
        mContext=context;
    }

    protected GetPrissDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext=context;
    }

    protected GetPrissDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own
            // background is visible around the content.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_get_priss, null, false);
        tvCancel = inflate.findViewById(R.id.tv_dialog_user_cancel);
        tvRequest = inflate.findViewById(R.id.tv_dialog_user_request);
        setContentView(inflate);
        // Listeners are attached only after the views are found; initView relies on both TextView
        // fields being non-null.
        initView();
    }
    private void initView() {
        tvRequest.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // A repeat tap is swallowed entirely, so it neither dismisses nor fires the callback a
        // second time.
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        if (view.getId() == R.id.tv_dialog_user_cancel) {
            this.dismiss();
        } else if (view.getId() == R.id.tv_dialog_user_request) {
            // The callback is optional; with none set, request behaves like cancel and just
            // dismisses.
            if (upUserInfoOnClickListener != null) {
                upUserInfoOnClickListener.setOnClickListener();
            }
            this.dismiss();
        }
    }
    public interface UpUserInfoOnClickListener {
        void setOnClickListener();
    }
    /**
     * 设置接口的生成
     */
    private UpUserInfoOnClickListener upUserInfoOnClickListener;

    public void setOnClickListenerProvider(final UpUserInfoOnClickListener upUserInfoOnClickListener) {
        this.upUserInfoOnClickListener = upUserInfoOnClickListener;
    }

}
