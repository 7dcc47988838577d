package com.melritec.market.mvp.ui.widget.stockDetail.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.entity.WarrantDetail;
import com.melritec.market.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DecimalFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.zone.ZoneOffsetTransition;
import java.util.TimeZone;

import lb.quote.gateway.OptionDetailResponseOuterClass.OptionDetailResponse;

/**
 * The parameter texts: the amplitude is (high - low) / previous close, and an inline warrant is in
 * range while its underlying lies between the floor and ceiling strikes.
 */
@RunWith(RobolectricTestRunner.class)
public class StockDetailTextBinderTest {

    @Test
    public void amplitudeAndInlineWarrantRange() {
        Context context = RuntimeEnvironment.getApplication();
        TextView view = new TextView(context);
        StockDetail stock = new StockDetail();
        stock.counter_id = "ST/HK/700";
        stock.high = "390";
        stock.low = "370";
        stock.prev_close = "400";
        stock.last_done = "380";
        StockDetailTextBinder.INSTANCE.bindStockDetail(stock, StockDetailParamsItem.AMPLITUDE, view, context, new DecimalFormat("0.00"), false);
        assertEquals("5.00%", view.getText().toString());

        WarrantDetail warrant = new WarrantDetail();
        warrant.counter_id = "WT/HK/12345";
        warrant.prev_close = "0.1";
        warrant.strike_price_floor = "300";
        warrant.strike_price_ceiling = "400";
        StockDetailTextBinder.INSTANCE.bindWarrantDetail(warrant, StockDetailParamsItem.WARRANT_INOUTLINE, view, context, stock);
        assertEquals("In range", view.getText().toString());
        stock.last_done = "420";
        StockDetailTextBinder.INSTANCE.bindWarrantDetail(warrant, StockDetailParamsItem.WARRANT_INOUTLINE, view, context, stock);
        assertEquals("Out of range", view.getText().toString());
    }

    @Test
    public void optionDaysToExpiryCountTheDayTheClocksGoForward() {
        TimeZone zone = TimeZone.getDefault();
        ZoneId newYork = ZoneId.of("America/New_York");
        TimeZone.setDefault(TimeZone.getTimeZone(newYork));
        try {
            // an option that expires the day after New York's clocks next go forward
            ZoneOffsetTransition transition = newYork.getRules().nextTransition(Instant.now());
            while (!transition.isGap()) transition = newYork.getRules().nextTransition(transition.getInstant());
            LocalDate expiry = transition.getDateTimeAfter().toLocalDate().plusDays(1);
            OptionDetailResponse option = OptionDetailResponse.newBuilder()
                    .setExpireDate(expiry.format(DateTimeFormatter.BASIC_ISO_DATE)).build();
            Context context = RuntimeEnvironment.getApplication();
            TextView view = new TextView(context);
            StockDetailTextBinder.INSTANCE.bindOptionDetail(option, StockDetailParamsItem.OPTION_EXERCISE_DATE_TO_NOW, view, context, null);
            assertEquals(ChronoUnit.DAYS.between(LocalDate.now(newYork), expiry) + context.getString(R.string.common_simple_day_number), view.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
