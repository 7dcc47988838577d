package event

/** The search page should show its content tab at this sub-tab index. */
class SearchContentEvent(val index: Int)
