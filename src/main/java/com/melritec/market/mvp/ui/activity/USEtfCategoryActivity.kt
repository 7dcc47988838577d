package com.melritec.market.mvp.ui.activity

import android.content.Context
import android.content.Intent
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.base.SettingBaseActivity
import com.melritec.market.R

/** The US ETFs by category (no screen of its own is in this tree: its plainest form, a titled page). */
class USEtfCategoryActivity : SettingBaseActivity<BasePresenter<*, *>>() {

    override fun initViews() {
        setTitle(R.string.market_us_etf_category_title)
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, USEtfCategoryActivity::class.java))
        }
    }
}
