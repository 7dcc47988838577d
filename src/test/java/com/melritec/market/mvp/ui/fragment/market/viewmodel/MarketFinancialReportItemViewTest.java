package com.melritec.market.mvp.ui.fragment.market.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melritec.common.global.entity.Stock;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.utils.CommonUtils;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.fragment.market.entity.MarketFinancialReportItem;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An earnings-calendar row shows the stock's quote and its report, and takes the new price
 * when the calendar says the stock's quote was updated; a halted stock reads "Halted".
 */
@RunWith(RobolectricTestRunner.class)
public class MarketFinancialReportItemViewTest {

    private FragmentActivity activity;

    @After
    public void tearDown() throws Exception {
        if (activity != null) activity.finish();
        Field stocks = QuoteDataCenter.class.getDeclaredField("stocks");
        stocks.setAccessible(true);
        ((Map<?, ?>) stocks.get(QuoteDataCenter.getInstance())).remove("ST/HK/1810");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MarketFinancialReportItemView row(int tradeStatus) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketFinancialReportItemView row = (MarketFinancialReportItemView) LayoutInflater.from(activity)
                .inflate(R.layout.market_item_financial_report, null);
        activity.setContentView(row);
        Stock quote = new Stock();
        quote.counter_id = "ST/HK/1810";
        quote.name = "Xiaomi";
        quote.market = "HK";
        quote.last_done = "380.20";
        quote.change = "0.0123";
        quote.trade_status = tradeStatus;
        MarketFinancialReportItem item = new MarketFinancialReportItem();
        item.setQuote(quote);
        item.setAct_desc("Q3 results");
        item.setDate_str("11-13");
        row.setFinancialReportData(item);
        row.refresh();
        return row;
    }

    private static String text(MarketFinancialReportItemView row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheReportAndFollowsAQuoteUpdate() {
        MarketFinancialReportItemView row = row(0);
        AccountService account = (AccountService) AppRoutes.instance.openAccountService().build().navigation();
        assertEquals("Xiaomi", text(row, R.id.tv_name));
        assertEquals("1810", text(row, R.id.market_tv_market_item_counter_id));
        assertEquals("380.20", text(row, R.id.tv_price));
        assertEquals("+1.23%", text(row, R.id.tv_change));
        assertEquals(account.getDefaultColor(), ((TextView) row.findViewById(R.id.tv_price)).getCurrentTextColor());
        assertEquals("Q3 results", text(row, R.id.tv_financial_title));
        assertEquals("11-13", text(row, R.id.tv_financial_dec));

        StockDetail detail = new StockDetail();
        detail.counter_id = "ST/HK/1810";
        detail.last_done = "361.19";
        detail.prev_close = "380.20";
        QuoteDataCenter.getInstance().putStock("ST/HK/1810", detail);
        Set<String> updated = new HashSet<>();
        updated.add("ST/HK/1810");
        CommonUtils.postEvent("market_financial_report_stock_update", updated);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("361.19", text(row, R.id.tv_price));
        assertEquals("-5.00%", text(row, R.id.tv_change));
        assertEquals(account.getTextColor(), ((TextView) row.findViewById(R.id.tv_change)).getCurrentTextColor());
    }

    @Test
    public void aHaltedStockReadsHalted() {
        MarketFinancialReportItemView row = row(107);
        assertEquals(activity.getString(R.string.common_trade_status_hk_stop), text(row, R.id.tv_change));
        assertEquals("380.20", text(row, R.id.tv_price));
    }
}
