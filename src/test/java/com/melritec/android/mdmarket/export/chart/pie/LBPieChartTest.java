package com.melritec.android.mdmarket.export.chart.pie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.melritec.android.libui.charting.data.Entry;
import com.melritec.android.libui.charting.data.PieEntry;
import com.melritec.android.mdmarket.export.R;
import com.melritec.android.mdmarket.export.chart.common.HighlightData;
import com.melritec.android.mdmarket.export.chart.common.HighlightItemData;
import com.melritec.android.mdmarket.export.chart.common.LBNormalMarkerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The exported ring chart reports the slice that a tap selects (and a tap in its hole clears
 * it), and draws with the pushed-out highlight; the chart marker lists the rows of the touched entry.
 */
@RunWith(RobolectricTestRunner.class)
public class LBPieChartTest {

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aTapSelectsTheSliceUnderItAndTheHoleClearsIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LBPieChart chart = new LBPieChart(activity);
        List<Integer> selected = new ArrayList<>();
        chart.setPositionSelectedListener(selected::add);
        // a quarter and three quarters; the first slice runs clockwise from 12 o'clock to 3 o'clock
        chart.renderData(Arrays.asList(new PieEntry(1f), new PieEntry(3f)), Arrays.asList(Color.RED, Color.BLUE),
                "Total", Arrays.asList("25%", "75%"), null, true, false);
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 400);
        float center = 200f;
        float ring = chart.getRadius() * 0.9f;

        tap(chart, center + ring * 0.7071f, center - ring * 0.7071f);
        tap(chart, center, center + ring);
        tap(chart, center, center);

        assertEquals(Arrays.asList(0, 1, null), selected);
        chart.selectPosition(1);
        assertTrue(chart.needsHighlight(1));
        assertEquals(3, selected.size());
        chart.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void theMarkerListsTheRowsOfTheTouchedEntryOnly() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HighlightData quarter = new HighlightData(Arrays.asList("Q1 2026", ""), Arrays.asList(
                new HighlightItemData(null, "Buy", "1,200", false),
                new HighlightItemData(Color.RED, "Sell", "-300", true)));
        LBNormalMarkerView marker = new LBNormalMarkerView(activity, Collections.singletonList(quarter));
        LinearLayout titles = marker.findViewById(R.id.ll_titles);
        LinearLayout items = marker.findViewById(R.id.ll_items);

        marker.refreshContent(new Entry(0, 1f), 0, null);
        assertEquals(1, titles.getChildCount());
        assertEquals(2, items.getChildCount());
        assertEquals(View.GONE, items.getChildAt(0).findViewById(R.id.dot_view).getVisibility());
        assertEquals(View.VISIBLE, items.getChildAt(1).findViewById(R.id.dot_view).getVisibility());

        marker.refreshContent(new Entry(1, 1f), 1, null);
        assertEquals(0, titles.getChildCount());
        assertEquals(0, items.getChildCount());
    }
}
