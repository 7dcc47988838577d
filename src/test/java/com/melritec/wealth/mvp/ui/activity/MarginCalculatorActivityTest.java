package com.melritec.wealth.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.melritec.account.AccountManager;
import com.melritec.wealth.R;
import com.melritec.wealth.service.wealthdata.WealthDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * The margin calculator lists the holdings; ticking one sells it in the simulation, so the
 * released margin call follows, and a quantity change recomputes it (maintenance is 25% of value).
 */
@RunWith(RobolectricTestRunner.class)
public class MarginCalculatorActivityTest {

    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    @Test
    public void recomputesOnTickAndQuantityChange() throws Exception {
        StandInServer server = StandInServer.shared();
        MarginCalculatorActivity activity = signInAndOpen(server);
        TextView released = activity.findViewById(R.id.tv_margin_call_released);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitUntil(() -> adapter.getData().size() == 1 && released.getText().toString().startsWith("0"));

        // 200 Tencent at the quote's 380.20 HKD: selling all releases 200 * 380.20 * 25% = 19,010 HKD, 2,433.28 in the account's USD.
        adapter.getOnItemClickListener().onItemClick(adapter, list, 0);
        waitUntil(() -> released.getText().toString().equals("2,433.28"));
        assertEquals("2,433.28", released.getText().toString());

        Bundle result = new Bundle();
        result.putString("counter_id", "ST/HK/700");
        result.putString("quantity", "100");
        activity.getSupportFragmentManager().setFragmentResult("CalculatorEditNumDialog.result", result);
        waitUntil(() -> released.getText().toString().equals("1,216.64"));
        assertEquals("1,216.64", released.getText().toString());
        assertEquals(1, adapter.getData().size());
    }

    /** A holding without a side (an ordinary one) goes to the simulation as long (side 0). */
    @Test
    public void anOrdinaryHoldingIsSimulatedAsLong() throws Exception {
        StandInServer server = StandInServer.shared();
        MarginCalculatorActivity activity = signInAndOpen(server);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitUntil(() -> adapter.getData().size() == 1);

        adapter.getOnItemClickListener().onItemClick(adapter, list, 0);
        waitUntil(() -> tickedChange(server) != null);
        assertEquals("0", tickedChange(server).get("positionSide").getAsString());
    }

    /** The position change of the last simulation that sent one, or null. */
    /** Signs the stand-in's member in, waits for the holdings and opens the calculator over them. */
    private static MarginCalculatorActivity signInAndOpen(StandInServer server) throws Exception {
        server.reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        WealthDataManager.getInstance().scheduleRefresh();
        waitUntil(() -> !WealthDataManager.getInstance().getStockHolds("ALL", true, true).isEmpty());
        return Robolectric.buildActivity(MarginCalculatorActivity.class).setup().get();
    }

    private static JsonObject tickedChange(StandInServer server) {
        JsonObject change = null;
        for (StandInServer.Req r : server.calls) {
            if (r.path.equals("/v1/app/risk/simulate_margin_value") && r.json != null && r.json.has("position_changes")
                    && r.json.getAsJsonArray("position_changes").size() > 0) {
                change = r.json.getAsJsonArray("position_changes").get(0).getAsJsonObject();
            }
        }
        return change;
    }
}
