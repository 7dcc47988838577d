package com.melritec.lib.xgchart.render;

/** Stand-in for the native chart engine's render events of one chart view; each is optional. */
public interface RenderListener {
    default void onRenderInited(int lbChartViewId) {
    }

    default void onRenderFinished(int lbChartViewId, boolean success) {
    }

    default void onTextHidden(int lbChartViewId, int hideType) {
    }
}
