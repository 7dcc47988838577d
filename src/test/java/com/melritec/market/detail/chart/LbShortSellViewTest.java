package com.melritec.market.detail.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static stubs.server.MainLooper.waitUntil;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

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
 * (oldest first, the short ratio in percent), and a tap on the chart selects the day under it.
 */
@RunWith(RobolectricTestRunner.class)
public class LbShortSellViewTest {

    @Test
    public void loadsShortSaleDaysAndSelectsTheTappedDay() throws InterruptedException {
        StandInServer.shared().reset();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LbShortSellView view = new LbShortSellView(activity, null);
        activity.setContentView(view, new FrameLayout.LayoutParams(1080, 600));
        Quote2[] selected = new Quote2[1];
        view.setData("ST/HK/700", LbShortSellView.ShortSellType.SHORT_DEAL, new LbShortSellView.ChartSelectListener() {
            @Override
            public void onChartSelected(Quote2 current, Quote2 previous, int x, boolean isLeft) {
                selected[0] = current;
            }

            @Override
            public void onChartReset() {
            }
        });

        Chart chart = view.findViewById(R.id.candle_chart);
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
}
