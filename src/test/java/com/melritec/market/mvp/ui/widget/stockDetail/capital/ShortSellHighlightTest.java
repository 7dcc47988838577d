package com.melritec.market.mvp.ui.widget.stockDetail.capital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubs.server.MainLooper.waitUntil;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.ll.chart.Chart;
import com.melritec.market.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/**
 * In the flow module's short-sell card, a tap on the deals chart shows the tapped day's
 * figures in the chart's highlight panel.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortSellHighlightTest {

    @Test
    public void aTappedDayShowsItsShortSaleFigures() throws InterruptedException {
        StockDetailFlowChildShortSellDataView card = openCard("ST/HK/700");
        Chart chart = card.findViewById(R.id.deal_chart).findViewById(R.id.candle_chart);
        waitUntil(() -> chart.getAdapter() != null && chart.getAdapter().getCount() == 8);

        tap(chart, 5);

        View panel = card.findViewById(R.id.deal_marker);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The first day, 2 Dec: 1,850,000 shares sold short of the day's 27,000,000.
        assertTrue(text(panel, R.id.tv_time).startsWith("2026/12/02"));
        assertEquals("6.85%", text(panel, R.id.market_stock_short_data_proportion));
        assertEquals(View.GONE, panel.findViewById(R.id.ll_us_deal).getVisibility());
        // One volume row (the US one stays gone), and each value has its title beside it.
        assertEquals(View.GONE, panel.findViewById(R.id.ll_achievement_num_us).getVisibility());
        ViewGroup ratioRow = (ViewGroup) panel.findViewById(R.id.market_stock_short_data_proportion).getParent();
        assertEquals("Short ratio", ((TextView) ratioRow.getChildAt(0)).getText().toString());
    }

    /**
     * A day's change is against the previous day's close (12-09: 184.53 against 188.24),
     * and a US stock whose days both exchanges report (sources 0) shows both exchanges' rows.
     */
    @Test
    public void aUsDayShowsItsChangeAndBothExchanges() throws InterruptedException {
        StockDetailFlowChildShortSellDataView card = openCard("ST/US/AAPL");
        FragmentActivity activity = (FragmentActivity) card.getContext();
        Chart chart = card.findViewById(R.id.deal_chart).findViewById(R.id.candle_chart);
        ShortSellViewModel model = new ViewModelProvider(activity).get(ShortSellViewModel.class);
        waitUntil(() -> chart.getAdapter() != null && chart.getAdapter().getCount() == 8
                && model.getShortDealList().getValue() != null);

        // The sixth day, 9 Dec: the chart's points are 6 dp apart.
        tap(chart, 5.5f * 6 * activity.getResources().getDisplayMetrics().density);

        View panel = card.findViewById(R.id.deal_marker);
        assertTrue(text(panel, R.id.tv_time).startsWith("2026/12/09"));
        assertEquals("-1.97%", text(panel, R.id.market_stock_change_rate));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.ll_nasdap_short_data_num).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.ll_ny_short_data_num).getVisibility());
    }

    /** An HK stock's volume legend names its own volume, a US stock's the NASDAQ short volume. */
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

    /** The counter's short-sell card on a page of its own, loading its days. */
    private static StockDetailFlowChildShortSellDataView openCard(String counterId) {
        StandInServer.shared().reset();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StockDetailFlowChildShortSellDataView card = new StockDetailFlowChildShortSellDataView(activity, null);
        activity.setContentView(card, new FrameLayout.LayoutParams(1080, 1600));
        card.loadData(counterId);
        return card;
    }

    /** A tap on the chart, laid out 600 px high, at x. */
    private static void tap(Chart chart, float x) {
        chart.layout(0, 0, 1080, 600);
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 300, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 300, 0));
    }

    private static String text(View panel, int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }
}
