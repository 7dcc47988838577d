package quoteevent

/** The account's quote level changed: lists subscribe their quotes again. */
class QuoteLevelChangeEvent
