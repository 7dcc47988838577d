package com.melritec.android.libui.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    /** With no provider, the height is that of the current item's page, which need not be the child at its index. */
    @Test
    public void withoutAProviderTheHeightFollowsTheCurrentItemsPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a pager adds its pages only once it is in a window
        AutoHeightViewPager pager = new AutoHeightViewPager(activity, null);
        activity.setContentView(pager);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            View page = new View(activity);
            page.setMinimumHeight(100 * (i + 1));
            pages.add(page);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // the pages kept are items 2 to 4
        pager.setCurrentItem(3, false);
        pager.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(400, pager.getMeasuredHeight());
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
