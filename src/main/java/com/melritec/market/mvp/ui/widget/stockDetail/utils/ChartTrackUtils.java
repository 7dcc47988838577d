package com.melritec.market.mvp.ui.widget.stockDetail.utils;

import com.melritec.common.tracker.LbTrackerManager;

/** The chart's usage events: drawings made and their state, crosshair shown. */
public final class ChartTrackUtils {
    static final String PAGE = "stock_chart";

    private ChartTrackUtils() {
    }

    /** A drawing tool was opened (where, for which symbol). */
    public static void trackDraw(String source, String symbol) {
        LbTrackerManager.track(PAGE, "draw", source, String.valueOf(symbol));
    }

    public static void reportDrawState(int chartId, String counterId) {
        LbTrackerManager.track(PAGE, "draw_state", String.valueOf(counterId), String.valueOf(chartId));
    }

    public static void reportDrawRecord(int chartId, String counterId, int klineType) {
        LbTrackerManager.track(PAGE, "draw_record", String.valueOf(counterId), String.valueOf(chartId), String.valueOf(klineType));
    }

    public static void trackHighlight(int chartId, String counterId) {
        LbTrackerManager.track(PAGE, "highlight", String.valueOf(counterId), String.valueOf(chartId));
    }
}
