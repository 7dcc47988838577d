package drawer

/** The watchlist's news drawer was opened or closed. */
class FollowDrawerViewStateEvent(val opened: Boolean)
