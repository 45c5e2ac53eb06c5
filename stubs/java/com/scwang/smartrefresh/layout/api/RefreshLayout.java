// Stand-in for SmartRefreshLayout 1.x: the layout as seen by listeners and footers. Only the
// members the app calls through this type are declared.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /**
     * Ends a running load-more. The footer is told whether it succeeded and is retracted after
     * the delay it asks for.
     */
    RefreshLayout finishLoadMore(boolean success);

    /**
     * Ends a running load-more as successful and marks that no more data follows, so load-more is
     * not triggered again until the mark is cleared.
     */
    RefreshLayout finishLoadMoreWithNoMoreData();
}
