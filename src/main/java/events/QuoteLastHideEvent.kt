package events

/** Tells the price header whether the quote tab hides its own last-price line ([isHide]); the quote tab posts it as titlebar.TitleVisibilityEvent. */
open class QuoteLastHideEvent(@JvmField val isHide: Boolean)
