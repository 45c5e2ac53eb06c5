// Stand-in for SmartRefreshLayout 1.x (androidx build): a container for one content view with a
// working load-more footer. Pull-down refresh is not provided; the app always disables it.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * Lays out its content to fill the layout and the footer just below the bottom edge, where it is
 * clipped. Load-more starts when a RecyclerView content is scrolled to its end, when the content
 * is pulled up past the footer height, or when {@link #autoLoadMore()} is called. While loading,
 * content and footer are moved up by the footer height so the footer shows.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int ANIMATION_DURATION = 250;
    private static final float DRAG_RATE = 0.5f;

    private static DefaultRefreshFooterCreator sFooterCreator;

    private final RefreshKernel mKernel = new RefreshKernel() {
    };

    private View mContentView;
    private RefreshFooter mFooter;
    private int mFooterHeight;
    private boolean mFooterInitialized;

    private RefreshState mState = RefreshState.None;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableAutoLoadMore = true;
    private boolean mFooterFollowWhenLoadFinished;
    private boolean mNoMoreData;

    private int mOffset;
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private float mTouchDownY;
    private float mDragStartY;
    private boolean mDragging;

    private final Runnable mResetRunnable = new Runnable() {
        @Override
        public void run() {
            setState(RefreshState.None);
            animateTo(0);
        }
    };

    private final Runnable mAutoLoadRunnable = new Runnable() {
        @Override
        public void run() {
            if (mEnableAutoLoadMore && mContentView != null && !mContentView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Sets the footer builder used by every layout that has no footer child of its own.
     */
    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    /**
     * The flag is only stored and never read, because this stub has no header and no pull-down
     * refresh; in the library it turns the header's pull-to-refresh on or off.
     */
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        if (!enabled && (mState == RefreshState.PullUpToLoad || mState == RefreshState.ReleaseToLoad)) {
            mDragging = false;
            setState(RefreshState.None);
            animateTo(0);
        }
        return this;
    }

    /**
     * Whether reaching the end of the content starts load-more without a pull.
     */
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    /**
     * Whether the footer can still be pulled into view once all data is loaded.
     */
    public RefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        mFooterFollowWhenLoadFinished = enabled;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public RefreshLayout setNoMoreData(boolean noMoreData) {
        applyNoMoreData(noMoreData);
        return this;
    }

    public RefreshLayout resetNoMoreData() {
        applyNoMoreData(false);
        return this;
    }

    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        finish(success, false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finish(true, true);
        return this;
    }

    /**
     * Starts load-more at once, as if the content had been pulled up: the footer is shown and the
     * load-more listener is called before this returns. A footer still waiting to retract after
     * the previous load is retracted first. Returns false, with no call, when load-more is
     * disabled, no more data is marked, no listener is set or a load is already running.
     */
    public boolean autoLoadMore() {
        // Unlike the library, where autoLoadMore posts the start, animates the footer up and only
        // then moves to Loading and calls the load-more listener, this stub changes state and
        // calls the listener on the calling thread with no delay.
        ensureViews();
        if (mState == RefreshState.LoadFinish) {
            removeCallbacks(mResetRunnable);
            mResetRunnable.run();
        }
        return startLoadMore();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mResetRunnable);
        removeCallbacks(mAutoLoadRunnable);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Picks the footer (a child that is a RefreshFooter, else one from the default creator) and
     * the content (the first other child).
     */
    private void ensureViews() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshFooter) {
                if (mFooter == null) {
                    mFooter = (RefreshFooter) child;
                }
            } else if (mContentView == null) {
                mContentView = child;
                watchContent(child);
            }
        }
        if (mFooter == null && sFooterCreator != null) {
            RefreshFooter footer = sFooterCreator.createRefreshFooter(getContext(), this);
            if (footer != null) {
                mFooter = footer;
                View footerView = footer.getView();
                if (footerView.getParent() == null) {
                    addView(footerView, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    private void watchContent(View content) {
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        // Posted so the listener does not run inside the scroll callback.
                        removeCallbacks(mAutoLoadRunnable);
                        post(mAutoLoadRunnable);
                    }
                }
            });
        }
    }

    private boolean startLoadMore() {
        if (!mEnableLoadMore || mNoMoreData || mLoadMoreListener == null) {
            return false;
        }
        if (mState != RefreshState.None && mState != RefreshState.PullUpToLoad
                && mState != RefreshState.ReleaseToLoad) {
            return false;
        }
        mDragging = false;
        setState(RefreshState.Loading);
        animateTo(mFooterHeight);
        if (mFooter != null) {
            mFooter.onStartAnimator(this, mFooterHeight, maxDragHeight());
        }
        mLoadMoreListener.onLoadMore(this);
        return true;
    }

    private void finish(boolean success, boolean noMoreData) {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            int delay = mFooter != null ? mFooter.onFinish(this, success) : 0;
            if (noMoreData) {
                applyNoMoreData(true);
            }
            removeCallbacks(mResetRunnable);
            postDelayed(mResetRunnable, Math.max(0, delay));
        } else if (noMoreData) {
            applyNoMoreData(true);
        }
    }

    private void applyNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
    }

    private int maxDragHeight() {
        return mFooterHeight * 2;
    }

    private void moveTo(int offset, boolean dragging) {
        mOffset = offset;
        if (mContentView != null) {
            mContentView.setTranslationY(-offset);
        }
        if (mFooter != null) {
            mFooter.getView().setTranslationY(-offset);
            float percent = mFooterHeight > 0 ? offset / (float) mFooterHeight : 0f;
            mFooter.onMoving(dragging, percent, offset, mFooterHeight, maxDragHeight());
        }
    }

    private void animateTo(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mOffset == target) {
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mOffset, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private boolean canPullUp() {
        return mContentView != null
                && mEnableLoadMore
                && mState == RefreshState.None
                && (!mNoMoreData || mFooterFollowWhenLoadFinished)
                && !mContentView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    checkStartDrag(ev.getY());
                }
                if (mDragging) {
                    int offset = (int) ((mDragStartY - ev.getY()) * DRAG_RATE);
                    offset = Math.max(0, Math.min(offset, maxDragHeight()));
                    moveTo(offset, true);
                    boolean far = mFooterHeight > 0 && offset >= mFooterHeight;
                    setState(far && !mNoMoreData ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mState == RefreshState.ReleaseToLoad && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        if (mFooter != null) {
                            mFooter.onReleased(this, mFooterHeight, maxDragHeight());
                        }
                        if (startLoadMore()) {
                            return true;
                        }
                    }
                    setState(RefreshState.None);
                    animateTo(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void checkStartDrag(float y) {
        if (!mDragging && mTouchDownY - y > mTouchSlop && canPullUp()) {
            mDragging = true;
            mDragStartY = y;
            if (mAnimator != null) {
                mAnimator.cancel();
                mAnimator = null;
            }
            setState(RefreshState.PullUpToLoad);
        }
    }

    private boolean isFooterView(View child) {
        return mFooter != null && mFooter.getView() == child;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || isFooterView(child)) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        maxWidth = Math.max(maxWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        maxHeight = Math.max(maxHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        int width = resolveSize(maxWidth, widthMeasureSpec);
        int height = resolveSize(maxHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);

        if (mFooter != null && mFooter.getView().getParent() == this) {
            View footerView = mFooter.getView();
            LayoutParams lp = footerView.getLayoutParams();
            int footerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            footerView.measure(MeasureSpec.makeMeasureSpec(footerWidth, MeasureSpec.EXACTLY), heightSpec);
            mFooterHeight = Math.max(footerView.getMeasuredHeight(), footerView.getMinimumHeight());
            if (!mFooterInitialized && mFooterHeight > 0) {
                mFooterInitialized = true;
                mFooter.onInitialized(mKernel, mFooterHeight, maxDragHeight());
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isFooterView(child)) {
                int footerTop = getMeasuredHeight() - getPaddingBottom();
                child.layout(left, footerTop, left + child.getMeasuredWidth(), footerTop + child.getMeasuredHeight());
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childLeft = left + lp.leftMargin;
                int childTop = top + lp.topMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
