package com.melritec.account.utils

import account.api.AccountApi
import callback.RequestCallback

/**
 * The inbox unread count (/v6/message/inbox/unreads_count): kept after each refresh and handed to
 * the registered listeners.
 */
object UnreadMessageManager {
    fun interface UnreadListener {
        fun onUnreadChanged(hasUnread: Boolean)
    }

    private val listeners = LinkedHashSet<UnreadListener>()
    private var count = 0
    private var dailyPaperCount = 0

    fun register(listener: UnreadListener) {
        listeners.add(listener)
    }

    fun unRegister(listener: UnreadListener) {
        listeners.remove(listener)
    }

    fun getUnReadMessageCount(): Int = count

    fun hasUnreadCount(): Boolean = count > 0

    fun hasUnreadDailyPaper(): Boolean = dailyPaperCount > 0

    fun refreshUnReadMessage() {
        AccountApi.service.getUnreadsCount().enqueue(object : RequestCallback<Map<String, Any>> {
            override fun onReqSuccess(data: Map<String, Any>?) {
                count = (data?.get("count") as? Number)?.toInt() ?: 0
                dailyPaperCount = (data?.get("daily_paper") as? Number)?.toInt() ?: 0
                listeners.toList().forEach { it.onUnreadChanged(count > 0) }
            }
        })
    }
}
