package com.melritec.market.mvp.ui.activity

import android.content.Context
import android.content.Intent
import com.melritec.common.base.SettingBaseActivity
import com.melritec.common.mvp.BasePresenter
import com.melritec.market.R

/** The A/H compare list (the A/H card's "more"; no screen of its own is in this tree: its plainest form, a titled page). */
class AHCompareListActivity : SettingBaseActivity<BasePresenter<*, *>>() {

    override fun initViews() {
        setTitle(R.string.market_ah_compare_list_title)
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context?) {
            context?.startActivity(Intent(context, AHCompareListActivity::class.java))
        }
    }
}
