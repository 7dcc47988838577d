package com.ll.chart.drawing;

import android.graphics.Canvas;

import com.ll.chart.render.BaseRender;

/**
 * One layer a chart module paints (a line, an area, labels), placed by the render's mapping of
 * values to pixels.
 */
public abstract class BaseDrawing {

    public abstract void onDraw(Canvas canvas, BaseRender<?, ?> render);

    /** The layer drawn over the axes while the module is highlighted, floating or crosshaired. */
    public void onDrawHighlight(Canvas canvas, BaseRender<?, ?> render) {
    }
}
