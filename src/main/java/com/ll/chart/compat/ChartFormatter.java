package com.ll.chart.compat;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number texts of the charts: fixed decimals, and large values shortened with a unit (K, M, B, T,
 * or 万, 亿, 万亿 when the language is Chinese).
 */
public class ChartFormatter {

    /**
     * Unit steps: Chinese 万, 亿, 万亿; others K, M, B, T.
     */
    public static final double[] CN_UNITS = {1e4, 1e8, 1e12};
    public static final double[] DEFAULT_UNITS = {1e3, 1e6, 1e9, 1e12};
    public static final double[] cnUnits = CN_UNITS;
    public static final double[] defaultUnits = DEFAULT_UNITS;
    /**
     * Balance thresholds: the first set for Chinese, the second for English.
     */
    public static final double[] balanceThresholdsFirst = CN_UNITS;
    public static final double[] balanceThresholdsSecond = DEFAULT_UNITS;

    private static final String[] CN_UNIT_NAMES = {"万", "亿", "万亿"};
    private static final String[] DEFAULT_UNIT_NAMES = {"K", "M", "B", "T"};

    private static boolean isChinese() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    /**
     * The value with exactly {@code digits} decimals, rounded half up.
     */
    public static String format(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "--";
        }
        return BigDecimal.valueOf(value).setScale(Math.max(0, digits), RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Two decimals; with {@code grouping} the thousands are separated by commas.
     */
    public static String format(double value, boolean grouping) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "--";
        }
        DecimalFormat format = new DecimalFormat(grouping ? "#,##0.00" : "0.00", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    public static String formatFloat(float value, int digits) {
        return format(Double.parseDouble(Float.toString(value)), digits);
    }

    public static String formatDecimal(float value, int digits) {
        return formatFloat(value, digits);
    }

    public static String formatPrice(double value, int digits) {
        return format(value, digits);
    }

    public static String formatValue(float value, int scale) {
        return formatFloat(value, scale);
    }

    /**
     * Shortens a large value with its unit, two decimals; below the first unit step the value is
     * shown in full ({@code decimals} keeps two decimals there, else none).
     */
    public static String formatWithUnit(double value, boolean decimals) {
        return formatWithDigits(value, decimals, true, 2);
    }

    public static String formatWithDigits(double value, boolean decimals, boolean shorten, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "--";
        }
        double[] steps = isChinese() ? CN_UNITS : DEFAULT_UNITS;
        String[] names = isChinese() ? CN_UNIT_NAMES : DEFAULT_UNIT_NAMES;
        double abs = Math.abs(value);
        if (shorten) {
            for (int i = steps.length - 1; i >= 0; i--) {
                if (abs >= steps[i]) {
                    if (i + 1 < steps.length && Math.abs(Double.parseDouble(format(value / steps[i], digits))) * steps[i] >= steps[i + 1]) {
                        i++;
                    }
                    return format(value / steps[i], digits) + names[i];
                }
            }
        }
        return decimals ? format(value, digits) : format(value, 0);
    }

    public static String formatNumber(double value, boolean decimals) {
        return formatWithUnit(value, decimals);
    }

    /**
     * As {@link #formatNumber(double, boolean)}; {@code integerBelowUnit} shows values below the
     * first unit step without decimals.
     */
    public static String formatNumber(double value, boolean decimals, boolean integerBelowUnit) {
        double first = (isChinese() ? CN_UNITS : DEFAULT_UNITS)[0];
        if (integerBelowUnit && Math.abs(value) < first) {
            return format(value, 0);
        }
        return formatWithUnit(value, decimals);
    }

    public static String formatBalance(double value, boolean decimals) {
        return formatWithUnit(value, decimals);
    }

    public static String formatAmount(double value, boolean showUnit) {
        return showUnit ? formatWithUnit(value, true) : format(value, 2);
    }

    public static String formatBigNumber(double value, boolean decimals, boolean integerBelowUnit) {
        return formatNumber(value, decimals, integerBelowUnit);
    }

    public static String formatVolume(double value, boolean decimals, boolean integerBelowUnit) {
        return formatNumber(value, decimals, integerBelowUnit);
    }
}
