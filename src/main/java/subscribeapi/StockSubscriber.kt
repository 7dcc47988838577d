package subscribeapi

import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.quoteCenter.subcribe.QuoteSubscriber

/**
 * A list that keeps the live quotes of its first rows (up to the subscribe limit) coming from the
 * quote socket while it is registered, and redraws on each push (onQuotePushed).
 */
interface StockSubscriber {
    /** The counters to keep subscribed, in row order. */
    fun getSubscribeIds(): List<String>

    fun needSubscribe(): Boolean = true

    fun getSubscribeLimit(): Int = 50

    /** The socket subscriber that forwards pushes to this list; one per list. */
    fun quoteSubscriber(): QuoteSubscriber<Any>

    fun onQuotePushed() {}

    fun registerSubscriber() {
        subscribeStocks(getSubscribeIds())
    }

    fun unregisterSubscriber() {
        unsubscribeStocks(getSubscribeIds())
    }

    fun subscribeStocks(ids: List<String>) {
        if (ids.isNotEmpty()) {
            QuoteDataCenter.getInstance().subscribe(ids.take(getSubscribeLimit()), quoteSubscriber())
        }
    }

    fun unsubscribeStocks(ids: List<String>) {
        if (ids.isNotEmpty()) {
            QuoteDataCenter.getInstance().unsubscribe(ids, quoteSubscriber())
        }
    }

    /** Subscribes the current rows again, e.g. after the network came back or the rows changed. */
    fun resubscribeQuote() {
        if (needSubscribe()) {
            subscribeStocks(getSubscribeIds())
        }
    }
}
