package com.melritec.watchlist.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static stubs.server.MainLooper.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melritec.common.global.entity.BaseStock;
import com.melritec.watchlist.R;
import com.melritec.watchlist.export.router.WatchListManagerService;
import com.melritec.watchlist.ui.fragment.AllWatchListFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import marketrouter.MarketRouter;
import stubs.server.StandInServer;
import watchlist.ServiceLocator;

/** The watchlist's Manage page (MarketRouter.manageStock) moves a stock to the top of the group and removes one. */
@RunWith(RobolectricTestRunner.class)
public class WatchListManageActivityTest {

    private static List<String> ids(List<BaseStock> stocks) {
        List<String> out = new ArrayList<>();
        for (BaseStock stock : stocks) out.add(stock.counter_id);
        return out;
    }

    private static View row(RecyclerView rows, int position) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void topAndRemoveChangeTheGroup() throws InterruptedException {
        StandInServer.shared().reset();
        WatchListManagerService service = (WatchListManagerService) ServiceLocator.watchListManagerRoute().navigate().get();
        service.resetState();
        AllWatchListFragmentTest.follow(service, "ST/HK/700", "ST/HK/9988", "ST/HK/3690");
        Application app = RuntimeEnvironment.getApplication();
        MarketRouter.INSTANCE.manageStock(service.getGroupById("0"), false).navigation();
        waitUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        WatchListManageActivity page = Robolectric.buildActivity(WatchListManageActivity.class, started).setup().get();
        RecyclerView rows = page.findViewById(R.id.rv_manage_stock);
        assertEquals(3, rows.getAdapter().getItemCount());

        row(rows, 2).findViewById(R.id.tv_manage_top).performClick();
        assertEquals(Arrays.asList("ST/HK/700", "ST/HK/3690", "ST/HK/9988"), ids(service.getStockListByGroup(service.getGroupById("0"), true)));
        row(rows, 1).findViewById(R.id.tv_manage_remove).performClick();
        assertFalse(service.isFollowed("ST/HK/3690"));
        assertEquals(2, rows.getAdapter().getItemCount());
        service.resetState();
    }
}
