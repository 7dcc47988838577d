/*
 * Wraps androidx BiometricPrompt behind one static entry point: authenticate checks that the
 * activity is alive, posts to the main looper, checks again, then builds the prompt and its
 * PromptInfo from BiometricAuthConfig. System callbacks become BiometricAuthCallback calls, with
 * error codes split into BiometricError variants and cancellation codes into BiometricCancelReason
 * values. Errors and prompt-construction failures are sent to LbTrackerManager under one event id,
 * while cancellations are only logged. isBiometricAvailable is a separate check whose only state
 * is lastResultCode, used to skip repeating the same non-success report.
 */
package com.melritec.common.utils.biometric

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.core.uitls.DeviceUtils
import com.melritec.core.uitls.LogUtils
import com.melritec.core.uitls.Utils

/**
 * 通用生物识别认证工具类
 * 统一封装 Android BiometricPrompt API，提供简单易用的生物识别认证功能
 *
 * 使用示例：
 * ```
 * val config = BiometricAuthConfig(
 *     title = "请验证",
 *     subtitle = "使用生物识别快速登录",
 *     negativeButtonText = "取消"
 * )
 *
 * BiometricAuthHelper.authenticate(activity, config, object : BiometricAuthCallback() {
 *     override fun onSuccess() {
 *         // 认证成功
 *     }
 *
 *     override fun onError(error: BiometricError) {
 *         // 处理错误
 *         when (error) {
 *             is BiometricError.UnavailableError -> {
 *                 // 提示 error.describe(context)
 *             }
 *             is BiometricError.LockedOutError -> { ... }
 *             is BiometricError.FatalError -> { ... }
 *         }
 *     }
 *
 *     override fun onCancel(reason: BiometricCancelReason) {
 *         // 用户取消
 *     }
 * })
 * ```
 */
object BiometricAuthHelper {

    private const val TAG = "BiometricAuth"

    /**
     * 生物识别专属 tracker eventId
     * 所有错误/不可用事件统一通过此 eventId 上报
     */
    const val TRACKER_EVENT_ID = "11020"

    /**
     * Handler on the main looper; authenticate always defers prompt creation through it, even when
     * already called on the main thread, so the prompt starts on a later loop turn.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 上次上报的 BiometricManager 结果码（Int）
     * 用于去重，避免连续重复上报同一结果码
     */
    private var lastResultCode: Int = 0

    /**
     * 显示生物识别认证对话框
     *
     * @param activity 当前 FragmentActivity
     * @param config 认证配置
     * @param callback 认证回调
     */
    @JvmStatic
    fun authenticate(
            activity: FragmentActivity,
            config: BiometricAuthConfig,
            callback: BiometricAuthCallback
    ) {
        LogUtils.debug(TAG, "authenticate: activity=${activity.javaClass.simpleName}, title=${config.title}")
        // A finishing or destroyed activity makes the call a silent no-op: no callback method is
        // invoked.
        if (!isActivityAlive(activity)) return

        // BiometricPrompt 必须在主线程创建和调用，统一 post 到主线程执行
        mainHandler.post {
            // Checked again because the activity can finish between posting and the runnable
            // running.
            if (!isActivityAlive(activity)) {
                LogUtils.warn(TAG, "authenticate: activity no longer alive after post, skip")
                return@post
            }
            startPrompt(activity, config, callback)
        }
    }

    private fun startPrompt(
            activity: FragmentActivity,
            config: BiometricAuthConfig,
            callback: BiometricAuthCallback
    ) {
        // Main-thread executor, so each AuthenticationCallback method, and with it each
        // BiometricAuthCallback call made from the prompt, runs on the main thread.
        val executor = ContextCompat.getMainExecutor(activity)
        val authCallback = createAuthCallback(activity, callback)
        val prompt = BiometricPrompt(activity, executor, authCallback)
        // Both PromptInfo building and prompt start are guarded: any Throwable, such as the
        // builder rejecting a combination of options, is reported as FatalError with code -1 and
        // the exception message, or an empty string when the message is null.
        try {
            val promptInfo = buildPromptInfo(activity, config)
            prompt.authenticate(promptInfo)
        } catch (e: Throwable) {
            LogUtils.error(TAG, "authenticate failed: ${e.message}")
            trackError("fatal", -1, e.message ?: "")
            callback.onError(BiometricError.FatalError(-1, e.message ?: ""))
        }
    }

    /**
     * Alive means neither isFinishing nor isDestroyed is set; checked before posting, after
     * posting and at the start of the success and error callbacks.
     */
    private fun isActivityAlive(activity: FragmentActivity): Boolean {
        if (activity.isFinishing || (activity.isDestroyed)) {
            return false
        }
        return true
    }

    /**
     * 检查设备是否支持生物识别
     *
     * @param context 上下文，用于 BiometricManager.from()。传入 null 时自动降级为全局应用 Context。
     * @return true 表示设备支持（结果码 0 或 1），false 表示设备不支持（-2 / -1 / 11 / 12 / 15）
     */
    @JvmStatic
    fun isBiometricAvailable(context: Context?): Boolean {
        // A null context falls back to Utils.getAppContext(), so callers without an activity can
        // still query availability.
        val safeContext = context ?: run {
            LogUtils.warn(TAG, "isBiometricAvailable called with null context, falling back to app context")
            Utils.getAppContext()
        }
        val biometricManager = BiometricManager.from(safeContext)
        // Always checks BIOMETRIC_STRONG, whatever allowedAuthenticators a caller later passes to
        // authenticate.
        val resultCode = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        // 不可用结果码：-2(UNSUPPORTED), -1(STATUS_UNKNOWN), 11(NONE_ENROLLED), 12(NO_HARDWARE), 15(SECURITY_UPDATE_REQUIRED)
        // 可用结果码：0(SUCCESS), 1(HW_UNAVAILABLE)
        val available = !isUnavailableResult(resultCode)
        LogUtils.debug(TAG, "isBiometricAvailable: $available (result=${describeResultCode(resultCode)}, device=${DeviceUtils.getDeviceInfo()})")
        // Reports only non-success codes, and only when the code differs from the last one
        // reported; lastResultCode starts at 0 (SUCCESS), so the first non-success code is always
        // reported. Example: results 11, 11, 1 give two events, not_available then non_standard,
        // while 11, 1, 11 give three, since only consecutive repeats are skipped.
        if (resultCode != BiometricManager.BIOMETRIC_SUCCESS && lastResultCode != resultCode) {
            lastResultCode = resultCode
            LbTrackerManager.trackEvent(
                    TRACKER_EVENT_ID,
                    if (available) "non_standard" else "not_available",
                    "result=${describeResultCode(resultCode)}|device=${DeviceUtils.getDeviceInfo()}"
            )
        }
        return available
    }

    /**
     * 判断 BiometricManager.canAuthenticate() 返回的结果码是否代表"不可用"
     */
    private fun isUnavailableResult(resultCode: Int): Boolean {
        // Five codes count as unavailable; BIOMETRIC_ERROR_HW_UNAVAILABLE (1) and any unlisted
        // code return false here, so isBiometricAvailable reports them as available.
        return resultCode == BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED ||        // -2
                resultCode == BiometricManager.BIOMETRIC_STATUS_UNKNOWN ||            // -1
                resultCode == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED ||       // 11
                resultCode == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE ||         // 12
                resultCode == BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED // 15
    }

    /**
     * 构建 PromptInfo
     */
    private fun buildPromptInfo(
            context: android.content.Context,
            config: BiometricAuthConfig
    ): BiometricPrompt.PromptInfo {
        // Title, confirmation flag and authenticators are always set; subtitle and description
        // only when non-null.
        val builder = BiometricPrompt.PromptInfo.Builder()
                .setTitle(config.title)
                .setConfirmationRequired(config.confirmationRequired)
                .setAllowedAuthenticators(config.allowedAuthenticators)

        config.subtitle?.let { builder.setSubtitle(it) }
        config.description?.let { builder.setDescription(it) }

        // 仅在非 DEVICE_CREDENTIAL 模式下设置负面按钮
        if ((config.allowedAuthenticators and BiometricManager.Authenticators.DEVICE_CREDENTIAL) == 0) {
            // Reached only when the bitwise AND finds DEVICE_CREDENTIAL absent. Example:
            // BIOMETRIC_STRONG alone gives 0, so a negative button is set, using the platform
            // cancel string when negativeButtonText is null; BIOMETRIC_STRONG or DEVICE_CREDENTIAL
            // gives a non-zero result, so no button is set and negativeButtonText is ignored.
            builder.setNegativeButtonText(
                    config.negativeButtonText ?: context.getString(android.R.string.cancel)
            )
        }

        return builder.build()
    }

    /**
     * 创建 AuthenticationCallback，将系统错误码映射到 BiometricError 或 BiometricCancelReason
     */
    private fun createAuthCallback(
            activity: FragmentActivity,
            callback: BiometricAuthCallback
    ): BiometricPrompt.AuthenticationCallback {
        // Wraps the caller's callback; the captured activity is checked so that success and error
        // results are dropped, with no caller notification, once it is finishing or destroyed.
        return object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                if (!isActivityAlive(activity)) {
                    return
                }
                LogUtils.debug(TAG, "onSuccess")
                callback.onSuccess()
            }

            /**
             * Called for each rejected attempt while the prompt stays open, and forwarded without
             * a liveness check.
             */
            override fun onAuthenticationFailed() {
                LogUtils.debug(TAG, "onFailedAttempt")
                callback.onFailedAttempt()
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                if (!isActivityAlive(activity)) return
                // Only the unavailable, lockout and fallback branches are tracked; the three
                // cancellation codes become onCancel and are only logged.
                when (errorCode) {
                    // 不可用类错误
                    BiometricPrompt.ERROR_HW_UNAVAILABLE,
                    BiometricPrompt.ERROR_NO_BIOMETRICS,
                    BiometricPrompt.ERROR_HW_NOT_PRESENT -> {
                        LogUtils.warn(TAG, "onError: Unavailable, code=$errorCode, msg=$errString")
                        trackError("unavailable", errorCode, errString.toString())
                        // UnavailableError carries no code or message, so errString survives only
                        // in the log and tracker event.
                        callback.onError(BiometricError.UnavailableError)
                    }

                    // 锁定类错误
                    BiometricPrompt.ERROR_LOCKOUT,
                    BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> {
                        val msg = errString.toString()
                        LogUtils.warn(TAG, "onError: LockedOut, code=$errorCode, msg=$msg")
                        trackError("locked_out", errorCode, msg)
                        // Temporary and permanent lockout map to the same LockedOutError; the
                        // system message is kept for describe to show.
                        callback.onError(BiometricError.LockedOutError(msg))
                    }

                    // 用户主动点击负面按钮
                    BiometricPrompt.ERROR_NEGATIVE_BUTTON -> {
                        LogUtils.debug(TAG, "onCancel: NEGATIVE_BUTTON")
                        callback.onCancel(BiometricCancelReason.NEGATIVE_BUTTON)
                    }

                    // 其他用户主动取消
                    BiometricPrompt.ERROR_USER_CANCELED -> {
                        LogUtils.debug(TAG, "onCancel: USER_CANCELED")
                        callback.onCancel(BiometricCancelReason.USER_CANCELED)
                    }

                    // 界面被系统中断
                    BiometricPrompt.ERROR_CANCELED -> {
                        LogUtils.debug(TAG, "onCancel: INTERRUPTED")
                        callback.onCancel(BiometricCancelReason.INTERRUPTED)
                    }

                    // 其他致命错误
                    else -> {
                        // Any other code becomes FatalError keeping the original code and message.
                        val msg = errString.toString()
                        LogUtils.error(TAG, "onError: Fatal, code=$errorCode, msg=$msg")
                        trackError("fatal", errorCode, msg)
                        callback.onError(BiometricError.FatalError(errorCode, msg))
                    }
                }
            }
        }
    }

    /**
     * 上报生物识别错误事件到 LbTracker
     */
    private fun trackError(errorType: String, errorCode: Int, message: String) {
        // The payload is a pipe-separated string, for example code=-1|msg=|device=... for a prompt
        // failure whose exception had no message.
        LbTrackerManager.trackEvent(
            TRACKER_EVENT_ID,
            errorType,
            "code=$errorCode|msg=$message|device=${DeviceUtils.getDeviceInfo()}"
        )
    }

    /**
     * 将 BiometricManager.canAuthenticate() 返回的结果码转换为可读名称
     */
    private fun describeResultCode(resultCode: Int): String {
        // Used only for log and tracker text; any code outside the seven listed renders as
        // UNKNOWN(code), e.g. UNKNOWN(99).
        return when (resultCode) {
            BiometricManager.BIOMETRIC_SUCCESS -> "SUCCESS"
            BiometricManager.BIOMETRIC_STATUS_UNKNOWN -> "STATUS_UNKNOWN"
            BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> "SECURITY_UPDATE_REQUIRED"
            BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED -> "UNSUPPORTED"
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> "HW_UNAVAILABLE"
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> "NONE_ENROLLED"
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> "NO_HARDWARE"
            else -> "UNKNOWN($resultCode)"
        }
    }
}
