package event

/** The wealth function menu's entries (WealthFunctionDataSource) were loaded. */
class EntryLoadEvent
