/*
 * A card-style bar of shortcut buttons acting on a single grid order. Assigning gridOrder builds a
 * GridOrderActionProxy for that order's id and shows or hides the edit, restart, suspend, cancel
 * and share buttons from the order's flags and a tenant config value. Every click listener reads
 * the current gridOrder, does nothing when it is null, and calls itemClickListener before acting.
 * Suspend, restart and cancel go through the proxy; edit and detail navigate; share opens a sheet
 * via the wealth service. Order changes reported by the proxy are passed on through
 * actonChangeListener.
 */
package com.melritec.mdtrade.widget.strategy

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import com.melritec.android.libui.guideview.Guide
import com.melritec.android.libui.guideview.GuideViewHelper
import com.melritec.android.mdtrade.export.entity.GridOrder
import com.melritec.android.mdtrade.export.service.TradeRouter
import com.melritec.common.kotlin.extends_.dp2px
import com.melritec.common.kotlin.extends_.isTrue
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.utils.ActivityUtils
import com.melritec.common.utils.ViewSetupHelper
import com.melritec.common.utils.track.StockTracker
import com.melritec.mdtrade.activity.GridOrderDetailActivity
import com.melritec.mdtrade.proxy.GridOrderActionProxy
import com.melritec.mdtrade.widget.normal.TradeGuideHelper
import com.melritec.trade.R
import com.melritec.trade.databinding.TradeLayoutStrategyOrderShortCutViewBinding
import global.longbridge.libpierui.card.CardLinearLayout
import skin.support.content.res.SkinCompatResources
import unnamed.setVisibleOrGone

/**
 * The one- and two-argument constructors delegate here, with defStyleAttr of -1 when none is
 * given.
 */
class StrategyOrderShortCutView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        CardLinearLayout(context, attrs, defStyleAttr) {

    private var binding: TradeLayoutStrategyOrderShortCutViewBinding = TradeLayoutStrategyOrderShortCutViewBinding.inflate(
            LayoutInflater.from(context), this
    )

    /**
     * Set only in the gridOrder setter, so it stays null until an order is assigned and the proxy
     * actions are skipped until then.
     */
    private var orderProxy: GridOrderActionProxy? = null

    /**
     * Called first in every button handler, before the action itself runs.
     */
    var itemClickListener: () -> Unit = {}

    var gridOrder: GridOrder? = null
        set(value) {
            // Setting null only clears the field; the previous proxy and button visibility are
            // left as they were.
            field = value
            field?.run {
                // A new proxy is created on each non-null assignment, even if the order id is
                // unchanged.
                orderProxy = GridOrderActionProxy(order_id, context).apply {
                    // The lambda reads actonChangeListener at callback time, so a listener
                    // assigned after gridOrder still receives changes.
                    setOnActionChangeListener { order ->
                        actonChangeListener(order)
                    }
                }
                binding.editButton.setVisibleOrGone(isShowEdit)
                binding.restartButton.setVisibleOrGone(isShowRestart)
                binding.suspendButton.setVisibleOrGone(isShowSuspend)
                binding.cancelButton.setVisibleOrGone(isShowCancel)
                // Share visibility depends on the tenant config rather than the order, and is read
                // again on each assignment.
                val canShare = TenantConfigManager.getInstance().getStringValue("gird_trade_share").isTrue()
                binding.shareButton.setVisibleOrGone(canShare)
            }
        }
    var actonChangeListener: (GridOrder) -> Unit = {}

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    init {
        // The shadow is given no visible alpha or color, so the card shows only the 8dp rounded
        // corners.
        cardLayoutHelper.setRadiusAndShadow(8.dp2px().toInt(), 1, 0, 0, 0f)
        cardLayoutHelper.setShadowAlpha(0f)
        cardLayoutHelper.setShadowColor(Color.TRANSPARENT)
        setBackgroundResource(SkinCompatResources.getTargetResId(context, R.color.tag_bg_color))
        ViewSetupHelper.setup(this)
        binding.shareButton.setOnClickListener {
            gridOrder?.run {
                itemClickListener()
                // This can be null when the context has no FragmentActivity behind it, in which
                // case sharing does nothing.
                val activity = ActivityUtils.getFragmentActivity(context)
                activity?.apply {
                    // Skips the tracking call and the dialog when the activity is finishing or
                    // destroyed.
                    if (!this.isFinishing && !this.isDestroyed) {
                        StockTracker.trackClick(stock_name, counter_id, "", "晒单", "网格订单")
                        // Nullable string fields are passed as empty strings. The trigger price
                        // type, depths and raw buy and sell quantities are passed unchanged. The
                        // quantities are also sent a second time as unit-formatted text.
                        AppRoutes.instance.openWealthService().service().get().showGridTradeShare(this.supportFragmentManager,
                                this@run.order_id,
                                this@run.counter_id ?: "",
                                this@run.stock_name ?: "",
                                this@run.trigger_times ?: "",
                                this@run.total_profit_balance ?: "",
                                this@run.settlement_currency ?: "",
                                this@run.getQuantityWithUnit(this@run.total_buy_quantity),
                                this@run.getQuantityWithUnit(this@run.total_sell_quantity),
                                this@run.total_buy_quantity,
                                this@run.total_sell_quantity,
                                QuoteUtils.getMarket(this@run.counter_id ?: ""),
                                this@run.lower_limit_price ?: "",
                                this@run.upper_limit_price ?: "",
                                this@run.trigger_price_type,
                                this@run.trigger_percent_up ?: "",
                                this@run.trigger_spread_up ?: "",
                                this@run.pullback_percent  ?: "",
                                this@run.pullback_spread  ?: "",
                                this@run.trigger_percent_down  ?: "",
                                this@run.trigger_spread_down  ?: "",
                                this@run.rebound_percent  ?: "",
                                this@run.rebound_spread  ?: "",
                                this@run.trigger_sell_quantity  ?: "",
                                this@run.trigger_sell_depth,
                                this@run.grid_order_type_up  ?: "",
                                this@run.trigger_buy_quantity  ?: "",
                                this@run.trigger_buy_depth,
                                this@run.grid_order_type_down  ?: ""
                        )
                    }
                }
            }
        }
        binding.editButton.setOnClickListener {
            gridOrder?.run {
                itemClickListener()
                // Navigates with the whole current order object, not just its id.
                TradeRouter.instance.gridModifyRoute(this).navigate()
            }
        }
        binding.suspendButton.setOnClickListener {
            gridOrder?.run {
                itemClickListener()
                // The outcome comes back through the proxy's listener and then
                // actonChangeListener, not as a value returned here.
                orderProxy?.suspendOrder()
            }
        }
        binding.restartButton.setOnClickListener {
            gridOrder?.run {
                itemClickListener()
                orderProxy?.restartOrder()
            }
        }
        binding.detailButton.setOnClickListener {
            gridOrder?.run {
                itemClickListener()
                // Only the order id is passed; the detail screen gets nothing else from this view.
                GridOrderDetailActivity.start(this@StrategyOrderShortCutView.context, order_id)
            }
        }
        binding.cancelButton.setOnClickListener {
            gridOrder?.run {
                itemClickListener()
                orderProxy?.cancelOrder()
            }
        }
    }

    override fun applySkin() {
        super.applySkin()
    }

    /**
     * Shows the guide only when the tenant config allows sharing and the guide helper reports the
     * "grid_copy" guide should show.
     */
    fun showShareGuide() {
        val canShare = TenantConfigManager.getInstance().getStringValue("gird_trade_share").isTrue()
        val isShownGridGuide = GuideViewHelper.instance.shouldShow("grid_copy")
        if (canShare && isShownGridGuide) {
            // The view's context must be an Activity, or this cast throws. The step listener does
            // nothing when a step begins.
            TradeGuideHelper.showGridCopyGuide(context as Activity, binding.shareButton, object : TradeGuideHelper.OnGuideStepListener {
                override fun onStepBegin(guide: Guide?, stepPos: Int) {
                }
            })
        }
    }

}
