/*
 * Reacts to network broadcasts by recording connectivity in NetStateManager. When online, it also
 * re-checks the IP base and, on the foreground path, refreshes market status. onReceive and
 * checkNetState feed a foreground runner built with debounce, while triggerNetCheck feeds a
 * separate background runner that skips the market-status refresh. The two runners are distinct
 * objects, so calls on one do not affect the other. In the background, a broadcast is acted on
 * only while WebViewUtils.isActive(true) reports true.
 */
package com.melritec.common.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import appcontext.AppContextHolder
import com.melritec.common.kotlin.extends_.debounce
import com.melritec.common.router.ServiceRouter
import com.melritec.common.router.service.IVolcengineService
import com.melritec.common.utils.IpBaseChecker
import com.melritec.common.utils.webview.WebViewUtils
import com.melritec.core.uitls.NetworkUtils
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import kotlinx.coroutines.GlobalScope

class NetWorkChangReceiver : BroadcastReceiver() {

    companion object {
        private var volcengineService: IVolcengineService = ServiceRouter.getVolcengineService()
        const val TAG = "NetWorkChangReceiver"

        /**
         * Built with debounce at 2000 ms on GlobalScope; the Boolean passed in becomes forceCheck.
         */
        private val foregroundNetCheck = debounce<Boolean>(
            2000L, GlobalScope
        ) { forceCheck ->
            checkNetStateAndIpBase(forceCheck, refreshQuoteConfig = true)
        }

        private val backgroundNetCheck = debounce<Boolean>(
            2000L, GlobalScope
        ) { forceCheck ->
            checkNetStateAndIpBase(forceCheck, refreshQuoteConfig = false)
        }

        /** 检查网络并更新 IpBase 状态 */
        private fun checkNetStateAndIpBase(forceCheck: Boolean, refreshQuoteConfig: Boolean) {
            val isConnected = NetworkUtils.isConnected(AppContextHolder.getContext())
            // Connectivity is recorded even when offline, before any of the connected-only work
            // below.
            NetStateManager.getInstance().updateNetState(isConnected, 0)

            volcengineService.d(TAG, "checkNetStateAndIpBase: isConnected:$isConnected")
            if (isConnected) {
                if (refreshQuoteConfig) {
                    AppConfigManager.getInstance().fetchMarketStatus()
                }

                volcengineService.d(TAG, "checkNetStateAndIpBase: isConnected = true")

                // The callback applies the IP base, passing whether the quote IP changed.
                IpBaseChecker.checkIpBase(forceCheck) { isQuoteIpChanged: Boolean ->
                    IpBaseChecker.applyIpBase(isQuoteIpChanged, true)
                }
            }
        }

        fun triggerNetCheck(forceCheck: Boolean) {
            backgroundNetCheck(forceCheck)
        }
    }

    fun checkNetState(forceCheck: Boolean) {
        foregroundNetCheck(forceCheck)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)

        volcengineService.d(TAG, "onReceive: isFront:${AppLifecycleWatcher.isFront} action = ${intent?.action}")
        if (!AppLifecycleWatcher.isFront) {
            val notificationEnabledDuplicateInquiry = WebViewUtils.isActive(true)
            if (!notificationEnabledDuplicateInquiry) {
                return
            }
        }
        // Every accepted broadcast forces the IP base check.
        checkNetState(forceCheck = true)
    }
}
