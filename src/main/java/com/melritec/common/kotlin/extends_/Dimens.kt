package com.melritec.common.kotlin.extends_

/** dp to pixels as a plain function (dp2px(16)); the same as dp(value). */
fun dp2px(value: Number): Int = dp(value)

/** dp to pixels as a Float (dpToPxF(12)). */
fun dpToPxF(value: Number): Float = value.dpToPx()

/** dp to whole pixels (20.toPx()). */
fun Number.toPx(): Int = dp(this)
