package com.ll.chart.drawing.entity;

import java.util.List;

/**
 * The events of one candle: its timestamp (seconds), the kind of mark and the events.
 */
public class KlineMilestoneWithTimestamp {
    public long timestamp;
    public int type;
    public List<KlineMilestone> activities;
}
