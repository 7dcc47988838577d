/*
 * Shows the highlighted short-sell holding figures for a counter. These are the date with its time
 * zone name, the short ratio, the short volume, the short cost, the short amount, the last price,
 * the days to cover and a daily short-sell figure. As in the deal view, the constructor inflates
 * and binds the layout. updateView picks row visibility by market and then, when a quote is given,
 * fills the texts from it.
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
 * 卖空 持仓 高亮视图
 */
public class ShortSellHoldHighlightDetailView extends LinearLayout {
    @BindView(R2.id.tv_time)
    TextView tvTime;
    @BindView(R2.id.ll_two)
    LinearLayout llTwo;
    @BindView(R2.id.ll_three)
    LinearLayout llTHree;
    @BindView(R2.id.ll_four)
    LinearLayout llFour;
    @BindView(R2.id.market_stock_short_data_empty_proportion)
    TextView marketStockShortDataEmptyProportion;
    @BindView(R2.id.market_stock_short_data_not_liquidation_num)
    TextView marketStockShortDataNotLiquidationNum;
    @BindView(R2.id.market_stock_short_data_empty_cost)
    TextView marketStockShortDataEmptyCost;
    @BindView(R2.id.market_stock_short_data_not_liquidation_money)
    TextView marketStockShortDataNotLiquidationMoney;
    @BindView(R2.id.market_stock_short_data_daily_short_sell)
    TextView market_stock_short_data_daily_short_sell;
    @BindView(R2.id.market_stock_short_data_last_done)
    TextView market_stock_short_data_last_done;
    @BindView(R2.id.market_stock_short_data_days_to_cover)
    TextView tv_market_stock_short_data_days_to_cover;
    /**
     * Context used to read the unit strings in formatVolume.
     */
    private final Context context;
    private final AccountService accountService = AppRoutes.instance.openAccountService().build().navigation();
    /**
     * Supplies the configured time format for each market when the date is formatted.
     */
    private MarketConfigureService marketConfigureService = TrackerHelper.instance.openMarketConfigureService().build().navigation();

    public ShortSellHoldHighlightDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        // The layout is inflated into this view before binding, so the bound ids can be found.
        LayoutInflater.from(context).inflate(R.layout.market_view_short_sell_hold_detail, this, true);
        ButterKnife.bind(this, this);
    }

    /**
     * 计算成交量的加单位表示
     */
    private String formatVolume(double d, String counterId) {
        // An empty counter id yields an empty string. Otherwise the abbreviated value is followed
        // by the CN unit for CN counters and by the other unit for all other counters.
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
        // Defaults to HK when no market test matches; the tests run in the order US, HK, SG, CN.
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

    public void updateView(String counterId, float prevClose, Quote2 data, boolean isHideIndicator) {
        // US counters show llTHree and llFour and hide llTwo, and all other counters get the
        // reverse, so every call sets all three rows.
        if (QuoteUtils.isUS(counterId)) {
            llTwo.setVisibility(GONE);
            llTHree.setVisibility(VISIBLE);
            llFour.setVisibility(VISIBLE);
        } else {
            llTwo.setVisibility(VISIBLE);
            llTHree.setVisibility(GONE);
            llFour.setVisibility(GONE);
        }

        // When data is null, the rows stay as toggled above and the texts keep their earlier
        // values.
        if (null != data) {
            QuoteData quoteData = (QuoteData) data;
            // The date is formatted by market type and the configured time format. The time zone
            // name for that market and date is then appended after a space.
            String dateFormat = ChartTimeFormatter.format(quoteData.getDate(), KlinePeriod.oneDay, getMarketType(counterId), marketConfigureService.getTimeFormatConfig(getMarketType(counterId).toString()));
            TimeZone timeZone = TimeZone.getTimeZone(DateTimeUtils.getTimeZoneId(QuoteUtils.getMarket(counterId)));
            tvTime.setText(dateFormat.concat(" ").concat(getResources().getString(DateUtils.getTimeZoneNameRes(quoteData.getDate(), timeZone))));
            // An empty ratio text shows the placeholder. Otherwise the percent value is divided by
            // 100, so 8 becomes 0.08 for formatPercent.
            if (StringUtils.isEmpty(quoteData.getShortRatio().getText())) {
                marketStockShortDataEmptyProportion.setText(R.string.common_text_placeholder);
            } else {
                TextViewUtils.setText(marketStockShortDataEmptyProportion, QuoteUtils.formatPercent(quoteData.getShortRatio().value / 100f));
            }

            TextViewUtils.setText(marketStockShortDataNotLiquidationNum, formatVolume(quoteData.getShortVolume().value, counterId));
            marketStockShortDataEmptyCost.setText(ChartFormatter.formatPrice(quoteData.getShortCost().value, 3));
            // A short amount below units[0] of the current language's unit table is shown in full,
            // in the number format of the quote's currency. From units[0] upward it is abbreviated
            // with a unit.
            double[] units = LanguageUtils.isChinese() ? ChartFormatter.cnUnits : ChartFormatter.defaultUnits;
            if (quoteData.getShortAmount() < units[0]) {
                NumberFormat numberFormat = NumberFormatUtils.getFormat(quoteData.getCurrency());
                String money = numberFormat.format(quoteData.getShortAmount());
                TextViewUtils.setText(marketStockShortDataNotLiquidationMoney, money);
            } else {
                TextViewUtils.setText(marketStockShortDataNotLiquidationMoney, ChartFormatter.formatWithUnit(quoteData.getShortAmount(), true));
            }
            market_stock_short_data_last_done.setText(ChartFormatter.formatPrice(quoteData.getLastDone().value, 3));
            // Days to cover is read from the US quote fields and shown as its text unchanged.
            UsQuoteData holdQuote = (UsQuoteData) quoteData;
            tv_market_stock_short_data_days_to_cover.setText(holdQuote.getDaysToCover().getText());
            TextViewUtils.setText(market_stock_short_data_daily_short_sell, formatVolume(quoteData.getShortAmount(), counterId));
        }
    }
}
