package com.melritec.market.mvvm.ui.fragment

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.common.kotlin.extends_.dp
import com.melritec.core.uitls.NumberUtils2
import com.melritec.market.mvp.ui.fragment.market.entity.OptionsChangeItem

/** A row of the option big-order list: contract name and code, price, volume, turnover; a tap goes to clickListener. */
class OptionsChangeItemViewModel_ : EpoxyModel<LinearLayout>() {
    private var item: OptionsChangeItem? = null
    private var clickListener: View.OnClickListener? = null

    fun key(key: CharSequence) = apply { id(key) }

    fun item(item: OptionsChangeItem?) = apply { this.item = item }

    fun clickListener(listener: View.OnClickListener?) = apply { clickListener = listener }

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("The view is built in code.")

    /** The view is built in code, so the view type is the model's own (not a layout id). */
    override fun getViewType(): Int = javaClass.name.hashCode()

    override fun buildView(parent: ViewGroup): LinearLayout = LinearLayout(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(dp(20), dp(10), dp(20), dp(10))
        for (index in COLUMN_WEIGHTS.indices) {
            addView(TextView(context).apply {
                textSize = 14f
                gravity = if (index == 0) Gravity.START else Gravity.END
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, COLUMN_WEIGHTS[index]))
        }
    }

    override fun bind(view: LinearLayout) {
        val item = item
        (view.getChildAt(0) as TextView).text = "${item?.name.orEmpty()}\n${item?.code.orEmpty()}"
        (view.getChildAt(1) as TextView).text = item?.last_done
        (view.getChildAt(2) as TextView).text = NumberUtils2.formatNumber(item?.volume)
        (view.getChildAt(3) as TextView).text = NumberUtils2.formatNumber(item?.turnover)
        view.setOnClickListener(clickListener)
    }

    override fun unbind(view: LinearLayout) {
        view.setOnClickListener(null)
    }

    override fun equals(other: Any?): Boolean = other is OptionsChangeItemViewModel_ && super.equals(other) && item === other.item

    override fun hashCode(): Int = 31 * super.hashCode() + (item?.code?.hashCode() ?: 0)

    companion object {
        /** Contract, price, volume and turnover; the header's columns line up with these. */
        val COLUMN_WEIGHTS = floatArrayOf(1.6f, 1f, 1f, 1.2f)
    }
}
