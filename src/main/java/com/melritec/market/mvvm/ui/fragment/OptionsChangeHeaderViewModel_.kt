package com.melritec.market.mvvm.ui.fragment

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.common.kotlin.extends_.dp
import com.melritec.market.R
import skin.support.content.res.SkinCompatResources

/** The column titles of the option big-order list: contract, price, volume, turnover. */
class OptionsChangeHeaderViewModel_ : EpoxyModel<LinearLayout>() {

    fun key(key: CharSequence) = apply { id(key) }

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("The view is built in code.")

    /** The view is built in code, so the view type is the model's own (not a layout id). */
    override fun getViewType(): Int = javaClass.name.hashCode()

    override fun buildView(parent: ViewGroup): LinearLayout = LinearLayout(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(dp(20), dp(8), dp(20), dp(8))
        TITLES.forEachIndexed { index, title ->
            addView(TextView(context).apply {
                textSize = 12f
                setText(title)
                setTextColor(SkinCompatResources.getColor(context, R.color.text_color_2))
                gravity = if (index == 0) Gravity.START else Gravity.END
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, OptionsChangeItemViewModel_.COLUMN_WEIGHTS[index]))
        }
    }

    companion object {
        private val TITLES = intArrayOf(
            R.string.market_options_change_header_contract,
            R.string.market_options_change_header_price,
            R.string.market_options_change_header_volume,
            R.string.market_options_change_header_turnover
        )
    }
}
