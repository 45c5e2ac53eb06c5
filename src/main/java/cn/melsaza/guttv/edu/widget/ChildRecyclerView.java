/*
 * List that, while it can scroll in any direction on either axis, asks its grandparent view not to
 * intercept touches. This keeps an enclosing scrolling container from taking its gestures.
 */
package cn.melsaza.guttv.edu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

public class ChildRecyclerView extends RecyclerView{
    public ChildRecyclerView(Context context) {
        super(context);
    }

    public ChildRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checking both directions on each axis means a list resting at one end still counts as
        // scrollable.
        boolean canScrollHorizontally = canScrollHorizontally(-1) || canScrollHorizontally(1);
        boolean canScrollVertically = canScrollVertically(-1) || canScrollVertically(1);

        if (canScrollHorizontally || canScrollVertically) {
            // The request goes on every dispatched event, so it is renewed throughout a gesture.
            // The view must be attached, because getParent() is used without a null check.
            ViewParent viewParent = getParent().getParent();
            if (viewParent != null) {
                viewParent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
