package com.melritec.account.mvp.ui.activity

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.account.R
import com.melritec.common.base.SettingBaseActivity
import com.melritec.common.mvp.BasePresenter

/** Privacy settings (no screen of its own is in this tree: its plainest form, a titled page). */
@Route(path = "/settings/privacy")
class PrivacySettingActivity : SettingBaseActivity<BasePresenter<*, *>>() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, PrivacySettingActivity::class.java))
        }
    }

    override fun initViews() {
        setTitle(R.string.account_privacy_setting_title)
    }
}
