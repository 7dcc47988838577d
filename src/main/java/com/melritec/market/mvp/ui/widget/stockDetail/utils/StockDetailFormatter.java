/*
 * Turns raw quote strings and StockDetail fields into display text for TextViews. It parses
 * numbers, computes quotients, products, percentages, ranges and year extremes, and shows a
 * placeholder string resource when input is empty, zero or cannot be parsed. The set methods write
 * straight into a view, mostly through TextViewUtils, and many get methods build comparable text
 * as a String. Units and percent scaling depend on the market code checked through QuoteUtils,
 * with CN markets handled apart from the rest. The only shared state is the static two-decimal
 * DecimalFormat, and the year-range setters also read back the text their view already holds.
 */
package com.melritec.market.mvp.ui.widget.stockDetail.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import appcontext.AppContextHolder;

import com.ll.chart.compat.ChartFormatter;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.core.uitls.NumberFormatUtils;
import com.melritec.core.uitls.NumberUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.StringUtils;
import com.melritec.core.uitls.TextViewUtils;
import com.melritec.market.R;

import java.text.DecimalFormat;

import javax.annotation.Nullable;

public class StockDetailFormatter {

    /**
     * Created once when the class loads and reused by every method here that formats to two
     * decimals, so all of them share one DecimalFormat instance.
     */
    private static final DecimalFormat twoDecimalFormat = NumberFormatUtils.getFormat(2);

    public static void setRawStringText(TextView textView, String str) {
        TextViewUtils.setTextOrPlaceholder(textView, str, R.string.common_text_placeholder);
    }

    public static void setUnitPriceText(TextView priceTV, String value, Context context) {
        // Empty input shows the placeholder; otherwise the parsed double goes through
        // QuoteUtils.formatValue, so the display follows that helper's rules rather than
        // twoDecimalFormat.
        if (!TextUtils.isEmpty(value)) {
            double price = NumberUtils2.parseDouble(value);
            priceTV.setText(QuoteUtils.formatValue(price));
        } else {
            priceTV.setText(context.getString(R.string.common_text_placeholder));
        }
    }

    public static void setTextValueOrPlaceholder(TextView tv, String value) {
        TextViewUtils.setTextOrPlaceholder(tv, value, R.string.common_text_placeholder);
    }

    public static void setNumberText(TextView valueTV, String value, Context context) {
        // Formats first, so the placeholder decision in setTextOrPlaceholder is made on the
        // formatted text rather than on the raw value.
        TextViewUtils.setTextOrPlaceholder(valueTV, NumberUtils2.formatNumber(value), R.string.common_text_placeholder);
    }

    public static void setChangeTextWithLoss(TextView changeTV, String close, String last, Context context) {
        // When close is empty the view is left as it was. Otherwise the quotient from
        // NumberUtils.divide(last, close) picks the text: a negative result shows the market_loss
        // string, exactly zero shows the placeholder, and a positive result is formatted with
        // twoDecimalFormat.
        if (!StringUtils.isEmpty(close)) {
            double change = NumberUtils.divide(last, close);
            if (change < 0) {
                TextViewUtils.setText(changeTV, context.getString(R.string.market_loss));
            } else if (change == 0) {
                TextViewUtils.setText(changeTV, context.getString(R.string.common_text_placeholder));
            } else {
                TextViewUtils.setText(changeTV, NumberFormatUtils.format(change, twoDecimalFormat));
            }
        }
    }

    public static void setChangeAndPercentText(TextView changeTV, String close, String last, Context context) {
        // Empty close shows the placeholder; otherwise the view gets the quotient from
        // NumberUtils.divide(last, close), formatted with twoDecimalFormat.
        if (StringUtils.isEmpty(close)) {
            TextViewUtils.setText(changeTV, context.getString(R.string.common_text_placeholder));
        } else {
            TextViewUtils.setTextOrPlaceholder(changeTV, NumberFormatUtils.format(NumberUtils.divide(last, close), twoDecimalFormat), R.string.common_text_placeholder);

            TextViewUtils.setText(changeTV, NumberFormatUtils.format(NumberUtils.divide(last, close), twoDecimalFormat));
        }
    }

    public static void setEtfDiscPremText(TextView etfDiscPremTV, StockDetail data) {
        // Passes the possibly-null text from getEtfDiscPremText straight to setTextOrPlaceholder
        // with the placeholder resource.
        TextViewUtils.setTextOrPlaceholder(etfDiscPremTV, getEtfDiscPremText(data), R.string.common_text_placeholder);
    }

    @Nullable
    public static String getEtfDiscPremText(StockDetail data) {
        String etfDiscPremText = null;
        // The result stays null when the detail has no ETF reference or its discount/premium
        // string is empty.
        if (data.etf_reference != null && !TextUtils.isEmpty(data.etf_reference.getDiscPrem())) {
            try {
                // The ratio is scaled to percent before formatting and then a percent sign is
                // added: "0.0123" becomes about 1.23 (float arithmetic). A NumberFormatException
                // leaves the result null, so the caller decides what to show.
                etfDiscPremText = NumberFormatUtils.format(Float.parseFloat(data.etf_reference.getDiscPrem()) * 100, twoDecimalFormat) + "%";
            } catch (NumberFormatException e) {
                // unparsable value: no text
            }
        }
        return etfDiscPremText;
    }

    public static void setPercentChangeText(TextView changeTV, String value, String dividend, String divisor, Context context) {
        // Only value decides between a number and the placeholder; the number itself comes from
        // dividend and divisor. A quotient of 0.05 is multiplied to 5 and shown with a trailing
        // percent sign.
        if (!StringUtils.isEmpty(value)) {
            TextViewUtils.setText(changeTV, NumberFormatUtils.format(NumberUtils.divide(dividend, divisor) * 100, twoDecimalFormat) + "%");
        } else {
            TextViewUtils.setText(changeTV, context.getString(R.string.common_text_placeholder));
        }
    }

    public static double setDiffTextOrHide(TextView tv, String diff, String close, Context context) {
        // Any product that is zero or negative shows the placeholder. A positive product is turned
        // into a string and formatted through formatOrPlaceholder, e.g. diff "2" and close "3"
        // give 6. The product is returned in both cases so the caller can reuse it.
        double product = NumberUtils.multiply(diff, close);
        if (product <= 0) {
            tv.setText(R.string.common_text_placeholder);
        } else {
            TextViewUtils.setText(tv, formatOrPlaceholder(context, String.valueOf(product)));
        }
        return product;
    }

    public static double setPositiveProductText(TextView tv, String first, String second, Context context) {
        // Same rule as setDiffTextOrHide: a product that is zero or negative shows the
        // placeholder, a positive one is formatted, and the raw product is returned.
        double product = NumberUtils.multiply(first, second);
        if (product <= 0) {
            tv.setText(R.string.common_text_placeholder);
        } else {
            TextViewUtils.setText(tv, formatOrPlaceholder(context, String.valueOf(product)));
        }
        return product;
    }

    public static String formatOrPlaceholder(Context context, String s) {
        // Always passes showSign as true.
        return formatNumberOrPlaceholder(context, s, true);
    }

    public static void setStringTextOrPlaceholder(TextView textView, String text) {
        TextViewUtils.setTextOrPlaceholder(textView, text, R.string.common_text_placeholder);
    }

    public static void setCountText(TextView extendedMarketDescTV, int size, Context context) {
        // A count of zero or below shows the placeholder instead of "0".
        if (size > 0) {
            TextViewUtils.setTextOrPlaceholder(extendedMarketDescTV, String.valueOf(size), R.string.common_text_placeholder);
        } else {
            TextViewUtils.setText(extendedMarketDescTV, context.getString(R.string.common_text_placeholder));
        }
    }

    public static void setPercentOrKeepPlaceholder(TextView changeRateTV, String result, Context context) {
        // A non-empty result gets a percent sign appended, so "1.23" becomes "1.23%".
        if (StringUtils.isEmpty(result)) {
            result = "";
        } else {
            result = result + "%";
        }
        if (StringUtils.isEmpty(result)) {
            if (changeRateTV.getText().toString().equalsIgnoreCase(context.getString(R.string.common_text_placeholder))) {
                TextViewUtils.setText(changeRateTV, context.getResources().getString(R.string.common_text_placeholder));
            }
        } else {
            TextViewUtils.setText(changeRateTV, result);
        }
    }

    public static void setPlainTextOrPlaceholder(TextView tv, String value) {
        TextViewUtils.setTextOrPlaceholder(tv, value, R.string.common_text_placeholder);
    }

    public static void setPercentFromRatio(TextView targetView, String part, String total, String precision) {
        // Any empty input shows the zero-percent placeholder resource, not the plain one.
        // Otherwise the difference from NumberUtils.subtract(part, total) is divided by precision,
        // multiplied by 100 and rounded to two places before formatting: a quotient of 0.01234
        // becomes 1.23 and then "1.23%".
        if (StringUtils.isEmpty(part) || StringUtils.isEmpty(total) || StringUtils.isEmpty(precision)) {
            targetView.setText(R.string.common_text_placeholder_percent_zero);
        } else {
            double ratio = NumberUtils.subtract(part, total);
            double percentage = NumberUtils.divide(String.valueOf(ratio), precision);
            TextViewUtils.setTextOrPlaceholder(targetView, NumberFormatUtils.format(NumberUtils2.round(percentage * 100, 2),
                    twoDecimalFormat) + "%", R.string.common_text_placeholder_percent_zero);
        }
    }

    public static void setRatioTextWithDigits(TextView targetView, String market, String numerator, String denominator, String precision) {
        // The digit count comes from the market and the numerator, and the numerator is used only
        // for that. The value shown is NumberUtils.divide(precision, denominator).
        int digits = QuoteUtils.getPriceDigits(market, numerator);
        DecimalFormat formatter = NumberFormatUtils.getFormat(digits);

        if (StringUtils.isEmpty(precision) || StringUtils.isEmpty(denominator)) {
            targetView.setText(R.string.common_text_placeholder);
        } else {
            double divisor = NumberUtils.divide(precision, denominator);
            // CN markets show the quotient divided by 100, so 250 is displayed as 2.5 at the
            // chosen digit count; other markets show it unscaled.
            if (QuoteUtils.isCnMarket(market)) {
                TextViewUtils.setTextOrPlaceholder(targetView, NumberFormatUtils.format(divisor / 100, formatter),
                        R.string.common_text_placeholder);
            } else {
                TextViewUtils.setTextOrPlaceholder(targetView, NumberFormatUtils.format(divisor, formatter),
                        R.string.common_text_placeholder);
            }
        }
    }

    public static void setFormattedValueText(TextView valueTV, String value, Context context) {
        TextViewUtils.setTextOrPlaceholder(valueTV, NumberUtils2.formatNumber(value), R.string.common_text_placeholder);
    }

    public static void setFormattedVolumeText(TextView volumeTV, String value, Context context) {
        TextViewUtils.setTextOrPlaceholder(volumeTV, NumberUtils2.formatNumber(value), R.string.common_text_placeholder);
    }

    public static void setFormattedAmountText(TextView amountTV, String value, Context context) {
        TextViewUtils.setTextOrPlaceholder(amountTV, NumberUtils2.formatNumber(value), R.string.common_text_placeholder);
    }

    public static void setRawTextOrPlaceholder(TextView textView, String text) {
        TextViewUtils.setTextOrPlaceholder(textView, text, R.string.common_text_placeholder);
    }

    public static String formatPriceWithUnitAndDigits(Context context, double value, String market, int digits) {
        // An empty market returns an empty string rather than the placeholder.
        if (StringUtils.isEmpty(market)) {
            return "";
        }
        String unit = "";
        boolean isNeedFormat = false;
        // The checks run in this order, so a market that matches more than one QuoteUtils test
        // gets the unit of the first one that matches.
        if (QuoteUtils.isCnMarket(market)) {
            unit = context.getString(R.string.market_stock_unit_cn);
            isNeedFormat = true;
        } else if (QuoteUtils.isOption(market)) {
            unit = context.getString(R.string.option_unit);
            isNeedFormat = true;
        } else if (QuoteUtils.hasNoUnit(market)) {
            isNeedFormat = false;
        } else {
            unit = context.getString(R.string.market_stock_unit2);
            isNeedFormat = true;
        }
        return ChartFormatter.formatWithDigits(value, true, isNeedFormat, digits) + unit;
    }

    public static double scaleByPowerOfTen(double value, int exponent) {
        // Divides by ten to the power exponent: 12345 with exponent 2 gives 123.45, exponent 0
        // returns the value unchanged, and a negative exponent multiplies instead.
        return value * 1.0 / (Math.pow(10, exponent) * 1.0);
    }

    public static void setFormattedTextOrPlaceholder(TextView textView, String value, Context context) {
        // Empty input is caught here, so formatOrPlaceholder only ever receives a non-empty string
        // from this method.
        if (StringUtils.isEmpty(value)) {
            textView.setText(R.string.common_text_placeholder);
        } else {
            TextViewUtils.setTextOrPlaceholder(textView, formatOrPlaceholder(context, value), R.string.common_text_placeholder);
        }
    }

    public static String formatPlainNumber(double value) {
        // Both ChartFormatter flags are true, with no digit count and no unit.
        return ChartFormatter.formatNumber(value, true, true);
    }

    public static void setSignedTextFromString(TextView changeTV, String diff, Context context) {
        TextViewUtils.setText(changeTV, formatOrPlaceholder(context, String.valueOf(diff)));
    }

    public static void setRawTextOrKeepPlaceholder(TextView textView, String text) {
        TextViewUtils.setTextOrPlaceholder(textView, text, R.string.common_text_placeholder);
    }

    public static void setTextOnly(TextView textView, String text) {
        TextViewUtils.setTextOrPlaceholder(textView, text, R.string.common_text_placeholder);
    }

    public static void setPlainTextWithFallback(TextView textView, String text) {
        TextViewUtils.setTextOrPlaceholder(textView, text, R.string.common_text_placeholder);
    }

    public static void setValueTextDefault(TextView textView, String text, String market, Context context) {
        // Exponent 0 leaves the value unscaled and also asks for zero digits.
        setScaledValueText(textView, text, market, context, 0);
    }

    public static void setScaledValueText(TextView textView, String text, String market, Context context, int exponent) {
        // Empty text is read as "0", so the view shows a formatted zero with its unit rather than
        // the placeholder.
        double last = NumberUtils2.parseDouble(StringUtils.isEmpty(text) ? "0" : text);
        // The same exponent both scales the value and sets the digit count: "12345" with exponent
        // 2 is shown as 123.45 followed by the market's unit.
        double lastPrice = scaleByPowerOfTen(last, exponent);
        TextViewUtils.setText(textView, formatPriceWithUnitAndDigits(context, lastPrice, market, exponent));
    }

    public static void setUnitSuffixText(TextView textView, String text, Context context) {
        String unit = context.getString(R.string.market_stock_unit2);
        // Empty text shows the placeholder, but a zero value is still formatted and shown with the
        // unit.
        if (StringUtils.isEmpty(text)) {
            textView.setText(R.string.common_text_placeholder);
        } else {
            double value = NumberUtils2.parseDouble(text);
            TextViewUtils.setText(textView, formatPlainNumber(value).concat(unit));
        }
    }

    public static String formatStockUnitValue(Context context, double value, String market) {
        // Follows the same market order as formatPriceWithUnitAndDigits but takes its units from
        // other string resources and always uses two digits.
        if (StringUtils.isEmpty(market)) {
            return "";
        }
        String unit = "";
        boolean isNeedFormat = false;
        if (QuoteUtils.isCnMarket(market)) {
            unit = context.getString(R.string.common_stock_unit_cn);
            isNeedFormat = true;
        } else if (QuoteUtils.isOption(market)) {
            unit = context.getString(R.string.market_stock_unit3);
            isNeedFormat = true;
        } else if (QuoteUtils.hasNoUnit(market)) {
            isNeedFormat = false;
        } else {
            unit = context.getString(R.string.common_stock_unit2);
            isNeedFormat = true;
        }
        return ChartFormatter.formatWithDigits(value, true, isNeedFormat, 2) + unit;
    }

    public static void setStockUnitText(TextView textView, String text, Context context) {
        String unit = context.getString(R.string.market_stock_unit2);
        // The text is parsed before the empty check; an empty string or a value that
        // NumberUtils.isZero accepts both show the placeholder, so "0" and "1500" differ only in
        // that the second gets a number and unit.
        double value = NumberUtils2.parseDouble(text);
        if (StringUtils.isEmpty(text) || NumberUtils.isZero(value)) {
            textView.setText(R.string.common_text_placeholder);
        } else {
            TextViewUtils.setTextOrPlaceholder(textView, formatPlainNumber(value).concat(unit), R.string.common_text_placeholder);
        }
    }

    public static String formatRangeDefault(Context context, String low, String high) {
        // Passes low as the value and high as the paren argument of formatRangeText, which prints
        // the paren part first.
        return formatRangeText(context, low, high, true);
    }

    public static String formatNumberOrPlaceholder(Context context, String s, boolean showSign) {
        // Only emptiness is checked here; the string is parsed at scale 2 and formatted with
        // ChartFormatter's flag set to true, whatever showSign holds.
        if (StringUtils.isEmpty(s)) {
            return context.getResources().getString(R.string.common_text_placeholder);
        }
        double d = NumberUtils2.parseDoubleWithScale(s, 2, false);
        return ChartFormatter.format(d, true);
    }

    public static void setDifferenceText(TextView changeTV, String diff, String close, Context context) {
        // Unlike setDiffTextOrHide, only an exact zero product shows the placeholder; a negative
        // product is formatted and shown.
        double product = NumberUtils.multiply(diff, close);
        if (product == 0.0d) {
            changeTV.setText(R.string.common_text_placeholder);
        } else {
            TextViewUtils.setTextOrPlaceholder(changeTV, formatOrPlaceholder(context, String.valueOf(product)), R.string.common_text_placeholder);
        }
    }

    public static void setChangeLabelText(TextView changeTV, String close, String last, Context context) {
        // Same rules as setChangeTextWithLoss: empty close leaves the view untouched, and the sign
        // of the quotient chooses between the loss string, the placeholder and a two-decimal
        // number.
        if (!StringUtils.isEmpty(close)) {
            double change = NumberUtils.divide(last, close);
            if (change < 0) {
                TextViewUtils.setText(changeTV, context.getString(R.string.market_loss));
            } else if (change == 0) {
                TextViewUtils.setText(changeTV, context.getString(R.string.common_text_placeholder));
            } else {
                TextViewUtils.setText(changeTV, NumberFormatUtils.format(change, twoDecimalFormat));
            }
        }
    }

    public static void setChangeValueText(TextView changeTV, String base, String close, Context context) {
        // base is the emptiness gate and the quotient comes from NumberUtils.divide(close, base);
        // negative, zero and positive results map to the loss string, the placeholder and a
        // two-decimal number.
        if (!StringUtils.isEmpty(base)) {
            double change = NumberUtils.divide(close, base);
            if (change < 0) {
                TextViewUtils.setText(changeTV, context.getString(R.string.market_loss));
            } else if (change == 0) {
                TextViewUtils.setText(changeTV, context.getString(R.string.common_text_placeholder));
            } else {
                TextViewUtils.setText(changeTV, NumberFormatUtils.format(change, twoDecimalFormat));
            }
        }
    }

    public static String formatAmountWithUnit(Context context, double value, String market) {
        // Has no branch for markets without a unit, so every non-empty market gets one of the
        // three suffixes, and the value is formatted with ChartFormatter.format rather than a
        // fixed digit count.
        if (StringUtils.isEmpty(market)) {
            return "";
        }
        String unit = "";
        if (QuoteUtils.isCnMarket(market)) {
            unit = context.getString(R.string.market_stock_unit_cn);
        } else if (QuoteUtils.isOption(market)) {
            unit = context.getString(R.string.option_unit);
        } else {
            unit = context.getString(R.string.market_stock_unit2);
        }
        return ChartFormatter.format(value, true) + unit;
    }

    public static void setPercentRatioText(TextView changeRateTV, String last, String close, String market) {
        // CN markets scale the quotient by 10000 and others by 100: a quotient of 0.0123 becomes
        // 123 for CN and 1.23 elsewhere before the percent sign is added.
        if (QuoteUtils.isCnMarket(market)) {
            TextViewUtils.setTextOrPlaceholder(changeRateTV, NumberFormatUtils.format(NumberUtils.divide(last, close) * 10000, twoDecimalFormat) + "%",
                    R.string.common_text_placeholder_percent_zero);
        } else {
            TextViewUtils.setTextOrPlaceholder(changeRateTV, NumberFormatUtils.format(NumberUtils.divide(last, close) * 100, twoDecimalFormat) + "%",
                    R.string.common_text_placeholder_percent_zero);
        }
    }

    public static String formatRangeText(Context context, String value, String paren, boolean showSign) {
        // Empty value gives the placeholder, whatever paren holds.
        if (StringUtils.isEmpty(value)) {
            return context.getResources().getString(R.string.common_text_placeholder);
        }
        double greaterValue = NumberUtils2.parseDoubleWithScale(value, 2, false);
        double lowerValue = NumberUtils2.parseDoubleWithScale(paren, 2, false);
        // A positive paren value gives "paren~value": value "10" and paren "8" produce the
        // formatted 8, a tilde and then the formatted 10. When paren is zero, negative or parses
        // to nothing positive, only value is shown.
        if (lowerValue > 0) {
            String greaterValueStr = ChartFormatter.format(lowerValue, false);
            StringBuilder builder = new StringBuilder(greaterValueStr);
            builder.append("~");
            builder.append(ChartFormatter.format(greaterValue, true));
            return builder.toString();
        }
        return ChartFormatter.format(greaterValue, true);
    }

    public static void setStockHkConvert(TextView tvHKConvert, String hkConvert, Context context) {
        // An empty input is handed to the view as it is rather than replaced by the placeholder; a
        // non-empty one is parsed and formatted by QuoteUtils.formatValue.
        if (StringUtils.isEmpty(hkConvert)) {
            TextViewUtils.setText(tvHKConvert, hkConvert);
        } else {
            double hkConvertValue = NumberUtils2.parseDouble(hkConvert);
            TextViewUtils.setTextOrPlaceholder(tvHKConvert, QuoteUtils.formatValue(hkConvertValue), R.string.common_text_placeholder);
        }
    }

    public static String getPercentText(String part, String total, String precision) {
        // Gets its string through AppContextHolder, so it needs no Context argument. It does the
        // same arithmetic as setPercentFromRatio but formats the percentage without rounding it
        // first.
        if (StringUtils.isEmpty(part) || StringUtils.isEmpty(total) || StringUtils.isEmpty(precision)) {
            return AppContextHolder.getContext().getString(R.string.common_text_placeholder_percent_zero);
        } else {
            double ratio = NumberUtils.subtract(part, total);
            double percentage = NumberUtils.divide(String.valueOf(ratio), precision);
            return NumberFormatUtils.format(percentage * 100, twoDecimalFormat) + "%";
        }
    }

    public static String getRatioText(String market, String numerator, String denominator, String precision) {
        // Gets the same value as setRatioTextWithDigits, including the division by 100 for CN
        // markets, but returns it as a String and takes the placeholder from the context held by
        // AppContextHolder.
        int digits = QuoteUtils.getPriceDigits(market, numerator);
        DecimalFormat formatter = NumberFormatUtils.getFormat(digits);

        if (StringUtils.isEmpty(precision) || StringUtils.isEmpty(denominator)) {
            return AppContextHolder.getContext().getString(R.string.common_text_placeholder);
        } else {
            double value = NumberUtils.divide(precision, denominator);
            if (QuoteUtils.isCnMarket(market)) {
                value = value / 100;
            }
            return NumberFormatUtils.format(value, formatter);
        }
    }

    public static String getPercentChangeText(String current, String previous, String precision, Context context) {
        // current only gates the result; the percentage comes from previous and precision, e.g. a
        // quotient of 0.034 becomes 3.4 and then gets a percent sign.
        if (StringUtils.isEmpty(current)) {
            return context.getString(R.string.common_text_placeholder);
        } else {
            double difference = NumberUtils.divide(previous, precision);
            return NumberFormatUtils.format(difference * 100, twoDecimalFormat) + "%";
        }
    }

    public static String getNumberText(String base, String delta, Context context) {
        // Empty base gives the placeholder; otherwise NumberUtils.divide(delta, base) is formatted
        // with twoDecimalFormat, with no special case for negative or zero.
        if (StringUtils.isEmpty(base)) {
            return context.getString(R.string.common_text_placeholder);
        } else {
            double result = NumberUtils.divide(delta, base);
            return NumberFormatUtils.format(result, twoDecimalFormat);
        }
    }

    public static String getChangeText(String amount, String priceDiff, Context context) {
        // Returns the same three outcomes as setChangeTextWithLoss, but an empty amount returns
        // the placeholder instead of leaving anything unchanged.
        if (!StringUtils.isEmpty(amount)) {
            double difference = NumberUtils.divide(priceDiff, amount);
            if (difference < 0) {
                return context.getString(R.string.market_loss);
            } else if (difference == 0) {
                return context.getString(R.string.common_text_placeholder);
            } else {
                return NumberFormatUtils.format(difference, twoDecimalFormat);
            }
        }
        return context.getString(R.string.common_text_placeholder);
    }

    public static String getUnitText(String original, Context context) {
        // Returns the same text as getStockUnitText: the placeholder for empty input, otherwise
        // the plain number with the market_stock_unit2 suffix.
        String unit = context.getString(R.string.market_stock_unit2);
        if (StringUtils.isEmpty(original)) {
            return context.getString(R.string.common_text_placeholder);
        } else {
            double result = NumberUtils2.parseDouble(original);
            return formatPlainNumber(result).concat(unit);
        }
    }

    public static String getCountText(int incomingAmount, Context context) {
        // Zero and negative counts both return the placeholder.
        if (incomingAmount > 0) {
            return String.valueOf(incomingAmount);
        } else {
            return context.getString(R.string.common_text_placeholder);
        }
    }

    public static String getStockUnitText(String original, Context context) {
        String unit = context.getString(R.string.market_stock_unit2);
        if (StringUtils.isEmpty(original)) {
            return context.getString(R.string.common_text_placeholder);
        } else {
            double result = NumberUtils2.parseDouble(original);
            return formatPlainNumber(result).concat(unit);
        }
    }

    public static String getPercentFromRatio(String current, String base, String precision) {
        // The market check is made on the precision argument; a match scales the quotient by
        // 10000, otherwise by 100, as in setPercentRatioText.
        if (QuoteUtils.isCnMarket(precision)) {
            return NumberFormatUtils.format((NumberUtils.divide(current, base) * 10000), twoDecimalFormat) + "%";
        } else {
            return NumberFormatUtils.format((NumberUtils.divide(current, base) * 100), twoDecimalFormat) + "%";
        }
    }

    public static String getYearHighText(Context context, StockDetail data, DecimalFormat format) {
        // Shows the larger of the 52-week high and the day's high: a year high of 12.5 and a day
        // high of 13.1 give 13.1. Any exception while parsing or formatting falls back to the
        // placeholder.
        if ((StringUtils.isEmpty(data.getYear_high()))) {
            return context.getResources().getString(R.string.common_text_placeholder);
        } else {
            try {
                double yearHigh = NumberUtils2.parseDouble(data.getYear_high());
                double highPrice = NumberUtils2.parseDouble(data.getHigh());
                return NumberFormatUtils.formatText(String.valueOf(Math.max(yearHigh, highPrice)), format);
            } catch (Exception e) {
                return context.getResources().getString(R.string.common_text_placeholder);
            }
        }
    }

    public static String getYearLowText(Context context, StockDetail data, DecimalFormat format) {
        if ((StringUtils.isEmpty(data.getYear_low()))) {
            return context.getResources().getString(R.string.common_text_placeholder);
        } else {
            try {
                String maxPriceStr = data.getLow();
                String yearLowStr = data.getYear_low();
                // -1 marks "no value yet", so a parsed value of exactly -1 is treated as missing.
                double minPrice = -1;
                double yearLow = -1;
                if (!StringUtils.isEmpty(yearLowStr)) {
                    yearLow = NumberUtils2.parseDouble(yearLowStr);
                }
                // The day's low lowers the year low when it is smaller: a year low of 5.2 and a
                // day low of 4.8 give 4.8. If no year low was parsed, the day's low is used alone.
                if (!StringUtils.isEmpty(maxPriceStr)) {
                    if (yearLow == -1) {
                        yearLow = NumberUtils2.parseDouble(maxPriceStr);
                    } else {
                        yearLow = Math.min(yearLow, NumberUtils2.parseDouble(maxPriceStr));
                    }
                }
                if (yearLow != -1) {
                    minPrice = yearLow;
                }
                // The placeholder is returned only when neither value gave a number other than -1.
                if (minPrice != -1) {
                    return NumberFormatUtils.formatText(String.valueOf(minPrice), format);
                } else {
                    return context.getResources().getString(R.string.common_text_placeholder);
                }
            } catch (Exception e) {
                return context.getResources().getString(R.string.common_text_placeholder);
            }
        }
    }

    public static void setYearHighText(Context context, TextView yearHighTV, StockDetail data, DecimalFormat format) {
        // An empty year high shows the placeholder. Otherwise the view shows the largest of the
        // year high, the day's high and the number its own text holds, if that text is not empty.
        if ((StringUtils.isEmpty(data.getYear_high()))) {
            TextViewUtils.setText(yearHighTV, context.getResources().getString(R.string.common_text_placeholder));
        } else {
            try {
                TextViewUtils.setText(yearHighTV, context.getResources().getString(R.string.common_text_placeholder));
                String yearHigh = yearHighTV.getText().toString();
                double highPrice = NumberUtils2.parseDouble(data.getYear_high());

                double tempHigh = NumberUtils2.parseDouble(data.getHigh());
                highPrice = Math.max(highPrice, tempHigh);

                if (!StringUtils.isEmpty(yearHigh)) {
                    highPrice = Math.max(highPrice, NumberUtils2.parseDouble(yearHigh));
                }

                TextViewUtils.setText(yearHighTV, NumberFormatUtils.formatText(String.valueOf(highPrice), format));
            } catch (Exception e) {
                // Any exception while parsing or formatting leaves the placeholder in the view.
                TextViewUtils.setText(yearHighTV, context.getResources().getString(R.string.common_text_placeholder));
            }
        }
    }

    public static String formatScaledValue(String aVal, String market, Context context, int exponent) {
        // Returns the same text that setScaledValueText shows: empty input is read as "0", and the
        // exponent both scales the value and sets the digit count.
        double value = NumberUtils2.parseDouble(StringUtils.isEmpty(aVal) ? "0" : aVal);
        value = StockDetailFormatter.scaleByPowerOfTen(value, exponent);
        return StockDetailFormatter.formatPriceWithUnitAndDigits(context, value, market, exponent);
    }

    public static String formatPriceWithUnit(Context context, double value, String market) {
        // Fixes the digit count at two, as formatStockUnitValue does.
        return formatPriceWithUnitAndDigits(context, value, market, 2);
    }

    public static void setYearLowText(Context context, TextView yearLowTV, StockDetail data, DecimalFormat format) {
        // Uses the same minimum rule as getYearLowText, and also takes the number in the view's
        // current text into account when it parses.
        if ((StringUtils.isEmpty(data.getYear_low()))) {
            TextViewUtils.setText(yearLowTV, context.getResources().getString(R.string.common_text_placeholder));
        } else {
            try {
                TextViewUtils.setText(yearLowTV, context.getResources().getString(R.string.common_text_placeholder));
                String yearLow = yearLowTV.getText().toString();
                String maxPriceStr = data.getLow();
                String yearLowStr = data.getYear_low();
                double minPrice = -1;
                double yearLowTemp = -1;
                if (!StringUtils.isEmpty(yearLowStr)) {
                    yearLowTemp = NumberUtils2.parseDouble(yearLowStr);
                }
                if (!StringUtils.isEmpty(maxPriceStr)) {
                    if (yearLowTemp == -1) {
                        yearLowTemp = NumberUtils2.parseDouble(maxPriceStr);
                    } else {
                        yearLowTemp = Math.min(yearLowTemp, NumberUtils2.parseDouble(maxPriceStr));
                    }
                }
                if (!StringUtils.isEmpty(yearLow)) {
                    // The inner catch lets non-numeric view text be skipped without reaching the
                    // outer catch.
                    try {
                        yearLowTemp = Math.min(yearLowTemp, Double.parseDouble(yearLow));
                    } catch (Exception ignore) {
                    }
                }

                if (yearLowTemp != -1) {
                    minPrice = yearLowTemp;
                }

                // If no value other than -1 was found, the view keeps the placeholder set at the
                // start of the try.
                if (minPrice != -1) {
                    TextViewUtils.setText(yearLowTV, NumberFormatUtils.formatText(String.valueOf(minPrice), format));
                }
            } catch (Exception e) {
                TextViewUtils.setText(yearLowTV, context.getResources().getString(R.string.common_text_placeholder));
            }
        }
    }
    /** Lot size text from the detail's unit string; the placeholder when it is no number. */
    public static String getCountText(String unit, Context context) {
        Double value = NumberUtils2.parseNumber(unit);
        // Any parsed number is cut to an int before the count rules apply, so a parsed 100.7 shows
        // 100 and a parsed 0 shows the placeholder.
        return value == null ? context.getString(R.string.common_text_placeholder) : getCountText(value.intValue(), context);
    }

    /** Day range as a share of the previous close: (high - low) / prevClose, "1.23%". */
    public static String getAmplitude(String high, String low, String prevClose) {
        Double h = NumberUtils2.parseNumber(high);
        Double l = NumberUtils2.parseNumber(low);
        Double p = NumberUtils2.parseNumber(prevClose);
        // A missing value or a zero previous close returns the literal "--" instead of the
        // placeholder resource, which also avoids dividing by zero. High 11, low 9 and previous
        // close 10 give 0.2, which QuoteUtils.formatPercent renders.
        if (h == null || l == null || p == null || p == 0) {
            return "--";
        }
        return QuoteUtils.formatPercent((h - l) / p);
    }

    /** Dividend yield: the given yield when there is one, else dividend per share over the last price. */
    public static String getDivYield(String dpsRate, String dividendYield, String lastDone, Context context) {
        Double yield = NumberUtils2.parseNumber(dividendYield);
        // A parsed dividend yield is used even when it is zero; only an unparsable or missing one
        // falls back to the computed ratio.
        if (yield != null) {
            return QuoteUtils.formatPercent(yield);
        }
        // The fallback divides dividend per share by the last price: 0.5 over 20 gives 0.025,
        // rendered as a percent.
        return ratioText(dpsRate, lastDone, true, context);
    }

    /** Price to book: last price over book value per share, two digits. */
    public static String getPb(String bps, String lastDone, Context context) {
        // Last price over book value per share: 30 over 10 gives "3.00". A zero or unparsable book
        // value gives the placeholder.
        return ratioText(lastDone, bps, false, context);
    }

    /** Price to earnings: last price over earnings per share, two digits. */
    public static String getPeRatio(String eps, String lastDone, Context context) {
        // Last price over earnings per share; only a zero or unparsable value is screened, so
        // negative earnings give a negative ratio.
        return ratioText(lastDone, eps, false, context);
    }

    /** A share count in the market's units (e.g. 1.23B). */
    public static String getShares(String totalShares, Context context) {
        Double value = NumberUtils2.parseNumber(totalShares);
        if (value == null) {
            return context.getString(R.string.common_text_placeholder);
        }
        // Always uses two digits with both ChartFormatter flags set.
        return ChartFormatter.formatWithDigits(value, true, true, 2);
    }

    /** A traded amount (volume) of the counter, formatted; the placeholder when missing. */
    public static void setAmountText(TextView amountTV, String amount, String counterId, Context context) {
        setFormattedAmountText(amountTV, amount, context);
    }

    /** A traded amount with {@code digits} decimals before its unit. */
    public static void setAmountTextWithPrecision(TextView amountTV, String amount, String counterId, Context context, int digits) {
        Double value = NumberUtils2.parseNumber(amount);
        // Unparsable or missing input sets the placeholder and stops; otherwise the value is
        // formatted to the given number of digits by ChartFormatter.
        if (value == null) {
            amountTV.setText(R.string.common_text_placeholder);
            return;
        }
        amountTV.setText(ChartFormatter.formatWithDigits(value, true, true, digits));
    }

    private static String ratioText(String dividend, String divisor, boolean percent, Context context) {
        // Shared by the yield, price-to-book and price-to-earnings getters; the dividend comes
        // first and the divisor second.
        Double a = NumberUtils2.parseNumber(dividend);
        Double b = NumberUtils2.parseNumber(divisor);
        // A missing dividend, a missing divisor or a zero divisor gives the placeholder, so no
        // division by zero happens.
        if (a == null || b == null || b == 0) {
            return context.getString(R.string.common_text_placeholder);
        }
        double ratio = a / b;
        // Locale.US keeps the decimal point as a dot on any device locale: 7 over 2 gives "3.50".
        // The percent form hands the raw ratio to QuoteUtils.formatPercent.
        return percent ? QuoteUtils.formatPercent(ratio) : String.format(java.util.Locale.US, "%.2f", ratio);
    }
}
