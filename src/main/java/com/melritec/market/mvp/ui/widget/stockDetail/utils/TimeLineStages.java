package com.melritec.market.mvp.ui.widget.stockDetail.utils;

/**
 * The stages of loading a minute (time-line) chart, as {@link TimeLineTracer} logs them.
 */
public final class TimeLineStages {

    private TimeLineStages() {
    }

    public enum Step {
        GET_JSON_QUOTE_MINUTE
    }
}
