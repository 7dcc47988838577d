/*
 * Shows the general settings screen: a cache-size row, a skin label, three switches backed by
 * stored preferences, a language row gated by a tenant feature flag, and rows that open further
 * settings screens. The presenter is created in setupComponent and asked for the cache size in
 * initViews; results come back through setCacheSize and resetCacheSize, the SettingContract.View2
 * callbacks. The activity is on the event bus between onCreate and onDestroy, so a
 * CacheClearedEvent from anywhere resets the cache label. onResume rebuilds the skin label each
 * time the screen is shown.
 */
package com.melritec.account.mvp.ui.activity;

import com.melritec.common.base.SettingBaseActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.R;
import com.melritec.account.R2;
import com.melritec.account.config.AccountPreferences;
import com.melritec.account.mvp.presenter.GeneralSettingPresenter;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.webview.ClickTracker;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.SkinCompatManager;

import prefs.SharedPrefs;

import eventbus.EventBusHelper;

import wsmessage.CacheClearedEvent;

import contract.SettingContract;

@Route(path = "/settings/general")
public class GeneralSettingActivity extends SettingBaseActivity<GeneralSettingPresenter> implements SettingContract.View2 {
    @BindView(R2.id.item_clean_memory)
    CommonListItemView itemCleanMemory;
    @BindView(R2.id.item_skin)
    CommonListItemView itemSkin;
    @BindView(R2.id.item_tools)
    CommonListItemView itemTools;
    @BindView(R2.id.item_language)
    CommonListItemView itemLanguage;
    @BindView(R2.id.item_fast_share)
    CommonListItemView itemFastShare;
    @BindView(R2.id.item_auto_download_apk)
    CommonListItemView itemAutoDownloadApk;
    @BindView(R2.id.item_screen_on)
    CommonListItemView itemScreenOn;

    /**
     * The row counts as empty only when the text is exactly "0M". Then it is disabled and its
     * accessory type is set to 0. Any other string re-enables it and leaves the accessory type
     * unchanged.
     */
    @Override
    public void setCacheSize(String cacheSize) {
        itemCleanMemory.setInfoText(cacheSize);
        if ("0M".equals(cacheSize)) {
            itemCleanMemory.setAccessoryType(0);
            itemCleanMemory.setEnabled(false);
        } else {
            itemCleanMemory.setEnabled(true);
        }
    }

    /**
     * Sends a plain intent with no extras. Because no task flag is added, the context should be an
     * Activity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, GeneralSettingActivity.class));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.account_activity_general_setting;
    }

    @Override
    protected void initParams() {
    }

    /**
     * The page-enter event uses page "40100". It pairs with the page-leave event sent from
     * onDestroy.
     */
    @Override
    protected void initViews() {
        LbTrackerManager.trackPageEnter("40100","1001");
        setTitle(R.string.account_currency);
        mPresenter.loadCacheSize(this);
        // The stored value is applied before the listener is attached, so setting it does not call
        // onScreenOnChanged. The keep-screen-on window flag is changed only inside that listener.
        itemScreenOn.getSwitch().setChecked(SharedPrefs.getBoolean("account_screen_on", false));
        itemScreenOn.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> onScreenOnChanged(buttonView, isChecked));
        // Each switch is given its stored state first and only then gets a listener that writes
        // the new value back to AccountPreferences.
        itemAutoDownloadApk.getSwitch().setCheckedSilent(AccountPreferences.isAutoDownloadLatestApkInWifi());
        itemAutoDownloadApk.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
            AccountPreferences.setAutoDownloadLatestApkInWifi(isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });

        itemFastShare.getSwitch().setCheckedSilent(AccountPreferences.isOpenScreenShotShareFast());
        itemFastShare.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
            AccountPreferences.setOpenScreenShotShareFast(isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });


        // The row is hidden entirely (GONE, so it takes no space) unless the tenant feature flag
        // is on.
        itemLanguage.setVisibility(TenantConfigManager.getInstance().isFeatureEnabled("my_setting_general_language") ?
                View.VISIBLE :
                View.GONE);
    }

    /**
     * Only the label is changed. The row's enabled state and accessory type stay as setCacheSize
     * left them.
     */
    @Override
    public void resetCacheSize() {
        itemCleanMemory.setInfoText("0M");
    }

    /**
     * With ThreadMode.MAIN the label update runs on the main thread whatever thread posted the
     * event. It is delivered only while the registration made in onCreate is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCleanCache(CacheClearedEvent event) {
        resetCacheSize();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering after super.onCreate means the activity is set up before any event can reach
        // onCleanCache.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events reaching a destroyed activity.
        EventBusHelper.unregister(this);
        LbTrackerManager.trackPageLeave("40100","1002");
    }

    /**
     * The annotation uses R2 ids while the comparisons use R ids. This is the ButterKnife pattern
     * for library modules; both carry the same runtime values. The net-check and access-point rows
     * have no bound field and are handled only here. Each branch returns, so one click triggers at
     * most one action.
     */
    @OnClick({R2.id.item_skin, R2.id.item_tools, R2.id.item_clean_memory, R2.id.item_language, R2.id.item_net_check, R2.id.item_switch_access_point})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.item_skin) {
            SkinSettingActivity.start(this);
            return;
        }
        if (id == R.id.item_clean_memory) {
            // The click is tracked after the clear request is handed to the presenter.
            mPresenter.clearCache(this);
            ClickTracker.track("手动清理");

            return;
        }
        if (id == R.id.item_language) {
            ParentLanguageSettingActivity.start(this);
            return;
        }
        if (id == R.id.item_tools) {
            DevelopSettingActivity.start(this);
            return;
        }
        if (id == R.id.item_net_check) {
            // Opens the net-check URL constant in a router web view, titled with the
            // common_net_check string. The two remaining arguments are null.
            AppRoutes.instance.openWebView(CommonConst.LinkUrlBuilder.NET_CHECK_URL, getString(R.string.common_net_check), null, null).navigation(getContext());
            return;
        }
        if (id == R.id.item_switch_access_point) {
            SwitchAccessPointActivity.start(this);
        }
    }

    /**
     * Refreshing on every resume means a change made in SkinSettingActivity shows up on return.
     * The follow-system setting takes precedence. Otherwise, a skin named "night" shows the
     * classic-black label and any other name, including null, shows simple white.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if( AccountPreferences.isAutoThemeAndroid()){
            itemSkin.setInfoText(getResources().getString(R.string.account_theme_setting_follow_system));
        }else {
            if ("night".equals(SkinCompatManager.getInstance().getCurSkinName())) {
                itemSkin.setInfoText(getResources().getString(R.string.account_classic_black));
            } else {
                itemSkin.setInfoText(getResources().getString(R.string.account_simple_white));
            }
        }

    }

    /**
     * initViews and onViewClicked dereference mPresenter, so it has to be set before either of
     * them runs.
     */
    @Override
    public void setupComponent() {
        mPresenter = new GeneralSettingPresenter();
    }
    /**
     * The preference is saved first, then the flag is set or cleared on this activity's window
     * only, and finally the change is tracked with the on or off label.
     */
    @SensorsDataInstrumented
    private void onScreenOnChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPrefs.putBoolean("account_screen_on", isChecked);
        if (isChecked) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        LbTrackerManager.trackClick("40100", 1, isChecked?"开启":"关闭");
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

}
