package com.melritec.watchlist.ui.fragment;

import static org.junit.Assert.assertEquals;
import static stubs.server.MainLooper.waitUntil;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.account.mvp.ui.activity.FollowListSettingActivity;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.global.entity.BaseStock;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.quotews.QuoteWebSocketManager;
import com.melritec.core.rust.EngineCore;
import com.melritec.watchlist.export.router.WatchListManagerService;
import com.melritec.watchlist.export.router.WatchListWindowService;
import com.melritec.watchlist.ui.widget.menu.WatchListHeaderMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import prefs.UserPrefs;
import stubs.server.StandInServer;
import watchlist.ServiceLocator;

/**
 * The "All" watchlist page (made by /watchlist/window/service) lists the followed stocks with
 * their prices from the quote socket; a tap on Chg% sorts them by change, down then up, and a
 * third tap shows the group's own order again.
 */
@RunWith(RobolectricTestRunner.class)
public class AllWatchListFragmentTest {

    private static List<String> ids(List<BaseStock> stocks) {
        List<String> out = new ArrayList<>();
        for (BaseStock stock : stocks) out.add(stock.counter_id);
        return out;
    }

    /** Follows the stocks one at a time: each save carries the whole list. */
    public static void follow(WatchListManagerService service, String... ids) throws InterruptedException {
        AtomicInteger saved = new AtomicInteger();
        EngineCore.Callback cb = new EngineCore.Callback() {
            @Override
            public void onFailure(Error error) {
            }

            @Override
            public void onSuccess(boolean v) {
                saved.incrementAndGet();
            }
        };
        for (String id : ids) {
            int before = saved.get();
            service.followStock(id, cb);
            waitUntil(() -> saved.get() == before + 1);
        }
    }

    @Test
    public void followedStocksShowWithPricesAndSortByChange() throws Exception {
        StandInServer.shared().reset();
        UserPrefs.setToken("token-wl4"); // the quote socket's auth
        // a socket an earlier class opened was authorised (or refused) for that class's token: start from a new one
        QuoteWebSocketManager.getInstance().quitWs();
        waitUntil(() -> !QuoteWebSocketManager.getInstance().isValid());
        WatchListManagerService service = (WatchListManagerService) ServiceLocator.watchListManagerRoute().navigate().get();
        service.resetState();
        follow(service, "ST/HK/700", "ST/US/TSLA", "ST/US/AAPL");

        WatchListWindowService window = (WatchListWindowService) ARouter.getInstance().build("/watchlist/window/service").navigation();
        Fragment page = window.createGroupFragment(service.getGroupById("0"));
        assertEquals(AllWatchListFragment.class, page.getClass());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        AllWatchListFragment all = (AllWatchListFragment) page;

        // The newest follow comes first; the prices come from the quote socket.
        waitUntil(() -> all.getListAdapter().getData().size() == 3);
        assertEquals(Arrays.asList("ST/US/AAPL", "ST/US/TSLA", "ST/HK/700"), ids(all.getListAdapter().getData()));
        waitUntil(() -> QuoteDataCenter.getInstance().getSecurity("ST/HK/700") != null
                && QuoteDataCenter.getInstance().getSecurity("ST/US/TSLA") != null
                && QuoteDataCenter.getInstance().getSecurity("ST/US/AAPL") != null);
        assertEquals("380.20", QuoteDataCenter.getInstance().getSecurity("ST/HK/700").getField().getLastDone());

        WatchListHeaderMenu<?> header = (WatchListHeaderMenu<?>) all.getHeader();
        header.getChangeColumn().performClick();
        assertEquals(Arrays.asList("ST/US/AAPL", "ST/HK/700", "ST/US/TSLA"), ids(all.getListAdapter().getData()));
        header.getChangeColumn().performClick();
        assertEquals(Arrays.asList("ST/US/TSLA", "ST/HK/700", "ST/US/AAPL"), ids(all.getListAdapter().getData()));
        header.getChangeColumn().performClick();
        assertEquals(Arrays.asList("ST/US/AAPL", "ST/US/TSLA", "ST/HK/700"), ids(all.getListAdapter().getData()));
        UserPrefs.setToken("");
    }

    /** Turning sort by market on (its settings page) puts the page's stocks by market, US before HK, each market's in the group's order. */
    @Test
    public void sortByMarketPutsTheStocksByMarket() throws Exception {
        StandInServer.shared().reset();
        AccountManager.saveWatchOrderOn(false);
        WatchListManagerService service = (WatchListManagerService) ServiceLocator.watchListManagerRoute().navigate().get();
        // a list answer that the other test's page asked for before the reset may still be on its way: the list is read
        // from the reset server once (the older answer lands first), then forgotten
        AtomicBoolean synced = new AtomicBoolean();
        service.refreshFollowStocksFromRemote(() -> {
            synced.set(true);
            return kotlin.Unit.INSTANCE;
        });
        waitUntil(synced::get);
        service.resetState();
        follow(service, "ST/HK/700", "ST/US/AAPL", "ST/HK/9988");
        WatchListWindowService window = (WatchListWindowService) ARouter.getInstance().build("/watchlist/window/service").navigation();
        AllWatchListFragment all = (AllWatchListFragment) window.createGroupFragment(service.getGroupById("0"));
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, all).commitNow();
        waitUntil(() -> all.getListAdapter().getData().size() == 3);
        assertEquals(Arrays.asList("ST/HK/9988", "ST/US/AAPL", "ST/HK/700"), ids(all.getListAdapter().getData()));

        FollowListSettingActivity setting = Robolectric.buildActivity(FollowListSettingActivity.class).setup().get();
        ((CommonListItemView) setting.findViewById(com.melritec.account.R.id.item_follow_list_sort)).getSwitch().setChecked(true);
        waitUntil(() -> ids(all.getListAdapter().getData()).get(0).equals("ST/US/AAPL"));
        assertEquals(Arrays.asList("ST/US/AAPL", "ST/HK/9988", "ST/HK/700"), ids(all.getListAdapter().getData()));
        service.resetState();
    }
}
