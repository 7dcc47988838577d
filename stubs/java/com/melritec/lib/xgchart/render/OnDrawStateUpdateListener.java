package com.melritec.lib.xgchart.render;

import android.graphics.RectF;

import com.melritec.lib.lbcharts.model.DrawConfigInfo;

/** Stand-in of the native chart engine (see ChartsManager): told of the drawing tool's state. */
public interface OnDrawStateUpdateListener {
    void onDrawConfigChanged(DrawConfigInfo drawConfig);

    void onDrawAreaChanged(RectF rectF);
}
