package events

/** A counter's US pre/after-hours panel opened or closed (StockVisibilityWatcher follows it). */
class CostDistributionOpenEvent(val counterId: String, val isVisible: Boolean)
