package com.melritec.market.mvp.ui.widget.stockDetail.draw;

/**
 * What the chart's drawing bar asks of the chart: start or close drawing, delete the edited
 * shape, lock the drawings, and where the bar sits.
 */
public interface DrawOperationListener {
    void onStartDraw();

    void onCloseDraw();

    void onDeleteDrawShape();

    void onDrawLockChanged(boolean locked);

    void onDrawBarPositionChanged(int y, boolean show);
}
