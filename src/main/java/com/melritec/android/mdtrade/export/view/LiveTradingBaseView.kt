package com.melritec.android.mdtrade.export.view

import android.content.Context
import android.util.AttributeSet
import com.melritec.android.mdtrade.export.inter.TradeBoardListener
import skin.support.widget.SkinCompatFrameLayout

/**
 * Base of the live-trading board views: each one is a [TradeBoardListener] itself and reports
 * user actions to the watcher the host sets.
 */
abstract class LiveTradingBaseView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    SkinCompatFrameLayout(context, attrs), TradeBoardListener {

    private var mWatcher: TradeBoardListener? = null

    /** The host's listener, or a no-op one until the host sets it. */
    val watcher: TradeBoardListener
        get() = mWatcher ?: NO_WATCHER

    open fun setWatcher(watcher: TradeBoardListener?) {
        mWatcher = watcher
    }

    private companion object {
        val NO_WATCHER = object : TradeBoardListener {}
    }
}
