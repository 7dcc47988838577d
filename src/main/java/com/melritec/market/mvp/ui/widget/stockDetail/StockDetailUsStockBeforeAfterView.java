/*
 * Shows a US stock's pre-market or post-market price, with its change and percent change against a
 * reference price, and a collapsible panel of high, low, amount and balance. The panel is inflated
 * from a ViewStub the first time it opens. Data arrives through updateDetail, which onStockDetail,
 * refreshData and clicks call, and through onQuoteDetailUpdated; both paths go through updateViews
 * and then hideIfClosed. The expanded flag is true while the panel is hidden. The view registers
 * with the event bus while attached so that a UsStockTypeEvent can collapse the panel.
 */
package com.melritec.market.mvp.ui.widget.stockDetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import com.melritec.common.utils.NumericViewIds;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melritec.android.mdmarket.export.util.DateTimeUtils;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.quoteCenter.QuoteLatencyHelper;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.core.uitls.NumberUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.NumberFormatUtils;
import com.melritec.core.uitls.StringUtils;
import com.melritec.core.uitls.TextViewUtils;
import com.melritec.market.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import event.TradeSessionEvent;
import event.UsStockTypeEvent;
import eventbus.EventBusHelper;
import lb.push.quote.gateway.OSLQuoteDetail;
import lb.push.quote.gateway.QuoteMarketTimeOuterClass;
import lb.quote.gateway.QuoteSrcOuterClass;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StockDetailUsStockBeforeAfterView extends BaseStockDetailView {

    /**
     * The constructor gives this stub its number by hand before binding, so the binding can find
     * it.
     */
    @BindView(14173)
    ViewStub vsDetail;
    @BindView(12565)
    TextView tv_delay;
    @BindView(13784)
    TextView usBeforeAfterPriceTv;

    @BindView(13787)
    TextView usBeforeAfterTimeTv;

    @BindView(13785)
    TextView usBeforeAfterStatusTv;

    @BindView(10242)
    ImageView ivShowHide;
    @BindView(9823)
    ImageView imgBeforeAfterTip;

    /**
     * True while the detail panel is hidden. toggleDetail flips it, and onUsStockTypeChange sets
     * it back to true.
     */
    private boolean expanded = true;
    /**
     * These stay null until ensureDetailViews inflates the stub. updateViews writes them only when
     * expanded is false, which toggleDetail sets only after inflating.
     */
    TextView amountTv;
    TextView highTv;
    TextView lowTv;
    TextView balanceTv;
    View detailContainer;

    private Context context;
    /**
     * Cached by updateViews and read by the click handler, the tracking calls and
     * postMarketTypeEvent. Until the first update they hold an empty id and status 0.
     */
    private String counterId = "";
    private int tradeStatus = 0;

    /**
     * Resolved once through the router when the view is built. It supplies the rising, flat and
     * falling price colors.
     */
    private final AccountService accountService = AppRoutes.instance
            .openAccountService()
            .navigation()
            .get();


    public StockDetailUsStockBeforeAfterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with attachToRoot true makes the layout's children children of this view.
        // NumericViewIds.apply and the stub's setId run before ButterKnife.bind so that the
        // numeric ids the bindings request already exist.
        LayoutInflater.from(context).inflate(R.layout.market_view_us_stock_before_after, this, true);
        NumericViewIds.apply(this);
        // a ViewStub keeps no tag, so it takes its number here
        findViewById(R.id.vs_detail).setId(14173);
        unbinder = ButterKnife.bind(this, StockDetailUsStockBeforeAfterView.this);
        setBackgroundResource(R.color.front_bg_color_1);
        // Hidden until a pre-market, post-market or overnight status shows it with its label (updateViews).
        setVisibility(View.GONE);


        // Opens the intro web page whose address is cached in tenant config. If no value is
        // cached, the tap does nothing.
        imgBeforeAfterTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String webUrl = TenantConfigManager.getInstance().getCachedValue("us-pre-post-mkt-intro");
                if (TextUtils.isEmpty(webUrl)) {
                    return;
                }
                AppRoutes.instance
                        .openWebViewWithUrl(webUrl)
                        .navigation();
            }
        });
    }

    /**
     * Null or empty input gives "0". Any other value is parsed to a double and shortened by
     * ChartFormatter.
     */
    private String formatVolume(String volume) {
        String quoteVolume = "0";
        if (StringUtils.isEmpty(volume)) {
            return quoteVolume;
        } else {
            double value = NumberUtils2.toDouble(volume);
            quoteVolume = com.ll.chart.compat.ChartFormatter.formatNumber(value, true);
        }
        return quoteVolume;
    }


    /**
     * An empty counter id gives an empty string. Otherwise the compact number gets the China unit
     * for China stocks and the other unit for everything else.
     */
    private String formatAmountWithUnit(double amount, String counterID) {
        String quoteAmount = "";
        if (StringUtils.isEmpty(counterID)) {
            return quoteAmount;
        }
        String suffix;
        if (QuoteUtils.isChinaStock(counterID)) {
            suffix = context.getString(R.string.market_stock_unit_cn);
        } else {
            suffix = context.getString(R.string.market_stock_unit2);
        }
        quoteAmount = com.ll.chart.compat.ChartFormatter.formatNumber(amount, true) + suffix;
        return quoteAmount;
    }

    /**
     * A null amountTv marks the stub as not yet inflated. That check matters because a ViewStub
     * can be inflated only once, and a second inflate call throws.
     */
    private void ensureDetailViews() {
        if (amountTv == null) {
            detailContainer = vsDetail.inflate();
            amountTv = detailContainer.findViewById(R.id.tv_amount);
            highTv = detailContainer.findViewById(R.id.tv_high);
            lowTv = detailContainer.findViewById(R.id.tv_low);
            balanceTv = detailContainer.findViewById(R.id.tv_balance);
        }
    }

    /**
     * Maps the cached status to a session type: 2 for pre-market, 3 for post-market or overnight,
     * and 0 for anything else. The result is posted as a TradeSessionEvent.
     */
    private void postMarketTypeEvent() {
        // 盘前 盘后交易不一样
        int type = 0;
        if (QuoteUtils.isPreMarket(tradeStatus)) {
            //盘前
            type = 2;
        } else if (QuoteUtils.isPostMarket(tradeStatus)
                || QuoteUtils.isOvernight(tradeStatus)) {
            //盘后
            type = 3;
        }

        EventBusHelper.post(new TradeSessionEvent(type));
    }

    /**
     * Returns 0 for null, empty or non-numeric text, because Long.parseLong throws in those cases.
     * For example, "1700" gives 1700 and "" gives 0. A zero timestamp then makes updateViews skip
     * setting the time.
     */
    private long parseLongSafe(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 判断是否是延时数据
     */
    private boolean getLatency() {
        // With no stockDetailInterface attached, the delay check still runs, with a null stock
        // detail.
        boolean latency;
        if (null != stockDetailInterface) {
            StockDetail stockDetail = stockDetailInterface.getStockDetail();
            latency = QuoteLatencyHelper.isDelayedQuote(counterId, stockDetail);
        } else {
            latency = QuoteLatencyHelper.isDelayedQuote(counterId, null);
        }
        return latency;
    }

    /**
     * Bound to the arrow, time, price, status and delay label. The session event is posted only
     * when the panel is about to open. updateDetail runs after the toggle because updateViews
     * fills the detail fields only once expanded is false.
     */
    @OnClick({10242, 13787, 13784, 13785, 12565})
    public void clickHideAndShow(View view) {
        if (expanded) {
            postMarketTypeEvent();
        }
        toggleDetail();
        updateDetail(counterId);
    }

    /**
     * Opening inflates the panel if needed, shows it and turns the arrow up. Closing hides the
     * panel, clears padding and turns the arrow down. Both directions send one tracking event and,
     * for pre-market or post-market, a second one. Overnight sends only the first.
     */
    private void toggleDetail() {
        if (expanded) {
            expanded = false;
            ensureDetailViews();
            if (detailContainer != null) {
                detailContainer.setVisibility(View.VISIBLE);
            }
            ivShowHide.setImageResource(R.mipmap.market_common_up_small);
            Map<String, String> map = new HashMap<>();
            // The same map is reused for the second event, so that event also carries source_page.
            map.put("click_type", "展开");
            map.put("source_page", "A");
            LbTrackerManager.trackEvent("80000", 24, counterId, map);
            if (QuoteUtils.isPreMarket(tradeStatus)) {
                map.put("click_type", "展开");
                map.put("times", "盘前");
                LbTrackerManager.trackEventDetail("80000", 25, counterId, map);
            } else if (QuoteUtils.isPostMarket(tradeStatus)) {
                map.put("click_type", "展开");
                map.put("times", "盘后");
                LbTrackerManager.trackEventDetail("80000", 25, counterId, map);
            }
        } else {
            expanded = true;
            if (detailContainer != null) {
                detailContainer.setVisibility(View.GONE);
            }
            setPadding(0, 0, 0, 0);
            ivShowHide.setImageResource(R.mipmap.market_common_down_small);
            Map<String, String> map = new HashMap<>();
            map.put("click_type", "收起");
            map.put("source_page", "A");
            LbTrackerManager.trackEvent("80000", 24, counterId, map);
            if (QuoteUtils.isPreMarket(tradeStatus)) {
                map.put("click_type", "收起");
                map.put("times", "盘前");
                LbTrackerManager.trackEventDetail("80000", 25, counterId, map);
            } else if (QuoteUtils.isPostMarket(tradeStatus)) {
                map.put("click_type", "收起");
                map.put("times", "盘后");
                LbTrackerManager.trackEventDetail("80000", 25, counterId, map);
            }
        }
    }

    /**
     * Hides the view for exactly these four status codes. Any other code leaves visibility as it
     * was, so this method never shows the view.
     */
    public void hideIfClosed(int tradeStatus) {
        if (tradeStatus == 121
                || tradeStatus == 202
                || tradeStatus == 1002
                || tradeStatus == 1004) {
            setVisibility(View.GONE);
        }
    }

    /**
     * Returns without touching anything when stockDetail is null. Otherwise it stores counterId
     * and tradeStatus for the click and tracking paths, and shows the delay label when the quote
     * is delayed.
     */
    public void updateViews(String counterId, int tradeStatus, long timestamp, String lastDone, String high,
                            String low, long amount, String balance, StockDetail stockDetail, DecimalFormat formatter) {
        if (stockDetail == null) {
            return;
        }
        this.counterId = counterId;
        this.tradeStatus = tradeStatus;
        tv_delay.setVisibility(getLatency() ? View.VISIBLE : View.GONE);
        if (!expanded) {
            TextViewUtils.setText(highTv, NumberFormatUtils.format(high, formatter));
            TextViewUtils.setText(lowTv, NumberFormatUtils.format(low, formatter));
            TextViewUtils.setText(amountTv, formatAmountWithUnit(amount, counterId));
            TextViewUtils.setText(balanceTv, formatVolume(balance));
        }

        // The raw lastDone is set first. It is overwritten below whenever the display price is not
        // empty.
        TextViewUtils.setText(usBeforeAfterPriceTv, lastDone);
        // Only pre-market, post-market or overnight status makes the view visible. Overnight uses
        // the post-market label. For any other status, visibility stays as it was.
        if (QuoteUtils.isPreMarket(tradeStatus)) {
            setVisibility(View.VISIBLE);
            TextViewUtils.setText(usBeforeAfterStatusTv, context.getString(R.string.market_trade_status_us_prev));
            if (timestamp != 0) {
                // The timestamp is in seconds, so it is multiplied by 1000 to get milliseconds
                // before formatting as HH:mm:ss.
                TextViewUtils.setText(usBeforeAfterTimeTv, DateTimeUtils.formatDateWithPattern(timestamp * 1000, "US", "HH:mm:ss", true));
            }
        } else if (QuoteUtils.isPostMarket(tradeStatus) || QuoteUtils.isOvernight(tradeStatus)) {
            setVisibility(View.VISIBLE);
            TextViewUtils.setText(usBeforeAfterStatusTv, context.getString(R.string.market_trade_status_us_after));
            if (timestamp != 0) {
                TextViewUtils.setText(usBeforeAfterTimeTv, DateTimeUtils.formatDateWithPattern(timestamp * 1000, "US", "HH:mm:ss", true));
            }
        }

        // QuoteUtils picks the reference price from the trade status, previous close and last
        // done. The display price falls back to the stock detail's last done when lastDone is
        // empty.
        String displayPrevClose = QuoteUtils.getReferencePrice(stockDetail.getTrade_status(), stockDetail.getPretrade_close(), stockDetail.getLast_done());
        String displayPrice = TextUtils.isEmpty(lastDone) ? stockDetail.getLast_done() : lastDone;

        //盘前盘后价

        if (!StringUtils.isEmpty(displayPrice)) {
            TextViewUtils.setText(usBeforeAfterPriceTv, displayPrice);

            //涨
            double changeValue = NumberUtils.calculateDiff(displayPrice, displayPrevClose);
            String changePrice = QuoteUtils.formatChange(changeValue, QuoteUtils.getPriceScale(this.counterId, displayPrice));

            String changeRateStr = QuoteUtils.formatPercent(NumberUtils.calculatePercentString(String.valueOf(changeValue), displayPrevClose));

            StringBuilder preMarketPrice2 = new StringBuilder();
            String beforePriceRight = preMarketPrice2.append(displayPrice)
                    .append("  ").append(changePrice).append("  ").append("(").append(changeRateStr).append(")").toString();

            //设置值（18.00   +0.01 (+0.1%)）
            TextViewUtils.setText(usBeforeAfterPriceTv, beforePriceRight);
            //更改颜色
            if (changeValue > 0) {
                usBeforeAfterPriceTv.setTextColor(accountService.getDefaultColor());
            } else if (changeValue == 0) {
                usBeforeAfterPriceTv.setTextColor(accountService.getAccentColor());
            } else {
                usBeforeAfterPriceTv.setTextColor(accountService.getTextColor());
            }

            usBeforeAfterTimeTv.setVisibility(View.VISIBLE);
            usBeforeAfterPriceTv.setVisibility(View.VISIBLE);
        }

        // This runs whatever the status, so a nonzero timestamp refreshes the time even outside
        // pre-market and post-market. A zero timestamp keeps the old text.
        if (timestamp != 0) {
            TextViewUtils.setText(usBeforeAfterTimeTv, DateTimeUtils.formatDateWithPattern(timestamp * 1000, "US", "HH:mm:ss", true));
        }
    }

    /**
     * Registration here and unregistration in onDetach limit onUsStockTypeChange deliveries to
     * while the view is attached.
     */
    @Override
    public void onAttach() {
        super.onAttach();
        EventBusHelper.register(this);
    }

    @Override
    public void applySkin() {
        super.applySkin();
        setBackgroundResource(R.color.front_bg_color_1);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusHelper.unregister(this);
    }

    /**
     * Expects stockDetailInterface to be set, since it is used without a check. An unsupported
     * counter hides the view. Timestamp and amount pass through parseLongSafe, so bad text becomes
     * 0. hideIfClosed then reads the status from a fresh getStockDetail call.
     */
    @Override
    public void updateDetail(String counterID) {
        StockDetail stockDetail = stockDetailInterface.getStockDetail();
        if (stockDetail != null) {
            String usOvernightCounterId = stockDetail.getCounter_id();
            if (!QuoteUtils.isSupportedCounter(usOvernightCounterId)) {
                setVisibility(View.GONE);
                return;
            }
            updateViews(stockDetailInterface.getCounterId(), stockDetail.getTrade_status(),
                    parseLongSafe(stockDetail.getMarket_timestamp()),
                    stockDetail.getMarket_price(),
                    stockDetail.getMarket_high(),
                    stockDetail.getMarket_low(),
                    parseLongSafe(stockDetail.getMarket_amount()),
                    stockDetail.getMarket_balance(),
                    stockDetail, stockDetailInterface.getPriceFormat());
            hideIfClosed(stockDetailInterface.getStockDetail().getTrade_status());
        }
    }

    @Override
    public void onStockDetail(StockDetail StockDetail) {
        updateDetail(getCounterID());
    }

    /**
     * Runs on the main thread and returns the panel to the hidden state, like the closing branch
     * of toggleDetail but without tracking events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUsStockTypeChange(UsStockTypeEvent event) {
        expanded = true;
        if (detailContainer != null) {
            detailContainer.setVisibility(View.GONE);
        }
        setPadding(0, 0, 0, 0);
        if (ivShowHide != null) {
            ivShowHide.setImageResource(R.mipmap.market_common_down_small);
        }
    }

    @Override
    public void refreshData() {
        updateDetail(getCounterID());
    }

    /**
     * Does nothing until stockDetailInterface is set. For a delayed quote, the delayed trade
     * status replaces the live one. The result can only hide the view, never show it.
     */
    @Override
    public void onSubMarketTime(QuoteMarketTimeOuterClass.QuoteMarketTime.SubMarketTime marketTime) {
        if (stockDetailInterface == null) {
            return;
        }
        super.onSubMarketTime(marketTime);
        int tradeStatus = marketTime.getTradeStatus();
        //添加判断是否是延时
        if (getLatency()) {
            tradeStatus = marketTime.getDelayTradeStatus();
        }
        hideIfClosed(tradeStatus);
    }

    /**
     * Skips pushes from the QUOTE_SRC_IBON source. For a US stock or index that is trading, the
     * panel is refreshed with the push's timestamp, but prices still come from the stock detail.
     * The push's own trade status then decides whether to hide.
     */
    @Override
    public void onQuoteDetailUpdated(OSLQuoteDetail.QuoteDetail quoteDetail) {
        super.onQuoteDetailUpdated(quoteDetail);
        if (stockDetailInterface == null || quoteDetail.getQuoteSrc() == QuoteSrcOuterClass.QuoteSrc.QUOTE_SRC_IBON.getNumber()) {
            return;
        }
        String counterID = stockDetailInterface.getCounterId();
        if (!QuoteUtils.isSupportedCounter(counterID)) {
            setVisibility(View.GONE);
            return;
        }
        if (QuoteUtils.isUsStock(counterID) || QuoteUtils.isUsIndex(counterID)) {
            StockDetail stockDetail = stockDetailInterface.getStockDetail();
            if (stockDetail != null
                    && QuoteUtils.isTrading(stockDetail.getTrade_status(), true)) {
                updateViews(
                        counterID,
                        stockDetail.getTrade_status(),
                        quoteDetail.getTimestamp(),
                        stockDetail.getMarket_price(),
                        stockDetail.getMarket_high(),
                        stockDetail.getMarket_low(),
                        parseLongSafe(stockDetail.getMarket_amount()),
                        stockDetail.getMarket_balance(),
                        stockDetailInterface.getStockDetail(),
                        stockDetailInterface.getPriceFormat()
                );
            }
        }

        hideIfClosed(quoteDetail.getTradeStatus());
    }

}
