package events

/** Tells the price header whether the quote tab hides its own last-price line ([isHide]). */
class QuoteLastHideEvent(@JvmField val isHide: Boolean)
