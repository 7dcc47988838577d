/*
 * A ViewPager whose height follows a single page. onMeasure lets ViewPager measure first, then
 * picks the current item's page, from the ViewProvider if it gives one or else from
 * ViewPagerPages.currentPage. It measures that page again with the pager's own specs and sets the
 * height through resolveMeasuredHeight. A flag can turn swiping off by refusing touch events.
 */
package com.melritec.android.libui.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPagerPages;

public class AutoHeightViewPager extends ViewPager {

    public interface ViewProvider {
        View getViewAt(int position);
    }

    private ViewProvider viewProvider;

    private boolean scrollEnabled = true;

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * EXACTLY returns the spec size. AT_MOST caps the child's height: with a spec of 800, a child
     * of 300 gives 300 and a child of 900 gives 800. UNSPECIFIED returns the child's height. A
     * null child counts as 0 except under EXACTLY.
     */
    private int resolveMeasuredHeight(int specHeight, View child) {
        int mode = MeasureSpec.getMode(specHeight);
        int size = MeasureSpec.getSize(specHeight);
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        }
        int measuredHeight = 0;
        if (child != null) {
            measuredHeight = child.getMeasuredHeight();
        }
        if (mode == MeasureSpec.AT_MOST) {
            return Math.min(measuredHeight, size);
        }
        return measuredHeight;
    }

    /**
     * Measures the view with no limit on either axis. The result stays in the view's measured size
     * and nothing is returned.
     */
    public void measureView(View view) {
        int w = MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the provider on detach, so setViewProvider must be called again after reattaching
        // or measuring falls back to ViewPagerPages.
        viewProvider = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(event);
        } else {
            // With scrolling off, neither touch method consumes the gesture, so swipes never
            // change the page.
            return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first so the measured width read below is set. The width stays as ViewPager
        // measured it and only the height is replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View childView;
        // The provider's view is preferred. The fallback is the pager's own page of the current item.
        if (viewProvider != null && viewProvider.getViewAt(getCurrentItem()) != null) {
            childView = viewProvider.getViewAt(getCurrentItem());
        } else {
            childView = ViewPagerPages.currentPage(this);
        }
        if (childView != null) {
            childView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        int width = getMeasuredWidth();
        int height = resolveMeasuredHeight(heightMeasureSpec, childView);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    public void setCallScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void setViewProvider(ViewProvider viewProvider) {
        this.viewProvider = viewProvider;
    }
}
