/*
 * A load-more footer for SmartRefreshLayout, built in code as a 16dp spinning icon beside a 12dp
 * label, centred in a row at least 40dp tall. The refresh layout drives it through the
 * RefreshFooter callbacks. onStateChanged swaps which of the icon and the label is visible,
 * onStartAnimator starts the rotation, and onFinish stops it. On a failed finish, the label shows
 * a fixed end-of-list message. The drag, colour and initialisation callbacks do nothing.
 */
package cn.melsaza.guttv.edu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.utils.ScreenUtil;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    private TextView mFooterText;
    private ImageView progressBar;
    private String TAG = "ClassicsFooter";


    public ClassicsFooter(Context context) {
        super(context);
        initView(context);
    }

    public ClassicsFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClassicsFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        progressBar = new ImageView(context);
        progressBar.setImageResource(R.drawable.icon_loading_normal_list);
        // The icon is a square 16dp wide, converted to pixels.
        addView(progressBar, ScreenUtil.dip2px(context, 16), ScreenUtil.dip2px(context, 16));
        mFooterText = new TextView(context);
        mFooterText.setTextColor(getResources().getColor(R.color.color6));
        // The size is given in PX because dip2px has already converted it; passing the converted
        // number as SP would scale it a second time.
        mFooterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dip2px(context, 12));
        addView(mFooterText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int height = ScreenUtil.dip2px(context, 40);
        setMinimumHeight(height);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move along with the content instead of being stretched or
        // fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }


    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendedHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendedHeight) {
        startLoading();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The rotation is cleared and the icon hidden before the label is updated. On success the
        // label keeps its current text and visibility.
        stopLoading();
        if (!success) {
            mFooterText.setText("我也是有底线的～");
            mFooterText.setVisibility(VISIBLE);
        }
        // The number of milliseconds the refresh layout is told the finish takes before it closes
        // the footer.
        return 500;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // The flag goes back to the layout unchanged, and the view is not updated.
        return noMoreData;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // In None and PullUpToLoad only the label shows, and in Loading only the icon. Refreshing
        // shows the icon but leaves the label as it is. Any other state changes nothing.
        switch (newState) {
            case None:
            case PullUpToLoad:
                progressBar.setVisibility(GONE);
                mFooterText.setVisibility(VISIBLE);
                break;
            case Loading:
                progressBar.setVisibility(VISIBLE);
                mFooterText.setVisibility(GONE);
                break;
            case Refreshing:
                progressBar.setVisibility(VISIBLE);
                break;
        }
    }

    public void startLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_loading_rotate);
            // The linear interpolator keeps the rotation at a constant speed instead of easing at
            // each turn.
            anim.setInterpolator(new LinearInterpolator());
            if (anim != null) {
                progressBar.startAnimation(anim);
            } else {
                progressBar.setAnimation(anim);
                progressBar.startAnimation(anim);
            }
        }
    }

    public void stopLoading() {
        if (progressBar != null) {
            // The animation is cleared before hiding, so the rotation does not resume when
            // startLoading makes the icon visible again.
            progressBar.clearAnimation();
            progressBar.setVisibility(GONE);
        }
    }
}
