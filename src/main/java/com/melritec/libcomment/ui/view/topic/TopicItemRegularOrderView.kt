/*
 * Shows one order payload as a k-line order view in an Epoxy row, and allows that view to open its
 * detail page.
 */
package com.melritec.libcomment.ui.view.topic

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.melritec.common.kotlin.extends_.bindView
import com.melritec.common.uiLib.epoxy.base.BaseEpoxyModel
import com.melritec.libcomment.R
import com.melritec.libcomment.entity.OrderPointPayLoad
import com.melritec.libcomment.uilib.EditKlineOrderView
import kotlin.jvm.JvmOverloads
import skin.support.widget.SkinCompatFrameLayout

@ModelView(baseModelClass = BaseEpoxyModel::class,
    defaultLayout = R.layout.layout_epoxy_topic_regular_order)
@SuppressLint("NonConstantResourceId")
class TopicItemRegularOrderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : SkinCompatFrameLayout(context, attrs, defStyle) {
    private val orderKlineView: EditKlineOrderView by bindView(R.id.order_kline_view)

    /**
     * Epoxy calls this setter on each bind, and IgnoreRequireHashCode lets a payload type without
     * its own hashCode be used as a prop. Each call makes the view visible, fills it and enables
     * opening the detail, so the result does not depend on what an earlier bind left behind.
     */
    @ModelProp(options = [ModelProp.Option.IgnoreRequireHashCode])
    fun setOrderPointPayLoad(payload: OrderPointPayLoad) {
        orderKlineView.apply {
            visibility = View.VISIBLE
            setContentView(payload)
            setCanToDetail(true)
        }
    }
}
