package com.melritec.lib.xgchart.render;

/** Stand-in for the native chart engine's callback: a chart view's surface is ready to draw. */
public interface RenderCallback {
    void onRenderReady(int chartViewId);
}
