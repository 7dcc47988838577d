package com.melritec.core.uitls;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Display text of amounts, prices and quantities with thousands separators; "--" for no number. */
public final class NumberFormatter {
    private NumberFormatter() {
    }

    public static String formatNumber(Object value) {
        return NumberUtils2.formatNumber(value);
    }

    public static String formatWithGrouping(Object value) {
        return NumberUtils2.formatNumber(value);
    }

    public static String formatGrouped(Object value) {
        return NumberUtils2.formatNumber(value);
    }

    public static String formatUnits(Object value) {
        return NumberUtils2.formatNumber(value);
    }

    public static String formatQuantity(Object value) {
        return NumberUtils2.formatNumber(value);
    }

    public static String formatPrice(Object value) {
        return NumberUtils2.formatNumber(value);
    }

    /** Two decimals, grouped. */
    public static String format(Object value) {
        return NumberUtils2.formatNumber(value, 2);
    }

    public static String formatAmount(Object value) {
        return NumberUtils2.formatNumber(value, 2);
    }

    public static String formatTwoDecimals(Object value) {
        return NumberUtils2.formatNumber(value, 2);
    }

    /** scale decimals, grouped. */
    public static String formatFixed(Object value, int scale) {
        return NumberUtils2.formatNumber(value, scale);
    }

    /** Grouped, without trailing zeros. */
    public static String formatMultiDecimals(Object value) {
        BigDecimal d = NumberUtils2.parseOrNull(value);
        return d == null ? "--" : NumberUtils2.formatNumber(d.stripTrailingZeros());
    }

    /** The whole part, grouped. */
    public static String formatInteger(Object value) {
        BigDecimal d = NumberUtils2.parseOrNull(value);
        return d == null ? "--" : NumberUtils2.formatNumber(d.setScale(0, RoundingMode.DOWN));
    }

    /** Digits after the point of a number written as text. */
    public static int countDecimalDigits(String text) {
        if (text == null) {
            return 0;
        }
        int dot = text.indexOf('.');
        return dot < 0 ? 0 : text.length() - dot - 1;
    }

    public static int decimalPlaces(Object value) {
        BigDecimal d = NumberUtils2.parseOrNull(value);
        return d == null ? 0 : Math.max(d.stripTrailingZeros().scale(), 0);
    }

    /** An integer written as text, grouped; any other text as it is. */
    public static String fmtMicrometerIfInt(String text) {
        return text != null && text.matches("-?\\d+") ? NumberUtils2.formatNumber(text) : text;
    }
}
