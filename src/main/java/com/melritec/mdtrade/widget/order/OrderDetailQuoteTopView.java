/*
 * Header view for an order-detail screen that shows the instrument's name and code, last price
 * with change and percent, an extended-session price row, and the first bid and ask level.
 * bindCounter creates a QuoteDataSource for the counter, loads detail and depth and subscribes.
 * The source then calls back through the SingleQuoteListener methods, which re-read fields from
 * quoteSource and redraw. counterId is shared by the setters, the callbacks and the click handler.
 * Detaching from the window unsubscribes and releases the source. Tapping the view opens the stock
 * detail page for the current counterId.
 */
package com.melritec.mdtrade.widget.order;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ll.chart.compat.ChartFormatter;
import com.melritec.android.mdtrade.export.entity.OptionStrategyLeg;
import com.melritec.android.mdtrade.export.entity.OrderCompose;
import com.melritec.android.mdtrade.export.util.TradeOrderHelper;
import com.melritec.common.global.entity.StockBidAskDepths;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.IVolcengineService;
import com.melritec.common.router.ServiceRouter;
import com.melritec.common.utils.VendorFeatureConfig;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.NumberUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.StringUtils;
import com.melritec.core.uitls.TextViewUtils;
import com.melritec.mdtrade.quote.single.DelayedQuoteSource;
import com.melritec.mdtrade.quote.single.QuoteDataSource;
import com.melritec.mdtrade.quote.single.RealtimeQuoteSource;
import com.melritec.mdtrade.quote.single.SingleQuoteListener;
import com.melritec.trade.R;
import com.melritec.trade.databinding.WealthViewOrderHeaderBinding;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import lb.push.quote.gateway.OSLQuoteDetail;
import lb.push.quote.gateway.QuoteOptionPriceOuterClass;
import lb.quote.gateway.DepthOuterClass;
import lb.quote.gateway.OptionDetailResponseOuterClass;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatLinearLayout;

public class OrderDetailQuoteTopView extends SkinCompatLinearLayout implements SingleQuoteListener {

    /**
     * Read from the show_quote_info XML attribute and true when absent. When false, updateDepth
     * always hides the bid/ask row.
     */
    boolean showQuoteInfo;
    private WealthViewOrderHeaderBinding binding;
    private IVolcengineService volcengineService = ServiceRouter.getVolcengineService();

    /**
     * Set by bindCounter or setCounterId and read at click and callback time, so the latest
     * assignment wins. Null until one of them runs.
     */
    private String counterId;
    /**
     * Created on the first bindCounter call only. While it is null, every update method returns
     * without touching the views.
     */
    private QuoteDataSource quoteSource;

    private final AccountService accountService = AppRoutes.instance
            .openAccountService()
            .navigation()
            .getService();

    public OrderDetailQuoteTopView(Context context) {
        this(context, null);
    }

    public OrderDetailQuoteTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailQuoteTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OrderDetailQuoteTopView);
        showQuoteInfo = typedArray.getBoolean(R.styleable.OrderDetailQuoteTopView_show_quote_info, true);
        // The TypedArray has to be recycled once the attribute is read; initView runs afterwards,
        // so showQuoteInfo is already known.
        typedArray.recycle();
        initView();
    }

    /**
     * Colors a depth price by comparing it with the base price that QuoteUtils.getBasePrice picks
     * from the trade status and the several close values. Equal gives the flat color, higher the
     * rise color and lower the fall color. For example, price "10.5" against a base of "10.0"
     * gives the rise color. With no source or no account service it falls back to
     * common_color_main.
     */
    private int getPriceColor(String price) {
        if (quoteSource == null) {
            return SkinCompatResources.getColor(getContext(), R.color.common_color_main);
        }
        double currentPrice = NumberUtils2.toDouble(price);
        String preClose = QuoteUtils.getBasePrice(quoteSource.getTradeStatus(), quoteSource.getPreClose(), quoteSource.getLastDone(), quoteSource.getClosePrice(), quoteSource.getPretradeClose());
        double priceClose = NumberUtils2.toDouble(preClose);
        if (accountService != null) {
            if (currentPrice == priceClose) {
                return accountService.getFlatColor();
            } else if (currentPrice > priceClose) {
                return accountService.getRiseColor(false);
            } else {
                return accountService.getFallColor(false);
            }
        } else {
            return SkinCompatResources.getColor(getContext(), R.color.common_color_main);
        }
    }

    private void initView() {
        // Passing this as the parent attaches the inflated layout to this LinearLayout, which is
        // then stacked vertically.
        binding = WealthViewOrderHeaderBinding.inflate(LayoutInflater.from(getContext()), this);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setOnClickListener(v -> {
            ArrayList<String> counterIds = new ArrayList<>();
            counterIds.add(counterId);
            AppRoutes.instance.openStockDetail(0, counterIds).navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Redraws status, last price and depth in that order. It is used by the detail callbacks,
     * which may change every field.
     */
    private void refreshAll() {
        updateTradeStatus();
        updateLastDone();
        updateDepth();
    }

    /**
     * Leaves the views untouched when lastDone is empty, and shows only the price when preClose is
     * empty. chgPct holds the absolute difference lastDone minus preClose, and pct is that
     * difference divided by preClose. For example, 10.5 and 10.0 give 0.5 and 0.05, shown as a
     * formatted change and a formatted percent in parentheses.
     */
    private void updateLastDone() {
        if (quoteSource == null) {
            return;
        }
        String lastDone = quoteSource.getLastDone();
        String preClose = quoteSource.getPreClose();
        if (StringUtils.isEmpty(lastDone)) {
            return;
        }

        binding.tvLastDone.setText(lastDone);
        if (StringUtils.isEmpty(preClose)) {
            return;
        }
        double chgPct = NumberUtils.subtract(lastDone, preClose);
        int decimals = QuoteUtils.getPriceDecimals(counterId, lastDone);
        TextViewUtils.setText(binding.tvChange, QuoteUtils.formatChange(chgPct, decimals));

        double pct = NumberUtils.divide(String.valueOf(chgPct), preClose);
        binding.tvChangeRate.setText("(".concat(QuoteUtils.formatChangePercent(pct)).concat(")"));

        // A positive change uses the rise color and a negative one the fall color. Zero uses the
        // skin color market_stock_detail_mine, not the account's flat color used elsewhere in this
        // class.
        if (chgPct > 0) {
            binding.tvChange.setTextColor(accountService.getRiseColor(false));
            binding.tvChangeRate.setTextColor(accountService.getRiseColor(false));
            binding.tvLastDone.setTextColor(accountService.getRiseColor(false));
        } else if (chgPct == 0) {
            binding.tvChange.setTextColor(SkinCompatResources.getColor(
                    getContext(),
                    R.color.market_stock_detail_mine));
            binding.tvChangeRate.setTextColor(SkinCompatResources.getColor(
                    getContext(),
                    R.color.market_stock_detail_mine));
            binding.tvLastDone.setTextColor(SkinCompatResources.getColor(getContext(), R.color.market_stock_detail_mine));
        } else {
            binding.tvChange.setTextColor(accountService.getFallColor(false));
            binding.tvChangeRate.setTextColor(accountService.getFallColor(false));
            binding.tvLastDone.setTextColor(accountService.getFallColor(false));
        }
    }

    private void updateTradeStatus() {

        if (quoteSource== null){
            return ;
        }
        int sessInfo = quoteSource.getTradeStatus();
        String marketPrice = quoteSource.getMarketPrice();
        String pretradeClose = quoteSource.getPretradeClose();
        String lastDone = quoteSource.getLastDone();

        // Status codes 202 and 121 hide the extended row outright. Pre-market and after-hours
        // statuses show it with their own label, and any other status hides it and stops.
        if (sessInfo == 202 || sessInfo == 121) {
            binding.tvExtendedLabel.setVisibility(GONE);
            binding.tvExtendedPrice.setVisibility(GONE);
            return;
        } else if (QuoteUtils.isPreMarket(sessInfo)) {
            binding.tvExtendedLabel.setVisibility(VISIBLE);
            binding.tvExtendedPrice.setVisibility(VISIBLE);
            TextViewUtils.setText(binding.tvExtendedLabel, getContext().getString(R.string.market_trade_status_us_prev));
        } else if (QuoteUtils.isAfterHours(sessInfo)) {
            binding.tvExtendedLabel.setVisibility(VISIBLE);
            binding.tvExtendedPrice.setVisibility(VISIBLE);
            TextViewUtils.setText(binding.tvExtendedLabel, getContext().getString(R.string.market_trade_status_us_after));
        } else {
            binding.tvExtendedLabel.setVisibility(GONE);
            binding.tvExtendedPrice.setVisibility(GONE);
            return;
        }

        // For options, the extended row stays only when the vendor overnight feature is on and
        // TradeOrderHelper reports the status as tradeable.
        if (QuoteUtils.isOption(counterId)) {
            if (!VendorFeatureConfig.instance.isOptionsOvernightEnabled() ||
                    !TradeOrderHelper.instance.isTradeable(sessInfo)) {
                binding.tvExtendedLabel.setVisibility(GONE);
                binding.tvExtendedPrice.setVisibility(GONE);
                return;
            }
        }

        TextViewUtils.setText(binding.tvExtendedPrice, marketPrice);

        // An empty market price replaces the text just set with a placeholder string in
        // text_color_2 and skips the change calculation.
        if (StringUtils.isEmpty(marketPrice)) {
            binding.tvExtendedPrice.setTextColor(getResources().getColor(R.color.text_color_2, null));
            binding.tvExtendedPrice.setText(R.string.market_trade_status_us_prev_after_null);
            return;
        }
        // The extended change is measured from the base chosen by getBasePrice from
        // pretradeClose or lastDone. The text reads "price  change  (pct)".
        String priceClose = QuoteUtils.getBasePrice(sessInfo, pretradeClose, lastDone);
        // Example: marketPrice 10.2 against a base of 10.0 gives a change of 0.2 and a ratio of
        // 0.02. Both are formatted by QuoteUtils and joined with two spaces.
        double chgPct = NumberUtils.subtract(marketPrice, priceClose);
        int decimals = QuoteUtils.getPriceDecimals(counterId, marketPrice);
        String lastValue = QuoteUtils.formatChange(chgPct, decimals);

        double pct = NumberUtils.divide(String.valueOf(chgPct), priceClose);
        String pctValue = QuoteUtils.formatChangePercent(pct);
        String text = marketPrice.concat("  ").concat(lastValue).concat("  ").concat("(").concat(pctValue).concat(")");
        TextViewUtils.setText(binding.tvExtendedPrice, text);

        // Unlike updateLastDone, a zero change here uses the account's flat color.
        if (chgPct > 0) {
            binding.tvExtendedPrice.setTextColor(accountService.getRiseColor(false));
        } else if (chgPct == 0) {
            binding.tvExtendedPrice.setTextColor(accountService.getFlatColor());
        } else {
            binding.tvExtendedPrice.setTextColor(accountService.getFallColor(false));
        }

    }

    /**
     * Shows only the first level of each side. A side whose list is empty or whose first entry is
     * null keeps its previous text. The row is made visible once the checks pass, even if both
     * sides were skipped. It is hidden when the attribute is off or
     * AppConfigManager.shouldShowBannerFlag rejects the counter, status and latency.
     */
    private void updateDepth() {
        if (quoteSource == null) {
            return;
        }
        if (!showQuoteInfo || !AppConfigManager.getInstance().shouldShowBannerFlag(counterId, quoteSource.getTradeStatus(), quoteSource.isLatency())) {
            binding.layoutDepth.setVisibility(GONE);
            binding.depthDivider.setVisibility(GONE);
            return;
        }
        final List<StockBidAskDepths> bids = quoteSource.getBids();
        final List<StockBidAskDepths> asks = quoteSource.getAsks();
        if (!CollectionUtils2.isEmpty(bids) && bids.get(0) != null) {
            String price = bids.get(0).getPrice();
            binding.tvBidPrice.setText(price);
            binding.tvBidPrice.setTextColor(getPriceColor(price));
            long volume = bids.get(0).getVolume();
            TextViewUtils.setText(binding.tvBidVolume, ChartFormatter.formatVolume(volume, true, true));
        }
        if (!CollectionUtils2.isEmpty(asks) && asks.get(0) != null) {
            String price = asks.get(0).getPrice();
            binding.tvAskPrice.setText(price);
            binding.tvAskPrice.setTextColor(getPriceColor(price));
            long volume = asks.get(0).getVolume();
            TextViewUtils.setText(binding.tvAskVolume, ChartFormatter.formatVolume(volume, true, true));
        }
        binding.layoutDepth.setVisibility(VISIBLE);
        binding.depthDivider.setVisibility(VISIBLE);

    }

    /**
     * A non-null detail response triggers a full redraw from quoteSource; the response fields
     * themselves are not read.
     */
    @Override
    public void onOptionDetail(OptionDetailResponseOuterClass.OptionDetailResponse response) {
        if (response == null) {
            return;
        }
        refreshAll();
    }

    /**
     * onDepth writes only the ask side, while onDepthUpdate writes only the bid side, each with
     * the same price coloring and volume formatting.
     */
    @Override
    public void onDepth(DepthOuterClass.Depth response) {
        binding.tvAskPrice.setText(response.getPrice());
        binding.tvAskPrice.setTextColor(getPriceColor(response.getPrice()));
        long volume = response.getVolume();
        TextViewUtils.setText(binding.tvAskVolume, ChartFormatter.formatVolume(volume, true, true));
    }

    @Override
    public void onOptionPrice(QuoteOptionPriceOuterClass.QuoteOptionPrice quoteOptionPrice) {
        if (quoteOptionPrice == null) {
            return;
        }
        // Pushes for other instruments are ignored by matching the pushed counter id against the
        // bound one. Depth is not redrawn here.
        if (quoteOptionPrice.getCounterId().equals(counterId)) {
            if (!TextUtils.isEmpty(counterId)) {
                updateTradeStatus();
                updateLastDone();
            }
        }
    }

    @Override
    public void onStockDetail(StockDetail stockDetail) {
        if (stockDetail == null) {
            return;
        }
        refreshAll();
    }

    /**
     * Empty ids are ignored. The source type is chosen only on the first call: RealtimeQuoteSource
     * for options and DelayedQuoteSource otherwise. A later call updates counterId but reuses that
     * source, which was built with the first id.
     */
    public void bindCounter(String counterId) {
        if (TextUtils.isEmpty(counterId)) {
            return;
        }
        this.counterId = counterId;

        if (quoteSource == null) {
            if (QuoteUtils.isOption(counterId)) {
                quoteSource = new RealtimeQuoteSource(this.counterId, this);
            } else {
                quoteSource = new DelayedQuoteSource(this.counterId, this);
            }
        }
        // Loading detail and depth before subscribing lets the views fill from the initial
        // snapshot before pushes arrive.
        quoteSource.loadDetail();
        quoteSource.loadDepth();
        quoteSource.subscribe();
    }

    /**
     * The US status layout is shown only for a US stock that is not suspended. Every other case
     * shows the default status layout instead.
     */
    public void updateSuspendVisibility(boolean suspension) {
        if (!QuoteUtils.isUsStock(counterId) || suspension) {
            binding.layoutUsStatus.setVisibility(GONE);
            binding.layoutDefaultStatus.setVisibility(VISIBLE);
        } else {
            binding.layoutUsStatus.setVisibility(VISIBLE);
            binding.layoutDefaultStatus.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Logs through the volcengine service, then unsubscribes before releasing so no push
        // arrives after release. quoteSource is kept, so a later bindCounter reuses it.
        if (quoteSource != null) {
            volcengineService.e("QuoteScribeLog", "OrderDetailQuoteTopView onDetachedFromWindow unbindWS");
            quoteSource.unsubscribe();
            quoteSource.release();
        }
    }

    /**
     * Options show the bare name. Other instruments show name, code and market joined as "%s
     * %s.%s"; for example "Foo", "ABC", "US" gives "Foo ABC.US".
     */
    public void setNameText(String counterId, String name) {

        binding.tvName.setText(name);
        String currency = QuoteUtils.getMarket(counterId);
        String code = QuoteUtils.getCode(counterId);
        boolean isOption = QuoteUtils.isOption(counterId);
        if (isOption) {
            binding.tvNameWithCode.setText(name);
        } else {
            binding.tvNameWithCode.setText(String.format("%s %s.%s", name, code, currency));
        }

        if (isOption) {
            binding.tvNameWithCode.setText(name);
        } else {
            binding.tvNameWithCode.setText(String.format("%s %s.%s", name, code, currency));
        }
    }

    /**
     * Only stores the id and updates the code label; it does not create or subscribe a quote
     * source. The label text is "(CODE.MARKET)" with the market upper-cased, for example
     * "(ABC.US)". It is hidden for options but still filled.
     */
    public void setCounterId(String counterId) {
        this.counterId = counterId;
        if (QuoteUtils.isOption(counterId)) {
            binding.tvCode.setVisibility(GONE);
        } else {
            binding.tvCode.setVisibility(VISIBLE);
        }
        binding.tvCode.setText("(".concat(QuoteUtils.getCode(this.counterId)).concat(".").concat(QuoteUtils.getMarket(this.counterId).toUpperCase())
                .concat(")"));
    }

    /**
     * An order carrying an option strategy leg replaces the name block with the strategy leg view.
     * Otherwise the name block shows the order's counter id and name. order must not be null.
     */
    public void setOrder(OrderCompose order) {
        OptionStrategyLeg optionStrategyLeg = order.getOptionLegStrategy();

        if (optionStrategyLeg != null) {
            binding.layoutStockName.setVisibility(GONE);
            binding.strategyLegView.setVisibility(VISIBLE);
            binding.strategyLegView.setData(optionStrategyLeg);
        } else {
            binding.layoutStockName.setVisibility(VISIBLE);
            binding.strategyLegView.setVisibility(GONE);
            setNameText(order.getCounterId(), order.getName());
        }

    }

    @Override
    public void onDepthUpdate(DepthOuterClass.Depth quoteDepth) {
        binding.tvBidPrice.setText(quoteDepth.getPrice());
        binding.tvBidPrice.setTextColor(getPriceColor(quoteDepth.getPrice()));
        long volume = quoteDepth.getVolume();
        TextViewUtils.setText(binding.tvBidVolume, ChartFormatter.formatVolume(volume, true, true));
    }

    @Override
    public void onQuoteDetail(OSLQuoteDetail.QuoteDetail quoteDetail) {
        // The pushed detail argument is not read. Status and last price are re-read from
        // quoteSource, depth is left as it was, and nothing happens until a counterId is set.
        if (!TextUtils.isEmpty(counterId)) {
            updateTradeStatus();
            updateLastDone();
        }
    }
}
