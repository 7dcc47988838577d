package com.melritec.common.kotlin.extends_

/** dp to pixels as a plain function (dp2px(16)); the same as dp(value). */
fun dp2px(value: Number): Int = dp(value)
