/*
 * Confirmation dialog for opening (type "1") or exchanging a course. The given description is
 * inserted into the title and message. Cancel just closes it; confirm calls the ExitClickListener,
 * if one is set, and then closes it. Taps within DoubleClickUtil's double-click check are ignored.
 * Views are built in onCreate, so the text is set only when the dialog is first shown.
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

public class CardPriceDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String des;
    private ExitClickListener mExitClickListener;
    private TextView tvTitle;
    private TextView tvdes;
    private TextView tvCancel;
    private TextView tvRequest;
    private String type;

    /**
     * type selects the wording and des is the name shown inside 【】.
     */
    public CardPriceDialog(Context context, String type, String des) {
        super(context);
        mContext = context;
        this.des=des;
        this.type = type;
    }

    /**
     * This constructor and the next leave type and des unset, so initView takes the exchange
     * branch.
     */
    protected CardPriceDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected CardPriceDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null){
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_card_price,null,false);
        // Runs before setContentView. This works because views are found on the inflated view
        // rather than through the dialog.
        initView(view);
        setContentView(view);

    }

    private void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        tvdes = view.findViewById(R.id.tv_des);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvRequest = view.findViewById(R.id.tv_request);
        tvCancel.setOnClickListener(this);
        tvRequest.setOnClickListener(this);

        // Comparing from the literal also handles a null type. Any value other than "1" gives the
        // exchange text. Example: des 数学 with type "1" gives 确认开通【数学】吗？开通后不可更改.
        if ("1".equals(type)) {
            tvTitle.setText("开通确认");
            tvdes.setText("确认开通【"+des+"】吗？开通后不可更改");
        } else {
            tvTitle.setText("兑换确认");
            tvdes.setText("确认兑换【"+des+"】课程吗？兑换后不可更改");
        }
    }

    @Override
    public void onClick(View view) {
        if (DoubleClickUtil.getInstance().isDoubleClick()){
            return;
        }
        if (view.getId() == R.id.tv_cancel){
            dismiss();
        }else if (view.getId() == R.id.tv_request){
            // The listener may be null. The dialog then only closes.
            if (mExitClickListener != null) {
                mExitClickListener.setOnClickListener();
            }
            dismiss();
        }
    }

    public void setOnClickListenerProvider(ExitClickListener exitClickListener) {
        mExitClickListener = exitClickListener;
    }

    public interface ExitClickListener {
        void setOnClickListener();
    }
}
