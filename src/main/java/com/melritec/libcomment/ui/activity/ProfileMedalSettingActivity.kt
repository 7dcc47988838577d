/*
 * Shows nine switches, each tied to one status field of a ProfileBadgesSetting, and keeps them in
 * step with a local cache and the server. Startup binds the setting cached in SharedPrefs first,
 * then fetches the server copy, which replaces both the cache and the switches. Each toggle copies
 * currentSetting with one field changed and sends it through the view model. On success the new
 * setting is cached; on failure the switches are rebound from a backup. Toggles do nothing until
 * some setting has been bound, because every listener starts from currentSetting.
 */
package com.melritec.libcomment.ui.activity

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import api.ArticleApi
import callback.RequestCallback
import com.melritec.common.base.MBaseActivity
import com.melritec.common.global.entity.ProfileBadgesSetting
import com.melritec.core.network.NetworkRequest
import com.melritec.core.uitls.JsonUtils
import com.melritec.libcomment.R
import com.melritec.libcomment.databinding.CommentProfileMedalSettingBinding
import com.melritec.libcomment.viewmodel.ProfileMedalViewModule
import prefs.SharedPrefs

class ProfileMedalSettingActivity : MBaseActivity<CommentProfileMedalSettingBinding>() {

    /**
     * Last setting bound or sent. It stays null until bindSwitches gets non-null data, and while
     * it is null every switch listener skips saving.
     */
    private var currentSetting: ProfileBadgesSetting? = null
    private val viewModel: ProfileMedalViewModule by lazy { ViewModelProvider(this).get(ProfileMedalViewModule::class.java) }

    override fun getLayoutId(): Int {
        return R.layout.comment_profile_medal_setting
    }


    override fun initViews() {

        mBinding.titleTitlebar.titleBarTitle.text = getString(R.string.comment_badges_setting_title)
        mBinding.titleTitlebar.titleBarLeftBtn.setOnClickListener {
            finish()
        }

        // Every listener follows the same pattern: copy the whole current setting, change only its
        // own field to 1 or 2, then pass the copy to saveSetting.
        mBinding.isShowMedals.switch.setOnCheckedChangeListener { _, isChecked ->
            currentSetting?.copy(show_content = toShowStatus(isChecked))?.let(::saveSetting)
        }
        mBinding.groupAndOrder.switch.setOnCheckedChangeListener { _, isChecked ->
            currentSetting?.copy(show_order = toShowStatus(isChecked))?.let(::saveSetting)
        }
        mBinding.sameStock.switch.setOnCheckedChangeListener { _, isChecked ->
            currentSetting?.copy(show_stock = toShowStatus(isChecked))?.let(::saveSetting)
        }
        mBinding.stockEarnings.switch.setOnCheckedChangeListener { _, isChecked ->
            currentSetting?.copy(show_stock_rate = toShowStatus(isChecked))?.let(::saveSetting)
        }
        mBinding.totalProfit.switch.setOnCheckedChangeListener { _, isChecked ->
            currentSetting?.copy(show_assets_rate = toShowStatus(isChecked))?.let(::saveSetting)
        }
        mBinding.portfolio.switch.setOnCheckedChangeListener { _, isChecked ->
            currentSetting?.copy(show_invest_rate = toShowStatus(isChecked))?.let(::saveSetting)
        }
        mBinding.dailyMatch.switch.setOnCheckedChangeListener { _, isChecked ->
            currentSetting?.copy(dynamic_wear_stock = toShowStatus(isChecked))?.let(::saveSetting)
        }
        mBinding.dailyMatchIncome.switch.setOnCheckedChangeListener { _, isChecked ->
            currentSetting?.copy(dynamic_wear_stock_rate = toShowStatus(isChecked))?.let(::saveSetting)
        }
        mBinding.stockAmounts.switch.setOnCheckedChangeListener { _, isChecked ->
            currentSetting?.copy(show_stock_amount = toShowStatus(isChecked))?.let(::saveSetting)
        }


        // Binds the cached JSON before the network call so the switches show the last known state
        // at once. If that parse yields null, bindSwitches returns and nothing is shown until the
        // fetch succeeds.
        bindSwitches(JsonUtils.fromJson(SharedPrefs.getProfileBadgesSetting(), ProfileBadgesSetting::class.java))

        loadSetting()
    }

    private fun loadSetting() {
        //用户勋章设定
        val request: NetworkRequest<ProfileBadgesSetting> = ArticleApi.GuessingApi.fetchProfileBadgesSetting()
        // Ties the request to this activity's lifecycle before it is enqueued.
        request.bindLifecycle(this)
        request.enqueue(object : RequestCallback<ProfileBadgesSetting> {
            override fun onReqSuccess(data: ProfileBadgesSetting?) {
                // A null body leaves both the cache and the switches as they were.
                data?:return
                SharedPrefs.putProfileBadgesSetting(JsonUtils.toJson(data))
                bindSwitches(data)
            }

            // On failure the cached values bound at startup stay on screen.
            override fun onReqFailed(code: Int, data: String?) {

            }

        })
    }

    private fun saveSetting(newSetting: ProfileBadgesSetting) {
        // Backup is taken before currentSetting is replaced, so a failed update can restore the
        // state from before this toggle.
        val backup = currentSetting?.copy()
        currentSetting = newSetting
        viewModel.updateSetting(newSetting) { success ->
            if (success) {
                // The identity check passes only when no later toggle has replaced currentSetting
                // while this request was pending.
                if (currentSetting === newSetting) storeSetting(newSetting)
                // Cache is written on every success, even if a later toggle has since changed
                // currentSetting.
                SharedPrefs.putProfileBadgesSetting(JsonUtils.toJson(newSetting))
            } else {
                // Rebinding resets currentSetting and all nine switches. For example, if turning
                // show_stock on (2 to 1) fails, the backup still holds 2 and that switch goes back
                // off.
                bindSwitches(backup)
            }
        }
    }

    private fun storeSetting(setting: ProfileBadgesSetting?) {
        currentSetting = setting
    }

    /**
     * Server encoding: checked gives 1, unchecked gives 2.
     */
    private fun toShowStatus(isChecked: Boolean) = if (isChecked) 1 else 2

    /**
     * Any value other than 1, including 2 or null, shows the switch as off.
     */
    private fun isStatusOn(status: Int?) = status == 1

    private fun bindSwitches(setting: ProfileBadgesSetting?) {
        setting ?: return
        // currentSetting is set before the switches are updated, so it always matches what was
        // last bound.
        currentSetting = setting
        mBinding.isShowMedals.switch.setCheckedSilent(isStatusOn(setting.show_content))
        mBinding.groupAndOrder.switch.setCheckedSilent(isStatusOn(setting.show_order))
        mBinding.sameStock.switch.setCheckedSilent(isStatusOn(setting.show_stock))
        mBinding.stockEarnings.switch.setCheckedSilent(isStatusOn(setting.show_stock_rate))
        mBinding.totalProfit.switch.setCheckedSilent(isStatusOn(setting.show_assets_rate))
        mBinding.portfolio.switch.setCheckedSilent(isStatusOn(setting.show_invest_rate))
        mBinding.dailyMatch.switch.setCheckedSilent(isStatusOn(setting.dynamic_wear_stock))
        mBinding.dailyMatchIncome.switch.setCheckedSilent(isStatusOn(setting.dynamic_wear_stock_rate))
        mBinding.stockAmounts.switch.setCheckedSilent(isStatusOn(setting.show_stock_amount))
    }

    override fun initDataBinding() {

    }

    companion object Launcher {
        /**
         * Starts the screen with no extras; all state comes from the cache and the server.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ProfileMedalSettingActivity::class.java))
        }
    }
}
