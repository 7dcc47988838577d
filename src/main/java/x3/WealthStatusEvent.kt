package x3

/**
 * Posted when the wealth tab's account changed: the account channel (may be "") and whether the
 * portfolio should load again.
 */
class WealthStatusEvent(val channel: String, val refresh: Boolean)
