package com.melritec.market.mvp.ui.fragment.market;

import static com.melritec.market.mvp.ui.fragment.market.MarketAllNewFragmentTest.findText;
import static com.melritec.market.mvp.ui.fragment.market.MarketAllNewFragmentTest.layout;
import static com.melritec.market.mvp.ui.fragment.market.MarketAllNewFragmentTest.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import callback.RequestCallback;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.FollowAgentService;
import com.melritec.market.R;
import com.melritec.market.api.MarketApi;
import com.melritec.market.mvp.model.FilterIndicatorsBody;
import com.melritec.market.mvp.ui.fragment.MarketTabFragmentTest;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import follow.FollowActionListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.MainLooper;
import stubs.server.StandInServer;

/**
 * The Market tab's Discover page hosts the screener module: its tabs are the server's
 * screeners (a recommended one, then the user's), a tab lists the stocks that pass its conditions,
 * and a row's "+" follows the stock (a second tap unfollows it).
 */
@RunWith(RobolectricTestRunner.class)
public class MarketDiscoverFragmentTest {

    private FragmentActivity activity;

    @After
    public void tearDown() {
        if (activity != null) activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The follow toggle of the row that shows the stock's name. */
    private static TextView followOf(View page, String name) {
        View row = findText(page, name);
        while (row.findViewById(R.id.market_stock_filter_follow) == null) row = (View) row.getParent();
        return row.findViewById(R.id.market_stock_filter_follow);
    }

    /** Saves the member's own screener "Active" (HK, turnover from 0.1) on the stand-in. */
    private static void saveActiveScreener() throws InterruptedException {
        FilterIndicatorsBody turnover = new FilterIndicatorsBody();
        turnover.id = 3;
        turnover.min = "0.1";
        turnover.max = "";
        AtomicBoolean saved = new AtomicBoolean();
        MarketApi.MarketApiRequests.createFilter("HK", 0, 0, "Active", List.of(turnover)).enqueue(new RequestCallback<Object>() {
            @Override
            public void onReqSuccess(Object data) {
                saved.set(true);
            }
        });
        MainLooper.waitUntil(saved::get);
    }

    /** Opens the Market tab's pages (/market/findTab) with the screener module switched on. */
    private Fragment openFindTab() throws Exception {
        MarketTabFragmentTest.serverTenant();
        MainLooper.waitUntil(() -> TenantConfigManager.getInstance().isFeatureEnabled("market_discover_screener"));
        Fragment tab = (Fragment) ARouter.getInstance().build("/market/findTab").navigation();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    private static View discoverPage(Fragment tab) {
        View page = null;
        for (Fragment child : tab.getChildFragmentManager().getFragments()) {
            if (child instanceof MarketDiscoverFragment) page = child.getView();
        }
        return page;
    }

    /** Waits until the page has asked for no screeners for two seconds (each answer lists the first tab once more). */
    private static void waitForTheScreenerRequestsToStop(View root) throws InterruptedException {
        long[] quiet = {-1, 0};
        MainLooper.waitUntil(() -> {
            layout(root);
            long asked = StandInServer.shared().calls.stream().filter(call -> call.path.startsWith("/screener")).count();
            if (asked != quiet[0]) {
                quiet[0] = asked;
                quiet[1] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quiet[1] > 2_000;
        });
    }

    @Test
    public void tabsListTheirStocksAndPlusFollows() throws Exception {
        StandInServer.shared().reset();
        saveActiveScreener();
        FollowAgentService follow = (FollowAgentService) AppRoutes.INSTANCE.openFollowAgentService().navigate().get();
        if (follow.isFollowed("ST/HK/700")) {
            AtomicBoolean unfollowed = new AtomicBoolean();
            follow.unfollow("ST/HK/700", new FollowActionListener() {
                @Override
                public void onResult(boolean isSuccess) {
                    unfollowed.set(true);
                }
            });
            MainLooper.waitUntil(unfollowed::get);
        }
        Fragment tab = openFindTab();
        View root = tab.getView();
        layout(root);
        ViewPager tabs = root.findViewById(R.id.market_vp_stock_rank);
        for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
            if (activity.getString(R.string.market_discover_tab_name).equals(String.valueOf(tabs.getAdapter().getPageTitle(i)))) tabs.setCurrentItem(i);
        }

        layout(root);
        View discover = discoverPage(tab);
        MainLooper.waitUntil(() -> {
            layout(root);
            return showsText(discover, "Alibaba");
        });
        assertTrue("the first screener's tab", showsText(discover, "Low PE"));
        assertTrue(showsText(discover, "PE：0~15"));
        assertTrue("PE 7.9 passes", showsText(discover, "HSBC"));
        assertFalse("PE 18.2 does not", showsText(discover, "Tencent"));

        // The page asks for its screeners again as it is shown, and each answer lists the first tab once more
        // (the module has no guard against overlapping requests): the tab is changed once the requests stop.
        waitForTheScreenerRequestsToStop(root);
        findText(discover, "Active").performClick();
        MainLooper.waitUntil(() -> {
            layout(root);
            return showsText(discover, "Tencent");
        });
        assertFalse("turnover 0.08 is under 0.1", showsText(discover, "HSBC"));

        assertEquals("+", followOf(discover, "Tencent").getText().toString());
        followOf(discover, "Tencent").performClick();
        MainLooper.waitUntil(() -> {
            layout(root);
            return "✓".equals(followOf(discover, "Tencent").getText().toString());
        });
        assertTrue(follow.isFollowed("ST/HK/700"));

        followOf(discover, "Tencent").performClick();
        MainLooper.waitUntil(() -> {
            layout(root);
            return "+".equals(followOf(discover, "Tencent").getText().toString());
        });
        assertFalse(follow.isFollowed("ST/HK/700"));
        assertEquals("+", followOf(discover, "Alibaba").getText().toString());
    }

    @Test
    public void aScreenerTabDeletedElsewhereFallsBackToTheFirstTab() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        saveActiveScreener();
        Fragment tab = openFindTab();
        View root = tab.getView();
        layout(root);
        ViewPager tabs = root.findViewById(R.id.market_vp_stock_rank);
        int discoverTab = -1, marketsTab = -1;
        for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
            String title = String.valueOf(tabs.getAdapter().getPageTitle(i));
            if (activity.getString(R.string.market_discover_tab_name).equals(title)) discoverTab = i;
            if (activity.getString(R.string.market_market_tab_name).equals(title)) marketsTab = i;
        }
        tabs.setCurrentItem(discoverTab);
        layout(root);
        View discover = discoverPage(tab);
        MainLooper.waitUntil(() -> {
            layout(root);
            return showsText(discover, "Alibaba");
        });
        waitForTheScreenerRequestsToStop(root);
        findText(discover, "Active").performClick();
        MainLooper.waitUntil(() -> {
            layout(root);
            return showsText(discover, "Tencent");
        });

        // The member deletes the screener on another device; the Markets page refreshes the Discover page's screeners.
        server.state.remove("market_screeners");
        tabs.setCurrentItem(marketsTab);
        MainLooper.waitUntil(() -> {
            layout(root);
            return showsText(discover, "HSBC");
        });
        assertTrue("the first screener's stocks", showsText(discover, "HSBC"));
        assertFalse(showsText(discover, "Active"));
        assertFalse(showsText(discover, "Tencent"));
    }

    @Test
    public void aBoardScreenerTabListsItsBoardsStocks() throws Exception {
        StandInServer.shared().reset();
        AtomicBoolean saved = new AtomicBoolean();
        MarketApi.MarketApiRequests.createFilter("HK", 0, 12, "Finance", List.of()).enqueue(new RequestCallback<Object>() {
            @Override
            public void onReqSuccess(Object data) {
                saved.set(true);
            }
        });
        MainLooper.waitUntil(saved::get);
        Fragment tab = openFindTab();
        View root = tab.getView();
        layout(root);
        ViewPager tabs = root.findViewById(R.id.market_vp_stock_rank);
        for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
            if (activity.getString(R.string.market_discover_tab_name).equals(String.valueOf(tabs.getAdapter().getPageTitle(i)))) tabs.setCurrentItem(i);
        }
        layout(root);
        View discover = discoverPage(tab);
        MainLooper.waitUntil(() -> {
            layout(root);
            return showsText(discover, "Alibaba");
        });
        waitForTheScreenerRequestsToStop(root);
        findText(discover, "Finance").performClick();
        // Only the Hang Seng Finance board's stock.
        MainLooper.waitUntil(() -> {
            layout(root);
            return showsText(discover, "HSBC") && !showsText(discover, "Alibaba");
        });
        assertTrue(showsText(discover, "HSBC"));
        assertFalse(showsText(discover, "Alibaba"));
        assertFalse(showsText(discover, "Tencent"));
    }
}
