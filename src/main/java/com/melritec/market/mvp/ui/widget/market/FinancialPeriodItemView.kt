/*
 * One row of the period sheet: its model sets an item, a selection flag and a click listener, and
 * bindItemData draws them. The setters only store values, so nothing changes on screen until
 * bindItemData runs after them. A tap marks the row selected, restyles it, then passes the click
 * on.
 */
package com.melritec.market.mvp.ui.widget.market

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.melritec.market.R
import com.melritec.market.databinding.MarketFinancialPeriodChooseItemViewBinding
import com.melritec.market.mvvm.entity.FinancialPeriodItem

import kotlin.jvm.JvmOverloads

import skin.support.content.res.SkinCompatResources
import skin.support.widget.SkinCompatLinearLayout

import unnamed.setVisible

/**
 * A period row of the period sheet. Its Epoxy model is FinancialPeriodItemViewModel, already in the
 * tree (it sets the props and calls bindItemData), so the view carries no Epoxy annotations that
 * would generate it a second time.
 */
class FinancialPeriodItemView@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : SkinCompatLinearLayout(context, attrs, defStyleAttr){

    /**
     * The layout is attached to this view, so its contents become children of the LinearLayout.
     */
    private val binding = MarketFinancialPeriodChooseItemViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setItem(item: FinancialPeriodItem?){
        this.item = item
    }
    /**
     * Null is drawn the same as false.
     */
    fun setSelected(value: Boolean?){
        this.selected = value
    }
    fun setItemClickListener(listener : OnClickListener?){
        itemClickListener = listener
    }

    fun getItem(): FinancialPeriodItem? = item

    fun getSelected(): Boolean? = selected

    fun getItemClickListener(): OnClickListener? = itemClickListener

    private var item: FinancialPeriodItem? = null
    private var selected: Boolean? = null
    private var itemClickListener: OnClickListener? = null

    fun bindItemData(){
        updateSelectionState()
            binding.tvPeriod.text = item?.period
            binding.tvPeriodDec.text = item?.periodDec
        // The description is shown only when showPeriodDec is true, so a null item hides it.
        binding.tvPeriodDec.setVisible(item?.showPeriodDec == true)
        binding.layoutItem.setOnClickListener {
            // Only this row is restyled before the listener runs; other rows are not touched here.
            selected = true
            updateSelectionState()
            itemClickListener?.onClick(it)
        }
    }

    private fun updateSelectionState(){
        // This shadows the field so that a null value counts as unselected.
        val selected = selected == true
        binding.layoutItem.background =
            SkinCompatResources.getDrawable(context,
                if(selected) R.drawable.common_text_color_1_r1_stroke
                else R.drawable.common_tag_bg_color_r2
            )
        binding.tvPeriod.setTextColor(SkinCompatResources.getColor(context,
            if(selected) R.color.text_color_1 else R.color.text_color_2))
    }
}
