package event

/** Asks the history-day overlay to load its day again ([reload]) or to keep what it shows. */
class HistoryTimelineReloadEvent(@JvmField val reload: Boolean = true)
