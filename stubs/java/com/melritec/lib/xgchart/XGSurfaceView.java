package com.melritec.lib.xgchart;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;

/**
 * Stand-in for the native chart engine's drawing surface (the OpenGL renderer is not rebuilt: it
 * draws nothing). It keeps what the app sets and asks of it: the gesture switches, the scroll
 * distance, the main chart's area and the listeners; tasks queued for the render thread run at once.
 */
public class XGSurfaceView extends GLSurfaceView {
    private final int chartViewId;
    private final RectF mainChartRect = new RectF();
    private float sumDistanceX;
    private boolean scrollEnabled = true;
    private boolean scaleEnabled = true;
    private boolean dragEnabled = true;
    private boolean leftRefreshEnabled;
    private boolean drawMode;
    private boolean intervalStatic;
    private boolean showHistoryTimeline;
    private boolean hasMoreData;
    private boolean highlightDismissed = true;
    private Object onChartClickListener;
    private Object onHighLightCallback;
    private Object onLoadMoreListener;
    private Object onDrawStateUpdate;

    public XGSurfaceView(Context context, int chartViewId) {
        super(context);
        this.chartViewId = chartViewId;
    }

    public int getChartViewId() {
        return chartViewId;
    }

    public void forceRender() {
        requestRender();
    }

    /** No render thread runs here (no renderer is set): a frame request draws nothing. */
    @Override
    public void requestRender() {
    }

    /** No render thread to resume or pause. */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    public void queueRenderTask(Runnable task) {
        task.run();
    }

    public void queueRenderEvent(Runnable task) {
        task.run();
    }

    @Override
    public void queueEvent(Runnable r) {
        r.run();
    }

    public boolean isSurfaceCreated() {
        return true;
    }

    public boolean isInteracting() {
        return false;
    }

    /** No renderer runs here, so the surface is never busy drawing. */
    public boolean isRenderBusy() {
        return false;
    }

    public boolean isLongPressing() {
        return false;
    }

    /** A crosshair is shown until it is dismissed. */
    public boolean isHighlighting() {
        return !highlightDismissed;
    }

    /** The interval-statistics gesture mode set by setIntervalStatic. */
    public boolean isIntervalStatisticMode() {
        return intervalStatic;
    }

    public boolean isHighlightDismissed() {
        return highlightDismissed;
    }

    public void cancelHighlight() {
        highlightDismissed = true;
    }

    public RectF getMainChartRectf() {
        return mainChartRect;
    }

    public float getSumDistanceX() {
        return sumDistanceX;
    }

    public void scrollChartBy(float dx) {
        sumDistanceX += dx;
    }

    public void scrollByX(float dx) {
        sumDistanceX += dx;
    }

    public void scrollToX(float x) {
        sumDistanceX = x;
    }

    public void scrollToX(float x, float y) {
        sumDistanceX = x;
    }

    public void scrollToOffset(float offset) {
        sumDistanceX = offset;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void setEnableScroll(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setEnableScale(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setEnableLeftRefresh(boolean enabled) {
        leftRefreshEnabled = enabled;
    }

    public void setDrawMode(boolean drawMode) {
        this.drawMode = drawMode;
    }

    public void setIntervalStatic(boolean intervalStatic) {
        this.intervalStatic = intervalStatic;
    }

    public void setShowHistoryTimeline(boolean show) {
        showHistoryTimeline = show;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public void setOnChartClickListener(Object listener) {
        onChartClickListener = listener;
    }

    public void setOnHighLightCallback(Object callback) {
        onHighLightCallback = callback;
    }

    public void setOnLoadMoreListener(Object listener) {
        onLoadMoreListener = listener;
    }

    public void setOnDrawStateUpdate(Object listener) {
        onDrawStateUpdate = listener;
    }
}
