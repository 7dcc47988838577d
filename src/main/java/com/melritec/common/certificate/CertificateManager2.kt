/*
 * Sets and reads a certificate flag stored in AccountEnv. Outside debug builds, setting it is
 * ignored and it always reads as enabled.
 */
package com.melritec.common.certificate

import prefs.AccountEnv
import com.melritec.common.utils.AppUtils

object CertificateManager2 {

    fun setEnabled(enable: Boolean) {
        if (!AppUtils.isDebug()) return
        AccountEnv.setCertificateEnabled(enable)
        CertificateManager.getInstance().notifyFakeReady()
    }

    fun isEnabled(): Boolean {
        if (!AppUtils.isDebug()) return true
        return AccountEnv.isCertificateEnabled()
    }
}
