/*
 * Option-trading toggle for extended-session orders: a tap on the view flips overNightOpen, and
 * applyOpenState keeps the switch icon, the title and content texts and the inherited forceOnlyRth
 * in step with it. bindData sets the starting state from the data's forceOnlyRth, or from
 * defaultSessions when that is empty. refreshVisibility shows the view only when isOptionEnabled()
 * holds and forces it closed when hidden. scheduleGuide posts a guide on the switch 500 ms later,
 * but only while the view is visible, the drawer is open and the deal is not locked.
 */
package com.melritec.mdtrade.widget.quick

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.melritec.android.libui.guideview.Guide
import com.melritec.android.mdtrade.export.entity.DealFillOriginData
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.kotlin.extends_.bind
import com.melritec.mdtrade.widget.normal.BaseDealBeforeAfterView
import com.melritec.mdtrade.widget.normal.TradeGuideHelper
import com.melritec.trade.R
import config.TradeConfig

/**
 * 期权交易拓展时间
 */
class DealOptionBeforeAfterView(context: Context, attrs: AttributeSet?) : BaseDealBeforeAfterView(context, attrs) {
    /**
     * Current toggle state; change it through applyOpenState so that the icon, the texts and
     * forceOnlyRth stay consistent with it.
     */
    var overNightOpen = false

    val iv_option_before_switch: ImageView by bind(R.id.iv_option_before_switch)
    val tv_option_before_content: TextView by bind(R.id.tv_option_before_content)
    val tv_option_before_title: TextView by bind(R.id.tv_option_before_title)

    init {
        LayoutInflater.from(context).inflate(R.layout.deal_layout_option_before_after_view, this, true)
        // Starts hidden until refreshVisibility decides from isOptionEnabled().
        this.isVisible = false
        setOnClickListener {
            applyOpenState(!overNightOpen)
        }
    }

    private fun applyOpenState(isOpen: Boolean) {
        overNightOpen = isOpen
        if (isOpen) {
            iv_option_before_switch.setImageResource(R.mipmap.option_before_switch_on)
        } else {
            iv_option_before_switch.setImageResource(R.mipmap.option_before_switch_off)
        }
        if (overNightOpen) {
            tv_option_before_title.visibility = View.VISIBLE
            tv_option_before_content.visibility = View.VISIBLE
        } else {
            tv_option_before_title.visibility = View.GONE
            tv_option_before_content.visibility = View.GONE
        }
        // Open gives SESSION_EXTENDED; closed gives SESSION_REGULAR only while the view is
        // visible, otherwise null, so a hidden toggle sets no session. Example: refreshVisibility
        // hides the view, then applyOpenState(false) leaves forceOnlyRth null.
        forceOnlyRth = if (overNightOpen) {
            CommonConst.SESSION_EXTENDED
        } else {
            if (this.visibility == View.VISIBLE) CommonConst.SESSION_REGULAR else null
        }
    }

    override fun refreshVisibility() {
        // Visibility is set before scheduleGuide because that method returns early unless the view
        // is visible.
        this.isVisible = isOptionEnabled()
        scheduleGuide()
        // A visible view keeps its state; a hidden one is forced closed, which also clears
        // forceOnlyRth.
        if (this.visibility == View.VISIBLE) return
        applyOpenState(false)
    }

    fun scheduleGuide() {
        // A null drawer state counts as closed, and a null lock result counts as locked, so either
        // one stops the guide.
        if (this.visibility != View.VISIBLE || dealStock?.drawerLayout?.isDrawerOpen != true || dealStock?.isDealLocked() != false) return
        if (TradeConfig.isOptionGuideShown() != true && TradeConfig.isOptionGuideEnabled()) {
            TradeConfig.setShouldShowOptionGuide(false)
            postDelayed({ showGuide() }, 500)
        }
    }

    private fun showGuide() {
        TradeGuideHelper.showExtendTimeGuide(
            dealStock.hostActivity,
            iv_option_before_switch,
            object : TradeGuideHelper.OnGuideStepListener {
                override fun onStepBegin(guide: Guide?, stepPos: Int) {
                }
            })
    }

    override fun bindData(data: DealFillOriginData?) {
        super.bindData(data)
        // A non-empty forceOnlyRth in the data wins; null or empty falls back to defaultSessions.
        // Any value other than SESSION_EXTENDED means closed.
        if (!TextUtils.isEmpty(data?.forceOnlyRth)) {
            applyOpenState(data?.forceOnlyRth == CommonConst.SESSION_EXTENDED)
        } else {
            applyOpenState(defaultSessions == CommonConst.SESSION_EXTENDED)
        }
    }
}
