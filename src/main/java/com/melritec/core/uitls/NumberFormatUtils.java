package com.melritec.core.uitls;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Fixed-decimal formats ("0.00" style, rounded half up, '.' as the point) and formatting with
 * them; a value that is not a number formats as "--".
 */
public final class NumberFormatUtils {
    private NumberFormatUtils() {
    }

    public static DecimalFormat getFormat(int digits) {
        return getDecimalFormat(digits);
    }

    /** The currency format of the currency code (US number style); an unknown code keeps the default currency. */
    public static NumberFormat getFormat(String currency) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        try {
            format.setCurrency(Currency.getInstance(currency));
        } catch (RuntimeException ignored) {
            // not an ISO currency code
        }
        return format;
    }

    /** A format with exactly digits decimals. */
    public static DecimalFormat getDecimalFormat(int digits) {
        StringBuilder pattern = new StringBuilder("0");
        if (digits > 0) {
            pattern.append('.');
            for (int i = 0; i < digits; i++) {
                pattern.append('0');
            }
        }
        DecimalFormat format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format;
    }

    public static DecimalFormat getNumberFormat(int digits) {
        return getDecimalFormat(digits);
    }

    public static DecimalFormat create(int digits) {
        return getDecimalFormat(digits);
    }

    public static DecimalFormat createPriceFormat(int digits) {
        return getDecimalFormat(digits);
    }

    public static DecimalFormat pattern(int digits) {
        return getDecimalFormat(digits);
    }

    /** A format with as many decimals as the number written in text has. */
    public static DecimalFormat decimalFormat(String number) {
        BigDecimal d = NumberUtils2.parseOrNull(number);
        return getDecimalFormat(d == null ? 0 : Math.max(d.scale(), 0));
    }

    public static DecimalFormat createFormat(String number) {
        return decimalFormat(number);
    }

    public static String format(Object value, DecimalFormat format) {
        BigDecimal d = NumberUtils2.parseOrNull(value);
        return d == null ? "--" : format.format(d);
    }

    public static String format(Object value, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format(value, format);
    }

    public static String format(Object value, int digits) {
        return format(value, getDecimalFormat(digits));
    }

    public static String formatNumber(Object value, DecimalFormat format) {
        return format(value, format);
    }

    public static String formatPrice(Object value, DecimalFormat format) {
        return format(value, format);
    }

    public static String formatDecimal(Object value, DecimalFormat format) {
        return format(value, format);
    }

    public static String formatText(Object value, DecimalFormat format) {
        return format(value, format);
    }

    public static String formatValue(Object value, DecimalFormat format) {
        return format(value, format);
    }
}
