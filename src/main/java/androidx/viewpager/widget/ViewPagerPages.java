package androidx.viewpager.widget;

import android.view.View;

/**
 * The page of a ViewPager's current item. The pager keeps only the pages near that item, in no fixed
 * child order, and knows each page's item only inside this package.
 */
public final class ViewPagerPages {

    private ViewPagerPages() {
    }

    /** The child showing the current item, or null while that page is not added. */
    public static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            ViewPager.ItemInfo info = pager.infoForChild(child);
            if (info != null && info.position == pager.getCurrentItem()) {
                return child;
            }
        }
        return null;
    }
}
