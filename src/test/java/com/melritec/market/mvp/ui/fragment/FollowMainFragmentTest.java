package com.melritec.market.mvp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.widget.FollowRecycleEmptyView;
import com.melritec.watchlist.export.router.WatchListManagerService;
import com.melritec.watchlist.ui.fragment.AllWatchListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;
import watchlist.ServiceLocator;

/**
 * The Follow tab, opened by its route, shows the watchlist page first: the watchlist's "All"
 * group page with the followed stocks; with nothing followed, it offers recommended groups to follow.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowMainFragmentTest {

    @Test
    public void watchlistPageListsTheFollowedStocks() throws InterruptedException {
        StandInServer.shared().reset();
        WatchListManagerService watchList = (WatchListManagerService) ServiceLocator.instance.watchListManagerRoute().navigate().get();
        watchList.followStock("ST/HK/700", null);
        shadowOf(Looper.getMainLooper()).idle();

        Fragment tab = (Fragment) ARouter.getInstance().build("/market/followTab").navigation();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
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
        // The watchlist's own "All" page is hosted once the groups are known; it lists the follow.
        FollowNewFragment page = (FollowNewFragment) tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FollowNewFragment).findFirst().get();
        waitUntil(() -> page.getChildFragmentManager().findFragmentById(R.id.market_follow_group_page) instanceof AllWatchListFragment
                && ((AllWatchListFragment) page.getChildFragmentManager().findFragmentById(R.id.market_follow_group_page))
                        .getListAdapter().getData().stream().anyMatch(s -> "ST/HK/700".equals(s.counter_id)));
        controller.pause().stop().destroy();
    }

    @Test
    public void emptyWatchlistFollowsARecommendedGroup() throws InterruptedException {
        StandInServer.shared().reset();
        WatchListManagerService watchList = (WatchListManagerService) ServiceLocator.instance.watchListManagerRoute().navigate().get();
        watchList.resetState();

        Fragment tab = (Fragment) ARouter.getInstance().build("/market/followTab").navigation();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        FollowNewFragment page = (FollowNewFragment) tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FollowNewFragment).findFirst().get();
        FollowRecycleEmptyView empty = (FollowRecycleEmptyView) ((ViewGroup) page.getView()).getChildAt(0);
        RecyclerView groups = empty.findViewById(R.id.market_recycler_view);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE && groups.getAdapter().getItemCount() == 2);
        assertEquals("Popular HK", ((TextView) empty.findViewById(R.id.market_tv_tilte)).getText().toString());

        // Every stock of the group starts ticked: "Follow all" follows both, and the list replaces the offer.
        empty.findViewById(R.id.market_rb_follow).performClick();
        waitUntil(() -> watchList.isFollowed("ST/HK/9988") && empty.getVisibility() == View.GONE);
        assertTrue(watchList.isFollowed("ST/HK/700"));
        assertFalse(watchList.isFollowed("ST/US/AAPL"));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.market_follow_group_page).getVisibility());
        controller.pause().stop().destroy();
        watchList.resetState();
    }
}
