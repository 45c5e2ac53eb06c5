/*
 * A FrameLayout overlay that switches between a rotating loading indicator and one of four error
 * or empty-state panels. The constructors inflate one layout and cache its child views.
 * showLoading shows the spinner frame, and showActivityErrorView or showFragment swap in the error
 * frame. For the no-data panel, the text and image are picked from the hosting Activity type or
 * the given Fragment. hideLoading stops only the spin, while goneLoading also hides the spinner
 * frame.
 */
package cn.melsaza.guttv.edu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.mvp.fragment.HomeStudyFragment;
import cn.melsaza.guttv.edu.mvp.view.CouponActivity;
import cn.melsaza.guttv.edu.mvp.view.MessageActivity;
import cn.melsaza.guttv.edu.mvp.view.OrderListActivity;
import cn.melsaza.guttv.edu.mvp.view.SearchActivity;

public class HindView extends FrameLayout {
    private Context mContext;

    /**
     * 加载框
     */
    private FrameLayout ffLoading;
    private ImageView ivProgressbar;

    private FrameLayout ffError;

    private LinearLayout llError;
    private LinearLayout llNoData;
    private LinearLayout llNoNet;
    private LinearLayout llNoNetWithBtn;

    private TextView tvNoData;
    private TextView tvErrorData;
    private ImageView ivNoData;

    /**
     * Status codes that callers pass to showActivityErrorView or showFragment; any other value
     * shows the error frame but changes no panel.
     */
    protected int VIEW_ERROR = 1;
    protected int VIEW_NO_DATA = 2;
    protected int VIEW_NO_NET = 3;
    protected int VIEW_NO_NET_WITH_BTN = 4;

    public HindView(Context context) {
        super(context);
        initView(context);
    }

    public HindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // The layout is inflated with this view as parent but not attached, so its layout params
        // come from this FrameLayout before addView attaches it.
        View include = LayoutInflater.from(context).inflate(R.layout.include_error_layout, this, false);
        addView(include);

        ffError = include.findViewById(R.id.ff_error);

        llError = include.findViewById(R.id.ll_error);
        llNoData = include.findViewById(R.id.ll_no_data);
        llNoNet = include.findViewById(R.id.ll_no_net);
        llNoNetWithBtn = include.findViewById(R.id.ll_no_net_with_btn);

        tvNoData = include.findViewById(R.id.tv_no_data);
        tvErrorData = include.findViewById(R.id.tv_error);
        ivNoData = include.findViewById(R.id.iv_no_data);

        /**
         * progress
         */
        ffLoading = include.findViewById(R.id.ff_loading);
        ivProgressbar = include.findViewById(R.id.progressbar);
    }

    /**
     * Activity
     */
    public void showActivityErrorView(int viewStatus, String errorMsg) {
        showErrorView(viewStatus, errorMsg, null);
    }

    /**
     * Fragment
     */
    public void showFragment(int viewStatus, String errorMsg, Fragment fragment) {
        showErrorView(viewStatus, errorMsg, fragment);
    }

    /**
     * Always shows the error frame and hides the loading frame, then makes exactly one panel
     * visible for a known status. For an unknown status, the panels keep whatever visibility a
     * previous call left.
     */
    private void showErrorView(int viewStatus, String errorMsg, Fragment fragment) {
        ffError.setVisibility(VISIBLE);
        ffLoading.setVisibility(GONE);
        if (viewStatus == VIEW_ERROR) {
            llError.setVisibility(VISIBLE);
            // The error panel always shows the fixed base_error string; errorMsg is not used in
            // any branch.
            String msg = mContext.getResources().getString(R.string.base_error);
            tvErrorData.setText(msg);
            llNoData.setVisibility(GONE);
            llNoNet.setVisibility(GONE);
            llNoNetWithBtn.setVisibility(GONE);
        } else if (viewStatus == VIEW_NO_DATA) {
            llError.setVisibility(GONE);
            llNoData.setVisibility(VISIBLE);
            llNoNet.setVisibility(GONE);
            llNoNetWithBtn.setVisibility(GONE);

            // Activity checks run before the fragment check. A HomeStudyFragment hosted in a
            // CouponActivity therefore gets the coupon text, not the study text.
            if (mContext instanceof CouponActivity) {
                String msg = mContext.getResources().getString(R.string.base_no_coupon);
                tvNoData.setText(msg);
                ivNoData.setImageResource(R.drawable.img_no_order);
            } else if (mContext instanceof SearchActivity) {
                String msg = mContext.getResources().getString(R.string.base_no_search);
                tvNoData.setText(msg);
                ivNoData.setImageResource(R.drawable.img_no_search);
            } else if (mContext instanceof OrderListActivity) {
                String msg = mContext.getResources().getString(R.string.base_no_order);
                tvNoData.setText(msg);
                ivNoData.setImageResource(R.drawable.img_no_order);
            } else if (fragment != null && fragment instanceof HomeStudyFragment) {
                String msg = mContext.getResources().getString(R.string.base_no_study);
                tvNoData.setText(msg);
                ivNoData.setImageResource(R.drawable.img_no_order);
            } else if (mContext instanceof MessageActivity) {
                String msg = mContext.getResources().getString(R.string.base_no_message);
                tvNoData.setText(msg);
                ivNoData.setImageResource(R.drawable.img_no_data);
            } else {
                // Only the text is reset here. The image keeps whatever an earlier no-data call
                // set, or the layout's default.
                String msg = mContext.getResources().getString(R.string.base_no_data);
                tvNoData.setText(msg);
            }


        } else if (viewStatus == VIEW_NO_NET) {
            llError.setVisibility(GONE);
            llNoData.setVisibility(GONE);
            llNoNet.setVisibility(VISIBLE);
            llNoNetWithBtn.setVisibility(GONE);
        } else if (viewStatus == VIEW_NO_NET_WITH_BTN) {
            llError.setVisibility(GONE);
            llNoData.setVisibility(GONE);
            llNoNet.setVisibility(GONE);
            llNoNetWithBtn.setVisibility(VISIBLE);
        }
    }


    /**
     * Hides the error frame first, so going from an error state back to loading needs no separate
     * call.
     */
    public void showLoading() {
        ffError.setVisibility(GONE);
        ffLoading.setVisibility(VISIBLE);
        startLoading();
    }

    /**
     * A fresh rotation animation is loaded on each call, with a linear interpolator so the spin
     * keeps a constant speed.
     */
    private void startLoading() {

        if (ivProgressbar != null) {
            Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_loading_rotate);
            LinearInterpolator interpolator = new LinearInterpolator();
            rotateAnim.setInterpolator(interpolator);
            if (rotateAnim != null) {
                ivProgressbar.startAnimation(rotateAnim);
            } else {
                ivProgressbar.setAnimation(rotateAnim);
                ivProgressbar.startAnimation(rotateAnim);
            }
        }
    }


    /**
     * Stops the spin but leaves the loading frame visible, so a frozen indicator stays on screen
     * until an error panel is shown or goneLoading is called.
     */
    public void hideLoading() {
        if (ivProgressbar != null) {
            ivProgressbar.clearAnimation();
        }
    }

    /**
     * The frame is hidden only when the progress ImageView was found in the inflated layout.
     */
    public void goneLoading() {
        if (ivProgressbar != null) {
            ivProgressbar.clearAnimation();
            ffLoading.setVisibility(GONE);
        }
    }
}
