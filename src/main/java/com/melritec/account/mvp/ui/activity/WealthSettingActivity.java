/*
 * Builds the wealth settings screen and keeps each control in step with stored account settings.
 * updateUsItems and updateHoldingItems decide which rows show, based on tenant, app and vendor
 * flags and on whether the account service reports offline. updateHoldingItems runs again when the
 * merge switch flips or the skin changes. onResume rebinds the cost-type checkboxes, the three US
 * price switches and the sort samples to stored values each time the screen returns. Server-backed
 * controls call AccountTrackUtils.updateSetting, and only a successful reply changes the stored
 * value and posts an EventBus event.
 */
package com.melritec.account.mvp.ui.activity;

import com.melritec.common.base.SettingBaseActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import callback.RequestCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.AccountManager;
import com.melritec.account.R;
import com.melritec.account.R2;
import com.melritec.account.ui.NameCodeSampleView;
import com.melritec.account.utils.AccountTrackUtils;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.WealthService;
import com.melritec.common.utils.VendorFeatureConfig;
import com.melritec.common.webview.LBJsApi;
import com.melritec.core.multilingual.LanguageUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import eventbus.EventBusHelper;

import events.CostTypeChangedEvent;
import event.HoldingDelistEvent;
import event.AssetPriceChangeEvent;
import events.MergeHoldingChangedEvent;
import event.AssetUsPrePostChangeEvent;
import event.HoldZeroChangeEvent;

import java.util.ArrayList;
import java.util.List;

import listener.ViewClickListener;

import observe.SkinChangeObserver;
import observe.SkinChangeObservable;

import prefs.SharedPrefs;

import event.SettingChangedEvent;

import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;

/**
 * @Description: 财富设置
 */
@Route(path = "/settings/fortune")
public class WealthSettingActivity extends SettingBaseActivity {

    @BindView(R2.id.item_cost_avg)
    CommonListItemView itemAvg;
    @BindView(R2.id.item_cost_diluted)
    CommonListItemView itemDiluted;
    @BindView(R2.id.assets_us_prepostprice_view)
    CommonListItemView assetUsPrePostPriceView;
    @BindView(R2.id.assets_us_nightprice_view)
    CommonListItemView assetUsNightView;
    @BindView(8992)
    CommonListItemView optionUsExtendView;
    @BindView(R2.id.holdings_header_set)
    CommonListItemView holdingHeaderSet;
    @BindView(R2.id.option_header_set)
    CommonListItemView optionHeaderSet;
    @BindView(R2.id.holdings_market_set)
    CommonListItemView holdingMarketSet;
    @BindView(R2.id.holdings_merge_check_view)
    CommonListItemView holdingMergeCheckView;
    @BindView(R2.id.holdings_zero_view)
    CommonListItemView holdingZeroView;
    @BindView(R2.id.holdings_delist_view)
    CommonListItemView holdingDelistView;
    @BindView(R2.id.iv_holding_merge_view)
    ImageView ivHoldingMergeView;


    @BindView(R2.id.name_top_view)
    NameCodeSampleView nameTopView;

    @BindView(R2.id.code_top_view)
    NameCodeSampleView codeTopView;
    @BindView(R2.id.tv_night_price_tip)
    TextView tvNightPriceTip;
    @BindView(R2.id.tv_merge_show)
    TextView tvMergeShow;
    @BindView(R2.id.tv_cost_calc)
    TextView tvCostCalc;
    @BindView(R2.id.tv_capital_compute_mode)
    TextView tvCapitalComputeMode;

    /**
     * Kept in a field so that onDestroy removes the same observer instance that onCreate added;
     * writing the method reference again at each call site would create a new object, and
     * deleteObserver would not match it.
     */
    private SkinChangeObserver themeChangeListener =
            this::onSkinChanged;
    /**
     * Resolved once in the constructor and read by every visibility check and by the stock-style
     * sort, so it is in place before initViews or onResume use it.
     */
    private AccountService accountService;

    /**
     * Keeps the two cost items mutually exclusive: true checks average and clears diluted, false
     * does the reverse.
     */
    private void setCostCheck(boolean isAvg) {
        itemAvg.getCheckBox().setChecked(isAvg);
        itemDiluted.getCheckBox().setChecked(!isAvg);
    }

    /**
     * Picks the derivative merge demo image by language code: "zh-CN" gives the _sc image, "zh-HK"
     * the _tc image, and any other value falls back to _en; null does too, because equals is
     * called on the literal.
     */
    private int getDerivativeDemoImageRes() {
        String currentLocale = LanguageUtils.getLanguage();
        if ("zh-CN".equals(currentLocale)) {
            return R.mipmap.account_wealth_setting_derivative_demo_sc;
        } else if ("zh-HK".equals(currentLocale)) {
            return R.mipmap.account_wealth_setting_derivative_demo_tc;
        } else {
            return R.mipmap.account_wealth_setting_derivative_demo_en;
        }
    }

    private void updateUsItems() {
        accountService.getFirstCapitalAccount();
        boolean isOffLine = accountService.isOffline();
        List<String> list = TenantConfigManager.getInstance().getStringList("fortune_support_markets");
        // Reads as (markets configured and US not among them) or offline. For example, markets
        // [HK] while online hide the US rows; an empty list while online counts as no restriction
        // and goes to the else branch; offline hides them whatever the list holds.
        if (!list.isEmpty() && !list.contains("US") || (isOffLine)) {
            tvCapitalComputeMode.setVisibility(View.GONE);
            assetUsPrePostPriceView.setVisibility(View.GONE);
            assetUsNightView.setVisibility(View.GONE);
            optionUsExtendView.setVisibility(View.GONE);
            tvNightPriceTip.setVisibility(View.GONE);
        } else {
            // Only the pre/post price row is shown unconditionally here. The overnight row and its
            // tip need both the tenant flag and the app flag, and the options extended row needs
            // the vendor flag; otherwise they keep whatever visibility they already had.
            assetUsPrePostPriceView.setVisibility(View.VISIBLE);
            if (TenantConfigManager.getInstance().isFeatureEnabled("asset_setting_overnight_price")) {
                if (AppConfigManager.getInstance().isFeatureEnabled("trade-overnight")) {
                    assetUsNightView.setVisibility(View.VISIBLE);
                    tvNightPriceTip.setVisibility(View.VISIBLE);
                }

            }
            if (VendorFeatureConfig.instance.isOptionsOvernightEnabled()) {
                optionUsExtendView.setVisibility(View.VISIBLE);
            }
        }
        // Applied after either branch, so the rounded group is computed over the three US rows
        // once their visibility is settled.
        CommonListItemView.setRoundedGroup(null, true,
                (int) getResources().getDimension(R.dimen.corner_size_2),
                assetUsPrePostPriceView,
                assetUsNightView,
                optionUsExtendView
        );
    }

    /**
     * Rebuilds the holdings section: binds each switch to its stored value, attaches listeners,
     * sets visibility, then rounds the group. It is called from initViews, from the merge switch
     * listener and on skin change, so each call replaces every listener in the section.
     */
    private void updateHoldingItems() {
        List<CommonListItemView> list = new ArrayList<>();
        holdingMergeCheckView.getSwitch().setCheckedSilent(SharedPrefs.isMergeDerivativeHolding());
        holdingMergeCheckView.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The merge choice is stored locally right away with no server call. The section
                // is then rebuilt so the demo image and corners follow the new value, and
                // MergeHoldingChangedEvent carries the new value to other listeners.
                SharedPrefs.setMergeDerivativeHolding(b);
                updateHoldingItems();
                EventBusHelper.post(new MergeHoldingChangedEvent(b));
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });
        boolean isOffLine = accountService.isOffline();
        // An offline account or a disabled tenant flag hides the merge switch, its label and the
        // demo image together; when they are shown, the image appears only while merging is on.
        if (!isOffLine && TenantConfigManager.getInstance().isFeatureEnabled("asset_setting_derivativeUnderTarget")) {
            holdingMergeCheckView.setVisibility(View.VISIBLE);
            tvMergeShow.setVisibility(View.VISIBLE);
            ivHoldingMergeView.setVisibility(SharedPrefs.isMergeDerivativeHolding() ? View.VISIBLE : View.GONE);
            // getTargetResId resolves the image against the active skin, which is why
            // onSkinChanged reruns this method.
            ivHoldingMergeView.setImageResource(SkinCompatResources.getTargetResId(this, getDerivativeDemoImageRes()));
        } else {
            holdingMergeCheckView.setVisibility(View.GONE);
            tvMergeShow.setVisibility(View.GONE);
            ivHoldingMergeView.setVisibility(View.GONE);
        }

        // 是否显示为零的持仓
        holdingZeroView.getSwitch().setCheckedSilent(AccountManager.isShowZeroHold());
        // A tap marks the red dot read and sets it to position 4, the same value used below for a
        // dot already read. The stored flag and HoldZeroChangeEvent change only when the request
        // succeeds; on failure the switch is reset to the stored flag.
        holdingZeroView.getSwitch().setOnCheckedChangeListener((compoundButton, b) -> {
            AccountManager.markZeroHoldRedDotRead();
            holdingZeroView.setRedDotPosition(4);
            AccountTrackUtils.updateSetting("show_zero_hold", b ? "YES" : "NO", new RequestCallback<Object>() {
                @Override
                public void onReqFailed(int code, String msg) {
                    holdingZeroView.getSwitch().setCheckedSilent(AccountManager.isShowZeroHold());
                }

                @Override
                public void onReqSuccess(Object o) {
                    AccountManager.setShowZeroHold(b);
                    EventBusHelper.post(new HoldZeroChangeEvent(b));
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
        });
        // Position 0 while the red dot is unread, 4 once it has been read.
        holdingZeroView.setRedDotPosition(AccountManager.isZeroHoldRedDotRead() ? 4 : 0);

        holdingZeroView.setVisibility(VendorFeatureConfig.instance.isShowZeroHold() ? View.VISIBLE : View.GONE);

        // 是否显示已退市的持仓
        holdingDelistView.getSwitch().setCheckedSilent(AccountManager.isShowDelistedHoldings());
        // Same flow as the zero-holdings switch, using the delisted flag, its red dot and
        // HoldingDelistEvent.
        holdingDelistView.getSwitch().setOnCheckedChangeListener((compoundButton, b) -> {
            AccountManager.markDelistedRedDotRead();
            holdingDelistView.setRedDotPosition(4);
            AccountTrackUtils.updateSetting("show_delisted_holdings", b ? "YES" : "NO", new RequestCallback<Object>() {
                @Override
                public void onReqFailed(int code, String msg) {
                    holdingDelistView.getSwitch().setCheckedSilent(AccountManager.isShowDelistedHoldings());
                }

                @Override
                public void onReqSuccess(Object o) {
                    AccountManager.setShowDelistedHoldings(b);
                    EventBusHelper.post(new HoldingDelistEvent(b));
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
        });
        holdingDelistView.setRedDotPosition(!AccountManager.isDelistedRedDotRead() ? 0 : 4);

        holdingDelistView.setVisibility(VendorFeatureConfig.instance.isShowDelistedHoldings() ? View.VISIBLE : View.GONE);

        // The wealth service is fetched through the router at click time rather than kept like
        // accountService, and the localized header label is passed along with this activity.
        holdingHeaderSet.setOnClickListener(v -> {
            WealthService wealthService = AppRoutes.INSTANCE.openWealthService().navigate().get();
            wealthService.openHoldingHeaderSetting(WealthSettingActivity.this, getString(R.string.account_holding_header_label));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        holdingHeaderSet.setVisibility(VendorFeatureConfig.instance.isCostPlEnabled() ? View.VISIBLE : View.GONE);
        optionHeaderSet.setOnClickListener(v -> {
            WealthService wealthService = AppRoutes.INSTANCE.openWealthService().navigate().get();
            wealthService.openOptionHeaderSetting(WealthSettingActivity.this, getString(R.string.account_option_header_label));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The option header row needs an online account and the tenant assets_overview_option
        // flag.
        if (!accountService.isOffline() && TenantConfigManager.getInstance().isFeatureEnabled("assets_overview_option")) {
            optionHeaderSet.setVisibility(View.VISIBLE);
        } else {
            optionHeaderSet.setVisibility(View.GONE);
        }
        holdingMarketSet.setOnClickListener(v -> {
            AppRoutes.INSTANCE.openHoldGroupSettings().navigate();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Hidden when offline or when the position display tenant flag is off; tapping it routes
        // to the hold group settings.
        holdingMarketSet.setVisibility(accountService.isOffline() || !TenantConfigManager.getInstance().isFeatureEnabled("asset_setting_positionDisplaySetting") ? View.GONE : View.VISIBLE);
        // All six holding rows go into one rounded group in this order, including rows hidden
        // above.
        int cornerSize = (int) getResources().getDimension(R.dimen.corner_size_2);
        list.add(holdingHeaderSet);
        list.add(optionHeaderSet);
        list.add(holdingMarketSet);
        list.add(holdingZeroView);
        list.add(holdingDelistView);
        list.add(holdingMergeCheckView);
        CommonListItemView.setRoundedGroupList(null, true, cornerSize, list);
        // Runs after the group rounding, so when the demo image shows, zero is the last value
        // applied to the merge row's bottom corners.
        if (ivHoldingMergeView.getVisibility() == View.VISIBLE) {
            holdingMergeCheckView.setBottomCorners(0, 0);
        }

    }

    /**
     * Both sample views get the same name and url; only the boolean passed differs.
     * getStockStyle and setStockStyle carry the stored sort choice.
     */
    private void bindSortViews() {

        String name = TenantConfigManager.getInstance().getLocalizedValue("asset_setting_tickerLayout_Name");
        String url = TenantConfigManager.getInstance().getUrlValue("asset_setting_tickerLayout_counterId");
        nameTopView.setSampleData(name, url, false);
        codeTopView.setSampleData(name, url, true);
        // Only a stored "code_up" selects the code sample; any other value, null included, selects
        // the name sample. Clicking the name sample stores "code_down", which reads back as name
        // selected.
        boolean isNameSort = !"code_up".equals(accountService.getStockStyle());
        nameTopView.setSelect(isNameSort);
        codeTopView.setSelect(!isNameSort);
        nameTopView.setOnClickListener(v -> {
            nameTopView.setSelect(true);
            codeTopView.setSelect(false);
            accountService.setStockStyle("code_down");
            // The style is stored before SettingChangedEvent("stock_style") is posted, so
            // listeners that handle the event read the new value.
            EventBusHelper.post(new SettingChangedEvent("stock_style"));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        codeTopView.setOnClickListener(v -> {
            nameTopView.setSelect(false);
            codeTopView.setSelect(true);
            accountService.setStockStyle("code_up");
            EventBusHelper.post(new SettingChangedEvent("stock_style"));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    public static void start(Context context) {
        Intent starter = new Intent(context, WealthSettingActivity.class);
        context.startActivity(starter);
    }

    /**
     * accountService is looked up through the router while the object is built, before any
     * lifecycle callback, so the later methods can use it.
     */
    public WealthSettingActivity() {
        accountService = AppRoutes.INSTANCE.openAccountService().navigate().get();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.account_activity_wealth_setting;
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initViews() {
        setTitle(R.string.common_wealth_setting);
        updateUsItems();
        updateHoldingItems();
        // An empty "cost-intro" value strips the label's compound drawables and leaves it without
        // a click handler; a non-empty value is opened in a web view with LBJsApi on click.
        final String cachedValue = TenantConfigManager.getInstance().getCachedValue("cost-intro");
        if (TextUtils.isEmpty(cachedValue)) {
            tvCostCalc.setCompoundDrawablesRelative(null, null, null, null);
        } else {
            tvCostCalc.setOnClickListener(v -> {
                AppRoutes.INSTANCE.openWebViewWithApi(cachedValue, LBJsApi.class).navigate();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        // Same rule for "asset-calculation-method" on the compute mode label.
        final String cachedValue1 = TenantConfigManager.getInstance().getCachedValue("asset-calculation-method");
        if (TextUtils.isEmpty(cachedValue1)) {
            tvCapitalComputeMode.setCompoundDrawablesRelative(null, null, null, null);
        } else {
            tvCapitalComputeMode.setOnClickListener(v -> {
                AppRoutes.INSTANCE.openWebViewWithApi(cachedValue1, LBJsApi.class).navigate();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy; between the two, a skin change reruns
        // updateHoldingItems.
        SkinCompatManager.getInstance().addObserver(themeChangeListener);
    }

    private void onSkinChanged(SkinChangeObservable w, Object o) {
        updateHoldingItems();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinCompatManager.getInstance().deleteObserver(themeChangeListener);
    }


    /**
     * Rebinds the cost checkboxes, the three US price switches and the sort samples from stored
     * values each time the screen comes to the front, so changes made elsewhere show up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // A stored cost type of 2 checks diluted; 1 or any other value checks average.
        if (2 == AccountManager.getCostType()) {
            itemAvg.getCheckBox().setChecked(false);
            itemDiluted.getCheckBox().setChecked(true);
        } else {
            itemAvg.getCheckBox().setChecked(true);
            itemDiluted.getCheckBox().setChecked(false);
        }
        assetUsPrePostPriceView.getSwitch().setCheckedSilent(AccountManager.isUsPrePostPriceEnabled());
        // Server first: the local flag and event change only in onReqSuccess. On failure nothing
        // is stored and the switch returns to the stored value. The two switches below follow the
        // same pattern.
        assetUsPrePostPriceView.getSwitch().setOnCheckedChangeListener((compoundButton, b) -> {
            AccountTrackUtils.updateSetting("asset_us_prepostprice", b ? "YES" : "NO", new RequestCallback<Object>() {
                @Override
                public void onReqFailed(int code, String msg) {
                    assetUsPrePostPriceView.getSwitch().setCheckedSilent(AccountManager.isUsPrePostPriceEnabled());
                }

                @Override
                public void onReqSuccess(Object response) {
                    AccountManager.setUsPrePostPriceEnabled(b);
                    EventBusHelper.post(new AssetUsPrePostChangeEvent("asset_us_prepostprice"));
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
        });

        assetUsNightView.getSwitch().setCheckedSilent(AccountManager.isUsOvernightPriceEnabled());
        assetUsNightView.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
            AccountTrackUtils.updateSetting("asset_us_overnightprice", isChecked ? "YES" : "NO", new RequestCallback<Object>() {
                @Override
                public void onReqFailed(int code, String msg) {
                    assetUsNightView.getSwitch().setCheckedSilent(AccountManager.isUsOvernightPriceEnabled());
                }

                @Override
                public void onReqSuccess(Object response) {
                    AccountManager.setUsOvernightPriceEnabled(isChecked);
                    EventBusHelper.post(new AssetPriceChangeEvent("asset_us_overnightprice"));
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });

        optionUsExtendView.getSwitch().setCheckedSilent(AccountManager.isUsOptionExtendPriceEnabled());
        optionUsExtendView.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
            AccountTrackUtils.updateSetting("asset_us_option_extend_price", isChecked ? "YES" : "NO", new RequestCallback<Object>() {
                @Override
                public void onReqFailed(int code, String msg) {
                    optionUsExtendView.getSwitch().setCheckedSilent(AccountManager.isUsOptionExtendPriceEnabled());
                }

                @Override
                public void onReqSuccess(Object response) {
                    AccountManager.setUsOptionExtendPriceEnabled(isChecked);
                    EventBusHelper.post(new AssetPriceChangeEvent("asset_us_option_extend_price"));
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        // Clicking the extended-price row's text opens the cached "preaftertrade" page; an empty
        // value makes the click do nothing.
        optionUsExtendView.getItemTextView().setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                String help = TenantConfigManager.getInstance().getCachedValue("preaftertrade");
                if (!TextUtils.isEmpty(help)) {
                    AppRoutes.INSTANCE.openWebViewWithApi(help, LBJsApi.class).navigate();
                }
            }
        });
        // Both red dots are marked read on every resume, so the next rebuild of the holdings
        // section, such as after a skin change, draws them at position 4.
        AccountManager.markZeroHoldRedDotRead();
        AccountManager.markDelistedRedDotRead();
        bindSortViews();
    }

    /**
     * Unlike the switches, the checkboxes move before the request: setCostCheck shows the new
     * choice first. Success stores 1 or 2 and posts CostTypeChangedEvent. Failure recomputes the
     * checks from the stored type, so with 1 stored and a failed diluted request, average is
     * checked again.
     */
    @OnClick({R2.id.item_cost_avg, R2.id.item_cost_diluted})
    public void onViewClicked2(View view) {
        int id = view.getId();
        if (R.id.item_cost_diluted == id) {
            setCostCheck(false);
            AccountTrackUtils.updateSetting("cost_type", "2", new RequestCallback<Object>() {
                @Override
                public void onReqFailed(int code, String msg) {
                    //回滚
                    setCostCheck(2 != AccountManager.getCostType());
                }

                @Override
                public void onReqSuccess(Object response) {
                    AccountManager.setCostType(2);
                    EventBusHelper.post(new CostTypeChangedEvent());
                }
            });
        } else if (R.id.item_cost_avg == id) {
            setCostCheck(true);
            AccountTrackUtils.updateSetting("cost_type", "1", new RequestCallback<Object>() {
                @Override
                public void onReqFailed(int code, String msg) {

                    //回滚
                    setCostCheck(2 != AccountManager.getCostType());

                }

                @Override
                public void onReqSuccess(Object response) {

                    AccountManager.setCostType(1);
                    EventBusHelper.post(new CostTypeChangedEvent());
                }
            });
        }
    }


}
