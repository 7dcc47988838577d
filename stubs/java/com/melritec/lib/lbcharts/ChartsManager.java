package com.melritec.lib.lbcharts;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.melritec.lib.lbcharts.configure.ConfigHolder;
import com.melritec.lib.xgchart.XGSurfaceView;
import com.melritec.lib.xgchart.render.RenderCallback;
import com.melritec.lib.xgchart.render.RenderListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the native chart engine's manager (the OpenGL renderer is not rebuilt; it draws
 * nothing). It makes a surface per chart view id, keeps each chart's settings, data and icons as
 * the app hands them in, and tells the registered callbacks that the chart is ready, so that the
 * chart views' own logic (periods, indicators, data loading) runs.
 */
public final class ChartsManager {
    private static final ChartsManager INSTANCE = new ChartsManager();

    /** What one chart view was given. */
    static final class ChartState {
        XGSurfaceView surface;
        RenderCallback callback;
        RenderListener renderListener;
        Object chartListener;
        String uiConfig;
        com.melritec.lib.lbcharts.configure.ChartsUIConfig ui;
        String tradedayConfig;
        String drawShapes;
        Map<String, ?> indicators;
        final Map<Integer, Bitmap> icons = new ConcurrentHashMap<>();
        int mainDataType;
        int subDataType;
        /** The chart's data as the app handed it in last (the server's minute line or candles). */
        String chartData;
        float itemWidth = 6f;
        int renders;
    }

    private final Map<Integer, ChartState> charts = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ChartsBridge bridge = new ChartsBridge(this);
    private volatile ConfigHolder configHolder;
    private volatile int chartStyle;

    private ChartsManager() {
    }

    public static ChartsManager getInstance() {
        return INSTANCE;
    }

    ChartState state(int chartViewId) {
        return charts.computeIfAbsent(chartViewId, id -> new ChartState());
    }

    // ---- surfaces and callbacks ----

    public XGSurfaceView createSurfaceView(Context context, int chartViewId) {
        ChartState state = state(chartViewId);
        state.surface = new XGSurfaceView(context, chartViewId);
        return state.surface;
    }

    public XGSurfaceView getSurfaceView(Context context, int chartViewId) {
        ChartState state = state(chartViewId);
        return state.surface != null ? state.surface : createSurfaceView(context, chartViewId);
    }

    /** The callback hears, once registered, that the chart is ready to draw. */
    public void registerCallback(int chartViewId, RenderCallback callback) {
        state(chartViewId).callback = callback;
        main.post(() -> {
            if (state(chartViewId).callback == callback) callback.onRenderReady(chartViewId);
        });
    }

    public void registerRenderListener(int chartViewId, RenderListener listener) {
        state(chartViewId).renderListener = listener;
        main.post(() -> {
            if (state(chartViewId).renderListener == listener) listener.onRenderInited(chartViewId);
        });
    }

    public void unregisterRenderListener(int chartViewId, RenderListener listener) {
        ChartState state = charts.get(chartViewId);
        if (state != null && state.renderListener == listener) state.renderListener = null;
    }

    public void registerChartListener(int chartViewId, Object listener) {
        state(chartViewId).chartListener = listener;
    }

    public void unregisterChartListener(int chartViewId, Object listener) {
        ChartState state = charts.get(chartViewId);
        if (state != null && state.chartListener == listener) state.chartListener = null;
    }

    /** The engine is always ready: the task runs now. */
    public void runAfterReady(int chartViewId, Runnable task) {
        task.run();
    }

    // ---- settings ----

    public void setChartStyle(int style) {
        chartStyle = style;
    }

    public void setConfigHolder(ConfigHolder holder) {
        keep(holder);
    }

    public void applyConfigHolder(ConfigHolder holder) {
        keep(holder);
    }

    public void applyConfig(ConfigHolder holder) {
        keep(holder);
    }

    public void updateConfig(ConfigHolder holder) {
        keep(holder);
        if (holder != null) {
            ChartState state = state(holder.lbChartViewId);
            state.mainDataType = holder.mainDataType;
            state.subDataType = holder.subDataType;
            if (holder.mConfigUpdateCallback != null) holder.mConfigUpdateCallback.onConfigUpdate();
        }
    }

    private void keep(ConfigHolder holder) {
        configHolder = holder;
        if (holder != null && holder.chartData != null && !holder.chartData.isEmpty()) {
            state(holder.lbChartViewId).chartData = holder.chartData;
        }
    }

    /** Only the look of one chart changed (colours, widths, the side list's state). */
    public void updateConfig(int chartViewId, com.melritec.lib.lbcharts.configure.ChartsUIConfig uiConfig) {
        state(chartViewId).ui = uiConfig;
    }

    public void updateAllConfig(ConfigHolder holder) {
        updateConfig(holder);
    }

    public void updateOverlayConfig(ConfigHolder holder) {
        updateConfig(holder);
    }

    public void putIcon(int chartViewId, int iconId, Bitmap icon, int widthDp, int heightDp) {
        if (icon != null) state(chartViewId).icons.put(iconId, icon);
    }

    public int[] getChartSize(int chartViewId) {
        XGSurfaceView surface = state(chartViewId).surface;
        return surface == null ? new int[]{0, 0} : new int[]{surface.getWidth(), surface.getHeight()};
    }

    public int[] getContentSize(int chartViewId) {
        return getChartSize(chartViewId);
    }

    // ---- drawing (no renderer: each asks for a frame, which draws nothing) ----

    public void requestRender(int chartViewId) {
        ChartState state = state(chartViewId);
        state.renders++;
        if (state.surface != null) state.surface.requestRender();
    }

    public void render(int chartViewId) {
        requestRender(chartViewId);
    }

    public void refresh(int chartViewId) {
        requestRender(chartViewId);
    }

    public void refreshChart(int chartViewId) {
        requestRender(chartViewId);
    }

    public void refreshData(int chartViewId) {
        requestRender(chartViewId);
    }

    public void refreshLayout(int chartViewId) {
        requestRender(chartViewId);
    }

    public void redraw(int chartViewId) {
        requestRender(chartViewId);
    }

    public void reload(int chartViewId) {
        requestRender(chartViewId);
    }

    public void syncConfig(int chartViewId) {
        requestRender(chartViewId);
    }

    public void resetState(int chartViewId) {
        ChartState state = charts.get(chartViewId);
        if (state != null) {
            state.drawShapes = null;
            state.icons.clear();
        }
    }

    public void onLoadMoreFinished(int chartViewId) {
    }

    // ---- release ----

    public void removeChart(int chartViewId) {
        charts.remove(chartViewId);
    }

    public void releaseChart(int chartViewId) {
        charts.remove(chartViewId);
    }

    /** Drops the charts whose surfaces live in the given context (an activity that goes away). */
    public void release(Object owner) {
        charts.values().removeIf(state -> state.surface != null && state.surface.getContext() == owner);
    }

    // ---- the engine's accessors: one object answers them all ----

    public ChartsBridge getBridge() {
        return bridge;
    }

    public ChartsBridge getChartsBridge() {
        return bridge;
    }

    public ChartsBridge getChartsNative() {
        return bridge;
    }

    public ChartsBridge getChartApi() {
        return bridge;
    }

    public ChartsBridge getChartView() {
        return bridge;
    }

    public ChartsBridge getDrawManager() {
        return bridge;
    }

    public ChartsBridge getEngine() {
        return bridge;
    }

    public ChartsBridge getChartViewSetting() {
        return bridge;
    }

    public ChartsBridge getChart(int chartViewId) {
        return bridge;
    }

    public ChartsBridge getChartInfo(int chartViewId) {
        return bridge;
    }
}
