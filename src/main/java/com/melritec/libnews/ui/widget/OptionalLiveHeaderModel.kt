package com.melritec.libnews.ui.widget

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.melritec.android.mdnews.export.entity.LiveEntity
import exposure.ItemExposureListener

/** The watchlist news drawer's live card (OptionalLiveHeaderView): the first live of liveEntities, and a "more" link. */
class OptionalLiveHeaderModel : EpoxyModel<OptionalLiveHeaderView>() {
    private var source: String? = null
    private var liveEntities: List<LiveEntity>? = null
    private var exposureListener: ItemExposureListener<LiveEntity>? = null
    private var moreClickListener: View.OnClickListener? = null

    fun source(source: String?) = apply { this.source = source }

    fun liveEntities(liveEntities: List<LiveEntity>?) = apply { this.liveEntities = liveEntities }

    fun exposureListener(exposureListener: ItemExposureListener<LiveEntity>?) = apply { this.exposureListener = exposureListener }

    fun moreClickListener(moreClickListener: View.OnClickListener?) = apply { this.moreClickListener = moreClickListener }

    override fun getDefaultLayout(): Int = 0

    override fun buildView(parent: ViewGroup): View = OptionalLiveHeaderView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(view: OptionalLiveHeaderView) {
        super.bind(view)
        view.pageName = source
        view.lives = liveEntities
        view.visibleListener = exposureListener
        view.moreClickListener = moreClickListener
        view.updateLiveView()
    }

    override fun onVisibilityStateChanged(visibilityState: Int, view: OptionalLiveHeaderView) {
        view.onVisibilityStateChanged(visibilityState)
    }

    override fun equals(other: Any?): Boolean = other is OptionalLiveHeaderModel && super.equals(other) &&
        source == other.source && liveEntities == other.liveEntities

    override fun hashCode(): Int = 31 * (31 * super.hashCode() + source.hashCode()) + liveEntities.hashCode()
}
