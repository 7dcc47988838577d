package event

/**
 * Posted when a setting of the price that values holdings changes, such as overnight or option
 * extended prices (key: the setting's key).
 */
class AssetPriceChangeEvent(val key: String)
