package com.melritec.common.uiLib.chart.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/** A chart (a pie or ring here; {@link com.melritec.common.uiLib.chart.graph.BarGraphChart} for bars) whose drawing is handed to a {@link DrawProxy}. */
public class CircleChart extends View {

    /** Draws the chart into the view's canvas. */
    public interface DrawProxy {
        void draw(Canvas canvas, int width, int height);
    }

    private DrawProxy drawProxy;

    public CircleChart(Context context) {
        super(context);
    }

    public CircleChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawProxy(DrawProxy drawProxy) {
        this.drawProxy = drawProxy;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawProxy != null) {
            drawProxy.draw(canvas, getWidth(), getHeight());
        }
    }
}
