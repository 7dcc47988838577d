package com.melritec.libcomment.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.OnVisibilityStateChanged
import com.airbnb.epoxy.VisibilityState
import com.melritec.android.mdcomment.export.entity.Article
import exposure.ItemExposureListener
import kotlin.jvm.JvmOverloads

/**
 * One pinned post of a community block's carousel (ContainerCommunityView): its title. A tap hands the post to
 * pinnedClickListener (no pin rank is known to the card); each time it becomes visible visibilityListener hears it.
 */
@ModelView(autoLayout = ModelView.Size.WRAP_WIDTH_WRAP_HEIGHT)
class CommentPinnedItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var article: Article? = null
    private var visibilityListener: ItemExposureListener<Article>? = null
    private var pinnedClickListener: ((Article, Int?) -> Unit)? = null

    init {
        maxLines = 2
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    }

    @ModelProp(options = [ModelProp.Option.IgnoreRequireHashCode])
    fun setArticle(article: Article) {
        this.article = article
    }

    @CallbackProp
    fun setVisibilityListener(listener: ItemExposureListener<Article>?) {
        visibilityListener = listener
    }

    @CallbackProp
    fun setPinnedClickListener(listener: ((Article, Int?) -> Unit)?) {
        pinnedClickListener = listener
    }

    @AfterPropsSet
    fun bindArticle() {
        text = article?.title
        setOnClickListener { article?.let { pinnedClickListener?.invoke(it, null) } }
    }

    @OnVisibilityStateChanged
    fun onVisibilityStateChanged(visibilityState: Int) {
        if (visibilityState != VisibilityState.VISIBLE && visibilityState != VisibilityState.INVISIBLE) return
        article?.let { visibilityListener?.onVisibleChanged(null, it, visibilityState == VisibilityState.VISIBLE) }
    }
}
