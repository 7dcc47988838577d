/*
 * Keeps tip text and display state for each key, restores them from a per-device cache when the
 * object first loads, and refreshes them from the server. loadTopicTip stores the title of the
 * first featured target's container as a key's tip, or removes the key when no title comes back.
 * showTip(key, runnable) rate-limits showing: it needs both a config and a stored tip for the key,
 * checks the minimum gap and the repeat count, then records the show and calls the runnable. Every
 * change writes the whole state map back to CacheStore. Only WRITE_TOPIC_PAGE_KEY gets a config
 * here, so only that key can pass the rate-limited path.
 */
package com.melritec.libcomment.util

import android.app.Activity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.melritec.android.mdcomment.export.api.SocialApiClient
import com.melritec.android.mdcomment.export.entity.TopicActivityFeaturedWrapper
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.core.cache.CacheRequestHelper
import com.melritec.core.cache.CacheStore
import com.melritec.core.uitls.CollectionUtils2
import callback.RequestCallback2

object CommentTipManager {
    const val WRITE_TOPIC_PAGE_KEY = "WriteTopicPage"
    private const val COMMENT_TIPS_KEY = "comment_tips"
    /**
     * Shared by all methods; the whole map is the cached value, so every write persists every
     * key's state together.
     */
    private val tipStates = HashMap<String, TipState>()
    private val tipConfigs = HashMap<String, TipConfig>()

    init {
        tipConfigs[WRITE_TOPIC_PAGE_KEY] = TipConfig()

        // The cast assumes the cache holds the map that the puts below store under this same
        // device-scoped key.
        val cacheMap = CacheStore.get(buildCacheKey())
        if (cacheMap != null) {
            val tmp = cacheMap as HashMap<String, TipState>
            if (!CollectionUtils2.isEmpty(tmp)) {
                tipStates.putAll(tmp)
            }
        }
    }

    private fun buildCacheKey(): String {
        val accountService: AccountService = AppRoutes.instance.openAccountService().provider().get() as AccountService
        // The key is the device id followed by "_comment_tips".
        return "${accountService.deviceId}_$COMMENT_TIPS_KEY"
    }

    @JvmStatic
    fun loadTopicTip(owner: LifecycleOwner?, key: String) {
        CacheRequestHelper.load(1, SocialApiClient.instance.topicActivityFeatured(key).bind(owner), object : RequestCallback2<TopicActivityFeaturedWrapper> {
            override fun onReqSuccess(isCache: Boolean, result: TopicActivityFeaturedWrapper?) {
                // Any missing step in the chain, or an empty featured or targets list, ends as the
                // empty string and takes the removal branch.
                var tips = result?.featured?.firstOrNull()?.targets?.firstOrNull()?.container?.title ?: ""
                val oldState = tipStates[key]
                if (tips.isNotEmpty()) {
                    // The same text as before keeps the existing state, so its show count and last
                    // time survive a reload; a new text starts a fresh TipState.
                    if (oldState != null && tips == oldState.tip) return
                    tipStates[key] = TipState(tips)
                    CacheStore.put(buildCacheKey(), tipStates)
                } else {
                    tipStates.remove(key)
                    CacheStore.put(buildCacheKey(), tipStates)
                }
            }
        })
    }

    @JvmStatic
    fun showTip(key: String, tipShowRunnable: TipShowRunnable) {
        val now = System.currentTimeMillis()
        val tipConfig = tipConfigs[key] ?: return
        val tipState = tipStates[key] ?: return
        // 检查是否少于设置的隔多少分钟之内
        if (now - tipState.lastShowTime < tipConfig.minInterval) {
            return
        }
        // After a long enough gap the count restarts at 1, and this show counts as that first one.
        if (now - tipState.lastShowTime > tipConfig.resetInterval) {
            // 大于多少小时没弹幕，就需要重置
            tipState.loop = 1
        } else {
            // 小于多少小时，就检查是否在设置的次数范围之内
            if (tipState.loop >= tipConfig.maxLoop) {
                return
            }
            tipState.loop += 1
        }
        // 记录时间
        tipState.lastShowTime = now
        // A new TipState carrying the updated values replaces the entry before the map is
        // persisted.
        tipStates[key] = TipState(tipState.tip, tipState.loop, tipState.lastShowTime)
        CacheStore.put(buildCacheKey(), tipStates)
        // The show is saved before the runnable runs, so it counts toward the limits whatever the
        // runnable does.
        tipShowRunnable.show(tipState, tipConfig)
    }

    /** Loads the key's tip text (the editor's name for [loadTopicTip]). */
    @JvmStatic
    fun init(owner: LifecycleOwner?, key: String) = loadTopicTip(owner, key)

    /** Runs action when the key's tip may show now (the editor's form of [showTip]). */
    @JvmStatic
    fun show(key: String, action: () -> Unit) = showTip(key, object : TipShowRunnable {
        override fun show(tip: TipState, config: TipConfig) = action()
    })

    /** Shows the write-topic tip's text in a bubble under the anchor. */
    @JvmStatic
    fun showTip(activity: Activity, anchor: View) {
        // This overload ignores config and limits and only needs a stored write-topic tip.
        val tip = tipStates[WRITE_TOPIC_PAGE_KEY]?.tip ?: return
        // A popup needs the anchor's window token, which is null until the view is attached.
        if (activity.isFinishing || anchor.windowToken == null) return
        PopupWindow(TextView(activity).apply { text = tip }, WRAP_CONTENT, WRAP_CONTENT, false).apply {
            // The popup isn't focusable, and touches outside it dismiss it.
            isOutsideTouchable = true
            showAsDropDown(anchor)
        }
    }
}
