// Stand-in for SmartRefreshLayout 1.x: the handle a footer receives in onInitialized. The app's
// footer does not call anything on it, so it declares no members.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
