package com.melritec.core.uitls;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Arithmetic on decimal texts and doubles done in BigDecimal, so that 0.1 + 0.2 stays 0.3. Unreadable or empty values count as 0. */
public final class BigDecimalUtils {
    private static final int SCALE = 10;

    private BigDecimalUtils() {
    }

    private static BigDecimal of(String value) {
        if (value == null) return BigDecimal.ZERO;
        try {
            return new BigDecimal(value.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static BigDecimal of(double value) {
        return BigDecimal.valueOf(value);
    }

    private static double divide(BigDecimal a, BigDecimal b) {
        if (b.signum() == 0) return 0;
        return a.divide(b, SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    /** a - b. */
    public static double subtractDouble(String a, String b) {
        return of(a).subtract(of(b)).doubleValue();
    }

    /** a / b (0 when b is 0). */
    public static double divideDouble(String a, String b) {
        return divide(of(a), of(b));
    }

    /** a / b (0 when b is 0). */
    public static double divideValue(double a, double b) {
        return divide(of(a), of(b));
    }

    /** a * b. */
    public static double multiply(String a, String b) {
        return of(a).multiply(of(b)).doubleValue();
    }

    /** a * b. */
    public static double multiplyMul(double a, double b) {
        return of(a).multiply(of(b)).doubleValue();
    }
}
