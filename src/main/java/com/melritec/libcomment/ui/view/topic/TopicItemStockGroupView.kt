/*
 * Shows a topic's stock group in a StockGroupShowView inside an Epoxy row. On each bind the
 * TopicTarget is converted into stock list info by ArticleTagHelper.
 */
package com.melritec.libcomment.ui.view.topic

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.melritec.android.mdcomment.export.entity.TopicTarget
import com.melritec.common.kotlin.extends_.bindView
import com.melritec.common.uiLib.epoxy.base.EpoxyModelWithView
import com.melritec.libcomment.R
import com.melritec.libcomment.uilib.StockGroupShowView
import com.melritec.libcomment.util.ArticleTagHelper
import kotlin.jvm.JvmOverloads
import skin.support.widget.SkinCompatFrameLayout

@SuppressLint("NonConstantResourceId")
@ModelView(baseModelClass = EpoxyModelWithView::class,
    defaultLayout = R.layout.layout_epoxy_topic_stock_group)
class TopicItemStockGroupView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : SkinCompatFrameLayout(context, attrs, defStyle) {
    private val stockGroupView: StockGroupShowView by bindView(R.id.sgs_view)

    /**
     * Epoxy calls this setter on each bind, and IgnoreRequireHashCode allows TopicTarget to be a
     * prop without its own hashCode. The view is made visible before its data is set on every
     * call, so its visibility does not depend on an earlier bind.
     */
    @ModelProp(options = [ModelProp.Option.IgnoreRequireHashCode])
    fun setSharelistData(target: TopicTarget) {
        stockGroupView.visibility = View.VISIBLE
        stockGroupView.setData(ArticleTagHelper.toStockListInfo(target))
    }
}
