package com.melritec.market.mvp.ui.widget.option.strategy.chainList;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.melritec.common.global.entity.OptionFieldSortBean;
import com.melritec.common.global.entity.StrikePriceInfo;
import com.melritec.market.mvp.ui.widget.option.OptionChainRow;
import com.melritec.watchlist.export.widget.draw.DrawLayerDsl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A strike of the option chain with both sides shows a Call line over a Put line, a title cell and
 * a cell for each chosen column (no quote: "--"), sized to them; a tap on a line reports its side.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionChainListDataLayoutTest {

    @Test
    public void bothSidesDrawACallAndAPutLineAndATapReportsItsSide() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OptionChainListDataLayout row = new OptionChainListDataLayout(activity, null);
        List<OptionFieldSortBean> fields = List.of(new OptionFieldSortBean(0, true, 0, "last_done"), new OptionFieldSortBean(1, true, 0, "volume"));
        row.setChainFieldBridge(new ChainFieldBridge() {
            @Override public String counterId() { return "ST/US/AAPL"; }
            @Override public List<OptionFieldSortBean> fields() { return fields; }
            @Override public boolean hasExtend(OptionChainRow optionData, boolean isCallSide) { return false; }
        });
        List<Boolean> taps = new ArrayList<>();
        row.setItemClick(isCall -> { taps.add(isCall); return kotlin.Unit.INSTANCE; });
        OptionChainRow strike = new OptionChainRow();
        strike.strikePrice = new StrikePriceInfo();
        row.setOptionDatas(strike);

        row.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        float cell = activity.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(3 * 68 * cell), row.getMeasuredWidth());
        assertEquals(Math.round(2 * 50 * cell), row.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        for (DrawLayerDsl.TextCell c : row.getCells()) texts.add(c.getText());
        assertEquals(List.of("Call", "--", "--", "Put", "--", "--"), texts);

        tap(row, 10, row.getMeasuredHeight() * 3 / 4f);
        tap(row, 10, row.getMeasuredHeight() / 4f);
        assertEquals(List.of(false, true), taps);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
