package com.melritec.market.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.melritec.market.R
import quote.detail.StockQuote

/**
 * A counter's trade ticks over the whole screen, opened from the quote tab's ticks list. The list
 * here is the same view in its detail form (page type 3: a tap on a tick opens nothing more).
 */
class TransactionFragment : Fragment() {
    private var symbol: String? = null
    private var tradeCount = 100
    private var securityInfoProvider: StockQuote? = null

    companion object {
        fun newInstance(
            symbol: String?, pageType: Int, tradeCount: Int, tabIndex: Int,
            securityInfoProvider: StockQuote?, horizontal: Boolean
        ): TransactionFragment = TransactionFragment().also {
            it.symbol = symbol
            it.tradeCount = tradeCount
            it.securityInfoProvider = securityInfoProvider
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TransactionListView(inflater.context).also {
            it.setBackgroundResource(R.color.front_bg_color_1)
            it.initViewModels(requireActivity())
            it.setiBaseSecurityInfoProvide(securityInfoProvider)
            it.bindSymbol(symbol, viewLifecycleOwner, 3, tradeCount)
        }

    /** Closes the ticks page: the host removes the fragment in the callback (no closing animation here). */
    fun closeWithCallback(onClosed: () -> Unit) {
        view?.visibility = View.GONE
        onClosed()
    }
}
