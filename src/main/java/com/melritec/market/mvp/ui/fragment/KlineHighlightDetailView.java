/*
 * Fills the detail panel for a chart crosshair point. The panel has two sections, and only one
 * shows at a time: a per-candle section (time, open, high, low, close, change, amount and balance)
 * and a range statistics section. showTradeDetail fills the candle section from a QuoteData, and
 * showHighlightInfo fills it from a HighLightInfo kline. showStatisticInfo fills the statistics
 * section from a JSON string, and each of these calls first hides the other section. The
 * constructor prepares every view through ButterKnife and bindStatisticViews before any show call
 * can run. The statisticMode flag is set only by the start-statistic click and by
 * setStatisticMode, and it is read through isStatisticMode.
 */
package com.melritec.market.mvp.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ll.chart.compat.ChartFormatter;
import com.ll.chart.compat.ChartTimeFormatter;
import com.ll.chart.enumeration.MarketType;
import com.ll.chart.enumeration.KlinePeriod;
import com.ll.chart.enumeration.UpDownColor;
import com.melritec.android.mdmarket.export.router.MarketConfigureService;
import com.melritec.android.mdmarket.export.util.DateTimeUtils;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.multilingual.LanguageUtils;
import com.melritec.core.uitls.DateUtils;
import com.melritec.core.uitls.NumberFormatUtils;
import com.melritec.core.uitls.NumberUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.TextViewUtils;
import com.melritec.lib.lbcharts.model.HighLightInfo;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.mvp.ui.widget.setting.PeriodSettings;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockDetailFormatter;
import com.melritec.market.mvvm.utils.PathTitleUtils;
import com.melritec.market.util.LandscapeUtil;

import eventbus.EventBusHelper;

import quote.Quote2;
import quote.QuoteData;

import marketrouter.TrackerHelper;

import skin.support.content.res.SkinCompatResources;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 十字竖线终点的信息
 */

public class KlineHighlightDetailView extends LinearLayout {
    /**
     * Container for the per-candle rows. showTradeDetail and showHighlightInfo make it visible,
     * while showStatisticInfo and the start-statistic click hide it.
     */
    @BindView(R2.id.ll_high_light_info)
    View llHighLightInfo;

    /**
     * Container for the range statistics rows, shown and hidden in the opposite way to
     * llHighLightInfo.
     */
    @BindView(R2.id.ll_statistic_info)
    View llStatisticInfo;

    @BindView(R2.id.tv_stat_time)
    TextView tvTime;

    @BindView(R2.id.tv_open_highlight)
    TextView tvOpenHighlight;

    /**
     * Only made visible, by showHighlightInfo; this class never writes text into it.
     */
    @BindView(R2.id.tv_mid_open_highlight)
    TextView tvMiddle;

    @BindView(R2.id.tv_change_amount_highlight)
    TextView tvChangeAmountHighlight;

    @BindView(R2.id.tv_high_highlight)
    TextView tvHighHighlight;

    /**
     * Holds the percentage gap between the price argument of showHighlightInfo and the highlighted
     * candle's close.
     */
    @BindView(R2.id.tv_mid_percentage_change)
    TextView tvMiddlePercentageChange;

    /**
     * Tapping this label switches the panel into statistic mode. showHighlightInfo hides it in
     * landscape.
     */
    @BindView(R2.id.tv_start_statistic)
    TextView tvStartStatistic;

    @BindView(R2.id.tv_close_highlight)
    TextView tvCloseHighlight;

    @BindView(R2.id.tv_low_highlight)
    TextView tvLowHighlight;

    @BindView(R2.id.tv_amount_highlight)
    TextView tvAmountHighlight;

    @BindView(R2.id.tv_balance_highlight)
    TextView tvBalanceHighlight;

    @BindView(R2.id.tv_change_rate_highlight)
    TextView tvChangeRateHighlight;

    /**
     * The statistic-section views are found with plain findViewById in bindStatisticViews, not
     * with ButterKnife. They stay null until the constructor has called that method.
     */
    private TextView tvStatisticTime;
    private TextView tvStatisticAmount;
    private TextView tvStatisticBalance;
    private TextView tvStatisticTurnover;
    private TextView tvStatisticHigh;
    private TextView tvStatisticLow;
    private TextView tvStatisticAvgPrice;
    private TextView tvStatisticStart;
    private TextView tvStatisticEnd;
    private TextView tvStatisticChangePercent;

    /**
     * The show methods never change this flag, so once the click sets it true it stays true until
     * setStatisticMode(false) is called.
     */
    private boolean statisticMode;
    private final Context context;
    /**
     * Looked up once per view instance when fields initialize, before the constructor body runs.
     * It supplies the rise, fall, title, accent, default and text colors used below.
     */
    private final AccountService accountService = AppRoutes.INSTANCE.openAccountService().navigate().get();
    /**
     * Supplies the per-market time-format config that each ChartTimeFormatter.format call
     * receives, keyed by the MarketType name.
     */
    private MarketConfigureService marketConfigureService = TrackerHelper.INSTANCE.openMarketConfigureService().navigate().get();

    /**
     * The layout is inflated into this view with attachToRoot true before binding. Both
     * ButterKnife.bind and bindStatisticViews look up children that exist only after inflation, so
     * this order is required.
     */
    public KlineHighlightDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.market_view_kline_detail, this, true);
        ButterKnife.bind(this, this);
        bindStatisticViews();
        // The click posts StatisticModeEvent, sets the flag and swaps sections. The statistic
        // views keep whatever showStatisticInfo last wrote until it is called again.
        tvStartStatistic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusHelper.post(new StatisticModeEvent());
                statisticMode = true;
                llStatisticInfo.setVisibility(View.VISIBLE);
                llHighLightInfo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Maps the numeric period code to the chart library's enum. Codes up to 240 are minute counts
     * (60 is one hour, 240 is four hours), and 2000, 3000, 3500 and 4000 are week, month, season
     * and year. Any other code falls through to oneDay: 45 gives fortyfiveMinute, while 7 or 1000
     * gives oneDay.
     */
    private KlinePeriod getChartPeriod(int period) {
        switch (period) {
            case 1:
                return KlinePeriod.oneMinute;
            case 2:
                return KlinePeriod.twoMinute;
            case 3:
                return KlinePeriod.threeMinute;
            case 5:
                return KlinePeriod.fiveMinute;
            case 10:
                return KlinePeriod.tenMinute;
            case 15:
                return KlinePeriod.fifteenMinute;
            case 20:
                return KlinePeriod.twentyMinute;
            case 30:
                return KlinePeriod.thirtyMinute;
            case 45:
                return KlinePeriod.fortyfiveMinute;
            case 60:
                return KlinePeriod.oneHour;
            case 120:
                return KlinePeriod.twoHour;
            case 180:
                return KlinePeriod.threeHour;
            case 240:
                return KlinePeriod.fourHour;
            case 2000:
                return KlinePeriod.oneWeek;
            case 3000:
                return KlinePeriod.oneMonth;
            case 3500:
                return KlinePeriod.oneSeason;
            case 4000:
                return KlinePeriod.oneYear;
        }
        return KlinePeriod.oneDay;
    }

    /**
     * Checks US, HK, SG and then CN, and the first match wins. An id that matches none of them
     * keeps the HK default.
     */
    private MarketType getMarketType(String counterId) {
        MarketType market = MarketType.HK;
        if (QuoteUtils.isUSStock(counterId)) {
            market = MarketType.US;
        } else if (QuoteUtils.isHKStock(counterId)) {
            market = MarketType.HK;
        } else if (QuoteUtils.isSGStock(counterId)) {
            market = MarketType.SG;
        } else if (QuoteUtils.isCNStock(counterId)) {
            market = MarketType.CN;
        }
        return market;
    }

    /**
     * Must run after inflation. It is called once, from the constructor.
     */
    private void bindStatisticViews() {
        tvStatisticTime = (TextView) findViewById(R.id.tv_statistic_time);
        tvStatisticAmount = (TextView) findViewById(R.id.tv_statistic_amount);
        tvStatisticBalance = (TextView) findViewById(R.id.tv_statistic_balance);
        tvStatisticTurnover = (TextView) findViewById(R.id.tv_statistic_turnover);
        tvStatisticHigh = (TextView) findViewById(R.id.tv_statistic_high);
        tvStatisticLow = (TextView) findViewById(R.id.tv_statistic_low);
        tvStatisticAvgPrice = (TextView) findViewById(R.id.tv_statistic_avg_price);
        tvStatisticStart = (TextView) findViewById(R.id.tv_statistic_start);
        tvStatisticEnd = (TextView) findViewById(R.id.tv_statistic_end);
        tvStatisticChangePercent = (TextView) findViewById(R.id.tv_statistic_change_percent);
    }

    /**
     * Colors a value against base with an exact float comparison. Above base gets getRiseColor,
     * equal gets getTitleColor, and below gets getFallColor.
     */
    private void setChangeTextColor(float v, float base, TextView view, boolean isLandscape) {
        if (v > base) {
            view.setTextColor(accountService.getRiseColor(isLandscape));
        } else if (v == base) {
            view.setTextColor(accountService.getTitleColor(isLandscape));
        } else {
            view.setTextColor(accountService.getFallColor(isLandscape));
        }
    }

    public boolean isStatisticMode() {
        return statisticMode;
    }

    /**
     * Fills the candle section from a quote that is cast to QuoteData, so any other Quote2 type
     * throws ClassCastException here. The change is close minus preClosePx, and the rate divides
     * that change by the absolute previous close. For close 10.5 and preClose 10, the change is
     * 0.5 and the rate 0.05. The rise, flat and fall colors come from getDefaultColor,
     * getAccentColor and getTextColor, unlike the landscape-aware colors in showHighlightInfo.
     */
    public void showTradeDetail(int period, float preClosePx, Quote2 quote2, DecimalFormat priceDecimalFormat, String counterId) {
        llStatisticInfo.setVisibility(View.GONE);
        llHighLightInfo.setVisibility(View.VISIBLE);
        QuoteData quote = (QuoteData) quote2;
        // The time is formatted with the mapped period and the market's configured format. The
        // zone-name resource is then chosen for the candle's own date in the market's time zone
        // and appended after a space.
        String time = ChartTimeFormatter.format(quote.getDate(), getChartPeriod(period), getMarketType(counterId), marketConfigureService.getTimeFormatConfig(getMarketType(counterId).toString()));
        TimeZone timeZone = TimeZone.getTimeZone(DateTimeUtils.getTimeZoneId(QuoteUtils.getMarket(counterId)));
        time = time.concat(" ").concat(getResources().getString(DateUtils.getTimeZoneNameRes(quote.getDate(), timeZone)));
        tvTime.setText(time);
        //开高低收
        float high = quote.getHigh().value;
        float open = quote.getOpen().value;
        float low = quote.getLow().value;
        float close = quote.getClose().value;
        double chgAmount;

        TextViewUtils.setText(tvOpenHighlight, NumberFormatUtils.format(String.valueOf(open), priceDecimalFormat));
        TextViewUtils.setText(tvHighHighlight, NumberFormatUtils.format(String.valueOf(high), priceDecimalFormat));

        chgAmount = NumberUtils.subtract(String.valueOf(close), String.valueOf(preClosePx));
        TextViewUtils.setText(tvChangeAmountHighlight, QuoteUtils.formatChangeAmount(chgAmount, priceDecimalFormat));
        // Dividing by the absolute previous close keeps the sign of the change, even if the base
        // is negative.
        TextViewUtils.setText(tvChangeRateHighlight, QuoteUtils.formatChangeRate(NumberUtils.divide(chgAmount, preClosePx < 0 ? -preClosePx : preClosePx)));

        if (chgAmount > 0) {
            tvChangeAmountHighlight.setTextColor(accountService.getDefaultColor());
            tvChangeRateHighlight.setTextColor(accountService.getDefaultColor());
        } else if (chgAmount == 0) {
            tvChangeAmountHighlight.setTextColor(accountService.getAccentColor());
            tvChangeRateHighlight.setTextColor(accountService.getAccentColor());
        } else {
            tvChangeAmountHighlight.setTextColor(accountService.getTextColor());
            tvChangeRateHighlight.setTextColor(accountService.getTextColor());
        }
        StockDetailFormatter.setAmountText(tvAmountHighlight, String.valueOf(quote.getAmount().value), counterId, getContext());
        TextViewUtils.setText(tvCloseHighlight, NumberFormatUtils.format(String.valueOf(close), priceDecimalFormat));
        TextViewUtils.setText(tvLowHighlight, NumberFormatUtils.format(String.valueOf(low), priceDecimalFormat));
        // The thresholds depend on language: CN_UNITS for Chinese and DEFAULT_UNITS otherwise. A
        // balance below the first threshold is printed in full with the quote's decimal digits. A
        // larger one is shortened by ChartFormatter.formatWithUnit.
        double[] unitThresholds = LanguageUtils.isChinese() ? ChartFormatter.CN_UNITS : ChartFormatter.DEFAULT_UNITS;
        if (quote.getBalance() < unitThresholds[0]) {
            NumberFormat numberFormat = NumberFormatUtils.getNumberFormat(quote.getDecimalDigits());
            TextViewUtils.setText(tvBalanceHighlight, numberFormat.format(quote.getBalance()));
        } else {
            TextViewUtils.setText(tvBalanceHighlight, ChartFormatter.formatWithUnit(quote.getBalance(), true));
        }
    }

    /**
     * Fills the candle section from a chart highlight point. The kline timestamp is in seconds and
     * is multiplied by 1000 to build a Date. Besides open, high, low and close, it shows how far
     * the price argument sits from this candle's close. A zero previous close shows placeholders
     * in the change fields.
     */
    public void showHighlightInfo(int period, HighLightInfo highLightInfo, DecimalFormat priceDecimalFormat,
                                  String counterId, int blanceDigit, int amountDigit, String price) {
        llStatisticInfo.setVisibility(View.GONE);
        llHighLightInfo.setVisibility(View.VISIBLE);
        double chgAmount;
        float preClosePx = highLightInfo.kline.prev_close;
        String time = ChartTimeFormatter.format(new Date(highLightInfo.kline.timestamp * 1000L), getChartPeriod(period)
                , getMarketType(counterId), marketConfigureService.getTimeFormatConfig(getMarketType(counterId).toString()));
        TimeZone timeZone = TimeZone.getTimeZone(DateTimeUtils.getTimeZoneId(QuoteUtils.getMarket(counterId)));
        String tradeSessionText = context.getString(LandscapeUtil.getTradeSessionRes(highLightInfo.trade_session));
        String timeZoneText = getResources().getString(DateUtils.getTimeZoneNameRes(new Date(highLightInfo.kline.timestamp * 1000L), timeZone));
        // A trade-session label in parentheses, as "time zone(session)", is added only when the
        // label is non-empty, the stock is US but not a US index, and the stored period code for
        // that counter is below 1000. In every other case the text is "time zone".
        if (!TextUtils.isEmpty(tradeSessionText)
                && QuoteUtils.isUSStock(counterId)
                && !QuoteUtils.isUSIndex(counterId)) {//中间叉叉处也显示盘前盘后数据
            int countryType = PeriodSettings.readPeriod(counterId);
            if (countryType < 1000) {
                time = String.format("%s %s(%s)", time, timeZoneText, tradeSessionText);
            } else {
                time = String.format("%s %s", time, timeZoneText);
            }
        } else {
            time = String.format("%s %s", time, timeZoneText);
        }
        tvTime.setText(time);
        boolean isLandscape = QuoteUtils.isLandscape(counterId);
        //开高低收
        float high = highLightInfo.kline.high;
        float open = highLightInfo.kline.open;
        float low = highLightInfo.kline.low;
        float close = highLightInfo.kline.close;
        // The middle rate is (price − close) × 100 / close, rounded to two decimals, so it is
        // already a percentage. For example, price 10.3 against close 10.0 gives 3.0.
        double priceBD = NumberUtils2.parseDouble(String.valueOf(close));
        double rate = NumberUtils.divide((NumberUtils2.parseDouble(String.valueOf(price)) - priceBD) * 100, priceBD);
        double rateToDouble = NumberUtils2.round(rate, 2);
        TextViewUtils.makeVisible(tvMiddle);
        TextViewUtils.makeVisible(tvMiddlePercentageChange);
        UpDownColor upDownColor;
        // isTradeReady picks the color convention. With GREEN_UP a positive rate is cyan and a
        // negative one orange; with RED_UP the two colors swap.
        if (accountService.isTradeReady()) {
            upDownColor = UpDownColor.GREEN_UP;
        } else {
            upDownColor = UpDownColor.RED_UP;
        }
        // A rate that NumberUtils.isZero treats as zero uses the unsigned formatter and the
        // neutral text_color_2. Non-zero rates use the signed formatter.
        if (NumberUtils.isZero(rateToDouble)) {
            tvMiddlePercentageChange.setText(PathTitleUtils.INSTANCE.formatRate(rateToDouble));
            tvMiddlePercentageChange.setTextColor(SkinCompatResources.getColor(getContext(), R.color.text_color_2));
        } else if (rateToDouble >= 0) {
            tvMiddlePercentageChange.setText(PathTitleUtils.INSTANCE.formatSignedRate(rateToDouble));
            if(upDownColor == UpDownColor.GREEN_UP){
                tvMiddlePercentageChange.setTextColor(SkinCompatResources.getColor(getContext(), R.color.color_cyan_100));
            }else{
                tvMiddlePercentageChange.setTextColor(SkinCompatResources.getColor(getContext(), R.color.color_orange_100));
            }
        } else {
            tvMiddlePercentageChange.setText(PathTitleUtils.INSTANCE.formatSignedRate(rateToDouble));
            if(upDownColor == UpDownColor.GREEN_UP){
                tvMiddlePercentageChange.setTextColor(SkinCompatResources.getColor(getContext(), R.color.color_orange_100));
            }else{
                tvMiddlePercentageChange.setTextColor(SkinCompatResources.getColor(getContext(), R.color.color_cyan_100));
            }
        }

        TextViewUtils.setText(tvOpenHighlight, NumberFormatUtils.format(String.valueOf(open), priceDecimalFormat));
        TextViewUtils.setText(tvHighHighlight, NumberFormatUtils.format(String.valueOf(high), priceDecimalFormat));

        // The start-statistic entry is offered only in portrait.
        tvStartStatistic.setVisibility(isLandscape ? View.GONE : View.VISIBLE);


        // An exact zero previous close shows "--" and the accent color instead of dividing by it.
        // Otherwise the rate uses the absolute previous close, as in showTradeDetail.
        if (preClosePx == 0) {
            TextViewUtils.setText(tvChangeAmountHighlight, "--");
            TextViewUtils.setText(tvChangeRateHighlight, "--");
            tvChangeAmountHighlight.setTextColor(accountService.getAccentColor());
            tvChangeRateHighlight.setTextColor(accountService.getAccentColor());
        } else {
            chgAmount = NumberUtils.subtract(String.valueOf(close), String.valueOf(preClosePx));
            TextViewUtils.setText(tvChangeAmountHighlight, QuoteUtils.formatChangeAmount(chgAmount, priceDecimalFormat));
            TextViewUtils.setText(tvChangeRateHighlight, QuoteUtils.formatChangeRate(NumberUtils.divide(chgAmount, preClosePx < 0 ? -preClosePx : preClosePx)));

            // These rise and fall colors depend on landscape, unlike the ones in showTradeDetail.
            if (chgAmount > 0) {
                tvChangeAmountHighlight.setTextColor(accountService.getRiseColor(isLandscape));
                tvChangeRateHighlight.setTextColor(accountService.getRiseColor(isLandscape));
            } else if (chgAmount == 0) {
                tvChangeAmountHighlight.setTextColor(accountService.getAccentColor());
                tvChangeRateHighlight.setTextColor(accountService.getAccentColor());
            } else {
                tvChangeAmountHighlight.setTextColor(accountService.getFallColor(isLandscape));
                tvChangeRateHighlight.setTextColor(accountService.getFallColor(isLandscape));
            }
        }
        // The kline amount is scaled by 10^amountDigit, and amountDigit is also passed as the
        // precision. For example, amount 1.25 with amountDigit 2 is passed as "125.0".
        StockDetailFormatter.setAmountTextWithPrecision(tvAmountHighlight, String.valueOf(highLightInfo.kline.amount * Math.pow(10, amountDigit)), counterId, getContext(), amountDigit);
        TextViewUtils.setText(tvCloseHighlight, NumberFormatUtils.format(String.valueOf(close), priceDecimalFormat));
        TextViewUtils.setText(tvLowHighlight, NumberFormatUtils.format(String.valueOf(low), priceDecimalFormat));

        double[] unitThresholds = LanguageUtils.isChinese() ? ChartFormatter.CN_UNITS : ChartFormatter.DEFAULT_UNITS;
        // In landscape a zero balance shows "--". In portrait a zero balance goes on to the
        // threshold comparison and is formatted with blanceDigit digits when below the first
        // threshold.
        if (highLightInfo.kline.balance == 0 && isLandscape) {
            tvBalanceHighlight.setText("--");
        } else if (highLightInfo.kline.balance < unitThresholds[0]) {
            NumberFormat numberFormat = NumberFormatUtils.getNumberFormat(blanceDigit);
            TextViewUtils.setText(tvBalanceHighlight, numberFormat.format(highLightInfo.kline.balance));
        } else {
            TextViewUtils.setText(tvBalanceHighlight, ChartFormatter.formatWithUnit(highLightInfo.kline.balance, true));
        }

    }

    /**
     * Parses statisticPoint as a JSON object and fills the statistics section. start_time and
     * end_time are epoch seconds and must be present: getLong returns a Long that is unboxed, so a
     * missing key throws before any statistic text is written. Change percent, turnover and the
     * price group are each read in their own try block, so a failing group shows placeholders
     * without affecting the others.
     */
    public void showStatisticInfo(String statisticPoint, int period, DecimalFormat priceDecimalFormat, String counterId, int blanceDigit, int amountDigit) {
        llStatisticInfo.setVisibility(View.VISIBLE);
        llHighLightInfo.setVisibility(View.GONE);
        JSONObject object = JSON.parseObject(statisticPoint);

        long startTep = object.getLong("start_time");
        long endTep = object.getLong("end_time");
        // Both ends are formatted with KlinePeriod.statistic and joined as "start - end".
        String time = ChartTimeFormatter.format(new Date(startTep * 1000), KlinePeriod.statistic
                , getMarketType(counterId), marketConfigureService.getTimeFormatConfig(getMarketType(counterId).toString()));
        String time1 = ChartTimeFormatter.format(new Date(endTep * 1000), KlinePeriod.statistic
                , getMarketType(counterId), marketConfigureService.getTimeFormatConfig(getMarketType(counterId).toString()));
        tvStatisticTime.setText(time.concat(" - ").concat(time1));
        boolean isLandscape = QuoteUtils.isLandscape(counterId);
        float changePercent;
        try {
            // A missing change_percent makes getFloat return null. Unboxing it throws, and the
            // catch shows the placeholder.
            changePercent = object.getFloat("change_percent");
            TextViewUtils.setText(tvStatisticChangePercent, QuoteUtils.formatChangeRate(changePercent));

            // Zero gets the accent color. Rise and fall use the landscape-aware colors.
            if (changePercent > 0) {
                tvStatisticChangePercent.setTextColor(accountService.getRiseColor(isLandscape));
            } else if (changePercent == 0) {
                tvStatisticChangePercent.setTextColor(accountService.getAccentColor());
            } else {
                tvStatisticChangePercent.setTextColor(accountService.getFallColor(isLandscape));
            }
        } catch (Exception e) {
            tvStatisticChangePercent.setText(R.string.common_text_placeholder);
        }

        float turnOver;
        try {
            // Same pattern as change_percent: a missing or unparsable turnover leaves only this
            // view on the placeholder.
            turnOver = object.getFloat("turnover");
            TextViewUtils.setText(tvStatisticTurnover, QuoteUtils.formatPercent(turnOver));
        } catch (Exception e) {
            tvStatisticTurnover.setText(R.string.common_text_placeholder);
        }
        float max, min, avgPrice, startPrice, endPrice, amount;
        // All seven values are read before any view is touched. If one key is missing, the whole
        // group is skipped and these views show the placeholder.
        try {
            max = object.getFloat("high");
            min = object.getFloat("low");
            avgPrice = object.getFloat("avg_price");
            startPrice = object.getFloat("start_open");
            endPrice = object.getFloat("end_close");
            amount = object.getFloat("total_amount");
            double balance = object.getFloat("total_balance");

            // High, low, end and average are each colored against the range's opening price. For
            // example, a low of 9.8 against start_open 10.0 gets the fall color.
            setChangeTextColor(max, startPrice, tvStatisticHigh, isLandscape);
            setChangeTextColor(min, startPrice, tvStatisticLow, isLandscape);
            setChangeTextColor(endPrice, startPrice, tvStatisticEnd, isLandscape);
            setChangeTextColor(avgPrice, startPrice, tvStatisticAvgPrice, isLandscape);

            TextViewUtils.setText(tvStatisticHigh, NumberFormatUtils.format(String.valueOf(max), priceDecimalFormat));
            TextViewUtils.setText(tvStatisticLow, NumberFormatUtils.format(String.valueOf(min), priceDecimalFormat));
            TextViewUtils.setText(tvStatisticAvgPrice, NumberFormatUtils.format(String.valueOf(avgPrice), priceDecimalFormat));
            TextViewUtils.setText(tvStatisticStart, NumberFormatUtils.format(String.valueOf(startPrice), priceDecimalFormat));
            TextViewUtils.setText(tvStatisticEnd, NumberFormatUtils.format(String.valueOf(endPrice), priceDecimalFormat));

            //成交额
            double[] unitThresholds = LanguageUtils.isChinese() ? ChartFormatter.CN_UNITS : ChartFormatter.DEFAULT_UNITS;

            // Same zero-in-landscape and threshold rules as the balance in showHighlightInfo,
            // using the range's total balance.
            if (balance == 0 && isLandscape) {
                tvStatisticBalance.setText("--");
            } else if (balance < unitThresholds[0]) {
                NumberFormat numberFormat = NumberFormatUtils.getNumberFormat(blanceDigit);
                TextViewUtils.setText(tvStatisticBalance, numberFormat.format(balance));
            } else {
                TextViewUtils.setText(tvStatisticBalance, ChartFormatter.formatWithUnit(balance, true));
            }
            // As in showHighlightInfo, the amount is scaled by 10^amountDigit and formatted with
            // that precision.
            StockDetailFormatter.setAmountTextWithPrecision(tvStatisticAmount, String.valueOf(amount * Math.pow(10, amountDigit)),
                    counterId, getContext(), amountDigit);
        } catch (Exception e) {
            // The placeholders replace the text of all seven views, however far the try got. Text
            // colors already set by setChangeTextColor stay as they were.
            e.printStackTrace();
            tvStatisticHigh.setText(R.string.common_text_placeholder);
            tvStatisticLow.setText(R.string.common_text_placeholder);
            tvStatisticAvgPrice.setText(R.string.common_text_placeholder);
            tvStatisticStart.setText(R.string.common_text_placeholder);
            tvStatisticEnd.setText(R.string.common_text_placeholder);
            tvStatisticBalance.setText(R.string.common_text_placeholder);
            tvStatisticAmount.setText(R.string.common_text_placeholder);
        }
    }

    /**
     * Only stores the flag. Sections change only through the show methods or the start-statistic
     * click.
     */
    public void setStatisticMode(boolean statisticMode) {
        this.statisticMode = statisticMode;
    }

    /**
     * Empty marker posted on the event bus when the start-statistic label is tapped. As a
     * non-static inner class, each instance holds a reference to this view.
     */
    public class StatisticModeEvent {
    }
}
