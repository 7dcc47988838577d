package guideevent

/** Asks the bottom bar to rebuild its buttons for the recurring-investment (DCA) guide. */
class DcaGuideEvent(@JvmField val shouldRefresh: Boolean = true)
