package com.melritec.market.detail.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static stubs.server.MainLooper.waitUntil;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ll.chart.Chart;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.widget.stockDetail.capital.LbShortSellView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import quote.Quote2;
import quote.QuoteData;
import stubs.server.StandInServer;

/**
 * The short-sell chart loads a counter's short-sale days from the server into the chart
 * (oldest first, the short ratio in percent), and a tap on the chart selects the day under it,
 * which stays selected when an older page comes in front.
 */
@RunWith(RobolectricTestRunner.class)
public class LbShortSellViewTest {

    @Test
    public void loadsShortSaleDaysAndSelectsTheTappedDay() throws InterruptedException {
        StandInServer.shared().reset();
        Quote2[] selected = new Quote2[1];
        Chart chart = open(selected);
        waitUntil(() -> chart.getAdapter() != null && chart.getAdapter().getCount() == 8);
        List<QuoteData> days = chart.getAdapter().getData();
        assertEquals(8, days.size());
        assertEquals(1_796_175_000_000L, days.get(0).getTimestamp());
        QuoteData last = days.get(7);
        // 1,760,000 shares sold short of the day's 20,000,000: 8.8 %.
        assertEquals(8.8f, last.getData().ratio, 0.001f);
        assertEquals(380.2f, last.getClose().value, 0.001f);

        chart.layout(0, 0, 1080, 600);
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 300, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 300, 0));
        assertNotNull(selected[0]);
        assertEquals(days.get(0).getTimestamp(), selected[0].getTimestamp());
    }

    /**
     * A counter with 120 days: the chart loads the newest 100, a drag to the oldest of them asks
     * for the older 20, and a day tapped before they come stays the selected one once they are in front.
     */
    @Test
    public void aSelectedDayStaysSelectedWhenOlderDaysLoad() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        JsonArray days = new JsonArray();
        for (int i = 0; i < 120; i++) {
            JsonArray day = new JsonArray();
            day.add(1_786_000_000L + i * 86_400L);
            day.add(1_000_000);
            day.add(15_000_000);
            days.add(day);
        }
        JsonObject shortSell = new JsonObject();
        shortSell.add("ST/HK/700", days);
        server.state.put("chart_short_sell", shortSell);
        Quote2[] selected = new Quote2[1];
        Chart chart = open(selected);
        waitUntil(() -> chart.getAdapter() != null && chart.getAdapter().getCount() == 100);

        // 50 days across 300 px; a 300 px drag to the right brings the oldest loaded day in.
        chart.layout(0, 0, 300, 600);
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 300, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 300, 300, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 300, 300, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now + 200, now + 200, MotionEvent.ACTION_DOWN, 100, 300, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now + 200, now + 250, MotionEvent.ACTION_UP, 100, 300, 0));
        assertNotNull(selected[0]);
        waitUntil(() -> chart.getAdapter().getCount() == 120);

        QuoteData highlighted = chart.getAdapter().getItem(chart.getRender().getHighlightIndex());
        assertEquals(selected[0].getTimestamp(), highlighted.getTimestamp());
    }

    /** The HK counter's short-sale deals chart, laid out on a page; its selections go to selected[0]. */
    private static Chart open(Quote2[] selected) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LbShortSellView view = new LbShortSellView(activity, null);
        activity.setContentView(view, new FrameLayout.LayoutParams(1080, 600));
        view.setData("ST/HK/700", LbShortSellView.ShortSellType.SHORT_DEAL, new LbShortSellView.ChartSelectListener() {
            @Override
            public void onChartSelected(Quote2 current, Quote2 previous, int x, boolean isLeft) {
                selected[0] = current;
            }

            @Override
            public void onChartReset() {
            }
        });
        return view.findViewById(R.id.candle_chart);
    }
}
