package com.melritec.account.mvp.ui.activity

import android.content.Context
import android.content.Intent
import com.melritec.account.R
import com.melritec.common.base.SettingBaseActivity
import com.melritec.common.mvp.BasePresenter

/**
 * The carrier one-key sign-in page (for a sign-in or a password reset by the SIM's number). No
 * carrier SDK is in this build (one-key sign-in is off): its plainest form, a titled page.
 */
class LBOneLoginActivity : SettingBaseActivity<BasePresenter<*, *>>() {

    override fun initViews() {
        setTitle(R.string.account_one_login_title)
    }

    companion object {
        /** type 1: reset the login password, 2: reset the trade password. */
        fun startResetPassword(context: Context, type: Int) {
            context.startActivity(Intent(context, LBOneLoginActivity::class.java).putExtra("type", type))
        }
    }
}
