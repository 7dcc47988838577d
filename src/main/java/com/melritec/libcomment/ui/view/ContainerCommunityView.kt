/*
 * Epoxy model view that shows a title above a horizontal carousel of pinned articles. Epoxy sets
 * title and articles through the generated model and then calls bindPinnedArticles, which builds
 * one carousel model per article. All item models share this view's visibility listener and click
 * lambda, and both of them send tracking events. The number of items decides how much of the
 * carousel width each item takes.
 */
package com.melritec.libcomment.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.common.utils.track.TrackUtils
import com.melritec.libcomment.databinding.CommentContainerCommunityViewBinding
import exposure.ItemExposureListener
import textstyle.ViewTextHelper
import kotlin.jvm.JvmOverloads
import skin.support.widget.SkinCompatLinearLayout

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class ContainerCommunityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1,
) : SkinCompatLinearLayout(context, attrs, defStyleAttr) {

    /**
     * This one instance is shared by every item model built for this view.
     */
    private val itemVisibilityListener: ItemVisibilityListener = ItemVisibilityListener()
    private val binding: CommentContainerCommunityViewBinding = CommentContainerCommunityViewBinding
        .inflate(LayoutInflater.from(context), this, true)

    @set:ModelProp
    var title: String? = null

    /**
     * This option lets a List of Article be a prop without Epoxy requiring the list type to
     * provide a hashCode.
     */
    @set:ModelProp(options = [ModelProp.Option.IgnoreRequireHashCode])
    var articles: List<Article>? = null

    init {
        orientation = VERTICAL

        ViewTextHelper.applyTextStyle(binding.tvTitle)
    }

    /**
     * Called only after every prop is set, so title and articles are both current here.
     */
    @AfterPropsSet
    fun bindPinnedArticles() {
        binding.tvTitle.setText(title)

        val pinnedItems = mutableListOf<CommentPinnedItemViewModel_>()

        // A null list builds no models. Each model id comes from the article id, so Epoxy can only
        // tell items apart if article ids are distinct.
        articles?.forEach { pinned ->
            val item = CommentPinnedItemViewModel_()
                .id("CommentPinnedItemViewModel_${pinned.id}")
                .article(pinned)
                .visibilityListener(itemVisibilityListener)
                .pinnedClickListener(pinnedClickListener)

            pinnedItems.add(item)
        }

        // One item fills the width and two items split it. Zero or three or more items give 2.1,
        // so a third item shows partly at the edge.
        val numViewsToShow = if (pinnedItems.size == 1) 1f else if (pinnedItems.size == 2) 2f else 2.1f

        binding.carousel.setNumViewsToShowOnScreen(numViewsToShow)
        binding.carousel.setSpacingBetweenItemsDp(8)
        binding.carousel.setModels(pinnedItems)
    }

    /**
     * This is initialised when the view is built, before Epoxy first calls bindPinnedArticles.
     */
    val pinnedClickListener:((Article,Int?) -> Unit) = { article,pinRank ->
        val kind = if(article.isTopicPost()) "长文" else "短评"
        TrackUtils.trackClick(article.id,"话题详情页",kind,"热点", null)
    }

    class ItemVisibilityListener : ItemExposureListener<Article>() {

        override fun onVisibleChanged(position: Int?, article: Article?, visible: Boolean) {
            // Only changes to visible with a non-null article send an exposure event; changes to
            // hidden are ignored.
            if(!visible || article == null){
                return
            }
            val kind = if (article.isTopicPost()) "长文" else "短评"
            TrackUtils.trackExposure(article.id, "话题详情页", kind, "热点", null)
        }
    }
}
