package depth

import com.melritec.core.preferences.PreferenceStore

/** The order book depth (levels shown) the user chose, kept per market. */
object DepthIndexStore {
    private val store = PreferenceStore("deal_depth_index")

    @JvmStatic
    fun saveDepthIndex(market: String?, depthIndex: String?) {
        if (market.isNullOrEmpty()) return
        store.put(market, depthIndex)
    }

    @JvmStatic
    fun getDepthIndex(market: String?): String? = if (market.isNullOrEmpty()) null else store.getString(market, null)
}
