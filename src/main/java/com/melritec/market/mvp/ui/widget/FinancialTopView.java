/*
 * Renders the header of a financial screen for one stock. It shows the name and code line, the
 * last price with its change and percent, the trade status and time, a back button, and, for index
 * counters, a market icon with a down arrow. setStockDetail is the only entry point. It stores
 * counterId first, and every private update helper reads it. updateLiteState runs last, so it can
 * hide the price and status widgets or overwrite the status text the earlier helpers set.
 */
package com.melritec.market.mvp.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melritec.android.libui.marquee.MarqueTextView;
import com.melritec.android.mdmarket.export.router.MarketConfigureService;
import com.melritec.android.mdmarket.export.util.DateTimeUtils;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.NumberUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.StringUtils;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import marketrouter.TrackerHelper;

import skin.support.widget.SkinCompatLinearLayout;

public class FinancialTopView extends SkinCompatLinearLayout {

    @BindView(R2.id.iv_market)
    ImageView ivMarketIcon;
    @BindView(R2.id.tv_stock_name_code)
    MarqueTextView tvStockNameCode;
    @BindView(R2.id.tv_stock_name_code_2)
    MarqueTextView tvStockNameCode2;
    @BindView(R2.id.iv_down_arrow)
    ImageView ivDownArrow;
    @BindView(R2.id.tv_last_price_chg)
    TextView tvLastPriceChg;
    @BindView(R2.id.tv_lite)
    TextView tvLite;
    @BindView(R2.id.tv_market_time)
    TextView tvMarketTime;
    @BindView(R2.id.tv_market_status)
    TextView tvMarketStatus;
    @BindView(R2.id.group)
    Group group;
    @BindView(R2.id.iv_back)
    ImageView ivBack;

    /**
     * Both services come from router navigation at construction time. They supply the rise, flat
     * and fall colours, the placeholder text and the trade status names.
     */
    protected AccountService accountService = AppRoutes.instance.openAccountService().build().navigation();
    private MarketConfigureService marketConfigureService = TrackerHelper.instance.marketConfigureService().build().navigation();

    /**
     * Null until the first non-null setStockDetail call. The QuoteUtils helpers below receive it
     * as-is before then.
     */
    private String counterId;

    public FinancialTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    /**
     * ts is in seconds and is multiplied by 1000 to get milliseconds for formatting in the
     * counter's market, as "MM.dd HH:mm:ss". A ts that parses to 0 gives an empty string. A
     * non-zero ts whose formatting comes back empty falls back to the placeholder time string.
     * Whatever was built, a trade status for which QuoteUtils says to hide the time returns "".
     */
    private String getTradeTimeText(int tradeStatus, String ts) {
        String placeholder = marketConfigureService.getPlaceholderText(counterId);
        String time = NumberUtils2.parseLong(ts) == 0 ? ""
                : DateTimeUtils.formatDateWithPattern(NumberUtils2.parseLong(ts) * 1000L, QuoteUtils.getMarket(counterId), "MM.dd HH:mm:ss", true);
        if (NumberUtils2.parseLong(ts) != 0 && TextUtils.isEmpty(time)) {
            time = String.format(getContext().getString(R.string.market_place_holder_time), placeholder);
        }
        if (QuoteUtils.shouldHideTime(tradeStatus)) {
            return "";
        } else {
            return time;
        }
    }

    private void setupView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.market_financial_top_view, this, true);
        setOrientation(LinearLayout.VERTICAL);
        ButterKnife.bind(this, view);
        // The back arrow finishes the host only when the view sits directly in an Activity. With
        // another kind of context the click is just tracked.
        ivBack.setOnClickListener(v -> {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Runs while counterId is still null. setStockDetail calls it again once the id is known.
        updateMarketIcon();
    }

    /**
     * 更新涨跌文本
     *
     * @param price
     * @param prevClose
     */
    private void updatePriceChange(String price, String prevClose) {
        // Precision is looked up before the emptiness check, so the zero-change text below uses
        // the same decimals as a real change would.
        int precision = QuoteUtils.getPrecision(counterId, price);

        // If either price is missing, the line shows the price, or the placeholder when the price
        // itself is empty. It then shows zero formatted to precision and a fixed "0.00%", in the
        // accent (flat) colour.
        if (StringUtils.isEmpty(price) || StringUtils.isEmpty(prevClose)) {
            String priceStr = QuoteUtils.formatPrice(0.0, precision);
            String valuePercent = "0.00%";
            tvLastPriceChg.setText(String.format("%s %s (%s)",
                    StringUtils.isEmpty(price) ? getContext().getString(R.string.common_text_placeholder) : price,
                    priceStr,
                    valuePercent
            ));
            tvLastPriceChg.setTextColor(accountService.getAccentColor());
            return;
        }
        double change = NumberUtils.calcChange(price, prevClose);
        String priceStr = QuoteUtils.formatPrice(change, precision);
        // The percent is computed from the already rounded change string, not the raw double, so
        // the percent matches the change the user sees.
        double rateOfChange = NumberUtils.calcChangePercent(priceStr, prevClose);
        String valuePercent = QuoteUtils.formatPercent(rateOfChange);
        tvLastPriceChg.setText(String.format("%s %s (%s)",
                price,
                priceStr,
                valuePercent
        ));
        // Rising uses the default colour, flat uses the accent colour and falling uses the text
        // colour. The same accent colour is used for the missing-price case above.
        if (change > 0) {
            tvLastPriceChg.setTextColor(accountService.getDefaultColor());
        } else if (change == 0) {
            tvLastPriceChg.setTextColor(accountService.getAccentColor());
        } else {
            tvLastPriceChg.setTextColor(accountService.getTextColor());
        }
    }

    /**
     * Lite counters hide the price group and the change line and show a tag instead. Unlisted
     * counters get the NA style with a not-IPO text, and others get a "Lite" tag.
     */
    private void updateLiteState(StockDetail stockDetail) {
        if (QuoteUtils.isLiteStock(counterId)) {
            group.setVisibility(GONE);
            tvLastPriceChg.setVisibility(GONE);
            tvLite.setVisibility(VISIBLE);
            if (QuoteUtils.isUnlisted(counterId)) {//未IPO
                QuoteUtils.setNaStyle(tvLite, "NA");
                tvLite.setText(getContext().getString(R.string.market_stock_not_ipo));
            } else {
                QuoteUtils.applyLiteTagStyle(tvLite, "Lite");
                tvLite.setText("Lite");
            }
            return;
        }

        tvLite.setVisibility(GONE);

        // Template 12 overrides the status text that updateMarketStatus just wrote with the
        // prepare status, and clears the time. This only works because this method runs after
        // those helpers in setStockDetail.
        if (stockDetail.getTpl() == 12) {
            group.setVisibility(VISIBLE);
            tvLastPriceChg.setVisibility(VISIBLE);
            tvMarketStatus.setText(R.string.common_trade_status_prepare);
            tvMarketTime.setText("");
            return;

        } else {
            group.setVisibility(VISIBLE);
            tvLastPriceChg.setVisibility(VISIBLE);
        }
    }

    private void updateMarketTime(int tradeStatus, String timestamp) {
        if (QuoteUtils.isLiteStock(counterId)) {
            tvMarketTime.setText("");
            return;
        }
        // A trade status of 0 leaves the previous time text untouched rather than clearing it.
        if (tradeStatus != 0) {
            final String time = getTradeTimeText(tradeStatus, timestamp);
            tvMarketTime.setText(time);
        }
    }

    private void updateMarketStatus(int tradeStatus, int subStatus) {
        if (QuoteUtils.isLiteStock(counterId)) {
            tvMarketStatus.setText(R.string.market_text_placeholder);
            return;
        }
        // The display name comes from the market configure service using both status codes.
        String subStatusTxt = marketConfigureService.getTradeStatusName(getContext(), tradeStatus, subStatus);
        tvMarketStatus.setText(subStatusTxt);
    }

    /**
     * Builds "name (SYMBOL.MARKET)" with the market upper-cased and a placeholder for an empty
     * name. Both marquee views get the same text.
     */
    private void updateStockName(String stockName, String counterId) {
        stockName = StringUtils.isEmpty(stockName) ? getContext().getString(R.string.common_text_placeholder) : stockName;
        String symbol = QuoteUtils.getSymbolCode(counterId);
        String marketName = QuoteUtils.getMarket(counterId).toUpperCase();
        String nameCode = stockName + " (" + symbol + "." + marketName + ")";
        tvStockNameCode.setText(nameCode);
        tvStockNameCode2.setText(nameCode);
    }

    private void updateMarketIcon() {
        if (QuoteUtils.isIndex(counterId)) {
            ivMarketIcon.setVisibility(VISIBLE);
            ivDownArrow.setVisibility(VISIBLE);

            final String market = QuoteUtils.getMarket(counterId);
            Drawable iconDrawable = getContext()
                    .getDrawable(QuoteUtils.getMarketIcon(market));
            ivMarketIcon.setImageDrawable(iconDrawable);

            // The name's side margins are 49dp plus the icon and arrow widths. Those widths are
            // whatever the views currently report, which is 0 before they have been laid out.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) tvStockNameCode.getLayoutParams();
            lp.setMargins(DensityUtils.dp(49) + ivMarketIcon.getWidth(), 0, DensityUtils.dp(49) + ivDownArrow.getWidth(), 0);
            tvStockNameCode.setLayoutParams(lp);
        } else {
            // For non-index counters, the icon and arrow are hidden and click listeners on the
            // name views and arrow are removed.
            ivMarketIcon.setVisibility(GONE);
            ivDownArrow.setVisibility(GONE);
            tvStockNameCode.setOnClickListener(null);
            tvStockNameCode2.setOnClickListener(null);
            ivDownArrow.setOnClickListener(null);
        }
    }

    public void setStockDetail(StockDetail stockDetail) {
        // A null detail is ignored and the previous content stays on screen.
        if (stockDetail == null) {
            return;
        }
        // Must be set before the helpers below, which all read counterId rather than taking it as
        // a parameter (except updateStockName).
        this.counterId = stockDetail.getCounter_id();
        updateMarketIcon();
        updatePriceChange(stockDetail.getLast_done(), stockDetail.getPrev_close());
        updateMarketStatus(stockDetail.getTrade_status(), stockDetail.getSub_status());
        updateMarketTime(stockDetail.getTrade_status(), stockDetail.getTimestamp());
        updateStockName(stockDetail.getStock_name(), stockDetail.getCounter_id());
        updateLiteState(stockDetail);
    }
}
