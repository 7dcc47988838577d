/*
 * Callback that showTip runs once a tip has passed its rate limits.
 */
package com.melritec.libcomment.util

interface TipShowRunnable {
    fun show(tip: TipState, config: TipConfig)
}
