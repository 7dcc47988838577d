package events

/** Posted when the user follows or unfollows a stock from its detail page. */
class FollowEvent
