/*
 * Tracks the counters held across the account's wealth summaries and keeps prices for them from
 * quote pushes. onSummaryChanged collects the held counter ids and passes them to refreshCounters.
 * refreshCounters drops the old subscriptions, rebuilds subscribedCounters, requests stock fields
 * and subscribes both push subscribers. Pushes and data-center callbacks are filtered against
 * subscribedCounters and turned into notifyQuoteChanged or notifyQuoteRefreshed calls for the
 * host. attach and detach pair up: detach removes the data watcher and both subscriptions.
 */
package com.melritec.wealth.service.quote

import android.text.TextUtils
import com.melritec.common.global.entity.StockHold
import com.melritec.common.global.entity.StockQuoteParam
import com.melritec.common.global.entity.StockSummary
import com.melritec.common.global.entity.WealthSummary
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.quoteCenter.QuoteDataWatcher
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.quoteCenter.subcribe.QuoteSubscriber
import com.melritec.common.router.ServiceRouter
import com.melritec.common.router.service.IVolcengineService
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.common.quoteCenter.quotews.QuoteWSApi
import lb.push.quote.gateway.OSLQuoteDetail
import lb.quote.gateway.GetStocksFieldsResponseOuterClass
import lb.quote.gateway.QuoteListOuterClass
import callback.StocksFieldsCallback

/**
 * Subscribes to quote pushes for the counters held in the account.
 */
class StockHoldQuoteProvider(quoteHost: QuoteHost?) : QuoteProviderBase(quoteHost),
        QuoteDataWatcher {

    /**
     * Used here only to write the log line when held counters are refreshed.
     */
    private val volcengineService: IVolcengineService = ServiceRouter.getVolcengineService()
    /**
     * Both subscribers, onStockChanged and getSubQuoteList share this set, and only
     * refreshCounters changes it. detach does not clear it.
     */
    private val subscribedCounters = HashSet<String>()
    /** The last price pushed for each held counter, until fresh fields arrive. */
    private val pushedLastDone = HashMap<String, String>()

    /** The latest price of a held counter: the last one pushed, else its fetched fields'. */
    fun getLastDone(counterId: String?): String? =
        pushedLastDone[counterId] ?: QuoteDataCenter.getInstance().getSecurity(counterId)?.field?.lastDone

    /**
     * Registering as a data watcher is what routes onQuoteChanged, onRequestQuote and
     * onStockChanged to this provider.
     */
    override fun attach() {
        QuoteDataCenter.getInstance().addDataWatcher(this)
    }

    override fun detach() {
        QuoteDataCenter.getInstance().removeDataWatcher(this)
        // A copy of the set is passed, so the same counters can be passed again to the second
        // unsubscribe call.
        QuoteDataCenter.getInstance().unsubscribe(subscribedCounters.toList(), quoteListSubscriber)
        QuoteDataCenter.getInstance().unsubscribe(subscribedCounters.toList(), quoteDetailSubscriber)
    }

    override fun onQuoteChanged() {
        notifyQuoteRefreshed()
    }

    override fun onRequestQuote() {
        notifyQuoteRefreshed()
    }

    /**
     * Changes for counters that are not held are ignored, so the host is notified only about its
     * own holdings.
     */
    override fun onStockChanged(counterId: String?) {
        if (!subscribedCounters.contains(counterId)) {
            return
        }
        notifyQuoteChanged()
    }

    private val quoteListSubscriber: QuoteSubscriber<QuoteListOuterClass.QuoteList> = object :
            QuoteSubscriber<QuoteListOuterClass.QuoteList> {

        override fun accept(cmdCode: Int): Boolean {
            return cmdCode == 103
        }

        // The price is stored and the host is told at once. The detail subscriber below stores the
        // price without notifying.
        override fun onReceiveData(`object`: QuoteListOuterClass.QuoteList?) {
            `object`?.counterId?.let {
                if (subscribedCounters.contains(it)) {
                    pushedLastDone[it] = `object`.lastDone
                    notifyQuoteChanged()
                }
            }
        }

        override fun onSubscribe() {

        }

        override fun onUnSubscribe() {

        }

    }

    /** Keeps the price of a held counter's pushed quote detail; the watcher's onStockChanged then tells the host. */
    private val quoteDetailSubscriber = object : QuoteSubscriber<OSLQuoteDetail.QuoteDetail> {
        override fun accept(cmdCode: Int): Boolean = cmdCode == QuoteWSApi.PUSH_QUOTE_DETAIL

        override fun onReceiveData(data: OSLQuoteDetail.QuoteDetail?) {
            data?.counterId?.let {
                if (subscribedCounters.contains(it)) {
                    pushedLastDone[it] = data.lastDone
                }
            }
        }
    }

    /**
     * Holdings from every summary are flattened, and empty counter ids are skipped. For example,
     * holdings [A, B] and [B, ""] give [A, B, B], which collapses to {A, B} in refreshCounters. If
     * there are no holdings, the previous subscriptions stay in place.
     */
    override fun onSummaryChanged(list: List<WealthSummary>) {
        if (!list.isNullOrEmpty()) {
            val holdList = mutableListOf<StockHold>()
            for (wealth in list) {
                wealth?.stockholdSummary?.holdings?.let {
                    holdList.addAll(it)
                }
            }

            if (!holdList.isNullOrEmpty()) {
                val stockCounters = mutableListOf<String>()
                for (hold in holdList) {
                    hold.counter_id?.let {
                        if (!TextUtils.isEmpty(it)) {
                            stockCounters.add(it)
                        }
                    }
                }
                volcengineService.e("QuoteScribeLog", "StockHoldQuoteProvider refreshHoldQuote")
                refreshCounters(stockCounters)
            }
        }
    }

    /**
     * The live set is returned, not a copy, so callers see later changes made by refreshCounters.
     */
    override fun getSubQuoteList(): Set<String> {
        return subscribedCounters

    }

    /**
     * An empty list returns early and keeps the current subscriptions rather than clearing them.
     */
    fun refreshCounters(stockCounterList: List<String>) {
        if (CollectionUtils2.isEmptyCollection(stockCounterList)) {
            return
        }

        // The old counters must be unsubscribed before the set is cleared, or nothing would still
        // name them for unsubscribing.
        QuoteDataCenter.getInstance().unsubscribe(subscribedCounters.toList(), quoteListSubscriber)
        QuoteDataCenter.getInstance().unsubscribe(subscribedCounters.toList(), quoteDetailSubscriber)
        subscribedCounters.clear()
        // Counters that pass the index checks are numbered 1, 2, … in list order, and all others
        // get 0. For example, with X and Z passing and Y failing, [X, Y, Z] gives 1, 0, 2.
        var index = 1
        val allStockQuote: MutableList<StockQuoteParam> = arrayListOf()
        for (counter in stockCounterList) {
            if (!TextUtils.isEmpty(counter)) {
                val param = StockQuoteParam()
                param.setCounter_id(counter)
                param.setLast_line_no(0)
                allStockQuote.add(param)
                if (QuoteUtils.isIndexCandidate(counter) && !QuoteUtils.isIndexExcluded(counter)) {
                    param.setIndex(index)
                    index++
                } else {
                    param.setIndex(0)
                }
                subscribedCounters.add(counter)
            }
        }


        // The cache, failure and package callbacks do nothing. Only fresh network data triggers a
        // refresh.
        QuoteDataCenter.getInstance().getStocksFields(subscribedCounters.toList(), object :
                StocksFieldsCallback<GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse>() {
            override fun onCache(cache: GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse?) {

            }

            override fun onNetData(netData: GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse?) {
                // All pushed prices are dropped, so getLastDone falls back to the newly fetched
                // fields until the next push arrives.
                pushedLastDone.clear()
                notifyQuoteRefreshed()
            }

            override fun onFailed(failMessage: String?, failCode: Int) {

            }

            override fun onPackageData(packageData: GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse?) {

            }

        })

        // Subscribing happens after the fields request, for the same rebuilt set of counters.
        QuoteDataCenter.getInstance().subscribe(subscribedCounters.toList(), quoteListSubscriber)
        QuoteDataCenter.getInstance().subscribe(subscribedCounters.toList(), quoteDetailSubscriber)
    }
}
