/*
 * Exposes wealth and portfolio data through one shared instance that forwards its data queries to
 * a replaceable WealthDataProvider engine. It also keeps three watcher sets so that all of them
 * can be moved from an old engine to a new one. Construction registers with the EventBus, builds a
 * WealthDataEngine and attaches the watchers. A WealthStatusEvent with refresh set rebuilds the
 * engine through resetData(true). Price, holding, delisting and language events go through
 * scheduleRefresh, which asks the engine to refresh and, for settled and confirmed accounts,
 * queues one delayed MSG_REFRESH on a main-thread handler. Tenant feature flags for the visibility
 * checks are cached per account channel until clearFeatureFlagCache is called.
 */
package com.melritec.wealth.service.wealthdata

import android.os.Handler
import android.os.Looper
import com.melritec.android.mdtrade.export.service.OrderService
import com.melritec.android.mdtrade.export.service.OrderServiceRouter
import com.melritec.common.dataCenter.base.DataCenterBase
import com.melritec.common.global.entity.CapitalAccountItem
import com.melritec.common.global.entity.CashBalance
import com.melritec.common.global.entity.MMFSummary
import com.melritec.common.global.entity.StockHold
import com.melritec.common.global.entity.WUTHold
import com.melritec.common.global.entity.wealth.StockHoldActionSummary
import com.melritec.common.kotlin.extends_.toTimestamp
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.ServiceRouter
import com.melritec.common.router.service.AccountService
import com.melritec.common.router.service.IVolcengineService
import com.melritec.common.router.service.TradeService
import com.melritec.common.ws.WSManager
import com.melritec.common.ws.WSQuoteManager
import com.melritec.core.single.DefaultArrayLength
import com.melritec.core.single.ReleasableSingletons
import com.melritec.core.uitls.DateUtils
import com.melritec.core.uitls.NumberUtils2
import com.melritec.wealth.R
import com.melritec.wealth.SocialNoticeCenter
import com.melritec.wealth.mvp.model.entity.AccountFinanceInfo
import com.melritec.wealth.mvp.model.entity.ProfitPieItem
import com.melritec.wealth.mvp.model.entity.ProfitSummary
import com.melritec.wealth.mvp.model.entity.UTDataItem
import com.melritec.wealth.mvp.model.entity.UsedFinance
import com.melritec.wealth.service.PortfolioDetailInterface
import com.melritec.wealth.service.PortfolioWatcher
import com.melritec.wealth.service.wealthdata.engine.WealthDataEngine
import appcontext.AppContextHolder
import eventbus.EventBusHelper
import event.AssetPriceChangeEvent
import event.AssetUsPrePostChangeEvent
import event.HoldZeroChangeEvent
import event.HoldingDelistEvent
import event.LanguageChangeEvent

import java.math.BigDecimal

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import x3.WealthStatusEvent

class WealthDataManager private constructor() {

    companion object {
        /**
         * The only message type the handler posts or removes. scheduleRefresh removes it before
         * posting it again, so the queue holds at most one of it at a time.
         */
        const val MSG_REFRESH = 238609294

        @JvmStatic
        fun getInstance(): WealthDataManager {
            // Returns the instance held by ReleasableSingletons. createInstance is passed as the
            // factory that builds it.
            return ReleasableSingletons.get2(WealthDataManager::class.java) {
                createInstance()
            }
        }

        private fun createInstance(): WealthDataManager {
            return WealthDataManager()
        }

        fun isSupported(): Boolean {
            return true
        }

        /**
         * Returns false when there is no account service or its session is invalid. Returns true
         * for a valid session without a trade account. Otherwise the result is whatever
         * tradeService.isTradeUnlocked() reports.
         */
        fun hasTradeAccess(): Boolean {
            val accountService: AccountService? = AppRoutes.instance.openAccountService().getRoute().getService() as AccountService?
            val tradeService: TradeService? = AppRoutes.instance.openTradeService().getRoute().getService() as TradeService?
            if (accountService != null && accountService.isSessionValid()) {
                return if (!accountService.hasTradeAccount()) {
                    true
                } else {
                    tradeService!!.isTradeUnlocked()
                }
            } else {
                return false
            }
        }
    }

    /**
     * Starts as an EmptyWealthDataProvider, but init replaces it through resetEngine before the
     * constructor returns. After that, only resetEngine assigns it.
     */
    private var engine: WealthDataProvider = EmptyWealthDataProvider()
    private val accountService: AccountService =
        AppRoutes.instance.openAccountService().getRoute().getService() as AccountService
    /**
     * Quote watchers are attached with engine.addDataWatcher, while dataWatchers use
     * engine.addWatcher. updateWatchers and the add/remove methods keep to this pairing.
     */
    private val quoteWatchers = LinkedHashSet<DataCenterBase.DataCallback>()
    private val dataWatchers = LinkedHashSet<DataCenterBase.DataCallback>()
    /**
     * These sets outlive any single engine, so a rebuilt engine can be given the same callbacks
     * again.
     */
    private val portfolioWatchers = LinkedHashSet<PortfolioWatcher>()
    /**
     * Runs on the main thread, as the EventBus subscribers below do. When MSG_REFRESH fires and
     * hasData() is true, refreshData(true) sees the same engine state and takes the full reset
     * path, which ends by scheduling the next message. When hasData() is false, nothing is queued
     * again from here.
     */
    private val handler: Handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        if (hasData()) {
            refreshData(true)
        }
        return@Callback true
    })
    private val volcengineService: IVolcengineService = ServiceRouter.getVolcengineService()
    private val refreshDelayMillis: Long
    /**
     * Maps account channel to flag name to the cached result. A flag is read from
     * TenantConfigManager once per channel, and later tenant changes are not seen until
     * clearFeatureFlagCache empties the map.
     */
    private val featureFlagCache = LinkedHashMap<String, MutableMap<String, Boolean>>()
    private var pageVisible = false

    init {
        // Polling delay follows the API read timeout, with a 2 second floor
        val timeOut = AppContextHolder.getResources().getInteger(R.integer.api_read_timeout)
        // For example, a timeout of 10 gives 10500 ms and a timeout of 2 gives 2100 ms. Any value
        // below 2, including 0 or a negative value, gives 2000 ms.
        refreshDelayMillis = if (timeOut < 2) 2000L else timeOut * 1050L
        // Registration comes before the engine is built, so events can reach this instance from
        // the start.
        EventBusHelper.register(this)
        resetEngine()
        pageVisible = true
    }

    /**
     * Builds a fresh engine, loads it and attaches every registered watcher. Callers that already
     * had watchers on the old engine must detach them first, as resetData(true) does.
     */
    private fun resetEngine() {
        engine = WealthDataEngine()
        engine.refreshData()
        updateWatchers(true)
    }

    private fun resetData(force: Boolean = false) {
        // Tourist mode skips both the full reset and the scheduled refresh.
        if (accountService.isTouristMode()) {
            return
        }
        // The order matters. Watchers are detached from the old engine before reloadData and the
        // replacement, so the old engine no longer holds the callbacks. resetEngine then attaches
        // them to the new engine, and scheduleRefresh starts polling again.
        if (force) {
            volcengineService.d("WSQuoteManager", "WealthDataManager reset")
            WSManager.getInstance().switchStrategy()
            WSQuoteManager.getInstance().switchStrategy()
            updateWatchers(false)
            engine.reloadData()
            resetEngine()
            scheduleRefresh()
        } else {
            scheduleRefresh()
        }
    }

    // Attaches all registered watchers to the current engine, or detaches them
    private fun updateWatchers(isAdd: Boolean) {
        // Each set is copied before iterating, so an engine callback that adds or removes a
        // watcher on this manager cannot change the set being walked. The same copy is cleared and
        // reused for the data watchers.
        val quotes = LinkedHashSet<DataCenterBase.DataCallback>()
        quotes.addAll(quoteWatchers)
        for (watcher in quotes) {
            if (isAdd) {
                engine.addDataWatcher(watcher)
            } else {
                engine.removeDataWatcher(watcher)
            }
        }
        quotes.clear()
        quotes.addAll(dataWatchers)
        for (watcher in quotes) {
            if (isAdd) {
                engine.addWatcher(watcher)
            } else {
                engine.removeWatcher(watcher)
            }
        }
        val portfolios = LinkedHashSet<PortfolioWatcher>()
        portfolios.addAll(portfolioWatchers)
        for (watcher in portfolios) {
            if (isAdd) {
                engine.addSummaryWatcher(watcher)
            } else {
                engine.removeSummaryWatcher(watcher)
            }
        }
    }

    /**
     * Returns "--" for null, or when toTimestamp() yields 0. Any other value is formatted with
     * DateUtils.YearMonthDayTime3. Both getFormattedUpdateTime and getUpdateTime go through this.
     */
    private fun formatUpdateTime(limitUpdateTime: String?): String {
        if (limitUpdateTime == null) {
            return "--"
        } else {
            val v = limitUpdateTime.toTimestamp()
            if (v == 0L) {
                return "--"
            } else {
                return DateUtils.YearMonthDayTime3(v)
            }
        }
    }

    fun getFrozenAmount(): BigDecimal = engine.getDayProfit()

    fun getRateByMarket(market: String?, toCurrency: String?): String? = engine.getConvertedAmountText(market, toCurrency)

    fun getCurrencyAmount(currency: String): BigDecimal = engine.getCurrencyAmount(currency)

    fun getStatusCount(status: Int, middleSplit: Boolean = false): Int = engine.getRiskColor(status, middleSplit)

    fun isPendingSettlementVisible(): Boolean = TenantConfigManager.getInstance().isFeatureEnabled("assets_pending_settlement_amount")

    /**
     * A null item gives 0.0 without asking the engine.
     */
    fun getCashAmount(item: CashBalance?): Double = if (item == null) 0.0 else engine.getCashDisplayAmount(item)

    /**
     * The same lookup as isFinancingStatusVisible and isMarginDebtVisible, differing only in the
     * flag name.
     */
    fun isAssetsShareVisible(): Boolean {
        val capitalAccount = accountService.getFirstCapitalAccount()
        // No capital account, or a virtual one, returns false and leaves the cache untouched.
        if (capitalAccount == null || capitalAccount.isVirtualAccount()) {
            return false
        } else {
            // Creates the per-channel map on first use. The flag value is then fetched once and
            // stored, so repeated calls for the same channel do not query TenantConfigManager
            // again.
            var cache = featureFlagCache[capitalAccount.getAccount_channel()]
            if (cache == null) {
                cache = LinkedHashMap()
                featureFlagCache[capitalAccount.getAccount_channel()] = cache
            }
            var enabled = cache["assets_share"]
            if (enabled == null) {
                enabled = TenantConfigManager.getInstance().isFeatureEnabled("assets_share")
                cache["assets_share"] = enabled
            }
            return enabled
        }
    }

    fun getCashBalances(): MutableList<CashBalance>? = engine.getCashBalances()

    fun getRiskCurrency(): String = SocialNoticeCenter.getRiskCurrencySetting()

    // The risk panels read these four as properties (JVM names apart from the get* functions').
    @get:JvmName("riskCurrencyValue")
    val riskCurrency: String get() = getRiskCurrency()
    @get:JvmName("positionCountValue")
    val positionCount: Int get() = getPositionCount()
    @get:JvmName("accountCurrencyValue")
    val accountCurrency: String get() = getAccountCurrency()
    @get:JvmName("totalMarketValueText")
    val totalMarketValue: String get() = getTotalMarketValue()

    fun isFinancingStatusVisible(): Boolean {
        val capitalAccount = accountService.getFirstCapitalAccount()
        if (capitalAccount == null || capitalAccount.isVirtualAccount()) {
            return false
        } else {
            var cache = featureFlagCache[capitalAccount.getAccount_channel()]
            if (cache == null) {
                cache = LinkedHashMap()
                featureFlagCache[capitalAccount.getAccount_channel()] = cache
            }
            var enabled = cache["assets_financing_status"]
            if (enabled == null) {
                enabled = TenantConfigManager.getInstance().isFeatureEnabled("assets_financing_status")
                cache["assets_financing_status"] = enabled
            }
            return enabled
        }
    }

    fun getCashLabel(item: CashBalance): String = engine.getCashLabel(item)

    fun getTotalMarketValue(): String = engine.getSecondaryText() ?: ""

    fun hasData(): Boolean = engine.isEmptyState()

    fun getCashValue(item: CashBalance): Double = engine.getCashValue(item)

    fun getPositionCount(): Int = engine.getStatusFlag()

    fun isMarginDebtVisible(): Boolean {
        val capitalAccount = accountService.getFirstCapitalAccount()
        if (capitalAccount == null || capitalAccount.isVirtualAccount()) {
            return false
        } else {
            var cache = featureFlagCache[capitalAccount.getAccount_channel()]
            if (cache == null) {
                cache = LinkedHashMap()
                featureFlagCache[capitalAccount.getAccount_channel()] = cache
            }
            var enabled = cache["assets_margin_debt"]
            if (enabled == null) {
                enabled = TenantConfigManager.getInstance().isFeatureEnabled("assets_margin_debt")
                cache["assets_margin_debt"] = enabled
            }
            return enabled
        }
    }

    fun getCashInterest(item: CashBalance): Double = engine.getCashAmount(item)

    fun getWatchCount(): Int = engine.getCountOfHolds()

    fun isHoldShortable(item: StockHold): Boolean = engine.isHoldActive(item)

    fun getLastUpdateTime(): String? = engine.getSecondaryCurrency()

    /**
     * A null hold gives "--". Otherwise the result comes from engine.getHoldCurrency.
     */
    fun getHoldDisplay(stockHold: StockHold?): String {
        if (stockHold == null) {
            return "--"
        } else {
            return engine.getHoldCurrency(stockHold)
        }
    }

    fun isPageVisible(): Boolean = pageVisible

    fun getFinanceRatio(result: AccountFinanceInfo?): BigDecimal? = engine.getCreditAmount(result)

    /**
     * "ALL" is passed to the engine as null, and legs are requested only when options are. For
     * example, includeOption=false with includeLeg=true sends false for both.
     */
    fun getStockHolds(market: String? = null, includeOption: Boolean = true, includeLeg: Boolean = true): List<StockHold> {
        return engine.getStockHold(if (market == "ALL") null else market, includeOption, includeOption && includeLeg)
    }

    fun scheduleRefresh() {
        // Tourist mode gets no refresh at all, and any message already queued is left as it is.
        if (accountService.isTouristMode()) {
            return
        }
        // The engine is asked to refresh on every non-tourist call, even when no follow-up message
        // is queued.
        engine.refresh()
        // Removing before posting debounces the refresh. Several calls in quick succession push
        // the next MSG_REFRESH back by refreshDelayMillis from the last call.
        handler.removeMessages(MSG_REFRESH)
        // Accounts that are not settled or not confirmed get this one refresh but no repeating
        // poll.
        if (accountService.isAccountSettled2() && accountService.isTradeConfirmed()) {
            handler.sendEmptyMessageDelayed(MSG_REFRESH, refreshDelayMillis)
        }
    }

    fun getMarketLabel(): String = engine.getProviderName()

    /**
     * Null is ignored. The watcher is stored here so that later engine rebuilds can re-attach it,
     * and it is also added to the current engine at once.
     */
    fun addPortfolioWatcher(watcher: PortfolioWatcher?) {
        if (watcher == null) {
            return
        } else {
            portfolioWatchers.add(watcher)
            engine.addSummaryWatcher(watcher)
        }
    }

    /**
     * A null market gives "--" without reaching the engine. getMarketCurrency, getMarketCode and
     * getMarketRate return null in that case, and the BigDecimal market getters return
     * BigDecimal.ZERO.
     */
    fun getMarketTitle(market: String?): String? {
        if (market == null) {
            return "--"
        } else {
            return engine.getMarketLabel(market)
        }
    }

    /**
     * Null or empty ids return null without an engine lookup.
     */
    fun getStockHold(counterId: String?): StockHold? {
        if (counterId == null || counterId.length == 0) {
            return null
        } else {
            return engine.getStockHoldByCounter(counterId)
        }
    }

    /**
     * Adding the same watcher twice keeps it once in dataWatchers, but the engine's addWatcher is
     * still called each time.
     */
    fun addDataWatcher(watcher: DataCenterBase.DataCallback?) {
        if (watcher == null) {
            return
        } else {
            dataWatchers.add(watcher)
            engine.addWatcher(watcher)
        }
    }

    fun getMarketCurrency(market: String?): String? {
        if (market == null) {
            return null
        } else {
            return engine.getCurrencyCode(market)
        }
    }

    fun getDebtAmount(): BigDecimal = engine.getDebitAmount()

    fun addQuoteWatcher(watcher: DataCenterBase.DataCallback?) {
        if (watcher == null) {
            return
        } else {
            quoteWatchers.add(watcher)
            engine.addDataWatcher(watcher)
        }
    }

    fun isFinanceEnabled(result: AccountFinanceInfo?): Boolean? = engine.getFinanceFlag(result)

    /**
     * Unlike getStockHolds, the default "ALL" is passed to the engine unchanged.
     */
    fun getExchangeAmount(market: String? = "ALL"): BigDecimal = engine.getStockHoldFloatIncome(market)

    fun setEnabled(enable: Boolean) {
        engine.setRealtimeEnabled(enable)
    }

    fun isFinanceAvailable(result: AccountFinanceInfo?): Boolean? = engine.getFinanceEnabled(result)

    fun getFinanceDays(result: AccountFinanceInfo?): Int {
        val day = engine.getFinanceLevel(result)
        return (day * 1000L / 1000L).toInt()
    }

    fun getInterestAmount(result: AccountFinanceInfo?): BigDecimal = engine.getFinanceTotal(result)

    fun getFinanceLevel(result: AccountFinanceInfo?): Int = engine.getFinanceStatus(result)

    fun compareCreditLimit(subtractAmount: BigDecimal?, creditLimit: BigDecimal?): Int =
        engine.compareCredit(subtractAmount, creditLimit)

    fun getCurrencyLabel(market: String?, currency: String?): String =
        engine.formatMarketCurrency(market, currency)

    fun getNetValue(): BigDecimal = engine.getProfitAmount()

    fun setPageVisible(visible: Boolean) {
        pageVisible = visible
    }

    fun getMarketCode(market: String?): String? {
        if (market == null) {
            return null
        } else {
            return engine.getMarketCode(market)
        }
    }

    fun getAccountValue(item: CapitalAccountItem): BigDecimal = engine.getItemCost(item)

    fun setSuspended(suspended: Boolean) {
        engine.setSuspended(suspended)
    }

    /**
     * The lookup key is the current capital account channel joined to the account id by
     * buildChannelKey. getUnderlyingCounterIds builds the same key.
     */
    fun getHoldCounterIds2(): Set<String> {
        val accountChannel = accountService.getCurrentCapitalAccountChannel()
        val accountId = accountService.getAccountId()
        val holdCounterIds = SocialNoticeCenter.getHoldCounterIds(buildChannelKey(accountChannel, accountId))
        return holdCounterIds
    }

    fun getMarketAmount(market: String?): BigDecimal {
        if (market == null) {
            return BigDecimal.ZERO
        } else {
            return engine.getMarketValue(market)
        }
    }

    /**
     * Removal updates both the stored set and the current engine, so a later rebuild does not
     * bring the watcher back.
     */
    fun removeSummaryWatcher(watcher: PortfolioWatcher?) {
        if (watcher == null) {
            return
        } else {
            portfolioWatchers.remove(watcher)
            engine.removeSummaryWatcher(watcher)
        }
    }

    fun getHoldProfit(hold: StockHold): BigDecimal? = engine.getHoldProfit(hold)

    fun getDisplayCurrency(): String = engine.getSessionKey()

    fun removeDataWatcher(watcher: DataCenterBase.DataCallback?) {
        if (watcher == null) {
            return
        } else {
            dataWatchers.remove(watcher)
            engine.removeWatcher(watcher)
        }
    }

    fun getHoldCost(hold: StockHold): BigDecimal? = engine.getHoldIncome(hold)

    fun getTotalProfit(): BigDecimal = engine.getRealizedAmount()

    fun removeQuoteWatcher(watcher: DataCenterBase.DataCallback?) {
        if (watcher == null) {
            return
        } else {
            quoteWatchers.remove(watcher)
            engine.removeDataWatcher(watcher)
        }
    }

    fun getHoldCurrency(hold: StockHold): String? = engine.getHoldName(hold)

    fun getMarketProfit(market: String?): BigDecimal {
        if (market == null) {
            return BigDecimal.ZERO
        } else {
            return engine.getMarketProfit(market)
        }
    }

    fun getHoldSymbol(hold: StockHold): String? = engine.getHoldDescription(hold)

    fun getCurrencyProfit(currency: String): BigDecimal = engine.getCurrencyValue(currency)

    fun getMarketBalance(market: String?): BigDecimal {
        if (market == null) {
            return BigDecimal.ZERO
        } else {
            return engine.getMarketAmount(market)
        }
    }

    fun getAvailableCash(): BigDecimal = engine.getBuyingPower()

    fun getHoldMarket(hold: StockHold): String? = engine.getHoldLabel(hold)

    fun getMarketPrice(market: String?): BigDecimal {
        if (market == null) {
            return BigDecimal.ZERO
        } else {
            return engine.getMarketChange(market)
        }
    }

    fun getUnderlyingCounterIds(): Set<String> {
        val accountChannel = accountService.getCurrentCapitalAccountChannel()
        val accountId = accountService.getAccountId()
        val holdUnderlyingCounterIds =
            SocialNoticeCenter.getHoldUnderlyingCounterIds(buildChannelKey(accountChannel, accountId))
        return holdUnderlyingCounterIds
    }

    fun getTotalDebt(): BigDecimal = engine.getLossAmount()

    fun getCountValue(): Int = engine.getStatusCode()

    fun getRiskValue(): BigDecimal = engine.getTotalCash()

    fun getMarketName(market: String?): String? = engine.getMarketNote(market)

    fun getCurrencyBalance(market: String?, currency: String?): BigDecimal =
        engine.getConvertedValue(market, currency)

    fun getMarginValue(): BigDecimal = engine.getTotalAmount()

    fun getMarketSymbol(market: String?): String = engine.getMarketDisplay(market)

    fun getAccountBalance(item: CapitalAccountItem): BigDecimal? = engine.getItemAmount(item)

    fun clearFeatureFlagCache() {
        featureFlagCache.clear()
    }

    fun getAccountChannel(): String = engine.getAccountType()

    fun getPendingAmount(): BigDecimal = engine.getMarginAmount()

    /**
     * Keeps the same engine object and only resets its state. resetData(true), by contrast,
     * replaces the engine and moves the watchers to it.
     */
    fun resetEngineState() {
        engine.resetState()
    }

    /** Reloads the portfolio (the wealth service's clearWealthCache, as the conditional order form opens). */
    fun reset() = resetEngineState()

    /** The total assets, in getBaseCurrency(). */
    fun getTotalAsset(): String = engine.getTotalAssets().toPlainString()

    /**
     * Returns the same engine value as getAccountStatus.
     */
    fun getBaseCurrency(): String = engine.getDisplayCurrency()

    fun getAccountCurrency(): String = engine.getAccountId()

    fun getAccountStatus(): String = engine.getDisplayCurrency()

    /**
     * A null argument is passed to enableCashInfo as null. The isAssetsVisible setter also ends up
     * here.
     */
    fun setAssetsVisible(enable: Boolean? = false) {
        engine.enableCashInfo(enable)
    }

    fun getFormattedUpdateTime(): String? = formatUpdateTime(engine.getDisplayText())

    fun getUtData(): UTDataItem? = engine.getUtDataC()

    fun getWutHold(counterId: String): WUTHold? = engine.getWutHold(counterId)

    /**
     * The result always has three entries. A null hold gives three "--" entries.
     */
    @DefaultArrayLength(length = 3)
    fun getProfitLossDaily(stockHold: StockHold?): Array<String> {
        if (stockHold == null) {
            return arrayOf("--", "--", "--")
        } else {
            val symbols = engine.getHoldTags(stockHold)
            // Needs getHoldTags to return at least two entries. The third entry is "0" when the
            // first is "--" or blank; otherwise it is incomeToday as plain text, so "--" in the
            // first slot yields ["--", x, "0"].
            return arrayOf(symbols[0], symbols[1], if ("--" == symbols[0] || symbols[0].isNullOrBlank()) "0" else stockHold.incomeToday.toPlainString())
        }
    }

    @DefaultArrayLength(length = 3)
    fun getProfitLossFloat(stockHold: StockHold?): Array<String> {
        if (stockHold == null) {
            return arrayOf("--", "--", "--")
        } else {
            val symbols = engine.getHoldSymbols(stockHold)
            // The same rule as getProfitLossDaily, but based on getHoldSymbols and
            // stockHold.income.
            return arrayOf(symbols[0], symbols[1], if ("--" == symbols[0] || symbols[0].isNullOrBlank()) "0" else stockHold.income.toPlainString())
        }
    }

    fun setFlagEnabled(enable: Boolean?) {
        engine.setMaskEnabled(enable)
    }

    fun getMmfSummary(): MMFSummary? = engine.getMmfSummary()

    fun getWutHolds(): List<WUTHold> = engine.getWutHolds()

    fun setRefreshEnabled(enable: Boolean) {
        engine.setLoadingEnabled(enable)
    }

    fun getCashSummary(): WealthDataSnapshot = engine.getSnapshot()

    fun getTotalAssetValue(): BigDecimal = engine.getPendingAmount()

    /**
     * Releases the engine but keeps the engine reference and all three watcher sets.
     */
    fun stopRefresh() {
        engine.release()
    }

    fun getCurrencyTotal(market: String?, currency: String?): BigDecimal =
        engine.getConvertedTotal(market, currency)

    fun getFinanceAmount(result: AccountFinanceInfo?): BigDecimal? =
        engine.getPurchaseAmount(result)

    /**
     * With checkData true and the engine in its empty state, a full reset replaces the engine. In
     * every other case, only scheduleRefresh runs.
     */
    fun refreshData(checkData: Boolean = false) {
        if (checkData && engine.isEmptyState()) {
            resetData(true)
        } else {
            scheduleRefresh()
        }
    }

    fun getCurrencyName(currency: String?): String? = engine.getCurrencySymbol(currency)

    fun getUsedFinance(result: AccountFinanceInfo?): MutableList<UsedFinance>? =
        engine.getUsedFinanceList(result)

    fun getMarketDisplay(market: String?): String? {
        if (market == null) {
            return "--"
        } else {
            return engine.getMarketStatus(market)
        }
    }

    fun getCashLimit(): BigDecimal = engine.getAvailableCash()

    fun getHoldActionSummary(hold: StockHold?): StockHoldActionSummary? {
        if (hold == null) {
            return null
        } else {
            return engine.getHoldActionSummary(hold)
        }
    }

    fun getConvertedValue(market: String?, toCurrency: String?, detail: Boolean = false): String? =
        engine.getMaxPurchaseContent(market, toCurrency, detail)

    fun getInvestedAmount(): BigDecimal = engine.getAvailableAmount()

    fun getUnsettledAmount(): BigDecimal = engine.getTotalProfit()

    fun getUtDataAlt(): UTDataItem? = engine.getUtDataD()

    fun getAccountAmount(item: CapitalAccountItem): BigDecimal = engine.getItemIncome(item)

    fun getMarketAvailable(market: String?): BigDecimal {
        if (market == null) {
            return BigDecimal.ZERO
        } else {
            return engine.getMarketIncome(market)
        }
    }

    fun getWutHoldList(): List<WUTHold> = engine.getWutHoldsOpen()

    /**
     * Each of these subscribers runs on the main thread and only reschedules the refresh. It does
     * not rebuild the engine.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAssetPriceChange(event: AssetPriceChangeEvent) {
        scheduleRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAssetUSPrePostChange(event: AssetUsPrePostChangeEvent) {
        scheduleRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHoldZeroChange(event: HoldZeroChangeEvent) {
        scheduleRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHoldingDelistEvent(event: HoldingDelistEvent) {
        scheduleRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLanguageChange(event: LanguageChangeEvent) {
        scheduleRefresh()
    }

    /** The wealth tab switched the capital account: the portfolio of the new one loads in a new engine. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWealthStatus(event: WealthStatusEvent) {
        // Events without refresh set are ignored, so the current engine and its watchers stay as
        // they are.
        if (event.refresh) {
            resetData(true)
        }
    }

    fun getBuyingPower(): BigDecimal = engine.getTotalAssets()

    fun getDailyProfit(): BigDecimal = engine.getFrozenAmount()

    fun getFormattedValue(): String = engine.getLocale()

    fun getAccountTotal(item: CapitalAccountItem): BigDecimal = engine.getItemBalance(item)

    fun getLegHolds(includeLeg: Boolean = true): List<StockHold> = engine.getOptionList(includeLeg)

    fun getCashFlow(): BigDecimal = engine.getAllHoldValue()

    fun getRefreshTime(): String? = engine.getSummaryText()

    /**
     * Plain concatenation with no separator: channel "X" and id "42" give "X42".
     */
    fun buildChannelKey(channel: String, aaid: String): String = channel + aaid

    fun getProfitPie(profitSummary: ProfitSummary?): List<ProfitPieItem>? =
        engine.getProfitPieItems(profitSummary)

    fun getUtDataItem(): UTDataItem? = engine.getUtDataB()

    fun getMarketSummary(market: String?): String {
        if (market == null) {
            return "--"
        } else {
            return engine.getMarketTitle(market)
        }
    }

    fun getProfitPieItems(profitSummary: ProfitSummary?): List<ProfitPieItem>? =
        engine.getProfitPieList(profitSummary)

    fun getWutHoldsAlt(): List<WUTHold> = engine.getWutHoldsAll()

    fun getFormattedMarket(market: String?): String? {
        if (market == null) {
            return "--"
        } else {
            // Commas are removed before validation, so "1,234.5" becomes "1234.5". Null, blank, or
            // a value rejected by NumberUtils2.isValidNumber gives "--".
            val cleaned = engine.getMarketName(market)?.replace(",", "")
            return if (cleaned.isNullOrBlank() || !NumberUtils2.isValidNumber(cleaned)) "--" else cleaned
        }
    }

    fun getUpdateTime(): String? = formatUpdateTime(engine.getAccountStatusText())

    fun getCurrencyTotalAmount(): BigDecimal = engine.getNetAssets()

    /**
     * An engine with margin enabled answers true without looking at orders. Otherwise the result
     * is true only when some order's counter_id passes QuoteUtils.isCounterSupported.
     */
    fun hasOrders(): Boolean {
        if (engine.isMarginEnabled()) {
            return true
        } else {
            val service: OrderService = OrderServiceRouter.instance.orderServiceRoute().getRoute().getService() as OrderService
            val orders = service.getOrders()
            // A null or empty order list falls through to false.
            if (orders != null && !orders.isEmpty()) {
                for (order in orders) {
                    if (QuoteUtils.isCounterSupported(order.counter_id)) {
                        return true
                    }
                }
            }
            return false
        }
    }

    fun getDataSource(): String? = engine.getRiskLevel()

    fun getExchangeRate(market: String?, currency: String?): String =
        engine.formatCurrencyText(market, currency)

    fun isRiskEnabled(): Boolean = engine.isSuspended()

    fun getMarketRate(market: String?): String? {
        if (market == null) {
            return null
        } else {
            return engine.getMarketSymbol(market)
        }
    }

    fun getMarketCashValue(market: String?): String? {
        if (market == null) {
            return "--"
        } else {
            return engine.getMarketHint(market)
        }
    }

    /** Read as before; the function menu sets it (setAssetsVisible). */
    var isAssetsVisible: Boolean
        get() = engine.isAvailable()
        set(value) = setAssetsVisible(value)

    fun getCurrencyValue(market: String?, currency: String?): String =
        engine.formatMarketAmount(market, currency)

    fun getCashFloat(): BigDecimal = engine.getTotalMarketValue()

    fun isDataReady(): Boolean = engine.isRefreshing()

    fun getUtDataSummary(): UTDataItem? = engine.getUtDataA()

    fun getAccountRate(item: CapitalAccountItem): BigDecimal? = engine.getItemValue(item)

    fun isHoldingVisible(): Boolean = engine.isLoggedIn()

    fun getWutHoldsList(): List<WUTHold> = engine.getWutHoldList()

    fun setDetailInterface(iPortfolioDetailInterface: PortfolioDetailInterface?) {
        // Hands the interface straight to the current engine. It is not stored here, so an engine
        // built later by resetEngine does not receive it.
        engine.setPortfolioDetailInterface(iPortfolioDetailInterface)
    }
}
