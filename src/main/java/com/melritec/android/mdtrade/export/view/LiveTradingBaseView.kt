package com.melritec.android.mdtrade.export.view

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import com.melritec.android.mdtrade.export.inter.QuoteDetailProvider
import com.melritec.android.mdtrade.export.inter.TradeBoardListener
import skin.support.widget.SkinCompatFrameLayout
import java.text.DecimalFormat

/**
 * Base of the live-trading board views: each one is a [TradeBoardListener] itself and reports
 * user actions to the watcher the host sets.
 */
abstract class LiveTradingBaseView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    SkinCompatFrameLayout(context, attrs), TradeBoardListener {

    private var mWatcher: TradeBoardListener? = null

    /** The host's listener, or a no-op one until the host sets it. */
    val watcher: TradeBoardListener
        get() = mWatcher ?: NO_WATCHER

    /** The watcher under the other names the board views call it by. */
    val tradeBoardListener: TradeBoardListener
        get() = watcher
    val listener: TradeBoardListener
        get() = watcher

    /** The hosting screen: the first context of this view's context chain that provides the quote. */
    val quoteProvider: QuoteDetailProvider
        get() {
            var c = context
            while (c !is QuoteDetailProvider && c is ContextWrapper) c = c.baseContext
            return c as QuoteDetailProvider
        }
    val dataSource: QuoteDetailProvider
        get() = quoteProvider
    val provider: QuoteDetailProvider
        get() = quoteProvider

    open fun setWatcher(watcher: TradeBoardListener?) {
        mWatcher = watcher
    }

    /** The provider's quote changed (a push). */
    open fun onQuoteUpdated() {
    }

    /** The extended-hours summary of the counter: high, low, volume and turnover. */
    open fun updateSummary(counterId: String?, timestamp: Long, marketHigh: String?, marketLow: String?,
                           marketAmount: Long?, marketBalance: String?, lastDoneDecimalFormat: DecimalFormat) {
    }

    private companion object {
        val NO_WATCHER = object : TradeBoardListener {}
    }
}
