package com.melritec.market.detail;

import static org.junit.Assert.assertEquals;
import static stubs.server.MainLooper.waitUntil;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.melritec.market.R;
import com.melritec.market.mvp.ui.activity.BrokerDetailInfoActivity;
import com.melritec.market.mvp.ui.widget.stockDetail.broker.adapter.BrokerDetailAdapter;
import com.melritec.market.mvp.ui.widget.stockDetail.broker.view.StockDetailBrokerEntranceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;

/**
 * The capital-flow module's broker entrance opens /market/brokerDetailInfo with the counter's broker
 * holdings from the server, largest holding first;
 * "5D" re-sorts the rows by their 5-day change (largest first), a second tap turns the order round.
 */
@RunWith(RobolectricTestRunner.class)
public class BrokerHoldingDetailFragmentTest {
    private static String names(BrokerDetailAdapter rows) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows.getItemCount(); i++) out.append(i > 0 ? "," : "").append(rows.getItem(i).getBrokerName());
        return out.toString();
    }

    @Test
    public void fiveDayHeaderResortsTheRows() throws InterruptedException {
        StandInServer.shared().reset();
        Application app = RuntimeEnvironment.getApplication();
        // the capital-flow module's broker page: its entrance opens the counter's table (/market/brokerDetailInfo)
        StockDetailBrokerEntranceView entrance = new StockDetailBrokerEntranceView(app, null, 0, null);
        entrance.loadData("ST/HK/700");
        entrance.onEntranceClick();
        waitUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        ActivityController<BrokerDetailInfoActivity> page = Robolectric.buildActivity(BrokerDetailInfoActivity.class, started).setup();
        try {
            RecyclerView list = page.get().findViewById(R.id.core_recycler_view);
            BrokerDetailAdapter rows = (BrokerDetailAdapter) list.getAdapter();
            waitUntil(() -> rows.getData().size() == 3);
            assertEquals("HSBC Broking,Citibank,Bank of China", names(rows));

            page.get().findViewById(R.id.value_5d).performClick();
            assertEquals("Citibank,Bank of China,HSBC Broking", names(rows));
            page.get().findViewById(R.id.value_5d).performClick();
            assertEquals("HSBC Broking,Bank of China,Citibank", names(rows));
        } finally {
            page.pause().stop().destroy();
        }
    }
}
