package com.melritec.market.mvp.ui.widget.stockDetail.utils;

import com.melritec.core.uitls.LogUtils;

/**
 * Logs the stages and failures of loading a minute chart under one tag, optionally for one
 * counter.
 */
public final class TimeLineTracer {

    private final String tag;
    private final String counterId;

    private TimeLineTracer(String tag, String counterId) {
        this.tag = tag;
        this.counterId = counterId;
    }

    public static TimeLineTracer forTag(String tag) {
        return new TimeLineTracer(tag, null);
    }

    public static TimeLineTracer forCounter(String tag, String counterId) {
        return new TimeLineTracer(tag, counterId);
    }

    public void begin(TimeLineStages.Step step) {
        LogUtils.debug(tag, prefix() + "begin " + step.name());
    }

    public void error(String message) {
        LogUtils.error(tag, prefix() + message);
    }

    private String prefix() {
        return counterId == null ? "" : counterId + " ";
    }
}
