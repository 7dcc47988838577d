package com.melritec.mdtrade.fragment;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melritec.account.AccountManager;
import com.melritec.android.mdtrade.export.api.MdTradeApi;
import com.melritec.android.mdtrade.export.entity.GridOrder;
import com.melritec.common.uiLib.CapsuleMenuView;
import com.melritec.core.network.NetworkConfig;
import com.melritec.mdtrade.data.entity.GridTradingSubmit;
import com.melritec.trade.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import callback.RequestCallback;
import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/** The grid strategy list (/order/strategy_fragment) shows the account's strategies; Suspended keeps the suspended one. */
@RunWith(RobolectricTestRunner.class)
public class StrategyOrderFragmentTest {

    @After
    public void cleanUp() {
        StandInServer.shared().state.remove("trade_grids");
        UserPrefs.clearLoginCache();
    }

    private static GridOrder place(String counterId) throws InterruptedException {
        Map<String, Object> grid = new HashMap<>();
        grid.put("current_base_price", "300");
        grid.put("lower_limit_price", "250");
        grid.put("upper_limit_price", "350");
        grid.put("trigger_price_type", 1);
        grid.put("trigger_percent_up", "2");
        grid.put("trigger_percent_down", "2");
        grid.put("trigger_buy_quantity", "100");
        grid.put("trigger_sell_quantity", "100");
        AtomicReference<GridOrder> placed = new AtomicReference<>();
        MdTradeApi.Companion.api().placeGridOrder(counterId, "", null, grid).enqueue(new RequestCallback<GridTradingSubmit>() {
            @Override
            public void onReqSuccess(GridTradingSubmit result) {
                placed.set(new GridOrder());
            }
        });
        waitUntil(() -> placed.get() != null);
        return placed.get();
    }

    @Test
    public void listsTheStrategiesAndFiltersTheSuspendedOne() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        NetworkConfig.getInstance().setBaseUrl(server.url());
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        place("700.HK");
        place("AAPL.US");
        String suspendedId = ((com.google.gson.JsonArray) server.state.get("trade_grids")).get(1).getAsJsonObject().get("order_id").getAsString();
        AtomicReference<GridOrder> suspended = new AtomicReference<>();
        MdTradeApi.Companion.api().changeGridOrderStatus(suspendedId, "suspend").enqueue(new RequestCallback<GridOrder>() {
            @Override
            public void onReqSuccess(GridOrder result) {
                suspended.set(result);
            }
        });
        waitUntil(() -> suspended.get() != null);
        assertEquals(GridOrder.SUSPENDED, suspended.get().getStatus());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putBoolean("showFilter", true);
        args.putBoolean("isOrderToday", false);
        Fragment list = (Fragment) ARouter.getInstance().build("/order/strategy_fragment").with(args).navigation(activity);
        assertNotNull(list);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = list.requireView().findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) recycler.getAdapter();
        waitUntil(() -> rows.getData().size() == 2);
        assertEquals(2, rows.getData().size());

        // The filter lists All, Running, Suspended, Cancelled, Expired.
        CapsuleMenuView filter = list.requireView().findViewById(R.id.filter_view);
        filter.getChildAt(2).performClick();
        waitUntil(() -> rows.getData().size() == 1);
        assertEquals(1, rows.getData().size());
        assertEquals(suspendedId, ((GridOrder) rows.getData().get(0)).getOrder_id());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out on a phone-sized screen and gives its first row. */
    private static View firstRow(RecyclerView recycler) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.getLayoutManager().findViewByPosition(0);
    }

    /** Row actions: a row's Suspend suspends its strategy at the server, and the row then offers Restart. */
    @Test
    public void aRowsSuspendButtonSuspendsItsStrategy() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        NetworkConfig.getInstance().setBaseUrl(server.url());
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        place("700.HK");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment list = (Fragment) ARouter.getInstance().build("/order/strategy_fragment").navigation(activity);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = list.requireView().findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) recycler.getAdapter();
        waitUntil(() -> rows.getData().size() == 1);
        assertEquals(View.GONE, firstRow(recycler).findViewById(R.id.restart_button).getVisibility());

        firstRow(recycler).findViewById(R.id.suspend_button).performClick();
        waitUntil(() -> GridOrder.SUSPENDED.equals(((GridOrder) rows.getData().get(0)).getStatus()));
        View row = firstRow(recycler);
        assertEquals("Suspended", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.restart_button).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.suspend_button).getVisibility());
        String stored = ((com.google.gson.JsonArray) server.state.get("trade_grids")).get(0).getAsJsonObject().get("status").getAsString();
        assertEquals(GridOrder.SUSPENDED, stored);
        activity.finish();
    }
}
