package com.melritec.core.uitls.json

/** The JSON parser config of the remote config ("fastjson2_config"), as last received. */
object FastjsonConfigHelper {
    @Volatile
    private var config: String? = null

    fun updateConfig(json: String?) {
        config = json
    }
}
