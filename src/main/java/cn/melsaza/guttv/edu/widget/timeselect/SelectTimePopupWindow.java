/*
 * Builds a popup entirely in code: a white vertical column with a row holding the two buttons
 * above a centred row of pickers. The constructor seeds every picker from the initial calendar, or
 * from the current time when none is given, and wires both buttons. Confirm reads the pickers only
 * when it is clicked and hands the values to whichever listener is set at that moment, so
 * setDateClickListener may be called after construction. The hour and minute pickers are created
 * in every case, even when they are not shown.
 */
package cn.melsaza.guttv.edu.widget.timeselect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.Calendar;

/**
 * 时间选择弹窗: a bottom popup with a date picker (plus hour and minute pickers when withTime is
 * true) and 取消/确定 buttons. 确定 reports the choice with a 1-based month, then closes.
 */
public class SelectTimePopupWindow extends PopupWindow {

    private DatePicker datePicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    /**
     * Stays null until setDateClickListener is called; confirm then only closes the popup.
     */
    private OnDateClickListener dateClickListener;

    public SelectTimePopupWindow(Context context, boolean withTime, Calendar initial) {
        super(context);
        // A null initial falls back to the current time, so callers may pass null.
        Calendar calendar = initial != null ? initial : Calendar.getInstance();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button btnCancel = new Button(context);
        btnCancel.setText("取消");
        Button btnConfirm = new Button(context);
        btnConfirm.setText("确定");
        // Zero width with weight 1 splits the row evenly between the two buttons; the confirm
        // button gets a copy of the params rather than the same object.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(btnCancel, buttonParams);
        buttons.addView(btnConfirm, new LinearLayout.LayoutParams(buttonParams));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.setGravity(Gravity.CENTER);
        // The plain style gives the spinner mode, which a remote control can operate.
        datePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        datePicker.setCalendarViewShown(false);
        datePicker.setSpinnersShown(true);
        // DatePicker months are 0-based like Calendar.MONTH, so the value passes through unchanged
        // here and only confirm adds 1; for example March is 2 here and is reported as 3. No
        // date-change listener is needed.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        pickers.addView(datePicker);
        // Both pickers are always built and seeded so confirm can read them; without withTime they
        // are never added to the layout and just return the initial hour and minute.
        hourPicker = createPicker(context, 23, calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker = createPicker(context, 59, calendar.get(Calendar.MINUTE));
        if (withTime) {
            pickers.addView(hourPicker);
            pickers.addView(minutePicker);
        }
        root.addView(pickers, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus makes a spinner whose text is still being edited commit that text
                // before the values are read.
                datePicker.clearFocus();
                if (dateClickListener != null) {
                    dateClickListener.dateClick(datePicker.getYear(), datePicker.getMonth() + 1,
                            datePicker.getDayOfMonth(), hourPicker.getValue(), minutePicker.getValue());
                }
                dismiss();
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the pickers take key input; together with a non-null background,
        // outside-touchable lets a tap outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Builds a picker ranging from 0 to max that starts at value; the HOUR_OF_DAY and MINUTE
     * fields passed in always fall within 0 to 23 and 0 to 59.
     */
    private static NumberPicker createPicker(Context context, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        return picker;
    }

    public void setDateClickListener(OnDateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }

    /**
     * month is 1-based; hour and minute are those of the initial time unless withTime was set.
     */
    public interface OnDateClickListener {
        void dateClick(int year, int month, int day, int hour, int minute);
    }
}
