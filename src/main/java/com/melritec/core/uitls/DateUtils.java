package com.melritec.core.uitls;

import android.content.Context;

import androidx.annotation.StringRes;

import com.melritec.core.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import appcontext.AppContextHolder;

/** Date parsing and display ("yyyy.MM.dd" by default) and day counts. */
public final class DateUtils {
    public static final String DEFAULT_PATTERN = "yyyy.MM.dd";
    public static final TimeZone DEFAULT_TIME_ZONE = TimeZone.getDefault();
    /** US market time. */
    public static final TimeZone usaTimeZone = TimeZone.getTimeZone("America/New_York");
    public static final TimeZone MARKET_TIME_ZONE = usaTimeZone;

    private DateUtils() {
    }

    private static SimpleDateFormat formatOf(String pattern, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone == null ? TimeZone.getDefault() : zone);
        return format;
    }

    public static TimeZone getUsaTimeZone() {
        return usaTimeZone;
    }

    /** The short name of a market's zone at the date (New York and Berlin keep daylight time), e.g. EDT, HKT. */
    @StringRes
    public static int getTimeZoneNameRes(Date date, TimeZone zone) {
        boolean summer = zone.inDaylightTime(date);
        switch (zone.getID()) {
            case "America/New_York": return summer ? R.string.common_time_zone_edt : R.string.common_time_zone_est;
            case "Europe/Berlin": return summer ? R.string.common_time_zone_cest : R.string.common_time_zone_cet;
            case "Asia/Singapore": return R.string.common_time_zone_sgt;
            case "Asia/Shanghai": return R.string.common_time_zone_cst;
            case "Asia/Tokyo": return R.string.common_time_zone_jst;
            default: return R.string.common_time_zone_hkt;
        }
    }

    /** The device's zone id, e.g. "Asia/Hong_Kong". */
    public static String getTimezoneIana() {
        return TimeZone.getDefault().getID();
    }

    /** The date of text in the pattern, in the device's zone; null when it does not parse. */
    public static Date parseDate(String text, String pattern) {
        return parseDateInZone(text, pattern, null);
    }

    public static Date parse(String text, String pattern) {
        return parseDate(text, pattern);
    }

    public static Date parseDateTime(String text, String pattern) {
        return parseDate(text, pattern);
    }

    public static Date parseDateInZone(String text, String pattern, TimeZone zone) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return formatOf(pattern, zone).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Milliseconds of the date in text, 0 when it does not parse. */
    public static long parseToMillis(String text, String pattern) {
        Date date = parseDate(text, pattern);
        return date == null ? 0L : date.getTime();
    }

    public static String format(Date date) {
        return formatDate(date);
    }

    public static String format(Date date, String pattern) {
        return date == null ? "" : formatOf(pattern, null).format(date);
    }

    public static String format(long millis, String pattern) {
        return formatOf(pattern, null).format(new Date(millis));
    }

    /** "yyyy.MM.dd"; "" for no date. */
    public static String formatDate(Date date) {
        return format(date, DEFAULT_PATTERN);
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String YearMonthDay(Date date) {
        return formatDate(date);
    }

    /**
     * When something was published, from now: "Just now" under a minute, minutes then hours ago
     * within a day, MM-dd HH:mm this year, else yyyy-MM-dd. "" for 0.
     */
    public static String formatPublishTime(long millis) {
        if (millis <= 0) {
            return "";
        }
        Context context = AppContextHolder.getContext();
        long elapsed = System.currentTimeMillis() - millis;
        if (elapsed < TimeUnit.MINUTES.toMillis(1)) {
            return context.getString(R.string.common_time_just_now);
        }
        if (elapsed < TimeUnit.HOURS.toMillis(1)) {
            return context.getString(R.string.common_time_minutes_ago, (int) TimeUnit.MILLISECONDS.toMinutes(elapsed));
        }
        if (elapsed < TimeUnit.DAYS.toMillis(1)) {
            return context.getString(R.string.common_time_hours_ago, (int) TimeUnit.MILLISECONDS.toHours(elapsed));
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return format(millis, thisYear ? "MM-dd HH:mm" : "yyyy-MM-dd");
    }

    /** Date and time as "yyyy.MM.dd HH:mm" (= YearMonthDayTime3). */
    public static String formatDateTime(long millis) {
        return YearMonthDayTime3(millis);
    }

    /** The time of day, "HH:mm" (chart time axes). */
    public static String formatTime(long millis) {
        return format(millis, "HH:mm");
    }

    public static String YearMonthDayTime3(long millis) {
        return format(millis, "yyyy.MM.dd HH:mm");
    }

    public static String formatDateDefault(long millis) {
        return format(millis, DEFAULT_PATTERN);
    }

    public static String formatTimestamp(long millis) {
        return format(millis, "yyyy.MM.dd HH:mm:ss");
    }

    public static String formatLongTimeToDateString(long millis, TimeZone zone) {
        return formatOf(DEFAULT_PATTERN, zone).format(new Date(millis));
    }

    /** The date in text re-written from one pattern into another; the text itself when it does not parse. */
    public static String formatDate(String text, String fromPattern, String toPattern) {
        Date date = parseDate(text, fromPattern);
        return date == null ? (text == null ? "" : text) : format(date, toPattern);
    }

    /** A server date "yyyy-MM-dd" shown as "yyyy.MM.dd"; the text itself when it does not parse. */
    public static String formatDateString(String text) {
        return formatDate(text, "yyyy-MM-dd", DEFAULT_PATTERN);
    }

    public static String convertDateFormat(String text, String fromPattern, String toPattern) {
        return formatDate(text, fromPattern, toPattern);
    }

    /** Today at 00:00 in the device's zone. */
    public static Date today() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** Whole days from start to end (negative when end is earlier); 0 when either is missing. */
    public static int daysBetween(Date start, Date end) {
        if (start == null || end == null) {
            return 0;
        }
        return getDayDiff(start.getTime(), end.getTime());
    }

    /** Whole days from today in the zone to a "yyyy-MM-dd" or "yyyyMMdd" date; 0 when it is past or does not parse. */
    public static int getDaysUntil(String date, TimeZone zone) {
        Date end = parseDateInZone(date, date != null && date.contains("-") ? "yyyy-MM-dd" : "yyyyMMdd", zone);
        if (end == null) {
            return 0;
        }
        Calendar today = Calendar.getInstance(zone == null ? TimeZone.getDefault() : zone);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return (int) Math.max(0, Math.round((end.getTime() - today.getTimeInMillis()) / 86400000.0));
    }

    public static int getDayDiff(long startMillis, long endMillis) {
        TimeZone zone = TimeZone.getDefault();
        long localDiff = (endMillis + zone.getOffset(endMillis)) - (startMillis + zone.getOffset(startMillis));
        return (int) TimeUnit.MILLISECONDS.toDays(localDiff);
    }

    public static int getDaysBetween(long startMillis, long endMillis) {
        return getDayDiff(startMillis, endMillis);
    }

    /**
     * A duration in whole hours and minutes, each written with its format (which takes the number,
     * e.g. "%d hours"): "2 hours", "2 hours 30 minutes", "45 minutes"; "" for null.
     */
    public static String formatDuration(Double seconds, String hourFormat, String minuteFormat) {
        if (seconds == null) {
            return "";
        }
        long total = Math.round(seconds);
        long hours = total / 3600;
        long minutes = (total % 3600) / 60;
        String hourText = String.format(Locale.getDefault(), hourFormat, hours);
        String minuteText = String.format(Locale.getDefault(), minuteFormat, minutes);
        if (hours == 0) {
            return minuteText;
        }
        return minutes == 0 ? hourText : hourText + " " + minuteText;
    }

    /** A timestamp in seconds rather than milliseconds (before the year 2286 in seconds). */
    public static boolean isSecondTimestamp(long timestamp) {
        return timestamp > 0 && timestamp < 10_000_000_000L;
    }

    /** "1" -> "1st", "2" -> "2nd", "3" -> "3rd", "11" -> "11th", "22" -> "22nd". */
    public static String getDayWithSuffix(String day) {
        int d;
        try {
            d = Integer.parseInt(day);
        } catch (NumberFormatException e) {
            return day;
        }
        String suffix = d % 100 >= 11 && d % 100 <= 13 ? "th" : d % 10 == 1 ? "st" : d % 10 == 2 ? "nd" : d % 10 == 3 ? "rd" : "th";
        return d + suffix;
    }
}
