package com.melritec.market.mvvm.adapter;

import com.ll.chart.compat.ChartFormatter;

/** The volume text of order-book rows. */
public final class VolumeFormatUtils {
    private VolumeFormatUtils() {
    }

    /** The volume shortened with units, with the counter's amount precision as its decimals. */
    public static String formatVolume(long volume, int amountPrecision) {
        return ChartFormatter.formatWithDigits(volume, true, true, amountPrecision);
    }
}
