/*
 * Draws one topic tag chip under a post. Its icon, text colour, background and tap target come
 * from the model's type and, for plain tags, from its hot level. Epoxy sets trackInfo and model,
 * then bindView restyles the chip, and an exposure event is sent once the row becomes visible.
 * Collection and Subject chips share the brand style and open a collection or a web page. All
 * other types pick a hot-level style, open a container or hashtag page, and send a click event
 * that carries the page name from trackInfo.
 */
package com.melritec.libcomment.ui.view.topic

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.OnVisibilityStateChanged
import com.airbnb.epoxy.VisibilityState
import com.melritec.common.kotlin.extends_.bindView
import com.melritec.common.kotlin.extends_.getResDrawable
import com.melritec.common.kotlin.extends_.tintDrawable
import com.melritec.common.router.AppRoutes
import com.melritec.common.uiLib.epoxy.base.EpoxyModelWithView
import com.melritec.common.utils.track.TrackInfo
import com.melritec.common.utils.track.TrackUtils
import com.melritec.common.webview.LBJsApi
import com.melritec.libcomment.R
import com.melritec.libcomment.ui.widget.TopicSourceTailModel
import com.melritec.libcomment.util.HashtagHelper
import kotlin.jvm.JvmOverloads
import skin.support.content.res.SkinCompatResources
import skin.support.widget.SkinCompatLinearLayout

@ModelView(baseModelClass = EpoxyModelWithView::class,
    defaultLayout = R.layout.layout_epoxy_topic_source_tail)
@SuppressLint("NonConstantResourceId")
class TopicItemSourceTailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : SkinCompatLinearLayout(context, attrs, defStyle) {
    private val ivArticleCollectionTag: ImageView by bindView(R.id.iv_article_collection_tag)
    private val tvTopicSource: TextView by bindView(R.id.tv_topic_source)

    /**
     * Supplies the page name for both exposure and click events. When it is null, those events
     * carry a null page name.
     */
    @set:ModelProp(options = [ModelProp.Option.IgnoreRequireHashCode])
    var trackInfo: TrackInfo? = null

    @OnVisibilityStateChanged
    fun onVisibilityStateChanged(visibilityState: Int) {
        // Only the VISIBLE state counts, and the model read here is whatever the latest bind set.
        // A null model sends nothing, and Collection and Subject chips never send an exposure
        // event.
        if (visibilityState == VisibilityState.VISIBLE) {
            model?.also {
                if (it.type != "Collection" && it.type != "Subject") {
                    TrackUtils.trackExposure(it.id, trackInfo?.pageName, "话题", "话题标签", null)
                }
            }
        }
    }

    @set:ModelProp(options = [ModelProp.Option.IgnoreRequireHashCode])
    var model: TopicSourceTailModel? = null

    @AfterPropsSet
    fun bindView() {
        // A null model leaves the view as it is. Otherwise every branch sets the background, text
        // colour, icon and click listener, so each bind replaces the previous chip's style and
        // handler.
        model?.also { model ->
            if (TextUtils.isEmpty(model.name)) {
                tvTopicSource.text = ""
            } else {
                tvTopicSource.text = model.name
            }
            // The tag icon is shown for every type, including types that reach the default branch.
            ivArticleCollectionTag.visibility = View.VISIBLE
            when (model.type) {
                "Collection" -> {
                    // Collection chips use the model's default background and the brand colour for
                    // both the text and the collection icon tint. Tapping one opens the collection
                    // by its id.
                    background = TopicSourceTailModel.getBackgroundDrawable()
                    val colorRes = R.color.common_color_new_brand
                    tvTopicSource.setTextColor(SkinCompatResources.getColor(context, colorRes))
                    ivArticleCollectionTag.setImageDrawable(
                        tintDrawable(
                            getResDrawable(R.mipmap.ic_article_collection_tag),
                            colorRes
                        )
                    )
                    setOnClickListener {
                        AppRoutes.instance.openCollection(model.id).start()
                    }
                }
                "Subject" -> {
                    background = TopicSourceTailModel.getBackgroundDrawable()
                    val colorRes = R.color.common_color_new_brand
                    tvTopicSource.setTextColor(SkinCompatResources.getColor(context, colorRes))
                    ivArticleCollectionTag.setImageDrawable(tintDrawable(getResDrawable(R.mipmap.comment_hash_tag_icon), colorRes))
                    setOnClickListener {
                        // A Subject without a parentUrl does nothing on tap, because the listener
                        // returns before any page opens.
                        if (TextUtils.isEmpty(model.parentUrl)) return@setOnClickListener
                        AppRoutes.instance.openWebViewWithApi(model.parentUrl, LBJsApi::class.java).start()
                    }
                }
                else -> {
                    // HashtagHelper may return no icon for a hot level. In that case the hash tag
                    // icon, tinted with the brand colour, is used instead.
                    val tempDrawable = HashtagHelper.getHotTypeIcon(model.hotTypeValue)
                    ivArticleCollectionTag.setImageDrawable(
                        tempDrawable
                            ?: tintDrawable(
                                getResDrawable(R.mipmap.comment_hash_tag_icon),
                                R.color.common_color_new_brand
                            )
                    )
                    // A value of 2 gives the hot background and the fixed colour #F2A200, which is
                    // the only colour here not looked up through the skin resources. A value of 3
                    // gives the hottest background with brand1 text, and any other value falls
                    // back to the default background with brand text.
                    when (model.hotTypeValue) {
                        2 -> {
                            background =
                                SkinCompatResources.getDrawable(context, R.drawable.comment_hashtag_tag_hot_bg)
                            tvTopicSource.setTextColor(Color.parseColor("#F2A200"))
                        }
                        3 -> {
                            background =
                                SkinCompatResources.getDrawable(context, R.drawable.comment_hashtag_tag_hotest_bg)
                            tvTopicSource.setTextColor(
                                SkinCompatResources.getColor(
                                    context,
                                    R.color.common_color_new_brand1
                                )
                            )
                        }
                        else -> {
                            background = TopicSourceTailModel.getBackgroundDrawable()
                            tvTopicSource.setTextColor(
                                SkinCompatResources.getColor(
                                    context,
                                    R.color.common_color_new_brand
                                )
                            )
                        }
                    }
                    setOnClickListener {
                        // Only Container and Hashtag types navigate: Container opens by container
                        // and Hashtag opens by id. Any other type opens nothing, yet the click
                        // event below is still sent.
                        when (model.type) {
                            "Container" -> AppRoutes.instance
                                .openCommentContainerHashtagByContainer(model.id).start()
                            "Hashtag" -> AppRoutes.instance
                                .openCommentContainerHashtagById(model.id).start()
                        }
                        TrackUtils.trackClick(model.id, trackInfo?.pageName, "话题", "话题标签", null)
                    }
                }
            }

        }
    }
}
