package event

/**
 * Posted when the "show zero holdings" setting changes (show: its new value).
 */
class HoldZeroChangeEvent(val show: Boolean)
