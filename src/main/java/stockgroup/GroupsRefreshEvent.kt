package stockgroup

/** The watchlist groups' tabs were built again; hasGroups tells whether there are any. */
class GroupsRefreshEvent(val hasGroups: Boolean)
