/*
 * Shows the highlighted short-sell deal figures of one trading day for a counter. These are the
 * date with its time zone name, the short ratio, the short volume and amount, the deal volume, the
 * last price with its change against the previous close, and the NASDAQ and NYSE short volumes.
 * The constructor inflates the layout and binds the fields. updateView then sets row visibility by
 * market and, when a quote is given, fills every bound text. setExchangeFilter and
 * setExchangeRowVisibility only toggle the two exchange rows and work independently of updateView.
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

import com.ll.chart.compat.ChartTimeFormatter;
import com.ll.chart.compat.ChartFormatter;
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
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.StringUtils;
import com.melritec.core.uitls.TextViewUtils;
import com.melritec.market.R;
import com.melritec.market.R2;

import quote.Quote2;
import quote.QuoteData;
import quote.UsQuoteData;

import java.text.NumberFormat;
import java.util.TimeZone;

import marketrouter.TrackerHelper;

/**
 * 卖空 交易 高亮视图
 */
public class ShortSellDealHighlightDetailView extends LinearLayout {
    @BindView(R2.id.ll_nasdap_short_data_num)
    LinearLayout llNasdapShortDataNum;
    @BindView(R2.id.ll_ny_short_data_num)
    LinearLayout llNYShortDataNum;
    @BindView(R2.id.ll_achievement_num_us)
    LinearLayout llAchievementNumUs;
    @BindView(R2.id.market_stock_short_data_achievement_num_us)
    TextView marketStockShortDataAchievementNumUs;

    @BindView(R2.id.tv_market_stock_ny_short_data_num)
    TextView tv_market_stock_ny_short_data_num;
    @BindView(R2.id.tv_market_stock_nasdap_short_data_num)
    TextView tv_market_stock_nasdap_short_data_num;

    @BindView(R2.id.tv_time)
    TextView tvTime;
    @BindView(R2.id.ll_money)
    LinearLayout llMoney;
    @BindView(R2.id.ll_achievement_num)
    LinearLayout llAchievementNum;
    @BindView(R2.id.ll_us_deal)
    LinearLayout llUsDeal;
    @BindView(R2.id.market_stock_short_data_proportion)
    TextView marketStockShortDataProportion;
    @BindView(R2.id.market_stock_short_data_num)
    TextView marketStockShortDataNum;
    @BindView(R2.id.market_stock_short_data_money)
    TextView marketStockShortDataMoney;
    @BindView(R2.id.market_stock_short_data_achievement_num)
    TextView marketStockShortDataAchievementNum;
    @BindView(R2.id.market_stock_short_data_lastdone)
    TextView marketStockShortDataLastdone;
    @BindView(R2.id.market_stock_change_rate)
    TextView marketStockChangeRate;
    /**
     * Context kept for resolving the unit strings in formatVolume.
     */
    private final Context context;
    /**
     * Services are looked up through the router when the view is built. accountService supplies
     * the colors for positive, zero and negative change, and marketConfigureService supplies the
     * time format for each market.
     */
    private final AccountService accountService = AppRoutes.instance.openAccountService().build().navigation();
    private MarketConfigureService marketConfigureService = TrackerHelper.instance.openMarketConfigureService().build().navigation();

    public ShortSellDealHighlightDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        // Inflation must come before ButterKnife.bind, because binding looks the ids up among the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.market_view_short_sell_deal_detail, this, true);
        ButterKnife.bind(this,this);
    }

    /**
     * 计算成交量的加单位表示
     */
    private String formatVolume(double d, String counterId) {
        // An empty counter id gives an empty string and leaves the row blank. Otherwise the value
        // is abbreviated by ChartFormatter and followed by the CN unit string for CN counters, or
        // by the other unit string for all other counters.
        if (StringUtils.isEmpty(counterId)) {
            return "";
        }
        String unit = QuoteUtils.isCN(counterId) ? context.getString(R.string.market_stock_unit_cn) : context.getString(R.string.market_stock_unit2);
        String volume = ChartFormatter.formatWithUnit(d, true) + unit;
        return volume;
    }

    /**
     * 获取市场类型
     */
    private MarketType getMarketType(String counterId) {
        // HK is the fallback when the counter matches none of the tests. US is tested first, so a
        // counter that matches several tests gets the earliest one.
        MarketType marketType = MarketType.HK;
        if (QuoteUtils.isUS(counterId)) {
            marketType = MarketType.US;
        } else if (QuoteUtils.isHK(counterId)) {
            marketType = MarketType.HK;
        } else if (QuoteUtils.isSG(counterId)) {
            marketType = MarketType.SG;
        } else if (QuoteUtils.isCN(counterId)) {
            marketType = MarketType.CN;
        }
        return marketType;
    }

    public void updateView(String counterId, float prevClose, Quote2 data, int position) {
        // US counters show the deal volume row and the US deal block, and hide the amount row and
        // the US-only volume row. Other counters only hide the US deal block and leave the other
        // rows as they were before.
        if (QuoteUtils.isUS(counterId)) {
            llMoney.setVisibility(GONE);
            llAchievementNum.setVisibility(VISIBLE);
            llAchievementNumUs.setVisibility(GONE);
            llUsDeal.setVisibility(VISIBLE);
        } else {
            llUsDeal.setVisibility(GONE);
        }

        // A null quote keeps whatever texts were shown before.
        if (null != data) {
            QuoteData quoteData = (QuoteData) data;
            // The market type drives both the date format and the configured time format. The time
            // zone name appended after the date comes from the market's time zone at the quote
            // date.
            String dateFormat = ChartTimeFormatter.format(quoteData.getDate(), KlinePeriod.oneDay, getMarketType(counterId), marketConfigureService.getTimeFormatConfig(getMarketType(counterId).toString()));
            TimeZone timeZone = TimeZone.getTimeZone(DateTimeUtils.getTimeZoneId(QuoteUtils.getMarket(counterId)));
            tvTime.setText(dateFormat.concat(" ").concat(getResources().getString(DateUtils.getTimeZoneNameRes(quoteData.getDate(), timeZone))));
            // A missing ratio shows the placeholder. Otherwise the ratio is given in percent
            // units, so 12.5 becomes 0.125 before formatPercent.
            if (quoteData.getShortRatio() == null) {
                marketStockShortDataProportion.setText(R.string.common_text_placeholder);
            } else {
                TextViewUtils.setText(marketStockShortDataProportion, QuoteUtils.formatPercent(quoteData.getShortRatio().value / 100f));
            }
            TextViewUtils.setText(marketStockShortDataNum, formatVolume(quoteData.getShortVolume().value, counterId));
            // Amounts below units[0] of the current language's unit table are shown in full, using
            // the number format of the quote's currency. Larger amounts are abbreviated with a
            // unit.
            double[] units = LanguageUtils.isChinese() ? ChartFormatter.cnUnits : ChartFormatter.defaultUnits;
            if (quoteData.getShortAmount() < units[0]) {
                NumberFormat numberFormat = NumberFormatUtils.getFormat(quoteData.getCurrency());
                String money = numberFormat.format(quoteData.getShortAmount());
                TextViewUtils.setText(marketStockShortDataMoney, money);
            } else {
                TextViewUtils.setText(marketStockShortDataMoney, ChartFormatter.formatWithUnit(quoteData.getShortAmount(), true));
            }
            // The same deal volume fills both the general field and the US-only field; the
            // visibility set above decides which one is seen.
            TextViewUtils.setText(marketStockShortDataAchievementNum, formatVolume(quoteData.getDealVolume().value, counterId));
            TextViewUtils.setText(marketStockShortDataAchievementNumUs, formatVolume(quoteData.getDealVolume().value, counterId));
            marketStockShortDataLastdone.setText(ChartFormatter.formatPrice(quoteData.getLastDone().value, 3));
            // 当前K线收盘价
            String data_e = String.valueOf(quoteData.getLastDone().value);
            // 前收盘价
            String prevDay_e = String.valueOf(prevClose);
            // The price change is computed from the string forms of the last price and the
            // previous close. Example: last 10.5 and previous close 10 give 0.5, which divided by
            // 10 gives 0.05 for formatChangePercent, and the positive branch then picks the
            // default color.
            double chart_x = NumberUtils.subtract(data_e, prevDay_e);
            TextViewUtils.setText(marketStockChangeRate, QuoteUtils.formatChangePercent(NumberUtils.divide(chart_x, prevClose)));
            if (chart_x > 0) {
                marketStockShortDataLastdone.setTextColor(accountService.getDefaultColor());
                marketStockChangeRate.setTextColor(accountService.getDefaultColor());
            } else if (chart_x == 0) {
                marketStockShortDataLastdone.setTextColor(accountService.getAccentColor());
                marketStockChangeRate.setTextColor(accountService.getAccentColor());
            } else {
                marketStockShortDataLastdone.setTextColor(accountService.getTextColor());
                marketStockChangeRate.setTextColor(accountService.getTextColor());
            }
            // This runs after the color choice, so a zero previous close overrides both the change
            // text and its color with the placeholder and the accent color.
            if (prevClose == 0) {
                marketStockChangeRate.setText(R.string.common_text_placeholder);
                marketStockChangeRate.setTextColor(accountService.getAccentColor());
            }
            UsQuoteData holdQuote = (UsQuoteData) quoteData;
            TextViewUtils.setText(tv_market_stock_nasdap_short_data_num, formatVolume(NumberUtils2.toDouble(holdQuote.getNasdaqShortVolume()), counterId));
            TextViewUtils.setText(tv_market_stock_ny_short_data_num, formatVolume(NumberUtils2.toDouble(holdQuote.getNyShortVolume()), counterId));
        }
    }

    /** Only this exchange's row (1: NASDAQ, 2: NYSE), or both rows when neither flag is set. */
    public void setExchangeFilter(boolean onlyNasdaq, boolean onlyNyse) {
        // Each flag hides the other exchange's row. onlyNasdaq true with onlyNyse false passes
        // (true, false) and shows NASDAQ only; both flags true hide both rows.
        setExchangeRowVisibility(!onlyNyse, !onlyNasdaq);
    }

    // 分别控制 Nasdaq 和 NY 卖空数据行的显示
    public void setExchangeRowVisibility(boolean isNasdaq, boolean isNYSE) {
        // Each row is toggled on its own, so both rows, either row or neither can be visible.
        llNasdapShortDataNum.setVisibility(isNasdaq ? VISIBLE : GONE);

        llNYShortDataNum.setVisibility(isNYSE ? VISIBLE : GONE);
    }
}
