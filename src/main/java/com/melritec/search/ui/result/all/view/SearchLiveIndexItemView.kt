/*
 * Shows one live entry in the search results. The Epoxy model sets keyWord, liveEntity and both
 * listeners, then calls bindData, which fills the cover, the highlighted title and the live info.
 * Visibility changes are passed on to visibleListener. When there is no liveEntity, the card hides
 * itself and reports nothing.
 */
package com.melritec.search.ui.result.all.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.airbnb.epoxy.VisibilityState
import com.melritec.android.mdnews.export.entity.LiveEntity
import com.melritec.common.kotlin.extends_.highlightText
import com.melritec.core.image.ImageLoader
import com.melritec.search.R
import com.melritec.search.databinding.SearchLiveIndexItemViewBinding
import textstyle.ViewTextHelper
import listener.ItemVisibleListener
import skin.support.constraint.SkinCompatConstraintLayout
import skin.support.content.res.SkinCompatResources

/**
 * A live card of the search results. Its Epoxy model is SearchLiveIndexItemViewModel, already
 * generated in the tree (it sets the props and calls bindData / onVisibilityStateChanged), so the
 * view carries no Epoxy annotations that would generate it a second time.
 */
class SearchLiveIndexItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SkinCompatConstraintLayout(context, attrs, defStyleAttr) {

    var keyWord: String?=null

    var liveEntity: LiveEntity? = null

    var itemClickListener: OnClickListener? = null

    var visibleListener: ItemVisibleListener<LiveEntity>? = null

    private val binding = SearchLiveIndexItemViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        ViewTextHelper.applyTextStyle(binding.tvTitle)
    }

    fun onVisibilityStateChanged(visibilityState: Int) {
        // Only the VISIBLE and INVISIBLE states are reported, and other Epoxy states are ignored;
        // the position passed is always 0.
        if (visibilityState != VisibilityState.VISIBLE && visibilityState != VisibilityState.INVISIBLE) return
        liveEntity?.let { visibleListener?.onVisibleChanged(0, it, visibilityState == VisibilityState.VISIBLE) }
    }

    fun bindData() {
        // A null entity collapses the card with GONE, and the method returns before any binding
        // runs.
        val liveEntity = liveEntity ?: run {
            visibility = View.GONE
            return@bindData
        }
        visibility = View.VISIBLE

        ImageLoader.load(binding.ivCover, liveEntity.cover ?: "")
        binding.tvTitle.highlightText( liveEntity.title, keyWord ?: "",SkinCompatResources.getColor(context,R.color.link_text_color), true)
        binding.liveInfoView.bind(liveEntity,true)

        // Set last on each bind, so a recycled view takes the current listener, or none.
        setOnClickListener(itemClickListener)
    }
}
