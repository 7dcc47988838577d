package com.melritec.market.detail.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.melritec.market.R;
import com.melritec.market.mvp.ui.activity.ShortDataListActivity;
import com.melritec.market.mvp.ui.widget.stockDetail.capital.ShortDataView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

/**
 * The short-sell card's "more" opens the full list of the counter's short-sale deals, one
 * row a day from the server's data, under the columns' heading.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortDataListActivityTest {

    @Test
    public void listsTheCountersShortSaleDeals() throws InterruptedException {
        StandInServer.shared().reset();
        Application app = RuntimeEnvironment.getApplication();
        ShortDataListActivity.startList(app, "ST/HK/700", 0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);

        ShortDataListActivity activity = Robolectric.buildActivity(ShortDataListActivity.class, started).setup().get();
        assertEquals("Date  Last done  Short volume  Short ratio",
                ((TextView) activity.findViewById(R.id.short_data_heading)).getText().toString());
        ShortDataView list = activity.findViewById(R.id.sdv_view);
        waitUntil(() -> list.getChildCount() == 8);
        // Eight days on the server, fewer than a page (100): no "more" row.
        assertEquals(8, list.getChildCount());
        String newest = ((TextView) list.getChildAt(7)).getText().toString();
        assertTrue(newest, newest.endsWith("8.80%"));
    }
}
