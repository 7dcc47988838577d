/*
 * Wraps ProfileEventTracker for watchlist performance tracing. startEventChain stores the chain id
 * it gets back under a caller-chosen event type, addChildEvent2 attaches named child events to
 * that stored chain, and stopEventChain ends the chain and drops the id. Calls therefore go start,
 * then children, then stop, and each forwarded call is logged under TRACKER_TAG.
 */
package com.melritec.watchlist.export.manager

import com.melritec.core.uitls.LogUtils
import com.melritec.performance.event.ProfileEventTracker

/**
 * 自选 | 自选列表的性能统计
 */
object WatchListProfileTracker {

    const val TRACKER_TAG = "WatchListProfileEventTracker"

    /**
     * 自选 | 启动
     */
    const val START_EVENT = "watchlist_start"

    /**
     * addChildEvent2 forwards only child names that appear in this list.
     */
    private val childEventNames = listOf<String>()

    /**
     * key：事件类型，如START_EVENT ,value：事件唯一id (用来追踪关联事件)
     */
    private val eventChainIds = hashMapOf<String, String>()

    /**
     * With no started chain for eventType nothing is sent. A null groupName becomes "". A duration
     * of 0 is left out, a null duration gives "", and 150 gives "150".
     */
    fun addChildEvent2(
        eventType: String,
        childEventName: String,
        groupName: String?,
        duration: Long? = 0
    ) {
        if (childEventNames.contains(childEventName)) {
            eventChainIds[eventType]?.let {
                LogUtils.info(
                    TRACKER_TAG,
                    "addChildEvent: eventType = $eventType  childEventName = $childEventName  $groupName  $duration"
                )
                ProfileEventTracker.instance.addChildEvent(it, childEventName, hashMapOf<String, String>().apply {
                    put("groupName", groupName ?: "")
                    if (duration != 0L) {
                        put("duration", duration?.toString() ?: "")
                    }
                })
            }
        }
    }

    /**
     * 启动性能跟踪
     */
    fun startEventChain(eventType: String, eventName: String): String {
        LogUtils.info(TRACKER_TAG, "startEventChain: eventType = $eventType, eventName = $eventName")
        return ProfileEventTracker.instance.startEventChain(eventName).also {
            // A second start for the same eventType overwrites the stored id, so later child and
            // stop calls reach only the newer chain.
            eventChainIds[eventType] = it
        }
    }

    /**
     * 结束性能跟踪
     */
    fun stopEventChain(eventType: String) {
        eventChainIds[eventType]?.let {
            LogUtils.info(TRACKER_TAG, "stopEventChain: eventType = $eventType")
            ProfileEventTracker.instance.stopEventChain(it)
            eventChainIds.remove(eventType)
        }
    }
}
