package com.melritec.market.detail;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.entity.WarrantDetail;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.widget.stockDetail.warrant.StockParamPopupWindowBullBear;
import com.melritec.market.mvp.ui.widget.stockDetail.warrant.StockParamPopupWindowWarrant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The warrant and bull/bear panels show the contract's figures against its underlying (delta, leverage,
 * premium, in/out of the money, break-even; a bull contract's distance to its call price).
 */
@RunWith(RobolectricTestRunner.class)
public class WarrantPanelsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static StockDetail underlying() {
        StockDetail stock = new StockDetail();
        stock.counter_id = "ST/HK/700";
        stock.last_done = "380.20";
        return stock;
    }

    private static WarrantDetail contract(String counterId, String category, String lastDone, String strike) {
        WarrantDetail w = new WarrantDetail();
        w.counter_id = counterId;
        w.category = category;
        w.underlying_counter_id = "ST/HK/700";
        w.last_done = lastDone;
        w.strike_price = strike;
        w.conversion_ratio = "10";
        w.implied_volatility = "0.35";
        w.day_to_expire = 120;
        w.expire_date = "20270415";
        w.last_trade_date = "20270409";
        return w;
    }

    private static String text(android.view.View panel, int id) {
        return String.valueOf(((TextView) panel.findViewById(id)).getText());
    }

    @Test
    public void warrantPanelShowsDeltaLeveragePremiumAndBreakEven() {
        StockParamPopupWindowWarrant panel = new StockParamPopupWindowWarrant(context, null);
        panel.setUnderlyStockDetail(underlying());
        panel.bindWarrantDetail(contract("WT/HK/12345", "Call", "0.250", "400.00"));

        assertEquals("0.472", text(panel, R.id.tv_warrant_delta));
        assertEquals("152.08", text(panel, R.id.tv_warrant_leverage_ratio));
        assertEquals("71.75", text(panel, R.id.tv_warrant_effective_leverage));
        assertEquals("5.87%", text(panel, R.id.tv_warrant_premium));
        assertEquals("-4.95%", text(panel, R.id.tv_title_warrant_in_out_price));
        assertEquals("402.500", text(panel, R.id.tv_warrant_break_even_point));
    }

    @Test
    public void putWarrantPremiumAndBreakEvenCountDownwards() {
        StockParamPopupWindowWarrant panel = new StockParamPopupWindowWarrant(context, null);
        panel.setUnderlyStockDetail(underlying());
        panel.bindWarrantDetail(contract("WT/HK/12346", "Put", "0.250", "360.00"));

        // (2.5 - 360 + 380.2) / 380.2; 360 - 2.5; out of the money by (360 - 380.2) / 360
        assertEquals("5.97%", text(panel, R.id.tv_warrant_premium));
        assertEquals("357.500", text(panel, R.id.tv_warrant_break_even_point));
        assertEquals("-5.61%", text(panel, R.id.tv_title_warrant_in_out_price));
    }

    @Test
    public void bullPanelShowsCallDistanceLeverageAndPremium() {
        StockParamPopupWindowBullBear panel = new StockParamPopupWindowBullBear(context, null);
        panel.setUnderlyStockDetail(underlying());
        WarrantDetail bull = contract("CB/HK/67890", "Bull", "2.10", "360.00");
        bull.call_price = "370.00";
        panel.bindWarrantDetail(bull);

        assertEquals("2.68%", text(panel, R.id.tv_warrant_call_to_price));
        assertEquals("18.10", text(panel, R.id.tv_warrant_leverage_ratio));
        assertEquals("0.21%", text(panel, R.id.tv_warrant_premium));
        assertEquals("+5.61%", text(panel, R.id.tv_warrant_in_out_price));
        assertEquals("381.000", text(panel, R.id.tv_warrant_break_even_point));
    }
}
