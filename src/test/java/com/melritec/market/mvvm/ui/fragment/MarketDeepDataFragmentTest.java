package com.melritec.market.mvvm.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.melritec.common.uiLib.DataEmptyView3;
import com.melritec.market.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.MainLooper;
import stubs.server.StandInServer;

/**
 * The deep data list of the watchlist scope, opened by newInstance(scope). With no watched
 * stock it shows the watchlist's empty text over the suggested stocks; once stocks are watched, a
 * pull to refresh loads them again, split into the latest month and earlier.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketDeepDataFragmentTest {

    private FragmentActivity activity;

    @After
    public void tearDown() {
        if (activity != null) activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
        StandInServer.shared().reset();
    }

    /** Each row as shown: a title's text, a stock's name, "[empty]" for the empty view. */
    private static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof DataEmptyView3) out.add("[empty]");
            else if (row instanceof TextView) out.add(((TextView) row).getText().toString());
            else if (row instanceof LinearLayout) out.add(((TextView) ((LinearLayout) row).getChildAt(0)).getText().toString());
        }
        return out;
    }

    @Test
    public void watchedStocksSplitByMonthAfterAPullOverTheSuggestions() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketDeepDataFragment fragment = MarketDeepDataFragment.newInstance(MarketDeepDataFragment.SCOPE_WATCH);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        MainLooper.waitUntil(() -> rows(list).size() == 4);
        assertEquals(List.of("[empty]", "You may be interested in", "Tencent", "Apple"), rows(list));

        server.state.put("watchlist_groups", JsonParser.parseString(
                "[{\"id\":0,\"name\":\"All\",\"counter_ids\":[\"ST/HK/700\",\"ST/HK/9988\"]}]").getAsJsonArray());
        SmartRefreshLayout refresh = fragment.getView().findViewById(R.id.refresh_layout);
        refresh.autoRefresh();
        for (long end = System.currentTimeMillis() + 60_000; (rows(list).size() != 4 || rows(list).get(0).equals("[empty]") || refresh.getState() != RefreshState.None) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(List.of("Latest month", "Tencent", "Earlier", "Alibaba"), rows(list));
        assertEquals(RefreshState.None, refresh.getState());
    }
}
