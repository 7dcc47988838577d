/*
 * Holds the state of a member profile screen as LiveData and fills it from SocialApiClient
 * requests. The load methods fetch user info, collections, social data and follow recommendations.
 * Some go through CacheRequestHelper, so a cached result can arrive before the network one, and
 * each publishes only on success. The update methods change the current Scopes or MemberSocial in
 * memory and re-emit them, so observers see follow, block and badge changes without a reload.
 * collections is seeded with an empty list in init because loadCollections edits that list in
 * place rather than replacing it.
 */
package com.melritec.libcomment.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melritec.android.mdcomment.export.api.SocialApiClient
import com.melritec.android.mdcomment.export.entity.CollectionInfo
import com.melritec.android.mdcomment.export.entity.CollectionInfoWrapper
import com.melritec.android.mdcomment.export.entity.FollowUser
import com.melritec.android.mdcomment.export.entity.MemberSocial
import com.melritec.android.mdcomment.export.entity.ProfileFollowRecommend
import com.melritec.android.mdcomment.export.entity.UserWrapper
import com.melritec.common.global.entity.BadgeItem
import com.melritec.common.global.entity.Scopes
import com.melritec.common.kotlin.extends_.isSuccess
import com.melritec.common.kotlin.extends_.notifyChanged
import com.melritec.common.kotlin.extends_.setValueSafely
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.utils.ToastUtils
import com.melritec.core.cache.CacheRequestHelper
import com.melritec.core.network.NetworkRequest
import com.melritec.libcomment.R
import callback.RequestCallback2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileViewModel : ViewModel() {

    /**
     * Resolved once per view model; loadMemberSocial compares its member id with the requested one
     * to tell the signed-in member's own profile from someone else's.
     */
    private val accountService = AppRoutes.instance.openAccountService()
            .route().service<AccountService>()

    val memberSocial = MutableLiveData<MemberSocial>()
    val collections = MutableLiveData<ArrayList<CollectionInfo>>()
    val scopes = MutableLiveData<Scopes>()
    val cover = MutableLiveData<String>()
    val userWrapper = MutableLiveData<UserWrapper>()
    val followUsers = MutableLiveData<List<FollowUser>>()

    init {
        // loadCollections calls clear and addAll on this instance, so the list must exist before
        // the first load.
        collections.value = arrayListOf()
    }

    fun loadUserWrapper(targetId: String?, targetType: String) {
        // The request runs on the IO dispatcher and the result is set on Main; a failed response
        // leaves userWrapper unchanged.
        viewModelScope.launch(Dispatchers.IO) {
            val response = SocialApiClient.inApi.fetchUserWrapper(targetId, targetType).await()
            withContext(Dispatchers.Main) {
                if (response.isSuccess()) {
                    userWrapper.value = response.data
                }
            }
        }
    }

    fun loadCollections(lifecycleOwner: LifecycleOwner?, memberId: String?,
                        refresh: Boolean = false) {
        // A null or empty id returns without touching collections, so the previous list stays
        // shown.
        if (memberId.isNullOrEmpty()) return
        CacheRequestHelper.request(if (refresh) 0 else 4,
                SocialApiClient.inApi.fetchCollections(memberId).bindLifecycle(lifecycleOwner), object : RequestCallback2<CollectionInfoWrapper?> {
            override fun onReqSuccess(cache: Boolean, data: CollectionInfoWrapper?) {
                data?.collections?.let { it ->
                    // show at most 5 collections, plus a "more" entry when there are several
                    val list = arrayListOf<CollectionInfo>()
                    // For example, 7 collections give the first 5 plus the "all" entry, 6 in
                    // total; 2 collections give 3; a single collection gives 1 with no extra
                    // entry.
                    if (it.size > 5) {
                        list.addAll(it.subList(0, 5))
                    } else {
                        list.addAll(it)
                    }
                    if (list.size > 1) {
                        list.add(CollectionInfo("all"
                                , appcontext.AppContextHolder.getContext().resources.getString(R.string.common_more)))
                    }
                    // The same list object is edited rather than replaced, so notifyChanged is
                    // what makes observers see the new contents.
                    collections.value?.clear()
                    collections.value?.addAll(list)
                    collections.notifyChanged()
                }
            }
        })
    }

    fun loadFollowRecommend(lifecycleOwner: LifecycleOwner?, memberId: String?) {
        if (memberId.isNullOrEmpty()) return
        // Recommendations load only when the tenant enables this feature; otherwise followUsers
        // keeps its current value.
        if (!TenantConfigManager.getInstance().isFeatureEnabled("profile_discover_people")) return
        SocialApiClient.inApi.fetchFollowRecommend(memberId).bindLifecycle(lifecycleOwner).enqueue(object : RequestCallback2<ProfileFollowRecommend?> {
            override fun onReqSuccess(data: ProfileFollowRecommend?) {
                // A null response or null list leaves the previous recommendations in place.
                data?.list?.let { followUsers.value = it }
            }
        })
    }

    fun loadMemberSocial(lifecycleOwner: LifecycleOwner?, memberId: String?,
                         refresh: Boolean = false) {
        // Unlike the other loaders, a null or empty memberId is not rejected here. The own-social
        // endpoint is chosen only when getMemberId() equals memberId.
        val definitiveNetRequest: NetworkRequest<MemberSocial?> =
                if (accountService.getMemberId() == memberId) {
                    SocialApiClient.inApi.fetchOwnSocial(memberId).bindLifecycle(lifecycleOwner)
                } else {
                    SocialApiClient.inApi.fetchMemberSocial(memberId).bindLifecycle(lifecycleOwner)
                }
        CacheRequestHelper.request(if (refresh) 0 else 3,
                definitiveNetRequest, object : RequestCallback2<MemberSocial?> {
            // The cache flag is ignored, so a cached result and the later network result both
            // overwrite the state. scopes is taken from the profile of the same response, so the
            // two LiveData are always set from one result.
            override fun onReqSuccess(cache: Boolean, data: MemberSocial?) {
                val profile = data?.profile
                val scopesResult = profile?.scopes
                memberSocial.setValueSafely(data)
                scopes.setValueSafely(scopesResult)
            }

            override fun onReqFailed(code: Int, message: String?) {
                // A failure shows a toast only on a non-refresh load with nothing shown yet; a
                // failed refresh, or a failure after cached data already arrived, stays silent.
                if (!refresh) {
                    if (memberSocial.value == null) {
                        ToastUtils.show(message)
                    }
                }
            }
        })
    }

    fun unfollowUser(memberId: String?) {
        if (memberId.isNullOrEmpty()) return
        if (followUsers.value == null) return
        val list = followUsers.value?.toMutableList() ?: return
        // Every entry with this id is removed and the shorter list is published before the request
        // is sent, so the card disappears at once whatever the server answers.
        list.removeAll { it.id == memberId }
        followUsers.value = list
        SocialApiClient.inApi.ignoreRecommend(memberId).enqueue(object : RequestCallback2<Any?> {
            override fun onReqSuccess(data: Any?) {
                // the result is not used
            }
        })
    }

    fun updateWearBadges(wearBadges: List<BadgeItem>?) {
        // The profile is changed in place, so notifyChanged is needed to re-emit the same
        // MemberSocial object.
        memberSocial.value?.profile?.wear_badges = wearBadges
        memberSocial.notifyChanged()
    }

    fun updateFollowing(isFollow: Boolean) {
        // An existing Scopes is mutated and set again to notify observers; when none exists yet a
        // fresh one is created. Changing the follow state always clears special_following.
        if (scopes.value != null) {
            scopes.value?.let {
                it.following = isFollow
                it.special_following = false
                scopes.value = it
            }
        } else {
            val newScopes = Scopes()
            newScopes.followed = scopes.value?.followed ?: false
            newScopes.following = isFollow
            newScopes.special_following = false
            scopes.value = newScopes
        }
    }

    fun updateCover(memberId: String, value: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The cover is stored for the "Member" target type; cover is updated only after a
            // successful response, otherwise the server message is shown.
            val response = SocialApiClient.inApi.setCover("Member", memberId, value).await()
            withContext(Dispatchers.Main) {
                if (response.isSuccess()) {
                    cover.value = value
                } else {
                    ToastUtils.showMessage(response.reResult?.message)
                }
            }
        }
    }

    fun updateSpecialFollowing(isSpecialFollow: Boolean) {
        // Only special_following changes here; following and blocked keep their values.
        if (scopes.value != null) {
            scopes.value?.let {
                it.special_following = isSpecialFollow
                scopes.value = it
            }
        } else {
            val newScopes = Scopes()
            newScopes.followed = false
            newScopes.following = false
            newScopes.special_following = isSpecialFollow
            scopes.value = newScopes
        }
    }

    fun updateBlocked(isBlocked: Boolean) {
        // Blocking or unblocking also clears following and special_following, in both branches.
        if (scopes.value != null) {
            scopes.value?.let {
                it.blocked = isBlocked
                it.following = false
                it.special_following = false
                scopes.value = it
            }
        } else {
            val newScopes = Scopes()
            newScopes.blocked = isBlocked
            newScopes.following = false
            newScopes.special_following = false
            scopes.value = newScopes
        }
    }
}
