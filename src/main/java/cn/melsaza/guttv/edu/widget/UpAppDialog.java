/*
 * Dialog with a title and two text buttons, cancel and request, inflated from dialog_upapp over a
 * transparent window. onCreate finds the three views on the inflated root, sets it as content, and
 * then initView wires clicks and fills the title, so initView depends on those lookups. Cancel
 * dismisses. On request, the handler first requires both a listener and upUserInfoDialogData.
 * Repeated clicks are filtered through DoubleClickUtil.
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
import cn.melsaza.guttv.edu.entity.UpUserInfoDialogData;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;

public class UpAppDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView tvRequest, tvCancel, tvTile;
    /**
     * Set through setOnClickListenerProvider and read only at click time.
     */
    private UpUserInfoOnClickListener upUserInfoOnClickListener;
    /**
     * When it is null, the title keeps the text from the layout.
     */
    private UpUserInfoDialogData upUserInfoDialogData;

    public UpAppDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    protected UpAppDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    protected UpAppDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_upapp, null, false);
        // The lookups use the inflated view directly, so they work before setContentView attaches
        // it.
        tvTile = view.findViewById(R.id.tv_dialog_user_title);
        tvCancel = view.findViewById(R.id.tv_dialog_user_cancel);
        tvRequest = view.findViewById(R.id.tv_dialog_user_request);
        setContentView(view);
        initView();
    }

    private void initView() {
        tvRequest.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // The title is set only when upUserInfoDialogData is present.
        if (upUserInfoDialogData != null) {
            tvTile.setText(upUserInfoDialogData.getTitle());
        }
    }

    @Override
    public void onClick(View v) {
        // A repeated click returns before any id is compared.
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.tv_dialog_user_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_dialog_user_request) {
            if (upUserInfoOnClickListener == null) {
                return;
            }

            if (upUserInfoDialogData == null) {
                return;
            }
        }
    }

    /**
     * Only calls show. onCreate runs on the first show, so the listener and data have to be in
     * place before then.
     */
    public void showDialog() {
        show();
    }

    public void setOnClickListenerProvider(UpUserInfoOnClickListener upUserInfoOnClickListener) {
        this.upUserInfoOnClickListener = upUserInfoOnClickListener;
    }

    /**
     * Callback that carries the dialog's data object to the caller.
     */
    public interface UpUserInfoOnClickListener {

        void setOnClickListener(UpUserInfoDialogData userInfoDialogData);
    }
}
