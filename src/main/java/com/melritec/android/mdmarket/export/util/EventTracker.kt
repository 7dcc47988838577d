package com.melritec.android.mdmarket.export.util

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * Sends page click events of the market and order screens to the analytics SDK.
 */
object EventTracker {

    private const val EVENT_CLICK = "ElementClick"

    /**
     * The fifth value is either a map of extra properties or one extra element text.
     */
    @JvmStatic
    fun track(pageName: String?, positionName: String?, elementName: String?, elementContent: String?, extra: Any?) {
        val properties = JSONObject()
        properties.put("page_name", pageName ?: "")
        properties.put("position_name", positionName ?: "")
        properties.put("element_name", elementName ?: "")
        properties.put("element_content", elementContent ?: "")
        when (extra) {
            is Map<*, *> -> extra.forEach { (k, v) -> properties.put(k.toString(), v?.toString() ?: "") }
            is String -> if (extra.isNotEmpty()) properties.put("element_extra", extra)
        }
        SensorsDataAPI.sharedInstance().track(EVENT_CLICK, properties)
    }

    @JvmStatic
    fun trackClick(pageName: String?, positionName: String?, counterId: String?, stockName: String?) {
        track(pageName, positionName, counterId, stockName, null)
    }
}
