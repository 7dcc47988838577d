package com.melritec.libcomment.viewmodel

import androidx.lifecycle.ViewModel
import api.ArticleApi
import callback.RequestCallback
import com.melritec.common.global.entity.ProfileBadgesSetting

/**
 * The medal wall's and medal settings' data: saves the member's badge display setting.
 */
class ProfileMedalViewModule : ViewModel() {

    /** Sends the whole setting; [done] gets whether the server took it. */
    fun updateSetting(setting: ProfileBadgesSetting, done: (Boolean) -> Unit) {
        ArticleApi.GuessingApi.updateProfileBadgesSetting(
            setting.show_content, setting.show_order, setting.show_stock, setting.show_stock_rate,
            setting.show_assets_rate, setting.show_invest_rate, setting.dynamic_wear_stock,
            setting.dynamic_wear_stock_rate, setting.show_stock_amount
        ).executeAsync(object : RequestCallback<ProfileBadgesSetting> {
            override fun onReqSuccess(data: ProfileBadgesSetting?) = done(true)

            override fun onReqFailed(code: Int, message: String?) = done(false)
        })
    }
}
