package com.melritec.android.mdtrade.export.inter

import androidx.fragment.app.FragmentManager
import com.melritec.android.mdtrade.export.entity.BaseQuoteDetail
import java.text.DecimalFormat

/**
 * The screen that hosts the live-trading widgets: the counter it shows, that counter's quote and
 * the board's state. The widgets find it as their context (LiveTradingBaseView.quoteProvider) and
 * register as watchers to hear the board's events.
 */
interface QuoteDetailProvider {
    val counterId: String

    fun getQuoteDetail(): BaseQuoteDetail?

    fun currentDetail(): BaseQuoteDetail? = getQuoteDetail()

    /** The format of the counter's prices (its decimals). */
    fun lastDoneFormat(): DecimalFormat

    fun getPriceScale(): DecimalFormat = lastDoneFormat()

    /** Whether the counter's quote comes delayed. */
    val isLatency: Boolean
        get() = getQuoteDetail()?.isLatency == true

    /** The hosting screen's fragment manager, for the widgets' dialogs. */
    fun getSupportFragmentManager(): FragmentManager

    fun getViewState(): ViewState

    fun config(): LiveTradingConfig

    fun getLiveTradingConfig(): LiveTradingConfig = config()

    fun addWatcher(watcher: TradeBoardListener)

    fun removeWatcher(watcher: TradeBoardListener)

    /** Whether the pre/after-hours minute sheet is showing. */
    fun interface ViewState {
        fun isShowing(): Boolean
    }

    /** The chart's settings: its type, LiveTradingShowType. */
    fun interface LiveTradingConfig {
        fun showType(): Int

        fun getShowType(): Int = showType()

        /** Whether the board's chart is on (the tree has no setting that turns it off). */
        fun isEnabled(): Boolean = true
    }
}
