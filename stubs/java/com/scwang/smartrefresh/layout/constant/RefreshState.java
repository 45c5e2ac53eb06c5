// Stand-in for SmartRefreshLayout 1.x: the states the layout passes through. The load-more cycle is
// None -> PullUpToLoad -> ReleaseToLoad -> Loading -> LoadFinish -> None; Refreshing is named by
// the app's footer but never entered, as the stand-in has no pull-down refresh.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish,
    Refreshing
}
