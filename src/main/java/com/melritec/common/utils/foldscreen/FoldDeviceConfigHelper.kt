package com.melritec.common.utils.foldscreen

/** The fold-screen device config of the remote config ("fold_device_config"), as last received. */
object FoldDeviceConfigHelper {
    @Volatile
    private var config: String? = null

    fun applyConfig(json: String?) {
        config = json
    }
}
