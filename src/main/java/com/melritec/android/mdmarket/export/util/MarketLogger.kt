package com.melritec.android.mdmarket.export.util

import com.melritec.core.uitls.LogUtils

/** Market module log lines, each under the channel (feature) it belongs to. */
object MarketLogger {
    enum class LogChannel {
        TRADE_BUTTON
    }

    @JvmStatic
    fun log(message: String, channel: LogChannel) {
        LogUtils.info("Market-${channel.name}", message)
    }
}
