package com.melritec.market.mvp.ui.widget.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.melritec.common.uiLib.chart.graph.BarGraphChart;
import com.melritec.market.mvp.model.entity.Trade;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Draws the volume traded at each price as horizontal bars, placed at the price's height on the
 * chart beside it: the listener gives the chart's visible price range.
 */
public class TradeBarDrawProxy implements BarGraphChart.DrawProxy {

    /** The price range the neighbouring chart shows, bottom to top. */
    public interface TradeBarListener {
        float getLowerBound();

        float getUpperBound();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Trade> trades = new ArrayList<>();
    private TradeBarListener listener;
    private int chartHeight;

    public TradeBarDrawProxy() {
        paint.setColor(0x804D7CFE);
    }

    public void setTrades(List<Trade> trades) {
        this.trades = trades == null ? new ArrayList<>() : trades;
    }

    public void setListener(TradeBarListener listener) {
        this.listener = listener;
    }

    public void setChartHeight(int chartHeight) {
        this.chartHeight = chartHeight;
    }

    @Override
    public void draw(Canvas canvas, int width, int height) {
        if (listener == null || trades.isEmpty()) {
            return;
        }
        float low = listener.getLowerBound();
        float high = listener.getUpperBound();
        if (high <= low) {
            return;
        }
        TreeMap<Float, Float> volumeByPrice = new TreeMap<>();
        float max = 0;
        for (Trade trade : trades) {
            float price = parse(trade.getPrice());
            float volume = parse(trade.getVolume());
            float sum = volumeByPrice.getOrDefault(price, 0f) + volume;
            volumeByPrice.put(price, sum);
            max = Math.max(max, sum);
        }
        if (max <= 0) {
            return;
        }
        int h = chartHeight > 0 ? chartHeight : height;
        float barHeight = Math.max(2f, h / 100f);
        for (java.util.Map.Entry<Float, Float> e : volumeByPrice.entrySet()) {
            if (e.getKey() < low || e.getKey() > high) {
                continue;
            }
            float y = h - (e.getKey() - low) / (high - low) * h;
            float length = e.getValue() / max * width;
            canvas.drawRect(width - length, y - barHeight / 2, width, y + barHeight / 2, paint);
        }
    }

    private static float parse(String value) {
        try {
            return value == null ? 0f : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
