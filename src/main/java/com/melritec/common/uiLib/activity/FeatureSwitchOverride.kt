package com.melritec.common.uiLib.activity

/** Feature keys forced on by a debug switch, whatever the remote and tenant configs say (none unless set). */
object FeatureSwitchOverride {
    private val forced = java.util.concurrent.CopyOnWriteArraySet<String>()

    fun isForced(key: String?): Boolean = key != null && key in forced

    fun isForceEnabled(key: String?): Boolean = isForced(key)
}
