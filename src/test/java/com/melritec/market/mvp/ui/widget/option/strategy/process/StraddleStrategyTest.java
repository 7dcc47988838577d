package com.melritec.market.mvp.ui.widget.option.strategy.process;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.global.entity.StrikePriceInfo;
import com.melritec.market.mvp.ui.widget.option.OptionChainRow;
import com.melritec.market.mvp.ui.widget.option.strategy.chainList.ChainBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The option chain's strategies build their rows from the strikes: single shows one row per strike,
 * straddle pairs each strike with the one a strike width above (the width with the most pairs by default,
 * or the one picked in its dialog); both put the price marker before the first strike at or above the price.
 */
@RunWith(RobolectricTestRunner.class)
public class StraddleStrategyTest {

    private static StrikePriceInfo strike(String price, boolean callExtend) {
        StrikePriceInfo info = new StrikePriceInfo();
        info.price = price;
        info.call_counter_id = "OP/US/C" + price;
        info.put_counter_id = "OP/US/P" + price;
        info.call_support_extend = callExtend ? 1 : 0;
        return info;
    }

    private static StockDetail price(String lastDone) {
        StockDetail detail = new StockDetail();
        detail.last_done = lastDone;
        detail.prev_close = "11";
        return detail;
    }

    private static List<String> labels(OptionStrategy strategy, List<OptionChainRow> rows) {
        List<String> out = new ArrayList<>();
        for (OptionChainRow row : rows) {
            out.add(row.index == 1 ? "price " + row.label : strategy.getItemLabel(row));
        }
        return out;
    }

    /** A chain page stand-in: counts refresh requests; shows only extended-hours strikes when asked. */
    private static class Page implements ChainBridge {
        int refreshes;
        boolean extendedOnly;

        @Override
        public boolean isExtendedOnly() {
            return extendedOnly;
        }

        @Override
        public void notifyRefresh() {
            refreshes++;
        }
    }

    private final List<StrikePriceInfo> strikes = Arrays.asList(
            strike("10", true), strike("12", false), strike("14", true), strike("15", false));

    @Test
    public void straddlePairsStrikesAtTheWidthWithMostPairsOrThePickedOne() {
        StraddleStrategy straddle = new StraddleStrategy();
        Page page = new Page();
        straddle.setBridge(page);
        straddle.setStrikePrices(strikes);
        assertEquals("Default", straddle.getTitle());

        List<OptionChainRow> rows = straddle.buildRows(price("11"), strikes);
        assertEquals(Arrays.asList("10/12", "price 11", "12/14"), labels(straddle, rows));
        assertArrayEquals(new String[]{"OP/US/C10", "OP/US/P10", "OP/US/C12", "OP/US/P12"}, rows.get(0).counterIds);
        assertTrue(straddle.getMinWidth() > 0);

        // the width dialog: the default first, then every width; picking 4 pairs 10 with 14 only
        straddle.bindView(new View(RuntimeEnvironment.getApplication()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup list = (ViewGroup) dialog.findViewById(android.R.id.content);
        ViewGroup options = (ViewGroup) list.getChildAt(0);
        assertEquals(6, options.getChildCount());
        options.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.refreshes);
        assertEquals("4.0", straddle.getTitle());
        assertEquals(Arrays.asList("10/14", "price 11"), labels(straddle, straddle.buildRows(price("11"), strikes)));
    }

    /** An expiry with one strike has no width to pair it at: straddle lists the strike on its own. */
    @Test
    public void straddleOfAnExpiryWithOneStrikeListsThatStrike() {
        StraddleStrategy straddle = new StraddleStrategy();
        List<StrikePriceInfo> one = Arrays.asList(strike("10", true));
        straddle.setStrikePrices(one);
        assertEquals("Default", straddle.getTitle());
        List<OptionChainRow> rows = straddle.buildRows(price("11"), one);
        assertEquals(2, rows.size());
        assertArrayEquals(new String[]{"OP/US/C10", "OP/US/P10"}, rows.get(0).counterIds);
        assertEquals(1, rows.get(1).index);
    }

    @Test
    public void singleShowsEachStrikeAndSkipsNonExtendedOnesWhenAsked() {
        SingleStrategy single = new SingleStrategy();
        Page page = new Page();
        single.setBridge(page);
        assertEquals(Arrays.asList("10/10", "12/12", "price 13", "14/14", "15/15"), labels(single, single.buildRows(price("13"), strikes)));
        assertEquals(Arrays.asList("10/10", "12/12", "14/14", "15/15", "price 16"), labels(single, single.buildRows(price("16"), strikes)));

        page.extendedOnly = true;
        assertEquals(Arrays.asList("10/10", "price 13", "14/14"), labels(single, single.buildRows(price("13"), strikes)));
        single.clearBridge();
        assertEquals(5, single.buildRows(price("13"), strikes).size());
    }
}
