package com.melritec.wealth.mvp.ui.adapter

import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.router.Router
import com.melritec.wealth.R
import com.melritec.wealth.mvp.ui.dialog.WealthFunctionMenuSection
import com.melritec.wealth.mvp.ui.dialog.WealthFunctionMenuSection.Companion.Option
import global.longbridge.libpierui.adapter.drag.BaseTouchDragAdapter
import unnamed.setOnDebouncedClick

/**
 * The entries of one menu group, or the shortcuts being edited: title, add/remove mark by the
 * entry's option, and a tap that adds or removes in editing or opens the entry's page otherwise.
 * Shortcut rows shake while edited (withShareAnim) and are sorted by dragging.
 */
class FunctionMenuItemAdapter(data: MutableList<WealthFunctionMenuSection>?) :
    BaseTouchDragAdapter<WealthFunctionMenuSection, BaseViewHolder>(R.layout.market_item_popwindow_function_menu_item, data) {

    var withShareAnim = false

    override fun convert(holder: BaseViewHolder, item: WealthFunctionMenuSection) {
        val content = holder.getView<View>(R.id.market_rl_content)
        val option = holder.getView<ImageView>(R.id.market_iv_option)
        holder.getView<TextView>(R.id.market_tv_content).text = item.entryMenu?.title ?: item.itemType
        when (item.option) {
            Option.ADDABLE -> {
                option.visibility = View.VISIBLE
                option.setImageResource(R.mipmap.wealth_function_add_icon)
            }
            Option.REMOVEABLE -> {
                option.visibility = View.VISIBLE
                option.setImageResource(R.mipmap.wealth_function_delete_icon)
            }
            else -> option.visibility = View.GONE
        }
        if (withShareAnim) {
            val anim = RotateAnimation(0f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            anim.interpolator = CycleInterpolator(10f)
            anim.repeatCount = Animation.INFINITE
            anim.duration = 4000
            content.startAnimation(anim)
        } else {
            content.clearAnimation()
        }
        content.setOnDebouncedClick {
            when (item.option) {
                Option.ADDABLE -> item.proxy?.onItemAdd(item)
                Option.REMOVEABLE -> item.proxy?.onItemRemove(item)
                Option.NONE -> {
                    item.onItemClick()
                    item.entryMenu?.link_url?.takeIf { it.isNotEmpty() }?.let { Router.open(CommonConst.LinkUrlBuilder.build(it)) }
                }
                else -> {
                }
            }
        }
        if (item.option == Option.REMOVEABLE) {
            content.setOnLongClickListener {
                onDragFlagClickListener?.onDragFlagClick(holder)
                true
            }
        } else {
            content.setOnLongClickListener(null)
        }
    }
}
