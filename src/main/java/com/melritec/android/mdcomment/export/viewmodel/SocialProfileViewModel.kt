package com.melritec.android.mdcomment.export.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.RequestCallback
import com.melritec.android.mdcomment.export.api.SocialApiClient
import com.melritec.android.mdcomment.export.entity.MemberSocial
import com.melritec.common.global.entity.BadgeItem
import prefs.AccountEnv
import java.util.LinkedList
import java.util.Queue

/**
 * The signed-in member's social profile for the feed tab: [getTabsConfig] holds the region of the
 * member's IP (the customizable tab shows only for listed regions), [getBadgeQueue] the badges
 * newly obtained, to be shown one after another.
 */
class SocialProfileViewModel : ViewModel() {
    private val tabsConfig = MutableLiveData<String?>()
    private val badgeQueue = MutableLiveData<Queue<BadgeItem>>()
    private var requested = false

    fun getTabsConfig(): LiveData<String?> = tabsConfig

    fun getBadgeQueue(): LiveData<Queue<BadgeItem>> = badgeQueue

    /** Loads the profile now and again on each [refresh]. */
    fun requestProfile(owner: LifecycleOwner?) {
        requested = owner != null
        load()
    }

    /** Reloads the profile if it was asked for once. */
    fun refresh() {
        if (requested) load()
    }

    private fun load() {
        val memberId = AccountEnv.getAccountId()
        if (memberId.isNullOrEmpty()) return
        SocialApiClient.fetchSocialProfile(memberId).executeAsync(object : RequestCallback<MemberSocial> {
            override fun onReqSuccess(data: MemberSocial?) {
                data ?: return
                tabsConfig.value = data.ip_region
                val badges = data.new_badges
                if (!badges.isNullOrEmpty()) badgeQueue.value = LinkedList(badges)
            }
        })
    }
}
