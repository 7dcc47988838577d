/*
 * Displays one stock's name, code, price and change rate in an inflated header row. The name and
 * code come from the Stock passed to setData. Price and rate are read from QuoteDataCenter's
 * cached quote for that stock's counter id, so the row shows placeholders until a quote is cached.
 */
package com.melritec.market.mvp.ui.widget.market;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melritec.common.global.entity.Stock;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.market.R;
import com.melritec.market.R2;

import appcontext.AppContextHolder;

public class MarketStockTitleTagView extends LinearLayout {


    @BindView(R2.id.tv_stock_name)
    TextView tvStockName;
    @BindView(R2.id.tv_stock_code)
    TextView tvStockCode;
    @BindView(R2.id.tv_stock_price)
    TextView tvStockPrice;
    @BindView(R2.id.tv_stock_rate)
    TextView tvStockRate;

    /**
     * Resolved once per view and used only for the rise and fall colours.
     */
    private final AccountService accountService = AppRoutes.instance.openAccountService().navigate().getResult();

    public MarketStockTitleTagView(Context context) {
        this(context, null);
    }

    public MarketStockTitleTagView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MarketStockTitleTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.market_layout_stock_title_tag, this, true);
        // Binds the fields to the views just inflated into this layout, so initView must run
        // before setData.
        ButterKnife.bind(this, this);
    }

    /**
     * The stock must not be null, since its name and id are read without a check. Each call resets
     * every text and colour, so the view can be rebound with another stock.
     */
    public void setData(Stock stock) {
        int defaultColor = ContextCompat.getColor(AppContextHolder.getContext(),R.color.common_color_level_2);
        String placeholderText = AppContextHolder.getContext().getString(R.string.market_text_placeholder);
        if (!TextUtils.isEmpty(stock.getName())) {
            tvStockName.setText(stock.getName());
        } else {
            tvStockName.setText(placeholderText);
        }
        tvStockCode.setText(QuoteUtils.getDisplayCode(stock.getCounter_id()));
        Stock quoteStock = QuoteDataCenter.getInstance().getStock(stock.getCounter_id());
        if (quoteStock != null) {
            String price = quoteStock.getLast_done();
            double change = QuoteUtils.getChangeRate(quoteStock.getPrev_close(), price);
            // Zero change gives the neutral colour, a positive change the rise colour and a
            // negative change the fall colour; price and rate share this colour.
            int priceColor;
            if (change == 0) {
                priceColor = defaultColor;
            } else if (change > 0) {
                priceColor = accountService.getRiseColor();
            } else {
                priceColor = accountService.getFallColor();
            }
            // An empty price shows the placeholder, while the rate is still formatted from the
            // computed change.
            if (!TextUtils.isEmpty(price)) {
                tvStockPrice.setText(price);
            } else {
                tvStockPrice.setText(placeholderText);

            }
            tvStockPrice.setTextColor(priceColor);
            tvStockRate.setTextColor(priceColor);
            tvStockRate.setText(QuoteUtils.formatChangeRate(change));
        } else {
            tvStockPrice.setTextColor(defaultColor);
            tvStockPrice.setText(placeholderText);
            tvStockRate.setTextColor(defaultColor);
            tvStockRate.setText(placeholderText);
        }
    }
}
