package com.melritec.core.uitls;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;

/**
 * Lenient number parsing: values come as strings or numbers from the server; thousands separators
 * are ignored and anything that does not parse reads as 0 (or NaN, null where the name says so).
 */
public final class NumberUtils2 {
    private NumberUtils2() {
    }

    /** The value as a decimal; zero when it is not a number (callers compare and divide it as it is). */
    public static BigDecimal parseBigDecimal(Object value) {
        BigDecimal d = parseOrNull(value);
        return d == null ? BigDecimal.ZERO : d;
    }

    /** The value as a decimal, or null when it is not a number. */
    static BigDecimal parseOrNull(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            return Double.isNaN(d) || Double.isInfinite(d) ? null : new BigDecimal(String.valueOf(value));
        }
        String s = value.toString().replace(",", "").trim();
        if (s.isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static boolean isNumeric(Object value) {
        return parseOrNull(value) != null;
    }

    public static boolean isValidNumber(Object value) {
        return isNumeric(value);
    }

    public static double parseDouble(Object value) {
        BigDecimal d = parseOrNull(value);
        return d == null ? 0d : d.doubleValue();
    }

    public static double toDouble(Object value) {
        return parseDouble(value);
    }

    public static double toDoubleSafe(Object value) {
        return parseDouble(value);
    }

    public static double toDoubleValue(Object value) {
        return parseDouble(value);
    }

    public static double toDoubleOrZero(Object value) {
        return parseDouble(value);
    }

    public static double parsePrice(Object value) {
        return parseDouble(value);
    }

    /** The value as a double, or null when it is not a number. */
    public static Double parseNumber(Object value) {
        BigDecimal d = parseOrNull(value);
        return d == null ? null : d.doubleValue();
    }

    public static float parseFloat(Object value) {
        return (float) parseDouble(value);
    }

    public static float parseFloatSafe(Object value) {
        return parseFloat(value);
    }

    public static float toFloat(Object value) {
        return parseFloat(value);
    }

    public static float toFloatValue(Object value) {
        return parseFloat(value);
    }

    public static float toFloatOrZero(Object value) {
        return parseFloat(value);
    }

    public static float toFloatOrNaN(Object value) {
        BigDecimal d = parseOrNull(value);
        return d == null ? Float.NaN : d.floatValue();
    }

    /** A share count (total or circulating shares) as a number; 0 when it is not one. */
    public static double parseCapital(String value) {
        return parseDouble(value);
    }

    public static long parseLong(Object value) {
        BigDecimal d = parseOrNull(value);
        return d == null ? 0L : d.longValue();
    }

    public static long toLong(Object value) {
        return parseLong(value);
    }

    public static long toLongOrZero(Object value) {
        return parseLong(value);
    }

    public static long toLongId(Object value) {
        return parseLong(value);
    }

    public static int parseInt(Object value) {
        BigDecimal d = parseOrNull(value);
        return d == null ? 0 : d.intValue();
    }

    public static int parseIntSafe(Object value) {
        return parseInt(value);
    }

    public static int toInt(Object value) {
        return parseInt(value);
    }

    public static int parseOrderAction(Object value) {
        return parseInt(value);
    }

    /** The whole part of the value cut at scale decimals (rounding down). */
    public static int parseIntWithScale(Object value, int scale) {
        BigDecimal d = parseOrNull(value);
        return d == null ? 0 : d.setScale(Math.max(scale, 0), RoundingMode.DOWN).intValue();
    }

    /** The value with scale decimals, rounded up when roundUp else down. */
    public static double parseDoubleWithScale(Object value, int scale, boolean roundUp) {
        BigDecimal d = parseOrNull(value);
        return d == null ? 0d : d.setScale(scale, roundUp ? RoundingMode.UP : RoundingMode.DOWN).doubleValue();
    }

    /** Decimal places of the value, at most max. */
    public static int toScaledInt(Object value, int max) {
        BigDecimal d = parseOrNull(value);
        return d == null ? 0 : Math.min(Math.max(d.stripTrailingZeros().scale(), 0), max);
    }

    /** An amount as plain text with two decimals ("-120" -> "-120.00"); "--" when it is not a number. */
    public static String parseAmount(Object value) {
        BigDecimal d = parseOrNull(value);
        return d == null ? "--" : d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A server date "yyyy-MM-dd"; null when it does not parse. */
    public static Date parseDate(String text) {
        return DateUtils.parseDate(text, "yyyy-MM-dd");
    }

    public static BigDecimal toBigDecimal(Object value) {
        BigDecimal d = parseOrNull(value);
        return d == null ? BigDecimal.ZERO : d;
    }

    public static BigDecimal toBigDecimalSafe(Object value) {
        return toBigDecimal(value);
    }

    public static BigDecimal parseDecimal(Object value) {
        return toBigDecimal(value);
    }

    public static BigDecimal toDecimal(Object value) {
        return toBigDecimal(value);
    }

    public static double round(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static String roundToString(Object value, int scale) {
        return toBigDecimal(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatFloat(double value, int scale) {
        return roundToString(value, scale);
    }

    /** Plain text with scale decimals, rounded half up; "--" for no number. */
    public static String formatDecimal(Object value, int scale) {
        BigDecimal d = parseOrNull(value);
        return d == null ? "--" : d.setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** Two decimals. */
    public static String formatDecimal(Object value) {
        return formatDecimal(value, 2);
    }

    public static String formatRounded(Object value, int scale, RoundingMode mode) {
        BigDecimal d = parseOrNull(value);
        return d == null ? "--" : d.setScale(scale, mode).toPlainString();
    }

    public static String formatPlain(Object value, int scale, RoundingMode mode) {
        return formatRounded(value, scale, mode);
    }

    public static BigDecimal formatScale(Object value, int scale, boolean roundUp) {
        return toBigDecimal(value).setScale(scale, roundUp ? RoundingMode.UP : RoundingMode.HALF_UP);
    }

    /** The value without trailing zeros after the point. */
    public static String trailingZeros(Object value) {
        BigDecimal d = parseOrNull(value);
        return d == null ? String.valueOf(value) : d.stripTrailingZeros().toPlainString();
    }

    /** Thousands-separated, keeping the value's own decimals; the text itself when not a number. */
    public static String formatNumber(Object value) {
        BigDecimal d = parseOrNull(value);
        if (d == null) {
            return value == null ? "--" : value.toString();
        }
        DecimalFormat format = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
        format.setMinimumFractionDigits(Math.max(d.scale(), 0));
        return format.format(d);
    }

    /** A number shown as a value, thousands-separated; text that is no number ("--", empty) stays as given. */
    public static String formatValue(Object value) {
        return formatNumber(value);
    }

    /** Thousands-separated with scale decimals. */
    public static String formatNumber(Object value, int scale) {
        BigDecimal d = parseOrNull(value);
        return d == null ? "--" : formatNumber(d.setScale(scale, RoundingMode.HALF_UP));
    }

    /**
     * An amount with its unit from a thousand on and two decimals, e.g. 1234567 -> "1.23M"; without
     * withUnit, the amount thousands-separated.
     */
    public static String formatUnit(Object value, boolean withUnit) {
        BigDecimal d = parseOrNull(value);
        if (d == null || !withUnit) {
            return d == null ? "--" : formatNumber(value);
        }
        String[] units = {"T", "B", "M", "K"};
        BigDecimal step = BigDecimal.valueOf(1_000_000_000_000L);
        for (String unit : units) {
            if (d.abs().compareTo(step) >= 0) {
                return d.divide(step, 2, RoundingMode.HALF_UP).toPlainString() + unit;
            }
            step = step.divide(BigDecimal.valueOf(1000));
        }
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The ratio as a percentage with two decimals, e.g. 0.1234 -> "12.34%"; "--" for no number. */
    public static String formatPercent(Object value) {
        BigDecimal d = parseOrNull(value);
        return d == null ? "--" : d.movePointRight(2).setScale(2, RoundingMode.HALF_UP).toPlainString() + "%";
    }

    /** Counts with k/m units from a thousand on, e.g. 1234 -> "1.2k". */
    public static String formatCount(Object value) {
        long count = parseLong(value);
        if (count >= 1_000_000) {
            return formatDecimal(count / 1_000_000.0, 1) + "m";
        }
        if (count >= 1000) {
            return formatDecimal(count / 1000.0, 1) + "k";
        }
        return String.valueOf(count);
    }
}
