package com.melritec.market.mvp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.market.R;
import com.melritec.watchlist.export.router.WatchListManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;
import watchlist.ServiceLocator;

/**
 * MK43: the Follow tab, opened by its route, shows the watchlist page first, with the followed
 * stocks as rows.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowMainFragmentTest {

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void watchlistPageListsTheFollowedStocks() {
        StandInServer.shared().reset();
        WatchListManagerService watchList = (WatchListManagerService) ServiceLocator.instance.watchListManagerRoute().navigate().get();
        watchList.followStock("ST/HK/700", null);
        shadowOf(Looper.getMainLooper()).idle();

        Fragment tab = (Fragment) ARouter.getInstance().build("/market/followTab").navigation();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        View root = tab.getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = root.findViewById(R.id.vp_follow_main);
        assertTrue(pager.getAdapter().getCount() >= 1);
        assertEquals(activity.getString(R.string.follow_tab_custom_title), pager.getAdapter().getPageTitle(0));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(showsText(pager, "700.HK"));
    }
}
