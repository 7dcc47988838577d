package com.melritec.market.mvp.ui.widget.stockDetail.capital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubs.server.MainLooper.waitUntil;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ll.chart.Chart;
import com.melritec.market.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/**
 * MK09: in the flow module's short-sell card, a tap on the deals chart shows the tapped day's
 * figures in the chart's highlight panel.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortSellHighlightTest {

    @Test
    public void aTappedDayShowsItsShortSaleFigures() throws InterruptedException {
        StandInServer.shared().reset();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StockDetailFlowChildShortSellDataView card = new StockDetailFlowChildShortSellDataView(activity, null);
        activity.setContentView(card, new FrameLayout.LayoutParams(1080, 1600));
        card.loadData("ST/HK/700");
        Chart chart = card.findViewById(R.id.deal_chart).findViewById(R.id.candle_chart);
        waitUntil(() -> chart.getAdapter() != null && chart.getAdapter().getCount() == 8);

        chart.layout(0, 0, 1080, 600);
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 300, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 300, 0));

        View panel = card.findViewById(R.id.deal_marker);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The first day, 2 Dec: 1,850,000 shares sold short of the day's 27,000,000.
        assertTrue(text(panel, R.id.tv_time).startsWith("2026/12/02"));
        assertEquals("6.85%", text(panel, R.id.market_stock_short_data_proportion));
        assertEquals(View.GONE, panel.findViewById(R.id.ll_us_deal).getVisibility());
    }

    /** Issue 56: an HK stock's volume legend names its own volume, a US stock's the NASDAQ short volume. */
    @Test
    public void theVolumeLegendNamesTheStocksMarket() {
        StandInServer.shared().reset();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StockDetailFlowChildShortSellDataView hk = new StockDetailFlowChildShortSellDataView(activity, null);
        hk.loadData("ST/HK/700");
        assertEquals("Volume", text(hk, R.id.nasdaq_volume_legend));
        StockDetailFlowChildShortSellDataView us = new StockDetailFlowChildShortSellDataView(activity, null);
        us.loadData("ST/US/AAPL");
        assertEquals("NASDAQ short volume", text(us, R.id.nasdaq_volume_legend));
    }

    private static String text(View panel, int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }
}
