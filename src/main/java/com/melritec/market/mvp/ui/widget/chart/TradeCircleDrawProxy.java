package com.melritec.market.mvp.ui.widget.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.melritec.common.uiLib.chart.circle.CircleChart;

/**
 * Draws the trades statistics ring: one arc per share (active buy, neutral, active sell) in its
 * colour, in that order, starting at the top.
 */
public class TradeCircleDrawProxy implements CircleChart.DrawProxy {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] values = new float[0];
    private int[] colors = new int[0];
    private String total;

    public TradeCircleDrawProxy() {
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setData(float[] values, String total, int[] colors) {
        this.values = values == null ? new float[0] : values;
        this.colors = colors == null ? new int[0] : colors;
        this.total = total;
    }

    public String getTotal() {
        return total;
    }

    @Override
    public void draw(Canvas canvas, int width, int height) {
        float sum = 0;
        for (float v : values) {
            sum += Math.max(v, 0);
        }
        if (sum <= 0) {
            return;
        }
        float stroke = Math.min(width, height) / 6f;
        paint.setStrokeWidth(stroke);
        RectF box = new RectF(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2);
        float start = -90f;
        for (int i = 0; i < values.length; i++) {
            float sweep = Math.max(values[i], 0) / sum * 360f;
            paint.setColor(i < colors.length ? colors[i] : 0xFF999999);
            canvas.drawArc(box, start, sweep, false, paint);
            start += sweep;
        }
    }
}
