/*
 * Runs a manual SMS uplink verification for a mobile number when the environment and country pass
 * isManualVerifyEnabled. start asks the server for credentials, decrypts the "code" claim from the
 * returned token and opens a routed dialog showing that code. From the dialog, the user sends the
 * code by SMS from a messaging app, then a PeriodicTicker reports the stored credentials on each
 * tick. Every exit goes through dismissFlow, which the dismissed flag lets run once. The companion
 * builds the clickable retry text and holds the eligibility rules that start also uses.
 */
package com.melritec.account.helper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import androidx.fragment.app.FragmentActivity
import com.melritec.account.R
import com.melritec.account.mvp.model.entity.SmsVerifyCredentials
import com.melritec.account.ui.dialog.SmsManualVerifyDialog
import com.melritec.common.global.entity.CaptchaBody
import com.melritec.common.kotlin.extends_.setClickSpan
import com.melritec.common.router.AppRoutes
import com.melritec.core.multilingual.LanguageUtils
import com.melritec.core.uitls.HashUtils
import com.melritec.core.uitls.JwtUtils
import com.melritec.core.uitls.LogUtils
import callback.RequestCallback
import account.api.AccountApi
import skin.support.content.res.SkinCompatResources
import cipher.CodeCipher

/**
 * 手动短信验证流程
 *
 * 验证及手机号仅限 HK (852)
 * 流程：请求验证码 → 弹出导引 dialog → 用户手动发送短信 → 倒计时轮询
 */
class SmsManualVerifyFlow(
    private val activity: FragmentActivity,
    private val challenge: String,
    private val smsBizType: String,
    private val countryCode: Int,
    private val mobile: String,
    private val callback: Callback
) : SmsManualVerifyDialog.Listener {

    /**
     * Results go back to the host through this callback. onSendFailed gets -1 for failures found
     * locally and the server code for request failures. onCodeReceived fires on every ticker tick
     * with the same credentials string.
     */
    interface Callback {
        fun onSmsReady()
        fun onCodeReceived(verifyCredentials: String)
        fun onUserCancel()
        fun onVerifyFailed()
        fun onSendFailed(code: Int, message: String?)
        fun onFlowEnd(message: String?)
    }

    private var dialog: SmsManualVerifyDialog? = null
    private var countdown: PeriodicTicker? = null
    /**
     * Set once by dismissFlow and never reset, so one flow instance cleans up and calls back at
     * most once.
     */
    @Volatile
    private var dismissed = false
    /**
     * Kept from the first successful request so onResendClicked can restart polling without asking
     * the server again.
     */
    private var verifyCredentials: String? = null

    /**
     * 启动手动短信验证
     */
    fun start() {
        // An ineligible country or environment returns here with no callback at all, so the host
        // gets no answer.
        if (!isManualVerifyEnabled(countryCode)) return
        requestVerifyCode()
    }

    /**
     * 取消验证
     */
    fun cancel() {
        countdown?.stop()
        countdown = null
        // Stopped is passed, so dismissFlow tears down without calling onUserCancel.
        dismissFlow(PeriodicTicker.StopReason.Stopped)
    }

    /**
     * 仅停止轮询并通知弹窗，不走收尾流程。
     */
    fun dismissDialog() {
        // Leaves dismissed false and keeps the dialog reference, so a later dismiss or cancel
        // still runs the full dismissFlow.
        countdown?.stopSilently()
        countdown = null
        dialog?.stopCountdown()
    }

    // ---------- Private ----------

    private fun requestVerifyCode() {
        // The captcha body carries the hashed mobile and challenge, while the mobile itself goes
        // to the API encrypted with CodeCipher.
        val verifyBody = buildCaptchaBody(challenge, mobile)
        AccountApi.service
            .verifySmsUplink(
                verifyBody.toMap(),
                smsBizType,
                countryCode,
                CodeCipher.encrypt(mobile)
            )
            .bindLifecycle(activity)
            .subscribe(object : RequestCallback<SmsVerifyCredentials> {
                override fun onReqSuccess(result: SmsVerifyCredentials?) {
                    val credentials = result?.verify_credentials
                    if (credentials.isNullOrEmpty()) {
                        LogUtils.error(TAG, "verify credentials is empty, result: $result")
                        callback.onSendFailed(-1, "verify credentials is empty")
                        return
                    }
                    // Both an empty credentials token and a code that fails to decode end as
                    // onSendFailed(-1, …), and no dialog is shown.
                    val smsCode = decodeSmsCode(credentials)
                    if (smsCode.isNullOrEmpty()) {
                        LogUtils.error(TAG, "sms code parse failed from credentials")
                        callback.onSendFailed(-1, "sms code is empty")
                        return
                    }
                    showVerifyDialog(smsCode, credentials)
                }

                override fun onReqFailed(code: Int, message: String?) {
                    LogUtils.error(TAG, "get verify code failed: $message")
                    callback.onSendFailed(code, message)
                }
            })
    }

    private fun showVerifyDialog(smsCode: String, credentials: String) {
        // Stops a second dialog from being added, and stops a show on an activity that is
        // finishing or destroyed.
        if (dialog?.isAdded == true || activity.isFinishing || activity.isDestroyed) {
            callback.onSendFailed(-1, "activity is finishing or dialog already added")
            return
        }
        // Stored before the dialog is created, so the value remains even if the cast below fails.
        this.verifyCredentials = credentials
        val response = AppRoutes.instance
            .openSmsVerifyManual(smsCode)
            .execute()
        val target = response.get()
        val created = target as? SmsManualVerifyDialog
        // Assigned even when the cast gives null, which clears any earlier dialog reference.
        dialog = created
        if (created == null) {
            LogUtils.error(TAG, "showVerifyDialog: dialog cast failed, target=$target")
            callback.onSendFailed(-1, "dialog create failed")
            return
        }
        callback.onSmsReady()
        created.setListener(this)
        // Any dismissal of the dialog counts as a user cancel, which reaches onUserCancel unless
        // dismissFlow has already run.
        created.setDismissListener { dismissFlow(PeriodicTicker.StopReason.Cancelled) }
        created.show(activity)
    }

    private fun startCountdown(verifyCredentials: String) {
        // Drops a running ticker first, so each resend starts a fresh count instead of running two
        // tickers.
        countdown?.stopSilently()
        countdown = null
        // The ticker is tied to the activity lifecycle and runs with a 1000 ms interval and a
        // maxRetryCount of 600.
        val ticker = PeriodicTicker(
            lifecycleOwner = activity,
            intervalMs = COUNTDOWN_INTERVAL_MS,
            maxRetryCount = COUNTDOWN_TOTAL,
            onTick = { _ -> callback.onCodeReceived(verifyCredentials) },
            onFinish = { reason ->
                if (reason == PeriodicTicker.StopReason.Finished) {
                    // Running out of retries only ends polling and reports onVerifyFailed.
                    // dismissed stays false and the dialog stays open, so the user can resend.
                    countdown = null
                    dialog?.stopCountdown()
                    callback.onVerifyFailed()
                } else {
                    // Other stop reasons tear the flow down. If dismissFlow is already running,
                    // its dismissed guard makes this call return at once.
                    dismissFlow(reason)
                }
            }
        )
        ticker.start()
        countdown = ticker
    }

    private fun cancelCountdown() {
        countdown?.cancel()
        countdown = null
    }

    /**
     * 统一处理取消/停止后的收尾：仅第一次进入时执行一次，防止重复回调
     */
    private fun dismissFlow(reason: PeriodicTicker.StopReason) {
        if (dismissed) return
        dismissed = true
        // Cancelling the ticker may call its onFinish, which calls back into dismissFlow. Setting
        // dismissed first makes that nested call return at once.
        cancelCountdown()
        dialog?.let {
            // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
            // state. The isAdded check skips dialogs that are not attached.
            if (it.isAdded) it.dismissAllowingStateLoss()
        }
        dialog = null
        // Only Cancelled reaches the host. Stopped and any other reason end silently.
        when (reason) {
            PeriodicTicker.StopReason.Cancelled -> callback.onUserCancel()
            PeriodicTicker.StopReason.Stopped -> {}
            else -> {}
        }
    }

    // ---------- SmsManualVerifyDialog.Listener ----------

    override fun onSendSmsClicked(smsCode: String?) {
        openSmsApp(smsCode)
    }

    override fun onResendClicked() {
        // Without credentials from a successful request, a resend click does nothing.
        val credentials = verifyCredentials ?: return
        startCountdown(credentials)
    }

    private fun openSmsApp(smsCode: String?) {
        try {
            // SENDTO with an smsto: URI opens only messaging apps. If none is installed,
            // startActivity throws, and that is reported through onFlowEnd.
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                // The recipient is the string resource with "+" put in front of it.
                data = Uri.parse("smsto:${buildServiceNumber()}")
                putExtra("sms_body", smsCode)
            }
            activity.startActivity(intent)
        } catch (e: Exception) {
            LogUtils.error(TAG, "launchSmsApp failed: ${e.message}")
            callback.onFlowEnd(e.message)
        }
    }

    private fun buildCaptchaBody(challenge: String, mobile: String): CaptchaBody {
        val body = CaptchaBody()
        body.geetest = CaptchaBody.GeeTestBean(1, HashUtils.hash(mobile), challenge)
        return body
    }

    private fun decodeSmsCode(verifyCredentials: String): String? {
        // The "code" claim is read from the token and then decrypted. A null or empty result is
        // handled by requestVerifyCode.
        val plainCode = JwtUtils.getClaim(verifyCredentials, "code")
        return CodeCipher.decrypt(plainCode)
    }

    private fun buildServiceNumber(): String {
        return "+" + activity.getString(R.string.account_sms_manual_service_number)
    }

    companion object {
        private const val TAG = "SmsManualVerifyFlow"
        private const val HK_COUNTRY_CODE = 852
        private const val SG_BRAND_KEY = "melritec_sg"
        private const val COUNTDOWN_INTERVAL_MS = 1000L
        private const val COUNTDOWN_TOTAL = 600

        @JvmStatic
        @JvmOverloads
        fun buildRetrySpannableString(
            activity: Activity?,
            countryCode: Int,
            baseText: String,
            onClickAction: Runnable?,
            itemNumber: Int = 4
        ): SpannableString? {
            // Callers get null, meaning no retry text, for a missing activity or an ineligible
            // country.
            if (activity == null || !isManualVerifyEnabled(countryCode)) {
                return null
            }
            val retryPrefix = activity.getString(R.string.account_sms_manual_retry, itemNumber)
            val retryAppend = activity.getString(R.string.account_sms_manual_append)
            // English inserts a space before the link. Example: a 9-char base, a 20-char prefix
            // and a 6-char append give a full length of 9+1+20+1=31, so the click span covers 31
            // to 37.
            val full = baseText + "\n" + retryPrefix + if (LanguageUtils.isEnglish()) " " else ""
            val spannable = SpannableString(full + retryAppend)
            setClickSpan(
                spannable,
                SkinCompatResources.getColor(activity, R.color.common_color_new_brand),
                full.length,
                full.length + retryAppend.length,
            ) { onClickAction?.run() }
            return spannable
        }

        @JvmStatic
        @JvmOverloads
        fun buildSpannableString(
            activity: Activity?,
            countryCode: Int,
            baseText: String,
            onClickAction: Runnable?
        ): SpannableString? {
            // Same as the retry builder, with itemNumber fixed at 4.
            return buildRetrySpannableString(
                activity = activity,
                countryCode = countryCode,
                baseText = baseText,
                onClickAction = onClickAction,
                itemNumber = 4
            )
        }

        /**
         * 判断当前环境 + 国家是否具备手动短信验证资格
         */
        @JvmStatic
        @JvmOverloads
        fun isManualVerifyEnabled(countryCode: Int, smsType: String? = null): Boolean {
            // Without the long-port service, manual verification is off.
            val service = AppRoutes.instance
                .openLongPortService()
                ?.execute()
                ?.get()
                ?: return false
            val vendorName = service.vendorName?.lowercase()
            // The vendor name is lowercased first, so the SG brand check ignores case.
            if (vendorName != null && vendorName.startsWith(SG_BRAND_KEY)) return false

            if (!service.isFirstOpen) return false

            // Only country code 852 passes. For example, 86 returns false even when the service
            // checks pass.
            if (countryCode != HK_COUNTRY_CODE) return false

            // A null smsType or "login" is allowed. Every other type is refused.
            return when (smsType) {
                null -> true
                "login" -> true
                else -> false
            }
        }

        @JvmStatic
        @JvmOverloads
        fun isCountryEligible(countryCode: Int): Boolean {
            // Same as isManualVerifyEnabled with smsType null, so only the country and service
            // checks apply.
            return isManualVerifyEnabled(countryCode, null)
        }
    }
}
