package event

/**
 * Posted when the setting that values US holdings at pre/post-market prices changes (key: the
 * setting's key).
 */
class AssetUsPrePostChangeEvent(val key: String)
