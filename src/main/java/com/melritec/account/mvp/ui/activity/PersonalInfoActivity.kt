package com.melritec.account.mvp.ui.activity

import android.content.Context
import android.content.Intent
import com.melritec.account.R
import com.melritec.common.base.SettingBaseActivity
import com.melritec.common.mvp.BasePresenter

/** The member's personal information (no screen of its own is in this tree: its plainest form, a titled page). */
class PersonalInfoActivity : SettingBaseActivity<BasePresenter<*, *>>() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, PersonalInfoActivity::class.java))
        }
    }

    override fun initViews() {
        setTitle(R.string.account_personal_info_title)
    }
}
