/*
 * A ViewPager driven by vertical swipes: each touch event has its X and Y swapped and rescaled
 * before the base ViewPager sees it, so a vertical drag reads as a horizontal one. swapTouchEvent
 * changes the event in place.
 */
package cn.melsaza.guttv.edu.widget.aohanyao.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 垂直ViewPager
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private MotionEvent swapTouchEvent(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();

        //  'swap' X and Y coordinates
        float x = (event.getY() / height) * width;
        // Example in a 1080x1920 view: a touch at (540, 480) becomes x = 480/1920*1080 = 270, y =
        // 540/1080*1920 = 960.
        float y = (event.getX() / width) * height;

        event.setLocation(x, y);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = super.onInterceptTouchEvent(swapTouchEvent(event));
        // Swapping a second time gives back the original coordinates, because the same event
        // object still travels on to child views.
        swapTouchEvent(event);
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapTouchEvent(ev));
    }
}
