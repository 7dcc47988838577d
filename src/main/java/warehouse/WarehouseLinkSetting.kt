package warehouse

import config.TradeConfig

/**
 * Whether the quantity input's position shares follow the holding (sell) and the buying power
 * (buy) of the linked account; kept in the trade settings.
 */
object WarehouseLinkSetting {
    private const val KEY = "warehouse_link"

    @JvmStatic
    fun isLinked(): Boolean = TradeConfig.getPreferenceStore().getBoolean(KEY, true)

    @JvmStatic
    fun setLinked(linked: Boolean) = TradeConfig.getPreferenceStore().put(KEY, linked)
}
