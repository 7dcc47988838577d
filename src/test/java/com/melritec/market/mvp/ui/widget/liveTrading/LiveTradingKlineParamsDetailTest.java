package com.melritec.market.mvp.ui.widget.liveTrading;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.market.R;

import java.text.DecimalFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quote.QuoteData;

/**
 * The live chart's candle panel measures a candle's change from the previous candle's close, or from
 * the candle's own previous close when it is the first, in the rise colour when it rose.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTradingKlineParamsDetailTest {

    @Test
    public void measuresTheChangeFromThePreviousCandleOrItsOwnPreviousClose() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveTradingKlineParamsDetail panel = new LiveTradingKlineParamsDetail(activity, null);
        DecimalFormat format = new DecimalFormat("0.00");
        QuoteData candle = new QuoteData(2, 10.0, 10.8, 9.9, 10.5, 1000, 10500, "", "", 0L, 0, 10.0);
        QuoteData previous = new QuoteData(2, 9.8, 10.4, 9.7, 10.2, 900, 9000, "", "", 0L, 0, 9.8);

        panel.bindEntry(candle, previous, format, "ST/HK/700");
        assertEquals("10.80", text(panel, R.id.tv_high));
        assertEquals("+0.30", text(panel, R.id.tv_change_amount));
        assertEquals("+2.94%", text(panel, R.id.tv_change_rate));
        AccountService accounts = (AccountService) AppRoutes.INSTANCE.openAccountService().build().navigation();
        assertEquals(accounts.getDefaultColor(), ((TextView) panel.findViewById(R.id.tv_change_rate)).getCurrentTextColor());

        panel.bindEntry(candle, null, format, "ST/HK/700");
        assertEquals("+0.50", text(panel, R.id.tv_change_amount));
        assertEquals("+5.00%", text(panel, R.id.tv_change_rate));
    }

    private static String text(LiveTradingKlineParamsDetail panel, int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }
}
