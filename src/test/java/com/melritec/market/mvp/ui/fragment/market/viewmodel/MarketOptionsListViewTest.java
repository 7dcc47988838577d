package com.melritec.market.mvp.ui.fragment.market.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.melritec.common.uiLib.CapsuleMenuView;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.fragment.market.entity.MarketOptionsListIndexItem;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.MainLooper;
import stubs.server.StandInServer;

/**
 * The home index-options pages show an index's option rows (by its master indicator, highest
 * first), and a swipe to the next page shows the next index's rows and checks its tab. No Markets
 * page in the tree hosts the view, so the test hosts it as its Epoxy model would: props, then
 * applyProps.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketOptionsListViewTest {

    private FragmentActivity activity;

    @After
    public void tearDown() {
        if (activity != null) activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean showsText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static MarketOptionsListIndexItem index(String key, String name) {
        MarketOptionsListIndexItem tab = new MarketOptionsListIndexItem();
        tab.setKey(key);
        tab.setName(name);
        tab.setMaster_indicator("volume");
        return tab;
    }

    @Test
    public void showsAnIndexsRowsAndASwipeShowsTheNextIndex() throws Exception {
        StandInServer.shared().reset();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketOptionsListView view = new MarketOptionsListView(activity);
        activity.setContentView(view);
        view.setTabs(List.of(index("HSI", "Hang Seng"), index("HSCEI", "HS China")));
        view.setMarket("HK");
        view.applyProps();
        ViewPager pager = view.findViewById(R.id.options_list_viewpager);
        MarketOptionsListPagerAdapter pages = (MarketOptionsListPagerAdapter) pager.getAdapter();

        MainLooper.waitUntil(() -> {
            layout(view);
            return pages.pageAt(0) != null && showsText(pages.pageAt(0), "HSI 23000 Put");
        });
        MarketOptionsListPageView first = pages.pageAt(0);
        assertTrue(showsText(first, "12500"));
        assertTrue(showsText(first, "HSI 24000 Call"));
        assertFalse(showsText(first, "HSCEI 8500 Call"));

        pager.setCurrentItem(1);
        MainLooper.waitUntil(() -> {
            layout(view);
            return pages.pageAt(1) != null && showsText(pages.pageAt(1), "HSCEI 8500 Call");
        });
        assertTrue(showsText(pages.pageAt(1), "3300"));
        assertFalse(showsText(pages.pageAt(1), "HSI 23000 Put"));
        assertEquals(1, ((CapsuleMenuView) view.findViewById(R.id.tab_options_list)).getCheckedPosition());
    }
}
