/*
 * Collects social notices from a websocket binding and from EventBus events, then re-dispatches
 * them as LBSocialNotice messages under string keys through the inherited dispatch. A listener
 * bound in register parses three kinds of pushes from the notice data's JSON: recommendations,
 * special follows and unread counts. Unread counts from pushes and from the community summary
 * request go into one per-type map. Each change republishes a copy of that whole map under
 * watchlistUnreadCount. Topic detail actions are forwarded as topicDetailAction, and follow
 * actions among them are also reposted as OnUserFollowChangeEvent.
 */
package com.melritec.common.dataCenter

import android.text.TextUtils
import app.api.ApiService
import eventbus.EventBusHelper
import com.melritec.common.dataCenter.base.BaseDataCenter
import com.melritec.common.global.entity.CommunityStatusSummary
import com.melritec.common.global.entity.LBSocialNotice
import com.melritec.common.global.entity.OnUserFollowChangeEvent
import com.melritec.common.global.entity.WSocialRecommendUserData
import com.melritec.common.global.entity.WSocialUnReadNoticeData
import com.melritec.common.ws.IWSCallBack
import com.melritec.common.ws.WSApi
import com.melritec.core.single.ReleasableSingletons
import com.melritec.core.uitls.JsonUtils
import account.SignInEvent
import org.greenrobot.eventbus.Subscribe
import callback.RequestCallback2
import topic.TopicActionEvent
import topic.TopicDetailActionEvent

/**
 *  消息中心，接收后台推送，并且分发, 用于获取推荐关注，未读消息等数据
 *
 */
class SocialNoticeCenter private constructor() : BaseDataCenter<LBSocialNotice>() {
    /**
     * Holds the latest unread count per type. Both the websocket push and refreshCommunityStatus
     * write under the CommunityMessage key, so whichever arrives last wins.
     */
    private val unreadCounts = LinkedHashMap<String, Int>()

    companion object {
        // This is kept in the companion object, so it is not tied to one SocialNoticeCenter
        // instance.
        private var lastActivityId: String? = null

        @JvmStatic
        val instance: SocialNoticeCenter
            get() = ReleasableSingletons.get2(SocialNoticeCenter::class.java) { SocialNoticeCenter() }
    }

    /**
     * Overwrites rather than adds: pushes of 3 and then 5 leave 5.
     */
    private fun updateUnreadCount(type: String, count: Int) {
        unreadCounts[type] = count
        // 打包当前所有数据并通知等待的 Observer
        publishUnreadCounts()
    }

    /**
     * 主动发布当前各类型的未读数
     */
    fun publishUnreadCounts(){
        // Receivers get a separate map, not unreadCounts itself, which later updates keep
        // changing.
        val stateMap = HashMap<String, Int>()
        for ((key, value) in unreadCounts) {
            stateMap[key] = value
        }
        dispatch("watchlistUnreadCount", LBSocialNotice("watchlistUnreadCount", stateMap))
    }

    private val wsListener = object : IWSCallBack<LBSocialNotice> {
        override fun onWSReceived(lbSocialNotice: LBSocialNotice?) {
            lbSocialNotice?.let {
                // Notices without data are dropped, and types other than the three below are
                // ignored.
                if(it.data == null) return
                when (it.type) {
                    "recommended_attention" -> {
                        // The data is turned back into a string and parsed again. When parsing
                        // yields null, nothing is dispatched.
                        val wBatchStock = JsonUtils.fromJson(
                            it.data.toString(), WSocialRecommendUserData::class.java
                        )
                        wBatchStock?.let { data ->
                            val lbSocialNotice = LBSocialNotice("recommendedAttention", data)
                            dispatch("recommendedAttention", lbSocialNotice)
                        }
                    }

                    "special_follow" -> {
                        val wBatchStock = JsonUtils.fromJson(it.data.toString(), WSocialRecommendUserData::class.java)
                        wBatchStock?.let { data ->
                            val noticeData = LBSocialNotice("specialAttention", data)
                            dispatch("specialAttention", noticeData)
                        }
                    }

                    "watchlist_unread_count" -> {
                        val wBatchStock = JsonUtils.fromJson(
                            it.data.toString(), WSocialUnReadNoticeData::class.java
                        )
                        wBatchStock?.let {data ->
                            updateUnreadCount("CommunityMessage", data.count)
                        }
                    }
                }

            }
        }
    }
    override fun register() {
        WSApi.bindSocialNotice(wsListener)
        EventBusHelper.register(this)
    }

    override fun unregister() {
        EventBusHelper.unregister(this)
        WSApi.unBindSocialNotice(wsListener)
    }

    override fun onCreate() {
    }

    /**
     * 分发话题详情操作，并处理其中的关注变更
     */
    @Subscribe
    fun onLBTopicDetailAction(topicActionEvent: TopicActionEvent?) {
        // A null event or payload stops here. Otherwise the payload is dispatched first and then
        // inspected for follow changes.
        val actionMessage = topicActionEvent?.getPayload() ?: return
        val lbSocialNotice = LBSocialNotice("topicDetailAction", actionMessage)
        dispatch("topicDetailAction", lbSocialNotice)
        handleTopicDetailAction(lbSocialNotice)
    }

    /**
     * 收到 SignInEvent 后刷新社区状态，获取未读消息数
     */
    @Subscribe
    fun onSignIn(event: SignInEvent?) {
        refreshCommunityStatus()
    }

    /**
     * 将话题详情操作事件转为 topicDetailAction 通知分发
     */
    @Subscribe
    fun onTopicDetailAction(event: TopicDetailActionEvent?) {
        // Converts the event to a map through a JSON round trip. Unlike onLBTopicDetailAction,
        // this path does not look for follow changes.
        val topicDetailActionProtocolStr = JsonUtils.toJson(event)
        val actionMessage = JsonUtils.jsonToHashMap(topicDetailActionProtocolStr)

        val lbSocialNotice = LBSocialNotice("topicDetailAction", actionMessage)
        dispatch("topicDetailAction", lbSocialNotice)
    }

    private fun handleTopicDetailAction(data: LBSocialNotice?) {
        if (data == null || data.type != "topicDetailAction") return
        if (data.data == null) return
        // Each failed cast returns silently, so data, action or extra of an unexpected type
        // produces no event.
        val dataMap = data.data as? HashMap<String, Any?> ?: return
        val action = dataMap["action"] as? String ?: return
        val extraMap = dataMap["extra"] as? HashMap<String, Any?> ?: return
        if ("follow" == action) {
            val memberId = extraMap["memberId"] as? String ?: return
            // Only a Boolean following value counts. A missing or non-Boolean value posts nothing.
            var isFollow: Boolean? = null
            val followValue = extraMap["following"]
            if (followValue is Boolean) {
                isFollow = followValue
            }
            if (isFollow != null) {
                EventBusHelper.post(OnUserFollowChangeEvent(memberId, true, isFollow))
            }
        }
    }

    fun refreshCommunityStatus() {
        refreshCommunityStatus(null)
    }

    /**
     * With no callback, the adjusted count goes into unreadCounts and is published. With a
     * callback, only a copy carrying the adjusted count is handed over, and unreadCounts is left
     * untouched.
     */
    fun refreshCommunityStatus(callback: ((CommunityStatusSummary) -> Unit)?) {
        ApiService.api.getCommunityProfileSummary(1)
            .subscribe(object : RequestCallback2<CommunityStatusSummary> {
                override fun onReqSuccess(data: CommunityStatusSummary?) {
                    val summary = data ?: return
                    // 与上次记录的最后一条消息相同时，视为没有新消息
                    val count = if (!TextUtils.isEmpty(summary.last_activity_id) && summary.last_activity_id == lastActivityId) {
                        0
                    } else {
                        summary.count
                    }
                    // Stored after the comparison on every non-null response, even an empty id, so
                    // the next response is compared against this one.
                    lastActivityId = summary.last_activity_id
                    if (callback == null) {
                        updateUnreadCount("CommunityMessage", count)
                    } else {
                        val newData = summary.copy(count = count)
                        callback.invoke(newData)
                    }
                }
            })
    }

}
