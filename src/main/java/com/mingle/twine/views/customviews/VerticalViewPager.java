/*
 * Turns ViewPager's horizontal paging into vertical paging by two coordinated steps: the
 * transformer set in the constructor repositions every page, and swapXY rewrites each touch event
 * before ViewPager's own handling sees it. The interception path must swap back after the call,
 * because the same MotionEvent object is then dispatched to the children.
 */
package com.mingle.twine.views.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages vertically. The page transformer cancels the horizontal slide of each
 * page and moves it along the y axis instead, and touches reach ViewPager with x and y swapped,
 * so a vertical drag pages as a horizontal one would.
 */
public class VerticalViewPager extends ViewPager {

    /**
     * Receives the page changes of a VerticalViewPager.
     */
    public interface PageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Example: at position 1 (the next page), a 1080x1920 page is shifted x by -1080, undoing
        // ViewPager's slide, and y by 1920, so it sits one screen below the current one.
        setPageTransformer(true, (page, position) -> {
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(page.getHeight() * position);
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Selects the item, taking the arguments of ViewPager's internal setter: the velocity of the
     * fling that asked for it and whether to scroll even to the current item. ViewPager's public
     * setter does neither: it pages at its own speed and leaves the current item in place.
     */
    public void setCurrentItem(int item, boolean smoothScroll, int velocity, boolean always) {
        setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // the children get the event as it came
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    /**
     * Maps each axis onto the other, scaled by size, so a drag over a quarter of the height
     * becomes one over a quarter of the width. Example at 1000x2000: (250, 1000) becomes (500,
     * 500), and swapping that again gives (250, 1000) back, which onInterceptTouchEvent relies on.
     * Before layout, with a zero size, the event passes unchanged and no division by zero happens.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        }
        return ev;
    }
}
