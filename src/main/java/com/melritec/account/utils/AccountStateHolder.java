package com.melritec.account.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.melritec.account.AccountManager;
import com.melritec.account.R;
import com.melritec.account.mvp.ui.activity.PhoneLoginActivity;
import com.melritec.account.mvp.model.entity.Login;
import com.melritec.account.mvp.model.entity.MemberInfoBean;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.common.manager.AppConfigKeys;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.rust.RustEngine;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.utils.CommonUtils;
import com.melritec.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eventbus.EventBusHelper;
import prefs.AccountEnv;
import prefs.SharedPrefs;
import a5.LoginCompleteEvent;
import account.SignInEvent;

/**
 * What the sign-in screens share: the flags one screen leaves for the next, the device data sent
 * with every sign-in, and the steps that follow a sign-in reply (second factor, save the session,
 * on to the main screen).
 */
public class AccountStateHolder {
    private static final String TAG = "AccountStateHolder";

    public static boolean pendingLogin;
    public static boolean isTwoFactorVerifying;
    public static boolean logoutInProgress;
    public static boolean fromForgetPassword;
    public static boolean showFullAccount;
    public static boolean suppressAutoAuth;
    public static boolean protocolAgreed;

    private static String sessionToken = "";
    private static String inviteCode = "";

    public static void setSessionToken(String token) {
        sessionToken = token == null ? "" : token;
    }

    public static void setInviteCode(String code) {
        inviteCode = code == null ? "" : code;
    }

    public static String getInviteCode() {
        return inviteCode;
    }

    /** Whether the tenant offers an invite code at sign-up (the one-key page's invite row). */
    public static boolean isInviteCodeEnabled() {
        return TenantConfigManager.getInstance().isFeatureEnabled(AppConfigKeys.AccountSettingKeys.registerInviteCodeEntry);
    }

    /** The invite field was opened and filled before. */
    public static boolean isInviteCodeExpanded() {
        return !TextUtils.isEmpty(inviteCode);
    }

    // ---- device data sent with a sign-in ----

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(appcontext.AppContextHolder.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceType() {
        return "android";
    }

    public static String getLoginSource() {
        return "android";
    }

    public static Map<String, String> getLoginExtras() {
        Map<String, String> extras = new HashMap<>();
        extras.put("device_name", getDeviceName());
        extras.put("device_id", getDeviceId());
        extras.put("device_type", getDeviceType());
        return extras;
    }

    /**
     * The sign-in page's channels (PhoneLoginActivity) that the welcome page offers: a code by SMS
     * ("Phone"; "PhoneOther" on the one-key page), and the Security No. with its password.
     */
    public static List<String> getLoginChannels() {
        return new ArrayList<>(Arrays.asList("Phone", PhoneLoginActivity.CHANNEL_ACCOUNT));
    }

    public static String getPlatformName(int platform) {
        List<String> platforms = Arrays.asList("wechat", "alipay", "facebook", "twitter", "google");
        return platform > 0 && platform <= platforms.size() ? platforms.get(platform - 1) : "";
    }

    /**
     * Remembers the account for the next sign-in form, under the keys and in the stores that
     * AccountPreferences' last-login getters read.
     */
    public static void saveLastLogin(String account, int regionCode) {
        if (!TextUtils.isEmpty(account) && account.contains("@")) {
            SharedPrefs.preferences.put("last_login_email", account);
        } else {
            AccountEnv.preferences.put("last_login_phone", account);
            SharedPrefs.preferences.put("last_login_country_code", String.valueOf(regionCode));
        }
        SharedPrefs.preferences.put("last_login_account", account);
    }

    // ---- biometrics ----

    /**
     * Whether this device can sign in by biometrics. Whether the member turned it on is the last
     * member's biometric credential (LastMember.isBiometric), which the sign-in switch keeps.
     */
    public static boolean isBiometricEnabled(Context context) {
        return BiometricLoginUtils.isAvailable(context);
    }

    /** The trade unlock by biometrics stays on only while the device can still authenticate. */
    public static void refreshBiometricState() {
        if (AccountManager.isBiometricEnabled(false) && !isBiometricEnabled(appcontext.AppContextHolder.getContext())) {
            AccountManager.setBiometricEnabled(false);
        }
    }

    public static boolean shouldOpenLaunchLogin() {
        return !AccountManager.getInstance().isLoggedIn() && !AccountManager.getInstance().isGuest();
    }

    // ---- after a sign-in reply ----

    /** A reply that may still ask for a second factor: then the code screen takes over. */
    public static void handleLoginResult(Activity activity, Login login) {
        handleLoginResult(activity, login, "");
    }

    public static void handleLoginResult(Activity activity, Login login, String method) {
        if (login == null) {
            return;
        }
        if (login.need_tfa) {
            AccountManager.getInstance().saveLogin(login);
            isTwoFactorVerifying = true;
            AppRoutes.instance.openVerificationCodeSimple("", "login_security").navigate(activity);
            return;
        }
        handleLoginSuccess(activity, login, method);
    }

    public static void handleLogin(Activity activity, Login login, String method) {
        handleLoginResult(activity, login, method);
    }

    public static void handleThirdPartyLogin(Activity activity, Login login) {
        handleLoginResult(activity, login, getPlatformName(login == null ? 0 : login.thirdPlatform));
    }

    public static void startLoginFlow(Context context, Login login, String method) {
        handleLoginResult(context instanceof Activity ? (Activity) context : null, login, method);
    }

    public static void handleLoginOk(Activity activity, Login login) {
        handleLoginSuccess(activity, login, "");
    }

    public static void handleLoginFinish(Activity activity, Login login) {
        handleLoginSuccess(activity, login, "");
    }

    /** A number that signed in for the first time is bound: the session is kept as for any sign-in. */
    public static void handleMobileBind(Activity activity, Login login) {
        handleLoginSuccess(activity, login, "");
    }

    public static void handleLoginSuccess(Activity activity, Login login, String method) {
        handleLoginSuccess(activity, login, method, null);
    }

    /** Keeps the session, remembers the member for the next sign-in, tells every module, and opens the main screen. */
    public static void handleLoginSuccess(Activity activity, Login login, String method, NavigationCallback callback) {
        AccountManager.getInstance().saveLogin(login);
        AccountManager.getInstance().syncMemberInfo(activity, new AccountManager.MemberInfoCallback() {
            @Override
            public void onMemberInfoLoaded(MemberInfoBean bean, boolean fromCache) {
                if (!fromCache) {
                    AppRoutes.instance.openAccountService().navigate().get().setMemberInfo(bean);
                }
            }
        });
        isTwoFactorVerifying = false;
        pendingLogin = false;
        // The member's feature flags, then the native engine's session where they turn it on.
        AccountService account = AppRoutes.instance.openAccountService().navigate().get();
        AppConfigManager.getInstance().loadFeatureFlags(() -> RustEngine.INSTANCE.onLogin(account.getDeviceId(), account.getMemberId()));
        EventBusHelper.post(new SignInEvent());
        CommonUtils.postEvent("login_complete_event", new LoginCompleteEvent(false));
        AppRoutes.instance.openMain().navigate(activity);
        if (callback != null) {
            callback.onArrival(null);
        }
        if (activity != null) {
            activity.finish();
        }
    }

    public static void handleAccountVerify(String accountId, String method) {
        isTwoFactorVerifying = false;
        AppRoutes.instance.openMain().navigate();
    }

    public static void handleLoginError(Activity activity, int code, String msg, String traceId) {
        handleLoginError(activity, String.valueOf(code), msg);
    }

    public static void handleLoginError(Activity activity, String code, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        }
    }

    public static void handleSendCodeError(Activity activity, int code, String msg, String type) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        }
    }

    /** A forced reset of the sign-in password starts from the forgotten-password screen. */
    public static void handleResetPassword(Activity activity, String account) {
        fromForgetPassword = true;
        ARouter.getInstance().build("/mine/account/forget_password").navigation(activity);
    }

    public static void reportSendCodeFailed(String msg, String channel) {
        Log.w(TAG, "send code failed (" + channel + "): " + msg);
    }

    public static void trackLoginFailure(String msg, String method) {
        Log.w(TAG, "login failed (" + method + "): " + msg);
    }

    /** Lists the sign-in channels; a tap on a row reaches the listener with its position. */
    public static void showLoginChannelDialog(Activity activity, List<String> channels, OnItemClickListener listener) {
        String[] labels = new String[channels.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = activity.getString(PhoneLoginActivity.CHANNEL_ACCOUNT.equals(channels.get(i))
                    ? R.string.account_login_with_password : R.string.account_login_with_code);
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.account_login_other_channel_title)
                .setItems(labels, (dialog, which) -> listener.onItemClick(null, null, which))
                .show();
    }
}
