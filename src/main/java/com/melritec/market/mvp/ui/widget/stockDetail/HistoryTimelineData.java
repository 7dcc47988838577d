package com.melritec.market.mvp.ui.widget.stockDetail;

import java.util.List;

/**
 * The days a chart offers for the history time line (the chart's click data): each day's time
 * (epoch seconds) and close, and the day picked.
 */
public class HistoryTimelineData {
    public List<Long> timestamps;
    public List<String> prices;
    /** Each day's traded amount, beside its close. */
    public List<String> amounts;
    public long timestamp;

    public List<Long> getTimestamps() {
        return timestamps;
    }

    public List<String> getPrices() {
        return prices;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
