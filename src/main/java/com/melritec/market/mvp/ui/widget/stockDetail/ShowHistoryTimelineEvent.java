package com.melritec.market.mvp.ui.widget.stockDetail;

/**
 * Shows (with the counter and the chart's days) or hides the history time line over the stock
 * detail page (EventBus).
 */
public class ShowHistoryTimelineEvent {
    public final boolean show;
    public final String counterId;
    public final HistoryTimelineData timelineData;

    public ShowHistoryTimelineEvent(boolean show, String counterId, HistoryTimelineData timelineData) {
        this.show = show;
        this.counterId = counterId;
        this.timelineData = timelineData;
    }

    public boolean isShow() {
        return show;
    }
}
