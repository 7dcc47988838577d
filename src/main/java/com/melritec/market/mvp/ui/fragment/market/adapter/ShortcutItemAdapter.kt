/*
 * Binds each shortcut cell with an option badge picked by the item's option, its title, an icon
 * and an optional endless shake. A tap on the cell goes through ItemOptionProxy: when logged in it
 * adds or removes the item by its option, and otherwise onUnloggedClick gets the item. A tap on
 * the badge adds or removes without the login check. convert reads withShareAnim on every bind, so
 * a change only shows on cells bound again.
 */
package com.melritec.market.mvp.ui.fragment.market.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.melritec.android.mdmarket.export.entity.MarketShortCutItem
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.core.image.ImageLoader
import com.melritec.market.R
import global.longbridge.libpierui.adapter.drag.BaseTouchDragAdapter
import unnamed.setOnDebouncedClick

class ShortcutItemAdapter(
        data: MutableList<MarketShortCutItem>?,
        val optionProxy: ItemOptionProxy)
    : BaseTouchDragAdapter<MarketShortCutItem, BaseViewHolder>(R.layout.market_item_popwindow_function_menu_item, data) {

    /**
     * This is fetched and cast once per adapter, and is only used to read night mode when picking
     * the icon URL.
     */
    private val accountService: AccountService = AppRoutes.instance.openAccountService().navigation().target() as AccountService

    /**
     * When this is true, every bound cell shakes. When it is false, a bound cell's running
     * animation is cleared, so recycled views stop shaking.
     */
    var withShareAnim = false

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: MarketShortCutItem) {
        val rlContent = helper.getView<RelativeLayout>(R.id.market_rl_content)
        val tvContent = helper.getView<TextView>(R.id.market_tv_content)
        val ivOption = helper.getView<ImageView>(R.id.market_iv_option)
        val ivIcon = helper.getView<ImageView>(R.id.iv_icon)
        when (item.option) {
            MarketShortCutItem.Companion.Option.ADDABLE -> {
                ivOption.visibility = View.VISIBLE
                ivOption.setImageResource(R.mipmap.wealth_function_add_icon)
            }
            MarketShortCutItem.Companion.Option.REMOVEABLE -> {
                ivOption.visibility = View.VISIBLE
                ivOption.setImageResource(R.mipmap.wealth_function_delete_icon)
            }
            else -> {
                // Any option other than ADDABLE or REMOVEABLE hides the badge, which removes its
                // tap target too.
                ivOption.visibility = View.GONE
            }
        }
        if (withShareAnim)
            startShakeAnimation(rlContent, 2f, 4000, 10)
        else {
            if (rlContent.animation != null)
                rlContent.clearAnimation()
        }
        tvContent.text = item.displayTitle
        // An icon resource id above 0 wins. Otherwise the light or dark URL is picked by
        // isNightMode, and an empty URL is not loaded.
        when {
            item.iconResId > 0 -> ivIcon.setImageResource(item.iconResId)
            !accountService.isNightMode() && item.iconUrlLight.isNotEmpty() -> ImageLoader.load(ivIcon, item.iconUrlLight)
            accountService.isNightMode() && item.iconUrlDark.isNotEmpty() -> ImageLoader.load(ivIcon, item.iconUrlDark)
            else -> ivIcon.setImageDrawable(null)
        }
        // Cell taps and badge taps share this listener. It does nothing for options other than add
        // or remove.
        val optionClick = View.OnClickListener {
            when (item.option) {
                MarketShortCutItem.Companion.Option.ADDABLE -> optionProxy.onOptionAdd(item)
                MarketShortCutItem.Companion.Option.REMOVEABLE -> optionProxy.onOptionRemove(item)
                else -> {
                }
            }
        }
        // The listeners are set again on each bind so that they capture this position's current
        // item.
        rlContent.setOnDebouncedClick {
            if (optionProxy.isLoggedIn()) {
                optionClick.onClick(rlContent)
            } else {
                optionProxy.onUnloggedClick(item)
            }
        }
        ivOption.setOnDebouncedClick {
            optionClick.onClick(ivOption)
        }
    }

    interface ItemOptionProxy {
        fun onOptionRemove(item: MarketShortCutItem)
        fun onOptionAdd(item: MarketShortCutItem)
        fun onUnloggedClick(item: MarketShortCutItem)
        fun isLoggedIn():Boolean
    }

    /**
     * Rotates about the view's centre. CycleInterpolator maps progress to a sine, so the angle
     * swings between -shakeDegrees and +shakeDegrees, counts times per duration. For example, 2f,
     * 4000 and 10 give ten swings of up to 2 degrees every 4 seconds, repeated until
     * clearAnimation. A null view is ignored.
     */
    fun startShakeAnimation(view: View?, shakeDegrees: Float, duration: Long, counts: Int) {
        val anim = RotateAnimation(0.0f, shakeDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        anim.interpolator = CycleInterpolator(counts.toFloat())
        anim.repeatCount = Animation.INFINITE
        anim.duration = duration
        view?.startAnimation(anim)
    }
}
