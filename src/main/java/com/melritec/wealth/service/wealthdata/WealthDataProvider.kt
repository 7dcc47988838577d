/*
 * Declares the full contract a wealth data provider offers. It covers refresh and lifecycle
 * control, watcher registration, and account-level totals. It also covers per-market, per-currency
 * and per-holding figures, finance data and display text. Members with bodies supply fallbacks:
 * false, 0, null, an empty string or list, or a call that does nothing. Members without bodies
 * must be implemented. Several finance queries take an AccountFinanceInfo argument and compute
 * from it, rather than from state the provider holds.
 */
package com.melritec.wealth.service.wealthdata

import com.melritec.common.dataCenter.base.DataCenterBase.DataCallback
import com.melritec.common.global.entity.CapitalAccountItem
import com.melritec.common.global.entity.CashBalance
import com.melritec.common.global.entity.MMFSummary
import com.melritec.common.global.entity.StockHold
import com.melritec.common.global.entity.WUTHold
import com.melritec.common.global.entity.WealthSummary
import com.melritec.common.global.entity.wealth.StockHoldActionSummary
import com.melritec.wealth.mvp.model.entity.AccountFinanceInfo
import com.melritec.wealth.mvp.model.entity.ProfitPieItem
import com.melritec.wealth.mvp.model.entity.ProfitSummary
import com.melritec.wealth.mvp.model.entity.UTDataItem
import com.melritec.wealth.mvp.model.entity.UsedFinance
import com.melritec.wealth.service.PortfolioDetailInterface
import com.melritec.wealth.service.WealthSummaryWatcher
import com.melritec.wealth.service.wealthdata.engine.WealthDataEngine
import java.math.BigDecimal

/**
 *Description: Data Provider for Wealth Data
 */
interface WealthDataProvider {
    fun isEmptyState(): Boolean
    fun getProviderName(): String
    /**
     * The fallback never reports a refresh in progress.
     */
    fun isRefreshing():Boolean = false

    /**
     * Unless this is overridden, the provider always reports a logged-out state.
     */
    fun isLoggedIn(): Boolean = false
    /**
     * The fallback asks the WealthDataEngine singleton, so every implementation that does not
     * override this gives the same answer.
     */
    fun isAvailable(): Boolean = WealthDataEngine.getInstance().isActive()
    fun resetState()
    fun reloadData()
    fun refreshData()
    fun refresh()
    fun refreshLocal()
    /**
     * The fallback releases nothing.
     */
    fun release() {}

    fun setRealtimeEnabled(enable: Boolean)
    /**
     * The fallbacks do not store the flag: setSuspended does nothing and isSuspended always
     * returns false, so an implementation needs to override both.
     */
    fun setSuspended(suspended: Boolean) {}
    fun addWatcher(watcher: DataCallback)
    fun removeWatcher(watcher: DataCallback)
    fun setPortfolioDetailInterface(iPortfolioDetailInterface: PortfolioDetailInterface?)
    /**
     * The fallback add and remove calls drop the watcher, so summary updates reach nobody.
     */
    fun addSummaryWatcher(watcher: WealthSummaryWatcher) {}
    fun removeSummaryWatcher(watcher: WealthSummaryWatcher) {}
    fun getSnapshot(): WealthDataSnapshot

    /**
     * The flag is nullable, and it defaults to false when the argument is omitted.
     */
    fun enableCashInfo(enable: Boolean? = false) {}
    fun isMarginEnabled(): Boolean = false
    fun setLoadingEnabled(enable: Boolean) {}
    fun setMaskEnabled(enable: Boolean?) {}
    fun getDayProfit(): BigDecimal
    fun isSuspended(): Boolean = false
    fun addDataWatcher(watcher: DataCallback)
    fun removeDataWatcher(watcher: DataCallback)
    fun getTotalAmount(): BigDecimal
    /**
     * The item defaults to null, so callers can omit it.
     */
    fun getAllHoldValue(item: WealthSummary? = null): BigDecimal
    fun getNetAssets(): BigDecimal
    fun getTotalAssets(): BigDecimal
    fun getTotalProfit(): BigDecimal
    fun getTotalCash(): BigDecimal
    fun getTotalMarketValue(): BigDecimal
    fun getBuyingPower(): BigDecimal
    /**
     * The credit, purchase and finance queries return nullable values and read the
     * AccountFinanceInfo passed in.
     */
    fun getCreditAmount(result:AccountFinanceInfo?): BigDecimal?
    fun getDebitAmount(): BigDecimal
    fun getFinanceTotal(result:AccountFinanceInfo?): BigDecimal
    fun getMarginAmount(): BigDecimal
    fun getFrozenAmount(): BigDecimal
    fun getPendingAmount(): BigDecimal
    fun getProfitAmount(): BigDecimal
    fun getLossAmount(): BigDecimal
    fun getRealizedAmount(): BigDecimal
    fun getAvailableAmount(): BigDecimal
    fun getPurchaseAmount(result:AccountFinanceInfo?): BigDecimal?
    fun getAvailableCash(): BigDecimal
    fun getFinanceStatus(result:AccountFinanceInfo?): Int
    fun getUsedFinanceList(result:AccountFinanceInfo?): MutableList<UsedFinance>?
    fun getFinanceFlag(result:AccountFinanceInfo?): Boolean?
    fun getFinanceLevel(result:AccountFinanceInfo?): Int
    fun getFinanceEnabled(result:AccountFinanceInfo?): Boolean?
    fun compareCredit(subtractAmount:BigDecimal?,
                      creditLimit:BigDecimal?): Int

    fun getCurrencyAmount(currency: String): BigDecimal
    fun getDisplayCurrency(): String
    fun getAccountId(): String
    fun getSessionKey(): String
    /**
     * middleSplit defaults to false when omitted.
     */
    fun getRiskColor(status: Int, middleSplit: Boolean = false): Int
    fun getAccountType(): String
    fun getStatusFlag(): Int
    fun getStatusCode(): Int
    fun getDisplayText(): String?
    fun getRiskLevel(): String?
    fun getAccountStatusText(): String?
    fun getLocale(): String
    /**
     * The fallback summary text is the empty string.
     */
    fun getSummaryText(): String = ""
    fun getSecondaryText(): String?
    fun getCurrencyCode(market: String?): String?
    fun getCurrencySymbol(currency: String?): String?
    fun getCurrencyValue(currency: String): BigDecimal
    fun getUtDataA(): UTDataItem?
    fun getUtDataB(): UTDataItem?
    fun getUtDataC(): UTDataItem?
    fun getUtDataD(): UTDataItem?


    fun formatCurrencyText(market: String?, currency: String?): String
    fun formatMarketCurrency(market: String?, currency: String?):String
    fun formatMarketAmount(market: String?, currency: String?): String


    fun getSecondaryCurrency(): String?
    fun getMarketCode(market: String?): String?
    fun getMarketName(market: String?): String?
    fun getMarketSymbol(market: String?): String?
    fun getMarketIncome(market: String?): BigDecimal
    fun getMarketProfit(market: String?): BigDecimal
    fun getMarketAmount(market: String?): BigDecimal
    fun getMarketChange(market: String?): BigDecimal
    fun getMarketValue(market: String?): BigDecimal
    fun getMarketHint(market: String): String?
    fun getMarketDisplay(market: String?): String
    fun getMarketTitle(market: String): String
    fun getMarketNote(market: String?): String?
    fun getMarketLabel(market: String): String?
    fun getMarketStatus(market: String): String?



    fun getConvertedAmountText(market: String?, toCurrency: String?): String?
    fun getMaxPurchaseContent(market: String?, toCurrency: String?, detail: Boolean = false): String?
    fun getConvertedTotal(market: String?, currency: String?): BigDecimal
    /**
     * Converted totals and values take both a market and a target currency, and both may be null.
     */
    fun getConvertedValue(market: String?, currency: String?): BigDecimal
    fun getMmfSummary(): MMFSummary?
    fun getProfitPieItems(profitSummary: ProfitSummary?): MutableList<ProfitPieItem>?
    fun getProfitPieList(profitSummary: ProfitSummary?): MutableList<ProfitPieItem>?

    fun getCashBalances(): MutableList<CashBalance>?
    fun getItemCost(item: CapitalAccountItem): BigDecimal
    fun getItemAmount(item: CapitalAccountItem): BigDecimal?
    fun getItemValue(item: CapitalAccountItem): BigDecimal?
    fun getItemBalance(item: CapitalAccountItem): BigDecimal
    fun getItemIncome(item: CapitalAccountItem): BigDecimal
    fun getCashAmount(item: CashBalance): Double
    fun getCashDisplayAmount(item: CashBalance): Double
    fun getCashValue(item: CashBalance): Double
    fun getCashLabel(item: CashBalance): String


    fun getWutHold(counterId: String): WUTHold?
    fun getWutHolds(): MutableList<WUTHold>
    /**
     * The fallback returns a new empty list on each call, unlike getWutHolds, which has no
     * fallback.
     */
    fun getWutHoldList(): MutableList<WUTHold> = ArrayList()
    fun getWutHoldsOpen(): MutableList<WUTHold>
    fun getWutHoldsAll(): MutableList<WUTHold>
    /**
     * The defaults ask for every market (null) and include both options and legs.
     */
    fun getStockHold(market: String? = null, includeOption: Boolean = true,
                     includeLeg: Boolean = true): MutableList<StockHold>
    /**
     * The fallback option list is empty.
     */
    fun getOptionList(includeLeg: Boolean = true): MutableList<StockHold> = ArrayList()
    /**
     * The fallback lookup finds nothing.
     */
    fun getStockHoldByCounter(counterId: String): StockHold? = null
    /**
     * The default market here is "ALL", whereas getStockHold defaults its market to null.
     */
    fun getStockHoldFloatIncome(market: String? = "ALL"): BigDecimal
    /**
     * The fallback count is 0 and does not consult getStockHold.
     */
    fun getCountOfHolds(): Int = 0

    fun isHoldActive(hold: StockHold): Boolean
    fun getHoldDescription(hold: StockHold): String?
    fun getHoldName(hold: StockHold): String?
    fun getHoldCurrency(stockHold:StockHold): String
    fun getHoldProfit(hold: StockHold): BigDecimal?
    fun getHoldIncome(hold: StockHold): BigDecimal?
    fun getHoldLabel(hold: StockHold): String?
    fun getHoldActionSummary(hold: StockHold): StockHoldActionSummary?
    fun getHoldTags(stockHold:StockHold): Array<String>
    fun getHoldSymbols(stockHold:StockHold): Array<String>

}
