/*
 * Edit text that moves the cursor to the end of its text after any selection change. It also
 * swallows a touch-down that arrives less than 500 ms after the previous one.
 */
package cn.melsaza.guttv.edu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * @description 光标始终保持在末尾的输入文本框
 */
public class MyEditTextView extends AppCompatEditText {

    private long lastTime = 0;

    public MyEditTextView(Context context) {
        super(context);
    }

    public MyEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 处理长按事件，光标移到末尾
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Any selection, including a range made by a long press, collapses to the end. For
        // example, with text "abc", a tap at index 1 ends up at index 3.
        setSelection(getText().length());
    }

    /**
     * 限制连续点击
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            // With downs at 1000 ms and 1300 ms, the second is consumed and never reaches the
            // EditText. lastTime becomes 1300, so a third down at 1700 is also dropped (400 <
            // 500). A steady run of fast taps stays blocked.
            if ((currentTime - lastTime) < 500) {
                lastTime = currentTime;
                return true;
            }
            lastTime = currentTime;
        }
        return super.onTouchEvent(event);
    }
}
