package com.melritec.market.mvp.ui.widget.stockDetail

import com.airbnb.epoxy.EpoxyModel
import com.melritec.market.R

/** The announce tab's section title ("big events") with its "more" link. */
class CompanyItemHeaderModel : EpoxyModel<CommonStockTitleBarView>() {
    private var title: String? = null
    private var showMore = false
    private var moreText: String? = null
    private var paddingLeft = 0
    private var paddingRight = 0
    private var paddingTop = 0
    private var titleBarListener: CommonStockTitleBarView.OnTitleBarClickListener? = null

    fun title(title: String?) = apply { this.title = title }
    fun showMore(showMore: Boolean) = apply { this.showMore = showMore }
    fun moreText(moreText: String?) = apply { this.moreText = moreText }
    fun paddingLeft(px: Int) = apply { paddingLeft = px }
    fun paddingRight(px: Int) = apply { paddingRight = px }
    fun paddingTop(px: Int) = apply { paddingTop = px }
    fun titleBarListener(listener: CommonStockTitleBarView.OnTitleBarClickListener?) = apply { titleBarListener = listener }

    override fun getDefaultLayout(): Int = R.layout.market_item_company_header

    override fun bind(view: CommonStockTitleBarView) {
        super.bind(view)
        view.setPadding(paddingLeft, paddingTop, paddingRight, view.paddingBottom)
        view.initTitleBar(title, showMore = showMore, showShare = false, listener = titleBarListener)
        if (moreText != null) view.moreView.text = moreText
    }

    override fun unbind(view: CommonStockTitleBarView) {
        view.setOnTitleBarClickListener(null)
        super.unbind(view)
    }
}
