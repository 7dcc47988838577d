package com.melritec.android.mdcomment.export.uilib.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.common.global.entity.SocialAdPopup

/**
 * Plain stand-in for the community's ad banner (an ad service, not rebuilt here): it keeps the page,
 * popups and click handler it is given and shows nothing (an empty row of no height).
 */
class SocialAdBannerViewModelBuilder : EpoxyModel<View>() {
    private var page: String? = null
    private var popups: List<SocialAdPopup>? = null
    private var onAdClick: ((SocialAdPopup?) -> Unit)? = null

    fun setKey(key: String) = apply { id(key) }
    fun setPage(page: String?) = apply { this.page = page }
    fun setPopups(popups: List<SocialAdPopup>?) = apply { this.popups = popups }
    fun setOnAdClick(onAdClick: ((SocialAdPopup?) -> Unit)?) = apply { this.onAdClick = onAdClick }

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("built in code")

    override fun getViewType(): Int = 0

    override fun buildView(parent: ViewGroup): View = View(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
    }
}
