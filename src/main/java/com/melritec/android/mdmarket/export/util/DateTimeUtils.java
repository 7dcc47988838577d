/*
 * Formats timestamps as dates in the time zone of a market. QuoteMarketUtils resolves the market
 * to a zone id, and the MarketConfigureService supplies an optional zone label. formatDate and
 * formatDateCached take seconds and first convert the market to a market code; the other
 * formatters take milliseconds and a market code. formatDateCached keeps up to 500 compact date
 * strings in an LRU cache.
 */
package com.melritec.android.mdmarket.export.util;

import android.text.TextUtils;
import android.util.LruCache;

import appcontext.AppContextHolder;

import com.melritec.android.mdmarket.export.router.MarketConfigureService;
import com.melritec.common.quoteCenter.QuoteMarketUtils;
import com.melritec.core.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import marketrouter.TrackerHelper;

/**
 * 时间和日期的 处理类
 */
public class DateTimeUtils {
    /**
     * Looked up once when the class loads; every zone label the formatters append comes from this
     * instance.
     */
    private static final MarketConfigureService marketConfigureService = TrackerHelper.INSTANCE.openMarketConfigureService().navigate().get();
    /**
     * Ordered Sunday first, because Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday,
     * so subtracting one gives the index.
     */
    private static final int[] WEEKDAY_NAME_RES = new int[]{R.string.core_sunday, R.string.core_monday, R.string.core_tuesday, R.string.core_wednesday, R.string.core_thursday, R.string.core_friday, R.string.core_saturday};
    private static LruCache<String, String> dateCache = new LruCache(500);

    /**
     * Seconds are widened to milliseconds here, e.g. 90 becomes 90000, so passing milliseconds
     * would format a far-future date.
     */
    public static String formatDate(long ts, String market) {
        return formatDateWithPattern(ts * 1000, QuoteMarketUtils.toMarketCode(market), "yyyy.MM.dd", false);
    }

    public static String formatDateWithPattern(long ts, String market, String formatPattern, boolean showZoneName) {
        try {
            // An invalid pattern makes this constructor throw, which the catch turns into an empty
            // string.
            SimpleDateFormat formatter = new SimpleDateFormat(formatPattern, Locale.getDefault());
            // TimeZone.getTimeZone falls back to GMT for an id it does not recognise, so such a
            // market formats in GMT instead of failing.
            formatter.setTimeZone(TimeZone.getTimeZone(getTimeZoneId(market)));
            return formatWithFormatter(ts, market, formatter, showZoneName);
        } catch (Exception execption) {
            execption.printStackTrace();
        }
        return "";
    }

    public static String formatWithFormatter(long ts, String market, SimpleDateFormat formatter, boolean showZoneName) {
        if (formatter == null) {
            return "";
        }

        String result = "";
        try {
            result = formatter.format(new Date(ts));
        } catch (Exception execption) {
            execption.printStackTrace();
        }
        if (showZoneName) {
            String zoneName = marketConfigureService.getTimeZoneLabel(market);
            if (!TextUtils.isEmpty(zoneName)) {
                result += " " + zoneName;
            }
        }
        return result;
    }

    /**
     * Builds the date, then split plus the zone label when there is one, then a newline and the
     * weekday name. The formatter is created outside any try, so an invalid pattern throws to the
     * caller.
     */
    public static String formatDateWithWeekday(long ts, String market, String split, String formatPattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatPattern, Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone(getTimeZoneId(market)));

        String result = "";
        Date date = new Date(ts);
        try {
            result = formatter.format(date);
        } catch (Exception execption) {
            execption.printStackTrace();
        }
        String zoneName = marketConfigureService.getTimeZoneLabel(market);
        if (!TextUtils.isEmpty(zoneName)) {
            result += split + zoneName;
        }
        // The calendar uses the same market zone as the formatter, so the weekday matches the
        // printed date rather than the device's local date.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(getTimeZoneId(market)));
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        result += "\n" + AppContextHolder.getAppContext().getString(WEEKDAY_NAME_RES[dayOfWeek - 1]);
        return result;
    }

    public static String getMarketTimeZoneId(String market) {
        return getTimeZoneId(QuoteMarketUtils.toMarketCode(market));
    }

    public static String getTimeZoneId(String market) {
        return QuoteMarketUtils.resolveTimeZoneId(market);
    }

    public static String formatDateCached(long ts, String market) {
        String cacheKey = market + "_" + ts;
        String date = dateCache.get(cacheKey);
        // Empty strings count as misses, so a date that failed to format is recomputed on each
        // call instead of being served empty.
        if (!TextUtils.isEmpty(date)) {
            return date;
        }

        date = formatDateWithPattern(ts * 1000, QuoteMarketUtils.toMarketCode(market), "yyyyMMdd", false);
        dateCache.put(cacheKey, date);
        return date;
    }

    /** millis formatted with pattern in the zone timeZoneId (Chinese month and day names when isChinese). */
    public static String getTimeZoneFormatTime(long millis, String timeZoneId, String pattern, boolean isChinese) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, isChinese ? Locale.CHINESE : Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return formatter.format(new Date(millis));
    }
}
