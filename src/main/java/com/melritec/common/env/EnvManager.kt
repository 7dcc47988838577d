package com.melritec.common.env

import com.melritec.common.global.constant.EnvConstants
import com.melritec.common.utils.AppUtils

/** The server environment this build runs against (EnvConstants.currentEnv) and how it is shown. */
class EnvManager private constructor() {

    fun isDebugMode(): Boolean = AppUtils.isDebug()

    fun isCanary(): Boolean = EnvConstants.currentEnv == EnvConstants.CANARY

    companion object {
        @JvmField
        val INSTANCE = EnvManager()

        /** "" for production, else the environment's name in brackets, e.g. " (canary)". */
        @JvmStatic
        fun getEnvSuffix(): String = when (EnvConstants.currentEnv) {
            EnvConstants.PROD -> ""
            EnvConstants.PRE -> " (pre)"
            EnvConstants.CANARY -> " (canary)"
            EnvConstants.SIT -> " (sit)"
            EnvConstants.DEV -> " (dev)"
            else -> " (nightly)"
        }
    }
}
