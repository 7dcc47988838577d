package com.melritec.market.mvp.ui.widget.stockDetail.utils;

/** The stages of loading a chart's time line that {@link ChartLogger} marks. */
public final class TimelineMarkers {
    private TimelineMarkers() {
    }

    public enum Stage {
        START_REFRESH_CURVE,
        DO_UPDATE_CURVE
    }
}
