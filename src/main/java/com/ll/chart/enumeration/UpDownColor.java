package com.ll.chart.enumeration;

/** Which colour rising prices take on a chart: green or red. */
public enum UpDownColor {
    GREEN_UP,
    RED_UP
}
