/*
 * Callback that passes a page view and its scroll position on for animation.
 */
package cn.melsaza.guttv.edu.widget.aohanyao.transformer.library.conf;

import android.view.View;

public interface OnPageTransformerListener {

    /**
     * 通知动画ViewPager
     */
    void onPageTransformerListener(View page, float position);
}
