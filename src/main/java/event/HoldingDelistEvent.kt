package event

/**
 * Posted when the "show delisted holdings" setting changes (show: its new value).
 */
class HoldingDelistEvent(val show: Boolean)
