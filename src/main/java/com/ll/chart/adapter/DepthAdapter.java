package com.ll.chart.adapter;

import com.ll.chart.module.base.WarrantDetailView;

import java.util.List;

import entity.DepthItem;
import entity.Quote2;

/** The points of the depth chart, lowest price first. */
public class DepthAdapter extends BaseChartAdapter<DepthItem> {

    /** Each module's range over the points from start to end (exclusive); volumes start at zero. */
    public void calculateDepthRange(int start, int end, List<WarrantDetailView<? super Quote2>> modules) {
        for (WarrantDetailView<? super Quote2> module : modules) {
            module.calculateRange(data, start, end, true);
        }
    }
}
