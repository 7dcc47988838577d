package com.ll.chart.adapter;

import java.util.ArrayList;
import java.util.List;

import entity.Quote2;

/** The points a chart render draws, in order, and the decimals of their prices. */
public class BaseChartAdapter<T extends Quote2> {
    protected final List<T> data = new ArrayList<>();
    private int scale = 2;

    public void setData(List<? extends T> points) {
        data.clear();
        if (points != null) {
            data.addAll(points);
        }
    }

    public int getCount() {
        return data.size();
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getScale() {
        return scale;
    }
}
