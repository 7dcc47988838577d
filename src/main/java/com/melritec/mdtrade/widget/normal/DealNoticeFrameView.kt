/*
 * Holds the trade notice frame in a deal form. Its visibility follows
 * dealInterface.shouldShowNotice when the view is initialised. The inner quote notice is rebound
 * to the current counter and its market tag on init and on each stock change, and released when
 * the view is detached.
 */
package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.melritec.android.libui.notice.NoticeFrameView
import com.melritec.android.libui.notice.QuoteNotifyView
import com.melritec.common.kotlin.extends_.bindView
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.trade.R

class DealNoticeFrameView constructor(context: Context, attrs: AttributeSet?) :
        DealStockBaseView(context, attrs) {

    /**
     * Once set, updateVisibility no longer changes visibility. forceHide only sets this flag and
     * does not hide the view, and updateVisibility runs only from initViews.
     */
    private var forcedHidden: Boolean = false

    init {
        LayoutInflater.from(context).inflate(R.layout.deal_notice_frame_view, this, true)
    }

    override fun initViews() {
        updateVisibility()
        refreshQuoteNotice()
    }

    override fun onStockChanged(counterId: String?, stockName: String?, direction: String?) {
        super.onStockChanged(counterId, stockName, direction)
        refreshQuoteNotice()
    }

    private fun updateVisibility() {
        if (forcedHidden) return
        visibility = if (dealInterface?.shouldShowNotice() == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun refreshQuoteNotice() {
        // Finds the QuoteNotifyView inside the notice frame; when either view is missing, the bind
        // is skipped.
        quote_notice_view?.findViewById<QuoteNotifyView>(R.id.quote_notice_view)?.bind(
                QuoteNotifyView.Category.TRADE.posName,
                QuoteUtils.getFormattedTag(QuoteUtils.getMarketType(counterId)),
                counterId
        )
    }

    val quote_notice_view: NoticeFrameView? by bindView<NoticeFrameView>(R.id.notice_frame)

    fun forceHide() {
        forcedHidden = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The notice frame is released on detach; a later reattach does not rebind it unless the
        // stock changes or initViews runs again.
        quote_notice_view?.release()
    }
}
