/*
 * Detects root, Xposed and suspicious-environment signs on the device. When a tenant feature flag
 * is on and a VPN or proxy is active, it shows a blocking dialog whose only button logs the user
 * out. Each detection result is computed once and then kept in a nullable cache for the life of
 * the process. VPN checks run on the background executor and hop to the main executor to build the
 * dialog; reporting to the backend and to event tracking then goes back to the background
 * executor. An atomic flag and weak references to the current dialog and its activity keep a
 * second VPN dialog from stacking on a live one, and let a later check start after logout.
 */
package com.melritec.common.security

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.core.content.ContextCompat
import app.api.ApiService
import com.melritec.common.R
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.uiLib.dialog.TipDialog
import com.melritec.common.utils.trackdata.TrackDataUtils
import com.melritec.core.concurrent.ThreadUtils
import com.melritec.core.uitls.DensityUtils
import com.melritec.core.uitls.DeviceUtils2
import com.melritec.core.uitls.LogUtils
import com.melritec.core.uitls.NetworkUtils
import callback.RequestCallback
import callback.RequestCallback2
import java.io.File
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

object DeviceSecurityUtil {
    private const val TAG = "SecurityDeviceUtil"
    private const val EVENT_LOGIN_BLOCKED_VPN = "LOGIN_BLOCKED_VPN"
    private const val CLIENT_TYPE_ANDROID = "Android"

    /**
     * Null means not yet checked. The first call to the matching check fills the cache, and later
     * calls return the stored value without scanning again.
     */
    private var rootCache: Boolean? = null
    private var xposedCache: Boolean? = null
    private var contextRiskCache: Boolean? = null
    /**
     * Set only by the compareAndSet in checkVpnAndShowDialog; cleared in logoutIfLoggedIn, or when
     * the check intercepts nothing or finds no live activity for the dialog. While it is set,
     * triggerSecurityCheck does nothing.
     */
    private val interceptInProgress = AtomicBoolean(false)
    /**
     * Both references are cleared together, either when the dialog is dismissed or when showing it
     * fails.
     */
    private var vpnDialogRef: WeakReference<Dialog>? = null
    private var vpnActivityRef: WeakReference<Activity>? = null

    @JvmStatic
    fun isDeviceAtRisk(context: Context): Boolean {
        // The checks short-circuit in order: root, then environment, then Xposed. A rooted device
        // skips the later two in this call, and any exception counts as not at risk.
        return try {
            isRooted() || isSuspiciousEnvironment(context) || isXposedDetected(context)
        } catch (e: Exception) {
            LogUtils.e(TAG, "isRisks", e)
            false
        }
    }

    @JvmStatic
    fun tryInterceptVpn(context: Context?): Boolean {
        // Returns true as soon as interception applies, before the dialog is actually shown. The
        // caller uses this to stop its request. Unlike the check path, this path never touches
        // interceptInProgress.
        if (!isVpnInterceptEnabled()) return false
        postShowVpnDialog(context)
        return true
    }

    fun triggerSecurityCheck(context: Context) {
        // This read is only a cheap early exit. The real guard is the compareAndSet in
        // checkVpnAndShowDialog, because two calls can both pass this read.
        if (interceptInProgress.get()) return
        ThreadUtils.getExecutor().submit(Runnable { checkVpnAndShowDialog(context) })
    }

    fun showRootNotice(context: Context) {
        LogUtils.i(TAG, "showRootNotice isRoot: $rootCache")
        ThreadUtils.getExecutor().submit(Runnable { showRootNoticeIfRooted(context) })
    }

    fun isSuspiciousEnvironment(context: Context): Boolean {
        if (contextRiskCache == null) {
            contextRiskCache = EnvironmentChecker.isSuspicious(context)
        }
        return contextRiskCache ?: false
    }

    fun isRooted(): Boolean {
        if (rootCache == null) {
            // Rooted means an su binary in any listed directory or a Magisk path. Both helpers
            // swallow exceptions and answer false.
            rootCache = hasSuBinary() || hasMagiskFiles()
        }
        return rootCache ?: false
    }

    fun isXposedDetected(context: Context): Boolean {
        if (xposedCache == null) {
            // The first probe that answers true stops the rest.
            xposedCache = XposedDetector.hasXposedStackTrace() ||
                XposedDetector.hasXposedClass() ||
                XposedDetector.hasXposedFiles() ||
                XposedDetector.hasXposedSystemProperty()
        }
        return xposedCache ?: false
    }

    private fun postShowVpnDialog(context: Context?) {
        // Dialog work needs the UI thread, so callers on the background executor hand off here.
        ThreadUtils.getMainExecutor().execute { showVpnDialog(context) }
    }

    private fun showVpnDialog(context: Context?) {
        val act = context as? Activity
        // Without a live Activity no dialog can be shown. The interception is still reported, and
        // the flag is released so that a later check can try again with another context.
        if (act == null || act.isFinishing || act.isDestroyed) { reportVpnInterceptAsync(); interceptInProgress.set(false); return }
        // An existing VPN dialog on a live activity wins, and this attempt neither reports nor
        // shows anything.
        if (isVpnDialogShowing()) return
        reportVpnInterceptAsync()
        try {
            val dialog = TipDialog(act)
            dialog.setTitle("")
            dialog.setMessage(ContextCompat.getString(act, R.string.common_vpn_login_intercept_content))
            dialog.setButton(
                ContextCompat.getString(act, R.string.common_vpn_login_intercept_button)
            ) {
                logoutIfLoggedIn()
                dialog.dismiss()
            }
            // The dialog is not cancelable, so the button is the only way out, and it logs out
            // before dismissing.
            dialog.setCancelable(false)
            dialog.setOnDismissListener {
                vpnDialogRef = null
                vpnActivityRef = null
            }
            dialog.show()
            // The references are stored only after show() returns, so isVpnDialogShowing never
            // sees a dialog that failed to appear.
            vpnDialogRef = WeakReference(dialog)
            vpnActivityRef = WeakReference(act)
            // messageView may be null. When it is present, 16dp is added above the message,
            // converted to pixels for the screen density.
            dialog.messageView?.let { tv ->
                tv.setPadding(
                    tv.paddingLeft,
                    tv.paddingTop + DensityUtils.dp2px(16f),
                    tv.paddingRight,
                    tv.paddingBottom
                )
            }
        } catch (e: Throwable) {
            LogUtils.e(TAG, "showVpnDialog error", e)
            vpnDialogRef = null
            vpnActivityRef = null
        }
    }

    private fun isVpnDialogShowing(): Boolean {
        // Both references must still resolve. If either was collected or cleared on dismiss, no
        // dialog counts as showing.
        val dialog = vpnDialogRef?.get() ?: return false
        val activity = vpnActivityRef?.get() ?: return false
        return dialog.isShowing && !activity.isFinishing && !activity.isDestroyed
    }

    private fun checkVpnAndShowDialog(context: Context) {
        // Logged-out users are skipped before the flag is taken, so no flag is left set for them.
        if (!isLoggedIn()) return
        if (!interceptInProgress.compareAndSet(false, true)) return
        // The flag is released at once when interception does not apply. Otherwise it stays set
        // until logout or until no live activity is found.
        if (!isVpnInterceptEnabled()) { interceptInProgress.set(false); return }
        postShowVpnDialog(context)
    }

    private fun isVpnInterceptEnabled(): Boolean {
        return try {
            // The tenant flag gates everything, so when it is off, VPN and proxy state are not
            // queried. Any exception counts as not intercepting.
            if (!TenantConfigManager.getInstance()
                    .isFeatureEnabled("enable_vpn_interception")) return false
            NetworkUtils.isVpnConnected() || hasProxy()
        } catch (e: Throwable) {
            LogUtils.e(TAG, "isVpnIntercept error", e)
            false
        }
    }

    private fun isLoggedIn(): Boolean {
        return try {
            // Any failure while resolving the account service counts as logged out.
            AppRoutes.getInstance().openAccountService().execute().get().isSessionValid
        } catch (e: Throwable) { false }
    }

    private fun getTenantId(): String? {
        return try {
            // Returns null on any failure, and reportVpnIntercepted then leaves out tenant_id.
            AppRoutes.getInstance().openAccountService().execute().get().orgId
        } catch (e: Throwable) { null }
    }

    private fun hasSuBinary(): Boolean {
        try {
            // Each directory is joined with "su", so "/system/xbin/" becomes "/system/xbin/su".
            // The first file that exists ends the scan.
            val paths = arrayOf(
                "/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
                "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/",
                "/data/local/", "/system/sbin/", "/usr/bin/", "/vendor/bin/"
            )
            for (p in paths) { if (File(p + "su").exists()) return true }
        } catch (e: Exception) { e.printStackTrace() }
        return false
    }

    private fun hasMagiskFiles(): Boolean {
        try {
            return File("/sbin/.magisk").exists() || File("/data/adb/magisk").exists()
        } catch (e: Exception) { e.printStackTrace() }
        return false
    }

    private fun hasProxy(): Boolean {
        try {
            val cm = NetworkUtils.getConnectivityManager()
            // Checks the system default proxy host, then its PAC URL, then the JVM proxy
            // properties, and any non-empty value means a proxy. A null ConnectivityManager leaves
            // proxy null, and the check falls through to the properties.
            val proxy = cm?.defaultProxy
            if (proxy != null && !proxy.host.isNullOrEmpty()) return true
            // If proxy is null, the safe-call chain yields null, which isNullOrEmpty treats as no
            // PAC file.
            if (!proxy?.pacFileUrl?.toString().isNullOrEmpty()) return true
            if (!System.getProperty("http.proxyHost").isNullOrEmpty()) return true
            if (!System.getProperty("https.proxyHost").isNullOrEmpty()) return true
            if (!System.getProperty("socksProxyHost").isNullOrEmpty()) return true
            return false
        } catch (e: Throwable) { return false }
    }

    private fun logoutIfLoggedIn() {
        try {
            val routes = AppRoutes.getInstance()
            val accountRouter = routes.openAccountService()
            // The session is read again when the button is pressed, not when the dialog was shown.
            if (!accountRouter.execute().get().isSessionValid) {
                LogUtils.d(TAG, "Already logged out, skip logout process")
            } else {
                // The steps run in order: open the welcome route, clear the local session, then
                // send the server logout without waiting for its result.
                routes.openWelcome().execute()
                accountRouter.execute().get().logout()
                ApiService.getInstance().logout().executeAsync(LogoutCallback())
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "logoutAndRedirectIfLoggedIn error", e)
        } finally {
            // The flag is released in finally, so even a failed logout lets later checks show the
            // dialog again.
            interceptInProgress.set(false)
        }
    }

    private fun reportVpnInterceptAsync() {
        // Reporting makes network and tracking calls, so it is moved off the main thread that
        // showVpnDialog runs on.
        ThreadUtils.getExecutor().execute { reportVpnIntercepted() }
    }

    private fun reportVpnIntercepted() {
        // The backend report and the tracking event sit in separate try blocks, so a failure in
        // one still lets the other send.
        try { ApiService.getInstance().reportVpnIntercepted().executeAsync(ReportCallback()) }
        catch (e: Throwable) { LogUtils.e(TAG, "report vpn intercepted (backend) error", e) }
        try {
            val hasVpn = NetworkUtils.isVpnConnected()
            val hasProx = hasProxy()
            // VPN and proxy state are read again at report time. For example, VPN true with proxy
            // false gives "vpn", while neither one falls back to "proxy".
            val type = when { hasVpn && hasProx -> "vpn_proxy"; hasVpn -> "vpn"; else -> "proxy" }
            val did = DeviceUtils2.getDeviceId()
            val tid = getTenantId()
            val props = HashMap<String, Any>()
            props["event_type"] = EVENT_LOGIN_BLOCKED_VPN
            props["client_type"] = CLIENT_TYPE_ANDROID
            props["block_reason"] = type
            // Null or empty IDs are left out of the event rather than sent as empty strings.
            if (!tid.isNullOrEmpty()) props["tenant_id"] = tid
            if (!did.isNullOrEmpty()) props["device_id"] = did
            TrackDataUtils.trackEvent(EVENT_LOGIN_BLOCKED_VPN, props)
        } catch (e: Throwable) { LogUtils.e(TAG, "report vpn intercepted (sensors) error", e) }
    }

    private fun showRootNoticeIfRooted(context: Context) {
        // The root check stays on the background executor because a first call scans the file
        // system. Only the dialog goes to the main thread.
        if (isRooted()) ThreadUtils.getMainExecutor().execute { showRootDialog(context) }
    }

    private fun showRootDialog(context: Context) {
        val act = context as? Activity
        // A non-Activity context is not rejected here. Only a finishing or destroyed Activity
        // stops the dialog.
        if (act != null && (act.isFinishing || act.isDestroyed)) return
        val dialog = TipDialog(context)
        dialog.setTitle(ContextCompat.getString(context, R.string.common_device_root_detection_title))
        dialog.setMessage(ContextCompat.getString(context, R.string.common_device_root_detection_content))
        dialog.setButton(
            ContextCompat.getString(context, R.string.common_device_root_detection_button)
        ) {
            logoutIfLoggedIn()
            dialog.dismiss()
        }
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Only logs the result. The local session was already cleared before this request was sent.
     */
    class LogoutCallback : RequestCallback<Any> {
        override fun onReqSuccess(result: Any?) { LogUtils.i(TAG, "Logout success") }
        override fun onReqFailed(code: Int, message: String?) {
            LogUtils.w(TAG, "Logout failed: code=$code, message=$message")
        }
    }

    /**
     * Only logs the outcome of the backend interception report.
     */
    class ReportCallback : RequestCallback2<Any> {
        override fun onReqSuccess(result: Any?) { LogUtils.i(TAG, "report vpn intercepted success") }
        override fun onReqFailed(code: Int, message: String?) {
            LogUtils.w(TAG, "report vpn intercepted failed: code=$code, message=$message")
        }
    }
}
