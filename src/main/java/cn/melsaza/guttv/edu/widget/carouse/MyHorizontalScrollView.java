/*
 * A horizontal scroll view that snaps to its left or right end when the finger lifts, choosing the
 * end by how far the user dragged, and reports edge or middle positions to an OnScrollStopListner.
 * onScrollChanged takes the first old offset after a touch-down as the drag start (mOldl) and
 * keeps the latest offset in mEndL. On ACTION_UP, onTouchEvent compares the two against a
 * threshold. isActionUp controls when a new start may be captured: it is set on ACTION_DOWN and
 * again by mFadeOut 500 ms after release. The listener must be set before any scrolling, because
 * every callback is made without a null check.
 */
package cn.melsaza.guttv.edu.widget.carouse;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import cn.melsaza.guttv.edu.utils.ScreenUtil;

public class MyHorizontalScrollView extends HorizontalScrollView {
    private final String TAG = "MyHorizontalScrollView";
    private OnScrollStopListner onScrollstopListner;
    private Runnable scrollerTask;
    private int intitPosition;
    /**
     * Latest scroll offset seen since the last release.
     */
    private int mEndL = 0;
    private int mOldl = 0;
    /**
     * When true, the next scroll change records its old offset as the drag start.
     */
    private boolean isActionUp = true;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Log.d(TAG, "onTouchEvent111: mEndL="+l+"  mOldl="+oldl);
        if (isActionUp){
            isActionUp = false;
            mOldl = oldl;
        }
        mEndL = l;

    // Largest possible scroll offset: child width minus view width, for example 1500 - 1080 = 420.
    // This needs a child at index 0.
    int viewWidth = this.getChildAt(0).getMeasuredWidth() - this.getMeasuredWidth();
    if(this.getScrollX() ==0){
        onScrollstopListner.onScrollToLeftEdge();
    }else if(this.getScrollX() == viewWidth){
        onScrollstopListner.onScrollToRightEdge();
    }else{
       onScrollstopListner.onScrollToMiddle();
    }
}



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A new touch cancels the pending mFadeOut and lets the next scroll change capture a fresh
        // start.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mFadeOut);
            isActionUp = true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent mEvent) {
        if (mEvent.getAction() == MotionEvent.ACTION_UP) {//当手指松开时
            // The base class handles the release first, so the snap's fullScroll call is made
            // after it.
            super.onTouchEvent(mEvent);
            // Example with dis = 195: a drag from 0 to 300 (300 > 195) snaps right, a drag from 0
            // to 100 snaps back left, a drag of -300 snaps left and a drag of -100 snaps back
            // right. A zero difference does not snap.
            int dis = ScreenUtil.dip2px(getContext(), 65);
            Log.d(TAG, "onTouchEvent: mEndL="+mEndL+"  mOldl="+mOldl);
            if (mEndL - mOldl>0) {
                if((mEndL - mOldl)>dis){//向右滑动距离较大
                    fullScroll(FOCUS_RIGHT);
                    // Snaps to the right also notify the listener right away; snaps to the left
                    // rely only on onScrollChanged.
                    onScrollstopListner.onScrollToRightEdge();
                }else{
                    fullScroll(FOCUS_LEFT);
                }
            }else if((mEndL - mOldl)<0){
                if(Math.abs(mEndL - mOldl) > dis){//向左滑动距离较大
                    fullScroll(FOCUS_LEFT);
                }else{
                    fullScroll(FOCUS_RIGHT);
                    onScrollstopListner.onScrollToRightEdge();
                }
            }
            // Cleared so the next gesture starts measuring from scratch.
            mEndL = 0;
            mOldl = 0;

            removeCallbacks(mFadeOut);
            // For 500 ms after release, or until the next touch down, scroll changes, including
            // the snap itself, cannot set a new start position.
            postDelayed(mFadeOut, 500);
            // Consumes the release so the base class does not receive it a second time.
            return true;
        }
        return super.onTouchEvent(mEvent);

    }

    private final Runnable mFadeOut =()-> {
            isActionUp = true;
    };


    /**
     * 设置滚动接口
     *
     * @param onScrollstopListner
     */
    public void setOnScrollStopListner(
            OnScrollStopListner onScrollstopListner) {
        this.onScrollstopListner = onScrollstopListner;
    }

    /**
     * 滚动状态改变的接口
     */
    public interface OnScrollStopListner {
        void onScrollToLeftEdge();

        void onScrollToRightEdge();

        void onScrollToMiddle();

        void onScrollStoped();
    }

}
