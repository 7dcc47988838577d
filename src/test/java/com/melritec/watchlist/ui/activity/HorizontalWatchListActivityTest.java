package com.melritec.watchlist.ui.activity;

import static org.junit.Assert.assertEquals;
import static stubs.server.MainLooper.waitUntil;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.melritec.core.rust.EngineCore;
import com.melritec.watchlist.R;
import com.melritec.watchlist.export.router.WatchListManagerService;
import com.melritec.watchlist.ui.fragment.HoriStockWatchListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.StandInServer;
import watchlist.ServiceLocator;

/**
 * The landscape list (/watchlist/hori_list) shows the group it was opened with, its stocks
 * drawn wide, and its drawer lists the groups.
 */
@RunWith(RobolectricTestRunner.class)
public class HorizontalWatchListActivityTest {

    @Test
    public void showsTheGroupAndListsGroupsInTheDrawer() throws Exception {
        StandInServer.shared().reset();
        WatchListManagerService service = (WatchListManagerService) ServiceLocator.watchListManagerRoute().navigate().get();
        service.resetState();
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
        service.followStock("ST/HK/700", cb);
        waitUntil(() -> saved.get() == 1);
        service.createGroup("Tech", cb);
        waitUntil(() -> saved.get() == 2);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HorizontalWatchListActivity.class).putExtra("group_id", "0");
        HorizontalWatchListActivity activity = Robolectric.buildActivity(HorizontalWatchListActivity.class, intent).setup().get();
        HoriStockWatchListFragment page = (HoriStockWatchListFragment) activity.getSupportFragmentManager().findFragmentByTag(HorizontalWatchListActivity.TYPE_STOCK);
        waitUntil(() -> page.getListAdapter().getData().size() == 1);
        assertEquals("ST/HK/700", page.getListAdapter().getData().get(0).counter_id);

        RecyclerView groups = activity.findViewById(R.id.rv_stock_group);
        assertEquals(2, groups.getAdapter().getItemCount());
        assertEquals("0", service.getCurrentGroupId());
    }
}
