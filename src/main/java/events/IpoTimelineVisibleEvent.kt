package events

/** A counter's IPO timeline shown or hidden (StockVisibilityWatcher follows it). */
class IpoTimelineVisibleEvent(val counterId: String, val isVisible: Boolean)
