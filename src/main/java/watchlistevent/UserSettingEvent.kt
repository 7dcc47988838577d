package watchlistevent

/** A watchlist display setting changed: key "refresh_mode" (value: the list mode) or "refresh_minu_chart". */
class UserSettingEvent(@JvmField val key: String, @JvmField val value: String = "")
