package com.melritec.mdtrade.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.melritec.account.AccountManager;
import com.melritec.android.mdtrade.export.api.MdTradeApi;
import com.melritec.common.uiLib.CapsuleMenuView;
import com.melritec.core.network.NetworkConfig;
import com.melritec.mdtrade.data.entity.PlanItem;
import com.melritec.mdtrade.fragment.MyRspOrderFragment;
import com.melritec.trade.R;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import callback.RequestCallback;
import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/** The DCA plans home shows the account's plans and the active count; the Paused and Active filters keep only the plans in that state; scrolling to the end of a full page appends the next page. */
@RunWith(RobolectricTestRunner.class)
public class MyRspOrderActivityTest {

    @After
    public void cleanUp() {
        StandInServer.shared().state.remove("trade_plans");
        UserPrefs.clearLoginCache();
    }

    @Test
    public void listsThePlansAndFiltersThePausedOnes() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        NetworkConfig.getInstance().setBaseUrl(server.url());
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        AtomicInteger created = new AtomicInteger();
        RequestCallback<PlanItem> counted = new RequestCallback<PlanItem>() {
            @Override
            public void onReqSuccess(PlanItem result) {
                created.incrementAndGet();
            }
        };
        MdTradeApi.Companion.api().createPlan("700.HK", "1000", "weekly", "1", null, false).enqueue(counted);
        waitUntil(() -> created.get() == 1);
        MdTradeApi.Companion.api().createPlan("AAPL.US", "200", "monthly", null, "15", false).enqueue(counted);
        waitUntil(() -> created.get() == 2);
        // The Apple plan was paused.
        ((JsonArray) server.state.get("trade_plans")).get(1).getAsJsonObject().addProperty("status", "Suspended");

        MyRspOrderActivity activity = Robolectric.buildActivity(MyRspOrderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MyRspOrderFragment list = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyRspOrderFragment) list = (MyRspOrderFragment) f;
        }
        assertNotNull(list);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getRecyclerView().getAdapter();
        TextView activeCount = activity.findViewById(R.id.tv_num);
        waitUntil(() -> rows.getData().size() == 2 && "1".contentEquals(activeCount.getText()));
        assertEquals(2, rows.getData().size());
        assertEquals("1", activeCount.getText().toString());
        // Both plans are laid out as rows.
        RecyclerView planRows = list.getRecyclerView();
        planRows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        planRows.layout(0, 0, 1080, 2000);
        assertEquals(2, planRows.getChildCount());

        CapsuleMenuView filter = activity.findViewById(R.id.cm_open_state);
        filter.getChildAt(2).performClick();
        waitUntil(() -> rows.getData().size() == 1);
        assertEquals(1, rows.getData().size());
        assertEquals("Apple", ((PlanItem) rows.getData().get(0)).getStock_name());

        // "Active" keeps only the running plan.
        filter.getChildAt(1).performClick();
        waitUntil(() -> rows.getData().size() == 1 && "Tencent".equals(((PlanItem) rows.getData().get(0)).getStock_name()));
        assertEquals("Tencent", ((PlanItem) rows.getData().get(0)).getStock_name());
    }

    @Test
    public void scrollingToTheEndOfAFullPageAppendsTheNextPage() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        NetworkConfig.getInstance().setBaseUrl(server.url());
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        AtomicInteger created = new AtomicInteger();
        RequestCallback<PlanItem> counted = new RequestCallback<PlanItem>() {
            @Override
            public void onReqSuccess(PlanItem result) {
                created.incrementAndGet();
            }
        };
        // Eleven plans: a full first page of ten and one more on page two.
        for (int i = 0; i < 11; i++) {
            MdTradeApi.Companion.api().createPlan("700.HK", String.valueOf(1000 + i), "weekly", "1", null, false).enqueue(counted);
            int made = i + 1;
            waitUntil(() -> created.get() == made);
        }

        MyRspOrderActivity activity = Robolectric.buildActivity(MyRspOrderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MyRspOrderFragment list = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyRspOrderFragment) list = (MyRspOrderFragment) f;
        }
        assertNotNull(list);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getRecyclerView().getAdapter();
        waitUntil(() -> rows.getData().size() == 10);
        // The user scrolls to the end of the list: every row and the load-more footer are laid out.
        RecyclerView planRows = list.getRecyclerView();
        planRows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        planRows.layout(0, 0, 1080, 20000);
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> rows.getData().size() == 11);
        assertEquals(11, rows.getData().size());
        JsonArray kept = (JsonArray) server.state.get("trade_plans");
        for (int i = 0; i < 11; i++) {
            assertEquals(kept.get(i).getAsJsonObject().get("plan_id").getAsString(), ((PlanItem) rows.getData().get(i)).getPlan_id());
        }
    }
}
