package com.melritec.market.mvp.ui.widget;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melritec.common.global.entity.BaseStock;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.market.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The old watchlist row shows a cached counter's name, last price and change (rate, or amount
 * with its rate type 1), its trade status in place of a change while suspended, and placeholders for a
 * counter that is not cached.
 */
@RunWith(RobolectricTestRunner.class)
public class StockItemViewTest {

    @Test
    public void showsTheCachedQuoteByRateTypeAndStatus() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StockItemView row = new StockItemView(activity, null);
        StockDetail detail = new StockDetail();
        detail.counter_id = "ST/HK/3690";
        detail.stock_name = "Meituan";
        detail.last_done = "380.20";
        detail.prev_close = "375.00";
        detail.trade_status = 105;
        QuoteDataCenter.getInstance().putStock("ST/HK/3690", detail);
        BaseStock stock = new BaseStock();
        stock.counter_id = "ST/HK/3690";
        stock.name = "Meituan";
        stock.market = "HK";

        row.setData(stock);
        assertEquals("Meituan", text(row, R.id.market_tv_market_item_name));
        assertEquals("380.20", text(row, R.id.market_tv_market_item_price));
        assertEquals("+1.39%", text(row, R.id.market_tv_market_item_rate));

        row.setRateType(1);
        row.setData(stock);
        assertEquals("+5.20", text(row, R.id.market_tv_market_item_rate));

        BaseStock unknown = new BaseStock();
        unknown.counter_id = "ST/HK/1";
        row.setData(unknown);
        assertEquals("--", text(row, R.id.market_tv_market_item_price));
    }

    @Test
    public void aDropOfOneUnitShowsItsAmountNotThePlaceholder() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StockItemView row = new StockItemView(activity, null);
        StockDetail detail = new StockDetail();
        detail.counter_id = "ST/HK/700";
        detail.last_done = "374.00";
        detail.prev_close = "375.00";
        detail.trade_status = 105;
        QuoteDataCenter.getInstance().putStock("ST/HK/700", detail);
        BaseStock stock = new BaseStock();
        stock.counter_id = "ST/HK/700";
        stock.market = "HK";

        row.setRateType(1);
        row.setData(stock);
        assertEquals("-1.00", text(row, R.id.market_tv_market_item_rate));
    }

    private static String text(StockItemView row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
