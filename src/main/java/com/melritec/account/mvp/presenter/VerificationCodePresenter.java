/*
 * Runs a verification-code screen. It sends SMS, voice or email codes after a captcha step, drives
 * a 60-second resend countdown, and submits entered codes for login, binding, password reset,
 * email change and two-factor flows. setParams must run first: it stores the account, region and
 * raw scene, and maps that scene to sendType, which getSceneKey turns into the key most requests
 * carry. bindViews then supplies the views that the timer and visibility logic write to. Normal
 * sends go sendVerifyCode → captcha → sendCodeByChannel → email or SMS sender, while a manual-SMS
 * path is guarded by sendingFlag and counting.
 */
package com.melritec.account.mvp.presenter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.melritec.account.AccountManager;
import com.melritec.account.AccountSettings;
import com.melritec.account.R;
import com.melritec.account.helper.SmsManualVerifyFlow;
import com.melritec.account.mvp.model.entity.Login;
import com.melritec.account.mvp.ui.activity.AccountSettingActivity;
import com.melritec.account.mvp.ui.activity.IDVerifyActivity;
import com.melritec.account.mvp.ui.activity.SetPasswordActivity;
import com.melritec.account.mvp.ui.activity.SetPhoneActivity;
import com.melritec.account.mvp.ui.activity.VerificationCodeActivity;
import com.melritec.account.mvp.ui.activity.VerifyMyPhoneActivity;
import com.melritec.account.utils.AccountStateHolder;
import com.melritec.account.utils.PhoneMaskUtils;
import com.melritec.account.utils.SecurityUtils;
import com.melritec.android.libui.textview.VerificationCodeEditText;
import com.melritec.common.global.constant.SendType;
import com.melritec.common.global.entity.CaptchaBody;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.common.utils.CommonUtils;
import com.melritec.common.utils.ToastUtils;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.multilingual.LanguageUtils;
import com.melritec.core.network.NetworkRequest;
import com.melritec.core.timer.CountDownTimer;
import com.melritec.core.uitls.HashUtils;
import com.melritec.core.uitls.JsonUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import account.api.AccountApi;
import appcontext.AppContextHolder;
import callback.RequestCallback;
import verify.KnowCheckCallback;
import cipher.CodeCipher;
import app.api.ApiService;
import contract.LoginContract;
import event.ActivityClearEvent;
import event.AuthEvent;
import eventbus.EventBusHelper;
import skin.support.content.res.SkinCompatResources;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Most request methods show progress on mView and bind the request to getLifecycleOwner().
 * Outcomes go back through mView callbacks, toasts, activity starts or event-bus posts. The
 * login-style methods handle errors in onReqError and leave onReqFailed empty.
 */
public class VerificationCodePresenter extends BasePresenter<LoginContract.Presenter, LoginContract.LoginContractView> {

    /**
     * Scene passed through getSceneKey for server calls. It equals sceneType except for the six
     * renames in setParams; for example "login_pwd" becomes "login".
     */
    private String sendType;
    /**
     * The resend button. The timer writes its text, colour and enabled state without a null check,
     * so bindViews must set it before any send or countdown.
     */
    private TextView resendView;
    /**
     * Null until bindViews. updateVoiceButtonVisibility returns early while it is null.
     */
    private TextView voiceView;
    /**
     * Number or account from setParams. It is hashed for captcha bodies, and each endpoint sends
     * it either encrypted or as is.
     */
    private String account;
    /**
     * Values <= 0 fall back to the default region in the visibility checks, and 0 falls back in
     * the not-received dialog.
     */
    private int regionCode;
    /**
     * Captcha result packed into every CaptchaBody. It starts with the value given to setParams
     * and is replaced by the process string each time sendVerifyCode's captcha succeeds.
     */
    private String geetestToken;
    /**
     * Claimed by compareAndSet in sendSmsCode, so a second manual send returns while one is
     * running. It is cleared by captcha failure, send failure, flow end, user cancel and
     * manual-login success.
     */
    private final AtomicBoolean sendingFlag = new AtomicBoolean(false);
    /**
     * Target of email requests. After setParams it is never empty, because an empty value falls
     * back to the default target account.
     */
    private String targetAccount;
    /**
     * Raw targetAcc from setParams with no fallback. Its emptiness decides whether "login_account"
     * counts as an email scene.
     */
    private String bindAccount;
    /**
     * Current manual SMS flow. Each captcha success in sendSmsCode replaces it; it is cancelled
     * and cleared after a manual login succeeds, and cleared on user cancel.
     */
    private SmsManualVerifyFlow codeSendHelper;
    // 手动短信验证登录请求进行中时为 true
    private volatile boolean counting = false;
    private VerificationCodeEditText codeEditText;
    /**
     * Unmapped scene. It is kept beside sendType because several checks (email scenes, id-card,
     * totp, third-party bind) test the raw name.
     */
    private String sceneType;
    /**
     * Optional view that the timer shows when a countdown ends in an email scene. It is
     * null-checked because setTipView may never be called.
     */
    private View tipView;

    /**
     * One 60-second timer per presenter. Its callbacks touch resendView directly, so they depend
     * on bindViews, and onDestroy releases it.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer.Builder().setTotalSeconds(60L)
            .setCallback(new CountDownTimer.Callback() {
                // Writes the tick value with an "s" suffix, so 42 becomes "42s". The button stays
                // disabled from onStart until onFinish.
                @Override
                public void onTick(long seconds) {
                    // 更新UI，显示倒计时
                    resendView.setText(seconds + "s");
                }

                // Re-enables resend and restores the link colour and label. Phone scenes then ask
                // for the voice entry again, which its own rules may still hide, while email
                // scenes reveal tipView instead.
                @Override
                public void onFinish() {
                    setResendEnabled(true);
                    // 倒计时结束时的操作
                    resendView.setTextColor(SkinCompatResources.getColor(AppContextHolder.getAppContext(), R.color.link_text_color));
                    resendView.setText(R.string.account_resend);
                    if (!isEmailScene()) {
                        updateVoiceButtonVisibility(View.VISIBLE);
                    } else {
                        if (tipView != null) {
                            tipView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Disabling here keeps the user from requesting another code while the countdown
                // runs.
                @Override
                public void onStart() {
                    setResendEnabled(false);
                    // 倒计时开始时的操作
                    resendView.setTextColor(SkinCompatResources.getColor(AppContextHolder.getAppContext(), R.color.text_color_1));
                }
            }).build();

    /**
     * Used by both send-failure callbacks before the error is handed to the view.
     */
    private void cancelTimer() {
        if (countDownTimer == null) return;
        countDownTimer.cancel();
    }

    /**
     * 手动短信验证未开启时返回 null
     */
    private SpannableString buildVoiceHint(int region, String text, Runnable onQuickSend) {
        // When manual SMS is enabled, the tappable part of the returned text first runs
        // onQuickSend and then starts sendSmsCode for the same region with the stored account.
        boolean manualEnabled = SmsManualVerifyFlow.isManualVerifyEnabled(region, getSceneKey(sendType));
        if (!manualEnabled) return null;
        return SmsManualVerifyFlow.buildSpannableString(
                activity,
                region,
                text,
                () -> runAndSendSms(onQuickSend, region)
        );
    }

    /**
     * Chooses the send channel and the email-or-phone UI. Explicit email scenes are matched on raw
     * sceneType, "login_account" counts only when a bind target exists, and anything else is
     * judged by the mapped key of sceneType rather than sendType.
     */
    private boolean isEmailScene() {
        // This scene is tested first, so it is always a phone scene whatever getSceneKey returns for
        // it.
        if ("account_change_email_by_phone".equals(sceneType)) {
            return false;
        }
        if ("login_email".equals(sceneType)
                || "set_password_email".equals(sceneType)
                || "reset_password_email".equals(sceneType)
                || "set_trade_password_email".equals(sceneType)) {
            return true;
        }

        // For example, "login_account" with a non-empty bindAccount is email; with an empty one it
        // falls through to the mapping below.
        if ("login_account".equals(sceneType) && !TextUtils.isEmpty(bindAccount)) {
            return true;
        }

        // Maps the raw sceneType. A scene such as "change_email_new" is therefore tested as
        // whatever key getSceneKey returns for it.
        String mapped = getSceneKey(sceneType);
        return "change_email_new".equals(mapped)
                || "verify_email".equals(mapped)
                || "account_change_email".equals(mapped);
    }

    /**
     * Reads the tenant's voice regions as a comma list. Wrapping the list in commas and stripping
     * spaces makes the match whole-number: config "1, 86" becomes ",1,86,", which contains ",86,"
     * but not ",8,". A null config becomes ",null," and matches no region.
     */
    private boolean isVoiceRegion(int region) {
        String cfg = TenantConfigManager.getInstance().getStringValue("verify_voice_region");
        String s = "," + cfg + ",";
        s = s.replace(" ", "");
        String key = "," + (region <= 0 ? AccountManager.getInstance().getDefaultRegion() : region) + ",";
        return s.contains(key);
    }

    /**
     * Runs the quick-send action first (in the dialog it closes the dialog), then starts the
     * manual SMS flow with the stored account.
     */
    private void runAndSendSms(Runnable onQuickSend, int region) {
        if (onQuickSend != null) onQuickSend.run();
        sendSmsCode(region, account);
    }

    /**
     * Retry button of the manual-SMS dialog. It dismisses the dialog before sending with the
     * captured region and account, then reports the click to the tracker.
     */
    @SensorsDataInstrumented
    private void onRetrySmsClick(CommonDialog dialog, int region, String acc, View v) {
        dialog.dismiss();
        sendSmsCode(region, acc);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Voice button. The dialog closes, then sendVerifyCode runs the captcha and, on success, sends
     * a code with type "voice", which also suppresses the code-sent toast.
     */
    @SensorsDataInstrumented
    private void onVoiceClick(CommonDialog dialog, View v) {
        dialog.dismiss();
        sendVerifyCode("voice");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showCodeSentToast() {
        ToastUtils.showSuccessToast(R.string.account_verification_code_has_send);
    }

    private void setResendEnabled(boolean enabled) {
        resendView.setEnabled(enabled);
    }

    /**
     * Sends the string verifyPasswordSet received in the slot where sendResetCode passes the
     * entered code, with the scene fixed to "reset_password" and a captcha over the hashed
     * account. A non-empty verify_credentials token closes this screen after a delay and opens
     * IDVerifyActivity with that token.
     */
    private void verifyIdentityForReset(String mode) {
        mView.showProgress();
        CaptchaBody captchaBody = new CaptchaBody();
        captchaBody.geetest = new CaptchaBody.GeeTestBean(1, HashUtils.hash(account), geetestToken);
        AccountApi.service.checkMobileWithType(regionCode, account, mode, "reset_password", captchaBody.toMap())
                .bindLifecycle(getLifecycleOwner())
                .execute(new RequestCallback<String>() {
                    @Override
                    public void onReqSuccess(String response) {
                        mView.dismissProgress();
                        // optString with default "" sends a missing key and an empty value alike
                        // to the error toast.
                        String token = JsonUtils.parse(response).optString("verify_credentials", "");
                        if (!TextUtils.isEmpty(token)) {
                            mView.onFinishDelay();
                            // Takes the context from resendView, so bindViews must have run.
                            IDVerifyActivity.start(resendView.getContext(), token, account, regionCode, mode);
                        } else {
                            ToastUtils.showErrorToast(AppContextHolder.getAppContext().getString(R.string.common_network_error_try_later));
                        }
                    }

                    @Override
                    public void onReqFailed(int errorCode, String errorMsg) {
                        // A blank server message shows no toast; progress is hidden either way.
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.showErrorToast(errorMsg);
                        }
                        mView.dismissProgress();
                    }
                });
    }

    /**
     * Shows the voice entry only where it is allowed. TOTP 2FA scenes are left untouched; with
     * manual SMS enabled the requested visibility is applied; otherwise the entry appears only in
     * a voice region and a phone scene, and is GONE in all other cases.
     */
    private void updateVoiceButtonVisibility(int visibility) {
        if (voiceView == null) return;
        // Returns without setting visibility, so the view keeps whatever state it already had.
        if ("trade_auth_2fa_totp".equals(sceneType) || "trade_auth_2fa_app_totp".equals(sceneType)) return;

        int region = regionCode <= 0 ? AccountManager.getInstance().getDefaultRegion() : regionCode;
        boolean manualEnabled = SmsManualVerifyFlow.isManualVerifyEnabled(
                region,
                getSceneKey(sendType)
        );
        // Manual SMS takes precedence over the region list: if it is enabled, the view follows the
        // request even outside the voice regions.
        if (manualEnabled) {
            voiceView.setVisibility(visibility);
            return;
        }

        if (isVoiceRegion(regionCode) && !isEmailScene()) {
            voiceView.setVisibility(visibility);
        } else {
            voiceView.setVisibility(View.GONE);
        }
    }

    /**
     * Logs in with a code captured by the manual flow. counting is set before the request so
     * onCodeReceived drops further codes until this one resolves, and the account is sent
     * encrypted.
     */
    private void loginBySmsManual(String code) {
        counting = true;
        AccountApi.service.loginWithUplinkSms(code, regionCode, CodeCipher.encrypt(account), AccountStateHolder.getLoginExtras(),
                        null, null)
                .bindLifecycle(getLifecycleOwner())
                .execute(new RequestCallback<Login>() {
                    @Override
                    public void onReqSuccess(Login login) {
                        // Clears both guards and cancels and drops the flow, so no later code
                        // starts another login. It then saves the last login and hands the Login
                        // to the view for any second factor.
                        counting = false;
                        sendingFlag.set(false);
                        if (codeSendHelper != null) {
                            codeSendHelper.cancel();
                            codeSendHelper = null;
                        }
                        AccountStateHolder.saveLastLogin(account, regionCode);
                        mView.onLoginNeedTfa(login);
                    }

                    @Override
                    public void onReqFailed(int code, String error) {
                        counting = false;
                        // Only 401086 is acted on, by closing the flow's dialog and toasting. Any
                        // other code only clears counting and leaves the flow and sendingFlag set,
                        // so a later code can try again.
                        if (code != 401086) {
                            return;
                        }
                        if (codeSendHelper != null) {
                            codeSendHelper.dismissDialog();
                        }
                        ToastUtils.showFailedToast(R.string.account_sms_manual_verify_failed);
                    }
                });
    }

    // 通过手动短信验证流程发送验证码
    private void sendSmsCode(int region, String acc) {
        // Needs a FragmentActivity for the flow. Because || short-circuits, the flag is claimed
        // only after the activity check passes, so a non-fragment activity leaves it false.
        Activity current = activity;
        FragmentActivity fragmentActivity = current instanceof FragmentActivity ? (FragmentActivity) current : null;
        if (fragmentActivity == null || !sendingFlag.compareAndSet(false, true)) {
            return;
        }
        // Loading stays up until the captcha fails, the SMS is ready or the send fails.
        mView.showLoadingView();
        String scene = getSceneKey(sendType);
        // Runs the captcha on the "sms" channel. Its process string goes into the flow and does
        // not replace geetestToken.
        verifyHelper.startVerify(scene, new KnowCheckCallback() {
            @Override
            public void onFailed(String code, String content, boolean showVerify) {
                mView.dismissLoadingView();
                sendingFlag.set(false);
            }

            @Override
            public void onSuccess(String process) {
                // A new flow replaces any earlier reference. The scene, region and acc of this
                // send are captured for its callbacks.
                codeSendHelper = new SmsManualVerifyFlow(fragmentActivity, process, scene, region, acc, new SmsManualVerifyFlow.Callback() {
                    @Override
                    public void onCodeReceived(@NotNull String code) {
                        // Ignores a code while a login from an earlier code is still pending.
                        if (counting) {
                            return;
                        }
                        loginBySmsManual(code);
                    }

                    // Clears loading and the flag so the user can start again.
                    @Override
                    public void onSendFailed(int code, @Nullable String error) {
                        mView.dismissLoadingView();
                        ToastUtils.showFailedToast(R.string.account_sms_manual_get_code_failed);
                        sendingFlag.set(false);
                    }

                    // Only toasts. sendingFlag stays set until onFlowEnd, onUserCancel or a
                    // successful login clears it.
                    @Override
                    public void onVerifyFailed() {
                        ToastUtils.showFailedToast(R.string.account_sms_manual_verify_failed);
                    }

                    @Override
                    public void onSmsReady() {
                        mView.dismissLoadingView();
                    }

                    @Override
                    public void onFlowEnd(@Nullable String reason) {
                        sendingFlag.set(false);
                    }

                    // Drops the reference without calling cancel and frees the flag for another
                    // send.
                    @Override
                    public void onUserCancel() {
                        codeSendHelper = null;
                        sendingFlag.set(false);
                    }
                });
                codeSendHelper.start();
            }
        }, "sms");
    }

    /**
     * Two-factor login by account. account and bindAccount are encrypted when non-empty and sent
     * as null otherwise; pwd is encrypted and acc hashed. Progress is hidden on the error path; on
     * success onLoginNeedTfa takes over.
     */
    public void loginWithAccount(String pwd, String acc, String id) {
        mView.showProgress();
        String bindAcc = TextUtils.isEmpty(account) ? null : CodeCipher.encrypt(account);
        String bA = TextUtils.isEmpty(bindAccount) ? null : CodeCipher.encrypt(bindAccount);
        AccountApi.service.loginWithAccountTfa(CodeCipher.encrypt(pwd), HashUtils.hash(acc), regionCode, bindAcc, bA, AccountStateHolder.getDeviceId(), AccountStateHolder.getDeviceType(), id)
                .bindLifecycle(getLifecycleOwner())
                .execute(new RequestCallback<Login>() {
                    @Override
                    public void onReqError(int errorCode, String method, String data) {
                        // 401044 shows no toast. The view still receives the code, message and
                        // data to decide what to show.
                        if (errorCode != 401044) {
                            ToastUtils.showErrorToast(method);
                        }
                        mView.onSendCodeFailed(errorCode, method, data);
                        mView.dismissProgress();
                    }

                    @Override
                    public void onReqSuccess(Login result) {
                        mView.onLoginNeedTfa(result);
                    }

                    @Override
                    public void onReqFailed(int error, String message) {
                    }
                });
    }

    /**
     * Binds account and region with the entered code. The device id is sent only when skipLogin is
     * true, otherwise "".
     */
    public void verifySmsCode(String captcha, boolean skipLogin) {
        mView.showProgress();
        String deviceId = skipLogin ? AccountStateHolder.getDeviceId() : "";
        AccountApi.service.bindMobile(account, regionCode, captcha, deviceId, null)
                .bindLifecycle(getLifecycleOwner())
                .execute(new RequestCallback<Object>() {
                    @Override
                    public void onReqFailed(int code, String error) {
                        mView.dismissProgress();
                        if (!TextUtils.isEmpty(error)) {
                            ToastUtils.showErrorToast(error);
                        }
                        // 403005 routes through addBooleanListener with the account, region and
                        // server message after the toast.
                        if (code == 403005) {
                            AppRoutes.INSTANCE.addBooleanListener(account, regionCode, error, 0).navigate();
                        }
                    }

                    @Override
                    public void onReqSuccess(Object o) {
                        mView.dismissProgress();
                        mView.onBindSuccess();
                    }
                });
    }

    /**
     * Submits the code with account and region to changeMobileNumber. On success the view is told
     * before progress is hidden.
     */
    public void verifyEmailCode(String captcha, boolean skipLogin) {
        mView.showProgress();
        AccountApi.service.changeMobileNumber(account, regionCode, captcha, null)
                .bindLifecycle(getLifecycleOwner())
                .execute(new RequestCallback<Object>() {
                    @Override
                    public void onReqFailed(int code, String error) {
                        mView.dismissProgress();
                        if (!TextUtils.isEmpty(error)) {
                            ToastUtils.showErrorToast(error);
                        }
                        // 403005 opens the phone-bound route, passing skipLogin through.
                        if (code == 403005) {
                            AppRoutes.INSTANCE.openPhoneBound(account, regionCode, error, 0, skipLogin).navigate();
                        }
                    }

                    @Override
                    public void onReqSuccess(Object o) {
                        mView.onBindPhoneSuccess();
                        mView.dismissProgress();
                    }
                });
    }

    /**
     * The parameter account shadows the field, so the encrypted value comes from the caller. A
     * null old becomes "" and a null account becomes "" rather than an encrypted value. The
     * captcha hashes targetAccount with type 2.
     */
    public void sendPasswordSetCode(String pwd, String old, String account) {
        mView.showProgress();
        CaptchaBody captchaBody = new CaptchaBody();
        captchaBody.geetest = new CaptchaBody.GeeTestBean(2, HashUtils.hash(targetAccount), geetestToken);
        String oldAccount = old != null ? old : "";
        String encryptAccount = account != null ? CodeCipher.encrypt(account) : "";
        AccountApi.service.changeEmail(CodeCipher.encrypt(targetAccount), pwd, oldAccount, encryptAccount, captchaBody.toMap())
                .bindLifecycle(getLifecycleOwner())
                .execute(new RequestCallback<String>() {
                    @Override
                    public void onReqSuccess(String token) {
                        mView.dismissProgress();
                        // The returned string is not read; success always opens the account
                        // settings screen.
                        AccountSettingActivity.start(mView.getContext());
                    }

                    @Override
                    public void onReqFailed(int code, String error) {
                        mView.dismissProgress();
                        ToastUtils.showErrorToast(error);
                    }
                });
    }

    /**
     * Sends the encrypted account, region and st to changeMobile, with a type 1 captcha over the
     * hashed account.
     */
    public void sendEmailCode(String st) {
        mView.showProgress();
        CaptchaBody captchaBody = new CaptchaBody();
        captchaBody.geetest = new CaptchaBody.GeeTestBean(1, HashUtils.hash(account), geetestToken);
        AccountApi.service.changeMobile(regionCode, CodeCipher.encrypt(account), st, captchaBody.toMap())
                .bindLifecycle(getLifecycleOwner())
                .execute(new RequestCallback<String>() {
                    @Override
                    public void onReqSuccess(String token) {
                        mView.dismissProgress();
                        AccountSettingActivity.start(mView.getContext());
                    }

                    @Override
                    public void onReqFailed(int code, String error) {
                        mView.dismissProgress();
                        ToastUtils.showErrorToast(error);
                    }
                });
    }

    /**
     * Passes sendType itself, not its mapped key. The token reaches the view only when both login
     * and its credentials are non-null; otherwise a generic network error is shown.
     */
    public void fetchCredentials(String st) {
        mView.showProgress();
        AccountApi.service.checkMobileType(account, regionCode, st, sendType)
                .bindLifecycle(getLifecycleOwner())
                .execute(new RequestCallback<Login>() {
                    @Override
                    public void onReqSuccess(Login login) {
                        mView.dismissProgress();
                        if (login != null && login.credentials != null) {
                            mView.onResetTradePassword(login.credentials.token);
                        } else {
                            ToastUtils.showErrorToast(AppContextHolder.getAppContext().getString(R.string.common_network_error_try_later));
                        }
                    }

                    @Override
                    public void onReqFailed(int code, String error) {
                        if (!TextUtils.isEmpty(error)) {
                            ToastUtils.showErrorToast(error);
                        }
                        mView.dismissProgress();
                    }
                });
    }

    /**
     * Checks an email code against targetAccount through one of three endpoints chosen by the
     * mapped key. Email change and password scenes send the target encrypted with a type 2
     * captcha; every other scene sends it as is with no captcha.
     */
    public void sendVerifyCodeByType(String captcha) {
        mView.showProgress();
        String sceneValue = getSceneKey(sendType);
        NetworkRequest<String> request;

        if ("account_change_email".equals(sceneValue)) {
            CaptchaBody captchaBody = new CaptchaBody();
            captchaBody.geetest = new CaptchaBody.GeeTestBean(2, HashUtils.hash(targetAccount), geetestToken);
            request = AccountApi.service.checkEmailCode(CodeCipher.encrypt(targetAccount), captcha, sceneValue, captchaBody.toMap());
        } else if ("set_password".equals(sceneValue) || "reset_password".equals(sceneValue) || "set_trade_password".equals(sceneValue)) {
            CaptchaBody captchaBody = new CaptchaBody();
            captchaBody.geetest = new CaptchaBody.GeeTestBean(2, HashUtils.hash(targetAccount), geetestToken);
            // Argument order differs from the branch above: scene before code.
            request = AccountApi.service.checkEmail(CodeCipher.encrypt(targetAccount), sceneValue, captcha, captchaBody.toMap());
        } else {
            request = AccountApi.service.checkEmailVerificationCode(targetAccount, sceneValue, captcha);
        }

        request.bindLifecycle(getLifecycleOwner())
                .execute(new RequestCallback<String>() {
                    @Override
                    public void onReqSuccess(String response) {
                        mView.dismissProgress();
                        // A missing verify_credentials reaches onEmailStep as an empty string;
                        // nothing here checks it.
                        String token = JsonUtils.parse(response).optString("verify_credentials", "");
                        mView.onEmailStep(token);
                    }

                    @Override
                    public void onReqFailed(int code, String error) {
                        if (!TextUtils.isEmpty(error)) {
                            ToastUtils.showErrorToast(error);
                        }
                        mView.dismissProgress();
                    }
                });
    }

    /**
     * Checks a phone code. The branch tests mix the mapped key and the raw sceneType: for example,
     * sceneType "set_trade_password_id_card" takes the first branch whatever its key maps to.
     */
    public void sendResetCode(String captcha) {
        mView.showProgress();
        String sceneValue = getSceneKey(sendType);
        NetworkRequest<String> request;

        if ("account_change_mobile".equals(sceneValue) || "account_change_email".equals(sceneValue) || "set_trade_password_id_card".equals(sceneType)) {
            CaptchaBody captchaBody = new CaptchaBody();
            captchaBody.geetest = new CaptchaBody.GeeTestBean(1, HashUtils.hash(account), geetestToken);
            // Sends the account encrypted, while the next branch sends it as is.
            request = AccountApi.service.checkMobileAccount(regionCode, CodeCipher.encrypt(account), captcha, sceneValue, captchaBody.toMap());
        } else if ("reset_password_by_id_card".equals(sceneValue) || "reset_trade_password".equals(sceneValue) || "third_login_bind_mobile".equals(sceneType) || "totp".equals(sceneType) || "reset_password".equals(sceneValue)) {
            CaptchaBody captchaBody = new CaptchaBody();
            captchaBody.geetest = new CaptchaBody.GeeTestBean(1, HashUtils.hash(account), geetestToken);
            request = AccountApi.service.checkMobileWithType(regionCode, account, captcha, sceneValue, captchaBody.toMap());
        } else {
            // Sends only the code and scene, with no account or captcha.
            request = AccountApi.service.checkMobileCode(captcha, sceneValue, null);
        }

        request.bindLifecycle(getLifecycleOwner())
                .execute(new RequestCallback<String>() {
                    @Override
                    public void onReqSuccess(String response) {
                        String token = JsonUtils.parse(response).optString("verify_credentials", "");
                        mView.dismissProgress();
                        mView.onNextStep(token);
                    }

                    @Override
                    public void onReqFailed(int code, String error) {
                        if (!TextUtils.isEmpty(error)) {
                            ToastUtils.showErrorToast(error);
                        }
                        mView.dismissProgress();
                    }
                });
    }

    /**
     * Uses the caller's lifecycle owner instead of getLifecycleOwner().
     */
    public void disableAuthenticator(LifecycleOwner lifecycleOwner, String captcha) {
        mView.showProgress();
        AccountApi.service.setTotpSetting(captcha, "NO")
                .bindLifecycle(lifecycleOwner)
                .execute(new RequestCallback<Object>() {
                    @Override
                    public void onReqFailed(int code, String error) {
                        mView.dismissProgress();
                        ToastUtils.showErrorToast(error);
                    }

                    @Override
                    public void onReqSuccess(Object o) {
                        // On success it logs out of trade through the routed service, clears the
                        // local authenticator flag, closes the code and verify-phone screens, and
                        // posts the toast 500 ms later. It then sends the "close" analytics event.
                        mView.dismissProgress();
                        AppRoutes.INSTANCE.openTradeService().navigate().get().logoutTrade();
                        AccountSettings.getInstance().setAuthenticatorEnabled(false);
                        EventBusHelper.post(new ActivityClearEvent(VerificationCodeActivity.class, VerifyMyPhoneActivity.class));
                        ThreadUtils.postDelayed(() -> ToastUtils.showToast(R.string.account_verify_authenticator_disabled), 500L);
                        CommonUtils.sendEvent("authenticator_event", new AuthEvent("close"));
                    }
                });
    }

    /**
     * Two-factor login by phone and password: pwd is encrypted and parToken hashed, along with
     * device id, device type and secretCode. Error handling matches loginWithAccount.
     */
    public void bindMobile(int region, String pwd, String parToken, String secretCode) {
        mView.showProgress();
        AccountApi.service.loginWithPhonePasswordTfa(CodeCipher.encrypt(pwd), region, HashUtils.hash(parToken), AccountStateHolder.getDeviceId(), AccountStateHolder.getDeviceType(), secretCode)
                .bindLifecycle(getLifecycleOwner())
                .execute(new RequestCallback<Login>() {
                    @Override
                    public void onReqError(int errorCode, String method, String data) {
                        if (errorCode != 401044) {
                            ToastUtils.showErrorToast(method);
                        }
                        mView.onSendCodeFailed(errorCode, method, data);
                        mView.dismissProgress();
                    }

                    @Override
                    public void onReqSuccess(Login result) {
                        mView.onLoginNeedTfa(result);
                    }

                    @Override
                    public void onReqFailed(int error, String message) {
                    }
                });
    }

    /**
     * captcha is encrypted and userId hashed before the email two-factor login. Errors follow the
     * same onReqError pattern.
     */
    public void bindEmail(String captcha, String userId, String str) {
        mView.showProgress();
        AccountApi.service.loginWithEmailTfa(CodeCipher.encrypt(captcha), HashUtils.hash(userId), AccountStateHolder.getDeviceId(), AccountStateHolder.getDeviceType(), str)
                .bindLifecycle(getLifecycleOwner())
                .execute(new RequestCallback<Login>() {
                    @Override
                    public void onReqError(int errorCode, String method, String data) {
                        if (errorCode != 401044) {
                            ToastUtils.showErrorToast(method);
                        }
                        mView.onSendCodeFailed(errorCode, method, data);
                        mView.dismissProgress();
                    }

                    @Override
                    public void onReqSuccess(Login result) {
                        mView.onLoginNeedTfa(result);
                    }

                    @Override
                    public void onReqFailed(int error, String message) {
                    }
                });
    }

    /**
     * 0 gives "", so the dialog shows no prefix; 86 gives "+86".
     */
    public String formatRegionCode(int code) {
        if (code == 0) {
            return "";
        }
        return "+" + code;
    }

    /**
     * Binds the number for a guest. A registered number goes to onLoginOk, any other result to
     * onLoginFinish.
     */
    public void checkMobileRegistered(String captcha) {
        mView.showProgress();
        AccountApi.service.guestBindMobile(account, regionCode, captcha, null)
                .bindLifecycle(getLifecycleOwner())
                .execute(new RequestCallback<Login>() {
                    @Override
                    public void onReqSuccess(Login login) {
                        mView.dismissProgress();
                        if (login.mobile_registered) {
                            mView.onLoginOk(login);
                        } else {
                            mView.onLoginFinish(login);
                        }
                    }

                    @Override
                    public void onReqFailed(int code, String error) {
                        if (!TextUtils.isEmpty(error)) {
                            ToastUtils.showErrorToast(error);
                        }
                        mView.dismissProgress();
                    }
                });
    }

    public void stopCountDown() {
        countDownTimer.stop();
    }

    /**
     * Mobile login after a third-party bind. It sends login extras, an empty string and the invite
     * code, and saves the last login only on success.
     */
    public void loginByThirdBind(String captcha) {
        mView.showProgress();
        AccountApi.service.loginWithMobile(account, regionCode, captcha, null, AccountStateHolder.getLoginExtras(), "", AccountStateHolder.getInviteCode())
                .bindLifecycle(getLifecycleOwner())
                .execute(new RequestCallback<Login>() {
                    @Override
                    public void onReqError(int errorCode, String method, String data) {
                        if (errorCode != 401044) {
                            ToastUtils.showErrorToast(method);
                        }
                        mView.onSendCodeFailed(errorCode, method, data);
                        mView.dismissProgress();
                    }

                    @Override
                    public void onReqSuccess(Login result) {
                        AccountStateHolder.saveLastLogin(account, regionCode);
                        mView.onLoginNeedTfa(result);
                    }

                    @Override
                    public void onReqFailed(int error, String message) {
                    }
                });
    }

    /**
     * The scene argument is the code type (for example "voice"), while the server scene still
     * comes from sendType. Resend is disabled before the captcha so repeated taps can't start a
     * second one. Failure re-enables it, and success stores the process as geetestToken before
     * sending.
     */
    public void sendVerifyCode(@SendType String scene) {
        setResendEnabled(false);
        String channel = isEmailScene() ? "email" : "sms";
        verifyHelper.startVerify(
                getSceneKey(sendType),
                new KnowCheckCallback() {
                    @Override
                    public void onFailed(String code, String content, boolean showVerify) {
                        setResendEnabled(true);
                    }

                    @Override
                    public void onSuccess(String process) {
                        geetestToken = process;
                        sendCodeByChannel(scene);
                    }
                },
                channel
        );

    }

    /**
     * In a secure environment without the skip flag, identity is checked first. Otherwise
     * resetPasswordByCode runs directly, and on success this screen closes after a delay and the
     * password screen opens with mode 1 and str.
     */
    public void verifyPasswordSet(String str) {
        if (SecurityUtils.isSecureEnvironment() && !AccountManager.getInstance().isSkipVerify()) {
            verifyIdentityForReset(str);
        } else {
            mView.showProgress();
            AccountApi.service.resetPasswordByCode(account, regionCode, str)
                    .bindLifecycle(getLifecycleOwner())
                    .execute(new RequestCallback<Login>() {
                        @Override
                        public void onReqSuccess(Login login) {
                            mView.dismissProgress();
                            mView.onFinishDelay();
                            SetPasswordActivity.start(resendView.getContext(), 1, account, regionCode, str);
                        }

                        @Override
                        public void onReqFailed(int code, String error) {
                            if (!TextUtils.isEmpty(error)) {
                                ToastUtils.showErrorToast(error);
                            }
                            mView.dismissProgress();
                        }
                    });
        }
    }

    /**
     * Uses the same isEmailScene test as sendVerifyCode. Called directly, it sends with whatever
     * geetestToken setParams or the last captcha left.
     */
    public void sendCodeByChannel(@SendType String scene) {
        if (isEmailScene()) {
            sendEmailCaptcha();
        } else {
            sendSmsCaptcha(scene);
        }
    }

    /**
     * The captcha hashes the member's phone number with type 4, not the target. Email change uses
     * a different service; every other scene passes !isLogin as the last argument.
     */
    public void sendEmailCaptcha() {
        CaptchaBody captchaBody = new CaptchaBody();
        captchaBody.geetest = new CaptchaBody.GeeTestBean(4, HashUtils.hash(AccountManager.getInstance().getPhoneNumber()), geetestToken);
        String mappedSceneType = getSceneKey(sendType);
        NetworkRequest<Object> request;
        if ("account_change_email".equals(mappedSceneType)) {
            request = ApiService.api.sendEmailCode(CodeCipher.encrypt(targetAccount), mappedSceneType, captchaBody.toMap());
        } else {
            request = AccountApi.service.sendEmailCode(CodeCipher.encrypt(targetAccount), mappedSceneType, captchaBody.toMap(), !isLogin);
        }
        request.bindLifecycle(getLifecycleOwner())
                .execute(new RequestCallback<Object>() {
                    @Override
                    public void onReqFailed(int code, String error) {
                        // Cancels the countdown before the view reports the error.
                        cancelTimer();
                        mView.onError(code, error);
                    }

                    @Override
                    public void onReqSuccess(Object o) {
                        countDownTimer.stop();
                        showCodeSentToast();
                    }
                });
    }

    /**
     * With an empty account, the captcha uses type 4 over the member's phone number and null is
     * sent as the account; otherwise it uses type 1 over the account.
     */
    public void sendSmsCaptcha(@SendType String type) {
        String sceneValue = getSceneKey(sendType);
        CaptchaBody captchaBody = new CaptchaBody();
        String structuredAccount;
        if (TextUtils.isEmpty(account)) {
            captchaBody.geetest = new CaptchaBody.GeeTestBean(4, HashUtils.hash(AccountManager.getInstance().getPhoneNumber()), geetestToken);
            structuredAccount = null;
        } else {
            structuredAccount = account;
            captchaBody.geetest = new CaptchaBody.GeeTestBean(1, HashUtils.hash(structuredAccount), geetestToken);
        }
        NetworkRequest request;

        // Tested on raw sendType before the scene-key branches, so "login_security" always takes
        // this route, with the masked account, the encrypted account and the region as text.
        if ("login_security".equals(sendType)) {
            String maskedAccount = AppRoutes.INSTANCE.openAccountService().navigate().get().getMaskedAccount();
            request = ApiService.api.sendVerifyCodeV2(maskedAccount,
                    CodeCipher.encrypt(structuredAccount), regionCode + "", sceneValue, type, captchaBody.toMap());
        } else if ("account_change_mobile".equals(sceneValue) || "account_change_email".equals(sceneValue)
                || "set_trade_password_id_card".equals(sceneType)) {
            request = ApiService.api.sendEncryptedAccountSmsCode(CodeCipher.encrypt(structuredAccount), sceneValue, type, regionCode, captchaBody.toMap());
        } else {
            request = ApiService.api.sendAccountSmsCode(structuredAccount, sceneValue, type, regionCode, captchaBody.toMap());
        }
        request.bindLifecycle(getLifecycleOwner())
                .execute(new RequestCallback<Object>() {
                    @Override
                    public void onReqFailed(int code, String error) {
                        cancelTimer();
                        mView.onError(code, error);
                    }

                    @Override
                    public void onReqSuccess(Object o) {
                        // setActive(false) comes before stop. Voice sends skip the toast.
                        countDownTimer.setActive(false);
                        countDownTimer.stop();
                        if (!"voice".equals(type)) showCodeSentToast();
                    }
                });
    }

    /**
     * 绑定视图
     *
     * @param activity   当前 Activity
     * @param resendView 重新发送验证码按钮
     */
    public void bindViews(Activity activity, TextView resendView, TextView voiceView) {
        // Must follow setParams, because the voice checks read the scene and region set there.
        // voiceView is used without a null check here.
        this.resendView = resendView;
        this.voiceView = voiceView;
        voiceView.setTextColor(SkinCompatResources.getColor(AppContextHolder.getAppContext(), R.color.link_text_color));
        // In email scenes the voice entry keeps its layout visibility here; the timer also skips
        // it for them.
        if (!isEmailScene()) {
            updateVoiceButtonVisibility(View.VISIBLE);
        }
        attachView(activity, resendView, "VerificationCodeActivity");
    }

    public void bindCodeEditText(VerificationCodeEditText codeEdt) {
        this.codeEditText = codeEdt;
    }

    /**
     * Order matters. The account and region go to AccountManager first, and bindAccount takes the
     * raw target. sceneType is then mapped to sendType (for example "guest_bind_mobile" becomes
     * "bind_mobile"), and finally targetAccount falls back to the default when empty.
     */
    public void setParams(String account, int regionCode, String geeToken, String sceneType, String targetAcc) {
        this.account = account;
        this.regionCode = regionCode;
        this.geetestToken = geeToken;
        this.sceneType = sceneType;
        setAccountRegion(regionCode, account);
        setTargetAccount(targetAcc);
        this.sendType = sceneType;
        // Only these six scenes are renamed; any other scene is used as sendType unchanged.
        if ("login_pwd".equals(sceneType)) {
            this.sendType = "login";
        } else if ("change_mobile_new_mobile".equals(sceneType)) {
            this.sendType = "change_mobile";
        } else if ("trade_auth_2fa_pwd".equals(sceneType)) {
            this.sendType = "trade_auth_2fa";
        } else if ("change_email_new".equals(sceneType)) {
            this.sendType = "change_email";
        } else if ("guest_bind_mobile".equals(sceneType)) {
            this.sendType = "bind_mobile";
        } else if ("reset_trade_password_forget".equals(sceneType)) {
            this.sendType = "reset_trade_password";
        }
        this.targetAccount = targetAcc;
        // The fallback applies only to targetAccount. bindAccount keeps the empty value, which
        // isEmailScene checks.
        if (TextUtils.isEmpty(targetAccount)) {
            this.targetAccount = AccountManager.getDefaultTargetAccount();
        }
    }

    /** The number the code goes to, kept as the member's number for the captcha and the code requests. */
    private void setAccountRegion(int regionCode, String account) {
        // An empty account leaves the manager's number and country code as they were.
        if (!TextUtils.isEmpty(account)) {
            AccountManager.getInstance().setMobile(account);
            AccountManager.getInstance().setCountryCode(String.valueOf(regionCode));
        }
    }

    /** The email (or account) the code screen was opened for; empty for a phone. */
    private void setTargetAccount(String target) {
        this.bindAccount = target;
    }

    /**
     * Releases the timer after the base teardown, since its callbacks write to resendView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        countDownTimer.release();
    }

    public void setTipView(View tipView) {
        this.tipView = tipView;
    }

    /**
     * Shows the account as is when isPhoneOrEmail is true and masked otherwise, defaulting an
     * empty account and region 0. With manual SMS on outside a voice region, the dialog offers a
     * manual retry; otherwise it offers a voice code, with a tappable manual hint when enabled.
     */
    public void showNotReceiveDialog(boolean isPhoneOrEmail) {
        String account = this.account;
        int region = this.regionCode;
        if (TextUtils.isEmpty(account)) account = AccountManager.getInstance().getDefaultAccount();
        if (region == 0) region = AccountManager.getInstance().getDefaultRegion();

        boolean manualEnabled = SmsManualVerifyFlow.isManualVerifyEnabled(region, getSceneKey(sendType));
        boolean isVoiceRegion = isVoiceRegion(region);

        String acc = isPhoneOrEmail ? account : PhoneMaskUtils.mask(account);
        // One-element holder lets the hint's lambda, built before the dialog, dismiss it later.
        // The null check covers a tap before the holder is filled.
        CommonDialog[] dialogRef = new CommonDialog[1];

        String base = activity.getString(R.string.account_not_receive_code_dialog_content,
                formatRegionCode(region), acc);

        if (manualEnabled && !isVoiceRegion) {
            // 3 is inserted into the retry string.
            int retry = 3;
            String space = LanguageUtils.needsSpace() ? " " : "";
            String hint = activity.getString(R.string.account_sms_manual_retry, retry) + space
                    + activity.getString(R.string.account_sms_manual_append);
            String content = base + "\n" + hint;
            CommonDialog dialog = CommonDialog.newInstance(
                    activity.getString(R.string.account_not_receive_code_q), content);
            dialog.setDismissLeftBtn(R.string.account_cancel);
            // Effectively final copies, since account and region were reassigned above and a
            // lambda can't capture them.
            int retryRegion = region;
            String retryAccount = account;
            dialog.setRightBtn(R.string.account_sms_manual_quick_send_btn,
                    v -> onRetrySmsClick(dialog, retryRegion, retryAccount, v)
            );
            dialog.show(activity);
        } else {
            String base2 = base + "\n" + activity.getString(R.string.account_not_receive_code_dialog_voice_item);

            SpannableString ss = buildVoiceHint(region, base2, () -> {
                if (dialogRef[0] != null) dialogRef[0].dismiss();
            });

            // TextUtils.isEmpty treats null as empty, so without manual SMS the plain text is
            // used.
            CharSequence contentCs = !TextUtils.isEmpty(ss) ? ss : base2;

            CommonDialog dialog = CommonDialog.newInstance(
                    activity.getString(R.string.account_not_receive_code_q), contentCs);
            dialogRef[0] = dialog;

            dialog.setDismissLeftBtn(R.string.account_cancel);
            // The right button is always the voice option here, even when manual SMS is enabled in
            // a voice region.
            dialog.setRightBtn(R.string.account_use_voice_captchas,
                    v -> onVoiceClick(dialog, v));

            dialog.show(activity);
        }
    }


    // 绑定第三方账户
    public void bindThirdPartyLogin(int thirdPlatform, String platformCode, int type, String accountType, String captcha) {
        mView.showProgress();
        AccountApi.service.bindPhoneLogin(thirdPlatform, platformCode, false, type + "", CodeCipher.encrypt(accountType),
                        captcha, AccountStateHolder.getLoginExtras(), null, null)
                .bindLifecycle(getLifecycleOwner())
                .execute(new RequestCallback<Login>() {
                    @Override
                    public void onReqSuccess(Login login) {
                        mView.dismissProgress();
                        login.thirdPlatform = thirdPlatform;
                        login.isThirdBindLogin = true;
                        AccountStateHolder.startLoginFlow(mView.getContext(), login, AccountStateHolder.getPlatformName(thirdPlatform));
                    }

                    @Override
                    public void onReqFailed(int code, String error) {
                        mView.dismissProgress();
                        ToastUtils.showErrorToast(error);
                        // 401075 closes only the code screen; 401076 closes the set-phone screen
                        // as well.
                        if (code == 401075) {
                            EventBusHelper.post(new ActivityClearEvent(new Class[]{VerificationCodeActivity.class}));
                        } else if (code == 401076) {
                            EventBusHelper.post(new ActivityClearEvent(SetPhoneActivity.class, VerificationCodeActivity.class));
                        }
                    }
                });
    }

    /**
     * Fetches the masked account through the router and sends it with the encrypted pwd, setStep
     * and code. Error handling matches the other two-factor logins.
     */
    public void verifyAccountIdentity(String pwd, int setStep, String code) {
        mView.showProgress();
        String maskedAccount = AppRoutes.INSTANCE.openAccountService().navigate().get().getMaskedAccount();
        AccountApi.service.loginWithTradeCode(maskedAccount, CodeCipher.encrypt(pwd), setStep, code)
                .bindLifecycle(getLifecycleOwner())
                .execute(new RequestCallback<Login>() {
                    @Override
                    public void onReqError(int errorCode, String method, String data) {
                        if (errorCode != 401044) {
                            ToastUtils.showErrorToast(method);
                        }
                        mView.onSendCodeFailed(errorCode, method, data);
                        mView.dismissProgress();
                    }

                    @Override
                    public void onReqSuccess(Login result) {
                        mView.onLoginNeedTfa(result);
                    }

                    @Override
                    public void onReqFailed(int error, String message) {
                    }
                });
    }

    /**
     * Maps open to "open" and anything else to "close". On success the view is told the new state
     * before progress is hidden.
     */
    public void setTwoFactorEnabled(String token, boolean open) {
        mView.showProgress();
        AccountApi.service.switchTwoFactor(token, null, open ? "open" : "close")
                .bindLifecycle(getLifecycleOwner())
                .execute(new RequestCallback<Object>() {
                    @Override
                    public void onReqFailed(int code, String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showErrorToast(msg);
                        }
                        mView.dismissProgress();
                    }

                    @Override
                    public void onReqSuccess(Object o) {
                        mView.onSecondVerifyToggled(open);
                        mView.dismissProgress();
                    }
                });
    }
}
