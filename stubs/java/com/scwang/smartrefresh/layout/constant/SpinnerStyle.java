// Stand-in for SmartRefreshLayout 1.x: how a footer moves. Translate (the footer moves up together
// with the content) is the only style the app uses and the only one the stand-in lays out.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
