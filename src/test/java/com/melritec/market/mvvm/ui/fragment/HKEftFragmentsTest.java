package com.melritec.market.mvvm.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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
 * The HK ETF tabs of one activity share their view model. The All tab lists the ETFs by
 * change rate under a column header; a tap on "Turnover" re-sorts them, and a pull to refresh
 * loads the list again. The Hot tab lists the hot ETFs under their category titles.
 */
@RunWith(RobolectricTestRunner.class)
public class HKEftFragmentsTest {

    private FragmentActivity activity;

    @After
    public void tearDown() {
        if (activity != null) activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each row's first column (a stock's code, or a title's text), top to bottom. */
    private static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView first = (TextView) (row instanceof LinearLayout ? ((ViewGroup) row).getChildAt(0) : row);
            String text = first.getText().toString();
            out.add(text.contains("\n") ? text.substring(text.indexOf('\n') + 1) : text);
        }
        return out;
    }

    private static long listCalls(StandInServer server) {
        return server.calls.stream().filter(c -> c.path.equals("/v1/market/hk-etf/list")).count();
    }

    @Test
    public void allEtfsSortByTheTappedColumnAndReloadOnPull() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HKEftAllFragment all = new HKEftAllFragment();
        HKEftHotFragment hot = new HKEftHotFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, all).commitNow();
        RecyclerView list = all.getView().findViewById(R.id.recycler_view);
        MainLooper.waitUntil(() -> rows(list).size() == 6);
        assertEquals(List.of("Name", "3067", "2800", "2828", "2840", "3033"), rows(list));

        View header = list.getChildAt(0);
        ((ViewGroup) header).getChildAt(3).performClick();
        MainLooper.waitUntil(() -> rows(list).get(1).equals("2800"));
        assertEquals(List.of("Name", "2800", "3033", "2828", "3067", "2840"), rows(list));

        long before = listCalls(server);
        SmartRefreshLayout refresh = all.getView().findViewById(R.id.refresh_layout);
        refresh.autoRefresh();
        for (long end = System.currentTimeMillis() + 60_000; (listCalls(server) == before || refresh.getState() != RefreshState.None) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(before + 1, listCalls(server));
        assertEquals(RefreshState.None, refresh.getState());
        assertEquals("2800", rows(list).get(1));

        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, hot).commitNow();
        RecyclerView hotList = hot.getView().findViewById(R.id.recycler_view);
        MainLooper.waitUntil(() -> rows(hotList).size() == 8);
        assertEquals(List.of("Hong Kong index", "2800", "2828", "Technology", "3033", "3067", "Commodities", "2840"), rows(hotList));
    }
}
