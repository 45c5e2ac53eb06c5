/*
 * Reusable dialog for editing one user-profile field, described by an UpUserInfoDialogData that
 * carries a title, hint, current text and type code. setData stores the data and, once the views
 * exist, refreshes them. It clears input filters and adds a filter that allows only letters and
 * Chinese for "0002_NAME". On the first show, initView applies the stored data, so data must be
 * set before then. On confirm, the trimmed text is checked by examineData for its type. If it
 * passes, the text is written back into the same data object, passed to the listener, and the
 * dialog closes. A failed check shows a toast and keeps the dialog open.
 */
package cn.melsaza.guttv.edu.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.entity.UpUserInfoDialogData;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.utils.MobileUtil;
import cn.melsaza.guttv.edu.utils.ToastUtil;

import java.util.regex.Pattern;

public class UpUserInfoDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView tvTile, tvRequest, tvCancel;
    /**
     * Holds the field's value; its filters are replaced each time setData runs with views present.
     */
    private EditText editText;
    private UpUserInfoOnClickListener upUserInfoOnClickListener;
    /**
     * The caller's object, kept by reference and updated with the new text on confirm.
     */
    private UpUserInfoDialogData upUserInfoDialogData;

    public UpUserInfoDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    protected UpUserInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    protected UpUserInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_userinfo, null, false);
        tvTile = view.findViewById(R.id.tv_dialog_user_title);
        tvCancel = view.findViewById(R.id.tv_dialog_user_cancel);
        tvRequest = view.findViewById(R.id.tv_dialog_user_request);
        editText = view.findViewById(R.id.et_dialog_user);
        setContentView(view);
        initView();
    }

    private void initView() {
        tvRequest.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // The title and text come from the stored data first. setData then reapplies everything,
        // including the hint and the name filter, because tvTile is now set.
        tvTile.setText(upUserInfoDialogData.getTitle());
        editText.setText(upUserInfoDialogData.getEditText());
        editText.setSelection(editText.getText().length());
        if (upUserInfoDialogData != null) {
            setData(upUserInfoDialogData);
        }
    }

    @Override
    public void onClick(View v) {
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

            // Trimmed before the check and write-back, so " 张三 " becomes "张三".
            String mData = editText.getText().toString().trim();
            if (examineData(mData)) {
                // Writes into the caller's object, so the listener gets the same instance that
                // setData received, now holding the new text.
                upUserInfoDialogData.setEditText(mData);
                upUserInfoOnClickListener.setOnClickListener(upUserInfoDialogData);
                dismiss();
            }
        }
    }

    /**
     * A null argument is ignored and the previous data is kept. Before onCreate, tvTile is null,
     * so this only stores the data and initView fills the views later.
     */
    public void setData(UpUserInfoDialogData upUserInfoDialogData) {
        if (upUserInfoDialogData != null) {
            this.upUserInfoDialogData = upUserInfoDialogData;
            if (tvTile != null) {
                tvTile.setText(upUserInfoDialogData.getTitle());
                editText.setHint(upUserInfoDialogData.getHint());
                // The reused dialog drops an earlier name's filter, so that other types, such as
                // the nickname, take their text without it.
                editText.setFilters(new InputFilter[0]);
                // The text is set while no filter is present, so a stored value containing digits
                // still appears. The name filter only affects input after this point.
                editText.setText(upUserInfoDialogData.getEditText());
                editText.setSelection(editText.getText().length());
                if (upUserInfoDialogData.getType().equals("0002_NAME")) {
                    // The filter is added only for "0002_NAME".
                    editText.setFilters(new InputFilter[]{typeFilter});
                }
            }
        }
    }

    /**
     * Types other than the two cases pass without any check and return true.
     */
    private boolean examineData(String data) {
        switch (upUserInfoDialogData.getType()) {
            //姓名
            case "0002_NAME":
                // Length counts chars, so ten Chinese characters pass and eleven are rejected.
                if (data.length() > 10) {
                    ToastUtil.getInstance().showMiddleToast("真实姓名不能超过10位");
                    return false;
                }
                break;

            case "0003_PHONE":
                // Text of 11 or more chars goes to MobileUtil.isMobileNO. Text of 10 or fewer is
                // rejected at once, so a 10-digit number fails without reaching MobileUtil.
                if (data.length() > 10) {
                    if (!MobileUtil.isMobileNO(data)) {
                        ToastUtil.getInstance().showMiddleToast("请输入正确手机号");
                        return false;
                    }
                } else {
                    ToastUtil.getInstance().showMiddleToast("请输入正确手机号");
                    return false;
                }
                break;
        }

        return true;
    }

    /**
     * Only calls show. Data has to be set before the first call, because onCreate reads it.
     */
    public void showDialog() {
        show();
    }

    /**
     * 只允许输入英文和中文
     */
    private InputFilter typeFilter = new InputFilter() {

        // Matches one or more ASCII letters or characters in the range U+4E00 to U+9FA5.
        Pattern pattern = Pattern.compile("[a-zA-Z\u4E00-\u9FA5]+");//输入类型为英文+中文

        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Each inserted chunk is tested whole. A paste such as "张三1" is dropped entirely
            // because of the digit. Returning "" replaces the insertion with nothing, and null
            // keeps it. A deletion has an empty source, so it gets "" back and is unaffected.
            if (!pattern.matcher(source.toString()).matches()) {
                return "";
            } else {
                return null;
            }
        }
    };

    /**
     * Read at click time; without it, the request button does nothing.
     */
    public void setOnClickListenerProvider(UpUserInfoOnClickListener upUserInfoOnClickListener) {
        this.upUserInfoOnClickListener = upUserInfoOnClickListener;
    }

    /**
     * Receives the data object with its edited text already stored.
     */
    public interface UpUserInfoOnClickListener {

        void setOnClickListener(UpUserInfoDialogData userInfoDialogData);
    }
}
