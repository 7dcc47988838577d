package com.ll.chart.drawing.entity;

/**
 * One event marked on a K-line candle (an earnings date, a dividend, a company action).
 */
public class KlineMilestone {
    public String title;
}
