package com.melritec.common.uiLib.chart.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/** A bar graph whose drawing is handed to a {@link DrawProxy}. */
public class BarGraphChart extends View {

    /** Draws the chart into the view's canvas. */
    public interface DrawProxy {
        void draw(Canvas canvas, int width, int height);
    }

    private DrawProxy drawProxy;

    public BarGraphChart(Context context) {
        super(context);
    }

    public BarGraphChart(Context context, @Nullable AttributeSet attrs) {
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
