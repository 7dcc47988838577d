package com.melritec.market.mvp.ui.widget.stockDetail.utils;

import com.melritec.core.uitls.LogUtils;

/**
 * The log of one chart business (e.g. "TimeLineBiz") for one counter: stages and steps reached,
 * with the time since the first mark, messages and errors.
 */
public final class ChartLogger {
    private final String biz;
    private final String counterId;
    private final long start = System.currentTimeMillis();

    private ChartLogger(String biz, String counterId) {
        this.biz = biz;
        this.counterId = counterId;
    }

    public static ChartLogger get(String biz, String counterId) {
        return new ChartLogger(biz, counterId);
    }

    public ChartLogger mark(TimelineMarkers.Stage stage) {
        return logMessage(stage.name());
    }

    public ChartLogger logStep(MonitorStep.StepType step) {
        return logMessage(step.name());
    }

    public ChartLogger logMessage(String message) {
        LogUtils.debug(biz, counterId + " +" + (System.currentTimeMillis() - start) + "ms " + message);
        return this;
    }

    public ChartLogger error(String message) {
        LogUtils.e(biz, counterId + " " + message);
        return this;
    }
}
