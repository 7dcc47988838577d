/*
 * Shows a dialog pinned to the top of the window at a caller-supplied vertical offset, holding a
 * LiveTradingUsBeforeAfterBar and a LiveTradingUsBaMinuteView. newInstance puts the offset in the
 * arguments, onCreate reads it into topMargin, and onCreateView uses it as the window's y
 * position. bindListener registers the dialog as a watcher on the quote provider, and onDismiss
 * removes it. While registered, the dialog closes itself shortly after the market of the bound
 * counter stops trading. Tapping the bar also closes it. The lifecycle overrides forward to the
 * Sensors analytics fragment hooks.
 */
package com.melritec.market.mvp.ui.widget.liveTrading

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import com.melritec.android.mdtrade.export.inter.QuoteDetailProvider
import com.melritec.android.mdtrade.export.inter.TradeBoardListener
import com.melritec.common.kotlin.extends_.dpFloat
import com.melritec.common.kotlin.extends_.findView
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.utils.DrawableUtils
import com.melritec.market.R
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import lb.quote.gateway.MarketTimeOuterClass

class LiveTradingUsBaMinuteDialog : AppCompatDialogFragment(), TradeBoardListener {

    /**
     * Window y offset. It is filled from the arguments in onCreate, which runs before onCreateView
     * reads it.
     */
    var topMargin = 0
    var listener: QuoteDetailProvider? = null
    var watcher: TradeBoardListener? = null

    /**
     * Call this before showing the dialog. onMarketTimeChanged needs listener.counterId, and the
     * watcher registered here is removed only in onDismiss.
     */
    fun bindListener(listener: QuoteDetailProvider?, watcher: TradeBoardListener) {
        this.listener = listener
        listener?.addWatcher(this)
        this.watcher = watcher
    }

    /**
     * Ignores market-time pushes for other markets. The `!!` throws if a matching push carries a
     * null trade status.
     */
    override fun onMarketTimeChanged(marketTime: MarketTimeOuterClass.MarketTime?) {
        if (QuoteUtils.isSameMarket(marketTime?.market, listener?.counterId)) {
            if (!QuoteUtils.isTrading(marketTime?.tradeStatus!!, true)) {
                // The 150 ms dismissal is posted on the view's handler, so nothing is scheduled if
                // the view is gone. dismissAllowingStateLoss lets it run after the fragment state
                // has been saved.
                view?.postDelayed({ dismissAllowingStateLoss() }, 150L)
            }
        }
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    // Both the fragment and TradeBoardListener have onStart/onStop: the fragment's run.
    override fun onStart() = super<AppCompatDialogFragment>.onStart()

    override fun onStop() = super<AppCompatDialogFragment>.onStop()

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contentView: View = view.findView(R.id.view_content)
        val bar: LiveTradingUsBeforeAfterBar = view.findView(R.id.us_before_after_bar)
        val minuteView: LiveTradingUsBaMinuteView = view.findView(R.id.minute_view)

        contentView.background = DrawableUtils.getRoundRectDrawable(R.color.front_bg_color_1,
                floatArrayOf(8.dpFloat, 8.dpFloat, 8.dpFloat, 8.dpFloat, 8.dpFloat, 8.dpFloat, 8.dpFloat, 8.dpFloat))

        bar.isClickable = false
        // The bar reports to this dialog as its watcher. The minute view's onLoadMoreEnd fills its
        // summary, requests transactions and sets up its chart from the provider's current detail.
        bar.setWatcher(this)
        bar.onLoadMoreEnd()
        // Tapping the bar first tells the outside watcher that the board is hidden, then closes
        // the dialog.
        bar.setOnClickListener {
            watcher?.onVisibilityChanged(false)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        minuteView.onLoadMoreEnd()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }


    companion object {
        /**
         * The offset goes into the arguments rather than a field, so it is restored when the
         * fragment is recreated.
         */
        fun newInstance(dialogTopMargin: Int): LiveTradingUsBaMinuteDialog {
            val dialog = LiveTradingUsBaMinuteDialog()
            val bundle = Bundle()
            bundle.putInt("dialogTopMargin", dialogTopMargin)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.dialog_normal_theme)
        isCancelable = true
        // The `!!` throws only when no arguments are set, meaning the dialog was not built by
        // newInstance. A bundle without the key yields 0.
        topMargin = arguments?.getInt("dialogTopMargin")!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The minute view takes its view model from its context, which must be the activity.
        val view = inflater.cloneInContext(requireActivity()).inflate(R.layout.dialog_lv_us_before_after_minute, container)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(true)
        // Makes the window full width and content height, anchors it to the top and shifts it down
        // by topMargin. For example, topMargin 200 puts the dialog's top edge 200 px below the
        // top.
        dialog?.window?.apply {
            val width = WindowManager.LayoutParams.MATCH_PARENT
            val height = WindowManager.LayoutParams.WRAP_CONTENT
            setBackgroundDrawableResource(com.melritec.common.R.color.transparent)
            setWindowAnimations(com.melritec.common.R.style.dialog_fragment_in_out_lv_us)
            decorView.setPadding(0, 0, 0, 0)

            attributes?.let { layoutParams ->
                layoutParams.run {
                    this.width = width
                    this.height = height
                    gravity = Gravity.TOP
                    y = topMargin
                }

                // Assigning the edited params back is what applies them to the window.
                attributes = layoutParams
            }
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.removeWatcher(this)
    }
}
