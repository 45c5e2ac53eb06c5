/*
 * A popup that shows a course's name, its teacher and its description across the full width at a
 * height the caller gives. It closes from its close button or from a touch outside.
 */
package cn.melsaza.guttv.edu.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melsaza.guttv.edu.R;

/**
 * 课程详情描述弹窗*/
public class DetailDesPopupWindow extends PopupWindow {

    private String TAG = "DetailDesPopupWindow";
    private TextView tvDesMovieName;
    private TextView tvDesTeacherName;
    private TextView tvDesDetails;
    private ImageView btnDesClose;
    private Context mContext;

    public DetailDesPopupWindow(Context mContext, int height,
                                String movieName, String teacherName, String details) {
        super(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_detail_des, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);

        setFocusable(true);
        // Asks the window to resize when a soft keyboard appears, because the popup takes focus.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setTouchable(true);
        setOutsideTouchable(true);
        // A background drawable is set with outside touch enabled, so a touch outside the popup
        // can dismiss it.
        setBackgroundDrawable(new BitmapDrawable());


        tvDesMovieName = view.findViewById(R.id.tv_des_movie_name);
        tvDesTeacherName = view.findViewById(R.id.tv_des_teacher_name);
        tvDesDetails = view.findViewById(R.id.tv_des_details);
        btnDesClose = view.findViewById(R.id.btn_des_close);

        tvDesMovieName.setText(movieName);
        // The teacher name follows a fixed label. A null name is shown as the text "null" by
        // string concatenation.
        tvDesTeacherName.setText("任课老师 :  " + teacherName);
        tvDesDetails.setText(details);

        btnDesClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
