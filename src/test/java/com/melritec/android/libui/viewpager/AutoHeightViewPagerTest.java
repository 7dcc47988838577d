package com.melritec.android.libui.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoHeightViewPagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private AutoHeightViewPager pagerShowing(int pageHeight) {
        AutoHeightViewPager pager = new AutoHeightViewPager(context, null);
        View page = new View(context);
        page.setMinimumHeight(pageHeight);
        pager.setViewProvider(position -> page);
        return pager;
    }

    @Test
    public void heightFollowsThePageUnlessTheSpecIsExactOrSmaller() {
        int width = MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY);
        AutoHeightViewPager pager = pagerShowing(300);
        pager.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(300, pager.getMeasuredHeight());
        pager.measure(width, MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST));
        assertEquals(200, pager.getMeasuredHeight());
        pager.measure(width, MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY));
        assertEquals(500, pager.getMeasuredHeight());
    }

    @Test
    public void swipingOffLetsTouchesThrough() {
        AutoHeightViewPager pager = pagerShowing(100);
        pager.setCallScroll(false);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));
    }
}
