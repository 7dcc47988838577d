/*
 * Fills a vertical detail panel with the values of one highlighted minute point on an intraday
 * chart: time with zone name, price, average price, volume, turnover, change amount and rate, and
 * an optional trading-session label. showHighlight formats everything on the calling thread from a
 * HighLightInfo. showHighlightAsync, which showHighlightSimple also calls, builds the same strings
 * on an io thread into a map keyed by field name. It then applies them on the main thread as
 * precomputed text. The pending subscription lives in highlightDisposable, and a new call or
 * detaching from the window disposes it so an older result is not delivered over a newer one.
 * Change colors come from the AccountService resolved when the view is created.
 */
package com.melritec.market.mvp.ui.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.PrecomputedTextCompat;
import androidx.core.widget.TextViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ll.chart.compat.ChartFormatter;
import com.melritec.android.mdmarket.export.util.DateTimeUtils;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.uitls.DateUtils;
import com.melritec.core.uitls.NumberFormatUtils;
import com.melritec.core.uitls.NumberUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.StringUtils;
import com.melritec.lib.lbcharts.model.HighLightInfo;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.config.ChartSettingsStore;
import com.melritec.market.mvp.ui.utils.StockDetailUtils;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockDetailFormatter;
import com.melritec.market.util.LandscapeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import quote.MinuteQuoteData;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import io.reactivex.functions.Consumer;

public class MinuteHighlightDetailView extends LinearLayout {

    /**
     * These fields are bound by ButterKnife.bind in the constructor and stay null until then.
     */
    @BindView(R2.id.tv_highlight_time)
    AppCompatTextView tvTime;
    @BindView(R2.id.tv_highlight_price)
    AppCompatTextView tvPrice;
    @BindView(R2.id.tv_highlight_average_price)
    AppCompatTextView tvAveragePrice;
    @BindView(R2.id.tv_amount_highlight)
    AppCompatTextView tvAmountHighlight;
    @BindView(R2.id.tv_balance_highlight)
    AppCompatTextView tvBalanceHighlight;
    @BindView(R2.id.tv_status)
    AppCompatTextView tv_status;
    @BindView(R2.id.tv_change_amount_highlight)
    AppCompatTextView tvChangeAmountHighlight;
    @BindView(R2.id.tv_change_rate_highlight)
    AppCompatTextView tvChangeRateHighlight;


    /**
     * Kept from the constructor for the string lookups in formatHighlightPrice.
     */
    private final Context context;

    /**
     * Resolved once per instance when the field is initialized; it supplies the colors for rising,
     * flat and falling changes.
     */
    private final AccountService accountService = AppRoutes.INSTANCE.openAccountService().build().navigation();

    /**
     * Subscription of the latest asynchronous formatting run; it is disposed when replaced and on
     * detach, then cleared.
     */
    private Disposable highlightDisposable;

    public MinuteHighlightDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        // Inflating with attachToRoot true makes the layout's children direct children of this
        // view. This must run before bind, or the bound fields find nothing.
        LayoutInflater.from(context).inflate(R.layout.market_view_minute_detail, this, true);
        ButterKnife.bind(this, this);
    }

    /**
     * Looks up the string resource and wraps it in parentheses.
     */
    private String formatTradeSession(Context context, int statusRes) {
        return "(" + context.getString(statusRes) + ")";
    }

    /**
     * A null or empty amount gives the placeholder string. Otherwise the text is parsed to a
     * double and formatted by ChartFormatter with its flag set to true.
     */
    private String formatAmount(String amount) {
        if (StringUtils.isEmpty(amount)) {
            return getResources().getString(R.string.common_text_placeholder);
        }
        return ChartFormatter.formatNumber(NumberUtils2.toDouble(amount), true);
    }

    /**
     * An empty counterId gives an empty string. Otherwise the formatted price gets the
     * China-market unit suffix or the other unit suffix, depending on QuoteUtils.isChinaMarket.
     */
    private String formatHighlightPrice(double highlightPrice, String counterId) {
        if (StringUtils.isEmpty(counterId)) {
            return "";
        }
        String suffix = QuoteUtils.isChinaMarket(counterId) ? context.getString(R.string.market_stock_unit_cn) : context.getString(R.string.market_stock_unit2);
        String price = ChartFormatter.formatNumber(highlightPrice, true);
        return price + suffix;
    }

    /**
     * Synchronous path: prevPrice is the baseline for change and rate, marketScale sets the volume
     * digits, and tradeStatus gates whether the session label may show. tradeStatusCounterId takes
     * part only in the pre-market-only check.
     */
    public void showHighlight(String counterId, HighLightInfo highLightInfo, float prevPrice, DecimalFormat decimalFormat, boolean tradeStatus, int marketScale, String tradeStatusCounterId) {
        // The raw price is turned into text by string concatenation; NumberFormatUtils.formatPrice
        // applies decimalFormat further down.
        String price = highLightInfo.minute.price + "";

        // Converts seconds to milliseconds, and the L suffix makes the product a long; for example
        // 1,700,000,000 becomes 1,700,000,000,000. A zero timestamp leaves the text "--".
        long timestamp = highLightInfo.minute.timestamp * 1000L;
        String timeText = "--";
        if (timestamp != 0) {
            // The zone comes from the counter's market, and the zone-name resource is chosen from
            // both the instant and the zone.
            final TimeZone timeZone = TimeZone.getTimeZone(DateTimeUtils.getTimeZoneId(QuoteUtils.getMarket(counterId)));
            timeText = DateTimeUtils.formatDateWithPattern(timestamp, QuoteUtils.getMarket(counterId), "yyyy.MM.dd HH:mm", true)
                    .concat(" ").concat(getResources().getString(DateUtils.getTimeZoneNameRes(new Date(timestamp), timeZone)));
        }
        tvTime.setText(timeText);
        String formattedPrice = NumberFormatUtils.formatPrice(price, decimalFormat);
        tvPrice.setText(formattedPrice);
        // A NaN or zero average is shown as "--" rather than a formatted number.
        String averagePrice = "--";
        float avg = highLightInfo.minute.avg_price;
        if (!Float.isNaN(avg) && avg != 0) {
            averagePrice = decimalFormat.format(avg);
        }
        tvAveragePrice.setText(averagePrice);
        boolean isUs = QuoteUtils.isUsStock(counterId);
        String amount = StockDetailFormatter.formatPriceWithUnitAndDigits(getContext(), StockDetailFormatter.scaleByPowerOfTen(highLightInfo.minute.amount, 0), counterId, marketScale);
        tvAmountHighlight.setText(amount);

        // A nonzero balance goes through formatAmount and zero shows as "0", except for US stocks,
        // where zero shows as "--".
        String balance = highLightInfo.minute.balance != 0 ? formatAmount(highLightInfo.minute.balance + "") : "0";
        if (isUs && highLightInfo.minute.balance == 0) {
            balance = "--";
        }
        tvBalanceHighlight.setText(balance);
        String status = "";
        // For pre-market-only counters, only session 2 gets a label. For other counters the label
        // needs a counter with trade sessions, a nonzero session and the extended front/back time
        // setting switched on.
        if (StockDetailUtils.Companion.isPreMarketOnly(counterId, tradeStatusCounterId)) {
            // session 2 is labelled as pre-market
            if (highLightInfo.trade_session == 2) {
                status = formatTradeSession(getContext(), R.string.market_list_trade_status_pre);
            }
        } else if (QuoteUtils.hasTradeSession(counterId) && highLightInfo.trade_session != 0 && ChartSettingsStore.getInstance().isExtendTimeFrontBack()) {
            status = "(" + getContext().getString(LandscapeUtil.getTradeSessionRes(highLightInfo.trade_session)) + ")";
        }
        // Hiding the label when it is not shown keeps a label from an earlier highlight from
        // lingering.
        if (tradeStatus && !StringUtils.isEmpty(status)) {
            tv_status.setText(status);
            tv_status.setVisibility(VISIBLE);
        } else {
            tv_status.setVisibility(GONE);
        }

        // The rate divides the formatted change text, not the raw difference, so the rounding from
        // decimalFormat carries into it. For example, price 10.236 against 10.0 with two decimals
        // gives a change of 0.24 and a rate of 0.024 before rate formatting.
        String changeAmount = QuoteUtils.formatChange(NumberUtils.subtract(price, prevPrice + ""), decimalFormat);
        String changeRate = QuoteUtils.formatChangeRate(NumberUtils.divide(changeAmount, prevPrice + ""));

        // The sign of the raw difference picks the color: positive uses the rise color, exactly
        // zero the title color, and negative the fall color, each chosen for US or non-US.
        boolean isUp = NumberUtils.subtract(price, prevPrice + "") > 0.0;
        boolean isEqual = NumberUtils.subtract(price, prevPrice + "") == 0.0;
        if (isUp) {
            int upColor = accountService.getRiseColor(isUs);
            tvChangeAmountHighlight.setTextColor(upColor);
            tvChangeRateHighlight.setTextColor(upColor);
        } else if (isEqual) {
            int grayColor = accountService.getTitleColor(isUs);
            tvChangeAmountHighlight.setTextColor(grayColor);
            tvChangeRateHighlight.setTextColor(grayColor);
        } else {
            int downColor = accountService.getFallColor(isUs);
            tvChangeAmountHighlight.setTextColor(downColor);
            tvChangeRateHighlight.setTextColor(downColor);
        }
        tvChangeAmountHighlight.setText(changeAmount);
        tvChangeRateHighlight.setText(changeRate);
    }

    /**
     * Passes tradeStatus as false, so this path always hides the session label.
     */
    public void showHighlightSimple(String counterId, MinuteQuoteData quote, String prevPrice, float preAvgPrice, DecimalFormat decimalFormat) {
        showHighlightAsync(counterId, quote, prevPrice, preAvgPrice, decimalFormat, false);
    }

    /**
     * If the formatted price or prevPrice is empty, the method returns before touching any view,
     * and the previous text stays on screen.
     */
    public void showHighlightAsync(String counterId, MinuteQuoteData quote, String prevPrice, float preAvgPrice, DecimalFormat decimalFormat, boolean tradeStatus) {
        String price = quote.getFormattedPrice();
        if (StringUtils.isEmpty(price) || StringUtils.isEmpty(prevPrice)) {
            return;
        }

        // Disposing the earlier run first means only the most recent call can reach the views.
        if (highlightDisposable != null) {
            highlightDisposable.dispose();
        }
        // The subscriber runs on an io thread and fills a map under the keys time, price,
        // avePrice, volume, balance, tradeSession, changeAmount and changeAmountPercent, which
        // accept then reads back.
        highlightDisposable = Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(@NonNull ObservableEmitter emitter) throws Exception {
                Map<String, String> result = new HashMap<>();

                // The timestamp goes to the formatter as is, without the seconds-to-milliseconds
                // step used in showHighlight, and the zone name is picked from quote.getDate().
                long timestamp = quote.getTimestamp();
                String timeText;
                if (timestamp == 0) {
                    timeText = "--";
                    result.put("time", timeText);
                } else {
                    final TimeZone timeZone = TimeZone.getTimeZone(DateTimeUtils.getTimeZoneId(QuoteUtils.getMarket(counterId)));
                    timeText = DateTimeUtils.formatDateWithPattern(timestamp, QuoteUtils.getMarket(counterId), "yyyy.MM.dd HH:mm", true)
                            .concat(" ").concat(getResources().getString(DateUtils.getTimeZoneNameRes(quote.getDate(), timeZone)));
                    result.put("time", timeText);
                }
                result.put("price", NumberFormatUtils.formatPrice(price, decimalFormat));
                //均价
                String avePrice;
                // The average comes from the preAvgPrice argument, not from the quote, and is
                // formatted with the quote's own price scale.
                float mAvePrice = preAvgPrice;
                if (Float.isNaN(mAvePrice) || mAvePrice == 0) {
                    avePrice = "--";
                } else {
                    DecimalFormat df = NumberFormatUtils.createPriceFormat(quote.getPriceScale());
                    avePrice = df.format(mAvePrice);
                }
                result.put("avePrice", avePrice);
                //成交量
                String amount;
                // Volume here is formatted without a market scale, unlike the marketScale variant
                // used in showHighlight.
                amount = StockDetailFormatter.formatPriceWithUnit(getContext(), quote.getAmount().value, counterId);
                result.put("volume", amount);
                String balance;
                // Zero balance shows as "0" for every market on this path; there is no "--" case
                // for US stocks.
                if (quote.getBalance() == 0) {
                    balance = "0";
                } else {
                    balance = formatAmount(quote.getBalance() + "");
                }
                result.put("balance", balance);
                //涨跌额
                double changeValue = NumberUtils.subtract(price, prevPrice);
                String changeAmount = QuoteUtils.formatChange(changeValue, decimalFormat);
                String changeAmountPercent = QuoteUtils.formatChangeRate(NumberUtils.divide(String.valueOf(changeValue), prevPrice));
                String status = "";
                // Only the counter's session support and a nonzero session are checked here; the
                // pre-market-only rule and the extended-time setting are not consulted.
                if (QuoteUtils.hasTradeSession(counterId) && (quote.getTradeSession() != 0)) {
                    status = "(" + getContext().getString(LandscapeUtil.getTradeSessionRes(quote.getTradeSession())) + ")";
                }
                result.put("tradeSession", status);
                result.put("changeAmount", changeAmount);
                result.put("changeAmountPercent", changeAmountPercent);
                // Emits exactly one map and completes.
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Map<String, String>>() {
            @Override
            public void accept(Map<String, String> result) throws Exception {
                // Runs on the main thread. Each getTextFuture measures the text layout off the UI
                // thread using the view's current metrics, and setTextFuture applies the text when
                // the measurement is done.
                tvTime.setTextFuture(PrecomputedTextCompat.getTextFuture(result.get("time"), TextViewCompat.getTextMetricsParams(tvTime), null));
                tvPrice.setTextFuture(PrecomputedTextCompat.getTextFuture(result.get("price"), TextViewCompat.getTextMetricsParams(tvPrice), null));
                tvAveragePrice.setTextFuture(PrecomputedTextCompat.getTextFuture(result.get("avePrice"), TextViewCompat.getTextMetricsParams(tvAveragePrice), null));
                tvAmountHighlight.setTextFuture(PrecomputedTextCompat.getTextFuture(result.get("volume"), TextViewCompat.getTextMetricsParams(tvAmountHighlight), null));
                tvBalanceHighlight.setTextFuture(PrecomputedTextCompat.getTextFuture(result.get("balance"), TextViewCompat.getTextMetricsParams(tvBalanceHighlight), null));

                // The sign is computed again from the captured strings. This path uses the
                // default, accent and text colors rather than the market-specific rise and fall
                // colors.
                double changeAmount = NumberUtils.subtract(price, prevPrice);
                if (changeAmount > 0.0) {
                    int riseColor = accountService.getDefaultColor();
                    tvChangeAmountHighlight.setTextColor(riseColor);
                    tvChangeRateHighlight.setTextColor(riseColor);
                } else if (changeAmount == 0.0) {
                    int flatColor = accountService.getAccentColor();
                    tvChangeAmountHighlight.setTextColor(flatColor);
                    tvChangeRateHighlight.setTextColor(flatColor);
                } else {
                    int fallColor = accountService.getTextColor();
                    tvChangeAmountHighlight.setTextColor(fallColor);
                    tvChangeRateHighlight.setTextColor(fallColor);
                }
                tvChangeAmountHighlight.setTextFuture(PrecomputedTextCompat.getTextFuture(result.get("changeAmount"), TextViewCompat.getTextMetricsParams(tvChangeAmountHighlight), null));
                tvChangeRateHighlight.setTextFuture(PrecomputedTextCompat.getTextFuture(result.get("changeAmountPercent"), TextViewCompat.getTextMetricsParams(tvChangeRateHighlight), null));
                String status = result.get("tradeSession");
                // Uses the same gating as showHighlight: the label shows only when tradeStatus is
                // true and the session text is not empty.
                if (tradeStatus && !StringUtils.isEmpty(status)) {
                    tv_status.setText(status);
                    tv_status.setVisibility(VISIBLE);
                } else {
                    tv_status.setVisibility(GONE);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dispose and clear before the superclass call so no result is applied to a detached view,
        // and a later call starts without a stale handle.
        if (highlightDisposable != null) {
            highlightDisposable.dispose();
            highlightDisposable = null;
        }
        super.onDetachedFromWindow();
    }
}
