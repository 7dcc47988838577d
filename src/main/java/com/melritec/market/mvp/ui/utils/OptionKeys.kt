/*
 * String keys for option minute and field data; each ALT key equals its counterpart's value.
 */
package com.melritec.market.mvp.ui.utils

object OptionKeys {

    /** 期权分钟字段key */
    const val OPTION_MINUTES_KEY = "option_minutes"
    const val OPTION_FIELD_KEY = "option_field"

    /** 分钟字段key */
    const val OPTION_MINUTES_KEY_ALT = "option_minutes"

    const val OPTION_FIELD_KEY_ALT = "option_field"
}
