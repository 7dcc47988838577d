/*
 * Shows the last signed-in member and logs them in after a successful biometric prompt. initViews
 * styles the page and either fills in the member or sends the user to the welcome screen. onResume
 * starts the prompt automatically unless AccountStateHolder.suppressAutoAuth is set, and a tap on
 * the icon or tip starts it again. A passed prompt leads to loginWithSavedAccount, which picks
 * between an account-based and a plain biometric login request and hands a success to
 * AccountStateHolder. Each step writes its elapsed milliseconds into timings, and these go out as
 * one tracking event on the first pause after creation.
 */
package com.melritec.account.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import account.api.AccountApi;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.R;
import com.melritec.account.R2;
import com.melritec.account.config.AccountPreferences;
import com.melritec.account.mvp.model.entity.Login;
import com.melritec.account.utils.AccountStateHolder;
import com.melritec.account.utils.PhoneMaskUtils;
import com.melritec.common.base.FBaseTrackActivity;
import com.melritec.common.global.entity.LastMember;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.uiLib.UserAvatarView;
import com.melritec.common.utils.ToastUtils;
import com.melritec.common.utils.VendorFeatureConfig;
import com.melritec.common.utils.biometric.BiometricAuthCallback;
import com.melritec.common.utils.biometric.BiometricCancelReason;
import com.melritec.common.utils.biometric.BiometricError;
import com.melritec.common.utils.biometric.BiometricHelper;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.network.NetworkRequest;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.systemui.SystemUiUtils;

import listener.ViewClickListener;

import callback.RequestCallback2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import skin.support.content.res.SkinCompatResources;

import cipher.CodeCipher;

import event.ActivityClearEvent;

import eventbus.EventBusHelper;

@Route(path = "/account/biometricLogin")
public class BiometricLoginActivity extends FBaseTrackActivity {

    @BindView(R2.id.user_avatar)
    UserAvatarView userAvatar;
    @BindView(R2.id.user_name)
    TextView userName;
    @BindView(R2.id.tv_account_biometric)
    TextView accountNoTv;
    @BindView(R2.id.iv_biometric)
    ImageView ivBiometric;
    @BindView(R2.id.tv_biometric_tip)
    TextView bioTip;
    @BindView(R2.id.tv_other_biometric)
    TextView tvOther;
    @BindView(R2.id.ll_content)
    View llContent;

    private AccountService accountService = AppRoutes.instance.openAccountService().navigate().get();

    /**
     * Maps each step name to elapsed milliseconds; writing the same step again replaces the
     * earlier value, so only the latest run of each step is reported.
     */
    private final Map<String, Long> timings = new ConcurrentHashMap<>();
    /**
     * Set in onCreate and reset to 0 after reporting, so a value above 0 means this instance's
     * timings have not been sent yet.
     */
    private volatile long createTime = 0;

    @Override
    public String getControlValue() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_biometric_login;
    }

    @Override
    public String getPageId() {
        return "lb_basic_login_biometric";
    }

    @Override
    public String getSensorPageName() {
        return "lb_basic_login_home";
    }

    @Override
    protected void initParams() {
        EventBusHelper.post(new ActivityClearEvent(1));
    }

    @Override
    protected void initViews() {
        long start = SystemClock.elapsedRealtime();
        // The non-white style uses the fixed login background and night text colour, while the
        // white style resolves both colours through the skin resources; the status bar follows the
        // skin background in both.
        if (!VendorFeatureConfig.instance.isLoginStyleWhite()) {
            llContent.setBackgroundColor(getColor(R.color.login_bg_color));
            SystemUiUtils.setStatusBarColor(this, SkinCompatResources.getColor(this, R.color.login_bg_color));
            userName.setTextColor(getColor(R.color.text_color_1_night));
            accountNoTv.setTextColor(getColor(R.color.text_color_1_night));
            bioTip.setTextColor(getColor(R.color.text_color_1_night));
            tvOther.setTextColor(getColor(R.color.text_color_1_night));
        } else {
            llContent.setBackgroundColor(SkinCompatResources.getColor(this, R.color.login_bg_color));
            SystemUiUtils.setStatusBarColor(this, SkinCompatResources.getColor(this, R.color.login_bg_color));
            userName.setTextColor(SkinCompatResources.getColor(this, R.color.login_phone_text_color));
            accountNoTv.setTextColor(SkinCompatResources.getColor(this, R.color.login_phone_text_color));
            bioTip.setTextColor(SkinCompatResources.getColor(this, R.color.login_phone_text_color));
            tvOther.setTextColor(SkinCompatResources.getColor(this, R.color.login_phone_text_color));
        }
        LastMember lastMember = accountService.getLastMember();
        // Needs a remembered member flagged for biometric login; a null member takes the same
        // redirect as a non-biometric one.
        if (lastMember != null && lastMember.isBiometric()) {
            userAvatar.setAvatar(lastMember.getIcon(), lastMember.getCertification(), false, DensityUtils.dp2px(2.0f), Color.WHITE);
            userName.setText(lastMember.getNickname());
            if (VendorFeatureConfig.instance.isBioLoginEmailNotifyEnabled()) {
                String lastLoginAccount = AccountPreferences.getLastLoginSecurityNo();
                // The account number line is filled only when the vendor flag is on and a security
                // number was saved, and it is shown masked.
                if (!TextUtils.isEmpty(lastLoginAccount)) {
                    accountNoTv.setText(PhoneMaskUtils.mask(lastLoginAccount));
                }
            }
            ivBiometric.setImageResource(R.drawable.common_biometric_icon);
            bioTip.setText(getString(R.string.account_login_biometric_finger));
        } else {
            // 没有可用于生物识别登录的上次登录信息
            AppRoutes.instance
                    .openWelcomeFromLaunch(false)
                    .navigate();
            // finish() does not stop this method, so the listeners below are still attached to the
            // finishing activity.
            finish();
        }
        tvOther.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                AppRoutes.instance
                        .openWelcomeFromLaunch(false)
                        .navigate();
            }
        });
        ViewClickListener biometricClickListener = new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                authenticateBiometric();
            }
        };
        ivBiometric.setOnClickListener(biometricClickListener);
        bioTip.setOnClickListener(biometricClickListener);
        timings.put("initViews", SystemClock.elapsedRealtime() - start);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Taken before super.onCreate, so activityStart, measured in onResume, also covers the
        // base class setup.
        createTime = SystemClock.elapsedRealtime();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A successful login leaves the progress dialog up, so it is closed here when the activity
        // goes away.
        dismissProgress();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports only on the first pause after creation; zeroing createTime stops later pauses
        // from sending again.
        if (createTime > 0) {
            reportTimings();
            createTime = 0;
        }
    }

    @Override
    protected void onResume() {
        long start = SystemClock.elapsedRealtime();
        super.onResume();
        // Every resume, including a return from another screen, starts the prompt unless the
        // shared flag suppresses it.
        if (!AccountStateHolder.suppressAutoAuth) {
            authenticateBiometric();
        }
        timings.put("onResume", SystemClock.elapsedRealtime() - start);
        // Time from onCreate to the end of this resume; for example, created at 1000 ms and
        // resumed until 1350 ms gives 350.
        timings.put("activityStart", SystemClock.elapsedRealtime() - createTime);
    }

    private void loginWithSavedAccount() {
        long biologinStart = SystemClock.elapsedRealtime();
        // Stays shown until the request fails or the activity is destroyed, and while it shows,
        // authenticateBiometric will not open another prompt.
        showProgress("");
        // 存在上次登录账号时调取
        NetworkRequest<Login> loginByAccount = null;
        // With the vendor flag on and a saved security number, the encrypted number goes to the
        // account-based biometric login; otherwise, or when no number was saved, the plain
        // biometric login is used.
        if (VendorFeatureConfig.instance.isBioLoginEmailNotifyEnabled()) {
            String lastLoginSecurityNo = AccountPreferences.getLastLoginSecurityNo();
            if (!TextUtils.isEmpty(lastLoginSecurityNo)) {
                loginByAccount = AccountApi.service.loginWithAccountBiometric(
                        CodeCipher.encrypt(lastLoginSecurityNo),
                        0);
            }
        }
        if (loginByAccount == null) {
            loginByAccount = AccountApi.service.loginWithBiometric(
                    0);
        }
        loginByAccount
                .bindTo(this)
                .enqueue(new RequestCallback2<Login>() {
                    @Override
                    public void onReqSuccess(Login login) {
                        AccountStateHolder.handleLoginSuccess(BiometricLoginActivity.this, login, "生物识别");
                        timings.put("biometricLoginSuccess", SystemClock.elapsedRealtime() - biologinStart);
                    }

                    @Override
                    public void onReqFailed(int httpCode, String msg) {
                        timings.put("biometricLoginFailed", SystemClock.elapsedRealtime() - biologinStart);
                        // Failure closes the progress so the icon or tip can start a new prompt,
                        // and it sends the HTTP code and message, with null treated as empty, to
                        // tracking.
                        dismissProgress();
                        ToastUtils.showMessage(msg);
                        LbTrackerManager.trackEvent("11020", "bio_login_failed",
                                "httpCode=" + httpCode + "|msg=" + (msg == null ? "" : msg));
                    }
                });
        // Recorded right after enqueueing, so it measures only building the request; the network
        // time lands in the success or failure key.
        timings.put("biometricLogin", SystemClock.elapsedRealtime() - biologinStart);

    }

    private void authenticateBiometric() {
        long start = SystemClock.elapsedRealtime();
        // When BiometricHelper reports biometrics unavailable, the user is warned and no prompt
        // opens.
        if (!BiometricHelper.isAvailable(this)) {
            ToastUtils.showWarning(R.string.account_login_biometric_not_enabled);
            timings.put("isSupport", SystemClock.elapsedRealtime() - start);
            return;
        }

        // In this class the progress is shown by loginWithSavedAccount, so a visible dialog means
        // a login request is running and a resume or tap must not start a second prompt.
        if (isProgressShowing()) {
            timings.put("checkSkip", SystemClock.elapsedRealtime() - start);
            return;
        }

        timings.put("onAuthenticationStart", SystemClock.elapsedRealtime() - start);

        // All callback timings use the same start as the checks above, so for a prompt opened at 0
        // ms and passed at 1500 ms, onAuthenticationSucceeded is 1500.
        BiometricHelper.authenticate(this, new BiometricAuthCallback() {
            @Override
            public void onSuccess() {
                timings.put("onAuthenticationSucceeded", SystemClock.elapsedRealtime() - start);
                loginWithSavedAccount();
            }

            @Override
            public void onError(BiometricError error) {
                timings.put("onAuthenticationError", SystemClock.elapsedRealtime() - start);
                // Errors show their description only if it is non-empty; cancels and failed
                // attempts are only timed.
                String describe = error.describe(BiometricLoginActivity.this);
                if (!TextUtils.isEmpty(describe)) {
                    ToastUtils.showMessage(describe);
                }
            }

            @Override
            public void onCancel(BiometricCancelReason reason) {
                timings.put("onAuthenticationCancel", SystemClock.elapsedRealtime() - start);
            }

            @Override
            public void onFailedAttempt() {
                timings.put("onAuthenticationFailed", SystemClock.elapsedRealtime() - start);
            }
        });
        timings.put("checkBiometric", SystemClock.elapsedRealtime() - start);
    }

    private void reportTimings() {
        // Copied first so the background task serialises a fixed snapshot while the UI thread may
        // keep writing timings.
        Map<String, Long> data = new HashMap<>(timings);
        ThreadUtils.executor.submit(() -> {
            try {
                JSONObject json = new JSONObject(data);
                // The event's second value is the activityStart duration as text, or 0 when that
                // step was never recorded; the full map travels as JSON.
                LbTrackerManager.trackEvent("10010", String.valueOf(json.optLong("activityStart", 0)), json.toString());
                LogUtils.debug("BiometricLogin", "step:" + json);
            } catch (Exception e) {
                LogUtils.error("BiometricLogin", "error:" + e.getMessage());
            }
        });
    }
}
