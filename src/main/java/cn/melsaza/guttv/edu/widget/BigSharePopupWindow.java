/*
 * Full-screen share popup built from popupwindow_big_share. Its two share buttons close the popup
 * and then call the matching ShareListener method, while a tap on the background just closes it.
 * An empty BitmapDrawable background draws nothing, so only the layout's own look shows.
 */
package cn.melsaza.guttv.edu.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.listener.ShareListener;

public class BigSharePopupWindow extends PopupWindow implements View.OnClickListener {
    private String TAG = "BigSharePopupWindow";

    private TextView btnShareWx;
    private RelativeLayout rlBg;
    private TextView btnShareFriends;
    private ShareListener mShareListener;

    public BigSharePopupWindow(Context context) {
        super(context);

        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_big_share, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        rlBg = contentView.findViewById(R.id.rl_bg);
        btnShareWx = contentView.findViewById(R.id.share_wx);
        btnShareFriends = contentView.findViewById(R.id.share_friends);
        btnShareWx.setOnClickListener(this);
        btnShareFriends.setOnClickListener(this);
        rlBg.setOnClickListener(this);
    }

    /**
     * The listener may stay null. Buttons then only close the popup.
     */
    public void setShareListener(ShareListener listener) {
        mShareListener = listener;
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_wx:
                // Dismissing first means the callback runs after the popup is closed.
                dismiss();
                if (mShareListener != null) {
                    mShareListener.shareWx();
                }
                break;
            case R.id.share_friends:
                dismiss();
                if (mShareListener != null) {
                    mShareListener.shareFriends();
                }
                break;
            case R.id.rl_bg:
                dismiss();
                break;
        }
    }
}
