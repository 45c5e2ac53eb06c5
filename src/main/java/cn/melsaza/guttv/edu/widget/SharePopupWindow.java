/*
 * Full-width popup that offers share to WX, share to friends, or cancel, and reports the choice to
 * a ShareListener. The constructor inflates the layout, sets width to match parent and height to
 * wrap content, and wires the four clickable views to this class. It enables outside touches
 * together with a background drawable. Each share or cancel action dismisses the popup first and
 * then calls the listener if one is set. A tap on the rl_bg area only dismisses.
 */
package cn.melsaza.guttv.edu.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.listener.ShareListener;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    private String TAG = "SharePopupWindow";
    private Context mContext;
    private RelativeLayout rlBg;
    private TextView btnCancle, btnShareWx, btnShareFriends;
    /**
     * Optional; when it is null, every action only closes the popup.
     */
    private ShareListener mShareListener;

    public SharePopupWindow(Context context) {
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupwindow_share, null);
        this.setContentView(view);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        rlBg = view.findViewById(R.id.rl_bg);
        btnCancle = view.findViewById(R.id.btn_cancle);
        btnShareWx = view.findViewById(R.id.share_wx);
        btnShareFriends = view.findViewById(R.id.share_friends);

        rlBg.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
        btnShareWx.setOnClickListener(this);
        btnShareFriends.setOnClickListener(this);

        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Before Android M, a PopupWindow dismissed on an outside touch only when it had a
        // background drawable. An empty BitmapDrawable supplies one without drawing anything.
        this.setBackgroundDrawable(new BitmapDrawable());

        // rl_bg is tinted with color37 and also acts as a tap target that closes the popup.
        rlBg.setBackgroundColor(mContext.getResources().getColor(R.color.color37));
    }

    public void setShareListener(ShareListener listener) {
        this.mShareListener = listener;
    }


    @Override
    public void onClick(View v) {
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        switch (v.getId()) {

            // Unlike a tap on rl_bg, cancel also tells the listener, through its dismiss method.
            case R.id.btn_cancle:
                this.dismiss();
                if (mShareListener != null) {
                    mShareListener.dismiss();
                }

                break;
            // A background tap closes the popup without calling the listener.
            case R.id.rl_bg:
                this.dismiss();
                break;

            case R.id.share_wx:
                this.dismiss();
                if (mShareListener != null) {
                    mShareListener.shareWx();
                }
                break;

            case R.id.share_friends:
                this.dismiss();
                if (mShareListener != null) {
                    mShareListener.shareFriends();
                }
                break;
        }
    }
}
