package globalui

/** Posted when the measured content width stored under [key] changes (a fold, a rotation): lists recompute their columns. */
class GlobalUiEvent(val key: String, val width: Int)
