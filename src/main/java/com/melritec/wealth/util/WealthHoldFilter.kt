/*
 * Filters and orders a user's stock holdings and the currency or market groups derived from them.
 * The filter methods each build a new list or set and return an empty one for null or empty input,
 * skipping null elements where the element type allows them. getCurrencyList picks its grouping
 * from the account service: offline accounts get the distinct hold currencies ordered by
 * CurrencyManager's list, and all others get hold markets ordered by sortMarkets. sortMarkets
 * sorts the same mutable list in up to three passes: a saved order, then a fallback order, then
 * held-before-unheld and open-before-suspended. Where no list is passed, holds come from
 * WealthDataManager.
 */
package com.melritec.wealth.util

import android.text.TextUtils
import com.melritec.common.dataCenter.utils.AmountFormatUtils
import com.melritec.common.global.entity.StockHold
import com.melritec.common.global.entity.WealthSummary
import com.melritec.common.manager.AppConfigManager
import com.melritec.common.manager.CurrencyManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.utils.ListDefaults
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.core.uitls.SortUtils
import com.melritec.wealth.service.wealthdata.WealthDataManager

object WealthHoldFilter {

    private val SUPPORTED_MARKETS = arrayListOf("HK", "US", "CN")

    /**
     * Drops null entries and warrants while keeping input order; null or empty input gives an
     * empty list.
     */
    fun filterNonWarrant(oldHoldList: List<StockHold?>?): List<StockHold> {
        val holdList = mutableListOf<StockHold>()
        if (!CollectionUtils2.isEmpty(oldHoldList)) {
            for (hold in oldHoldList!!) {
                if (hold != null && !hold.isWarrant()) {
                    holdList.add(hold)
                }
            }
        }
        return holdList
    }

    /**
     * filter stock holds by currency
     */
    fun filterByCurrency(data: List<StockHold>?, currency: String): MutableList<StockHold> {
        val filteredList = mutableListOf<StockHold>()
        if (data != null) {
            for (hold in data) {
                // Exact, case-sensitive string match.
                if (currency == hold.currency) {
                    filteredList.add(hold)
                }
            }
        }
        return filteredList
    }

    /**
     * filter stock holds by market
     */
    fun filterByMarket(data: List<StockHold>?, market: String?): List<StockHold> {
        // An empty market also yields an empty list, not the whole input.
        if (data == null || CollectionUtils2.isEmpty(data) || TextUtils.isEmpty(
                market
            )
        ) {
            return ArrayList()
        }
        val filteredList = mutableListOf<StockHold>()
        for (hold in data) {
            // Membership uses AmountFormatUtils.isHoldInMarket, the same test sortMarkets uses for
            // its held check.
            if (AmountFormatUtils.isHoldInMarket(market, hold)) {
                filteredList.add(hold)
            }
        }
        return filteredList
    }

    /**
     * filter stock holds by underlying counter id
     */
    fun filterByUnderlyingCounterId(
        data: List<StockHold?>?,
        underlyingCounterId: String?
    ): List<StockHold> {
        if (data == null || CollectionUtils2.isEmpty(data) || TextUtils.isEmpty(
                underlyingCounterId
            )
        ) {
            return ArrayList()
        }
        val filteredList = ArrayList<StockHold>()
        for (hold in data) {
            // The empty check above makes underlyingCounterId non-null here, so equals compares
            // values; null entries are skipped.
            if (hold != null && underlyingCounterId.equals(hold.underlying_counter_id)) {
                filteredList.add(hold)
            }
        }
        return filteredList
    }

    fun getCurrencyList(list: List<StockHold?>? = null): List<String> {
        val currencies = mutableListOf<String>()
        // A null argument means the holds cached in WealthDataManager; an empty list is used as
        // given.
        val data = if (list == null) WealthDataManager.getInstance().getStockHolds() else list
        val service = AppRoutes.instance.openAccountService().navigate().getService() as AccountService
        // Offline accounts are grouped by currency; all others are grouped by market in the code
        // after this block.
        if (service.isOffline()) {
            if (data != null) {
                for (hold in data) {
                    if (hold != null) {
                        // Keeps first-seen order and skips empty or repeated currencies.
                        if (!TextUtils.isEmpty(hold.currency) && !currencies.contains(hold.currency)) {
                            currencies.add(hold.currency)
                        }
                    }
                }
            }
            when {
                // With no currencies found, USD and HKD are used and still go through the sort
                // below.
                currencies.isEmpty() -> {
                    currencies.add("USD")
                    currencies.add("HKD")
                }
                currencies.size == 1 -> {
                    // A single currency is returned at once, without consulting CurrencyManager.
                    return currencies
                }
            }
            // This val list shadows the parameter only inside this branch; sortMarkets below still
            // receives the caller's list.
            val list = CurrencyManager.getInstance().getAllCurrencies()
            val shouldOrders = ArrayList<String>(list.size)
            for (currency in list) {
                shouldOrders.add(currency.currency)
            }
            // Currencies follow the order of the supported currencies
            val currencyOrder = { currency1: String, currency2: String ->
                shouldOrders.indexOf(currency1) - shouldOrders.indexOf(currency2)
            }
            // Ranks are positions in CurrencyManager's list: with order [HKD, USD, CNY], the list
            // [USD, HKD] sorts to [HKD, USD] since 1 - 0 > 0. A currency missing from that list
            // gets -1 and sorts first.
            SortUtils.safeSortWith(
                currencies,
                currencyOrder
            )
            return currencies
        }

        // Markets come from the non-null holds combined with AmountFormatUtils' default markets.
        val holdMarkets: Collection<String> =
            AmountFormatUtils.getHoldMarkets(data?.filterNotNull(), AmountFormatUtils.getDefaultMarkets())!!
        currencies.addAll(holdMarkets.toTypedArray())
        // sortMarkets sorts currencies in place, so its return value is not needed.
        sortMarkets(currencies, list)
        return currencies

    }

    fun sortMarkets(marketList: MutableList<String>, list: List<StockHold?>? = null): List<String> {
        val service = AppRoutes.instance.openAccountService().navigate().getService() as AccountService
        // When the account is not available and an order is saved, the saved order alone decides,
        // and the status sort below is skipped.
        if (!service.isAccountAvailable()) {
            // The saved order is comma separated, e.g. "US,HK" gives US rank 0 and HK rank 1.
            val holdGroupSortOrder = service.getHoldGroupSortOrder()
            val sortOrders = holdGroupSortOrder.split(",")
            // split never returns an empty list, so the string check is what skips an empty saved
            // order and falls through to the fallback sort.
            if (!TextUtils.isEmpty(holdGroupSortOrder) && !CollectionUtils2.isEmpty(sortOrders)) {
                // Markets follow the saved hold group order
                val holdGroupOrder = { market1: String, market2: String ->
                    sortOrders.indexOf(market1) - sortOrders.indexOf(market2)
                }
                // Markets absent from the saved order get index -1 and so sort ahead of the saved
                // ones.
                SortUtils.safeSortWith(
                    marketList,
                    holdGroupOrder
                )
                return marketList
            }
        }
        val fallbackOrder = ListDefaults.getDefaultMarketOrder()
        // Markets in the fallback order come first, the others after them
        val fallbackComparator = { market1: String, market2: String ->
            val index1 = fallbackOrder.indexOf(market1).let { if (it < 0) marketList.size else it }
            val index2 = fallbackOrder.indexOf(market2).let { if (it < 0) marketList.size else it }
            index1 - index2
        }
        // Unknown markets rank as marketList.size. For example, fallback [HK, US, CN] and list
        // [SG, US, HK] give SG 3, US 1 and HK 0, so the result is [HK, US, SG].
        SortUtils.safeSortWith(
            marketList,
            fallbackComparator
        )
        //判断是否持仓
        val holds = if (list == null) {
            WealthDataManager.getInstance().getStockHolds()
        } else {
            list
        }
        // True means no hold in that market; it is precomputed so the comparator does a map lookup
        // instead of scanning holds on every comparison.
        val isUnholdByMarket: HashMap<String, Boolean> = HashMap()
        marketList.forEach { market ->
            val hold = holds?.firstOrNull { AmountFormatUtils.isHoldInMarket(market, it) }
            isUnholdByMarket[market] = hold == null
        }
        //判断是否休市
        val serverTime = AppConfigManager.getInstance().getServerTime()
        val isMarketSuspendedMap: HashMap<String, Boolean> = HashMap()
        marketList.forEach { market ->
            isMarketSuspendedMap[market] = QuoteUtils.isMarketSuspended(serverTime, market)
        }
        // Held markets before unheld ones, open markets before suspended ones
        val marketStatusComparator = { market1: String, market2: String ->
            val unhold1 = isUnholdByMarket[market1] == true
            val unhold2 = isUnholdByMarket[market2] == true
            if (unhold1 != unhold2) {
                // Hold status outranks suspension, so a held suspended market still precedes an
                // unheld open one.
                if (unhold1) 1 else -1
            } else {
                val suspended1 = isMarketSuspendedMap[market1] == true
                val suspended2 = isMarketSuspendedMap[market2] == true
                // Equal status compares as 0, so the fallback order from the previous pass
                // survives only if safeSortWith keeps equal elements in place.
                if (suspended1 == suspended2) 0 else if (suspended1) 1 else -1
            }
        }
        SortUtils.safeSortWith(
            marketList,
            marketStatusComparator
        )
        return marketList
    }

    fun getCounterIds(wealthSummary: WealthSummary?): Set<String> {
        val counterIds = HashSet<String>()
        // Reads getHoldingSummaryList, skipping null entries; duplicate counter ids collapse in
        // the set.
        if (wealthSummary != null && !CollectionUtils2.isEmpty(wealthSummary.getHoldingSummaryList())) {
            for (holdStock in wealthSummary.getHoldingSummaryList()) {
                if (holdStock != null) {
                    counterIds.add(holdStock.counter_id)
                }
            }
        }
        return counterIds
    }

    fun getUnderlyingCounterIds(wealthSummary: WealthSummary?): Set<String> {
        val underlyingCounterId = HashSet<String>()
        if (wealthSummary != null && !CollectionUtils2.isEmpty(wealthSummary.getHoldingSummaryList())) {
            for (holdStock in wealthSummary.getHoldingSummaryList()) {
                // Holds without an underlying id are left out, so the set can be smaller than the
                // holdings count.
                if (holdStock != null && !TextUtils.isEmpty(holdStock.underlying_counter_id)) {
                    underlyingCounterId.add(holdStock.underlying_counter_id)
                }
            }
        }
        return underlyingCounterId
    }

    fun getWarrantHolds(wealthSummary: WealthSummary?): List<StockHold> {
        val warrantHolds = mutableListOf<StockHold>()
        // Reads stockholdSummary.holdings rather than the getHoldingSummaryList used by the two
        // methods above; a null summary or an empty holdings list gives an empty result.
        if (wealthSummary != null && wealthSummary.stockholdSummary != null && !CollectionUtils2.isEmpty(
                wealthSummary.stockholdSummary.holdings
            )
        ) {
            for (hold in wealthSummary.stockholdSummary.holdings) {
                if (hold != null && hold.isWarrant()) {
                    warrantHolds.add(hold)
                }
            }
        }
        return warrantHolds
    }
}
