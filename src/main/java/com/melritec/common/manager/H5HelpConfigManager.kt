/*
 * Keeps help-page configuration JSON in memory for each account channel and org, keyed like
 * "h5.help.config.<channel>.<org>". The constructor seeds it from CacheUtils for the first capital
 * account, or for the account service's own channel and org when there is none. fetchHelpConfig
 * reloads the server's "urls" entry in the background, at most once per key every 24 hours unless
 * forced, and writes it both to memory and to the cache. getHelpConfig then reads a single value
 * for the current first capital account.
 */
package com.melritec.common.manager

import android.os.SystemClock
import android.text.TextUtils
import app.api.ApiService
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.global.entity.CapitalAccountItem
import com.melritec.common.kotlin.extends_.safeLaunch
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.utils.UrlBuilder
import com.melritec.common.webview.LBJsApi
import com.melritec.core.cache.CacheUtils
import com.melritec.core.single.ReleasableSingletons
import com.melritec.core.uitls.JsonUtils
import kotlinx.coroutines.GlobalScope
import org.json.JSONException
import org.json.JSONObject

class H5HelpConfigManager private constructor() {
    private val serverConfigs: JSONObject = JSONObject()
    private val accountService: AccountService?
    private val lastFetchTimes = LinkedHashMap<String?, Long>()

    init {
        // The service can be null, so every later use of it on this path is null-safe.
        accountService = AppRoutes.instance.openAccountService().navigate().getResult() as AccountService?
        val item = accountService?.getFirstCapitalAccount()
        val channel = if (item != null) item.account_channel else accountService?.getAccountChannel()
        val org = if (item != null) item.orgId else accountService?.getOrgId()
        val config = CacheUtils.getString(buildConfigKey(channel, org))
        if (!isConfigEmpty(config)) {
            storeServerConfig(channel, org, config)
        }
    }

    private fun getConfigForItem(item: CapitalAccountItem?): JSONObject {
        // With no capital account, the key comes from the account service's current channel and
        // org.
        val key = if (item != null) buildConfigKey(item.account_channel, item.orgId)
            else buildConfigKey(
                accountService!!.getAccountChannel(),
                accountService.getOrgId()
            )
        // An unknown key gives an empty object, so getHelpConfig returns "" rather than null.
        return serverConfigs.optJSONObject(key) ?: JSONObject()
    }

    private fun buildConfigKey(channel: String?, org: String?): String? {
        if (channel == null || channel.isEmpty()) {
            return null
        }
        // Example: channel "A" with a null org gives "h5.help.config.A."; an empty channel gives
        // null, so nothing is stored or looked up.
        return H5HelpConfigManager.helpConfigKey + H5HelpConfigManager.keySeparator + channel + H5HelpConfigManager.keySeparator + if (org != null) org else ""
    }

    private fun isConfigEmpty(config: String?): Boolean {
        return config == null || config.length == 0
    }

    private fun storeServerConfig(channel: String?, org: String?, config: String?) {
        if (isConfigEmpty(config)) return
        val json: JSONObject = JsonUtils.toJsonObject(config)
        val key = buildConfigKey(channel, org)
        putConfigSafely(serverConfigs, key, json)
    }

    private fun putConfigSafely(target: JSONObject, key: String?, value: JSONObject) {
        // A null key comes from an empty channel, and the config is dropped.
        if (key == null) return
        try {
            target.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun getHelpConfig(key: String?): String {
        if (key == null) return ""
        val config = getConfigForItem(accountService?.getFirstCapitalAccount())
        // optString returns "" when this account's config has no such key.
        return config.optString(key)
    }

    fun fetchHelpConfig(channel: String?, org: String?, force: Boolean) {
        val item = accountService?.getFirstCapitalAccount()
        // An empty argument falls back to the first capital account's value; with no account, the
        // channel is null and the key check below returns early.
        val finalChannel =
            if (TextUtils.isEmpty(channel)) if (item != null) item.account_channel else null else channel
        val finalOrg = if (TextUtils.isEmpty(org)) if (item != null) item.orgId else null else org
        val configKey = buildConfigKey(finalChannel, finalOrg) ?: return
        val lastFetch = lastFetchTimes[configKey]
        // Skips the fetch when this key succeeded less than 86,400,000 ms ago, unless force is
        // set.
        if (lastFetch != null && !force && (SystemClock.elapsedRealtime() - lastFetch < H5HelpConfigManager.helpUpdateMinInterval)) {
            return
        }
        GlobalScope.safeLaunch {
            val response = ApiService.fetchHelpUrls().await()
            val config = response.getData()
            val configStr = config?.get(H5HelpConfigManager.SERVER_HELP_CONFIG_KEY)
            storeServerConfig(finalChannel, finalOrg, configStr)
            // Only a non-empty response starts the 24-hour window and is persisted, under the same
            // key the constructor reads back.
            if (!isConfigEmpty(configStr)) {
                lastFetchTimes[configKey] = SystemClock.elapsedRealtime()
                CacheUtils.putString(configKey, configStr)
            }
        }
    }

    fun openHelpCenter() {
        // Picks the biometric help-center link when biometrics are enabled.
        val isEmail = accountService!!.isBiometricEnabled()
        val url =
            if (isEmail) CommonConst.LinkUrlBuilder.HELP_CENTER_BIOMETRIC else CommonConst.LinkUrlBuilder.HELP_CENTER
        AppRoutes.instance.openWebViewWithApi(UrlBuilder.build(url), LBJsApi::class.java).navigate()
    }

    companion object {
        private const val helpConfigKey: String = "h5.help.config"
        private const val helpCenterName: String = "H5HelpCenter"
        private const val SERVER_HELP_CONFIG_KEY: String = "urls"
        private const val helpUpdateMinInterval: Long = 24 * 3600 * 1000L
        private const val keySeparator: String = "."

        @JvmStatic
        fun getInstance(): H5HelpConfigManager {
            // createInstance is passed to ReleasableSingletons as the factory for the shared
            // instance.
            return ReleasableSingletons.get2<H5HelpConfigManager>(H5HelpConfigManager::class.java) { createInstance() }
        }

        private fun createInstance(): H5HelpConfigManager {
            return H5HelpConfigManager()
        }
    }
}
