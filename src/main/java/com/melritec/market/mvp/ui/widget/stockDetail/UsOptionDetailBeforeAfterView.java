/*
 * Shows a US option's extended-session (pre-market or after-hours) quote as a collapsible row on
 * an option detail page, filled from the host's option detail response through
 * stockDetailInterface. onOptionDetail, refreshData and the row clicks go through loadDetail into
 * bindResponse, and onOptionPrice calls bindResponse directly, but only for quotes from the OPRA
 * AVS source. bindResponse hides the row when the extended session is off for the sub-market or
 * the trade status is not extended hours; otherwise it passes the extendQuote fields to
 * renderQuote. The hidden2 flag, shared by the click handler and renderQuote, decides whether the
 * high, low, amount and balance block is filled. That block is inflated from a ViewStub on the
 * first expand, and each expand also posts the current trade session to the event bus.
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
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ll.chart.compat.ChartFormatter;
import com.melritec.android.mdmarket.export.util.DateTimeUtils;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.utils.track.TrackUtils2;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.NumberUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.NumberFormatUtils;
import com.melritec.core.uitls.StringUtils;
import com.melritec.core.uitls.TextViewUtils;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.mvp.ui.utils.StockDetailUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;

import lb.push.quote.gateway.QuoteMarketTimeOuterClass;
import lb.push.quote.gateway.QuoteOptionPriceOuterClass;
import lb.quote.gateway.OptionDetailResponseOuterClass;
import lb.quote.gateway.QuoteSrcOuterClass;
import quote.detail.QuoteListener;
import eventbus.EventBusHelper;
import event.TradeSessionEvent;

public class UsOptionDetailBeforeAfterView extends BaseStockDetailView {

    private static final String logTag = "UsOptionDetailBeforeAfterViewTag";

    @BindView(R2.id.tv_delay)
    TextView tv_delay;

    @BindView(R2.id.img_before_after_tip)
    ImageView imgBeforeAfterTip;

    @BindView(R2.id.iv_show_hide)
    ImageView ivShowHide;

    @BindView(R2.id.vs_detail)
    ViewStub vsDetail;
    /**
     * These four stay null until the stub is first inflated; renderQuote writes them only while
     * expanded, and expanding inflates them first.
     */
    TextView highTextView;
    TextView lowTextView;
    TextView amountTextView;
    TextView balanceTextView;

    @BindView(R2.id.us_before_after_time_tv)
    TextView usBeforeAfterTimeTv;

    @BindView(R2.id.us_before_after_price_tv)
    TextView usBeforeAfterPriceTv;

    @BindView(R2.id.us_before_after_status_tv)
    TextView usBeforeAfterStatusTv;

    /**
     * True while the detail block is collapsed. It starts true, so the stub is not inflated until
     * the first tap.
     */
    private boolean hidden2 = true;

    View detailStubView;
    /**
     * Last status given to renderQuote; reportTradeSession reads it on the next expand.
     */
    private int tradeStatus = 0;

    /**
     * Resolved once through the router when the view is built; it supplies the rise, flat and fall
     * price colors.
     */
    private final AccountService accountService = AppRoutes.Companion.openAccountService().navigate().getService();

    private Context context;

    public UsOptionDetailBeforeAfterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        // Inflation must come before ButterKnife.bind, because bind looks the fields up among this
        // view's children; the result goes into the inherited unbinder.
        LayoutInflater.from(context).inflate(R.layout.market_view_us_option_before_after, this, true);
        unbinder = ButterKnife.bind(this, this);
        setBackgroundResource(R.color.front_bg_color_1);
        // The tip icon records a click and opens the web page configured under the
        // "Option_overnight" key. With no URL configured only the click is recorded, and both
        // paths call trackViewOnClick so the auto-tracker sees the click.
        imgBeforeAfterTip.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (stockDetailInterface != null) {
                    TrackUtils2.trackClick(stockDetailInterface.getCounterId(), "", "期权详情页面-夜盘快照展示", "期权详情页-盘前-点击帮助中心");
                }
                String url = TenantConfigManager.getInstance().getUrlValue("Option_overnight");
                if (TextUtils.isEmpty(url)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                AppRoutes.Companion.openWebViewWithUrl(url).navigate();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Sub-market time updates are ignored; visibility follows the trade status in the option
     * detail instead.
     */
    @Override
    public void onSubMarketTime(QuoteMarketTimeOuterClass.QuoteMarketTime.SubMarketTime subMarket) {

    }

    /**
     * A null or empty value gives "0"; otherwise the string is parsed and shortened by
     * ChartFormatter. Used for the balance field.
     */
    private String formatVolume(String volume) {
        if (StringUtils.isEmpty(volume)) {
            return "0";
        }
        return ChartFormatter.formatNumber(NumberUtils2.parseDouble(volume), true);
    }

    /**
     * The unit suffix is the China-market unit, the option unit or the general stock unit, chosen
     * by counter id; an empty counter id gives an empty string rather than a bare number.
     */
    private String formatAmountWithUnit(double amount, String counterId) {
        if (StringUtils.isEmpty(counterId)) {
            return "";
        }
        String unit = QuoteUtils.isChinaMarket(counterId)
                ? context.getString(R.string.market_stock_unit_cn) :
                (QuoteUtils.isOption(counterId) ? context.getString(R.string.option_unit) : context.getString(R.string.market_stock_unit2));
        return ChartFormatter.formatNumber(amount, true) + unit;
    }

    /**
     * The guard on amountTextView keeps the ViewStub from being inflated twice, since a stub is
     * removed from its parent by its first inflate.
     */
    private void inflateDetailViews() {
        if (amountTextView == null) {
            detailStubView = vsDetail.inflate();
            amountTextView = detailStubView.findViewById(R.id.tv_amount);
            highTextView = detailStubView.findViewById(R.id.tv_high);
            lowTextView = detailStubView.findViewById(R.id.tv_low);
            balanceTextView = detailStubView.findViewById(R.id.tv_balance);
        }
    }

    /**
     * Session codes: 2 for pre-market, 3 for post-market or after-hours, 0 otherwise. For example,
     * a pre-market tradeStatus posts TradeSessionEvent(2).
     */
    private void reportTradeSession() {
        int tradeSession = 0;
        if (QuoteUtils.isPreMarket(tradeStatus)) {
            tradeSession = 2;
        } else if (QuoteUtils.isPostMarket(tradeStatus) || QuoteUtils.isAfterHours(tradeStatus)) {
            tradeSession = 3;
        }
        EventBusHelper.post(new TradeSessionEvent(tradeSession));
    }

    /**
     * A null response or a missing host hides the row. The hide test uses the host's current
     * detail status, while renderQuote receives the response's own trade status.
     */
    private void bindResponse(OptionDetailResponseOuterClass.OptionDetailResponse response) {
        if (response != null && stockDetailInterface != null) {
            if (isHiddenForSubMarket(stockDetailInterface.getOptionDetail().getTradeStatus(), response.getSubMarket())) {
                this.setVisibility(GONE);
                return;
            }
            this.setVisibility(VISIBLE);
            renderQuote(stockDetailInterface.getCounterId(), response.getTradeStatus(), response.getExtendQuote().getTimestamp(),
                    response.getExtendQuote().getLastDone(), response.getExtendQuote().getHigh(),
                    response.getExtendQuote().getLow(), response.getExtendQuote().getAmount(), response.getExtendQuote().getBalance(),
                    response, stockDetailInterface.getPriceFormat());
        } else {
            this.setVisibility(GONE);
        }
    }


    /**
     * Expanding clears the flag, inflates the stub if needed, shows it and flips the arrow up.
     * Collapsing hides the stub, resets this view's padding to zero and flips the arrow down.
     */
    private void toggleDetailVisibility() {
        if (hidden2) {
            hidden2 = false;
            inflateDetailViews();
            if (detailStubView != null) {
                detailStubView.setVisibility(VISIBLE);
            }
            ivShowHide.setImageResource(R.mipmap.market_common_up_small);
        } else {
            hidden2 = true;
            if (detailStubView != null) {
                detailStubView.setVisibility(GONE);
            }
            setPadding(0, 0, 0, 0);
            ivShowHide.setImageResource(R.mipmap.market_common_down_small);
        }
    }

    @Override
    public void onOptionDetail(OptionDetailResponseOuterClass.OptionDetailResponse optionDetail) {
        // The argument is not used; the detail is read again from the host.
        loadDetail(getCounterID());
    }

    @Override
    public void onOptionPrice(QuoteOptionPriceOuterClass.QuoteOptionPrice optionPrice) {
        super.onOptionPrice(optionPrice);
        if (stockDetailInterface != null && optionPrice.getQuoteSrc() == QuoteSrcOuterClass.QuoteSrc.QUOTE_SRC_OPRA_AVS.getNumber()) {
            int tradeStatus = stockDetailInterface.getOptionDetail().getTradeStatus();
            OptionDetailResponseOuterClass.OptionDetailResponse response = stockDetailInterface.getOptionDetail();
            if (isHiddenForSubMarket(tradeStatus, response.getSubMarket())) {
                this.setVisibility(GONE);
                return;
            }
            this.setVisibility(VISIBLE);
            bindResponse(response);
        }
    }

    /**
     * Returns true (hide) when the extended session is not enabled for this counter and
     * sub-market, or when tradeStatus is not extended hours. It calls stockDetailInterface
     * directly, so the host must be attached.
     */
    public boolean isHiddenForSubMarket(int tradeStatus, String subMarket) {
        if (!StockDetailUtils.Companion.isExtendedSessionEnabled(stockDetailInterface.getCounterId(), subMarket)) {
            return true;
        }
        return !QuoteUtils.isExtendedHours(tradeStatus);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void applySkin() {
        super.applySkin();
        setBackgroundResource(R.color.front_bg_color_1);
    }

    /**
     * Tapping the arrow or any text in the row toggles the block. The session is reported only
     * when the block was collapsed, so only on expand. loadDetail then runs so freshly inflated
     * fields get values right away.
     */
    @OnClick({R2.id.iv_show_hide, R2.id.us_before_after_time_tv, R2.id.us_before_after_price_tv, R2.id.us_before_after_status_tv, R2.id.tv_delay})
    public void clickHideAndShow(View view) {
        LogUtils.debug("TAG", "zkclick clickHideAndShow hide is " + hidden2);

        if (hidden2) {
            reportTradeSession();
        }
        toggleDetailVisibility();
        if (stockDetailInterface != null) {
            loadDetail(stockDetailInterface.getCounterId());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void loadDetail(String counterID) {
        bindResponse(stockDetailInterface.getOptionDetail());
    }

    @Override
    public void refreshData() {
        loadDetail(getCounterID());
    }

    /**
     * Stores tradeStatus for reportTradeSession and always hides the delay label. The detail
     * fields are written only while expanded.
     */
    public void renderQuote(String counterId, int tradeStatus, long timestamp, String lastDone,
                            String high, String low, long amount, String balance,
                            OptionDetailResponseOuterClass.OptionDetailResponse detail, DecimalFormat decimalFormat) {
        if (detail == null || stockDetailInterface == null) {
            return;
        }
        this.tradeStatus = tradeStatus;
        tv_delay.setVisibility(GONE);
        if (!hidden2) {
            TextViewUtils.setText(this.highTextView, NumberFormatUtils.format(high, decimalFormat));
            TextViewUtils.setText(this.lowTextView, NumberFormatUtils.format(low, decimalFormat));
            TextViewUtils.setText(this.amountTextView, formatAmountWithUnit(amount, counterId));
            TextViewUtils.setText(this.balanceTextView, formatVolume(balance));
        }
        LogUtils.debug("TAG", "zkprice marketPrice is " + lastDone);
        // Shown as-is first; it stays the price text only when both lastDone and the fallback from
        // the detail are empty.
        TextViewUtils.setText(usBeforeAfterPriceTv, lastDone);
        //盘前展示盘前数据
        if (QuoteUtils.isPreMarket(tradeStatus)) {
            setVisibility(VISIBLE);
            TextViewUtils.setText(usBeforeAfterStatusTv, context.getString(R.string.market_trade_status_us_prev));
            if (timestamp != 0) {
                TextViewUtils.setText(usBeforeAfterTimeTv, DateTimeUtils.formatDateWithPattern(timestamp * 1000L, "US", "HH:mm:ss", true));
            }
        } else if (QuoteUtils.isPostMarket(tradeStatus) || QuoteUtils.isAfterHours(tradeStatus)) {
            setVisibility(VISIBLE);
            TextViewUtils.setText(usBeforeAfterStatusTv, context.getString(R.string.market_trade_status_us_after));
            if (timestamp != 0) {
                TextViewUtils.setText(usBeforeAfterTimeTv, DateTimeUtils.formatDateWithPattern(timestamp * 1000L, "US", "HH:mm:ss", true));
            }
        }
        // Change is the last price minus the base price from getBasePrice, and percent is change
        // divided by that base. For example, 2.50 against 2.00 gives a change of 0.50 and a
        // percent of 0.25 before formatting. The text joins price, change and "(percent)" with two
        // spaces between each.
        String preClose = QuoteUtils.getBasePrice(detail.getTradeStatus(), detail.getExtendQuote().getPrevClose(), detail.getExtendQuote().getLastDone());
        final String finalLastDone = TextUtils.isEmpty(lastDone) ? detail.getExtendQuote().getLastDone() : lastDone;
        if (!StringUtils.isEmpty(finalLastDone)) {
            TextViewUtils.setText(usBeforeAfterPriceTv, finalLastDone);
            double rate = NumberUtils.subtract(finalLastDone, preClose);
            String rateFinal = QuoteUtils.formatChange(rate, QuoteUtils.getPriceScale(stockDetailInterface.getCounterId(), finalLastDone));
            String changeValue = QuoteUtils.formatPercent(NumberUtils.divide(String.valueOf(rate), preClose));
            String result = finalLastDone.concat("  ").concat(rateFinal).concat("  ").concat("(").concat(changeValue).concat(")");
            TextViewUtils.setText(usBeforeAfterPriceTv, result);

            // Color follows the sign of the change: rise above zero, flat at exactly zero, fall
            // below zero.
            if (rate > 0) {
                usBeforeAfterPriceTv.setTextColor(accountService.getRiseColor(false));
            } else if (rate == 0) {
                usBeforeAfterPriceTv.setTextColor(accountService.getFlatColor());
            } else {
                usBeforeAfterPriceTv.setTextColor(accountService.getFallColor(false));
            }
            usBeforeAfterTimeTv.setVisibility(VISIBLE);
            usBeforeAfterPriceTv.setVisibility(VISIBLE);
        }
        // The timestamp is in seconds, so it is multiplied by 1000 and shown as HH:mm:ss in US
        // time. This runs for every status, so the time is set even when neither branch above
        // matched; a zero timestamp leaves the earlier text.
        if (timestamp != 0) {
            TextViewUtils.setText(usBeforeAfterTimeTv, DateTimeUtils.formatDateWithPattern(timestamp * 1000L, "US", "HH:mm:ss", true));
        }
    }
}
