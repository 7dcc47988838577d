package com.melritec.watchlist.ui.widget.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melritec.watchlist.export.widget.draw.DrawLayerDsl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import lb.quote.gateway.FieldOuterClass;
import lb.quote.gateway.GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse;

/**
 * The watchlist pages' row (the landscape list's too): a followed stock's quote is drawn as its name, its price and its change box, and a tap on the
 * box asks the page to switch what the box shows; the landscape row shows the change in price too.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchListDrawItemViewTest {

    @Test
    public void rowShowsNameAndChangeAndTheBoxTakesTaps() {
        WatchListDrawItemView row = new WatchListDrawItemView(RuntimeEnvironment.getApplication(), null);
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(168, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 1080, 168);
        AtomicInteger taps = new AtomicInteger();
        row.setStockChgClick(() -> {
            taps.incrementAndGet();
            return kotlin.Unit.INSTANCE;
        });
        GetStocksFieldsResponse.Security quote = GetStocksFieldsResponse.Security.newBuilder()
                .setCounterId("ST/HK/700")
                .setField(FieldOuterClass.Field.newBuilder().setStockName("Tencent").setLastDone("320").setPrevClose("300"))
                .build();

        row.updateStock("ST/HK/700", quote, 0.0);

        DrawLayerDsl.TextCell box = null;
        boolean named = false;
        for (DrawLayerDsl.TextCell cell : row.getCells()) {
            if (cell.getText().equals("Tencent")) named = true;
            if (cell.getOnClick() != null) box = cell;
        }
        assertTrue(named);
        assertNotNull(box);
        assertEquals("+6.67%", box.getText());

        float x = box.getX() + box.getBoxWidth() / 2;
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 40, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 40, 0));
        assertEquals(1, taps.get());

        // with no saved column setting the row takes the stock columns of the header data: its price shows
        assertTrue(texts(row).toString(), texts(row).contains("320.00"));
        // the landscape row lists every column, the change in price among them
        row.setHorizontal(true);
        row.updateStock("ST/HK/700", quote, 0.0);
        assertTrue(texts(row).toString(), texts(row).contains("+20.00"));
    }

    private static List<String> texts(WatchListDrawItemView row) {
        List<String> out = new ArrayList<>();
        for (DrawLayerDsl.TextCell cell : row.getCells()) out.add(cell.getText());
        return out;
    }
}
