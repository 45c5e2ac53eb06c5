/*
 * Vertical or horizontal list that, until a drag has begun, intercepts a move only when movement
 * along a scrollable axis passes the touch slop. That movement must also be at least as large as
 * on the other axis, unless the layout scrolls both ways. It remembers the start point of the
 * latest pointer to go down, and keeps its own slop in step with setScrollingTouchSlop.
 * requestDisallowInterceptTouchEvent does nothing, so children cannot stop this view from
 * intercepting.
 */
package cn.melsaza.guttv.edu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.RecyclerView;

public class BetterRecyclerView extends RecyclerView {

    private static final int INVALID_POINTER = -1;
    /**
     * Id of the pointer whose start point is compared on moves. It is replaced on every down or
     * pointer-down.
     */
    private int mScrollPointerId = INVALID_POINTER;
    private int mInitialTouchX;
    private int mInitialTouchY;
    private int mTouchSlop;

    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The slop starts from the platform default, matching RecyclerView's default setting.
     */
    public BetterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        mTouchSlop = vc.getScaledTouchSlop();
    }

    /**
     * The superclass keeps its slop to itself, so the same constant is mapped here to a local
     * value. Unknown constants leave the previous value unchanged.
     */
    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                mTouchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;
            default:
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = MotionEventCompat.getActionMasked(e);
        final int idx = MotionEventCompat.getActionIndex(e);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Adding 0.5 before the int cast rounds a non-negative coordinate to the nearest
                // pixel, for example 10.6 becomes 11.
                mScrollPointerId = MotionEventCompat.getPointerId(e, 0);
                mInitialTouchX = (int) (e.getX() + 0.5f);
                mInitialTouchY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEventCompat.ACTION_POINTER_DOWN:
                // A second finger going down becomes the tracked pointer, and its position becomes
                // the new start point.
                mScrollPointerId = MotionEventCompat.getPointerId(e, idx);
                mInitialTouchX = (int) (MotionEventCompat.getX(e, idx) + 0.5f);
                mInitialTouchY = (int) (MotionEventCompat.getY(e, idx) + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_MOVE: {
                final int index = MotionEventCompat.findPointerIndex(e, mScrollPointerId);
                // If the tracked pointer is not in this event, the view does not intercept.
                if (index < 0) {
                    return false;
                }

                final int x = (int) (MotionEventCompat.getX(e, index) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(e, index) + 0.5f);

                // Once dragging has started, the superclass handles the rest of the gesture
                // unchanged.
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - mInitialTouchX;
                    final int dy = y - mInitialTouchY;
                    boolean startScroll = false;
                    // A layout manager must already be set, because it is queried here without a
                    // null check.
                    boolean mLayoutHorizontal = getLayoutManager().canScrollHorizontally();
                    boolean mLayoutVertical = getLayoutManager().canScrollVertically();
                    // Example: slop 8 and a horizontal-only layout, with dx 12 and dy 20. dx
                    // passes the slop but is smaller than dy, and the layout cannot scroll
                    // vertically, so no intercept happens and a child can take the gesture.
                    if (mLayoutHorizontal && Math.abs(dx) > mTouchSlop && (Math.abs(dx) >= Math.abs(dy) || mLayoutVertical)) {
                        startScroll = true;
                    }
                    if (mLayoutVertical && Math.abs(dy) > mTouchSlop && (Math.abs(dy) >= Math.abs(dx) || mLayoutHorizontal)) {
                        startScroll = true;
                    }
                    // Even when the slop test passes, the superclass still decides whether to
                    // intercept.
                    return (startScroll && super.onInterceptTouchEvent(e));
                }

                return super.onInterceptTouchEvent(e);
            }
            default:
                return super.onInterceptTouchEvent(e);
        }
    }

    /**
     * The request is dropped. Children cannot turn off this view's interception, and the request
     * is not forwarded to ancestors either.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
