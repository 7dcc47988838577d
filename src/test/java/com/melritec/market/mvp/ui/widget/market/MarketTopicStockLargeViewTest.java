package com.melritec.market.mvp.ui.widget.market;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.global.entity.StockMinutes;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.market.R;
import com.melritec.market.mvp.model.entity.Concept;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic card: a topic's large stock card shows the stock's name, code, cached price and
 * change in the rise colour; a stock with no cached quote shows placeholders in the neutral colour.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketTopicStockLargeViewTest {

    @Test
    public void showsTheCachedQuoteOrPlaceholders() {
        StockDetail detail = new StockDetail();
        detail.counter_id = "ST/HK/TOPIC1";
        detail.last_done = "12.50";
        detail.prev_close = "10.00";
        QuoteDataCenter.getInstance().putStock(detail.counter_id, detail);
        List<StockMinutes> minutes = new ArrayList<>();
        for (String price : new String[]{"10.20", "11.80", "12.50"}) {
            StockMinutes minute = new StockMinutes();
            minute.price = price;
            minutes.add(minute);
        }
        QuoteDataCenter.getInstance().putMinutes(detail.counter_id, minutes);

        MarketTopicStockLargeView card = new MarketTopicStockLargeView(RuntimeEnvironment.getApplication());
        Concept concept = new Concept();
        concept.counter_id = detail.counter_id;
        concept.name = "Topic One";
        card.setData(concept);
        AccountService account = (AccountService) AppRoutes.instance.openAccountService().navigate().getResult();
        TextView price = card.findViewById(R.id.tv_stock_price);
        TextView rate = card.findViewById(R.id.tv_stock_rate);
        assertEquals("Topic One", ((TextView) card.findViewById(R.id.tv_stock_name)).getText().toString());
        assertEquals("TOPIC1", ((TextView) card.findViewById(R.id.tv_stock_code)).getText().toString());
        assertEquals("12.50", price.getText().toString());
        assertEquals("+25.00%", rate.getText().toString());
        assertEquals(account.getRiseColor(), price.getCurrentTextColor());

        Concept unquoted = new Concept();
        unquoted.counter_id = "ST/HK/TOPIC2";
        unquoted.name = "Topic Two";
        card.setData(unquoted);
        assertEquals("--", price.getText().toString());
        assertEquals("--", rate.getText().toString());
        assertEquals(card.getContext().getColor(R.color.text_color_2), rate.getCurrentTextColor());
    }
}
