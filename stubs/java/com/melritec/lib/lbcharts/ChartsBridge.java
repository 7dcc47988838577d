package com.melritec.lib.lbcharts;

import java.util.Map;

/**
 * Stand-in for the native chart engine's per-chart calls (the renderer is not rebuilt). One object
 * answers every accessor the engine offers (bridge, native calls, chart API, draw manager, engine,
 * view setting): it keeps, per chart view, the settings and data the app hands in and answers the
 * questions about them; what only a renderer could know (the crosshair, the drawing being made) it
 * answers as nothing, and the visible range is the range of all the chart's data.
 */
public class ChartsBridge {
    private final ChartsManager manager;

    ChartsBridge(ChartsManager manager) {
        this.manager = manager;
    }

    // ---- settings and data handed in ----

    public void setChartsUIConfigData(int chartViewId, String uiConfigJson) {
        manager.state(chartViewId).uiConfig = uiConfigJson;
    }

    public void setChartsTradedayConfig(int chartViewId, String tradedayConfig) {
        manager.state(chartViewId).tradedayConfig = tradedayConfig;
    }

    public void setChartsIndicators(int chartViewId, Map<String, ?> indicators) {
        manager.state(chartViewId).indicators = indicators;
    }

    /** The indicators as the app's JSON map (indicator id -> its settings). */
    public void setChartsIndicators(int chartViewId, String indicatorsJson) {
        setChartsIndicators(chartViewId, com.alibaba.fastjson.JSON.parseObject(indicatorsJson));
    }

    public void setChartType(int chartViewId, int mainDataType, int subDataType) {
        ChartsManager.ChartState state = manager.state(chartViewId);
        state.mainDataType = mainDataType;
        state.subDataType = subDataType;
    }

    public void setDrawShapeData(int chartViewId, Object period, int type, String shapesJson) {
        manager.state(chartViewId).drawShapes = shapesJson;
    }

    public void updateConfig(int chartViewId) {
        manager.requestRender(chartViewId);
    }

    public void reloadData(int chartViewId) {
        manager.requestRender(chartViewId);
    }

    public void buildAndUpdateXGCharts(int chartViewId) {
        manager.requestRender(chartViewId);
    }

    // ---- questions ----

    public String getCurrentHighlightedInfo(int chartViewId) {
        return "{}";
    }

    public String getCurrentLastDataInfo(int chartViewId) {
        return "{}";
    }

    /**
     * The price range of the chart's data (this stand-in shows all of it): the lowest and highest of its minute
     * prices, or of its candles' lows and highs, as [{"yMinValue", "yMaxValue"}]; "{}" before any data.
     */
    public String getChartVisibleRange(int chartViewId) {
        String data = manager.state(chartViewId).chartData;
        double[] range = {Double.MAX_VALUE, -Double.MAX_VALUE};
        if (data != null) {
            try {
                collectPrices(com.alibaba.fastjson.JSON.parse(data), range);
            } catch (RuntimeException e) {
                return "{}";
            }
        }
        if (range[0] > range[1]) return "{}";
        return "[{\"yMinValue\":" + range[0] + ",\"yMaxValue\":" + range[1] + "}]";
    }

    private static void collectPrices(Object node, double[] range) {
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                String key = String.valueOf(e.getKey());
                if (key.equals("price") || key.equals("high") || key.equals("low")) {
                    try {
                        double v = Double.parseDouble(String.valueOf(e.getValue()));
                        range[0] = Math.min(range[0], v);
                        range[1] = Math.max(range[1], v);
                    } catch (NumberFormatException ignored) {
                        // not a price
                    }
                } else {
                    collectPrices(e.getValue(), range);
                }
            }
        } else if (node instanceof Iterable) {
            for (Object o : (Iterable<?>) node) collectPrices(o, range);
        }
    }

    public String getIntervalStatisticInfo(int chartViewId) {
        return "{}";
    }

    public String getCurrentDrawShapeConfig(int chartViewId) {
        return "{}";
    }

    public float[] getCurrentLastPoint(int chartViewId) {
        return new float[]{0f, 0f};
    }

    public float getItemWidth(int chartViewId) {
        return manager.state(chartViewId).itemWidth;
    }

    public float native_getCurrentItemWidth(int chartViewId) {
        return manager.state(chartViewId).itemWidth;
    }

    public float moveHighlightedIndex(int chartViewId, float offset) {
        return 0f;
    }

    // ---- interval statistics, drawing and pointer (no renderer: nothing to do) ----

    public void startIntervalStatistic(int chartViewId) {
    }

    public void endIntervalStatistic(int chartViewId) {
    }

    public void drawStart(int chartViewId) {
    }

    public void drawStartWithConfig(int chartViewId, int drawType, int color, int thick, int lineStyle, int option) {
    }

    public void drawClearShape(int chartViewId) {
        manager.state(chartViewId).drawShapes = null;
    }

    public void drawClearCompleteCreateRecord(int chartViewId) {
    }

    public void drawClearCompleteEditRecord(int chartViewId) {
    }

    public void endDrawShape(int chartViewId) {
    }

    public void lockedDrawShape(int chartViewId, boolean locked) {
    }

    public void native_handleMouseLeave(int chartViewId) {
    }

    public void native_handleMouseUp(int chartViewId, float x, float y) {
    }
}
