/*
 * Shows two rows for when options are cleared, "monday" and "week", and checks the row that
 * matches the stored value. A click stores its value through AccountService, and refresh then
 * reads AccountSettings again to update both checkboxes.
 */
package com.melritec.account.mvp.ui.fragment

import android.text.TextUtils
import com.melritec.account.AccountSettings
import com.melritec.account.R
import com.melritec.account.databinding.AccountFragmentOptionClearSettingBinding
import com.melritec.common.base.MBaseFragment
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService

/**
 * The choice is stored through setOptionsClear as "monday" or "week" (AccountSettings' options clear).
 */
class WatchListOptionClearSettingFragment : MBaseFragment<AccountFragmentOptionClearSettingBinding>() {
    override fun getLayoutId(): Int = R.layout.account_fragment_option_clear_setting

    override fun initDataBinding() {
    }

    override fun initViews() {
        mBinding.run {
            itemMonday.setOnClickListener {
                (AppRoutes.instance.services().account().get() as AccountService).run {
                    setOptionsClear("monday")
                }
                // The checkboxes are set from the value read back from AccountSettings, not from
                // the click.
                refresh()
            }
            itemWeek.setOnClickListener {
                (AppRoutes.instance.services().account().get() as AccountService).run {
                    setOptionsClear("week")
                }
                refresh()
            }
            titleBar.titleBarLeftBtn.setOnClickListener {
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
            // The first call shows the stored choice as soon as the screen opens.
            refresh()
        }
    }

    private fun refresh() {
        mBinding.run {
            AccountSettings.getInstance().optionsClear.run {
                // If the stored value is neither string, including null, both rows are left
                // unchecked.
                itemWeek.checkBox.isChecked = TextUtils.equals(this, "week")
                itemMonday.checkBox.isChecked = TextUtils.equals(this, "monday")
            }
        }
    }
}
