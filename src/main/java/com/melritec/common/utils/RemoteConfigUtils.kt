package com.melritec.common.utils

import org.json.JSONObject

/** The raw "config" object of the app's remote config, as last received. */
class RemoteConfigUtils {
    companion object {
        @Volatile
        private var config: JSONObject = JSONObject()

        fun applyConfig(raw: String?) {
            config = try {
                if (raw.isNullOrEmpty()) JSONObject() else JSONObject(raw)
            } catch (e: Exception) {
                JSONObject()
            }
        }
    }
}
