package com.melritec.mdtrade.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.melritec.android.mdtrade.export.api.MdTradeApi;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.core.network.NetworkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import callback.RequestCallback;
import stubs.server.StandInServer;

/** A conditional order's detail page shows its fields, and Delete (confirmed) removes it and returns its id. */
@RunWith(RobolectricTestRunner.class)
public class DealConditionDetailActivityTest {

    @Test
    public void showsTheConditionThenDeletesIt() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        NetworkConfig.getInstance().setBaseUrl(server.url());
        AtomicBoolean set = new AtomicBoolean();
        MdTradeApi.api().submitOrder("700.HK", "LIT", "320.00", "100", "1", null, null, "300.00", false)
                .enqueue(new RequestCallback<Void>() {
                    @Override
                    public void onReqSuccess(Void data) {
                        set.set(true);
                    }
                });
        waitUntil(set::get);
        JsonArray kept = (JsonArray) server.state.get("trade_conditions");
        String id = kept.get(0).getAsJsonObject().get("id").getAsString();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealConditionDetailActivity.class)
                .putExtra(DealConditionDetailActivity.KEY_ORDER_ID, id);
        DealConditionDetailActivity activity = Robolectric.buildActivity(DealConditionDetailActivity.class, intent).setup().get();
        waitUntil(() -> "100".contentEquals(activity.countTv.getText()));
        assertTrue(activity.stockNameTv.getText().toString(), activity.stockNameTv.getText().toString().endsWith(" 700.HK"));

        activity.tvDelete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CommonDialog dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonDialog) dialog = (CommonDialog) f;
        }
        assertNotNull(dialog);
        dialog.getRightBtn().performClick();
        waitUntil(activity::isFinishing);
        assertEquals(0, kept.size());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getStringExtra("delete_id"));
    }
}
