/*
 * An exit confirmation dialog with two buttons. One simply closes it. The other calls the
 * ExitClickListener, if set, and then closes. A click that DoubleClickUtil reports as a double
 * click is ignored.
 */
package cn.melsaza.guttv.edu.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;

public class ExitDialog extends Dialog implements View.OnClickListener {
    private Button btnNoOut;
    private Button btnLoginout;
    private ExitClickListener mExitClickListener;
    /**
     * Kept for inflating the layout in onCreate.
     */
    private Context mContext;

    public ExitDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    protected ExitDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    protected ExitDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window background is made transparent, so only the inflated layout's own drawing
        // frames the content.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The views are inflated in onCreate, so the buttons exist only after the dialog is first
        // created. Listeners are wired before setContentView.
        View view = View.inflate(mContext, R.layout.dialog_exit, null);
        initView(view);
        setContentView(view);
    }

    private void initView(View view) {
        btnNoOut = view.findViewById(R.id.btn_no_out);
        btnLoginout = view.findViewById(R.id.btn_loginout);
        btnNoOut.setOnClickListener(this);
        btnLoginout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Uses a shared singleton. A click it reports as a double click is dropped entirely, so
        // neither button acts.
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        if (view.getId() == R.id.btn_no_out) {
            dismiss();
        } else if (view.getId() == R.id.btn_loginout) {
            // The listener is optional. The dialog closes after the callback whether or not a
            // listener is set.
            if (mExitClickListener != null) {
                mExitClickListener.setOnClickListener();
            }
            dismiss();
        }
    }

    /**
     * The listener is read at click time, so it can be set before or after the dialog is shown.
     */
    public void setOnClickListenerProvider(ExitClickListener exitClickListener) {
        this.mExitClickListener = exitClickListener;
    }

    public interface ExitClickListener {
        void setOnClickListener();
    }
}
