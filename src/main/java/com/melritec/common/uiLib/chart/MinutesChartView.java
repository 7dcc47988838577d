package com.melritec.common.uiLib.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.melritec.common.global.entity.StockMinutes;
import com.melritec.core.uitls.NumberUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * A card's small minute line: the minutes' prices left to right across the width, scaled between
 * their low and high (and the previous close), in the given colour, over a dashed previous-close
 * line; with the stroke on, the area under the line is filled in the stroke colour.
 */
public class MinutesChartView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Float> prices = new ArrayList<>();
    private float preClose;
    private boolean stroke;
    /** The day's minute slots that the line's width stands for; 0: the line fills the width. */
    private int capacity;

    public MinutesChartView(Context context) {
        this(context, null);
    }

    public MinutesChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setColor(0xFF999999);
        basePaint.setPathEffect(new android.graphics.DashPathEffect(new float[]{dp(2), dp(2)}, 0));
        fillPaint.setStyle(Paint.Style.FILL);
        setLinePaintStrokeWidth(1);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The line's width in dp. */
    public void setLinePaintStrokeWidth(float widthDp) {
        linePaint.setStrokeWidth(dp(widthDp));
        invalidate();
    }

    public void setStroke(boolean stroke) {
        this.stroke = stroke;
        invalidate();
    }

    public void setStrokeColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    /**
     * minutes may be null (an empty chart); price and timestamp are the last quote's, isPreOrPost
     * and chartType (QuoteUtils.getChartType) say which session the line belongs to.
     */
    public void setMinutesData(List<StockMinutes> minutes, float preClose, float price, long timestamp,
                               boolean isPreOrPost, int color, int chartType) {
        prices.clear();
        if (minutes != null) {
            for (StockMinutes minute : minutes) {
                prices.add(NumberUtils2.toFloat(minute.getPrice()));
            }
        }
        this.preClose = preClose;
        this.capacity = 0;
        linePaint.setColor(color);
        invalidate();
    }

    /**
     * As setMinutesData, with the line drawn over {@code capacity} slots of the day (the market's
     * minutes), so a line of the morning fills only the left part; isClose: the market is closed.
     */
    public void setChartData(List<StockMinutes> minutes, float preClose, float price, long timestamp,
                             boolean isClose, int color, int capacity) {
        setMinutesData(minutes, preClose, price, timestamp, false, color, 0);
        this.capacity = capacity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float low = preClose;
        float high = preClose;
        for (float p : prices) {
            low = Math.min(low, p);
            high = Math.max(high, p);
        }
        float range = high - low == 0 ? 1 : high - low;
        float pad = linePaint.getStrokeWidth();
        float baseY = h - pad - (preClose - low) / range * (h - 2 * pad);
        canvas.drawLine(0, baseY, w, baseY, basePaint);
        if (prices.isEmpty()) {
            return;
        }
        Path line = new Path();
        int slots = Math.max(prices.size(), capacity);
        float step = slots > 1 ? w / (slots - 1) : 0;
        for (int i = 0; i < prices.size(); i++) {
            float y = h - pad - (prices.get(i) - low) / range * (h - 2 * pad);
            if (i == 0) {
                line.moveTo(0, y);
            } else {
                line.lineTo(i * step, y);
            }
        }
        if (stroke) {
            Path area = new Path(line);
            area.lineTo((prices.size() - 1) * step, h);
            area.lineTo(0, h);
            area.close();
            canvas.drawPath(area, fillPaint);
        }
        canvas.drawPath(line, linePaint);
    }
}
