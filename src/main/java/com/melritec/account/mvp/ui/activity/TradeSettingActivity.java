/*
 * Builds the trade settings screen from switch rows and a few link rows. initViews first loads
 * each switch's state from AccountManager, AccountSettings or TradePreferences. It then attaches
 * listeners that write the new value back and send analytics, and hides rows whose tenant or app
 * feature flag is off. The double-check switch is the exception: its change goes to the server
 * through AccountTrackUtils.saveSwitchWithCallback and is stored locally only when
 * SwitchResultCallback reports success. Page tracking for page 70020 starts in onResume and ends
 * in onPause.
 */
package com.melritec.account.mvp.ui.activity;

import com.melritec.common.base.SettingBaseActivity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.AccountManager;
import com.melritec.account.AccountSettings;
import com.melritec.account.R;
import com.melritec.account.R2;
import com.melritec.account.TradePreferences;
import com.melritec.account.utils.AccountTrackUtils;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.android.mdtrade.export.util.TradeOrderHelper;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.core.uitls.DensityUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import prefs.SharedPrefs;

import skin.support.content.res.SkinCompatResources;

/**
 * @Description 交易设置
 */
@Route(path = "/mine/tradeSetting")
public class TradeSettingActivity extends SettingBaseActivity {

    @BindView(R2.id.item_sound)
    CommonListItemView itemSound;
    @BindView(R2.id.item_quickDeal)
    CommonListItemView itemQuickDeal;
    @BindView(R2.id.item_repeat_order_freeze)
    CommonListItemView itemRepeatOrderFreeze;
    @BindView(R2.id.item_r_buy_high_sell_low)
    CommonListItemView itemRBuyHighSellLow;
    /**
     * Left package-private; SwitchResultCallback reads it to re-enable or revert the switch.
     */
    @BindView(R2.id.item_double_check)
    CommonListItemView itemDoubleCheck;
    @BindView(R2.id.item_otc_delay)
    CommonListItemView itemOTCDelay;
    @BindView(R2.id.item_sell_option_empty)
    CommonListItemView itemSellOptionEmpty;
    @BindView(R2.id.item_modify_order_tip)
    CommonListItemView itemModifyOrderTip;
    @BindView(R2.id.item_expiry_options_notice)
    CommonListItemView itemExpiryOptionsNotice;
    @BindView(R2.id.item_minimum_bid_size_alert)
    CommonListItemView itemMinimumBidSizeAlert;
    @BindView(R2.id.item_conditional_order_conflicts)
    CommonListItemView itemConditionalOrderConflict;
    @BindView(R2.id.item_delegated_orders_panel)
    CommonListItemView itemDelegatedOrdersPanel;
    @BindView(R2.id.item_mo_tip)
    CommonListItemView itemMoTip;
    @BindView(R2.id.item_trade_no_common_use_currency)
    CommonListItemView itemTradeNoCommonUseCurrency;
    @BindView(R2.id.item_trade_preference_setting)
    CommonListItemView itemTradePreferenceSetting;
    @BindView(R2.id.item_trade_order_query_setting)
    CommonListItemView itemTradeOrderQuerySetting;


    public static void start(Context context) {
        Intent starter = new Intent(context, TradeSettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_trade_setting;
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with pageEnd in onPause, so each stretch of time the screen is in the foreground
        // is tracked as one page view.
        LbTrackerManager.pageStart("70020");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LbTrackerManager.pageEnd("70020");
    }

    @Override
    protected void initViews() {
        setTitle(R.string.account_trade_setting);
        // Every stored state is applied before any listener is attached below, so setting them
        // fires no save or tracking code.
        itemSound.getSwitch().setCheckedSilent(AccountManager.isTradeSoundOn());
        itemRepeatOrderFreeze.getSwitch().setCheckedSilent(AccountManager.isRepeatOrderFreezeOn());
        itemRBuyHighSellLow.getSwitch().setCheckedSilent(AccountManager.isBuyHighSellLowAlertOn());
        itemDoubleCheck.getSwitch().setCheckedSilent(AccountManager.isDoubleCheckOn());
        itemOTCDelay.getSwitch().setCheckedSilent(AccountManager.isOtcDelayOn());
        itemSellOptionEmpty.getSwitch().setCheckedSilent(AccountManager.isSellOptionEmptyAlertOn());
        itemModifyOrderTip.getSwitch().setCheckedSilent(AccountManager.isModifyOrderTipOn());
        // These two rows read from TradePreferences and the next three from AccountSettings, while
        // the rows above come from AccountManager.
        itemExpiryOptionsNotice.getSwitch().setCheckedSilent(TradePreferences.getInstance().shouldShowNearExpireTip());
        itemTradeNoCommonUseCurrency.getSwitch().setCheckedSilent(TradePreferences.getInstance().shouldShowCurrencyTip());
        itemMoTip.getSwitch().setCheckedSilent(AccountSettings.getInstance().isMarketOrderTipOn());
        itemMinimumBidSizeAlert.getSwitch().setCheckedSilent(AccountSettings.getInstance().isMinimumBidSizeAlertOn());
        itemConditionalOrderConflict.getSwitch().setCheckedSilent(AccountSettings.getInstance().isConditionalOrderConflictOn());
        // The delegated orders row is shown and given a listener only when the tenant feature
        // post_order_screen is on.
        boolean isDelegatedOrders = TenantConfigManager.getInstance().isFeatureEnabled("post_order_screen");
        if(isDelegatedOrders){
            itemDelegatedOrdersPanel.setVisibility(View.VISIBLE);
            // Both its initial state and its changes go through AccountSettings, and changes are
            // reported as delegated_orders_panel.
            itemDelegatedOrdersPanel.getSwitch().setCheckedSilent(AccountSettings.getInstance().isDelegatedOrdersPanelOn());
            itemDelegatedOrdersPanel.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
                AccountSettings.getInstance().setDelegatedOrdersPanelOn(isChecked);
                AccountTrackUtils.saveSwitch("delegated_orders_panel", isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            });
        }else{
            itemDelegatedOrdersPanel.setVisibility(View.GONE);
        }
        // Most switches follow the same pattern. They write the new value to the store their state
        // came from, some report it with AccountTrackUtils.saveSwitch under a server key, and they
        // record the click.
        itemMoTip.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
            AccountSettings.getInstance().setMarketOrderTipOn(isChecked);
            AccountTrackUtils.saveSwitch("market_order_reminder", isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        itemSound.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
            AccountManager.setTradeSoundOn(isChecked);
            AccountTrackUtils.saveSwitch("trade_sound_on", isChecked);
            // Clicks on page 70020 are reported with a numeric position and the label 打开 (open) or
            // 关闭 (close) for the new state.
            LbTrackerManager.trackClick("70020", 5, isChecked ? "打开" : "关闭");
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        itemRepeatOrderFreeze.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
            AccountManager.setRepeatOrderFreezeOn(isChecked);
            AccountTrackUtils.saveSwitch("repeat_order_risk", isChecked);
            LbTrackerManager.trackClick("70020", 3, isChecked ? "打开" : "关闭");
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        itemRBuyHighSellLow.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
            AccountManager.setBuyHighSellLowAlertOn(isChecked);
            AccountTrackUtils.saveSwitch("trade_limit_notice", isChecked);
            LbTrackerManager.trackClick("70020", 2, isChecked ? "打开" : "关闭");
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        // This switch only saves locally and sends no AccountTrackUtils or LbTrackerManager event.
        itemSellOptionEmpty.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
            AccountManager.setSellOptionEmptyAlertOn(isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        // Handled in onDoubleCheckChanged, which waits for the server before storing the value.
        itemDoubleCheck.getSwitch().setOnCheckedChangeListener(this::onDoubleCheckChanged);
        itemOTCDelay.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
            AccountManager.setOtcDelayOn(isChecked);
            // The OTC delay and modify-order-tip switches are tracked only by LbTrackerManager,
            // with no AccountTrackUtils report.
            LbTrackerManager.trackClick("70020", 8, isChecked ? "打开" : "关闭");
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        itemModifyOrderTip.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
            AccountManager.setModifyOrderTipOn(isChecked);
            LbTrackerManager.trackClick("70020", 9, isChecked ? "打开" : "关闭");
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        // Saved in AccountSettings and reported under change_unit_notice, with no LbTrackerManager
        // event.
        itemMinimumBidSizeAlert.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
            AccountSettings.getInstance().setMinimumBidSizeAlertOn(isChecked);
            AccountTrackUtils.saveSwitch("change_unit_notice", isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        // The initial state comes from AccountSettings.isConditionalOrderConflictOn, but changes
        // go through AccountService.setClosePositionConflictNotice.
        itemConditionalOrderConflict.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The account service is looked up through the router on each change.
            AccountService accountService = AppRoutes.instance.openAccountService().navigate().getTarget();
            accountService.setClosePositionConflictNotice(isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        // Unlike the other gates, this flag is read from AppConfigManager, not
        // TenantConfigManager, and the listener above stays attached even when the row is hidden.
        if (!AppConfigManager.getInstance().isFeatureEnabled("close_remind")) { // 特性 close_remind 配置, nt(not) 隐藏
            itemConditionalOrderConflict.setVisibility(View.GONE);
        }
        // Writes to TradePreferences, the same store its initial state came from.
        itemExpiryOptionsNotice.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
            TradePreferences.getInstance().setNearExpireTipShown(isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        // The rows below are hidden after their listeners are set, so a hidden row keeps its
        // listener but, being GONE, gets no taps.
        if (!TenantConfigManager.getInstance().isFeatureEnabled("trade_repeat_order_risk")) { // 特性 trade_repeat_order_risk 配置, nt(not) 隐藏
            itemRepeatOrderFreeze.setVisibility(View.GONE);
        }
        if (!TenantConfigManager.getInstance().isFeatureEnabled("trade_order_otc")) { // 特性 trade_order_otc配置, nt(not) 隐藏
            itemOTCDelay.setVisibility(View.GONE);
        }
        if (!TenantConfigManager.getInstance().isFeatureEnabled("trade_op_sell_null")) {// 特性 trade_op_sell_null配置, nt(not) 隐藏
            // When the sell-option alert row is hidden, the line of the buy-high-sell-low row is
            // turned off as well.
            itemRBuyHighSellLow.setLineVisiable(false);
            itemSellOptionEmpty.setVisibility(View.GONE);
        }
        if (!TenantConfigManager.getInstance().isFeatureEnabled("trade_op_nearing_expire_tip")) { // 特性 trade_op_nearing_expire_tip配置, nt(not) 隐藏
            itemExpiryOptionsNotice.setVisibility(View.GONE);
        }

        // The quick deal row shows a link-colored hint, capped at 120dp wide, only when day trade
        // mode is enabled and the tip is still pending. onQuickDealClick clears it.
        if (TradeOrderHelper.INSTANCE.isDayTradeModeEnabled() && SharedPrefs.isQuickDealTipPending()) {
            itemQuickDeal.setInfoViewMaxWidth(DensityUtils.dp2px(120.0F));
            itemQuickDeal.setInfoText(getString(R.string.account_experience_day_fast_trading_mode));
            itemQuickDeal.setInfoTextColor(SkinCompatResources.getColor(this, R.color.link_text_color));
        }
        // Opens the trade preference settings page through the router; this row has no switch.
        itemTradePreferenceSetting.setOnClickListener(view -> {
            AppRoutes.instance.openTradePreferenceSetting().navigate();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // 功能 trade_setting_currency_tips 控制 影藏 [非常用币种提示]
        boolean isTradeSettingCurrencyTips = TenantConfigManager.getInstance().isFeatureEnabled("trade_setting_currency_tips");
        // Visibility is set both ways here, unlike the gates above that only hide.
        itemTradeNoCommonUseCurrency.setVisibility(isTradeSettingCurrencyTips ? View.VISIBLE : View.GONE);
        itemTradeNoCommonUseCurrency.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
            TradePreferences.getInstance().setCurrencyTipShown(isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        itemQuickDeal.setOnClickListener(this::onQuickDealClick);

        // [全局订单查询设置] 特性 orders_enquiry_settings 配置, nt(not) 隐藏 ; 存在 显示
        if (TenantConfigManager.getInstance().isFeatureEnabled("orders_enquiry_settings")) {
            itemTradeOrderQuerySetting.setVisibility(View.VISIBLE);
        }else{
            itemTradeOrderQuerySetting.setVisibility(View.GONE);
        }
        // [全局订单查询设置] 入口
        itemTradeOrderQuerySetting.setOnClickListener(view -> {
            AppRoutes.instance.openOrderQuerySetting().navigate();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @SensorsDataInstrumented
    private void onDoubleCheckChanged(final CompoundButton buttonView, final boolean isChecked) {
        // The switch stays disabled until SwitchResultCallback re-enables it, so a second toggle
        // cannot start while a save is still waiting.
        itemDoubleCheck.getSwitch().setEnabled(false);
        // The callback gets the requested state so it can store it on success or restore the
        // opposite on failure. For example, turning it on and failing puts it back to off.
        AccountTrackUtils.saveSwitchWithCallback("trade_double_check", isChecked, new SwitchResultCallback(this, isChecked));
        LbTrackerManager.trackClick("70020", 6, isChecked ? "打开" : "关闭");
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @SensorsDataInstrumented
    private void onQuickDealClick(View v) {
        AppRoutes.instance.openQuickDealSetting().navigate();
        // Clears the hint on screen and through SharedPrefs.clearQuickDealTip, the same store
        // whose pending flag initViews checks.
        itemQuickDeal.setInfoText("");
        SharedPrefs.clearQuickDealTip();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
