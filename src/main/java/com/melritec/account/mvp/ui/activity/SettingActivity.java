/*
 * Builds the settings menu and shows or hides entries according to tenant feature flags, account
 * state and the wealth service. It routes each tap to its screen and sends guests to the welcome
 * screen for the account-bound entries. Logout starts from a confirmation dialog, unbinds push,
 * sends the logout request and waits a fixed 500 ms, then clears the local account and opens
 * biometric or welcome login. Red dots and the logout and switch buttons are refreshed on each
 * resume. Repeated taps on the title open a dialog, and in debug builds repeated shakes open the
 * debug screen; shake detection runs only from onResume until onPause.
 */
package com.melritec.account.mvp.ui.activity;

import com.melritec.common.base.SettingBaseActivity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.AccountManager;
import com.melritec.account.R;
import com.melritec.account.R2;
import com.melritec.account.geetest.GeetestCallbackHolder;
import com.melritec.account.ui.dialog.EggDialog;
import com.melritec.account.utils.AccountStateHolder;
import com.melritec.account.utils.ShakeDetector;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.android.mdmarket.export.router.MarketTenantConfigService;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.LastMember;
import com.melritec.common.manager.NetStateManager;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.push.PushManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.common.utils.ComplaintNavigator;
import com.melritec.common.utils.VendorFeatureConfig;
import com.melritec.common.utils.EnvUtils;
import com.melritec.common.utils.ToastUtils;
import com.melritec.common.utils.VersionUtils;
import com.melritec.common.webview.LBJsApi;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.FileUtils;
import com.melritec.libdebug.DebugActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import eventbus.EventBusHelper;

import app.api.ApiService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import marketrouter.TrackerHelper;

import event.ActivityClearEvent;

/**
 * 设置界面
 */
@Route(path = "/mine/setting")
public class SettingActivity extends SettingBaseActivity {
    @BindView(R2.id.item_general)
    CommonListItemView generalItemView;
    @BindView(R2.id.btn_logout)
    TextView btnLogout;
    @BindView(R2.id.item_trade_setting)
    CommonListItemView tradeItemView;
    @BindView(R2.id.item_message_notification)
    CommonListItemView notificationItemView;
    @BindView(R2.id.item_privacy_setting)
    CommonListItemView privacySettingView;
    @BindView(R2.id.item_market_setting)
    CommonListItemView itemMarketSetting;
    @BindView(R2.id.item_account)
    CommonListItemView accountItemView;
    @BindView(R2.id.item_wealth_setting)
    CommonListItemView wealthItemView;
    @BindView(R2.id.item_about)
    CommonListItemView aboutItemView;
    @BindView(R2.id.switch_account)
    TextView switchAccount;
    @BindView(R2.id.item_news_setting)
    CommonListItemView newsLiveItemView;
    @BindView(R2.id.group_privacy)
    LinearLayout groupPrivacy;
    @BindView(R2.id.item_privacy_summary)
    CommonListItemView privacySummaryView;
    @BindView(R2.id.item_permission_info)
    CommonListItemView permissionInfoView;
    @BindView(R2.id.item_phone_info)
    CommonListItemView phoneInfoView;
    @BindView(R2.id.item_personal_info)
    CommonListItemView personalInfoView;
    @BindView(R2.id.item_sdk_info)
    CommonListItemView sdkInfoView;

    /**
     * Resolved through the router once, when the activity instance is created; initViews reads the
     * market-discover flag from it.
     */
    private MarketTenantConfigService tenantConfigService = TrackerHelper.INSTANCE.marketTenantConfigService().navigation().get();

    /**
     * Created only in debug builds, so it stays null otherwise, and each use checks for null.
     */
    private ShakeDetector shakeDetector;
    /**
     * Counts shakes toward opening the debug screen. It is reset on each resume and after that
     * screen opens.
     */
    private int debugTapCount;
    /**
     * Counts title releases toward the dialog and resets when it reaches SWITCH_TAP_LIMIT; nothing
     * else resets it.
     */
    private int titleTapCount;
    private static final int SWITCH_TAP_LIMIT = 8;
    private static final int DEBUG_TAP_LIMIT = 8;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_setting;
    }

    @Override
    public String getPageId() {
        return "40013";
    }

    @Override
    protected void initParams() {
        NetStateManager.getInstance().refresh(null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews() {
        setTitle(R.string.account_setting);
        // The title's touch listener counts releases for the hidden dialog; see onTitleTouch.
        getTitleBar().getTitleBarTitle().setOnTouchListener(this::onTitleTouch);
        aboutItemView.setRedDotPosition(4);
        // Shake detection exists only in debug builds, and each shake feeds onDebugTapped.
        if (EnvUtils.isDebug()) {
            shakeDetector = new ShakeDetector(SettingActivity.this);
            shakeDetector.setOnShakeListener(this::onDebugTapped);
        }
        itemMarketSetting.setVisibility(tenantConfigService.isMarketDiscoverEnabled() ? View.VISIBLE : View.GONE);
        // The news entry's label and its visibility use different flags: setting_live picks the
        // label and mine_news_live_streams decides whether it is shown. The boolean is reused for
        // the second flag.
        boolean isNewsLiveSwitchOn = TenantConfigManager.getInstance().isFeatureEnabled("setting_live");
        if (isNewsLiveSwitchOn) {
            newsLiveItemView.setText(getString(R.string.news_setting_with_live));
        } else {
            newsLiveItemView.setText(getString(R.string.news_setting_title));
        }
        boolean isMyAccountSwitchOn = TenantConfigManager.getInstance().isFeatureEnabled("user_info_settings");
        accountItemView.setVisibility(isMyAccountSwitchOn ? View.VISIBLE : View.GONE);
        isNewsLiveSwitchOn = TenantConfigManager.getInstance().isFeatureEnabled("mine_news_live_streams");
        newsLiveItemView.setVisibility(isNewsLiveSwitchOn ? View.VISIBLE : View.GONE);

        // The wealth entry is shown only when the wealth service's hasMmfHold check for "setting"
        // returns true.
        if (AppRoutes.instance.openWealthService().navigation().get().hasMmfHold("setting")) {
            wealthItemView.setVisibility(View.VISIBLE);
        } else {
            wealthItemView.setVisibility(View.GONE);
        }

        // Notification is always in this group, while the general and privacy entries join only
        // when their flags are on. Only the collected items are made visible and passed to
        // applyGroupStyle, so hidden entries are left out of that call.
        List<CommonListItemView> commonItemList = new ArrayList<>();
        if (TenantConfigManager.getInstance().isFeatureEnabled("mine_settings_general")) {
            commonItemList.add(generalItemView);
        }
        commonItemList.add(notificationItemView);
        if (TenantConfigManager.getInstance().isFeatureEnabled("setting_privacy")) {
            commonItemList.add(privacySettingView);
        }
        for (CommonListItemView item : commonItemList) {
            item.setVisibility(View.VISIBLE);
        }
        CommonListItemView.applyGroupStyle(null, true, DensityUtils.dp(8f), commonItemList);
        setupPrivacySection();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled only for request 4952 with an OK result and a data URI. The picked content is
        // read fully in 8 KB chunks, decoded as UTF-8 and saved as lb-ssl-proxying-certificate.crt
        // when it is longer than 10 characters. Any failure, including a null stream that makes
        // read throw, ends in an error toast.
        if (requestCode == 4952 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try (InputStream is = getContentResolver().openInputStream(uri)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int lenght;
                while ((lenght = is.read(buffer)) != -1) {
                    out.write(buffer, 0, lenght);
                }
                String content = new String(out.toByteArray(), StandardCharsets.UTF_8);
                if (!TextUtils.isEmpty(content) && content.length() > 10) {
                    FileUtils.saveText(this, "lb-ssl-proxying-certificate.crt", content);
                }
            } catch (Throwable e) {
                ToastUtils.showError(e.getMessage());
            }
        }
    }

    /**
     * Stops shake detection while the screen is not in front; onResume starts it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (shakeDetector != null) {
            shakeDetector.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recomputed on each resume. The market dot shows until market settings are marked read,
        // and the about dot shows when a newer version exists.
        itemMarketSetting.getmRedDot().setVisibility(AccountManager.isMarketSettingRead() ? View.GONE : View.VISIBLE);
        aboutItemView.getmRedDot().setVisibility(VersionUtils.hasNewVersion() ? View.VISIBLE : View.GONE);
        // The wealth dot position is 4 when the tip has been read or shown and 0 otherwise, the
        // same 4 and 0 pair that refreshAccountRedDot uses.
        boolean isRedDotShow = AccountManager.isWealthTipRead() || AccountManager.isWealthTipShown();
        wealthItemView.setRedDotPosition(isRedDotShow ? 4 : 0);

        // Restarting detection also resets the shake count, so the gesture has to be finished
        // within one visit.
        if (shakeDetector != null) {
            shakeDetector.start();
            debugTapCount = 0;
        }

        // Guests see neither logout nor account switching. Signed-in users always see logout, and
        // they see switching only when the vendor config enables it.
        if (AccountManager.getInstance().isGuest()) {
            btnLogout.setVisibility(View.GONE);
            switchAccount.setVisibility(View.GONE);
        } else {
            btnLogout.setVisibility(View.VISIBLE);
            switchAccount.setVisibility(VendorFeatureConfig.instance.isAccountSwitchEnabled() ? View.VISIBLE : View.GONE);
        }
        refreshAccountRedDot();
    }

    private void refreshAccountRedDot() {
        boolean isRedDotShow = AccountManager.hasAccountRedDot(this);
        accountItemView.setRedDotPosition(isRedDotShow ? 4 : 0);
    }

    @OnClick({R2.id.btn_logout, R2.id.item_account, R2.id.item_news_setting, R2.id.item_market_setting, R2.id.item_privacy_setting,
            R2.id.item_trade_setting, R2.id.item_message_notification, R2.id.item_account_setting, R2.id.item_about, R2.id.item_general,
            R2.id.item_wealth_setting, R2.id.switch_account})
    public void onViewClicked(View view) {
        // Entries tied to an account (account, market, trade, wealth and account settings) send
        // guests to the welcome screen and return before navigating or tracking. Only logout,
        // account, market, trade, notification, general and about record a click with getPageId().
        int i = view.getId();
        if (i == R.id.btn_logout) {
            showLogoutDialog();
            LbTrackerManager.trackClick(getPageId(), 8);
        } else if (i == R.id.item_account) {
            if (AccountManager.getInstance().isGuest()) {
                WelcomeActivity.launch(this);
                return;
            }
            AccountManagerActivity.start(getContext());
            LbTrackerManager.trackClick(getPageId(), 1);
        } else if (i == R.id.switch_account) {
            SwitchAccountActivity.Companion.start(getContext());

        } else if (i == R.id.item_market_setting) {
            if (AccountManager.getInstance().isGuest()) {
                WelcomeActivity.launch(this);
                return;
            }
            MarketSettingActivity.start(this);
            LbTrackerManager.trackClick(getPageId(), 3);
        } else if (i == R.id.item_trade_setting) {
            if (AccountManager.getInstance().isGuest()) {
                WelcomeActivity.launch(this);
                return;
            }
            TradeSettingActivity.start(this);
            LbTrackerManager.trackClick(getPageId(), 4);
        } else if (i == R.id.item_wealth_setting) {
            if (AccountManager.getInstance().isGuest()) {
                WelcomeActivity.launch(this);
                return;
            }
            WealthSettingActivity.start(this);
        } else if (i == R.id.item_message_notification) {
            MessageNotifyActivity.start(this);
            LbTrackerManager.trackClick(getPageId(), 5);
        } else if (i == R.id.item_general) {
            GeneralSettingActivity.start(this);
            LbTrackerManager.trackClick(getPageId(), 6);
        } else if (i == R.id.item_about) {
            AboutActivity.start(this);
            LbTrackerManager.trackClick(getPageId(), 7);
        } else if (i == R.id.item_news_setting) {
            AppRoutes.instance.openNewsLiveSettings().withGroup("libnews").navigation();
        } else if (i == R.id.item_privacy_setting) {
            PrivacySettingActivity.Companion.start(this);
        } else if (i == R.id.item_account_setting) {
            if (AccountManager.getInstance().isGuest()) {
                WelcomeActivity.launch(this);
                return;
            }
            AccountSettingActivity.start(this);
        }
    }

    private void showLogoutDialog() {
        // The left button only dismisses the dialog; the right one starts the logout chain in
        // onLogoutDialogConfirmed.
        CommonDialog dialog = CommonDialog.newInstance(getString(R.string.account_sure_logout), "");
        dialog.setDismissLeftBtn(R.string.account_cancel);
        dialog.setRightBtn(getString(R.string.account_log_out), v -> onLogoutDialogConfirmed(dialog, v));
        dialog.show(getSupportFragmentManager());
    }

    @SensorsDataInstrumented
    private void onLogoutDialogConfirmed(CommonDialog dialog, View v) {
        dialog.dismiss();
        showProgress();
        PushManager.unbind(0, () -> performLogout());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void performLogout() {
        // Marks logout as in progress in the shared AccountStateHolder before the request is sent.
        // The request's callback only dismisses progress, so both it and the 500 ms timer hide the
        // progress, and the local logout happens through the timer whatever the server answers.
        AccountStateHolder.logoutInProgress = true;
        ApiService.api.logout().enqueue(new LogoutCallback(SettingActivity.this));
        // Continue after 500 ms without waiting for the logout response
        ThreadUtils.runDelayed(() -> onLogoutSuccess(), 500);
    }

    /**
     * Reached only from the 500 ms timer in performLogout, whether or not the request has
     * finished.
     */
    private void onLogoutSuccess() {
        dismissProgress();
        handleLogoutCompleted();
    }

    @SensorsDataInstrumented
    private void onPhoneInfoClicked(View v) {
        PersonalInfoActivity.Companion.start(getContext());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void handleLogoutCompleted() {
        // Clears the local account first, then stores notifyLogoutAndFinish in
        // GeetestCallbackHolder for later code to run. When biometric login is enabled and the
        // last member used biometrics, the biometric login screen opens and this screen finishes
        // at once. Otherwise the welcome screen opens and this screen is not finished here; the
        // stored callback finishes it if it runs.
        AccountManager.getInstance().logout();
        GeetestCallbackHolder.pendingCallback = () -> notifyLogoutAndFinish();
        LastMember lastMember = AppRoutes.instance.openAccountService().navigation().get().getLastMember();
        if (AccountStateHolder.isBiometricEnabled(this) &&
                lastMember != null && lastMember.isBiometric()) {
            AppRoutes.instance.openBiometricLogin().navigation();
            finish();
        } else {
            AppRoutes.instance.openWelcomeFromLaunch(false).navigation();
        }
        // A failure while resetting ComplaintNavigator is printed and swallowed, so it cannot stop
        // the navigation that has already started.
        try {
            ComplaintNavigator.reset(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyLogoutAndFinish() {
        // Posts ActivityClearEvent(1) so that subscribed screens such as SetTradePasswordActivity
        // finish when their class is listed, then finishes this screen.
        EventBusHelper.post(new ActivityClearEvent(1));
        finish();
    }

    private String getEmptyTag() {
        return "";
    }

    /**
     * Each privacy entry gets its click handler every time, but is collected, made visible and
     * styled only when its URL or feature flag is present. The whole group is hidden when none
     * qualify: with no summary or SDK URL, both flags off and no cached app-information value,
     * items stays empty and groupPrivacy becomes GONE.
     */
    private void setupPrivacySection() {
        List<CommonListItemView> items = new ArrayList<>();
        String privacySummaryUrl = CommonConst.LinkUrlBuilder.PRIVACY_SUMMARY_URL;
        privacySummaryView.setOnClickListener(v -> {
            AppRoutes.instance.openWebViewWithApi(privacySummaryUrl, LBJsApi.class).navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (!TextUtils.isEmpty(privacySummaryUrl)) {
            items.add(privacySummaryView);
        }
        permissionInfoView.setOnClickListener(v -> {
            AppRoutes.instance.openPermissionEntrance().navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (TenantConfigManager.getInstance().isFeatureEnabled("system_permission_management")) {
            items.add(permissionInfoView);
        }
        phoneInfoView.setOnClickListener(v -> onPhoneInfoClicked(v));
        if (TenantConfigManager.getInstance().isFeatureEnabled("personal_information_collection_status")) {
            items.add(phoneInfoView);
        }
        // The personal-info page URL comes from the cached tenant value app-information. A null or
        // empty value keeps the entry out, but its click handler is still set.
        String value = TenantConfigManager.getInstance().getCachedValue("app-information");
        personalInfoView.setOnClickListener(v -> {
            AppRoutes.instance.openWebViewWithApi(value, LBJsApi.class).navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (!TextUtils.isEmpty(value)) {
            items.add(personalInfoView);
        }
        String sdkInfoUrl = CommonConst.LinkUrlBuilder.SDK_INFO_URL;
        sdkInfoView.setOnClickListener(v -> {
            AppRoutes.instance.openWebViewWithApi(sdkInfoUrl, LBJsApi.class).navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (!TextUtils.isEmpty(sdkInfoUrl)) {
            items.add(sdkInfoView);
        }

        boolean visible = !CollectionUtils2.isEmpty(items);
        groupPrivacy.setVisibility(visible ? View.VISIBLE : View.GONE);
        for (CommonListItemView item : items) {
            item.setVisibility(View.VISIBLE);
        }
        CommonListItemView.applyGroupStyle(null, true, DensityUtils.dp(8f), items);
    }

    private boolean onTitleTouch(View v, MotionEvent event) {
        // Counts only the release or cancel of pointer 0, so a normal single-finger tap counts
        // once. From the fifth count a toast shows the taps left (3, 2 and 1 after counts 5, 6 and
        // 7), and the eighth count resets to 0 and opens the dialog. Returning true consumes every
        // touch on the title.
        if ((event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL)
                && event.getPointerId(event.getActionIndex()) == 0) {
            titleTapCount++;
            if (titleTapCount >= SWITCH_TAP_LIMIT) {
                titleTapCount = 0;
                showEggDialog();
            } else if (titleTapCount > (SWITCH_TAP_LIMIT / 2)) {
                ToastUtils.show(getString(R.string.account_hide_switch, SWITCH_TAP_LIMIT - titleTapCount));
            }
        }
        return true;
    }

    /**
     * Needs nine shakes: the first eight raise the count to DEBUG_TAP_LIMIT, and the ninth finds
     * it at the limit, resets it and opens DebugActivity.
     */
    private void onDebugTapped() {
        if (debugTapCount < DEBUG_TAP_LIMIT) {
            debugTapCount++;
        } else {
            debugTapCount = 0;
            startActivity(new Intent(SettingActivity.this, DebugActivity.class));
        }
    }

    private void showEggDialog() {
        // The dialog cannot be cancelled with back or an outside tap, so only its right button
        // closes it; that tap is reported to analytics.
        EggDialog dialog = EggDialog.newInstance("\u7cfb\u7edf\u4fe1\u606f");
        dialog.setRightBtn("\u786e\u5b9a", v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager());
    }
}
