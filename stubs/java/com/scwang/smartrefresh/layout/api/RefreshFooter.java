// Stand-in for SmartRefreshLayout 1.x: the load-more footer contract, exactly the methods the app's
// ClassicsFooter overrides.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshFooter {

    /**
     * The view the layout places below its content.
     */
    @NonNull
    View getView();

    /**
     * How the footer moves while it is shown.
     */
    @NonNull
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(@ColorInt int... colors);

    /**
     * Called once the layout has measured the footer.
     */
    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);

    /**
     * Called for every change of the pull-up offset, while dragging and while animating.
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /**
     * Called when the finger is lifted far enough up to start loading.
     */
    void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendedHeight);

    /**
     * Called when loading starts.
     */
    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendedHeight);

    /**
     * Called when loading ends. Returns how many milliseconds the layout waits before it retracts
     * the footer.
     */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    /**
     * Tells the footer whether all data is loaded. Returns whether the footer shows that state.
     */
    boolean setNoMoreData(boolean noMoreData);

    boolean isSupportHorizontalDrag();

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
