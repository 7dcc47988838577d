package com.melritec.market.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The cash-flow card's chart: the name of the chart type it shows and the two figures it is given
 * (the trade and the finance value), as text.
 */
public class FinancialReportChartView extends LinearLayout {
    private final TextView chartName;
    private final TextView tradeText;
    private final TextView financeText;

    public FinancialReportChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        chartName = new TextView(context);
        tradeText = new TextView(context);
        financeText = new TextView(context);
        addView(chartName);
        addView(tradeText);
        addView(financeText);
    }

    /** The chart type, e.g. "operating_cash". */
    public void setChartType(String chartType) {
        chartName.setText(chartType);
    }

    public void setChartNameVisibility(int visibility) {
        chartName.setVisibility(visibility);
    }

    public void setChartData(String trade, String finance) {
        tradeText.setText(trade);
        financeText.setText(finance);
    }
}
