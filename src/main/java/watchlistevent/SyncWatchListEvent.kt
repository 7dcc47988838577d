package watchlistevent

/** Posted when a pull-to-refresh asked the server for the follow list again. */
class SyncWatchListEvent
