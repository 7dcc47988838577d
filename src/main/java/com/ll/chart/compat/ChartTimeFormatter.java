package com.ll.chart.compat;

import android.text.TextUtils;

import com.ll.chart.enumeration.KlinePeriod;
import com.ll.chart.enumeration.MarketType;
import com.melritec.android.mdmarket.export.util.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Formats a chart point's time for its period, in the time zone of the counter's market. */
public final class ChartTimeFormatter {

    private ChartTimeFormatter() {
    }

    /**
     * @param timeFormat a pattern configured for the market; null or empty picks the period's
     *                   own (minutes and statistics with the time of day, days and weeks as a
     *                   date, months and seasons as year/month, years as the year).
     */
    public static String format(Date date, KlinePeriod period, MarketType market, String timeFormat) {
        String pattern = TextUtils.isEmpty(timeFormat) ? patternOf(period) : timeFormat;
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone(DateTimeUtils.getTimeZoneId(market == null ? "HK" : market.name())));
        return format.format(date);
    }

    private static String patternOf(KlinePeriod period) {
        if (period == null) {
            return "yyyy/MM/dd";
        }
        switch (period) {
            case oneDay:
            case oneWeek:
                return "yyyy/MM/dd";
            case oneMonth:
            case oneSeason:
                return "yyyy/MM";
            case oneYear:
                return "yyyy";
            default:
                return "yyyy/MM/dd HH:mm";
        }
    }
}
