package com.melritec.market.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cash-flow card's chart: the name of the chart type it shows, the report it is given (trade: its
 * heading) and that report's figure of the chart type (finance: the figures as JSON, keyed by chart type).
 */
public class FinancialReportChartView extends LinearLayout {
    private final TextView chartName;
    private final TextView tradeText;
    private final TextView financeText;
    private String chartType;
    private JSONObject figures = new JSONObject();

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
        this.chartType = chartType;
        chartName.setText(chartType);
        financeText.setText(figures.optString(chartType));
    }

    public void setChartNameVisibility(int visibility) {
        chartName.setVisibility(visibility);
    }

    public void setChartData(String trade, String finance) {
        tradeText.setText(trade);
        try {
            figures = new JSONObject(finance);
        } catch (JSONException e) {
            figures = new JSONObject();
        }
        financeText.setText(figures.optString(chartType));
    }
}
