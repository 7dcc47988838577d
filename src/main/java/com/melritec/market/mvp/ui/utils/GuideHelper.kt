/*
 * Shows a chain of highlight-and-tooltip guides over an activity's views, one at a time. A caller
 * fills a GuideSequence with step lambdas through startGuide. For each step, showStep configures a
 * fresh GuideBuilder and turns it into a Guide through showGuide, after the anchor view has run
 * its queued work. When a guide is dismissed, its listener starts the following step, and on the
 * last step it also runs that step's onDismiss. The guide on screen is held in the shared
 * currentGuide so that dismissCurrent can close it from outside.
 */
package com.melritec.market.mvp.ui.utils

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import com.melritec.android.libui.guideview.Guide
import com.melritec.android.libui.guideview.GuideComponent
import com.melritec.android.libui.guideview.GuideViewBuilder
import com.melritec.core.uitls.LogUtils
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.kotlin.extends_.initSpan
import com.melritec.common.kotlin.extends_.runDelayed
import com.melritec.common.utils.DrawableUtils
import com.melritec.market.R
import unnamed.onClick
import unnamed.visible

object GuideHelper {

    /**
     * Guide currently on screen, or null; it is set just before show and cleared by
     * dismissCurrent, the close controls and the dismiss listener.
     */
    private var currentGuide: Guide? = null

    /**
     * Closes whatever guide is showing and forgets it; does nothing when none is held.
     */
    fun dismissCurrent() {
        currentGuide?.dismiss()
        currentGuide = null
    }

    /**
     * Runs step on a new GuideSequence first, so every addStep call is collected before the first
     * step is shown.
     */
    fun startGuide(activity: FragmentActivity, step: GuideSequence.() -> Unit) {
        val sequence = GuideSequence()
        step.invoke(sequence)
        sequence.start(activity)
    }

    /**
     * Nothing happens when activity or target is null. curStep is the 1-based position and
     * totalStep the count, and the onDismiss argument runs only when they are equal.
     */
    private fun showGuide(
        activity: Activity?,
        target: View?,
        tipsBuild: (View.() -> Unit)? = null,
        @LayoutRes layoutId: Int,
        anchor: Int,
        fitPos: Int,
        curStep: Int,
        totalStep: Int,
        xOff: Int = 0,
        yOff: Int = 10,
        build: GuideBuilder,
        nextStep: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null
    ) {
        if (activity != null && target != null) {
            // Declared lateinit so the listener and click handlers created inside the builder can
            // refer to the guide the builder returns; they only run after the assignment.
            lateinit var guide: Guide
            guide = GuideViewBuilder().let { guideViewBuilder ->
                guideViewBuilder.setTargetView(target).setAlpha(150).setHighTargetCorner(100)
                    .setHighTargetPadding(build.paddingH).setOverlayTarget(false)
                guideViewBuilder.setOnVisibilityChangedListener(object : GuideViewBuilder.OnVisibilityChangedListener {
                    override fun onShown() {
                    }

                    override fun onDismiss() {
                        // The identity check stops a newer guide, already stored by a later
                        // showGuide call, from being cleared.
                        if (currentGuide === guide) currentGuide = null
                        nextStep?.invoke()
                        // Example: with three steps only the guide with curStep 3 passes this
                        // check, while nextStep above still runs and asks for index 3, which
                        // showStep ignores.
                        if (curStep == totalStep) {
                            onDismiss?.invoke()
                        }
                    }
                })
                guideViewBuilder.addComponent(object : GuideComponent {
                    override fun getAnchor(): Int {
                        return anchor
                    }

                    override fun getFitPosition(): Int {
                        return fitPos
                    }

                    override fun getXOffset(): Int {
                        return xOff
                    }

                    override fun getYOffset(): Int {
                        return yOff
                    }

                    override fun getView(inflater: LayoutInflater): View {
                        val root = inflater.inflate(layoutId, null)
                        // idTag names the arrow to keep, and the lookup below hides the other one,
                        // so only one of the two tagged arrows stays visible.
                        val idTag = if (build.anchor == 4) "view_triangle" else "view_triangle_bottom"

                        // Hide the arrow on the side that does not point at the target
                        root.findViewWithTag<View>(if (build.anchor != 4) "view_triangle" else "view_triangle_bottom")?.apply {
                            this.visible(false)
                        }

                        root.findViewWithTag<View>("group_container")?.apply {
                            layoutParams = layoutParams.also { it.width = build.width }
                        }

                        root.findViewWithTag<View>(idTag)?.apply {
                            this.visible(true)
                            (layoutParams as LinearLayout.LayoutParams).also {
                                // When fitPos is 16 the arrow sits at the start with marginH dp,
                                // when it is 48 it sits at the end with the same margin, and any
                                // other value centers it with no margins.
                                when (fitPos) {
                                    16 -> {
                                        it.gravity = Gravity.START
                                        it.marginStart = dp(16).toInt()
                                        it.marginStart = dp(build.marginH).toInt()
                                    }
                                    48 -> {
                                        it.gravity = Gravity.END
                                        it.marginEnd = dp(build.marginH).toInt()
                                    }
                                    else -> {
                                        it.gravity = Gravity.CENTER_HORIZONTAL
                                        it.marginStart = 0
                                        it.marginEnd = 0
                                    }
                                }
                            }

                            // The arrow is dp(20) by dp(10). Color trace: anchor 4 gives
                            // front_bg_color_1; otherwise a non-empty buttonText also gives it,
                            // then indicator or next text gives common_color_new_brand, and all
                            // other cases fall back to front_bg_color_1.
                            background = DrawableUtils.createTriangleDrawable(
                                dp(20),
                                dp(10),
                                if (build.anchor == 4) "arrow_start" else "arrow_bottom_start",
                                if (build.anchor == 4) {
                                    R.color.front_bg_color_1
                                } else if (build.buttonText.isNotEmpty()) {
                                    R.color.front_bg_color_1
                                } else if (build.indicatorText.isNotEmpty() || build.nextText.isNotEmpty()) {
                                    R.color.common_color_new_brand
                                } else {
                                    R.color.front_bg_color_1
                                }
                            )
                        }

                        root.findViewWithTag<TextView>("title_content")?.apply {
                            setPadding(build.curStep, 0, build.curStep, 0)
                            // The text only wraps when the builder asks for WRAP_CONTENT; a fixed
                            // width is left to the container sized above.
                            if (build.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                                layoutParams = layoutParams.also { it.width = ViewGroup.LayoutParams.WRAP_CONTENT }
                            }
                            gravity = build.gravity
                            if (build.iconRes != null) {
                                // iconRes is a mutable property, so Kotlin cannot smart-cast it
                                // after the null check, and the ?: 0 only satisfies the type.
                                initSpan {
                                    appendImage(build.iconRes ?: 0, 0f, 0f)
                                    appendText("\t\t")
                                    appendText(build.title)
                                }
                            } else {
                                text = build.title
                            }

                            this.visible(build.title.isNotEmpty())
                        }

                        root.findViewWithTag<TextView>("title_subcontent")?.apply {
                            gravity = build.titleGravity
                            text = build.subtitle
                            this.visible(build.subtitle.isNotEmpty())
                        }

                        root.findViewWithTag<TextView>("indicator_content")?.apply {
                            text = build.indicatorText
                            this.visible(build.indicatorText.isNotEmpty())
                        }

                        root.findViewWithTag<TextView>("next_content")?.apply {
                            text = build.nextText
                            this.visible(build.nextText.isNotEmpty())
                        }

                        root.findViewWithTag<View>("indicator_group")?.apply {
                            // The group stays visible while either of its two texts has content.
                            this.visible(build.nextText.isNotEmpty() || build.indicatorText.isNotEmpty())
                        }

                        root.findViewWithTag<TextView>("button_content")?.apply {
                            text = build.buttonText
                            this.visible(build.buttonText.isNotEmpty())
                            // The button closes this guide; the dismiss listener then either
                            // advances the sequence or, on the last step, fires onDismiss.
                            this.onClick {
                                guide.dismiss()
                                currentGuide = null
                            }
                        }

                        // Looked up by id rather than by tag; a layout without tv_next simply gets
                        // no handler.
                        root.findViewById<TextView>(R.id.tv_next)?.apply {
                            this.onClick {
                                guide.dismiss()
                                currentGuide = null
                            }
                        }
                        // Runs last so the caller's changes override everything set above.
                        tipsBuild?.invoke(root)
                        return root
                    }
                })
                guideViewBuilder.createGuide()
            }
            // Stored before show. If show throws, the exception is only logged and currentGuide
            // keeps this guide until something clears it.
            currentGuide = guide
            try {
                guide.show(activity)
            } catch (e: Exception) {
                LogUtils.printLog("测试用户引导", e.toString())
            }
        }
    }

    class GuideSequence {
        /**
         * Each entry configures one GuideBuilder, and the addStep order is the display order.
         */
        val steps = arrayListOf<GuideBuilder.() -> Unit>()
        fun addStep(builder: GuideBuilder.() -> Unit) {
            this.steps.add(builder)
        }

        /**
         * Returns silently once index reaches steps.size. A new GuideBuilder for each step keeps
         * settings from carrying over between steps.
         */
        private fun showStep(activity: FragmentActivity, index: Int) {
            if (index == steps.size) return
            val guide = GuideBuilder()
            steps[index].invoke(guide)

            // If the step leaves anchorView null, nothing is posted, so this step and every later
            // one are never shown.
            guide.anchorView?.post {
                // index + 1 and steps.size become curStep and totalStep; for the second of four
                // steps that is 2 and 4.
                showGuide(
                    activity,
                    guide.anchorView,
                    guide.tipsBuild,
                    guide.layoutRes,
                    guide.anchor,
                    guide.fitPos,
                    index + 1,
                    steps.size,
                    guide.offsetX,
                    guide.offsetY,
                    guide,
                    nextStep = {
                        if (guide.delayMillis == 0L) {
                            // A zero delay asks for the next step at once, and any other delay
                            // goes through runDelayed on the activity. The step's own nextStep
                            // runs after this scheduling, on every step including the last.
                            showStep(activity, index + 1)
                        } else {
                            activity.runDelayed(
                                guide.delayMillis,
                                {
                                    showStep(activity, index + 1)
                                }
                            )
                        }
                        guide.nextStep?.invoke()
                    },
                    onDismiss = {
                        guide.onDismiss?.invoke()
                    })
            }
        }

        /**
         * Begins at index 0; with no steps added, showStep returns immediately.
         */
        fun start(activity: FragmentActivity) {
            showStep(activity, 0)
        }
    }

    /**
     * Holds one step's settings, read by showStep and showGuide after the step lambda has filled
     * them in.
     */
    class GuideBuilder {
        var anchorView: View? = null
        var tipsBuild: (View.() -> Unit)? = null
        /**
         * Runs each time this step's guide is dismissed, after the next step has been requested.
         */
        var nextStep: (() -> Unit)? = null
        /**
         * Only invoked when this step is the last one in the sequence.
         */
        var onDismiss: (() -> Unit)? = null
        @LayoutRes
        var layoutRes: Int = 0
        var delayMillis: Long = 0L
        /**
         * Used both as the component anchor and, when 4, to pick the view_triangle tag, the
         * arrow_start drawable and front_bg_color_1.
         */
        var anchor: Int = 4
        var curStep: Int = 0
        /**
         * Used both as the component's fit position and to place the arrow in getView.
         */
        var fitPos: Int = 16
        var offsetX: Int = 0
        /**
         * Always passed to showGuide, so it replaces that method's own yOff default of 10.
         */
        var offsetY: Int = dp(20).toInt()
        var title: String = ""
        var subtitle: String = ""
        var gravity = Gravity.CENTER_HORIZONTAL
        var titleGravity = Gravity.START
        var buttonText: String = ""
        var indicatorText: String = ""
        var nextText: String = ""
        @DrawableRes
        var iconRes: Int? = null
        /**
         * Default tooltip width in pixels, applied to group_container.
         */
        var width = dp(260).toInt()
        /**
         * Passed unchanged to setHighTargetPadding; unlike marginH, it is not converted with dp.
         */
        var paddingH: Int = 10
        /**
         * Given in dp and converted when it is used as the arrow's start or end margin.
         */
        var marginH: Int = 16
    }
}
