/*
 * Shows one concept stock as a card with name, display code, last price, change rate and a minute
 * chart. setData takes the concept's counter id and reads the cached quote and minute lines for it
 * from QuoteDataCenter. It then picks a colour from the change rate and applies that same colour
 * to the texts and the chart. Without a cached quote the card shows placeholders and an empty
 * chart.
 */
package com.melritec.market.mvp.ui.widget.market;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melritec.common.global.entity.Stock;
import com.melritec.common.global.entity.StockMinutes;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.uiLib.chart.MinutesChartView;
import com.melritec.core.uitls.ColorUtils;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.mvp.model.entity.Concept;

import appcontext.AppContextHolder;

import java.util.List;

public class MarketTopicStockLargeView extends RelativeLayout {


    @BindView(R2.id.tv_stock_name)
    TextView tvStockName;
    @BindView(R2.id.tv_stock_code)
    TextView tvStockCode;
    @BindView(R2.id.tv_stock_price)
    TextView tvStockPrice;
    @BindView(R2.id.tv_stock_rate)
    TextView tvStockRate;
    @BindView(R2.id.chart_item)
    MinutesChartView chartItem;
    /**
     * Supplies the rise and fall colours. It is resolved before initView runs, since field
     * initialisers run ahead of the constructor body.
     */
    private final AccountService accountService = AppRoutes.instance.openAccountService().navigate().getResult();


    /**
     * The neutral colour and placeholder text are resolved from the application context when the
     * view is built.
     */
    int defaultColor = ContextCompat.getColor(AppContextHolder.getContext(), R.color.text_color_2);
    String placeholderText = AppContextHolder.getContext().getString(R.string.market_text_placeholder);


    public MarketTopicStockLargeView(Context context) {
        this(context, null);
    }

    public MarketTopicStockLargeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MarketTopicStockLargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.market_layout_topic_stock_large, this, true);
        ButterKnife.bind(this, this);
        // Fake bold and a chart line width of 1 are set once here rather than on each bind.
        tvStockName.getPaint().setFakeBoldText(true);
        chartItem.setLinePaintStrokeWidth(1);
    }

    /**
     * The concept must not be null, as its fields are read without a check. Every call resets the
     * chart stroke and rewrites each text and colour, so the view can be rebound.
     */
    public void setData(Concept concept) {
        String counterId = concept.counter_id;
        String chartMarket = QuoteUtils.getMarket(counterId);
        tvStockName.setText(concept.name);
        tvStockCode.setText(QuoteUtils.getDisplayCode(counterId));
        Stock stock = QuoteDataCenter.getInstance().getStock(counterId);
        chartItem.setStroke(false);
        if (stock != null) {
            final String price = stock.getLast_done();
            String preClosePrice = stock.getPrev_close();
            int tradeStatus = stock.getTrade_status();
            boolean tradeStatusOpen = QuoteUtils.isTradeOpen(tradeStatus);
            double change = QuoteUtils.getChangeRate(preClosePrice, price);
            // Zero change maps to the neutral colour, a positive change to the rise colour and a
            // negative change to the fall colour.
            int color;
            if (change == 0) {
                color = defaultColor;
            } else if (change > 0) {
                color = accountService.getRiseColor();
            } else {
                color = accountService.getFallColor();
            }
            // An empty last price shows the placeholder, while the rate is still formatted.
            if (!TextUtils.isEmpty(price)) {
                tvStockPrice.setText(price);
            } else {
                tvStockPrice.setText(placeholderText);
            }
            tvStockRate.setText(QuoteUtils.formatChangeRate(change));
            List<StockMinutes> list = QuoteDataCenter.getInstance().getStockMinutes(counterId);
            // With minute lines, the chart gets the previous close and last price as floats, the
            // quote timestamp and a pre- or post-market flag. The stroke is turned on only for a
            // non-neutral colour, at 35% opacity.
            if (!CollectionUtils2.isEmpty(list)) {
                final long timeStamp = stock.getTimestamp();
                final boolean isPreOrPost = QuoteUtils.isPreOrPostMarket(tradeStatus);
                if (color != defaultColor) {
                    chartItem.setStroke(true);
                    chartItem.setStrokeColor(ColorUtils.withAlpha(color, 0.35f));
                }
                chartItem.setMinutesData(list,
                        NumberUtils2.toFloat(preClosePrice),
                        NumberUtils2.toFloat(price), timeStamp, isPreOrPost, color, QuoteUtils.getChartType(chartMarket, tradeStatusOpen));

            } else {
                // With no minute lines, the chart is cleared but keeps the chart type for the
                // market and trade status.
                chartItem.setMinutesData(null, 0, 0, 0, false, defaultColor, QuoteUtils.getChartType(chartMarket, tradeStatusOpen));
            }
            tvStockPrice.setTextColor(color);
            tvStockRate.setTextColor(color);
        } else {
            // With no cached quote, price and rate show placeholders in the neutral colour, and
            // the chart is cleared using a closed trade status.
            tvStockPrice.setText(R.string.market_text_placeholder);
            tvStockRate.setText(R.string.market_text_placeholder);
            tvStockPrice.setTextColor(defaultColor);
            tvStockRate.setTextColor(defaultColor);
            chartItem.setMinutesData(null, 0, 0, 0, false, defaultColor, QuoteUtils.getChartType(chartMarket, false));
        }
    }
}
