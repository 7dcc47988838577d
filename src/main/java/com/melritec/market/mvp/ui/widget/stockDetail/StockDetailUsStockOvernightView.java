/*
 * Shows a US stock's overnight-session price, its change against the overnight previous close, and
 * a collapsible panel of high, low, amount and balance inflated from a ViewStub. The constructor
 * sets the first visibility from the security's trade status in QuoteDataCenter. updateDetail,
 * onStockDetail, refreshData and onQuoteDetailUpdated all feed updateOvernightPrice, which hides
 * the view for any non-overnight status. The expanded flag is true while the panel is hidden.
 * Opening the panel posts a TradeSessionEvent with type 4.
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

import com.ll.chart.compat.ChartFormatter;
import com.melritec.android.mdmarket.export.util.DateTimeUtils;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.NumberFormatUtils;
import com.melritec.core.uitls.NumberUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.StringUtils;
import com.melritec.core.uitls.TextViewUtils;
import com.melritec.market.R;

import java.text.DecimalFormat;

import event.TradeSessionEvent;
import eventbus.EventBusHelper;
import lb.push.quote.gateway.OSLQuoteDetail;
import lb.quote.gateway.GetStocksFieldsResponseOuterClass;

public class StockDetailUsStockOvernightView extends BaseStockDetailView {

    @BindView(14174)
    ViewStub vsDetail;
    @BindView(13788)
    TextView usOvernightPriceTv;

    @BindView(13790)
    TextView usOvernightTimeTv;

    @BindView(10242)
    ImageView ivShowHide;
    @BindView(9823)
    ImageView imgBeforeAfterTip;


    /**
     * Null until ensureDetailViews inflates the stub. clickHideAndShow inflates it before first
     * use.
     */
    View detailContainer;

    /**
     * True while the detail panel is hidden. Only clickHideAndShow changes it.
     */
    private boolean expanded = true;
    TextView amountTv;
    TextView highTv;
    TextView lowTv;
    TextView balanceTv;

    private Context context;
    private String counterId = "";

    /**
     * Resolved once through the router. It supplies the rising, flat and falling price colors.
     */
    private final AccountService accountService = AppRoutes.instance
            .openAccountService()
            .navigation()
            .get();


    public StockDetailUsStockOvernightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.market_view_us_stock_overnight, this, true);
        // A security with overnight status makes the view visible, and any other status hides it.
        // A null security leaves visibility at its default. Any exception during the lookup hides
        // the view and logs an error.
        try {
            GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse.Security security = QuoteDataCenter.getInstance().getSecurity(getCounterID());
            if (security != null) {
                if (QuoteUtils.isOvernight(security.getField().getTradeStatus())) {
                    setVisibility(View.VISIBLE);
                } else {
                    setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            setVisibility(View.GONE);
            LogUtils.error("StockDetailUsStockOvernightView", "StockDetailUsStockOvernightView error");
        }
        // Numeric ids are applied before ButterKnife.bind so the numbered bindings resolve.
        NumericViewIds.apply(this);
        unbinder = ButterKnife.bind(this, this);
        setBackgroundResource(R.color.front_bg_color_1);

        // Opens the overnight intro page cached in tenant config. If no value is cached, the tap
        // does nothing.
        imgBeforeAfterTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String webUrl = TenantConfigManager.getInstance().getCachedValue("US_Overnight_introduce");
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
     * An empty counter id gives an empty string. Otherwise the suffix is always the same unit,
     * with no China-stock case.
     */
    private String formatAmountWithUnit(double amount, String counterID) {
        String quoteAmount = "";
        if (StringUtils.isEmpty(counterID)) {
            return quoteAmount;
        }
        String suffix = context.getString(R.string.market_stock_unit2);
        quoteAmount = ChartFormatter.formatNumber(amount, true) + suffix;
        return quoteAmount;
    }

    /**
     * Inflates the stub at most once, since a ViewStub throws on a second inflate. A null amountTv
     * marks the stub as not yet inflated.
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
     * Null or empty input gives "0". Any other value is parsed and shortened by ChartFormatter.
     */
    private String formatVolume(String volume) {
        String quoteVolume = "0";
        if (StringUtils.isEmpty(volume)) {
            return quoteVolume;
        } else {
            double value = NumberUtils2.toDouble(volume);
            quoteVolume = ChartFormatter.formatNumber(value, true);
        }
        return quoteVolume;
    }

    /**
     * Opening shows the panel, turns the arrow up, posts session type 4 and calls updateDetail to
     * fill the fields. updateOvernightPrice writes those fields only once expanded is false.
     * Closing only hides the panel and turns the arrow down.
     */
    @OnClick(8813)
    public void clickHideAndShow(View view) {
        if (detailContainer == null) {
            ensureDetailViews();
        }
        if (expanded) {
            expanded = false;
            detailContainer.setVisibility(View.VISIBLE);
            ivShowHide.setImageResource(R.mipmap.market_common_up_small);
            EventBusHelper.post(new TradeSessionEvent(4));

            updateDetail(counterId);
        } else {
            expanded = true;
            detailContainer.setVisibility(View.GONE);
            ivShowHide.setImageResource(R.mipmap.market_common_down_small);

        }
    }

    /**
     * Returns without change when stockDetail or its overnight_price is null. A non-overnight
     * status hides the view. Otherwise the view is shown and counterId is cached for
     * clickHideAndShow.
     */
    public void updateOvernightPrice(String counterId, int tradeStatus, long timestamp, String lastDone, String high,
                                     String low, long amount, String balance, StockDetail stockDetail, DecimalFormat formatter) {
        if (stockDetail == null || stockDetail.overnight_price == null) {
            return;
        }
        if (!QuoteUtils.isOvernight(tradeStatus)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        this.counterId = counterId;
        if (!expanded) {
            TextViewUtils.setText(highTv, NumberFormatUtils.format(high, formatter));
            TextViewUtils.setText(lowTv, NumberFormatUtils.format(low, formatter));
            TextViewUtils.setText(amountTv, formatAmountWithUnit(amount, counterId));
            TextViewUtils.setText(balanceTv, formatVolume(balance));
        }

        // The raw lastDone is set first and overwritten below when it is not empty.
        TextViewUtils.setText(usOvernightPriceTv, lastDone);
        if (!StringUtils.isEmpty(lastDone)) {
            TextViewUtils.setText(usOvernightPriceTv, lastDone);

            //涨幅
            String prevClosePrice = stockDetail.overnight_price.prev_close;
            // The change is measured against the overnight previous close. For example, "18.01"
            // against "18.00" gives about +0.01 and a rate near 0.056%, shown as price, change and
            // parenthesized percent.
            double changeValue = NumberUtils.calculateDiff(lastDone, prevClosePrice);
            String changePrice = QuoteUtils.formatChange(changeValue, QuoteUtils.getPriceScale(this.counterId, lastDone));
            String changeRateStr = QuoteUtils.formatPercent(NumberUtils.calculatePercentString(String.valueOf(changeValue), prevClosePrice));

            StringBuilder preMarketPrice2 = new StringBuilder();
            String beforePriceRight = preMarketPrice2.append(lastDone)
                    .append("  ").append(changePrice).append("  ").append("(").append(changeRateStr).append(")").toString();

            //设置值（18.00   +0.01 (+0.1%)）
            TextViewUtils.setText(usOvernightPriceTv, beforePriceRight);
            //更改颜色
            if (changeValue > 0) {
                usOvernightPriceTv.setTextColor(accountService.getDefaultColor());
            } else if (changeValue == 0) {
                usOvernightPriceTv.setTextColor(accountService.getAccentColor());
            } else {
                usOvernightPriceTv.setTextColor(accountService.getTextColor());
            }

            usOvernightTimeTv.setVisibility(View.VISIBLE);
            usOvernightPriceTv.setVisibility(View.VISIBLE);
        } else {
            // An empty lastDone hides both the price and the time.
            usOvernightPriceTv.setVisibility(View.GONE);
            usOvernightTimeTv.setVisibility(View.GONE);
        }

        // The timestamp is in seconds and is converted to milliseconds. A zero value leaves the
        // old time text.
        if (timestamp != 0) {
            TextViewUtils.setText(usOvernightTimeTv, DateTimeUtils.formatDateWithPattern(timestamp * 1000, "US", "HH:mm:ss", true));
        }
    }

    @Override
    public void applySkin() {
        super.applySkin();
        setBackgroundResource(R.color.front_bg_color_1);
    }

    /**
     * Expects stockDetailInterface to be set. An empty sub_market returns with nothing changed. A
     * missing overnight_price or an unsupported counter hides the view.
     */
    @Override
    public void updateDetail(String counterID) {
        StockDetail stockDetail = stockDetailInterface.getStockDetail();
        if (stockDetail == null || TextUtils.isEmpty(stockDetail.sub_market)) {
            return;
        }
        if (stockDetail.overnight_price != null && QuoteUtils.isSupportedCounter(stockDetail.getCounter_id())) {
            updateOvernightPrice(stockDetailInterface.getCounterId(), stockDetail.getTrade_status(), stockDetail.overnight_price.timestamp,
                    stockDetail.overnight_price.last_done,
                    stockDetail.overnight_price.high,
                    stockDetail.overnight_price.low,
                    NumberUtils2.parseLong(stockDetail.overnight_price.amount),
                    stockDetail.overnight_price.balance,
                    stockDetail, stockDetailInterface.getPriceFormat());

        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 需要通过stockDetailInterface接口获取
     */
    @Override
    public void onStockDetail(StockDetail StockDetail) {
        updateDetail(getCounterID());
    }

    @Override
    public void refreshData() {
        updateDetail(getCounterID());
    }

    /**
     * The push itself is not read. When the stock supports overnight trading and has
     * overnight_price, the view is redrawn from the stock detail, including its timestamp.
     */
    @Override
    public void onQuoteDetailUpdated(OSLQuoteDetail.QuoteDetail quoteDetail) {
        super.onQuoteDetailUpdated(quoteDetail);

        if (stockDetailInterface != null) {
            StockDetail stockDetail = stockDetailInterface.getStockDetail();
            if (stockDetail == null) {
                return;
            }
            if (stockDetail.support_overnight && stockDetail.overnight_price != null) {
                updateOvernightPrice(stockDetailInterface.getCounterId(), stockDetail.getTrade_status(), stockDetail.overnight_price.timestamp,
                        stockDetail.overnight_price.last_done,
                        stockDetail.overnight_price.high,
                        stockDetail.overnight_price.low,
                        NumberUtils2.parseLong(stockDetail.overnight_price.amount),
                        stockDetail.overnight_price.balance,
                        stockDetail, stockDetailInterface.getPriceFormat());
            }
        }

    }
}
