package com.melritec.market.mvp.ui.widget.liveTrading

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.melritec.market.R

/** The shortcut that shows for a moment after a follow: a tap picks the counter's watchlist groups. */
class LiveTradingEditFollowView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        setText(R.string.live_trading_edit_group)
    }
}
