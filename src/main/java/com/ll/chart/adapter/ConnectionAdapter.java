package com.ll.chart.adapter;

import com.ll.chart.module.base.WarrantDetailView;

import java.util.List;

import entity.Quote2;

/** The points of the connection chart: those loaded, out of the number the whole period holds. */
public class ConnectionAdapter extends BaseChartAdapter<Quote2> {
    private int maxCount;

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /** The points the whole period holds, never fewer than those loaded. */
    public int getMaxCount() {
        return Math.max(maxCount, getCount());
    }

    /** Each module's range over the points from start to end (exclusive). */
    public void calculateRange(int start, int end, List<WarrantDetailView<? super Quote2>> modules) {
        for (WarrantDetailView<? super Quote2> module : modules) {
            module.calculateRange(data, start, end, false);
        }
    }
}
