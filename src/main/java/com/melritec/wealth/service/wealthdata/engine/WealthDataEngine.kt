package com.melritec.wealth.service.wealthdata.engine

import com.melritec.common.dataCenter.DataCenter
import com.melritec.common.dataCenter.base.DataCenterBase.DataCallback
import com.melritec.common.global.entity.WUTHoldData
import com.melritec.common.global.entity.WealthSummary
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.core.uitls.NumberUtils2
import com.melritec.wealth.SocialNoticeCenter
import com.melritec.wealth.service.AccountRiskCache
import com.melritec.wealth.service.WealthSummaryWatcher
import com.melritec.wealth.service.quote.QuoteHost
import com.melritec.wealth.service.quote.StockHoldQuoteProvider
import com.melritec.wealth.service.wealthdata.WealthDataProvider
import com.melritec.wealth.util.WealthHoldFilter
import callback.RequestCallback2
import prefs.UserPrefs
import wealth.api.WealthApi

/**
 * Loads the portfolio of the current account (GET /v3/portfolio/detail, its funds from
 * GET /v1/portfolio/fund_bond/general) and tells its watchers:
 * data watchers when a summary arrives, quote watchers when a held counter's quote moves, and
 * summary watchers with the summary itself. WealthDataManager makes one per account.
 */
class WealthDataEngine : WealthDataEngineBase(), QuoteHost {

    companion object {
        private var current: WealthDataEngine? = null

        @JvmStatic
        fun getInstance(): WealthDataEngine = current ?: WealthDataEngine()
    }

    private val dataWatchers = LinkedHashSet<DataCallback>()
    private val quoteWatchers = LinkedHashSet<DataCallback>()
    private val summaryWatchers = LinkedHashSet<WealthSummaryWatcher>()
    private val quoteProvider = StockHoldQuoteProvider(this)
    private var loading = false
    /** The sign-in token the running load was asked with: a new session's refresh does not wait for it. */
    private var loadingToken: String? = null

    init {
        current = this
        DataCenter.getInstance().register(WealthDataProvider::class.java, this)
        quoteProvider.attach()
    }

    fun isActive(): Boolean = current === this && summary != null

    override fun getProviderName(): String = "WealthDataEngine"

    override fun isEmptyState(): Boolean = summary == null

    override fun isRefreshing(): Boolean = loading

    override fun isLoggedIn(): Boolean = summary != null

    override fun refreshData() {
        refresh()
    }

    override fun refresh() {
        val token = UserPrefs.getToken()
        if (loading && token == loadingToken) {
            return
        }
        loading = true
        loadingToken = token
        refreshFunds()
        WealthApi.api.getWealthDetail().enqueue(object : RequestCallback2<WealthSummary> {
            override fun onReqSuccess(result: WealthSummary?) {
                if (token != loadingToken) {
                    return
                }
                loading = false
                if (current !== this@WealthDataEngine) {
                    return
                }
                summary = result
                saveHoldCounterIds(result)
                for (watcher in ArrayList(summaryWatchers)) {
                    watcher.onSummaryChanged(listOfNotNull(result))
                }
                quoteProvider.onSummaryChanged(listOfNotNull(result))
                revalueHolds()
                refreshLocal()
                // The risk panels read the account's risk in the risk currency once it is loaded.
                AccountRiskCache.refresh(arrayOf(SocialNoticeCenter.getRiskCurrencySetting())) { refreshLocal() }
                // The holdings come valued at their last prices: what quote watchers show changed too.
                for (watcher in ArrayList(quoteWatchers)) {
                    watcher.onDataUpdate(false)
                }
                detailInterface?.onSuccess()
                detailInterface = null
            }

            override fun onReqFailed(code: Int, message: String?) {
                if (token != loadingToken) {
                    return
                }
                loading = false
                detailInterface?.onFailed()
                detailInterface = null
            }
        })
    }

    /** Loads the fund and bond holdings; quote watchers (the fund pages) redraw when they arrive. */
    private fun refreshFunds() {
        val accountService = AppRoutes.instance.openAccountService().navigate().get() as AccountService
        WealthApi.api.getFundBondHoldings(accountService.getCurrentCapitalAccountChannel()).enqueue(object : RequestCallback2<WUTHoldData> {
            override fun onReqSuccess(result: WUTHoldData?) {
                if (current !== this@WealthDataEngine) {
                    return
                }
                funds = result
                for (watcher in ArrayList(quoteWatchers)) {
                    watcher.onDataUpdate(false)
                }
            }

            override fun onReqFailed(code: Int, message: String?) {}
        })
    }

    private fun saveHoldCounterIds(result: WealthSummary?) {
        val accountService = AppRoutes.instance.openAccountService().navigate().get() as AccountService
        val key = accountService.getCurrentCapitalAccountChannel() + accountService.getAccountId()
        SocialNoticeCenter.setHoldCounterIds(key, WealthHoldFilter.getCounterIds(result), WealthHoldFilter.getUnderlyingCounterIds(result))
    }

    override fun refreshLocal() {
        for (watcher in ArrayList(dataWatchers)) {
            watcher.onDataUpdate(false)
        }
    }

    override fun reloadData() {
        quoteProvider.detach()
        if (current === this) {
            current = null
        }
    }

    override fun release() {
        loading = false
    }

    /** Loads the portfolio again; until it is in, readers keep the last one (the order forms read its cash). */
    override fun resetState() {
        refresh()
    }

    override fun addWatcher(watcher: DataCallback) {
        dataWatchers.add(watcher)
    }

    override fun removeWatcher(watcher: DataCallback) {
        dataWatchers.remove(watcher)
    }

    override fun addDataWatcher(watcher: DataCallback) {
        quoteWatchers.add(watcher)
    }

    override fun removeDataWatcher(watcher: DataCallback) {
        quoteWatchers.remove(watcher)
    }

    override fun addSummaryWatcher(watcher: WealthSummaryWatcher) {
        summaryWatchers.add(watcher)
    }

    override fun removeSummaryWatcher(watcher: WealthSummaryWatcher) {
        summaryWatchers.remove(watcher)
    }

    /** Values each held counter at its latest quote: market value and P/L from its quantity and cost. */
    private fun revalueHolds() {
        for (hold in holds()) {
            val lastDone = quoteProvider.getLastDone(hold.counter_id)
            if (lastDone.isNullOrEmpty()) {
                continue
            }
            val quantity = NumberUtils2.toBigDecimal(hold.quantity)
            val value = quantity.multiply(NumberUtils2.toBigDecimal(lastDone))
            hold.market_value = value.toPlainString()
            hold.income = value.subtract(quantity.multiply(NumberUtils2.toBigDecimal(hold.cost_price)))
        }
    }

    override fun onQuoteChanged() {
        if (!realtime) {
            return
        }
        revalueHolds()
        for (watcher in ArrayList(quoteWatchers)) {
            watcher.onDataUpdate(true)
        }
    }

    override fun onQuoteRefreshed() {
        onQuoteChanged()
    }
}
