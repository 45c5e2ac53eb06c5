/*
 * A one-button notice dialog whose only action, the enter button, dismisses it. The layout is
 * inflated in onCreate with a transparent window background, and repeat taps are filtered through
 * DoubleClickUtil.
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
import android.widget.Button;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;

public class HomeClassUpDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private Button btnEnter;
    public HomeClassUpDialog(Context context) {
        super(context);
        mContext=context;
    }

    protected HomeClassUpDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext=context;
    }

    protected HomeClassUpDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Fully transparent, so the dialog's default window frame does not show behind the
            // layout.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
       View inflate= LayoutInflater.from(mContext).inflate(R.layout.dialog_home_class_up,null,false);
        // Binding happens on the detached view before setContentView; the button reference is the
        // same either way.
        initView(inflate);
        setContentView(inflate);
    }

    private void initView(View inflate){
        btnEnter=inflate.findViewById(R.id.btn_enter);
        btnEnter.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Repeat taps inside DoubleClickUtil's window are ignored, so a quick second tap does not
        // trigger dismiss again.
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        if(v.getId()==R.id.btn_enter){
            dismiss();
        }
    }
}
