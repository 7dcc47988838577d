package com.melritec.market.mvp.ui.widget;

import android.view.View;

import quote.detail.StockDetailView;

/**
 * The chart's period selector (K-line periods, minute line, trade session), portrait or landscape.
 */
public interface KlineTypeSelector {

    void reset();

    void bind(String symbol, int type, String extraKey, StockDetailView data);

    void refresh();

    void updatePeriod(int period);

    void setSessionType(int sessionType);

    int getTradeSession();

    View getView();

    void updateSelectedBackground();
}
