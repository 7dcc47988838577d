package com.melritec.wealth.util

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Opens the money-market fund page. It goes past the route interceptors, since the one of
 * /fortune/currency_fund is what calls here.
 */
class CurrencyFundHelper private constructor() {
    companion object {
        const val PATH = "/fortune/currency_fund"

        @JvmField
        val instance = CurrencyFundHelper()
    }

    fun show(activity: FragmentActivity?) {
        if (activity == null || activity.isFinishing) {
            return
        }
        ARouter.getInstance().build(PATH).greenChannel().navigation(activity)
    }
}
