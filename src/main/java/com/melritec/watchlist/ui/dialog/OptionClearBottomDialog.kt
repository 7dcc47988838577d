package com.melritec.watchlist.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.watchlist.R
import com.melritec.watchlist.utils.WatchListManager

/**
 * Offers to remove the followed options from the watchlist: how many there are, and a button
 * that unfollows them all.
 */
class OptionClearBottomDialog : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val options = WatchListManager.instance.getAllCounterIds().filter { QuoteUtils.isOption(it) }
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = getString(R.string.watchlist_option_clear_count, options.size) })
            addView(Button(context).apply {
                id = R.id.watchlist_option_clear
                setText(R.string.watchlist_option_clear)
                isEnabled = options.isNotEmpty()
                setOnClickListener {
                    WatchListManager.instance.removeStocksFromGroups(options, emptyList(), true, null)
                    dismissAllowingStateLoss()
                }
            })
        }
    }
}
