/*
 * Renders a chart whose visible index window is recomputed on every draw: the whole adapter range
 * in preview mode, or otherwise a slice found from the viewport's left edge and the configured
 * visible count. Drawing runs in layers: module drawings first, then the axes, then highlight,
 * floating or crosshair drawings on top.
 */
package com.ll.chart.render;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.ll.chart.adapter.ConnectionAdapter;
import com.ll.chart.drawing.BaseDrawing;
import com.ll.chart.module.base.WarrantDetailView;
import com.melritec.core.uitls.LogUtils;

import config.ConnectionChartConfig;
import entity.Quote2;

import java.util.List;

public class ConnectionRender extends BaseRender<ConnectionAdapter, ConnectionChartConfig> {
    private static final String TAG = "CnConnectionRender";

    /**
     * 坐标缓存，避免重复申请内存
     */
    private final float[] coords = new float[4];
    public int mode;
    private final int gridSpacing;
    /**
     * Pixel allowance subtracted from the last index's x position when deciding whether that index
     * still fits in the content width.
     */
    private float labelWidth = 12;
    /**
     * When true, updateRange and getUnitWidth span all getMaxCount items instead of the scrolled
     * window.
     */
    public boolean isPreview;

    public ConnectionRender(ConnectionChartConfig config,
                            RectF viewport) {
        super(config, viewport);
        gridSpacing = 60;
    }

    @Override
    protected void onPrepare() {

    }

    /**
     * 描绘图表
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //在前面更新范围值
        updateRange();

        drawBackground(canvas);
        for (WarrantDetailView<? super Quote2> item : getModules()) {
            if (item.isVisible()) {
                // Highlighted and floating modules skip preparation here. They are still drawn in
                // this pass and are drawn again in the top layer after the axes.
                if (!item.isHighlighted() && !item.isFloating()) {
                    prepareModule(item);
                }
                drawDrawings(canvas, (List<BaseDrawing>) (List) item.getDrawings());
            }
        }
        drawAxes(canvas);
        // This second pass runs after drawAxes, so highlight, floating and crosshair drawings
        // paint over the axes.
        for (WarrantDetailView<? super Quote2> item : getModules()) {
            if (item.isVisible() && (item.isHighlighted() || item.isFloating() || item.isCrosshair())) {
                drawHighlightDrawings(canvas, (List<BaseDrawing>) (List) item.getDrawings());
            }
        }
    }

    @Override
    public void onScrolled(float translationX, float translationY) {

    }

    @Override
    protected void fillBounds(float[] values, WarrantDetailView item) {

    }

    @Override
    void onLayoutChanged() {
        super.onLayoutChanged();
    }

    /**
     * 更新显示范围
     */
    private void updateRange() {
        // The preview branch does not call calculateRange, so module value ranges are not
        // recomputed here.
        if (isPreview) {
            startIndex = 0;
            endIndex = adapter.getMaxCount();
        } else {
            RectF bounds = getViewport().getContentRect();
            mapRect(bounds);
            coords[0] = bounds.left;
            invertPoints(coords);
            // Inverting the content rect's left edge gives a fractional index, which is truncated;
            // negatives clamp to 0. Example: coords[0]=5.7 and visibleCount=20 give startIndex 5
            // and endIndex 5+20+1=26.
            startIndex = coords[0] > 0 ? (int) coords[0] : 0;
            endIndex = (int) (startIndex + Math.ceil(config.visibleCount) + 1);
            // 最后一项超出可见宽度时少显示一项
            double num = Math.ceil(getPixelX(endIndex, null) - labelWidth);
            // If the end index's x position, less labelWidth, reaches the content width, one fewer
            // item is shown.
            if (num >= bounds.width()) {
                endIndex--;
            }
            int max = getAdapter().getCount();
            if (endIndex > max) {
                endIndex = max;
            }
            // Keeps startIndex no greater than endIndex after the clamp to the adapter count, so
            // an empty adapter yields the range 0..0.
            startIndex = startIndex > endIndex ? endIndex : startIndex;
            getAdapter().calculateRange(startIndex, endIndex, getModules());
            LogUtils.debug(TAG, "Start is " + startIndex + " end is " + endIndex);
        }
    }

    /**
     * Gives the pixel spacing between adjacent items: the width divided by the item count minus
     * one, because n points span n-1 gaps. Example: a 600 px view with visibleCount 11 gives 60
     * px.
     */
    public float getUnitWidth() {
        float width;
        if (isPreview) {
            width = getViewport().getContentRect().width() / (getAdapter().getMaxCount() - 1);
        } else {
            width = viewRect.width() / (config.visibleCount - 1);
        }
        return width;
    }
}
