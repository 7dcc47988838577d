/*
 * Rounded selector button made of a text label and a dot view; the dot view is handed out as an
 * anchor. At construction it inflates its layout, sets a shape background and applies the shared
 * text style. setSelectCanChange ties together the text color (normal or disabled skin color), the
 * trailing down-arrow drawable and whether the view is enabled.
 */
package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.melritec.common.kotlin.extends_.bindView
import com.melritec.trade.R
import textstyle.ViewTextHelper
import skin.support.constraint.SkinCompatConstraintLayout
import skin.support.content.res.SkinCompatResources

class MarketSelectRoundButton : SkinCompatConstraintLayout {

    private val tvContent: TextView by bindView(R.id.tv_content)

    private val ivDot: View by bindView(R.id.view_dot)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.market_select_round_button, this)
        setBackgroundResource(R.drawable.market_shape_deal_direction)
        ViewTextHelper.applyTextStyle(tvContent)
    }

    fun applyNormalTextColor() {
        tvContent.setTextColor(SkinCompatResources.getColor(context, R.color.text_color_1))
    }

    fun applyDisabledTextColor() {
        tvContent.setTextColor(SkinCompatResources.getColor(context, R.color.text_color_3))
    }

    fun getAnchorView(): View {
        return ivDot
    }

    fun setSelectClickEnable(selectEnable: Boolean) {
        setSelectEnable(selectEnable)
        isEnabled = selectEnable
    }

    /**
     * The arrow goes in the end slot of the relative drawable API, so it appears on the left in
     * right-to-left layouts. Passing false removes every compound drawable.
     */
    fun setSelectEnable(selectEnable: Boolean) {
        if (selectEnable) {
            tvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, SkinCompatResources.getDrawable(context, R.mipmap.trade_down_small), null)
        } else {
            tvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
    }

    /**
     * A null content leaves the text unchanged. A non-null value is used as a string resource id,
     * and an unknown id throws Resources.NotFoundException.
     */
    fun setContent(content: Int?) {
        content?.let {
            tvContent.text = context.resources.getText(it)
        }
    }

    fun setContent(content: String?) {
        content?.let {
            tvContent.text = content
        }
    }

    /**
     * Changeable gives normal text, the arrow and a clickable view. Not changeable gives the
     * disabled color, no arrow and a disabled view.
     */
    fun setSelectCanChange(selectChangeable: Boolean) {
        if (selectChangeable) {
            applyNormalTextColor()
        } else {
            applyDisabledTextColor()
        }
        setSelectClickEnable(selectChangeable)
    }

}
