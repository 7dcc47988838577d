package com.melritec.core.uitls;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on values given as strings or numbers (see {@link NumberUtils2} for the
 * parsing): a value that is not a number counts as 0, and a division by 0 gives 0.
 */
public final class NumberUtils {
    private static final int DIVIDE_SCALE = 10;

    private NumberUtils() {
    }

    private static BigDecimal bd(Object value) {
        return NumberUtils2.toBigDecimal(value);
    }

    private static BigDecimal quotientOf(Object a, Object b, int scale) {
        BigDecimal divisor = bd(b);
        return divisor.signum() == 0 ? BigDecimal.ZERO : bd(a).divide(divisor, scale, RoundingMode.HALF_UP);
    }

    public static double add(Object a, Object b) {
        return bd(a).add(bd(b)).doubleValue();
    }

    public static String addStrings(Object a, Object b) {
        return bd(a).add(bd(b)).toPlainString();
    }

    public static String addToString(Object a, Object b, int scale) {
        return bd(a).add(bd(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static double subtract(Object a, Object b) {
        return bd(a).subtract(bd(b)).doubleValue();
    }

    public static double sub(Object a, Object b) {
        return subtract(a, b);
    }

    public static double diff(Object a, Object b) {
        return subtract(a, b);
    }

    public static double calcChange(Object price, Object prevClose) {
        return subtract(price, prevClose);
    }

    public static double calculateDiff(Object price, Object prevClose) {
        return subtract(price, prevClose);
    }

    public static double getChangeValue(Object price, Object prevClose) {
        return subtract(price, prevClose);
    }

    public static double subtractStrings(Object a, Object b) {
        return subtract(a, b);
    }

    public static double subtractAsDouble(Object a, Object b) {
        return subtract(a, b);
    }

    public static double subtractStr(Object a, Object b) {
        return bd(a).subtract(bd(b)).doubleValue();
    }

    public static BigDecimal subtractQuantity(Object a, Object b) {
        return bd(a).subtract(bd(b));
    }

    public static String subtractToString(Object a, Object b, int scale) {
        return bd(a).subtract(bd(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static double multiply(Object a, Object b) {
        return bd(a).multiply(bd(b)).doubleValue();
    }

    public static double multiplyStr(Object a, Object b) {
        return bd(a).multiply(bd(b)).doubleValue();
    }

    public static double divide(Object a, Object b) {
        return quotientOf(a, b, DIVIDE_SCALE).doubleValue();
    }

    /** a / b at the scale with the rounding mode (BigDecimal's ROUND_* numbers); 0 when b is 0. */
    public static BigDecimal divide(Object a, Object b, int scale, int roundingMode) {
        BigDecimal divisor = bd(b);
        return divisor.signum() == 0 ? BigDecimal.ZERO : bd(a).divide(divisor, scale, RoundingMode.valueOf(roundingMode));
    }

    public static double div(Object a, Object b, int scale) {
        return quotientOf(a, b, scale).doubleValue();
    }

    public static double divideStr(Object a, Object b) {
        return quotientOf(a, b, DIVIDE_SCALE).doubleValue();
    }

    /** How many whole times b fits in a. */
    public static BigDecimal quotient(Object a, Object b) {
        return bd(b).signum() == 0 ? BigDecimal.ZERO : bd(a).divideToIntegralValue(bd(b));
    }

    /** The smaller of the two, as plain text. */
    public static String min(Object a, Object b) {
        return bd(a).min(bd(b)).toPlainString();
    }

    /** change / base, e.g. the change rate of a price against its previous close. */
    public static double calculateRatio(Object change, Object base) {
        return divide(change, base);
    }

    public static double percentage(Object change, Object base) {
        return divide(change, base);
    }

    public static double calcChangePercent(Object change, Object base) {
        return divide(change, base);
    }

    public static double getChangeRatio(Object change, Object base) {
        return divide(change, base);
    }

    public static String calculatePercentString(Object change, Object base) {
        return quotientOf(change, base, DIVIDE_SCALE).stripTrailingZeros().toPlainString();
    }

    /** (price - prevClose) / prevClose. */
    public static double calcChangeRate(Object price, Object prevClose) {
        return quotientOf(bd(price).subtract(bd(prevClose)), prevClose, DIVIDE_SCALE).doubleValue();
    }

    public static int compare(Object a, Object b) {
        return bd(a).compareTo(bd(b));
    }

    public static boolean isZero(Object value) {
        return bd(value).signum() == 0;
    }

    public static boolean isNumber(Object value) {
        return NumberUtils2.isNumeric(value);
    }

    public static BigDecimal toBigDecimal(Object value) {
        return bd(value);
    }

    public static double parseDouble(Object value) {
        return NumberUtils2.parseDouble(value);
    }

    public static int parseInt(Object value) {
        return NumberUtils2.parseInt(value);
    }
}
