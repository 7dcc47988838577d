package com.melritec.android.mdtrade.export.util

import android.os.SystemClock
import com.melritec.core.uitls.LogUtils

/**
 * Times the way from opening a trade page (normal or quick deal) through the trade-token check to
 * the order: track starts a trace under a key, record/log add a step with the time since its start,
 * finish/end close it.
 */
object TokenVerifyTracker {
    private const val TAG = "TokenVerifyTracker"
    private const val NORMAL = "trade_token_normal"
    private const val QUICK_DEAL = "trade_token_quick_deal"
    private const val SUBMIT = "trade_order_submit"
    private const val PANEL = "trade_order_panel"

    @JvmField
    val instance = this

    private val starts = HashMap<String, Long>()
    private var current: String = NORMAL

    @JvmStatic fun tag() = TAG
    @JvmStatic fun getTag() = TAG
    @JvmStatic fun normalTokenKey() = NORMAL
    @JvmStatic fun quickDealTokenKey() = QUICK_DEAL
    @JvmStatic fun quickDealEventId() = QUICK_DEAL
    @JvmStatic fun currentKey() = current
    @JvmStatic fun currentPage() = current
    val panelTrackId: String get() = PANEL
    fun getSubmitTrackId() = SUBMIT

    /** The trace of the page now open; the argument (the deal page's model) is not needed to tell it. */
    @JvmStatic
    @JvmOverloads
    fun getTraceKey(dealViewModel: Any? = null) = current

    @JvmStatic
    fun track(key: String, step: String) {
        current = key
        starts[key] = SystemClock.elapsedRealtime()
        LogUtils.log(TAG, "$key start: $step")
    }

    @JvmStatic
    fun record(key: String?, step: String) = log(key, step)

    @JvmStatic
    fun log(key: String?, step: String) {
        val start = starts[key ?: current]
        LogUtils.log(TAG, if (start == null) "$key: $step" else "$key +${SystemClock.elapsedRealtime() - start}ms: $step")
    }

    @JvmStatic
    fun finish(key: String?) {
        log(key, "end")
        starts.remove(key ?: current)
    }

    fun end(key: String?) = finish(key)
}
