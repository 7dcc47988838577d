package com.melritec.search.ui.result.all.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.OnVisibilityStateChanged
import com.melritec.android.mdnews.export.entity.LiveEntity
import com.melritec.common.kotlin.extends_.highlightText
import com.melritec.core.image.ImageLoader
import com.melritec.search.R
import com.melritec.search.databinding.SearchLiveIndexItemViewBinding
import text.ViewTextHelper
import listener.ItemVisibleListener
import skin.support.constraint.SkinCompatConstraintLayout
import skin.support.content.res.SkinCompatResources

@ModelView(autoLayout = ModelView.Size.WRAP_WIDTH_WRAP_HEIGHT)
class SearchLiveIndexItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SkinCompatConstraintLayout(context, attrs, defStyleAttr) {

    @set:ModelProp
    var keyWord: String?=null

    /**
     * Epoxy skips its check that LiveEntity implements hashCode for this prop.
     */
    @set:ModelProp(options = [ModelProp.Option.IgnoreRequireHashCode])
    var liveEntity: LiveEntity? = null

    @set:CallbackProp
    var itemClickListener: OnClickListener? = null

    @set:CallbackProp
    var visibleListener: ItemVisibleListener<LiveEntity>? = null

    private val binding = SearchLiveIndexItemViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        ViewTextHelper.applyTo(binding.tvTitle)
    }

    @OnVisibilityStateChanged
    fun onVisibilityStateChanged(visibilityState: Int) {
        // Visibility changes are not reported while no entity is bound.
        liveEntity?.let { visibleListener?.onVisibilityChanged(null, it, visibilityState) }
    }

    @AfterPropsSet
    fun bindData() {
        // Without an entity the cell collapses, so a recycled view shows nothing stale.
        val liveEntity = liveEntity ?: run {
            visibility = View.GONE
            return@bindData
        }
        visibility = View.VISIBLE

        // A null cover is passed as an empty string.
        ImageLoader.load(binding.ivCover, liveEntity.cover ?: "")
        binding.tvTitle.highlightText( liveEntity.title, keyWord ?: "",SkinCompatResources.getColor(context,R.color.link_text_color), true)
        binding.liveInfoView.bind(liveEntity,true)

        // This runs on every bind so a recycled view takes the current listener; null removes the
        // previous one.
        setOnClickListener(itemClickListener)
    }
}
