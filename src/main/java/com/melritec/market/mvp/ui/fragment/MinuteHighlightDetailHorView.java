/*
 * Shows the quote detail for one point of a minute chart in a vertical panel: the time with its
 * time-zone name, price, average price, volume, turnover, the change against the previous close,
 * and an optional trade-session label. There are two entry points. bindQuoteDetail reads a
 * MinuteQuoteData, and bindHighlight reads a chart HighLightInfo. Each builds a map of display
 * strings on an io thread, then on the main thread writes those strings into the bound text views
 * as precomputed text and colors the change fields by the sign of the move. Both paths share the
 * views, the colors from the account service and formatAmount, and both need the constructor to
 * have inflated and bound the layout first.
 */
package com.melritec.market.mvp.ui.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockDetailFormatter;
import com.melritec.market.util.LandscapeUtil;

import io.reactivex.functions.Consumer;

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

public class MinuteHighlightDetailHorView extends LinearLayout {

    /**
     * The context passed to the constructor, used to resolve string resources.
     */
    private final Context context;

    @BindView(R.id.tv_time)
    AppCompatTextView tvTime;

    /**
     * Stays hidden unless the caller asks for trade status and a session label was built.
     */
    @BindView(R.id.tv_status)
    AppCompatTextView tv_status;

    @BindView(R.id.tv_price)
    AppCompatTextView tvPrice;

    /**
     * Filled from the "avePrice" entry, which is "--" when the average is NaN or zero.
     */
    @BindView(R.id.tv_average_price)  // 均价
    AppCompatTextView tvAveragePrice;

    @BindView(R.id.tv_amount)  // 量
    AppCompatTextView tvAmountHighlight;

    @BindView(R.id.tv_balance)  // 额
    AppCompatTextView tvBalanceHighlight;

    @BindView(R.id.tv_change_amount)
    AppCompatTextView tvChangeAmountHighlight;

    @BindView(R.id.tv_change_rate)
    AppCompatTextView tvChangeRateHighlight;
    /**
     * Resolved once in the constructor; it supplies the three colors used for a rise, no change
     * and a fall.
     */
    private final AccountService accountService;
    /**
     * Holds the subscription from the latest bindHighlight call, so the next call can dispose it
     * before starting a new one.
     */
    private Disposable highlightDisposable;

    /**
     * Fields are bound after the layout is inflated into this view, because ButterKnife looks up
     * the ids in that inflated layout.
     */
    public MinuteHighlightDetailHorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        accountService = AppRoutes.instance.openAccountService()
                .getProvider()
                .get();
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.market_view_minute_detail_horizontal, this, true);
        ButterKnife.bind(this, this);
    }

    /**
     * An empty input gives the placeholder resource; any other input is parsed as a number and
     * formatted by ChartFormatter.
     */
    private String formatAmount(String amount) {
        if (StringUtils.isEmpty(amount)) {
            return getResources().getString(R.string.common_text_placeholder);
        }
        double price = NumberUtils2.parseNumber(amount);
        return ChartFormatter.format(price, true);
    }

    /**
     * An empty market gives an empty string; otherwise the formatted number gets the China-market
     * unit or the other unit, chosen by QuoteUtils.isCnMarket.
     */
    private String formatVolumeWithUnit(double amount, String market) {
        if (StringUtils.isEmpty(market)) {
            return "";
        }
        boolean isCnMarket = QuoteUtils.isCnMarket(market);

        String unit = isCnMarket ? context.getString(R.string.market_stock_unit_cn) : context.getString(R.string.market_stock_unit2);
        return ChartFormatter.format(amount, true) + unit;
    }

    /**
     * Same as bindQuoteDetail with the trade-session label always hidden.
     */
    public void bindQuote(String market, MinuteQuoteData quote, String prevClose, float avePrice, final DecimalFormat df) {
        bindQuoteDetail(market, quote, prevClose, avePrice, df, false);
    }

    /**
     * Does nothing when the quote is null or when either the formatted price or prevClose is
     * empty, so the views keep their previous text. The Disposable returned by subscribe is not
     * stored here.
     */
    public void bindQuoteDetail(String market, MinuteQuoteData quote, String prevClose, float avePrice, final DecimalFormat df, boolean isShowTradeStatus) {
        if (quote != null) {
            String price = quote.getFormattedPrice();
            if (!StringUtils.isEmpty(price) && !StringUtils.isEmpty(prevClose)) {
                // Builds every display string off the main thread under the keys time, price,
                // avePrice, volume, balance, changeAmount, changeAmountPercent and tradeSession.
                Observable.create(new ObservableOnSubscribe() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter e) throws Exception {
                        if (quote == null)
                            return;
                        Map<String, String> map = new HashMap<>();
                        long timestamp = quote.getTimestamp();
                        // A zero timestamp shows "--". Otherwise the time is formatted as
                        // yyyy.MM.dd HH:mm for the market and followed by a space and the zone
                        // name resource picked from the quote date and the market's zone.
                        if (timestamp == 0) {
                            map.put("time", "--");
                        } else {
                            // The zone id comes from the normalized market name, so the shown time
                            // and zone name follow the market and not the device.
                            String timeZoneId = DateTimeUtils.getTimeZoneId(QuoteUtils.normalizeMarket(market));
                            TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);

                            map.put("time", DateTimeUtils.formatDateWithPattern(timestamp, QuoteUtils.normalizeMarket(market), "yyyy.MM.dd HH:mm", true)
                                    .concat(" ")
                                    .concat(MinuteHighlightDetailHorView.this.getResources().getString(DateUtils.getTimeZoneNameRes(quote.getDate(), timeZone))));
                        }

                        map.put("price", NumberFormatUtils.formatPrice(price, df));

                        // The average is formatted with a DecimalFormat built from the quote's own
                        // price scale, not with the df passed in.
                        if (Float.isNaN(avePrice) || avePrice == 0) {
                            map.put("avePrice", "--");
                        } else {
                            DecimalFormat priceDf = NumberFormatUtils.getDecimalFormat(quote.getPriceScale());
                            map.put("avePrice", priceDf.format(avePrice));
                        }
                        // The volume comes from the quote amount value, with the unit chosen by
                        // the market.
                        map.put("volume", StockDetailFormatter.formatPriceWithUnit(MinuteHighlightDetailHorView.this.getContext(), quote.getAmount().value, market));

                        // A zero turnover is shown as a plain "0" and does not go through
                        // formatAmount.
                        if (quote.getBalance() == 0) {
                            map.put("balance", "0");
                        } else {
                            String s = String.valueOf(quote.getBalance());
                            map.put("balance", formatAmount(s));
                        }
                        // The change is price minus prevClose. For example, "10.50" and "10.00"
                        // give 0.5. The percent is then computed from that difference and
                        // prevClose.
                        double balance = NumberUtils.subtract(price, prevClose);
                        map.put("changeAmount", QuoteUtils.formatChangeAmount(balance, df));
                        map.put("changeAmountPercent", QuoteUtils.formatChangePercent(NumberUtils.calcChangePercent(String.valueOf(balance), prevClose)));
                        // A label in parentheses is built only when the market has trade sessions
                        // and the session code is nonzero. Otherwise it is an empty string, which
                        // later hides tv_status.
                        if (QuoteUtils.hasTradeSession(market) && 0 != quote.getTradeSession()) {
                            String tradeStr = "(" + getContext().getString(LandscapeUtil.getTradeSessionRes(quote.getTradeSession())) + ")";
                            map.put("tradeSession", tradeStr);
                        } else {
                            map.put("tradeSession", "");
                        }
                        // Emits the single map and completes, so the consumer runs once per call.
                        e.onNext(map);
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Map<String, String>>() {
                            @Override
                            public void accept(Map<String, String> map) throws Exception {
                                // Each text is laid out ahead of time with the target view's own
                                // metrics params. The null executor lets PrecomputedTextCompat use
                                // its default.
                                tvTime.setTextFuture(PrecomputedTextCompat.getTextFuture(map.get("time"), TextViewCompat.getTextMetricsParams(tvTime), null));

                                tvPrice.setTextFuture(PrecomputedTextCompat.getTextFuture(map.get("price"), TextViewCompat.getTextMetricsParams(tvPrice), null));
                                tvAveragePrice.setTextFuture(PrecomputedTextCompat.getTextFuture(map.get("avePrice"), TextViewCompat.getTextMetricsParams(tvAveragePrice), null));
                                tvAmountHighlight.setTextFuture(PrecomputedTextCompat.getTextFuture(map.get("volume"), TextViewCompat.getTextMetricsParams(tvAmountHighlight), null));
                                tvBalanceHighlight.setTextFuture(PrecomputedTextCompat.getTextFuture(map.get("balance"), TextViewCompat.getTextMetricsParams(tvBalanceHighlight), null));

                                // The difference is computed again here and picks the color: above
                                // zero uses the default color, exactly zero uses the accent color,
                                // and below zero uses the text color.
                                double amountChange = NumberUtils.subtract(price, prevClose);
                                if (amountChange > 0) {
                                    int defaultColor;
                                    defaultColor = accountService.getDefaultColor();
                                    tvChangeAmountHighlight.setTextColor(defaultColor);
                                    tvChangeRateHighlight.setTextColor(defaultColor);
                                } else if (amountChange == 0) {
                                    int textColor = accountService.getAccentColor();
                                    tvChangeAmountHighlight.setTextColor(textColor);
                                    tvChangeRateHighlight.setTextColor(textColor);
                                } else {
                                    int textColor = accountService.getTextColor();
                                    tvChangeAmountHighlight.setTextColor(textColor);
                                    tvChangeRateHighlight.setTextColor(textColor);
                                }
                                tvChangeAmountHighlight.setTextFuture(PrecomputedTextCompat.getTextFuture(map.get("changeAmount"), TextViewCompat.getTextMetricsParams(tvChangeAmountHighlight), null));
                                tvChangeRateHighlight.setTextFuture(PrecomputedTextCompat.getTextFuture(map.get("changeAmountPercent"), TextViewCompat.getTextMetricsParams(tvChangeRateHighlight), null));

                                String tradeSession = map.get("tradeSession");
                                // The status view is hidden when the caller did not ask for it or
                                // when no label was built.
                                if (!isShowTradeStatus || StringUtils.isEmpty(tradeSession)) {
                                    tv_status.setVisibility(View.GONE);
                                } else {
                                    tv_status.setText(tradeSession);
                                    tv_status.setVisibility(View.VISIBLE);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Returns early when the highlight or its minute data is missing. maxNum is passed to the
     * volume formatter together with the market.
     */
    public void bindHighlight(String market, HighLightInfo highlight, final DecimalFormat df, boolean isShowTradeStatus, int maxNum) {
        if (highlight == null || highlight.minute == null)
            return;

        // The price and the previous close become strings by concatenation with "" before they are
        // checked and used.
        final String price = highlight.minute.price + "";
        if (StringUtils.isEmpty(price) || StringUtils.isEmpty(highlight.prev_close + "")) {
            return;
        }
        // Disposing the previous subscription stops its consumer, so results from an earlier
        // highlight do not reach the views after this call.
        if (highlightDisposable != null) {
            highlightDisposable.dispose();
        }
        highlightDisposable = Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(@NonNull ObservableEmitter e) throws Exception {
                Map<String, String> map = new HashMap<>();
                if (highlight != null && highlight.minute != null) {
                    // The minute timestamp is multiplied by 1000L, so a value of 1 becomes 1000
                    // and the product is computed as a long.
                    long timestamp = highlight.minute.timestamp * 1000L;
                    if (timestamp == 0) {
                        map.put("time", "--");
                    } else {
                        String timeZoneId = DateTimeUtils.getTimeZoneId(QuoteUtils.normalizeMarket(market));
                        TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);

                        map.put("time", DateTimeUtils.formatDateWithPattern(timestamp, QuoteUtils.normalizeMarket(market), "yyyy.MM.dd HH:mm", true)
                                .concat(" ")
                                .concat(MinuteHighlightDetailHorView.this.getResources().getString(DateUtils.getTimeZoneNameRes(new Date(highlight.minute.timestamp * 1000L), timeZone))));
                    }
                    map.put("price", NumberFormatUtils.formatPrice(price, df));

                    // Unlike the quote path, a valid average here is formatted with the df passed
                    // in.
                    if (Float.isNaN(highlight.minute.avg_price) || highlight.minute.avg_price == 0) {
                        map.put("avePrice", "--");
                    } else {
                        map.put("avePrice", df.format((double) highlight.minute.avg_price));
                    }

                    // The amount is scaled by a power of ten with exponent 0, then formatted with
                    // the market's unit and maxNum.
                    map.put("volume", StockDetailFormatter.formatPriceWithUnitAndDigits(MinuteHighlightDetailHorView.this.getContext(), StockDetailFormatter.scaleByPowerOfTen(highlight.minute.amount, 0), market, maxNum));
                    // A zero turnover shows "--" only for a US market. Zero in any other market,
                    // and any nonzero value, goes through formatAmount.
                    if (highlight.minute.balance == 0 && QuoteUtils.isUsMarket(market)) {
                        map.put("balance", "--");
                    } else {
                        String s = String.valueOf(highlight.minute.balance);
                        map.put("balance", formatAmount(s));
                    }

                    // As in the quote path, the change is price minus the previous close, with the
                    // percent computed from that difference and the previous close.
                    double balance = NumberUtils.subtract(price, highlight.prev_close + "");
                    map.put("changeAmount", QuoteUtils.formatChangeAmount(balance, df));
                    map.put("changeAmountPercent", QuoteUtils.formatChangePercent(NumberUtils.calcChangePercent(String.valueOf(balance), highlight.prev_close + "")));
                    // A session label is built only when the market has trade sessions and
                    // trade_session is nonzero. Otherwise an empty string hides the status view.
                    if (QuoteUtils.hasTradeSession(market) && 0 != highlight.trade_session) {
                        String tradeStr = "(" + getContext().getString(LandscapeUtil.getTradeSessionRes(highlight.trade_session)) + ")";
                        map.put("tradeSession", tradeStr);
                    } else {
                        map.put("tradeSession", "");
                    }
                    e.onNext(map);
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> map) throws Exception {
                        tvTime.setTextFuture(PrecomputedTextCompat.getTextFuture(map.get("time"), TextViewCompat.getTextMetricsParams(tvTime), null));
                        tvPrice.setTextFuture(PrecomputedTextCompat.getTextFuture(map.get("price"), TextViewCompat.getTextMetricsParams(tvPrice), null));
                        tvAveragePrice.setTextFuture(PrecomputedTextCompat.getTextFuture(map.get("avePrice"), TextViewCompat.getTextMetricsParams(tvAveragePrice), null));
                        tvAmountHighlight.setTextFuture(PrecomputedTextCompat.getTextFuture(map.get("volume"), TextViewCompat.getTextMetricsParams(tvAmountHighlight), null));
                        tvBalanceHighlight.setTextFuture(PrecomputedTextCompat.getTextFuture(map.get("balance"), TextViewCompat.getTextMetricsParams(tvBalanceHighlight), null));

                        // The same sign rule as the quote path picks the color: positive uses the
                        // default color, zero uses the accent color, and negative uses the text
                        // color.
                        double amountChange = NumberUtils.subtract(price, highlight.prev_close + "");
                        if (amountChange > 0) {
                            int defaultColor;
                            defaultColor = accountService.getDefaultColor();
                            tvChangeAmountHighlight.setTextColor(defaultColor);
                            tvChangeRateHighlight.setTextColor(defaultColor);
                        } else if (amountChange == 0) {
                            int textColor = accountService.getAccentColor();
                            tvChangeAmountHighlight.setTextColor(textColor);
                            tvChangeRateHighlight.setTextColor(textColor);
                        } else {
                            int textColor = accountService.getTextColor();
                            tvChangeAmountHighlight.setTextColor(textColor);
                            tvChangeRateHighlight.setTextColor(textColor);
                        }
                        tvChangeAmountHighlight.setTextFuture(PrecomputedTextCompat.getTextFuture(map.get("changeAmount"), TextViewCompat.getTextMetricsParams(tvChangeAmountHighlight), null));
                        tvChangeRateHighlight.setTextFuture(PrecomputedTextCompat.getTextFuture(map.get("changeAmountPercent"), TextViewCompat.getTextMetricsParams(tvChangeRateHighlight), null));

                        String tradeSession = map.get("tradeSession");
                        // tv_status is shown only when the caller asks for trade status and the
                        // label is not empty.
                        if (!isShowTradeStatus || StringUtils.isEmpty(tradeSession)) {
                            tv_status.setVisibility(View.GONE);
                        } else {
                            tv_status.setText(tradeSession);
                            tv_status.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
