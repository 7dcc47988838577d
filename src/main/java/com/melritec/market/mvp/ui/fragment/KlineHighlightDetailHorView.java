/*
 * Fills a detail panel for one highlighted chart candle: its time with a time-zone suffix, open,
 * high, low, close, change amount and rate, traded amount and balance. Two entry points do the
 * same job from different sources. bindHighlight reads a Quote2 that must be a QuoteData and takes
 * the reference close from the caller. bindKlineHighlight reads a HighLightInfo whose kline
 * carries its own previous close and a timestamp in seconds. Both map the period code and symbol
 * to chart enums, colour the change views by sign and pick a balance format by threshold. The
 * constructor must have inflated and bound the views before either bind call.
 */
package com.melritec.market.mvp.ui.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ll.chart.compat.ChartFormatter;
import com.ll.chart.compat.ChartTimeFormatter;
import com.ll.chart.enumeration.KlinePeriod;
import com.ll.chart.enumeration.MarketType;
import com.melritec.android.mdmarket.export.router.MarketConfigureService;
import com.melritec.android.mdmarket.export.util.DateTimeUtils;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.multilingual.LanguageUtils;
import com.melritec.core.uitls.DateUtils;
import com.melritec.core.uitls.NumberFormatUtils;
import com.melritec.core.uitls.NumberUtils;
import com.melritec.core.uitls.TextViewUtils;
import com.melritec.lib.lbcharts.model.HighLightInfo;
import com.melritec.lib.lbcharts.model.Kline;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockDetailFormatter;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.TimeZone;

import quote.Quote2;
import quote.QuoteData;
import marketrouter.TrackerHelper;

/**
 * The panel is a vertical LinearLayout whose children come from the inflated layout, not from
 * code.
 */
public class KlineHighlightDetailHorView extends LinearLayout {

    /**
     * Each TextView field is injected by ButterKnife.bind in the constructor and stays null until
     * that call.
     */
    @BindView(R2.id.tv_open_highlight)
    TextView tvOpenHighlight;
    @BindView(R2.id.tv_high_highlight)
    TextView tvHighHighlight;
    @BindView(R2.id.tv_change_amount_highlight)
    TextView tvChangeAmountHighlight;
    @BindView(R2.id.tv_change_rate_highlight)
    TextView tvChangeRateHighlight;
    @BindView(R2.id.tv_amount_highlight)
    TextView tvAmountHighlight;
    @BindView(R2.id.tv_close_highlight)
    TextView tvCloseHighlight;
    @BindView(R2.id.tv_low_highlight)
    TextView tvLowHighlight;
    @BindView(R2.id.tv_time)
    TextView tvTime;
    @BindView(R2.id.tv_balance_highlight)
    TextView tvBalanceHighlight;

    /**
     * The account service supplies the three colours used for positive, zero and negative changes.
     */
    private final AccountService accountService = AppRoutes.instance.openAccountService().getProvider().get();
    private final Context context;

    /**
     * The configure service supplies the time format for a market, keyed by the MarketType name
     * string.
     */
    private MarketConfigureService marketConfigureService = TrackerHelper.instance
            .openMarketConfigureService()
            .getProvider()
            .get();

    /**
     * Views are inflated with attachToRoot true, so the layout's children join this view directly.
     * ButterKnife.bind must follow the inflate, or the annotated fields cannot be found.
     */
    public KlineHighlightDetailHorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.market_view_kline_detail_horizontal, this, true);
        ButterKnife.bind(this, this);
    }

    /**
     * Intraday codes are minute counts (1, 5, 15, 30, 60), and 1000 to 4000 are day, week, month
     * and year. Any other code, such as 240, falls through to oneDay, the same result as 1000.
     */
    private KlinePeriod toPeriod(int period) {
        KlinePeriod klinePeriod = KlinePeriod.oneDay;
        switch (period) {
            case 1000:
                klinePeriod = KlinePeriod.oneDay;
                break;
            case 1:
                klinePeriod = KlinePeriod.oneMinute;
                break;
            case 5:
                klinePeriod = KlinePeriod.fiveMinute;
                break;
            case 15:
                klinePeriod = KlinePeriod.fifteenMinute;
                break;
            case 30:
                klinePeriod = KlinePeriod.thirtyMinute;
                break;
            case 60:
                klinePeriod = KlinePeriod.oneHour;
                break;
            case 2000:
                klinePeriod = KlinePeriod.oneWeek;
                break;
            case 3000:
                klinePeriod = KlinePeriod.oneMonth;
                break;
            case 4000:
                klinePeriod = KlinePeriod.oneYear;
                break;
            default:
                break;
        }
        return klinePeriod;
    }


    /**
     * Checks run in the order US, HK, SG, CN and the first match wins. A symbol matching none of
     * them gets HK.
     */
    private MarketType toMarket(String symbol) {
        MarketType market = MarketType.HK;
        if (QuoteUtils.isUsSymbol(symbol)) {
            market = MarketType.US;
        } else if (QuoteUtils.isHkSymbol(symbol)) {
            market = MarketType.HK;
        } else if (QuoteUtils.isSgSymbol(symbol)) {
            market = MarketType.SG;
        } else if (QuoteUtils.isCnSymbol(symbol)) {
            market = MarketType.CN;
        }
        return market;
    }

    /**
     * The close argument is the reference close; the candle's own close is read into curClose. The
     * cast throws ClassCastException if quoteData is not a QuoteData.
     */
    public void bindHighlight(int period, float close, Quote2 quoteData, DecimalFormat highlightPrecisionFormat, String symbol) {
        QuoteData item = (QuoteData) quoteData;

        // The period and market enums pick the date pattern, and toMarket runs twice here with the
        // same symbol and the same result.
        String dateTimeString = ChartTimeFormatter.format(item.getDate(), toPeriod(period), toMarket(symbol), marketConfigureService.getTimeFormatConfig(toMarket(symbol).toString()));
        // The zone comes from the symbol's market code. The suffix resource is chosen from both
        // the candle date and that zone, so two candles of one market can show different suffixes.
        TimeZone timeZone = TimeZone.getTimeZone(DateTimeUtils.getTimeZoneId(QuoteUtils.getMarketCode(symbol)));
        String timeSuff = getResources().getString(DateUtils.getTimeZoneNameRes(item.getDate(),
                timeZone));
        tvTime.setText(dateTimeString.concat(" ").concat(timeSuff));


        float high = item.getHigh().value;
        float open = item.getOpen().value;
        float low = item.getLow().value;
        float curClose = item.getClose().value;
        TextViewUtils.setTextSafely(tvOpenHighlight, NumberFormatUtils.formatNumber(String.valueOf(open), highlightPrecisionFormat));

        TextViewUtils.setTextSafely(tvHighHighlight, NumberFormatUtils.formatNumber(String.valueOf(high), highlightPrecisionFormat));

        // The difference is built from the string forms of both floats. For example, curClose 10.5
        // against close 10.0 gives 0.5.
        double changeAmount = NumberUtils.subtractStrings(String.valueOf(curClose), String.valueOf(close));

        TextViewUtils.setTextSafely(tvChangeAmountHighlight, QuoteUtils.formatChangeAmount(changeAmount, highlightPrecisionFormat));

        // the ratio is taken against the absolute reference close
        double changeRate;
        // For example, a close of -2.0 with a change of 1.0 divides by 2.0, so the rate keeps the
        // sign of the change.
        if (close >= 0) {
            changeRate = NumberUtils.calculateRatio(changeAmount, close);
        } else {
            changeRate = NumberUtils.calculateRatio(changeAmount, -close);
        }

        TextViewUtils.setTextSafely(tvChangeRateHighlight, QuoteUtils.formatChangeRate(changeRate));

        // Both change views get the same colour, so amount and rate always agree: positive uses
        // the default colour, exactly zero the accent colour and negative the text colour.
        if (changeAmount > 0d) {
            tvChangeAmountHighlight.setTextColor(accountService.getDefaultColor());
            tvChangeRateHighlight.setTextColor(accountService.getDefaultColor());
        } else if (changeAmount == 0d) {
            tvChangeAmountHighlight.setTextColor(accountService.getAccentColor());
            tvChangeRateHighlight.setTextColor(accountService.getAccentColor());
        } else {
            tvChangeAmountHighlight.setTextColor(accountService.getTextColor());
            tvChangeRateHighlight.setTextColor(accountService.getTextColor());
        }

        // The traded amount is formatted for the symbol's market by StockDetailFormatter, not with
        // the price precision format.
        StockDetailFormatter.setValueTextDefault(tvAmountHighlight, String.valueOf(item.getAmount().value), symbol, getContext());

        TextViewUtils.setTextSafely(tvCloseHighlight, NumberFormatUtils.formatNumber(String.valueOf(curClose), highlightPrecisionFormat));

        TextViewUtils.setTextSafely(tvLowHighlight, NumberFormatUtils.formatNumber(String.valueOf(low), highlightPrecisionFormat));

        // The language picks which threshold array applies, and only its first element is
        // compared. Balances below it are printed in full with the item's decimal digits; balances
        // at or above it go through the compact formatBalance.
        double[] thresholds = LanguageUtils.isEnglish()
                ? ChartFormatter.balanceThresholdsSecond
                : ChartFormatter.balanceThresholdsFirst;
        if (item.getBalance() < thresholds[0]) {
            NumberFormat formatter = NumberFormatUtils.getNumberFormat(item.getDecimalDigits());
            TextViewUtils.setTextSafely(tvBalanceHighlight, formatter.format(item.getBalance()));
        } else {
            TextViewUtils.setTextSafely(tvBalanceHighlight, ChartFormatter.formatBalance(item.getBalance(), true));
        }
    }

    /**
     * A null kline returns at once and leaves the views showing whatever the last bind wrote. The
     * digits and sUnit arguments stand in for what QuoteData supplies in bindHighlight.
     */
    public void bindKlineHighlight(int period, HighLightInfo kline, DecimalFormat highlightPrecisionFormat, String symbol, int digits, int sUnit) {

        if (kline.kline == null) {
            return;
        }
        // The previous close stored on the kline is the reference for the change, where
        // bindHighlight takes it from the caller.
        float prevClose = kline.kline.prev_close;
        //时间

        Date time = (new Date(kline.kline.timestamp * 1000L));
        // The timestamp is in seconds. Multiplying by the long 1000L keeps the product in long
        // arithmetic, so a value such as 1,700,000,000 does not overflow int.
        String dateTimeString = ChartTimeFormatter.format(time, toPeriod(period), toMarket(symbol), marketConfigureService.getTimeFormatConfig(toMarket(symbol).toString()));
        TimeZone timeZone = TimeZone.getTimeZone(DateTimeUtils.getTimeZoneId(QuoteUtils.getMarketCode(symbol)));
        String timeSuff = getResources().getString(DateUtils.getTimeZoneNameRes(time,
                timeZone));
        tvTime.setText(dateTimeString.concat(" ").concat(timeSuff));

        //开盘
        float high = kline.kline.high;
        float open = kline.kline.open;
        float low = kline.kline.low;
        float close = kline.kline.close;
        TextViewUtils.setTextSafely(tvOpenHighlight, NumberFormatUtils.formatNumber(String.valueOf(open), highlightPrecisionFormat));

        //最高
        TextViewUtils.setTextSafely(tvHighHighlight, NumberFormatUtils.formatNumber(String.valueOf(high), highlightPrecisionFormat));

        //涨跌额
        double changeAmount = NumberUtils.subtractStrings(String.valueOf(close), String.valueOf(prevClose));
        // Here the change is the kline close minus its prev_close, traced the same way as in
        // bindHighlight.
        TextViewUtils.setTextSafely(tvChangeAmountHighlight, QuoteUtils.formatChangeAmount(changeAmount, highlightPrecisionFormat));

        //涨跌幅
        TextViewUtils.setTextSafely(tvChangeRateHighlight, QuoteUtils.formatChangeRate(NumberUtils.calculateRatio(changeAmount, prevClose >= 0 ? prevClose : -prevClose)));

        // Colour choice matches bindHighlight, so the two entry points render a given sign
        // identically.
        if (changeAmount > 0d) {
            tvChangeAmountHighlight.setTextColor(accountService.getDefaultColor());
            tvChangeRateHighlight.setTextColor(accountService.getDefaultColor());
        } else if (changeAmount == 0d) {
            tvChangeAmountHighlight.setTextColor(accountService.getAccentColor());
            tvChangeRateHighlight.setTextColor(accountService.getAccentColor());
        } else {
            tvChangeAmountHighlight.setTextColor(accountService.getTextColor());
            tvChangeRateHighlight.setTextColor(accountService.getTextColor());
        }


        //成交额
        StockDetailFormatter.setScaledValueText(tvAmountHighlight,
                String.valueOf(kline.kline.amount * Math.pow(10, sUnit)),
                symbol, getContext(), sUnit);

        TextViewUtils.setTextSafely(tvCloseHighlight, NumberFormatUtils.formatNumber(String.valueOf(close), highlightPrecisionFormat));
        TextViewUtils.setTextSafely(tvLowHighlight, NumberFormatUtils.formatNumber(String.valueOf(low), highlightPrecisionFormat));
        // In special markets a zero balance shows "--" and the method returns before the threshold
        // formatting runs.
        if (QuoteUtils.isSpecialMarket(symbol)) {//特殊市场处理
            if (kline.kline.balance == 0) {
                tvBalanceHighlight.setText("--");
                return;
            }
        }

        double[] thresholds = LanguageUtils.isEnglish()
                ? ChartFormatter.balanceThresholdsSecond
                : ChartFormatter.balanceThresholdsFirst;
        // The plain format uses the caller's digits, where bindHighlight uses the item's own
        // decimal digits.
        if (kline.kline.balance < thresholds[0]) {
            NumberFormat formatter = NumberFormatUtils.getNumberFormat(digits);
            TextViewUtils.setTextSafely(tvBalanceHighlight, formatter.format(kline.kline.balance));
        } else {
            TextViewUtils.setTextSafely(tvBalanceHighlight, ChartFormatter.formatBalance(kline.kline.balance, true));
        }
    }

}
