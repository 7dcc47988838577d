/*
 * Caches account risk records per logged-in account and per currency, filled by network calls and
 * read back synchronously. refresh captures the account key, fetches risk for the requested
 * currencies through WealthApi, and replaces that key's whole currency map on success.
 * getAccountRisk returns null unless the user is logged in, the currency is non-empty and the
 * current key has a non-empty map. Data exists only after a successful refresh for the same
 * account key.
 */
package com.melritec.wealth.service

import android.text.TextUtils
import com.melritec.common.global.entity.AccountRisk
import com.melritec.common.global.entity.FPageResult
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.core.uitls.CollectionUtils2
import callback.RequestCallback
import wealth.api.WealthApi
import java.util.concurrent.ConcurrentHashMap

object AccountRiskCache {
    private val accountService = AppRoutes.instance.openAccountService()
            .getProvider().getService() as AccountService

    private val riskCache =
            ConcurrentHashMap<String, ConcurrentHashMap<String, AccountRisk>>()

    /**
     * The key is the channel joined directly to the display name, so switching either value
     * switches to a different cache slot.
     */
    private fun getCacheKey(): String {
        return accountService.accountChannel + accountService.getAccountDisplayName()
    }

    /**
     * Loads the account's risk in the given currencies (POST /v1/portfolio/rms_gateway/get_account_risk_info),
     * keeps it under the current account's key, then runs onLoaded.
     */
    fun refresh(currencies: Array<String>, onLoaded: () -> Unit) {
        // The key is read before the request is sent, so a response that arrives after an account
        // switch is still stored under the account that asked for it.
        val cacheKey = getCacheKey()
        WealthApi.api.getAccountRiskInfo(accountService.getCurrentCapitalAccountChannel(), currencies)
                .enqueue(object : RequestCallback<FPageResult<AccountRisk>> {
                    override fun onReqSuccess(result: FPageResult<AccountRisk>?) {
                        val byCurrency = ConcurrentHashMap<String, AccountRisk>()
                        // Records with a null currency are dropped, and when two records share a
                        // currency the later one wins.
                        result?.list?.forEach { risk -> risk.currency?.let { byCurrency[it] = risk } }
                        // The whole map for this key is replaced, not merged, so currencies
                        // missing from this response disappear from the cache.
                        riskCache[cacheKey] = byCurrency
                        // onLoaded is called only from this success path.
                        onLoaded()
                    }
                })
    }

    fun isAccountReady(): Boolean {
        return accountService.hasLoggedIn()
    }

    fun getAccountRisk(currency: String): AccountRisk? {
        if (!isAccountReady() || TextUtils.isEmpty(currency)) {
            return null
        }

        if (CollectionUtils2.isEmptyMap(riskCache)) {
            return null
        }
        val cacheKey: String = getCacheKey()
        if (!TextUtils.isEmpty(cacheKey)) {
            if (riskCache.containsKey(cacheKey)) {
                val contentMap = riskCache[cacheKey]
                if (contentMap == null || CollectionUtils2.isEmptyMap(contentMap)) {
                    return null
                }
                if (contentMap.containsKey(currency)) {
                    return contentMap[currency]
                } else {
                    // Falls back to the first cached entry when the currency has none
                    val it = contentMap.iterator()
                    // ConcurrentHashMap iteration order is not insertion order, so with USD and
                    // HKD cached, a JPY lookup returns whichever entry the hash order yields
                    // first.
                    val accountRisk = if (it.hasNext()) it.next() else null
                    return accountRisk?.value
                }
            }
        }
        return null
    }
}
