package com.melritec.libcomment.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ArticleApi
import callback.RequestCallback
import com.melritec.android.mdcomment.export.api.SocialApiClient
import com.melritec.android.mdcomment.export.entity.MemberSocial
import com.melritec.common.global.entity.BadgeItem
import com.melritec.common.global.entity.ProfileBadgesSetting
import com.melritec.common.global.entity.RankAccount
import com.melritec.common.global.entity.User
import com.melritec.libcomment.entity.ProfileBadges
import com.melritec.libcomment.entity.RankAccountList

/**
 * The medal wall's and medal settings' data: a member's badges (those obtained and, on the own
 * wall, those still to obtain), the member's profile, the ranking accounts, and the member's badge
 * display setting.
 */
class ProfileMedalViewModule : ViewModel() {
    private val profileBadges = MutableLiveData<ProfileBadges?>()
    private val obtainedBadges = MutableLiveData<List<BadgeItem>>()
    private val unObtainedBadges = MutableLiveData<List<BadgeItem>>()
    private val memberProfile = MutableLiveData<User?>()

    fun profileBadges(): LiveData<ProfileBadges?> = profileBadges

    fun obtainedBadges(): LiveData<List<BadgeItem>> = obtainedBadges

    fun unObtainedBadges(): LiveData<List<BadgeItem>> = unObtainedBadges

    fun memberProfile(): LiveData<User?> = memberProfile

    /** The badges of the groups that the member has not obtained are the ones still to obtain. */
    fun loadBadges(memberId: String, owner: LifecycleOwner?) {
        ArticleApi.GuessingApi.fetchProfileBadges(memberId).bindLifecycle(owner).enqueue(object : RequestCallback<ProfileBadges> {
            override fun onReqSuccess(result: ProfileBadges?) {
                val obtained = result?.obtained.orEmpty()
                val obtainedIds = obtained.map { it.id }.toSet()
                obtainedBadges.value = obtained
                unObtainedBadges.value = result?.badges.orEmpty().flatMap { it.items.orEmpty() }.filter { it.id !in obtainedIds }
                profileBadges.value = result
            }
        })
    }

    fun loadMemberProfile(memberId: String) {
        SocialApiClient.fetchSocialProfile(memberId).enqueue(object : RequestCallback<MemberSocial> {
            override fun onReqSuccess(result: MemberSocial?) {
                memberProfile.value = result?.profile
            }
        })
    }

    fun loadRankAccounts(done: (List<RankAccount>) -> Unit) {
        ArticleApi.GuessingApi.fetchRankAccounts().enqueue(object : RequestCallback<RankAccountList> {
            override fun onReqSuccess(result: RankAccountList?) = done(result?.list.orEmpty())
        })
    }

    /** Ranks the badges by the account; [done] gets whether the server took it. */
    fun switchRankAccount(account: RankAccount, done: (Boolean) -> Unit) {
        ArticleApi.GuessingApi.switchRankAccount(account.aaid).enqueue(object : RequestCallback<RankAccountList> {
            override fun onReqSuccess(result: RankAccountList?) = done(true)

            override fun onReqFailed(code: Int, message: String?) = done(false)
        })
    }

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
