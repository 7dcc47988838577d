package com.melritec.common.utils

import com.melritec.common.manager.AppConfigManager

/** Named switches of the server's feature flags (AppConfigManager.isFeatureEnabled). */
object FeatureFlags2 {
    class Flag(private val key: String) {
        fun isEnabled(): Boolean = AppConfigManager.getInstance().isFeatureEnabled(key)
    }

    @JvmField
    val newAction = Flag("new_action")

    private val milestoneV3 = Flag("milestone_v3")

    fun isMilestoneV3Enabled(): Boolean = milestoneV3.isEnabled()
}
