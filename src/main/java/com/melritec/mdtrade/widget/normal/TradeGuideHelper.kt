/*
 * Shows one-time onboarding overlays and tip bubbles on trading screens. Each public show method
 * checks its preconditions, builds a guide component and hands off through stepView.post to a
 * private configure method. That method builds and shows the Guide, then registers a global-layout
 * listener whose refresh method keeps the highlight over the target as layout shifts. A per-guide
 * visibility listener shares a Ref box with the configure method; on dismiss it reports step 1 to
 * the caller and unregisters the layout listener, and the grid listeners also clear their
 * TradeConfig flags when shown. showTipPopup anchors a GuideBubblePopup on its own, driven by
 * ViewStateUtils through PopupShowCallback.
 */
package com.melritec.mdtrade.widget.normal

import android.app.Activity
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.android.libui.guideview.BaseGuideComponent
import com.melritec.android.libui.guideview.Guide
import com.melritec.android.libui.guideview.GuideBuilder
import com.melritec.android.libui.guideview.GuideRectUtils
import com.melritec.android.libui.guideview.GuideViewHelper
import com.melritec.common.kotlin.extends_.dpToPx
import com.melritec.common.manager.AppConfigManager
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.utils.ViewStateUtils
import com.melritec.core.concurrent.ThreadUtils
import com.melritec.core.uitls.DensityUtils
import com.melritec.trade.R
import config.TradeConfig
import global.longbridge.libpierui.button.RoundButton
import kotlin.jvm.internal.Ref
import popup.GuideBubblePopup
import unnamed.visibleOrGone

object TradeGuideHelper {

    /**
     * Shows the grid-quantity guide only while TradeConfig.isShowGridQtyGuide() is true;
     * GridQtyGuideListener.onShown clears that flag, so after one display later calls fail the
     * check and do nothing.
     */
    fun showGridQtyGuide(activity: Activity?, stepView: View?, onGuideStepBeginListener: OnGuideStepListener) {
        // All conditions must hold. A null view or activity, or an activity already destroyed,
        // skips the guide silently, and the step listener is then never called.
        if (AppConfigManager.getInstance().isFeatureEnabled("grid_bs_qty") && TradeConfig.isShowGridQtyGuide() && stepView != null && activity != null && !activity.isDestroyed) {
            val observer = stepView.viewTreeObserver
            // Empty box shared by configureGridQtyGuide, which fills it with the layout listener,
            // and GridQtyGuideListener, which reads it on dismiss. The visibility listener is
            // created before the layout listener exists, so it needs this indirection.
            val layoutListener = Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>()
            // A titleResId of 0 makes GuideComponent.getView hide the title, so only the
            // description and the bottom-start arrow appear.
            val component = GuideComponent(
                titleResId = 0,
                descResId = R.string.trade_grid_trade_qty_diff,
                isBottomStartArrow = true
            )
            component.setXOffset(0)
            component.setAnchor(2)
            val builder = GuideBuilder()
            // Building is deferred to the view's message queue, so the Guide is created on a later
            // main-thread turn rather than inside the caller. The deferred code registers on the
            // observer captured above.
            stepView.post {
                configureGridQtyGuide(builder, stepView, component, activity, observer, layoutListener, onGuideStepBeginListener)
            }
        }
    }

    fun showGridCopyGuide(activity: Activity?, stepView: View?, onGuideStepBeginListener: OnGuideStepListener) {
        // Same flow as showGridQtyGuide, but gated by the tenant-level "grid_copy" feature and by
        // its own TradeConfig flag, which GridCopyGuideListener.onShown clears.
        if (TradeConfig.isShowGridCopyGuide() && TenantConfigManager.getInstance()
                .isFeatureEnabled("grid_copy") && stepView != null && activity != null && !activity.isDestroyed
        ) {
            val observer = stepView.viewTreeObserver
            val layoutListener = Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>()
            // Both title and description are shown. mFitPosition TOP is what getFitPosition
            // returns, and the arrow sits at the bottom end of the bubble.
            val component = GuideComponent(
                titleResId = R.string.trade_grid_order_share_grid_earn_coin,
                descResId = R.string.trade_grid_order_share_grid_earn_coin_setting,
                mFitPosition = Gravity.TOP,
                isBottomEndArrow = true
            )
            component.setXOffset(0)
            component.setAnchor(2)
            val builder = GuideBuilder()
            stepView.post {
                configureGridCopyGuide(builder, stepView, component, activity, observer, layoutListener, onGuideStepBeginListener)
            }
        }
    }

    /**
     * Reads a boolean preference that defaults to true, so a key never written counts as enabled.
     * disableGuide is the only writer here, and it always writes false.
     */
    fun isGuideEnabled(keyStr: String): Boolean {
        return TradeConfig.getPreferenceStore().getPreferences().getBoolean(keyStr, true)
    }

    fun disableGuide(keyStr: String) {
        TradeConfig.getPreferenceStore().put(keyStr, false)
    }

    /**
     * Returns the popup at once, before it is shown. Showing, repositioning and dismissal happen
     * later, whenever ViewStateUtils invokes PopupShowCallback. The result is null only for a null
     * view.
     */
    fun showTipPopup(
        view: View?,
        content: String,
        needDismiss: Boolean = false,
        yOffSet: Int = -DensityUtils.dp2px(60f),
        layoutResId: Int = R.layout.trade_guide_bubble_middle_layout,
        contentMiddle: Boolean = false
    ): GuideBubblePopup? {
        if (view == null) return null
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val popupWindow = Ref.ObjectRef<GuideBubblePopup>()
        popupWindow.element = GuideBubblePopup(view.context, layoutResId).apply {
            setContent(content)
        }
        // measure(0, 0) passes a zero MeasureSpec, which is UNSPECIFIED mode. measuredWidth is
        // then the bubble's natural content width, available before the popup has ever been laid
        // out.
        popupWindow.element?.contentView?.measure(0, 0)
        val measuredWidth = popupWindow.element?.contentView?.measuredWidth ?: 0
        val middleXOffset = Ref.FloatRef()
        // Offset that centres the bubble under the view: a 200 px view and a 120 px bubble give
        // 100 - 60 = 40. PopupShowCallback uses it only when contentMiddle is true and otherwise
        // anchors at x 0.
        middleXOffset.element = view.measuredWidth / 2f - measuredWidth / 2f
        // With contentMiddle on a TextView, centring uses the drawn text width instead of the view
        // width. 80 px of text and a 120 px bubble give 40 - 60 = -20, which shifts the bubble
        // left of the view's start.
        if (contentMiddle && view is TextView) {
            middleXOffset.element = view.paint.measureText(view.text.toString()) / 2f - measuredWidth / 2f
        }
        // Registration with ViewStateUtils is posted, not done inline. The Ref boxes let the
        // callback see the same popup instance and the offset computed here.
        view.post {
            ViewStateUtils.observeViewState(
                view, PopupShowCallback(
                    popupWindow, contentMiddle, view, middleXOffset, yOffSet, needDismiss
                )
            )
        }
        return popupWindow.element
    }

    /**
     * No feature or preference gate applies, and its listener records nothing on show, so the
     * guide is built on every call with a live activity and view.
     */
    fun showExtendTimeGuide(activity: Activity?, stepView: View?, onGuideStepBeginListener: OnGuideStepListener) {
        if (stepView == null || activity == null || activity.isDestroyed) return

        val observer = stepView.viewTreeObserver
        val layoutListener = Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>()

        val component = GuideComponent(
            titleResId = R.string.trade_option_extend_time_guide_title,
            descResId = R.string.trade_option_extend_time_guide_content,
            isBottomStartArrow = true
        )
        // Only this guide uses an x offset of 1; the others use 0.
        component.setXOffset(1)
        component.setAnchor(2)

        val builder = GuideBuilder()
        stepView.post {
            configureExtendTimeGuide(builder, stepView, component, activity, observer, layoutListener, onGuideStepBeginListener)
        }
    }

    fun showTriggerCountGuide(activity: Activity?, stepView: View?, onGuideStepBeginListener: OnGuideStepListener) {
        if (stepView == null || activity == null || activity.isDestroyed) return

        if (!GuideViewHelper.getInstance().needShowGuide("order_trigger_time")) return
        // The key is marked before the guide is built and posted, so a second call returns at the
        // check above even if the first guide has not appeared yet.
        GuideViewHelper.getInstance().markGuideShown("order_trigger_time")

        val observer = stepView.viewTreeObserver
        val layoutListener = Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>()

        val component = TriggerCountGuideComponent(
            titleResId = R.string.trade_trigger_count_title,
            descResId = R.string.trade_trigger_count_content
        )
        component.setXOffset(0)
        // The only guide using anchor 4; the others use 2.
        component.setAnchor(4)

        val builder = GuideBuilder()
        stepView.post {
            configureTriggerCountGuide(builder, stepView, component, activity, observer, layoutListener, onGuideStepBeginListener)
        }
    }

    fun showOvernightGuide(activity: Activity?, stepView: View?, onGuideStepBeginListener: OnGuideStepListener) {
        if (stepView == null || activity == null || activity.isDestroyed) return

        val observer = stepView.viewTreeObserver
        val layoutListener = Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>()

        // Uses its own fixed layout, so there are no title, description or arrow settings to pass.
        val component = OvernightGuideComponent()
        component.setXOffset(0)
        component.setAnchor(2)

        val builder = GuideBuilder()
        stepView.post {
            configureOvernightGuide(builder, stepView, component, activity, observer, layoutListener, onGuideStepBeginListener)
        }
    }

    /**
     * The builder is fully configured, with the component and visibility listener attached, before
     * createGuide, because these are set on the builder and not on the Guide.
     */
    private fun configureExtendTimeGuide(
        builder: GuideBuilder,
        stepView: View,
        component: GuideComponent,
        activity: Activity,
        observer: ViewTreeObserver,
        layoutListener: Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>,
        listener: OnGuideStepListener
    ) {
        // Only this guide and the overnight guide use the 40 dp corner radius; the other three use
        // 12 dp.
        builder.setTargetView(stepView).setAlpha(150)
            .setCornerRadius(40.dpToPx().toInt())
            .setPaddingHorizontal(5.dpToPx().toInt())
            .setPaddingVertical(8.dpToPx().toInt())
            .setOverlayTarget(component.overlayTarget)
            .setAutoDismiss(true)

        builder.addComponent(component)
        builder.setOnVisibilityChangedListener(ExtendTimeGuideListener(listener, layoutListener, observer))

        val guide = builder.createGuide()
        guide.show(activity)

        // A ViewTreeObserver can stop being alive when the hierarchy changes, so it is checked
        // before adding. If it is dead, no listener is stored, the box stays null and onDismiss
        // skips removal.
        if (observer.isAlive) {
            val listenerObj = ViewTreeObserver.OnGlobalLayoutListener {
                refreshExtendTimeGuideRect(guide, activity, stepView)
            }
            // Stored in the box before being added, so the ExtendTimeGuideListener created earlier
            // can remove exactly this instance on dismiss.
            layoutListener.element = listenerObj
            observer.addOnGlobalLayoutListener(listenerObj)
        }

        // Set after show. The button lambda in GuideComponent.getView reads buttonClickListener
        // when clicked, so assigning it here still takes effect.
        component.setOnButtonClickListener {
            dismissExtendTimeGuide(guide)
        }
    }

    private fun configureTriggerCountGuide(
        builder: GuideBuilder,
        stepView: View,
        component: TriggerCountGuideComponent,
        activity: Activity,
        observer: ViewTreeObserver,
        layoutListener: Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>,
        listener: OnGuideStepListener
    ) {
        builder.setTargetView(stepView).setAlpha(150)
            .setCornerRadius(12.dpToPx().toInt())
            .setPaddingHorizontal(5.dpToPx().toInt())
            .setPaddingVertical(8.dpToPx().toInt())
            .setOverlayTarget(component.overlayTarget)
            .setAutoDismiss(true)

        builder.addComponent(component)
        builder.setOnVisibilityChangedListener(TriggerCountGuideListener(listener, layoutListener, observer))

        // Only the trigger-count guide makes this call, and it does so before the Guide is created
        // and shown.
        ViewStateUtils.resetState()

        val guide = builder.createGuide()
        guide.show(activity)

        if (observer.isAlive) {
            val listenerObj = ViewTreeObserver.OnGlobalLayoutListener {
                refreshTriggerCountGuideRect(guide, activity, stepView)
            }
            layoutListener.element = listenerObj
            observer.addOnGlobalLayoutListener(listenerObj)
        }

        component.setOnButtonClickListener {
            dismissTriggerCountGuide(guide)
        }
    }

    private fun configureGridQtyGuide(
        builder: GuideBuilder,
        stepView: View,
        component: GuideComponent,
        activity: Activity,
        observer: ViewTreeObserver,
        layoutListener: Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>,
        listener: OnGuideStepListener
    ) {
        builder.setTargetView(stepView).setAlpha(150)
            .setCornerRadius(12.dpToPx().toInt())
            .setPaddingHorizontal(5.dpToPx().toInt())
            .setPaddingVertical(8.dpToPx().toInt())
            .setOverlayTarget(component.overlayTarget)
            .setAutoDismiss(true)

        builder.addComponent(component)
        builder.setOnVisibilityChangedListener(GridQtyGuideListener(listener, layoutListener, observer))

        val guide = builder.createGuide()
        guide.show(activity)

        if (observer.isAlive) {
            val listenerObj = ViewTreeObserver.OnGlobalLayoutListener {
                refreshGridQtyGuideRect(guide, activity, stepView)
            }
            layoutListener.element = listenerObj
            observer.addOnGlobalLayoutListener(listenerObj)
        }

        component.setOnButtonClickListener {
            dismissGridQtyGuide(guide)
        }
    }

    private fun configureGridCopyGuide(
        builder: GuideBuilder,
        stepView: View,
        component: GuideComponent,
        activity: Activity,
        observer: ViewTreeObserver,
        layoutListener: Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>,
        listener: OnGuideStepListener
    ) {
        builder.setTargetView(stepView).setAlpha(150)
            .setCornerRadius(12.dpToPx().toInt())
            .setPaddingHorizontal(5.dpToPx().toInt())
            .setPaddingVertical(8.dpToPx().toInt())
            .setOverlayTarget(component.overlayTarget)
            .setAutoDismiss(true)

        builder.addComponent(component)
        builder.setOnVisibilityChangedListener(GridCopyGuideListener(listener, layoutListener, observer))

        val guide = builder.createGuide()
        guide.show(activity)

        if (observer.isAlive) {
            val listenerObj = ViewTreeObserver.OnGlobalLayoutListener {
                refreshGridCopyGuideRect(guide, activity, stepView)
            }
            layoutListener.element = listenerObj
            observer.addOnGlobalLayoutListener(listenerObj)
        }

        component.setOnButtonClickListener {
            dismissGridCopyGuide(guide)
        }
    }

    private fun configureOvernightGuide(
        builder: GuideBuilder,
        stepView: View,
        component: OvernightGuideComponent,
        activity: Activity,
        observer: ViewTreeObserver,
        layoutListener: Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>,
        listener: OnGuideStepListener
    ) {
        builder.setTargetView(stepView).setAlpha(150)
            .setCornerRadius(40.dpToPx().toInt())
            .setPaddingHorizontal(5.dpToPx().toInt())
            .setPaddingVertical(8.dpToPx().toInt())
            .setOverlayTarget(component.overlayTarget)
            .setAutoDismiss(true)

        builder.addComponent(component)
        builder.setOnVisibilityChangedListener(OvernightGuideListener(listener, layoutListener, observer))

        val guide = builder.createGuide()
        guide.show(activity)

        if (observer.isAlive) {
            val listenerObj = ViewTreeObserver.OnGlobalLayoutListener {
                refreshOvernightGuideRect(guide, activity, stepView)
            }
            layoutListener.element = listenerObj
            observer.addOnGlobalLayoutListener(listenerObj)
        }

        component.setOnButtonClickListener {
            dismissOvernightGuide(guide)
        }
    }

    // Shows or repositions the bubble when invoked with true, dismisses it otherwise.
    private class PopupShowCallback(
        private val popupWindow: Ref.ObjectRef<GuideBubblePopup>,
        private val contentMiddle: Boolean,
        private val view: View,
        private val middleXOffset: Ref.FloatRef,
        private val yOffset: Int,
        private val needDismiss: Boolean
    ) : (Boolean) -> Unit {
        /**
         * One instance is kept per callback, so removeCallbacks can cancel a dismissal posted by
         * an earlier invocation.
         */
        private val dismissRunnable = Runnable {
            dismissPopupIfShowing(popupWindow)
        }

        override fun invoke(onGlobalLayout: Boolean) {
            if (onGlobalLayout) {
                // A popup already on screen is moved with update. Otherwise it is shown as a
                // drop-down from the view with the same offsets; yOffset defaults to -60 dp.
                if (popupWindow.element?.isShowing == true)
                    if (contentMiddle) {
                        popupWindow.element?.update(view, middleXOffset.element.toInt(), yOffset, -1, -1)
                    } else {
                        popupWindow.element?.update(view, 0, yOffset, -1, -1)
                    }
                else {
                    if (contentMiddle) {
                        popupWindow.element?.showAsDropDown(view, middleXOffset.element.toInt(), yOffset)
                    } else {
                        popupWindow.element?.showAsDropDown(view, 0, yOffset)
                    }
                }
                if (needDismiss) {
                    // Auto-dismiss after 5 seconds
                    ThreadUtils.removeCallbacks(dismissRunnable)
                    ThreadUtils.postDelayed(dismissRunnable, 5000)
                }
            } else {
                // On false the popup is dismissed at once, without an isShowing check. Any pending
                // auto-dismiss stays posted, and its own isShowing check makes it do nothing when
                // it fires.
                popupWindow.element?.dismiss()
            }
        }

        companion object {
            /**
             * Checks isShowing, so the delayed dismissal does nothing if a false callback already
             * closed the popup.
             */
            private fun dismissPopupIfShowing(popupWindow: Ref.ObjectRef<GuideBubblePopup>) {
                if (popupWindow.element?.isShowing == true) {
                    popupWindow.element?.dismiss()
                }
            }
        }
    }

    /**
     * Every visibility listener in this object calls this on dismiss, always with a null guide and
     * step 1.
     */
    interface OnGuideStepListener {
        fun onStepBegin(guide: Guide?, stepPos: Int)
    }

    /**
     * Text resources and arrow flags are fixed at construction and read in getView. For either
     * text, null, -1 and 0 all mean "hide this view".
     */
    open class GuideComponent(
        val titleResId: Int? = null,
        val descResId: Int? = 0,
        val mFitPosition: Int = 16,
        var isBottomEndArrow: Boolean = false,
        var isBottomStartArrow: Boolean = false,
        var isTopStartArrow: Boolean = false,
        var isTopEndArrow: Boolean = false,
        var descriptionGravity: Int = Gravity.START
    ) : BaseGuideComponent() {

        /**
         * Inflated without a parent, so the root's layout_ attributes in the XML are not applied
         * at this point.
         */
        override fun getView(inflater: LayoutInflater): View {
            val view = inflater.inflate(R.layout.trade_layout_common_guide, null)
            val tvTitle = view.findViewById<TextView>(R.id.tv_guide_title)
            val tvDesc = view.findViewById<TextView>(R.id.tv_guide_description)

            when (descResId) {
                null, -1, 0 -> tvDesc.visibility = View.GONE
                else -> {
                    tvDesc.setText(descResId)
                    tvDesc.visibility = View.VISIBLE
                }
            }
            // Gravity is applied even when the description is hidden, where it has no visible
            // effect.
            tvDesc.gravity = descriptionGravity

            when (titleResId) {
                null, -1, 0 -> tvTitle.visibility = View.GONE
                else -> {
                    tvTitle.setText(titleResId)
                    tvTitle.visibility = View.VISIBLE
                }
            }

            // The lambda looks up buttonClickListener when clicked, not when inflated, so a
            // listener set after the view is built is still used.
            view.findViewById<RoundButton>(R.id.rb_view_more)
                .setOnClickListener { buttonClickListener?.onClick() }

            // Looked up as nullable and used with safe calls, so a layout that lacks any arrow
            // view still inflates, and that arrow is simply skipped.
            val topStart = view.findViewById<ImageView?>(R.id.iv_guide_top)
            val bottomStart = view.findViewById<ImageView?>(R.id.iv_guide_bottom)
            val topEnd = view.findViewById<ImageView?>(R.id.iv_guide_top_end)
            val bottomEnd = view.findViewById<ImageView?>(R.id.iv_guide_bottom_end)

            topStart?.visibleOrGone(isTopStartArrow)
            bottomStart?.visibleOrGone(isBottomStartArrow)
            topEnd?.visibleOrGone(isTopEndArrow)
            bottomEnd?.visibleOrGone(isBottomEndArrow)

            // styleArrow runs only for arrows that are shown, and only after visibility is set, so
            // an override never touches a hidden arrow.
            if (isTopStartArrow) styleArrow(topStart)
            if (isTopEndArrow) styleArrow(topEnd)
            if (isBottomStartArrow) styleArrow(bottomStart)
            if (isBottomEndArrow) styleArrow(bottomEnd)

            return view
        }

        /**
         * Returns the constructor value, which stays 16 unless a caller passes another value such
         * as Gravity.TOP.
         */
        override fun getFitPosition() = mFitPosition

        /**
         * Has no effect by default; TriggerCountGuideComponent overrides it.
         */
        open fun styleArrow(arrowView: ImageView?) {}
    }

    /**
     * Turns on the top-start arrow but restyles it to the end edge, and always fits above the
     * target.
     */
    private class TriggerCountGuideComponent(titleResId: Int, descResId: Int) :
        GuideComponent(
            titleResId = titleResId,
            descResId = descResId,
            isTopStartArrow = true
        ) {

        /**
         * Overrides the fit position regardless of mFitPosition, which stays at its default here.
         */
        override fun getFitPosition() = Gravity.TOP

        /**
         * Only changes the arrow when its layout params are LinearLayout.LayoutParams; under any
         * other parent the arrow keeps its XML placement. Reassigning layoutParams makes the view
         * apply the new gravity and margin.
         */
        override fun styleArrow(arrowView: ImageView?) {
            super.styleArrow(arrowView)
            (arrowView?.layoutParams as? LinearLayout.LayoutParams)?.let { params ->
                params.gravity = Gravity.END
                params.marginEnd = 10.dpToPx().toInt()
                arrowView?.layoutParams = params
            }
        }
    }

    /**
     * A standalone component with a fixed layout and fit position. Only its button is wired, and
     * it forwards clicks the same way GuideComponent does.
     */
    class OvernightGuideComponent : BaseGuideComponent() {
        override fun getFitPosition() = Gravity.TOP

        override fun getView(inflater: LayoutInflater): View {
            return inflater.inflate(R.layout.trade_layout_option_over_night_guide, null).apply {
                findViewById<RoundButton>(R.id.rb_view_more)
                    .setOnClickListener { buttonClickListener?.onClick() }
            }
        }
    }

    // Moves the highlight when the target view's bounds change.
    private fun refreshExtendTimeGuideRect(
        guide: Guide,
        activity: Activity,
        stepView: View
    ) {
        // Runs on every global layout while registered, so it changes the mask only when the rect
        // has really moved. An unconditional requestLayout would schedule another layout pass and
        // fire this listener again.
        try {
            val mask = guide.findMaskView()
            if (mask != null) {
                val newRect = computeTargetRect(activity, stepView)
                if (newRect != null) {
                    val oldRect = mask.targetRect
                    // The old rect holds floats and the new one ints, so each edge is converted
                    // before comparing. Old (10, 20, 110, 60) against new (10, 24, 110, 64)
                    // differs at top and bottom and triggers an update. A null old rect skips the
                    // update entirely.
                    if (oldRect != null && (oldRect.right != newRect.right.toFloat() ||
                                oldRect.left != newRect.left.toFloat() ||
                                oldRect.top != newRect.top.toFloat() ||
                                oldRect.bottom != newRect.bottom.toFloat())
                    ) {
                        // The new rect is stored first, so updateTarget and requestLayout both
                        // work from it.
                        mask.setTargetRect(newRect)
                        mask.updateTarget()
                        mask.requestLayout()
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure while finding or updating the mask is printed and swallowed. The
            // highlight stays where it was and the layout listener stays registered.
            e.printStackTrace()
        }
    }

    private fun dismissExtendTimeGuide(guide: Guide) {
        guide.dismiss()
    }

    /**
     * onShown does nothing, so this guide records no flag when it appears.
     */
    private class ExtendTimeGuideListener(
        private val listener: OnGuideStepListener,
        private val layoutListener: Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>,
        private val observer: ViewTreeObserver
    ) : GuideBuilder.OnVisibilityChangedListener {
        override fun onDismiss() {
            // The caller is notified before the layout listener is removed, and is notified even
            // when no layout listener was stored.
            listener.onStepBegin(null, 1)
            // The box is null when nothing was registered, and then there is nothing to remove.
            val listener = layoutListener.element ?: return
            // If the observer is no longer alive, no removal is attempted on it.
            if (observer.isAlive) {
                observer.removeOnGlobalLayoutListener(listener)
            }
        }

        override fun onShown() {
        }
    }

    /**
     * Same change check as the extend-time refresh, applied to the trigger-count guide's mask.
     */
    private fun refreshTriggerCountGuideRect(
        guide: Guide,
        activity: Activity,
        stepView: View
    ) {
        try {
            val mask = guide.findMaskView()
            if (mask != null) {
                val newRect = computeTargetRect(activity, stepView)
                if (newRect != null) {
                    val oldRect = mask.targetRect
                    if (oldRect != null && (oldRect.right != newRect.right.toFloat() ||
                                oldRect.left != newRect.left.toFloat() ||
                                oldRect.top != newRect.top.toFloat() ||
                                oldRect.bottom != newRect.bottom.toFloat())
                    ) {
                        mask.setTargetRect(newRect)
                        mask.updateTarget()
                        mask.requestLayout()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun dismissTriggerCountGuide(guide: Guide) {
        guide.dismiss()
    }

    /**
     * Reports step 1 on dismiss like the others. It sets no show-time flag because the once-only
     * state is kept by GuideViewHelper.
     */
    private class TriggerCountGuideListener(
        private val listener: OnGuideStepListener,
        private val layoutListener: Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>,
        private val observer: ViewTreeObserver
    ) : GuideBuilder.OnVisibilityChangedListener {
        override fun onDismiss() {
            listener.onStepBegin(null, 1)
            val listener = layoutListener.element ?: return
            if (observer.isAlive) {
                observer.removeOnGlobalLayoutListener(listener)
            }
        }

        override fun onShown() {
        }
    }

    /**
     * Same update logic for the grid-quantity guide. It keeps running until GridQtyGuideListener
     * removes it on dismiss.
     */
    private fun refreshGridQtyGuideRect(
        guide: Guide,
        activity: Activity,
        stepView: View
    ) {
        try {
            val mask = guide.findMaskView()
            if (mask != null) {
                val newRect = computeTargetRect(activity, stepView)
                if (newRect != null) {
                    val oldRect = mask.targetRect
                    if (oldRect != null && (oldRect.right != newRect.right.toFloat() ||
                                oldRect.left != newRect.left.toFloat() ||
                                oldRect.top != newRect.top.toFloat() ||
                                oldRect.bottom != newRect.bottom.toFloat())
                    ) {
                        mask.setTargetRect(newRect)
                        mask.updateTarget()
                        mask.requestLayout()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun dismissGridQtyGuide(guide: Guide) {
        guide.dismiss()
    }

    private class GridQtyGuideListener(
        private val listener: OnGuideStepListener,
        private val layoutListener: Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>,
        private val observer: ViewTreeObserver
    ) : GuideBuilder.OnVisibilityChangedListener {
        override fun onDismiss() {
            listener.onStepBegin(null, 1)
            val listener = layoutListener.element ?: return
            if (observer.isAlive) {
                observer.removeOnGlobalLayoutListener(listener)
            }
        }

        override fun onShown() {
            // The flag is cleared when the guide appears, not when it is dismissed, so it counts
            // as seen as soon as it is shown, and showGridQtyGuide skips it on later calls.
            TradeConfig.setShowGridQtyGuide(false)
        }
    }

    /**
     * Same change check for the grid-copy guide's mask.
     */
    private fun refreshGridCopyGuideRect(
        guide: Guide,
        activity: Activity,
        stepView: View
    ) {
        try {
            val mask = guide.findMaskView()
            if (mask != null) {
                val newRect = computeTargetRect(activity, stepView)
                if (newRect != null) {
                    val oldRect = mask.targetRect
                    if (oldRect != null && (oldRect.right != newRect.right.toFloat() ||
                                oldRect.left != newRect.left.toFloat() ||
                                oldRect.top != newRect.top.toFloat() ||
                                oldRect.bottom != newRect.bottom.toFloat())
                    ) {
                        mask.setTargetRect(newRect)
                        mask.updateTarget()
                        mask.requestLayout()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun dismissGridCopyGuide(guide: Guide) {
        guide.dismiss()
    }

    private class GridCopyGuideListener(
        private val listener: OnGuideStepListener,
        private val layoutListener: Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>,
        private val observer: ViewTreeObserver
    ) : GuideBuilder.OnVisibilityChangedListener {
        override fun onDismiss() {
            listener.onStepBegin(null, 1)
            val listener = layoutListener.element ?: return
            if (observer.isAlive) {
                observer.removeOnGlobalLayoutListener(listener)
            }
        }

        override fun onShown() {
            // Once this flag is cleared, showGridCopyGuide's gate fails even if the "grid_copy"
            // feature stays enabled.
            TradeConfig.setShowGridCopyGuide(false)
        }
    }

    // Bounds of the step view relative to the window's decor view.
    private fun computeTargetRect(
        activity: Activity?,
        stepView: View
    ): Rect? {
        // A null activity yields null, which the refresh methods treat as "leave the mask
        // unchanged".
        if (activity == null) return null
        val decorView = activity.window.decorView as ViewGroup
        val decorLocation = IntArray(2)
        // The decor view's own window position is passed as the origin to
        // GuideRectUtils.getViewRect.
        decorView.getLocationInWindow(decorLocation)
        return GuideRectUtils.getViewRect(stepView, decorLocation[0], decorLocation[1])
    }

    /**
     * Overnight counterpart; like the other refresh methods, it moves the mask only on a real
     * change.
     */
    private fun refreshOvernightGuideRect(
        guide: Guide,
        activity: Activity,
        stepView: View
    ) {
        try {
            val mask = guide.findMaskView()
            if (mask != null) {
                val newRect = computeTargetRect(activity, stepView)
                if (newRect != null) {
                    val oldRect = mask.targetRect
                    if (oldRect != null && (oldRect.right != newRect.right.toFloat() ||
                                oldRect.left != newRect.left.toFloat() ||
                                oldRect.top != newRect.top.toFloat() ||
                                oldRect.bottom != newRect.bottom.toFloat())
                    ) {
                        mask.setTargetRect(newRect)
                        mask.updateTarget()
                        mask.requestLayout()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun dismissOvernightGuide(guide: Guide) {
        guide.dismiss()
    }

    private class OvernightGuideListener(
        private val listener: OnGuideStepListener,
        private val layoutListener: Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>,
        private val observer: ViewTreeObserver
    ) : GuideBuilder.OnVisibilityChangedListener {
        /**
         * Same dismissal reporting as the other guides. onShown records nothing, so
         * showOvernightGuide has no once-only gate.
         */
        override fun onDismiss() {
            listener.onStepBegin(null, 1)
            val listener = layoutListener.element ?: return
            if (observer.isAlive) {
                observer.removeOnGlobalLayoutListener(listener)
            }
        }

        override fun onShown() {
        }
    }
}
