package com.melritec.market.mvp.ui.widget.option

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melritec.common.global.entity.OptionFieldSortBean
import com.melritec.market.R
import skin.support.content.res.SkinCompatResources

/**
 * The option chain's columns in the settings panel: each column's title, marked while shown. In
 * sort mode every column shows as a drag handle (all alike), and taps change nothing.
 */
class OptionFieldAdapter(
    private val ctx: Context,
    private var sortEditing: Boolean,
    fields: MutableList<OptionFieldSortBean>
) : BaseQuickAdapter<OptionFieldSortBean, BaseViewHolder>(R.layout.market_item_option_field, fields) {

    fun setSortEdit(edit: Boolean) {
        sortEditing = edit
    }

    override fun convert(holder: BaseViewHolder, item: OptionFieldSortBean) {
        val title = holder.getView<TextView>(R.id.tv_field)
        title.text = OptionFieldManager.getFieldTitle(ctx, item.key)
        val marked = sortEditing || item.show
        title.isSelected = marked
        title.setTextColor(SkinCompatResources.getColor(ctx, if (marked) R.color.text_color_1 else R.color.text_color_3))
    }
}
