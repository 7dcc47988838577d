package com.melritec.market.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailLbMinuteKlineViewOpenGL;

/**
 * The landscape page's full-screen minute/K-line chart: the stock page's chart, driven by the
 * landscape activity's own life cycle rather than by the quote tab.
 */
public class StockDetailLbMinuteKlineHorizontalViewOpenGL extends StockDetailLbMinuteKlineViewOpenGL {
    public StockDetailLbMinuteKlineHorizontalViewOpenGL(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the counter's chart when its detail is already in (otherwise the detail's arrival does). */
    public void initChart() {
        if (stockDetail != null) {
            onStockDetailUpdated(stockDetail);
        }
    }

    public void onHostStart() {
        onStart();
    }

    public void onHostResume() {
        onResume();
    }

    public void onHostStop() {
        onStop();
    }

    public void destroy() {
        release();
    }
}
