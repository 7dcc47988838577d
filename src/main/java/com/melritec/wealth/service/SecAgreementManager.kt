package com.melritec.wealth.service

import com.melritec.common.manager.TenantConfigManager
import org.json.JSONObject

/**
 * The agreements of the tenant config key "wealth_sec_agreements", one per account status
 * ({"<status>":{"title","content","right_btn_text","route_url","required"}}), and whether the
 * dialog for one is open. Each is asked until it is agreed in this run of the app.
 */
object SecAgreementManager {
    private val agreements = HashMap<String, SecAgreement>()
    private var dialogShown = false

    private fun find(status: String?): SecAgreement? {
        if (status == null) {
            return null
        }
        agreements[status]?.let { return it }
        val json = JSONObject(TenantConfigManager.getInstance().getStringValue("wealth_sec_agreements").takeUnless { it.isNullOrEmpty() } ?: "{}").optJSONObject(status)
            ?: return null
        return SecAgreement(json.optString("title"), json.optString("content"), json.optString("right_btn_text"),
            json.optString("route_url"), json.optBoolean("required")).also { agreements[status] = it }
    }

    /** True while the status has an agreement not yet agreed. */
    fun needsAgreement(status: String?): Boolean = find(status)?.isAgreed == false

    fun getAgreement(status: String?): SecAgreement? = find(status)?.takeIf { !it.isAgreed }

    fun isDialogShowing(): Boolean = dialogShown

    fun setDialogShown(shown: Boolean) {
        dialogShown = shown
    }
}
