/*
 * Card key error dialog with a confirm button and a phone row. The views are inflated and wired in
 * onCreate, so they exist only once the dialog is shown. The listener is read at click time, so it
 * can be set before or after showing. Clicks within DoubleClickUtil's double-click check are
 * ignored. A tap outside the dialog does not close it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;

public class CardKeyErrorDialog extends Dialog implements View.OnClickListener {

    /**
     * Stored so onCreate can inflate the layout with the same context the dialog was built with.
     */
    private Context mContext;
    private LinearLayout ll_phone;
    private TextView tvRequest;
    private CardErrorOnClickListener mCardErrorOnClickListener;

    public CardKeyErrorDialog(Context context) {
        super(context);
        mContext = context;
    }

    protected CardKeyErrorDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected CardKeyErrorDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null){
            // A transparent window background hides the default dialog frame, leaving only the
            // layout's own background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_card_error,null,false);
        tvRequest = view.findViewById(R.id.btn_sure);
        ll_phone = view.findViewById(R.id.ll_phone);
        setCanceledOnTouchOutside(false);
        setContentView(view);
        initView();
    }

    private void initView() {
        tvRequest.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ignoring a quick second tap keeps the phone callback from firing twice.
        if (DoubleClickUtil.getInstance().isDoubleClick()){
            return;
        }
        switch (view.getId()){
            case R.id.btn_sure:
                dismiss();
                break;
            case R.id.ll_phone:
                // The callback runs before dismiss, while the dialog is still showing.
                if (mCardErrorOnClickListener != null){
                    mCardErrorOnClickListener.setOnClickListener();
                }
                dismiss();
                break;
        }
    }

    public void setOnClickPhoneListener(CardErrorOnClickListener cardErrorOnClickListener){
        this.mCardErrorOnClickListener = cardErrorOnClickListener;
    }

    /**
     * Called when the phone row is tapped.
     */
    public interface CardErrorOnClickListener{
        void setOnClickListener();
    }
}
