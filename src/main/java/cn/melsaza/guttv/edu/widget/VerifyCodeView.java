package cn.melsaza.guttv.edu.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melsaza.guttv.edu.utils.ScreenUtil;

/**
 * 验证码输入框: six boxes showing the digits typed into a hidden EditText (a child of this view,
 * after the boxes). inputComplete fires when the sixth digit is entered, invalidContent whenever a
 * digit is removed.
 */
public class VerifyCodeView extends LinearLayout {

    private static final int CODE_LENGTH = 6;
    private static final int COLOR_TEXT = Color.parseColor("#212121");
    private static final int COLOR_BOX = Color.parseColor("#BDBDBD");
    private static final int COLOR_BOX_CURRENT = Color.parseColor("#1E88E5");

    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private EditText editText;
    private InputCompleteListener inputCompleteListener;
    private int lastLength = 0;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        initView(context);
    }

    private void initView(Context context) {
        int size = ScreenUtil.dip2px(context, 48);
        int margin = ScreenUtil.dip2px(context, 6);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(COLOR_TEXT);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            addView(box, lp);
            boxes[i] = box;
        }

        // Kept 1px and invisible: it only receives the keys, the boxes show what was typed.
        editText = new EditText(context);
        editText.setBackground(null);
        editText.setCursorVisible(false);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addView(editText, new LayoutParams(1, 1));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onCodeChanged(s.toString());
            }
        });

        // A tap anywhere on the boxes moves the focus to the input and opens the keyboard.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, 0);
                }
            }
        });
        showCode("");
    }

    private void onCodeChanged(String code) {
        showCode(code);
        int length = code.length();
        boolean deleted = length < lastLength;
        lastLength = length;
        if (inputCompleteListener == null) {
            return;
        }
        if (length == CODE_LENGTH) {
            inputCompleteListener.inputComplete();
        } else if (deleted) {
            inputCompleteListener.invalidContent();
        }
    }

    /**
     * Puts one digit in each box and outlines the box the next digit goes to.
     */
    private void showCode(String code) {
        int stroke = ScreenUtil.dip2px(getContext(), 1);
        int radius = ScreenUtil.dip2px(getContext(), 4);
        for (int i = 0; i < CODE_LENGTH; i++) {
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(radius);
            bg.setStroke(stroke, i == code.length() ? COLOR_BOX_CURRENT : COLOR_BOX);
            boxes[i].setBackground(bg);
        }
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /**
     * The digits typed so far.
     */
    public String getEditContent() {
        return editText.getText().toString();
    }

    /**
     * Clears the code and restores the box colours, for a newly sent code.
     */
    public void colorText() {
        editText.setText("");
        editText.requestFocus();
    }

    public interface InputCompleteListener {

        void inputComplete();

        void invalidContent();
    }
}
