package configevent

/** A configuration was reloaded; type "tenant" for the tenant config. */
class ConfigChangeEvent(@JvmField val type: String)
