/*
 * A full-width, wrap-content popup that lists coupons in a non-scrolling RecyclerView and passes
 * the tapped coupon's position to a caller-supplied listener. The constructor inflates the layout,
 * makes the back button and background close the window, and fills the list through
 * updateDeviceList. Later calls reuse the same adapter. The adapter reports taps to this class's
 * clickItem, which forwards the position and closes the popup.
 */
package cn.melsaza.guttv.edu.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.CouponSelectAdapter;
import cn.melsaza.guttv.edu.entity.CouponData;
import cn.melsaza.guttv.edu.listener.ClickOverAllListener;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;

import java.util.List;

public class CouponSelectPopupWindow extends PopupWindow implements View.OnClickListener, ClickOverAllListener {
    private String TAG = "CouponSelectPopupWindow";
    private Context mContext;
    private ImageView btnBack;
    private RelativeLayout rlBg;
    private RecyclerView recyclerView;
    private CouponSelectAdapter couponSelectAdapter;
    private ClickOverAllListener mOverAllClickListener;

    public CouponSelectPopupWindow(Context context, List<CouponData.DataBean> list) {
        super();
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupwindow_coupon_select, null);
        this.setContentView(view);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        rlBg = view.findViewById(R.id.rl_bg);
        btnBack = view.findViewById(R.id.btn_back);
        recyclerView = view.findViewById(R.id.recycleView);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        this.setBackgroundDrawable(new BitmapDrawable());
        // The background area has its own colour and also dismisses the popup when tapped.
        rlBg.setBackgroundColor(mContext.getResources().getColor(R.color.color37));

        btnBack.setOnClickListener(this);
        rlBg.setOnClickListener(this);
        //更新设备列表
        this.updateDeviceList(list);
    }

    public void setOverAllClickListener(ClickOverAllListener mOverAllClickListener) {
        this.mOverAllClickListener = mOverAllClickListener;
    }

    @Override
    public void onClick(View v) {
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.btn_back || i == R.id.rl_bg) {
            this.dismiss();
        }
    }

    /**
     * The first call creates the adapter, registers this window as its click listener and sets up
     * the RecyclerView. Later calls only hand the new list to the existing adapter.
     */
    public void updateDeviceList(List<CouponData.DataBean> list) {
        if (null == this.couponSelectAdapter) {
            this.couponSelectAdapter = new CouponSelectAdapter(list);
            this.couponSelectAdapter.setOverAllClickListener(this);
            // Vertical scrolling is turned off, so the list never scrolls inside the popup.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // With no item animator, data updates swap rows without change animations.
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(couponSelectAdapter);
        } else {
            this.couponSelectAdapter.updateDatas(list);
        }
    }

    @Override
    public void clickItem(String btnTag, String tag, int position) {
        // The adapter's two tags are replaced by empty strings, so only the position reaches the
        // caller. setOverAllClickListener must be called before any tap, because the field is used
        // here without a null check.
        mOverAllClickListener.clickItem("", "", position);
        this.dismiss();
    }
}
