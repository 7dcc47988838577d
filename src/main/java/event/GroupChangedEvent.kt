package event

/** The landscape watchlist switched to another group. */
class GroupChangedEvent(@JvmField val groupId: String?)
