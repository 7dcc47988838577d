/*
 * Renders a depth chart that always shows every adapter item, with scrolling and scaling disabled.
 * Each draw resets the range to the full count and lets the adapter compute depth bounds. It then
 * prepares and draws each visible module, followed by the axes. fillBounds adds headroom above the
 * highest y value, and formatLabel turns the highlight position into a price label.
 */
package com.ll.chart.render;

import android.graphics.Canvas;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.ll.chart.adapter.DepthAdapter;
import com.ll.chart.compat.ChartFormatter;
import com.ll.chart.drawing.BaseDrawing;
import com.ll.chart.module.base.WarrantDetailView;

import config.DepthChartConfig;
import entity.DepthItem;
import entity.Quote2;

import java.util.List;

/**
 * 深度图
 */

public class DepthRender extends BaseRender<DepthAdapter, DepthChartConfig> {
    /**
     * TAG
     */
    private static final String TAG = "DepthRender";

    /**
     * 坐标缓存，避免重复申请内存
     */
    private final float[] coords = new float[2];

    public DepthRender(DepthChartConfig config, RectF viewport) {
        super(config, viewport);
    }

    @Override
    public void onPrepare() {

    }

    /**
     * 描绘图表
     */
    @Override
    public void onDraw(Canvas canvas) {
        // The range is reset before drawing so that modules are prepared against the current item
        // count.
        resetRange();
        drawBackground(canvas);
        for (WarrantDetailView<? super Quote2> item : getModules()) {
            if (item.isVisible()) {
                prepareModule(item);
                drawDrawings(canvas, (List<BaseDrawing>) (List) item.getDrawings());
            }
        }
        drawAxes(canvas);
    }

    @Override
    public void onScrolled(float translationX, float translationY) {

    }

    @Override
    protected void fillBounds(float[] values, WarrantDetailView item) {
        // Bounds are stored as minX, minY, maxX, maxY in values[0..3]. Headroom is span times
        // marginRatio; for example, span 100, ratio 0.1 and maxY 500 give a top of 510.
        float ySpread = item.getSpan() * item.getMarginRatio();
        values[0] = item.getMinX().value;
        values[2] = item.getMaxX().value;
        values[1] = item.getMinY().value;
        if (ySpread > 0) {
            values[3] = item.getMaxY().value + ySpread;
        } else {
            // Without a positive span, the margin is taken relative to maxY itself; for example,
            // maxY 500 with ratio 0.1 gives 550.
            values[3] = item.getMaxY().value + item.getMaxY().value * item.getMarginRatio();
        }
        // An all-zero y range is widened to 0..1 so the axis never has zero height.
        if (values[1] == 0 && values[3] == 0) {
            values[3] = 1;
        }
    }

    @Override
    public boolean isScrollable() {
        return false;
    }

    /**
     * 不允许缩放滚动
     * 不允许滚动，
     */
    @Override
    public boolean canScaleBy(float scaleFactor) {
        return false;
    }

    @Override
    protected void onLayoutChanged() {
        RectF bounds = getViewport().getContentRect();
        mapRect(bounds);
        // Axis labels start twice the left offset in from the content edge and one top offset
        // above it. They spread over the content width minus the right offset, across all adapter
        // items.
        setAxisLabelOrigin(bounds.left + getViewport().getOffsetLeft() * 2, bounds.top - getViewport().getOffsetTop());
        setAxisLabelRange(bounds.width() - getViewport().getOffsetRight(), getAdapter().getCount());
    }

    /**
     * If the entry's price pixel lies less than 5 px right of the highlight point, or anywhere
     * left of it, the entry's own label is returned. Otherwise the highlight x is inverted back to
     * a value and formatted with the adapter's scale.
     */
    public String formatLabel(@NonNull DepthItem entry) {
        float x = getPixelX(entry.getPriceEntry().value, getViewport().getValueMatrix());
        coords[0] = getHighlightPoint().x + getViewport().getOffsetLeft();
        if (x - coords[0] < 5) {
            return entry.getPriceEntry().getLabel();
        } else {
            invertPoints(coords);
            return ChartFormatter.formatValue(coords[0], getAdapter().getScale());
        }
    }

    @Override
    void onPrepareLayout(RectF viewport, List<WarrantDetailView<? super Quote2>> mConfigs) {
        super.onPrepareLayout(viewport, mConfigs);
        // Label margins are derived from the axis label paint, passing 2 for the x axis and 1 for
        // the y axis.
        getViewport().setLabelMarginX(config.axisLabelPaint, 2);
        getViewport().setLabelMarginY(config.axisLabelPaint, 1);
    }

    /**
     * Uses the full range 0..count; unlike the scrolled chart, no viewport mapping is involved.
     */
    private void resetRange() {
        startIndex = 0;
        endIndex = getAdapter().getCount();
        getAdapter().calculateDepthRange(startIndex, endIndex, getModules());
    }
}
