package com.melritec.market.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.melritec.market.R
import quote.detail.StockDetailView
import quote.detail.StockQuote

/**
 * A counter's trade ticks over the whole screen, opened from the quote tab's ticks list. The list
 * here is the same view in its detail form (page type 3: a tap on a tick opens nothing more).
 */
class TransactionFragment : Fragment() {
    private val symbol: String? by lazy { arguments?.getString("symbol") }
    private val tradeCount: Int by lazy { arguments?.getInt("tradeCount", 100) ?: 100 }
    private var securityInfoProvider: StockQuote? = null

    companion object {
        fun newInstance(
            symbol: String?, pageType: Int, tradeCount: Int, tabIndex: Int,
            securityInfoProvider: StockQuote?, horizontal: Boolean
        ): TransactionFragment = TransactionFragment().also {
            it.arguments = Bundle().apply {
                putString("symbol", symbol)
                putInt("tradeCount", tradeCount)
            }
            it.securityInfoProvider = securityInfoProvider
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TransactionListView(inflater.context).also {
            it.setBackgroundResource(R.color.front_bg_color_1)
            it.initViewModels(requireActivity())
            // A fragment made again (rotation, restore) has no provider: the stock page's own quote is the one it had.
            it.setiBaseSecurityInfoProvide(securityInfoProvider ?: (activity as? StockDetailView)?.quoteSnapshot)
            it.bindSymbol(symbol, viewLifecycleOwner, 3, tradeCount)
        }

    /** Closes the ticks page: the host removes the fragment in the callback (no closing animation here). */
    fun closeWithCallback(onClosed: () -> Unit) {
        view?.visibility = View.GONE
        onClosed()
    }
}
