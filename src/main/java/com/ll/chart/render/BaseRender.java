package com.ll.chart.render;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ll.chart.drawing.BaseDrawing;
import com.ll.chart.module.base.WarrantDetailView;

import config.BaseChartConfig;
import entity.Quote2;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the chart renders: holds the adapter, the modules and the viewport, maps values to
 * pixels (the value matrix, then the scroll) and draws the background, the modules' drawings and
 * the axes onto the canvas.
 *
 * @param <A> the adapter of the points
 * @param <C> the chart's settings
 */
public abstract class BaseRender<A, C extends BaseChartConfig> {
    protected final C config;
    protected A adapter;
    protected final RectF viewRect;
    protected int startIndex;
    protected int endIndex;
    private final Viewport viewport = new Viewport();
    private final Matrix touchMatrix = new Matrix();
    private final Matrix inverted = new Matrix();
    private final float[] point = new float[2];
    private final float[] bounds = new float[4];
    private final PointF highlightPoint = new PointF();
    private final Paint backgroundPaint = new Paint();
    private List<WarrantDetailView<? super Quote2>> modules = new ArrayList<>();
    private float axisLabelX;
    private float axisLabelY;
    private float axisLabelWidth;
    private int axisLabelCount;

    protected BaseRender(C config, RectF viewport) {
        this.config = config;
        this.viewRect = new RectF(viewport);
        this.viewport.setViewRect(viewport);
    }

    protected abstract void onPrepare();

    protected abstract void onDraw(Canvas canvas);

    public abstract void onScrolled(float translationX, float translationY);

    /** Fills values with the module's [minX, minY, maxX, maxY] that the content shows. */
    protected abstract void fillBounds(float[] values, WarrantDetailView item);

    public void setAdapter(A adapter) {
        this.adapter = adapter;
        onPrepare();
    }

    public A getAdapter() {
        return adapter;
    }

    public Viewport getViewport() {
        return viewport;
    }

    public List<WarrantDetailView<? super Quote2>> getModules() {
        return modules;
    }

    public PointF getHighlightPoint() {
        return highlightPoint;
    }

    public boolean isScrollable() {
        return true;
    }

    public boolean canScaleBy(float scaleFactor) {
        return true;
    }

    /** Moves the content by the user's scroll, where the render scrolls. */
    public void scrollBy(float translationX, float translationY) {
        if (isScrollable()) {
            touchMatrix.postTranslate(translationX, 0);
            onScrolled(translationX, translationY);
        }
    }

    /** Lays the render out in the view's rect with its modules. */
    void onPrepareLayout(RectF viewport, List<WarrantDetailView<? super Quote2>> mConfigs) {
        viewRect.set(viewport);
        this.viewport.setViewRect(viewport);
        modules = mConfigs;
        onLayoutChanged();
    }

    /** Told when the layout has changed. */
    void onLayoutChanged() {
    }

    /** Turns a rect on the screen into the content's own pixels, before the scroll. */
    protected void mapRect(RectF rect) {
        touchMatrix.invert(inverted);
        inverted.mapRect(rect);
    }

    /** Turns pairs of content pixels into values. */
    protected void invertPoints(float[] points) {
        viewport.getValueMatrix().invert(inverted);
        inverted.mapPoints(points);
    }

    /** The pixel of an X value by the matrix given, or by the values' matrix and the scroll. */
    protected float getPixelX(float value, Matrix matrix) {
        point[0] = value;
        point[1] = 0;
        if (matrix != null) {
            matrix.mapPoints(point);
        } else {
            viewport.getValueMatrix().mapPoints(point);
            touchMatrix.mapPoints(point);
        }
        return point[0];
    }

    protected void setAxisLabelOrigin(float x, float y) {
        axisLabelX = x;
        axisLabelY = y;
    }

    /** The axis labels: count slots across the width from the origin. */
    protected void setAxisLabelRange(float width, int count) {
        axisLabelWidth = width;
        axisLabelCount = count;
    }

    /** Maps the module's bounds onto the content rect, highest value at the top. */
    protected void prepareModule(WarrantDetailView<? super Quote2> item) {
        bounds[0] = startIndex;
        bounds[1] = item.getMinY().value;
        bounds[2] = Math.max(endIndex - 1, startIndex);
        bounds[3] = item.getMaxY().value;
        fillBounds(bounds, item);
        float width = bounds[2] > bounds[0] ? bounds[2] - bounds[0] : 1;
        float height = bounds[3] > bounds[1] ? bounds[3] - bounds[1] : 1;
        RectF content = viewport.getContentRect();
        Matrix matrix = viewport.getValueMatrix();
        matrix.setTranslate(-bounds[0], -bounds[3]);
        matrix.postScale(content.width() / width, -content.height() / height);
        matrix.postTranslate(content.left, content.top);
    }

    protected void drawBackground(Canvas canvas) {
        backgroundPaint.setColor(config.backgroundColor);
        canvas.drawRect(viewRect, backgroundPaint);
    }

    protected void drawDrawings(Canvas canvas, List<BaseDrawing> drawings) {
        for (BaseDrawing drawing : drawings) {
            drawing.onDraw(canvas, this);
        }
    }

    protected void drawHighlightDrawings(Canvas canvas, List<BaseDrawing> drawings) {
        for (BaseDrawing drawing : drawings) {
            drawing.onDrawHighlight(canvas, this);
        }
    }

    /** The X axis under the content, with a grid line at each label slot. */
    protected void drawAxes(Canvas canvas) {
        RectF content = viewport.getContentRect();
        canvas.drawLine(content.left, content.bottom, content.right, content.bottom, config.axisPaint);
        float step = axisLabelCount > 1 ? axisLabelWidth / (axisLabelCount - 1) : 0;
        for (int i = 0; i < axisLabelCount; i++) {
            float x = axisLabelX + i * step;
            canvas.drawLine(x, axisLabelY, x, content.bottom, config.axisPaint);
        }
    }
}
