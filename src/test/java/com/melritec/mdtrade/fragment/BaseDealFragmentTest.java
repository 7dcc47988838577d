package com.melritec.mdtrade.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.mdtrade.activity.DealStockActivity;
import com.melritec.trade.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;

/** An order form given a stock but no direction (as the quick-trade drawer's) is a buy: its button reads Buy. */
@RunWith(RobolectricTestRunner.class)
public class BaseDealFragmentTest {
    private ActivityController<DealStockActivity> controller;

    @After
    public void cleanUp() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void aFormWithoutADirectionBuys() throws InterruptedException {
        StandInServer.shared().reset();
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/trade/order").greenChannel().withString("counter_id", "ST/HK/700").navigation(app);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        controller = Robolectric.buildActivity(DealStockActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        DealStockFragment form = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof DealStockFragment) form = (DealStockFragment) f;
        }
        assertNotNull(form);
        assertEquals(1, form.dealParams().orderAction);
        TextView button = form.requireView().findViewById(R.id.container).findViewById(R.id.tv_place_order);
        waitUntil(() -> "Buy".contentEquals(button.getText()));
        assertEquals("Buy", button.getText().toString());
    }
}
