package com.melritec.market.mvp.ui.widget.option;

import android.text.TextUtils;

import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.market.util.OptionCalcUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import lb.quote.gateway.OptionFieldsResponseOuterClass.OptionFieldsResponse;

/**
 * Option chain values worked out from one contract's fields: mid price, break-even point (strike plus the premium for
 * a call, minus it for a put), the underlying's distance to it and the chance (lognormal, implied volatility) that the
 * underlying ends beyond it at expiry.
 */
public final class OptionPriceUtil {

    private OptionPriceUtil() {
    }

    private static boolean isCall(OptionFieldsResponse.Field field) {
        return "C".equalsIgnoreCase(field.getDirection());
    }

    private static String lastDone(OptionFieldsResponse.Field field, boolean isExtend) {
        if (isExtend && field.getExtendQuotes().getSnapshotsCount() > 0) {
            return field.getExtendQuotes().getSnapshots(0).getLastDone();
        }
        return field.getLastDone();
    }

    private static double breakEven(OptionFieldsResponse.Field field, boolean isExtend) {
        double strike = NumberUtils2.parseDouble(field.getStrikePrice());
        double premium = NumberUtils2.parseDouble(lastDone(field, isExtend));
        return isCall(field) ? strike + premium : strike - premium;
    }

    private static boolean hasPrices(OptionFieldsResponse.Field field, boolean isExtend) {
        return field != null && !TextUtils.isEmpty(field.getStrikePrice()) && !TextUtils.isEmpty(lastDone(field, isExtend));
    }

    /** The middle of the best bid and ask; "" without both. */
    public static String getMidPrice(OptionFieldsResponse.Field field) {
        if (field == null || field.getBidDepthsCount() == 0 || field.getAskDepthsCount() == 0) {
            return "";
        }
        double mid = (NumberUtils2.parseDouble(field.getBidDepths(0).getPrice()) + NumberUtils2.parseDouble(field.getAskDepths(0).getPrice())) / 2;
        return OptionCalcUtils.formatValue((float) mid);
    }

    public static String getBreakEvenPoint(OptionFieldsResponse.Field field, boolean isExtend) {
        return hasPrices(field, isExtend) ? OptionCalcUtils.formatValue((float) breakEven(field, isExtend)) : "";
    }

    /** (break-even - underlying) / underlying; 0 when either is missing. */
    public static double changeValue(OptionFieldsResponse.Field field, StockDetail stockDetail) {
        return getPriceChange(field, stockDetail, false);
    }

    /** changeValue with the extended-hours prices when isExtend. */
    public static double getPriceChange(OptionFieldsResponse.Field field, StockDetail stockDetail, boolean isExtend) {
        if (!hasPrices(field, isExtend) || stockDetail == null || TextUtils.isEmpty(stockDetail.last_done)) {
            return 0;
        }
        double stock = NumberUtils2.parseDouble(stockDetail.last_done);
        return stock == 0 ? 0 : (breakEven(field, isExtend) - stock) / stock;
    }

    public static String getDistanceToBreakEven(OptionFieldsResponse.Field field, StockDetail stockDetail, boolean isExtend) {
        if (!hasPrices(field, isExtend) || stockDetail == null || TextUtils.isEmpty(stockDetail.last_done)) {
            return "";
        }
        double stock = NumberUtils2.parseDouble(stockDetail.last_done);
        return stock == 0 ? "" : QuoteUtils.formatPercent((breakEven(field, isExtend) - stock) / stock);
    }

    /** The chance that the underlying ends above (call) or below (put) the break-even point at expiry; "" without the inputs. */
    public static String getProfitProbability(OptionFieldsResponse.Field field, StockDetail stockDetail, boolean isExtend) {
        if (!hasPrices(field, isExtend) || stockDetail == null || TextUtils.isEmpty(stockDetail.last_done)) {
            return "";
        }
        double stock = NumberUtils2.parseDouble(stockDetail.last_done);
        double bep = breakEven(field, isExtend);
        double iv = NumberUtils2.parseDouble(field.getImpliedVolatility());
        double years = daysToExpiry(field.getExpireDate()) / 365.0;
        if (stock <= 0 || bep <= 0 || iv <= 0 || years <= 0) {
            return "";
        }
        double d2 = (Math.log(stock / bep) - iv * iv / 2 * years) / (iv * Math.sqrt(years));
        double above = normal(d2);
        return QuoteUtils.formatPercent(isCall(field) ? above : 1 - above);
    }

    private static long daysToExpiry(String expireDate) {
        if (TextUtils.isEmpty(expireDate)) {
            return 0;
        }
        try {
            String pattern = expireDate.contains("-") ? "yyyy-MM-dd" : "yyyyMMdd";
            Date date = new SimpleDateFormat(pattern, Locale.US).parse(expireDate);
            return TimeUnit.MILLISECONDS.toDays(date.getTime() - System.currentTimeMillis()) + 1;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Standard normal distribution function (Abramowitz-Stegun 26.2.17). */
    private static double normal(double x) {
        double t = 1 / (1 + 0.2316419 * Math.abs(x));
        double d = Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI);
        double p = d * t * (0.319381530 + t * (-0.356563782 + t * (1.781477937 + t * (-1.821255978 + t * 1.330274429))));
        return x >= 0 ? 1 - p : p;
    }
}
