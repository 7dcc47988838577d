package com.melritec.market.mvvm.entity;

import com.ll.chart.drawing.entity.KlineMilestoneWithTimestamp;

import java.util.List;

/**
 * The K-line event marks of a counter.
 */
public class KlineMilestoneInfo {
    public String counter_id;
    public List<KlineMilestoneWithTimestamp> mines;
}
