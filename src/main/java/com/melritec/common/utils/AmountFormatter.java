package com.melritec.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats the wealth pages' money texts: amounts with thousands separators and two decimals,
 * profits and losses with their sign, rates as percentages; "--" where there is no number. The
 * rounding follows the "fmt_algorithm_new" feature (setAlgorithm): on, amounts are cut toward zero;
 * off, rounded half up.
 */
public final class AmountFormatter {

    public static class BalanceTextFormatter {
        private boolean newAlgorithm;

        public void setAlgorithm(boolean newAlgorithm) {
            this.newAlgorithm = newAlgorithm;
        }

        private static BigDecimal dec(Object value) {
            if (value instanceof BigDecimal) {
                return (BigDecimal) value;
            }
            if (value == null) {
                return null;
            }
            try {
                return new BigDecimal(value.toString().trim().replace(",", ""));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        private String text(BigDecimal value, String pattern) {
            DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
            format.setRoundingMode(newAlgorithm ? RoundingMode.DOWN : RoundingMode.HALF_UP);
            return format.format(value);
        }

        /** 1234.5 -> "1,234.50". */
        public String format(Object value) {
            BigDecimal d = dec(value);
            return d == null ? "--" : text(d, "#,##0.00");
        }

        public String formatAmount(Object value) {
            return format(value);
        }

        /** With its sign: 12.3 -> "+12.30", -12.3 -> "-12.30". */
        public String formatPl(Object value) {
            BigDecimal d = dec(value);
            return d == null ? "--" : (d.signum() > 0 ? "+" : "") + text(d, "#,##0.00");
        }

        public String formatProfit(Object value) {
            return formatPl(value);
        }

        /** A ratio as a percentage: 0.1234 -> "12.34%". */
        public String formatRate(Object value) {
            BigDecimal d = dec(value);
            return d == null ? "--" : text(d.movePointRight(2), "0.00") + "%";
        }
    }

    public static final BalanceTextFormatter INSTANCE = new BalanceTextFormatter();
    public static final BalanceTextFormatter BALANCE_TEXT_FORMATTER = INSTANCE;
    public static final BalanceTextFormatter balanceFormatter = INSTANCE;
    public static final BalanceTextFormatter instance = INSTANCE;

    private AmountFormatter() {
    }

    public static String formatAmount(Object value) {
        return INSTANCE.formatAmount(value);
    }

    public static String formatTotal(Object value) {
        return INSTANCE.format(value);
    }

    public static String formatIncome(Object value) {
        return INSTANCE.formatPl(value);
    }
}
