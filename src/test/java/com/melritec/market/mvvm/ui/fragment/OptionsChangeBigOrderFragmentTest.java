package com.melritec.market.mvvm.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.template.ILogger;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.market.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.lang.reflect.Proxy;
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
 * The option big-order list loads when first shown, highest turnover first under its column
 * titles; a pull to refresh loads the first page again; a tap on a row opens the contract's
 * big-order page (/market/option/bigOrder, not in the tree) with its code, the list's day and its
 * underlying.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsChangeBigOrderFragmentTest {

    private FragmentActivity activity;

    @After
    public void tearDown() {
        if (activity != null) activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows' first column (a contract's code, or the header's title), top to bottom. */
    private static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof LinearLayout) out.add(list.getChildAt(i));
        }
        return out;
    }

    private static List<String> codes(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            String text = ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString();
            out.add(text.substring(text.indexOf('\n') + 1));
        }
        return out;
    }

    private static long pageCalls(StandInServer server) {
        return server.calls.stream().filter(c -> c.path.equals("/v1/market/option/big-orders")).count();
    }

    @Test
    public void bigOrdersLoadWhenShownReloadOnPullAndOpenTheirPage() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OptionsChangeBigOrderFragment fragment = new OptionsChangeBigOrderFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        MainLooper.waitUntil(() -> rows(list).size() == 4);
        assertEquals(List.of("Contract", "OP/US/TSLA261218P240000", "OP/US/AAPL261218C190000", "OP/US/JPM261218C170000"), codes(list));

        long before = pageCalls(server);
        SmartRefreshLayout refresh = fragment.getView().findViewById(R.id.refresh_layout);
        refresh.autoRefresh();
        for (long end = System.currentTimeMillis() + 60_000; (pageCalls(server) == before || refresh.getState() != RefreshState.None) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(before + 1, pageCalls(server));
        assertEquals("0", server.calls.get(server.calls.size() - 1).param("offset"));
        assertEquals(RefreshState.None, refresh.getState());
        assertEquals(4, rows(list).size());

        // the big-order page is not in the tree: the router reports the path it was asked for as lost
        List<String> warnings = new ArrayList<>();
        ARouter.setLogger((ILogger) Proxy.newProxyInstance(ILogger.class.getClassLoader(), new Class<?>[]{ILogger.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("warning")) warnings.add((String) args[1]);
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        try {
            rows(list).get(1).performClick();
        } finally {
            ARouter.setLogger(ARouter.logger);
        }
        assertTrue(warnings.toString(), warnings.stream().anyMatch(w -> w.contains("/market/option/bigOrder")));
    }
}
