/*
 * Tracks, for one counter, whether any related panel is showing, based on event bus events matched
 * on counter id case-insensitively. The constructor registers with the event bus, and unregister
 * must be called to stop delivery. Each matching event updates one flag and tells the listener to
 * dismiss when no flag remains set.
 */
package com.melritec.market.mvp.ui.widget.stockDetail.param;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import eventbus.EventBusHelper;

import events.CostDistributionOpenEvent;
import events.IpoTimelineVisibleEvent;

public class StockVisibilityWatcher {

    private String counterId;

    private boolean usAhDlcVisible = false;
    private boolean pendingVisible = false;
    private boolean ipoTimelineVisible = false;


    private VisibilityListener listener;

    public StockVisibilityWatcher(String counterId, VisibilityListener listener) {
        this.counterId = counterId;
        this.listener = listener;
        EventBusHelper.register(this);
    }

    public boolean isVisible() {
        // True if any of the three flags is set.
        return usAhDlcVisible || pendingVisible || ipoTimelineVisible;
    }

    public void unregister() {
        EventBusHelper.unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIpoTimelineVisibleEvent(IpoTimelineVisibleEvent event) {
        // Events for other counters are ignored.
        if (counterId.equalsIgnoreCase(event.getCounterId())) {
            ipoTimelineVisible = event.isVisible();
            if (null != listener) {
                // Passes true, meaning dismiss, only when every flag is false. For example, an
                // IPO-timeline-hidden event with no other flag set sends true.
                listener.onVisibilityChanged(!isVisible());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUsAhDlcVisibleEvent(CostDistributionOpenEvent event) {
        if (counterId.equalsIgnoreCase(event.getCounterId())) {
            usAhDlcVisible = event.isVisible();
            if (null != listener) {
                listener.onVisibilityChanged(!isVisible());
            }
        }
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean dismiss);
    }
}
