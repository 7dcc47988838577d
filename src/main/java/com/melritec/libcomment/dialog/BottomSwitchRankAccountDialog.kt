package com.melritec.libcomment.dialog

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melritec.common.global.entity.RankAccount
import com.melritec.common.uiLib.dialog.BaseDialog
import com.melritec.common.utils.ToastUtils
import com.melritec.libcomment.R
import com.melritec.libcomment.viewmodel.ProfileMedalViewModule

/**
 * Picks the account that ranks the member's badges: a row per account, the one in use ticked. A
 * pick the server takes is posted as "comment_switch_rank_account", so the wall reloads.
 */
class BottomSwitchRankAccountDialog : BaseDialog() {
    private var accounts: List<RankAccount> = emptyList()

    fun setData(accounts: List<RankAccount>?) {
        this.accounts = accounts.orEmpty()
    }

    override fun preInit() {
        title = getString(R.string.comment_badges_rank_account_title)
    }

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup): View {
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        for (account in accounts) {
            list.addView(TextView(inflater.context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                gravity = Gravity.CENTER_VERTICAL
                minHeight = (48 * resources.displayMetrics.density).toInt()
                text = if (account.selected) "\u2713 ${account.name}" else account.name
                setOnClickListener { pick(account) }
            })
        }
        return list
    }

    private fun pick(account: RankAccount) {
        if (account.selected) {
            dismiss()
            return
        }
        val failedMessage = getString(R.string.comment_badges_switch_failed)
        ViewModelProvider(requireActivity()).get(ProfileMedalViewModule::class.java).switchRankAccount(account) { ok ->
            if (ok) LiveEventBus.get("comment_switch_rank_account", RankAccount::class.java).post(account)
            else ToastUtils.show(failedMessage)
            if (isAdded) dismiss()
        }
    }
}
