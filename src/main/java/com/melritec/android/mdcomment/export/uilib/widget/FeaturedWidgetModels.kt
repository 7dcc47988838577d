package com.melritec.android.mdcomment.export.uilib.widget

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.common.global.entity.SocialAdPopup
import com.melritec.common.global.entity.StockListInfo

/**
 * Plain stand-in for the feeds' ad banner (an ad service, not rebuilt here): it keeps the page,
 * popups and close handler it is given and shows nothing (an empty row of no height).
 */
class SocialAdBannerModel : EpoxyModel<View>() {
    private var popups: List<SocialAdPopup>? = null
    private var closeListener: ((SocialAdPopup) -> Unit)? = null

    fun setKey(key: String) = apply { id(key) }
    fun setPageName(pageName: String?) = this
    fun setPopups(popups: List<SocialAdPopup>?) = apply { this.popups = popups }
    fun setCloseListener(listener: ((SocialAdPopup) -> Unit)?) = apply { closeListener = listener }

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("built in code")
    override fun getViewType(): Int = 0
    override fun buildView(parent: ViewGroup): View = View(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
    }
}

/** A shared stock list in a feed: its name. */
class ShareListItemModel : EpoxyModel<TextView>() {
    private var shareList: StockListInfo? = null

    fun setKey(key: String) = apply { id(key) }
    fun setShareList(shareList: StockListInfo?) = apply { this.shareList = shareList }

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("built in code")
    override fun getViewType(): Int = 0
    override fun buildView(parent: ViewGroup): View = TextView(parent.context)

    override fun bind(view: TextView) {
        super.bind(view)
        view.text = shareList?.name
    }
}
