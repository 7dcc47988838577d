package com.melritec.market.mvp.ui.widget.stockDetail

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.market.R

/**
 * A detail module's title row: the title (tap: onTitleClick), a "?" tip, a share and a "more"
 * button, each shown on request and handed to the listener.
 */
class CommonStockTitleBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnTitleBarClickListener {
        fun onTitleClick() {}
        fun onMoreClick() {}
        fun onTipsClick() {}
        fun onTipClick() {}
        fun onShareClick() {}
    }

    val titleView = TextView(context)
    private val tipView = TextView(context).apply { text = "?" }
    private val shareView = TextView(context).apply { setText(R.string.market_share) }
    val moreView = TextView(context).apply { setText(R.string.common_more) }
    private var listener: OnTitleBarClickListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(tipView)
        addView(shareView)
        addView(moreView)
        titleView.setOnClickListener { listener?.onTitleClick() }
        tipView.setOnClickListener { listener?.onTipClick(); listener?.onTipsClick() }
        shareView.setOnClickListener { listener?.onShareClick() }
        moreView.setOnClickListener { listener?.onMoreClick() }
        tipView.visibility = View.GONE
        moreView.visibility = View.GONE
        shareView.visibility = View.GONE
    }

    fun initTitleBar(
        title: String?, showMore: Boolean = false, showTip: Boolean = false, showShare: Boolean = true,
        listener: OnTitleBarClickListener? = null
    ) {
        titleView.text = title
        moreView.visibility = if (showMore) View.VISIBLE else View.GONE
        tipView.visibility = if (showTip) View.VISIBLE else View.GONE
        shareView.visibility = if (showShare) View.VISIBLE else View.GONE
        this.listener = listener
    }

    fun setOnTitleBarClickListener(listener: OnTitleBarClickListener?) {
        this.listener = listener
    }

    /** Sets the title and shows it only when [show]. */
    fun setTitle(show: Boolean, title: String?) {
        titleView.text = title
        titleView.visibility = if (show) View.VISIBLE else View.GONE
    }
}
