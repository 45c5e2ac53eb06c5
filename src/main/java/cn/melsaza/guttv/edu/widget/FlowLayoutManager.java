package cn.melsaza.guttv.edu.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.evnet.OnSearchHistoryCountEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Lays items out left to right and starts a new row when the next one does not fit. Does not
 * scroll. With isLimitLine(true), items past setMaxLine rows are not shown, and the number that
 * fit is posted as an OnSearchHistoryCountEvent so the stored search history keeps only those.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    private boolean limitLine = false;
    private int maxLine = Integer.MAX_VALUE;
    private int reportedCount = -1;
    private int reportedItemCount = -1;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    public void isLimitLine(boolean limitLine) {
        this.limitLine = limitLine;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        if (itemCount == 0 || state.isPreLayout()) {
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        int line = 1;
        int shown = 0;
        for (int i = 0; i < itemCount; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            if (x + w > right && x > left) {
                // Wrap to the next row.
                line++;
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            if (limitLine && line > maxLine) {
                removeAndRecycleView(child, recycler);
                break;
            }
            layoutDecoratedWithMargins(child, x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
            shown++;
        }
        // Width 0 means an unmeasured pass, where every item would take a row of its own.
        if (limitLine && shown < itemCount && getWidth() > 0
                && (shown != reportedCount || itemCount != reportedItemCount)) {
            reportedCount = shown;
            reportedItemCount = itemCount;
            EventBus.getDefault().post(new OnSearchHistoryCountEvent(shown));
        }
    }
}
