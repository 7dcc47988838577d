/*
 * Base view for a deal panel that sits inside a tertiary drawer. It keeps the counter id,
 * direction, page tag and lifecycle owner handed in through the TradeNavigator setters, and it
 * hooks a drawer listener after each setter and on attach. When the drawer reports a close state,
 * the listener hides the panel through the shared StockDealViewModel, may switch to this view's
 * latest counter id, and then refreshes the deal. While attached, it takes hide and repeat-order
 * events from the event bus, and it takes back presses, closing an open drawer first. The view
 * model and the destroyed check both cast the context to FragmentActivity.
 */
package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.melritec.android.libui.drawer.teriary.TertiaryDrawerLayout
import com.melritec.android.mdtrade.export.entity.DealFillOriginData
import com.melritec.android.mdtrade.export.entity.OptionStrategyLeg
import com.melritec.android.mdtrade.export.inter.TradeNavigator
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.common.kotlin.extends_.dpToPx
import com.melritec.common.manager.AppConfigManager
import com.melritec.core.uitls.JsonUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import skin.support.widget.SkinCompatLinearLayout
import eventbus.EventBusHelper
import dealevent.HideEvent
import orderevent.RepeatOrderEvent
import com.melritec.android.libui.drawer.teriary.DrawerViewState
import com.melritec.android.libui.drawer.teriary.TertiaryDrawerListener

abstract class DetailDealBaseView(context: Context, attr: AttributeSet?) : SkinCompatLinearLayout(context, attr),
    TradeNavigator {

    companion object {
        /**
         * Both sizes are 50 dp converted to pixels once, when the companion is first loaded.
         */
        val defaultWidth = dpToPx(50)
        val defaultHeight = dpToPx(50)
    }

    /**
     * Each setter below overwrites these two fields. The close listener reads currentCounterId
     * only at close time, so the last setter before closing decides any counter switch.
     */
    override var direction: String? = null
    override var currentCounterId: String? = null

    /**
     * Created in onAttachedToWindow and removed and nulled on detach, so each new attach registers
     * a fresh callback.
     */
    private var backPressedCallback: OnBackPressedCallback? = null

    init {
        orientation = VERTICAL
    }

    /**
     * Matched against a repeat-order event's sourcePageTag. While this is null or empty, every
     * repeat-order event is ignored.
     */
    private var pageTag: String? = null


    /**
     * Set only by bindLifecycle. switchCounterId passes null here, which makes getLifecycleOwner
     * fall back to the context.
     */
    private var lifecycleOwner: LifecycleOwner? = null

    override fun setPageTag(pageTag: String?) {
        this.pageTag = pageTag
    }

    override fun setCounter(counterId: String, direction: String?) {
        super.setCounter(counterId, direction)
        counterId.apply {
            currentCounterId = this
        }
        this.direction = direction
        bindDrawerListener()
    }

    override fun setLegDirection(leg: OptionStrategyLeg?, direction: String?) {
        super.setLegDirection(leg, direction)
        this.direction = direction
        bindDrawerListener()
    }

    override fun setDirectionAndPrice(direction: String?, price: String?) {
        super.setDirectionAndPrice(direction, price)
        this.direction = direction
        bindDrawerListener()
    }

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner?, counterId: String?, direction: String?) {
        super.bindLifecycle(lifecycleOwner, counterId, direction)
        this.lifecycleOwner = lifecycleOwner
        this.currentCounterId = counterId
        this.direction = direction
        bindDrawerListener()
    }

    override fun setupFromFill(
        counterId: String?,
        direction: String?,
        leg: OptionStrategyLeg?,
        dealFillOriginData: DealFillOriginData?
    ) {
        super.setupFromFill(counterId, direction, leg, dealFillOriginData)
        this.currentCounterId = counterId
        this.direction = direction
        bindDrawerListener()
    }

    private var drawerListener: TertiaryDrawerListener? = null

    /**
     * Does nothing when getDrawLayout returns null. The listener object is built once and reused,
     * and addDrawerListener runs with that same instance on every call.
     */
    private fun bindDrawerListener() {
        getDrawLayout()?.let {
            if (null == drawerListener) {
                drawerListener = object : TertiaryDrawerListener {
                    override fun onViewStateChanged(state: DrawerViewState?) {
                        super.onViewStateChanged(state)
                        // Only a close state acts. The panel is marked invisible first, and
                        // refreshDeal then runs on every close, whether or not the counter was
                        // switched.
                        if (state?.isClose == true) {
                            getStockDealViewModel()?.dealPanelVisible()?.value = false
                            val lastCounterId = getStockDealViewModel().dealStock().counterId
                            val currentCounterId = currentCounterId
                            // Example: the view model's deal stock is "A", this view holds "B",
                            // the page type is not OPTION_LIST, and the
                            // "quick_deal_smooth_transition" flag is on, so the panel switches to
                            // "B". An empty id or equal ids skip the switch.
                            if (getStockDealViewModel().currentPageType() != StockDealViewModel.PageType.OPTION_LIST &&
                                lastCounterId?.isNotEmpty() == true &&
                                currentCounterId?.isNotEmpty() == true &&
                                AppConfigManager.getInstance()
                                    .isFeatureEnabled("quick_deal_smooth_transition") &&
                                lastCounterId != currentCounterId
                            ) {
                                switchCounterId(currentCounterId)
                            }
                            refreshDeal()
                        }
                    }
                }
            }
            it.addDrawerListener(drawerListener)
        }
    }

    /**
     * Prefers the owner given to bindLifecycle, then the context if it is a LifecycleOwner, and
     * otherwise returns null.
     */
    fun getLifecycleOwner(): LifecycleOwner? {
        (lifecycleOwner ?: (context as? LifecycleOwner))?.let {
            return it
        }
        return null
    }

    abstract fun getDrawLayout(): TertiaryDrawerLayout?
    override fun getView(): View? = this

    /**
     * ViewModelProvider is scoped to the activity, so every call and every view on that activity
     * gets the same StockDealViewModel. Any other kind of context throws ClassCastException at the
     * cast.
     */
    fun getStockDealViewModel(): StockDealViewModel {
        return ViewModelProvider(context as FragmentActivity).get(StockDealViewModel::class.java)
    }

    fun isActivityDestroyed(): Boolean = (context as FragmentActivity).let {
        it.isFinishing || it.isDestroyed
    }

    open fun hideDeal() {
        close()
    }

    /**
     * The order is: clear the current deal, point the view model at the new counter, then rebind.
     * The rebind uses a null owner and a null direction, which resets both fields and re-adds the
     * drawer listener.
     */
    fun switchCounterId(currentCounterId: String?) {
        clearDeal()
        getStockDealViewModel().updateCounterId(currentCounterId)
        bindLifecycle(null, currentCounterId, null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with unregister in onDetachedFromWindow, so events reach only attached views.
        EventBusHelper.register(this)
        (context as? ComponentActivity)?.also { activity ->
            if (backPressedCallback == null) {
                backPressedCallback = object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        getDrawLayout()?.let {
                            // Consumes the back press by closing the drawer, but only while the
                            // activity is alive, this view is attached and the drawer is not
                            // already closed.
                            if (!isActivityDestroyed() && isAttachedToWindow && !it.isClosed()) {
                                it.setViewState(DrawerViewState.CLOSE)
                                return
                            }
                        }
                        // Disable temporarily so the dispatcher passes the back press on to the next handler
                        isEnabled = false
                        activity.onBackPressedDispatcher.onBackPressed()
                        // Turned back on right away, so the next back press reaches this callback
                        // again.
                        isEnabled = true
                    }
                }
                activity.onBackPressedDispatcher?.addCallback(activity, backPressedCallback!!)
            }
        }
        // Also runs on attach, so a drawer that only becomes available after the setters still
        // gets the listener.
        bindDrawerListener()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusHelper.unregister(this)
        // Removing and nulling the callback lets a later attach register a new one.
        backPressedCallback?.remove()
        backPressedCallback = null

    }

    /**
     * Delivered on the main thread. Any non-null event calls hideDeal, which subclasses may
     * override; the base version calls close().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHideEvent(hideEvent: HideEvent?) {
        hideEvent?.let {
            hideDeal()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRepeatOrderEvent(repeatOrderEvent: RepeatOrderEvent?) {
        if (repeatOrderEvent == null) {
            return
        }
        // Without leg JSON, the event must match both this view's counter id and its page tag.
        // With leg JSON, only the page tag is checked, so a strategy event can change the counter
        // shown here.
        if (TextUtils.isEmpty(repeatOrderEvent.legJson)) {
            if (repeatOrderEvent.counterId != currentCounterId) return
            if (pageTag.isNullOrEmpty() || repeatOrderEvent.sourcePageTag.isNullOrEmpty()) return
            if (repeatOrderEvent.sourcePageTag != pageTag) return
            setupFromFill(
                counterId = repeatOrderEvent.counterId,
                direction = repeatOrderEvent.direction,
                leg = JsonUtils.fromJson(repeatOrderEvent.legJson, OptionStrategyLeg::class.java),
                dealFillOriginData = DealFillOriginData.toDealFillOriginData(repeatOrderEvent)
            )
        } else {
            if (pageTag.isNullOrEmpty() || repeatOrderEvent.sourcePageTag.isNullOrEmpty()) return
            if (repeatOrderEvent.sourcePageTag != pageTag) return
            setupFromFill(
                counterId = repeatOrderEvent.counterId,
                direction = repeatOrderEvent.direction,
                leg = JsonUtils.fromJson(repeatOrderEvent.legJson, OptionStrategyLeg::class.java),
                dealFillOriginData = DealFillOriginData.toDealFillOriginData(repeatOrderEvent)
            )
        }
    }
}
