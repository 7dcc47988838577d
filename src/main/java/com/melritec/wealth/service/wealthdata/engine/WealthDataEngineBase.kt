package com.melritec.wealth.service.wealthdata.engine

import com.melritec.common.dataCenter.base.DataCenterBase.DataCallback
import com.melritec.common.global.entity.AccountRisk
import com.melritec.common.global.entity.CapitalAccountItem
import com.melritec.common.global.entity.CashBalance
import com.melritec.common.global.entity.MMFSummary
import com.melritec.common.global.entity.StockHold
import com.melritec.common.global.entity.WUTHold
import com.melritec.common.global.entity.WUTHoldData
import com.melritec.common.global.entity.WealthSummary
import com.melritec.common.global.entity.wealth.StockHoldActionSummary
import com.melritec.common.manager.CurrencyManager
import com.melritec.core.uitls.NumberUtils2
import com.melritec.wealth.R
import com.melritec.wealth.SocialNoticeCenter
import com.melritec.wealth.mvp.model.entity.AccountFinanceInfo
import com.melritec.wealth.mvp.model.entity.ProfitPieItem
import com.melritec.wealth.mvp.model.entity.ProfitSummary
import com.melritec.wealth.mvp.model.entity.UTDataItem
import com.melritec.wealth.mvp.model.entity.UsedFinance
import com.melritec.wealth.service.AccountRiskCache
import com.melritec.wealth.service.PortfolioDetailInterface
import com.melritec.wealth.service.wealthdata.WealthDataProvider
import com.melritec.wealth.service.wealthdata.WealthDataSnapshot
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Answers every WealthDataProvider query from the last loaded WealthSummary (none: zeros, empty
 * lists and "--"). Subclasses load the summary and keep the watchers.
 */
abstract class WealthDataEngineBase : WealthDataProvider {

    protected var summary: WealthSummary? = null
    /** The fund and bond holdings (GET /v1/portfolio/fund_bond/general). */
    protected var funds: WUTHoldData? = null
    protected var detailInterface: PortfolioDetailInterface? = null
    protected var realtime = true
    private var suspended = false
    private var balanceVisible: Boolean? = false
    private var maskEnabled: Boolean? = false

    override fun setPortfolioDetailInterface(iPortfolioDetailInterface: PortfolioDetailInterface?) {
        detailInterface = iPortfolioDetailInterface
        refresh()
    }

    override fun setSuspended(suspended: Boolean) {
        this.suspended = suspended
    }

    override fun isSuspended(): Boolean = suspended

    override fun enableCashInfo(enable: Boolean?) {
        balanceVisible = enable
    }

    override fun setMaskEnabled(enable: Boolean?) {
        maskEnabled = enable
    }

    override fun setRealtimeEnabled(enable: Boolean) {
        realtime = enable
    }

    override fun addWatcher(watcher: DataCallback) {}

    override fun removeWatcher(watcher: DataCallback) {}

    override fun addDataWatcher(watcher: DataCallback) {}

    override fun removeDataWatcher(watcher: DataCallback) {}

    private fun dec(value: String?): BigDecimal = NumberUtils2.toBigDecimal(value)

    private fun sum(holds: List<StockHold>, field: (StockHold) -> String?): BigDecimal =
        holds.fold(BigDecimal.ZERO) { total, hold -> total.add(dec(field(hold))) }

    private fun sumDecimal(holds: List<StockHold>, field: (StockHold) -> BigDecimal?): BigDecimal =
        holds.fold(BigDecimal.ZERO) { total, hold -> total.add(field(hold) ?: BigDecimal.ZERO) }

    /** The items' amounts, each converted from its own currency into [to], summed. */
    private fun <X> sumConverted(items: List<X>, to: String?, amount: (X) -> BigDecimal, from: (X) -> String?): BigDecimal =
        items.fold(BigDecimal.ZERO) { total, item -> total.add(CurrencyManager.getInstance().convertAmount(amount(item), from(item), to)) }

    protected fun holds(): List<StockHold> = summary?.stockholdSummary?.holdings?.filterNotNull() ?: emptyList()

    private fun marketHolds(market: String?): List<StockHold> =
        if (market == null || market == "ALL") holds() else holds().filter { it.market == market }

    override fun getSnapshot(): WealthDataSnapshot =
        WealthDataSnapshot(getDisplayCurrency(), getTotalAssets(), getTotalMarketValue(), getTotalCash(), holds().size)

    override fun getTotalAssets(): BigDecimal = dec(summary?.account?.total_assets)

    override fun getNetAssets(): BigDecimal = dec(summary?.account?.net_assets)

    override fun getTotalAmount(): BigDecimal = getTotalAssets()

    override fun getAllHoldValue(item: WealthSummary?): BigDecimal =
        (item ?: summary)?.stockholdSummary?.holdings?.filterNotNull()?.let { sum(it) { h -> h.market_value } } ?: BigDecimal.ZERO

    override fun getTotalMarketValue(): BigDecimal = dec(summary?.account?.market_value)

    override fun getTotalCash(): BigDecimal = dec(summary?.account?.total_cash)

    override fun getBuyingPower(): BigDecimal = dec(summary?.account?.buy_power)

    override fun getTotalProfit(): BigDecimal = sumDecimal(holds()) { it.income }

    override fun getDayProfit(): BigDecimal = sumDecimal(holds()) { it.incomeToday }

    override fun getFrozenAmount(): BigDecimal = getDayProfit()

    override fun getProfitAmount(): BigDecimal = getTotalProfit()

    override fun getRealizedAmount(): BigDecimal = BigDecimal.ZERO

    override fun getLossAmount(): BigDecimal = BigDecimal.ZERO

    override fun getDebitAmount(): BigDecimal = BigDecimal.ZERO

    override fun getMarginAmount(): BigDecimal = BigDecimal.ZERO

    override fun getPendingAmount(): BigDecimal = getTotalAssets()

    override fun getAvailableAmount(): BigDecimal = getTotalCash()

    override fun getAvailableCash(): BigDecimal = getTotalCash()

    override fun getCreditAmount(result: AccountFinanceInfo?): BigDecimal? = result?.credit_limit?.let { financeAmount(result, it) }

    override fun getFinanceTotal(result: AccountFinanceInfo?): BigDecimal = financeAmount(result, result?.used_amount)

    /** The financing still available: the credit limit less what is used of it. */
    override fun getPurchaseAmount(result: AccountFinanceInfo?): BigDecimal? =
        result?.credit_limit?.let { financeAmount(result, dec(it).subtract(dec(result.used_amount)).toPlainString()) }

    /** A financing figure, which the server gives in the account's currency, in the risk currency that the panel is titled with. */
    private fun financeAmount(result: AccountFinanceInfo?, value: String?): BigDecimal =
        CurrencyManager.getInstance().convertAmount(dec(value), result?.currency ?: getDisplayCurrency(), SocialNoticeCenter.getRiskCurrencySetting())

    override fun getFinanceStatus(result: AccountFinanceInfo?): Int = 0

    override fun getUsedFinanceList(result: AccountFinanceInfo?): MutableList<UsedFinance>? = result?.used_list

    override fun getFinanceFlag(result: AccountFinanceInfo?): Boolean? = null

    override fun getFinanceLevel(result: AccountFinanceInfo?): Int = 0

    override fun getFinanceEnabled(result: AccountFinanceInfo?): Boolean? = result?.can_change

    /** The percentage of the credit limit left once subtractAmount is used of it (none without a limit). */
    override fun compareCredit(subtractAmount: BigDecimal?, creditLimit: BigDecimal?): Int {
        if (creditLimit == null || creditLimit.signum() == 0) {
            return 0
        }
        return creditLimit.subtract(subtractAmount ?: BigDecimal.ZERO).multiply(BigDecimal(100))
            .divide(creditLimit, 0, RoundingMode.DOWN).toInt()
    }

    override fun getCurrencyAmount(currency: String): BigDecimal =
        CurrencyManager.getInstance().convertAmount(getTotalAssets(), getDisplayCurrency(), currency)

    /** The holdings' profit and loss, each converted from its own currency. */
    override fun getCurrencyValue(currency: String): BigDecimal =
        sumConverted(holds(), currency, { it.income ?: BigDecimal.ZERO }, { it.currency })

    override fun getDisplayCurrency(): String = summary?.account?.currency ?: "HKD"

    /** The margin call due in the risk currency ("--" before the account's risk is known). */
    override fun getAccountId(): String = risk()?.margin_call ?: "--"

    override fun getSessionKey(): String = getDisplayCurrency()

    override fun getRiskColor(status: Int, middleSplit: Boolean): Int = 0

    override fun getAccountType(): String = summary?.account?.account_channel ?: ""

    /** The account's risk state as the risk panels compare it: the dangerous string's id, else 0. */
    override fun getStatusFlag(): Int =
        if (risk()?.risk_level == AccountRisk.RISK_DANGEROUS) R.string.wealth_account_risk_dangerous else 0

    private fun risk(): AccountRisk? = AccountRiskCache.getAccountRisk(SocialNoticeCenter.getRiskCurrencySetting())

    override fun getStatusCode(): Int = 0

    override fun getDisplayText(): String? = summary?.account?.updated_at

    override fun getRiskLevel(): String? = summary?.account?.risk_level

    override fun getAccountStatusText(): String? = summary?.account?.updated_at

    override fun getLocale(): String = ""

    override fun getSecondaryText(): String? = getTotalMarketValue().toPlainString()

    override fun getSecondaryCurrency(): String? = summary?.account?.updated_at

    override fun getCurrencyCode(market: String?): String? = marketHolds(market).firstOrNull()?.currency

    override fun getCurrencySymbol(currency: String?): String? = currency

    override fun getUtDataA(): UTDataItem? = null

    override fun getUtDataB(): UTDataItem? = null

    override fun getUtDataC(): UTDataItem? = funds?.let { data ->
        UTDataItem().apply {
            total = dec(data.amount)
            holdIncome = dec(data.holding_profit)
            newIncome = dec(data.latest_profit)
            totalIncome = dec(data.total_profit)
        }
    }

    override fun getUtDataD(): UTDataItem? = null

    override fun formatCurrencyText(market: String?, currency: String?): String = getConvertedValue(market, currency).toPlainString()

    override fun formatMarketCurrency(market: String?, currency: String?): String = getConvertedTotal(market, currency).toPlainString()

    override fun formatMarketAmount(market: String?, currency: String?): String = getConvertedValue(market, currency).toPlainString()

    override fun getMarketCode(market: String?): String? = market

    override fun getMarketName(market: String?): String? = getMarketValue(market).toPlainString()

    override fun getMarketSymbol(market: String?): String? = getCurrencyCode(market)

    override fun getMarketIncome(market: String?): BigDecimal = sumDecimal(marketHolds(market)) { it.incomeToday }

    override fun getMarketProfit(market: String?): BigDecimal = sumDecimal(marketHolds(market)) { it.income }

    override fun getMarketAmount(market: String?): BigDecimal = getMarketValue(market)

    override fun getMarketChange(market: String?): BigDecimal = getMarketIncome(market)

    override fun getMarketValue(market: String?): BigDecimal = sum(marketHolds(market)) { it.market_value }

    override fun getMarketHint(market: String): String? = getMarketValue(market).toPlainString()

    override fun getMarketDisplay(market: String?): String = market ?: "--"

    override fun getMarketTitle(market: String): String = market

    override fun getMarketNote(market: String?): String? = market

    override fun getMarketLabel(market: String): String? = market

    override fun getMarketStatus(market: String): String? = market

    override fun getConvertedAmountText(market: String?, toCurrency: String?): String? = getConvertedValue(market, toCurrency).toPlainString()

    override fun getMaxPurchaseContent(market: String?, toCurrency: String?, detail: Boolean): String? =
        CurrencyManager.getInstance().convertAmount(getBuyingPower(), getDisplayCurrency(), toCurrency).toPlainString()

    /** The market value of the market's holds, each converted from its own currency. */
    override fun getConvertedTotal(market: String?, currency: String?): BigDecimal =
        sumConverted(marketHolds(market), currency, { dec(it.market_value) }, { it.currency })

    /** The financing the account uses: each currency's financed cash, converted (the cash is the whole account's). */
    override fun getConvertedValue(market: String?, currency: String?): BigDecimal =
        sumConverted(getCashBalances() ?: mutableListOf(), currency, { dec(it.financing_amount) }, { it.currency })

    override fun getMmfSummary(): MMFSummary? = summary?.mmf_summary

    override fun getProfitPieItems(profitSummary: ProfitSummary?): MutableList<ProfitPieItem>? = profitSummary?.items

    override fun getProfitPieList(profitSummary: ProfitSummary?): MutableList<ProfitPieItem>? = profitSummary?.items

    override fun getCashBalances(): MutableList<CashBalance>? = summary?.account?.cash_balance

    override fun getItemCost(item: CapitalAccountItem): BigDecimal = BigDecimal.ZERO

    override fun getItemAmount(item: CapitalAccountItem): BigDecimal? = null

    override fun getItemValue(item: CapitalAccountItem): BigDecimal? = null

    override fun getItemBalance(item: CapitalAccountItem): BigDecimal = BigDecimal.ZERO

    override fun getItemIncome(item: CapitalAccountItem): BigDecimal = BigDecimal.ZERO

    override fun getCashAmount(item: CashBalance): Double = NumberUtils2.toDouble(item.balance)

    override fun getCashDisplayAmount(item: CashBalance): Double = NumberUtils2.toDouble(item.balance)

    override fun getCashValue(item: CashBalance): Double = NumberUtils2.toDouble(item.withdraw_cash)

    override fun getCashLabel(item: CashBalance): String = item.currency ?: ""

    override fun getWutHold(counterId: String): WUTHold? = getWutHolds().firstOrNull { it.counter_id == counterId }

    override fun getWutHolds(): MutableList<WUTHold> = funds?.holdings?.filterNotNull()?.toMutableList() ?: ArrayList()

    override fun getWutHoldsOpen(): MutableList<WUTHold> = ArrayList()

    override fun getWutHoldsAll(): MutableList<WUTHold> = ArrayList()

    override fun getStockHold(market: String?, includeOption: Boolean, includeLeg: Boolean): MutableList<StockHold> =
        marketHolds(market).toMutableList()

    override fun getOptionList(includeLeg: Boolean): MutableList<StockHold> = holds().toMutableList()

    override fun getStockHoldByCounter(counterId: String): StockHold? = holds().firstOrNull { it.counter_id == counterId }

    override fun getStockHoldFloatIncome(market: String?): BigDecimal = getMarketProfit(market)

    override fun getCountOfHolds(): Int = holds().size

    override fun isHoldActive(hold: StockHold): Boolean = dec(hold.quantity).signum() < 0

    override fun getHoldDescription(hold: StockHold): String? = hold.counter_id

    override fun getHoldName(hold: StockHold): String? = hold.currency

    override fun getHoldCurrency(stockHold: StockHold): String = stockHold.market_value ?: "--"

    override fun getHoldProfit(hold: StockHold): BigDecimal? = hold.income

    override fun getHoldIncome(hold: StockHold): BigDecimal? = dec(hold.cost_price)

    override fun getHoldLabel(hold: StockHold): String? = hold.market

    override fun getHoldActionSummary(hold: StockHold): StockHoldActionSummary? = null

    override fun getHoldTags(stockHold: StockHold): Array<String> = arrayOf(stockHold.incomeToday?.toPlainString() ?: "--", stockHold.currency ?: "")

    override fun getHoldSymbols(stockHold: StockHold): Array<String> = arrayOf(stockHold.income?.toPlainString() ?: "--", stockHold.currency ?: "")
}
