/*
 * A tappable card that opens the financial industry comparison screen for the stock given through
 * setStockInfo. The constructor that takes attrs inflates the vertical layout, binds the views and
 * installs the click handler. The single-argument constructor does none of this, so a view built
 * with it has no children and no click handling. Taps before setStockInfo, or with an empty
 * counter id, only record the click for analytics.
 */
package com.melritec.market.mvp.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.activity.FinancialIndustryComparisonNewActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatLinearLayout;

public class StockPKView extends SkinCompatLinearLayout {

    private String counterId;
    private String name;

    public StockPKView(Context context) {
        super(context);
    }

    public StockPKView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.market_view_stock_pk, this, true);
        setOrientation(VERTICAL);
        ButterKnife.bind(this, this);
        initView();
    }


    /**
     * Asks the helper for a rounded drawable, then sets an 8 dp corner radius, a 0.5 dp stroke in
     * the skin's line color and a fill in the skin's front background color.
     */
    private void applyCardStyle() {
        GradientDrawable drawable = QuoteUtils.getRoundedDrawable(getContext(), 8f);
        drawable.setStroke(DensityUtils.dpToPx(0.5f), SkinCompatResources.getColor(getContext(), R.color.line_color));
        drawable.setCornerRadius(DensityUtils.dpToPx(8f));
        drawable.setColor(SkinCompatResources.getColor(getContext(), R.color.front_bg_color_1));

        setBackground(drawable);
    }


    /**
     * 初始化view
     */
    private void initView() {
        setOnClickListener(this::onItemClick);
    }

    @SensorsDataInstrumented
    private void onItemClick(View v) {
        // With no counter id there is nothing to compare, so the tap neither sends the tracker
        // event nor navigates.
        if (!TextUtils.isEmpty(counterId)) {
            LbTrackerManager.track("80000", 92);
            // Builds the screen title as name(code.market); for example, name "ABC", symbol code
            // "123" and market "HK" give "ABC(123.HK)".
            String stockName = String.format("%s(%s.%s)", name, QuoteUtils.getSymbolCode(counterId), QuoteUtils.getSymbolMarket(counterId));
            FinancialIndustryComparisonNewActivity.startComparison(getContext(), counterId, QuoteUtils.getMarketType(counterId), stockName);
        }
        // Records the click for analytics on every tap, whether or not navigation happened.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only stores the values; the view itself does not change, and the next tap uses them.
     */
    public void setStockInfo(String counterId, String name) {
        this.counterId = counterId;
        this.name = name;
    }

}
