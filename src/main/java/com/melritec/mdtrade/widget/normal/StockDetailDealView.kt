/*
 * Hosts a quick-deal pane inside a tertiary drawer and keeps the pane, its mirror view, a top
 * title and a notice frame in step with the drawer's position. The constructor wires three hooks:
 * the pane's callback closes the drawer or toggles dragging, a height proxy sizes the hover stops
 * from the pane, and a state listener reacts to close, hover, open, drag offset and drag end. Fill
 * requests from the base class reset the pane, post a move to HOVER and fill the pane.
 * onBindCounter binds the pane, and binds the title and notice to its deal fragment.
 */
package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.lifecycle.LifecycleOwner
import com.melritec.android.libui.drawer.teriary.ContentHeightProxy
import com.melritec.android.libui.drawer.teriary.DrawerState
import com.melritec.android.libui.drawer.teriary.DrawerStateListener
import com.melritec.android.libui.drawer.teriary.TertiaryDrawerLayout
import com.melritec.android.mdtrade.export.entity.DealFillOriginData
import com.melritec.android.mdtrade.export.entity.OptionStrategyLeg
import com.melritec.android.mdtrade.export.util.TokenVerifyTracker
import com.melritec.common.kotlin.extends_.dp2px
import com.melritec.common.manager.AppConfigManager
import com.melritec.common.utils.DragStateUtils
import com.melritec.core.uitls.LogUtils
import com.melritec.core.uitls.stutusbar.QMUIStatusBarHelper
import com.melritec.mdtrade.manager.DealTouchManager
import com.melritec.trade.databinding.ViewStockDetailDealBinding

class StockDetailDealView : DetailDealBaseView {
    var mBinding: ViewStockDetailDealBinding
    /**
     * Set on the first drag end that may open the deal hall and cleared only when the drawer
     * reaches CLOSE, so the tracking event fires once per opening.
     */
    private var pendingOpen = false

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        mBinding = ViewStockDetailDealBinding.inflate(LayoutInflater.from(context), this)
        // onShowChanged is left empty; close and scroll changes are forwarded to closeDrawer and
        // setDrawerScrollEnabled.
        mBinding.quickDealView.setPaneCallback(object : QuickDealBaseView.PaneCallback {
            override fun onClose() {
                closeDrawer()
            }

            override fun getDrawerLayout(): TertiaryDrawerLayout? {
                return mBinding.drawerLayout
            }

            override fun onScrollEnableChanged(enableScroll: Boolean) {
                setDrawerScrollEnabled(enableScroll)
            }

            override fun onShowChanged(show: Boolean) {
            }

        })
        mBinding.drawerLayout.setContentHeightProxy(object : ContentHeightProxy {

            override fun getDefaultHeight(): Int {
                return super.getDefaultHeight()
            }

            // Half of the pane's hover height; e.g. a hover height of 600 px gives a threshold of
            // 300 px.
            override fun getHoverThreshold(): Int {
                return getHoverHeight() / 2
            }

            // A fixed 20 dp gap converted to pixels for the current density.
            override fun getTopOffset(): Int {
                return 20.dp2px().toInt()
            }

            override fun enableHover(): Boolean {
                return true
            }

            override fun getHoverHeight(): Int {
                return mBinding.quickDealView.getHoverHeight()
            }

            override fun getHoverHeight2(): Int {
                return mBinding.quickDealView.getHoverHeight2()
            }
        })
        mBinding.drawerLayout.addStateListener(object : DrawerStateListener {
            // CLOSE clears pendingOpen and hides the title, notice and mirror; HOVER shows the
            // quick pane instead of the mirror; OPEN shows the mirror. A null state matches no
            // branch and changes nothing.
            override fun onStateChanged(viewState: DrawerState?) {
                when {
                    viewState?.isClose() == true -> {
                        pendingOpen = false
                        hideDealViews()
                        mBinding.quickDealView.onDrawerClose()
                    }
                    viewState?.isHover() == true -> {
                        setMirrorShow(false)
                        mBinding.quickDealView.onDrawerHover()
                    }
                    viewState?.isOpen() == true -> {
                        setMirrorShow(true)
                    }
                }
            }

            override fun dispatchTouchEvent(ev: MotionEvent?) {
                DealTouchManager.onTouch()
            }

            // Only dragState 1 is handled, and it is treated as an active drag. Offsets smaller
            // than the HOVER_2 top mark dragHover.
            override fun onOffsetChanged(offset: Int, dragState: Int) {
                val hoverTop = DrawerState.HOVER_2.getTop(mBinding.drawerLayout)
                val dragHover = offset < hoverTop
                if (dragState == 1) {
                    DragStateUtils.onDragging()
                    // Inside the defaultHeight band above the HOVER_2 top, progress = 1 -
                    // (hoverTop - offset) / defaultHeight, rounded to one decimal. Example:
                    // hoverTop 1000, defaultHeight 200 and offset 950 give 0.75, which rounds to
                    // 0.8. Both views stay visible during this cross-fade.
                    if (dragHover && offset >= hoverTop - defaultHeight) {
                        val dragProgress =
                            (Math.round((1 - (hoverTop - offset) * 1.0f / defaultHeight) * 10.0) / 10.0).toFloat()
                        mBinding.quickDealView.setMirrorProgress(dragProgress)
                        mBinding.quickDealView.setMirrorDealVisible(true)
                        mBinding.quickDealView.setQuickDealVisible(true)
                    } else {
                        // Outside the fade band the views switch outright: with dragHover the
                        // mirror shows, otherwise the quick pane shows.
                        setMirrorShow(dragHover)
                    }
                    updateDragOffset(offset)
                }
            }

            // Acts only outside full mode and when the pane can open the deal hall. With smooth
            // transition, dragging is disabled, the fragment reloads its drawer data and the title
            // and notice are laid out for offset 0. Otherwise the hall opens directly and, unless
            // a drag is in progress, the drawer closes 200 ms later if the activity still exists.
            override fun onDragEnd() {
                super.onDragEnd()
                if (!mBinding.quickDealView.isFullMode()) {
                    if (mBinding.quickDealView.canOpenDealHall()) {
                        if (!pendingOpen) {
                            pendingOpen = true
                            TokenVerifyTracker.track(
                                TokenVerifyTracker.currentPage(),
                                "上滑打开交易大厅"
                            )
                        }
                        if (canSmoothTransition()) {
                            setDrawerScrollEnabled(false)
                            mBinding.quickDealView?.let {
                                it.getDealFragment()?.reloadDrawerData()
                            }
                            updateDragOffset(0)
                        } else {
                            mBinding.quickDealView.openDealHall()
                            if (!mBinding.drawerLayout.isDragging()) {
                                mBinding.drawerLayout.postDelayed({
                                    if (isActivityDestroyed()) return@postDelayed
                                    mBinding.drawerLayout.moveToState(DrawerState.CLOSE)
                                }, 200)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Points the title and notice at the pane's deal fragment, pads the title below the status bar
     * and starts the notice hidden. The stock interface is attached only once the fragment's view
     * lifecycle owner is non-null, and only if this view has a lifecycle owner to observe with.
     */
    private fun bindDealFragment() {
        mBinding.topTitleView?.initTitle()
        mBinding.topTitleView?.setWatcher(mBinding.quickDealView.getDealFragment())
        mBinding.topTitleView?.bindTitle()
        mBinding.topTitleView?.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(context), 0, 0)
        mBinding.noticeFrameView?.forceHide()
        mBinding.noticeFrameView?.setWatcher(mBinding.quickDealView.getDealFragment())
        getLifecycleOwner()?.also { owner ->
            mBinding.quickDealView.getDealFragment()?.viewLifecycleOwnerLiveData?.observe(
                owner
            ) {
                if (it != null) {
                    LogUtils.info("StockDetailDealView", "viewLifecycleOwner create")
                    mBinding.topTitleView?.setDealStockInterface(mBinding.quickDealView.getDealFragment())
                    mBinding.noticeFrameView?.setDealStockInterface(mBinding.quickDealView.getDealFragment())
                }
            }
        }
    }

    /**
     * fillData runs synchronously before the posted move to HOVER, so the pane already holds the
     * new data when the drawer moves.
     */
    private fun showFillData(data: DealFillOriginData?) {
        hideDealViews()
        mBinding.quickDealView.resetDeal()
        mBinding.quickDealView.resetMirror()
        postOpenHover()
        mBinding.quickDealView.fillData(data)
    }

    private fun hideDealViews() {
        mBinding.topTitleView.visibility = INVISIBLE
        mBinding.noticeFrameView.visibility = INVISIBLE
        setMirrorShow(false)
    }

    /**
     * Posted to the view's queue; drag is re-enabled first because the smooth-transition path in
     * onDragEnd turns it off.
     */
    fun postOpenHover() {
        post {
            setDrawerScrollEnabled(true)
            mBinding.drawerLayout.moveToState(DrawerState.HOVER)
        }
    }

    fun setDrawerScrollEnabled(canScroll: Boolean) {
        mBinding.drawerLayout?.setEnableDrag(canScroll)
    }

    /**
     * Does nothing in full mode or while the drawer sits in FILL; otherwise it behaves like
     * closeDrawer.
     */
    override fun hideDeal() {
        if (mBinding.quickDealView.isFullMode()) {
            return
        }
        if (mBinding.drawerLayout.drawerState == DrawerState.FILL) {
            return
        }
        closeDrawer()
    }

    /**
     * Ignored during a drag so the gesture is not interrupted; the pane is hidden before the
     * drawer moves to CLOSE.
     */
    override fun closeDrawer() {
        if (isDrawerDragging) {
            return
        }
        hideQuickDeal()
        mBinding.drawerLayout.moveToState(DrawerState.CLOSE)
    }

    override val isDrawerDragging: Boolean
        get() = mBinding.drawerLayout.isDragging()

    override fun hideQuickDeal() {
        mBinding.quickDealView?.hide()
    }



    /**
     * Resets the cross-fade progress to 1 so a partial value from the drag band does not remain;
     * the mirror and the quick pane are always set to opposite visibility.
     */
    fun setMirrorShow(show: Boolean) {
        mBinding.quickDealView.setMirrorProgress(1f)
        mBinding.quickDealView.setMirrorDealVisible(show)
        mBinding.quickDealView.setQuickDealVisible(!show)
    }

    /**
     * Called on each active drag offset, and with 0 from the smooth-transition path. Full mode
     * always hides the title and notice.
     */
    fun updateDragOffset(offset: Int) {
        if (mBinding.quickDealView.isFullMode()) {
            mBinding.topTitleView.visibility = INVISIBLE
            mBinding.noticeFrameView.visibility = INVISIBLE
            return
        }
        // The title and notice appear only when offset < defaultWidth and no drag is in progress.
        // Above the FILL top they fade linearly. Example: defaultWidth 400 and offset 100 give
        // 0.75, which rounds to alpha 0.8.
        if (offset < defaultWidth && !isDrawerDragging) {
            mBinding.topTitleView.visibility = VISIBLE
            mBinding.noticeFrameView.visibility = VISIBLE
            mBinding.topTitleView?.refreshTitle()
            mBinding.noticeFrameView?.refreshQuoteNotice()
            // When offset is not greater than the FILL top, both views stay fully opaque.
            if (offset > DrawerState.FILL.getTop(mBinding.drawerLayout)) {
                val alpha = (Math.round((1.0f - offset * 1.0f / defaultWidth) * 10.0) / 10.0).toFloat()
                mBinding.topTitleView.alpha = alpha
                mBinding.noticeFrameView.alpha = alpha
            } else {
                mBinding.topTitleView.alpha = 1.0f
                mBinding.noticeFrameView.alpha = 1.0f
            }
        } else {
            mBinding.topTitleView.visibility = INVISIBLE
            mBinding.noticeFrameView.visibility = INVISIBLE
        }
    }

    override fun onViewReCreated() {
        mBinding.quickDealView?.refresh()
    }

    /**
     * Wraps direction and price in a fill object and takes the same path as onFillData.
     */
    override fun onDirectionPrice(direction: String?, price: String?) {
        super.onDirectionPrice(direction, price)
        showFillData(DealFillOriginData(direction).apply {
            this.price = price
        })
    }

    override fun onFillData(
        counterId: String?,
        direction: String?,
        optionStrategyLeg: OptionStrategyLeg?,
        dealFillOriginData: DealFillOriginData?
    ) {
        super.onFillData(
            counterId,
            direction,
            optionStrategyLeg,
            dealFillOriginData
        )
        showFillData(dealFillOriginData)
    }

    /**
     * A null last done price is ignored.
     */
    override fun onLastDonePrice(lastDone: String?) {
        lastDone?.let {
            mBinding.quickDealView?.updateLastDone(it)
        }
    }

    override fun releaseQuickDeal() {
        mBinding.quickDealView.release()
    }

    override fun stopQuotes() {
        mBinding.quickDealView?.stopQuotes()
    }

    override fun getDrawLayout(): TertiaryDrawerLayout? {
        return mBinding.drawerLayout
    }

    /**
     * The pane is bound to the counter before bindDealFragment reads its deal fragment, and the
     * title, notice and mirror start hidden.
     */
    override fun onBindCounter(lifecycleOwner: LifecycleOwner?, counterId: String?, direction: String?) {
        super.onBindCounter(lifecycleOwner, counterId, direction)
        mBinding.quickDealView.bindCounter(lifecycleOwner, counterId, direction)
        bindDealFragment()
        hideDealViews()
    }

    /**
     * True only when the feature flag is on and the pane's deal fragment exists and reports alive;
     * a missing fragment yields false.
     */
    fun canSmoothTransition(): Boolean {
        return AppConfigManager.getInstance().let { conifg ->
            conifg.isFeatureEnabled("quick_deal_smooth_transition") && mBinding.quickDealView?.let {
                it.dealFragment?.isAlive()
            } ?: false
        }
    }
}
