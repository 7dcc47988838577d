/*
 * Shows and edits the chart display settings, keeping them in the shared ChartSettingsStore
 * singleton. initViews reads each stored value into its switch or check row and hides rows
 * according to tenant feature flags. Only after that does it attach the listeners. Each listener
 * writes the new value back to the store and logs the click. The switches that affect the preview
 * images also call refreshPreviews, which layers a language- and skin-specific base image with up
 * to four overlays. The two restoration rows act as a radio pair whose choice is saved and posted
 * on the event bus. onResume and onPause bracket page timing under one id.
 */
package com.melritec.market.mvp.ui.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.mvvm.ModelManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.common.utils.trackdata.TrackDataUtils;
import com.melritec.common.viewmodel.ShareViewModel;
import com.melritec.core.multilingual.LanguageUtils;
import com.melritec.core.uitls.stutusbar.QMUIStatusBarHelper;
import com.melritec.core.uitls.systemui.SystemUiUtils;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.config.ChartSettingsStore;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

import eventbus.EventBusHelper;

import skin.support.content.res.SkinCompatResources;

import event.DefaultPageEvent;

/**
 * Opened through this route path. Each annotated field below is bound to the layout view with the
 * matching id.
 */
@Route(path = "/market/chartSet")
public class ChartSetActivity extends FBaseActivity {
    private ShareViewModel mShareViewModel;
    @BindView(R2.id.item_no)
    CommonListItemView itemNo;
    @BindView(R2.id.item_before)
    CommonListItemView itemBefore;
    @BindView(R2.id.custom_title_bar)
    CustomTitleBar customTitleBar;
    @BindView(R2.id.item_choose_stock_status)
    CommonListItemView itemChooseStockStatus;
    @BindView(R2.id.item_kline_tech_indicator)
    CommonListItemView itemKlineTechIndicator;
    @BindView(R2.id.item_timeline_mode_set)
    CommonListItemView itemTimelineModeSet;
    @BindView(R2.id.item_kline_type)
    CommonListItemView itemDislayKlineType;
    @BindView(R2.id.item_isauto_lastclick)
    CommonListItemView itemClickChangeMainIndicator;
    @BindView(R2.id.item_cost_line)
    CommonListItemView itemCostLine;
    @BindView(R2.id.item_deal_point)
    CommonListItemView itemDealPoint;
    @BindView(R2.id.item_kline_gap)
    CommonListItemView itemDisplayKlineGap;
    @BindView(R2.id.item_new_price)
    CommonListItemView itemNewPrice;
    @BindView(R2.id.iv_chart_setting_preview)
    ImageView ivChartSettingPreview;
    @BindView(R2.id.tv_kline_set_title)
    TextView tvKlineSetTitle;
    @BindView(R2.id.item_extend_time_set)
    CommonListItemView itemExtendTimeSet;
    @BindView(R2.id.iv_chart_setting_preview_buysell)
    ImageView ivChartSettingPreviewBuySell;
    @BindView(R2.id.item_company_action)
    CommonListItemView itemCompanyAction;
    @BindView(R2.id.iv_chart_setting_preview_company_action)
    ImageView ivChartSettingPreviewCompanyAction;
    @BindView(R2.id.iv_chart_setting_preview_cost)
    ImageView ivChartSettingPreviewCost;
    @BindView(R2.id.iv_chart_setting_preview_last_done)
    ImageView ivChartSettingPreviewLastDone;
    @BindView(R2.id.item_long_press_vibrate)
    CommonListItemView itemLongPressVibrate;

    /**
     * Picks the base chart preview for the current app language. "en", "zh-CN" and "zh-HK" each
     * have their own image, and any other value falls back to the zh-CN image. The id goes through
     * the skin resources helper, so the active skin's version is returned; for example, "zh-HK"
     * gives the skin's kline_set_preview_hk.
     */
    private int getKlineSetPreviewRes() {
        String b = LanguageUtils.getLanguage();
        switch (b) {
            case "en":
                return SkinCompatResources.getTargetResId(getContext(), R.mipmap.kline_set_preview_en);
            case "zh-CN":
                return SkinCompatResources.getTargetResId(getContext(), R.mipmap.kline_set_preview_cn);
            case "zh-HK":
                return SkinCompatResources.getTargetResId(getContext(), R.mipmap.kline_set_preview_hk);
            default:
                return SkinCompatResources.getTargetResId(getContext(), R.mipmap.kline_set_preview_cn);
        }
    }

    /**
     * Same language lookup as the base preview, for the buy/sell point overlay. Unlisted languages
     * get the zh-CN image.
     */
    private int getBuySellPreviewRes() {
        String b = LanguageUtils.getLanguage();
        switch (b) {
            case "en":
                return SkinCompatResources.getTargetResId(getContext(), R.mipmap.buysell_en);
            case "zh-CN":
                return SkinCompatResources.getTargetResId(getContext(), R.mipmap.buysell_cn);
            case "zh-HK":
                return SkinCompatResources.getTargetResId(getContext(), R.mipmap.buysell_hk);
            default:
                return SkinCompatResources.getTargetResId(getContext(), R.mipmap.buysell_cn);
        }
    }

    /**
     * Same language lookup, for the company-action overlay, with the zh-CN image for unlisted
     * languages.
     */
    private int getCompanyActionPreviewRes() {
        String b = LanguageUtils.getLanguage();
        switch (b) {
            case "en":
                return SkinCompatResources.getTargetResId(getContext(), R.mipmap.company_action_en);
            case "zh-CN":
                return SkinCompatResources.getTargetResId(getContext(), R.mipmap.company_action_cn);
            case "zh-HK":
                return SkinCompatResources.getTargetResId(getContext(), R.mipmap.company_action_hk);
            default:
                return SkinCompatResources.getTargetResId(getContext(), R.mipmap.company_action_cn);
        }
    }

    /**
     * Cost-line overlay lookup. A language outside the three listed gets the English image here,
     * where the other lookups use zh-CN.
     */
    private int getCostPreviewRes() {
        String b = LanguageUtils.getLanguage();
        switch (b) {
            case "en":
                return SkinCompatResources.getTargetResId(getContext(), R.mipmap.cost_en);
            case "zh-CN":
                return SkinCompatResources.getTargetResId(getContext(), R.mipmap.cost_cn);
            case "zh-HK":
                return SkinCompatResources.getTargetResId(getContext(), R.mipmap.cost_hk);
            default:
                return SkinCompatResources.getTargetResId(getContext(), R.mipmap.cost_en);
        }
    }

    /**
     * Same language lookup, for the latest-price line overlay, with the zh-CN image for unlisted
     * languages.
     */
    private int getLastDonePreviewRes() {
        String b = LanguageUtils.getLanguage();
        switch (b) {
            case "en":
                return SkinCompatResources.getTargetResId(getContext(), R.mipmap.lastdone_en);
            case "zh-CN":
                return SkinCompatResources.getTargetResId(getContext(), R.mipmap.lastdone_cn);
            case "zh-HK":
                return SkinCompatResources.getTargetResId(getContext(), R.mipmap.lastdone_hk);
            default:
                return SkinCompatResources.getTargetResId(getContext(), R.mipmap.lastdone_cn);
        }
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.market_activity_chart_set;
    }

    @Override
    protected void initViews() {
        mShareViewModel = ModelManager.getInstance().getProvider(this).get(ShareViewModel.class);
        customTitleBar.getTitleBarTitle().setText(R.string.market_chart_set);
        // The back button finishes the activity and then reports the click to the analytics
        // helper.
        customTitleBar.getTitleBarLeftBtn().setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        SystemUiUtils.applySystemBarInsets(findViewById(R.id.ll_root), true);
        // Puts the restoration pair into its stored state before the user can tap either row.
        updateAdjustType(ChartSettingsStore.getInstance().getRestorationType());
        boolean isShowCost = ChartSettingsStore.getInstance().isPositionCostLineShow();
        boolean isShowDealPoint = ChartSettingsStore.getInstance().isDealPointShow();
        boolean companyAction = ChartSettingsStore.getInstance().isCompanyAction();
        boolean isShowNewPrice = ChartSettingsStore.getInstance().isNewPriceLine();
        boolean displayKlineGap = ChartSettingsStore.getInstance().isDisplayKlineGap();
        boolean chartPressVibrate = ChartSettingsStore.getInstance().isChartPressVibrate();
        // Initial switch states are applied here, before the listeners below are attached. Loading
        // them therefore does not write back to the store, log clicks or refresh previews.
        itemCostLine.getSwitch().setCheckedSilent(isShowCost);
        itemDealPoint.getSwitch().setCheckedSilent(isShowDealPoint);
        // With the corporate-actions feature off, only the row is hidden. Its switch is still
        // loaded, and refreshPreviews still draws the company-action overlay if the stored flag is
        // on.
        boolean isOpenFeature = TenantConfigManager.getInstance().isFeatureEnabled("stockdetail_tablecorpactions");
        if (!isOpenFeature) {
            itemCompanyAction.setVisibility(View.GONE);
        }
        itemCompanyAction.getSwitch().setCheckedSilent(companyAction);
        itemNewPrice.getSwitch().setCheckedSilent(isShowNewPrice);
        itemClickChangeMainIndicator.getSwitch().setCheckedSilent(ChartSettingsStore.getInstance().isClickChangeMainIndicator());

        //交易灰度
        boolean isOpenTradeFeature = TenantConfigManager.getInstance().isFeatureEnabled("stockdetail_tabletrade");
        // With the trade feature off, the deal section title and both the cost-line and deal-point
        // rows are hidden together.
        if (!isOpenTradeFeature) {
            findViewById(R.id.tv_deal_set_title).setVisibility(View.GONE);
            itemCostLine.setVisibility(View.GONE);
            itemDealPoint.setVisibility(View.GONE);
        }
        // The extended-hours row is shown if either flag is enabled. For example, with only the
        // overnight flag on, the row is visible.
        boolean isExtendUsEnable = TenantConfigManager.getInstance().isFeatureEnabled("extend_bfaf_select") || TenantConfigManager.getInstance().isFeatureEnabled("extend_overnight_select");
        itemExtendTimeSet.setVisibility(isExtendUsEnable ? View.VISIBLE : View.GONE);
        // The settings on this switch and on the K-line gap and long-press vibrate switches are
        // not drawn in the previews. Their listeners only save the value and log the click,
        // without calling refreshPreviews.
        itemClickChangeMainIndicator.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
            ChartSettingsStore.getInstance().setClickChangeMainIndicator(isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        itemCostLine.getSwitch().setOnCheckedChangeListener(this::onCostLineCheckChanged);
        itemDealPoint.getSwitch().setOnCheckedChangeListener(this::onDealPointCheckChanged);
        itemDisplayKlineGap.getSwitch().setCheckedSilent(displayKlineGap);
        itemDisplayKlineGap.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
            ChartSettingsStore.getInstance().setDisplayKlineGap(isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        itemLongPressVibrate.getSwitch().setCheckedSilent(chartPressVibrate);
        itemLongPressVibrate.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
            ChartSettingsStore.getInstance().setChartPressVibrate(isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        itemCompanyAction.getSwitch().setOnCheckedChangeListener(this::onCompanyActionCheckChanged);
        itemNewPrice.getSwitch().setOnCheckedChangeListener(this::onNewPriceCheckChanged);
        // The rows from here on hold no value on this screen. Each opens its own settings screen
        // through the app routes.
        itemKlineTechIndicator.setOnClickListener(v -> {
            AppRoutes.INSTANCE.openOpenGlSettingList().navigate();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        itemChooseStockStatus.setOnClickListener(v -> {
            AppRoutes.INSTANCE.openUsStockShow().navigate();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        itemTimelineModeSet.setOnClickListener(v -> {
            AppRoutes.INSTANCE.openTimelineSetting().navigate();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        itemExtendTimeSet.setOnClickListener(v -> {
            AppRoutes.INSTANCE.openExtendTimeSetting().navigate();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        itemDislayKlineType.setOnClickListener(v -> {
            AppRoutes.INSTANCE.openDisplayKlineSetting().navigate();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Draws the previews from the store once every switch holds its stored value.
        refreshPreviews();
        // Top padding equal to the status bar height keeps the title below the status bar.
        customTitleBar.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(this), 0, 0);
    }

    /**
     * Saves the cost-line flag and logs the change under the page id, as element 1 with an on or
     * off label. It then redraws the previews so the cost overlay appears or clears at once.
     */
    @SensorsDataInstrumented
    private void onCostLineCheckChanged(CompoundButton buttonView, boolean isChecked) {
        ChartSettingsStore.getInstance().setPositionCostLineShow(isChecked);
        if (isChecked) {
            LbTrackerManager.trackClick("70015", 1, "打开");
        } else {
            LbTrackerManager.trackClick("70015", 1, "关闭");
        }
        refreshPreviews();
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }


    /**
     * Same steps for the deal-point flag, logged as element 2, after which the buy/sell overlay
     * follows the new value.
     */
    @SensorsDataInstrumented
    private void onDealPointCheckChanged(CompoundButton buttonView, boolean isChecked) {
        ChartSettingsStore.getInstance().setDealPointShow(isChecked);
        if (isChecked) {
            LbTrackerManager.trackClick("70015", 2, "打开");
        } else {
            LbTrackerManager.trackClick("70015", 2, "关闭");
        }
        refreshPreviews();
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * Same steps for the company-action flag, logged as element 2 with the on or off label,
     * followed by a preview redraw.
     */
    @SensorsDataInstrumented
    private void onCompanyActionCheckChanged(CompoundButton buttonView, boolean isChecked) {
        ChartSettingsStore.getInstance().setCompanyAction(isChecked);
        if (isChecked) {
            LbTrackerManager.trackClick("70015", 2, "打开");
        } else {
            LbTrackerManager.trackClick("70015", 2, "关闭");
        }
        refreshPreviews();
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }


    /**
     * Saves the latest-price line flag. It logs through the map-based "ApClick" event, carrying
     * element content, screen name and an on or off show status, instead of the numeric click
     * tracker.
     */
    @SensorsDataInstrumented
    private void onNewPriceCheckChanged(CompoundButton buttonView, boolean isChecked) {
        ChartSettingsStore.getInstance().setNewPriceLine(isChecked);
        Map<String, Object> map = new HashMap<>();
        map.put("element_content", "显示最新价线");
        map.put("screen_name", "行情图标设置");
        map.put("show_status", isChecked ? "打开" : "关闭");
        TrackDataUtils.track("ApClick", map);
        refreshPreviews();
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * Rebuilds the preview stack from the store rather than from the switches. The base image is
     * always set. Each of the four overlays gets its language image when its flag is on and is
     * cleared with a null drawable when off. For example, with deal points on and cost line off,
     * the buy/sell overlay shows and the cost overlay is empty.
     */
    private void refreshPreviews() {
        ivChartSettingPreview.setImageResource(getKlineSetPreviewRes());
        if (ChartSettingsStore.getInstance().isDealPointShow()) {
            ivChartSettingPreviewBuySell.setImageResource(getBuySellPreviewRes());
        } else {
            ivChartSettingPreviewBuySell.setImageDrawable(null);
        }
        if (ChartSettingsStore.getInstance().isCompanyAction()) {
            ivChartSettingPreviewCompanyAction.setImageResource(getCompanyActionPreviewRes());
        } else {
            ivChartSettingPreviewCompanyAction.setImageDrawable(null);
        }
        if (ChartSettingsStore.getInstance().isPositionCostLineShow()) {
            ivChartSettingPreviewCost.setImageResource(getCostPreviewRes());
        } else {
            ivChartSettingPreviewCost.setImageDrawable(null);
        }
        if (ChartSettingsStore.getInstance().isNewPriceLine()) {
            ivChartSettingPreviewLastDone.setImageResource(getLastDonePreviewRes());
        } else {
            ivChartSettingPreviewLastDone.setImageDrawable(null);
        }
    }

    /**
     * Left empty; system-bar spacing for this screen is applied in initViews.
     */
    @Override
    protected void setFitsSystemWindows() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with pageStart in onResume, so each visible stretch of the page is timed under the
        // same id.
        LbTrackerManager.pageEnd("70015");
    }

    @Override
    public void onResume() {
        super.onResume();
        LbTrackerManager.pageStart("70015");
    }

    /**
     * Treats the two restoration rows as a radio pair. Starting from the stored type means any
     * other id leaves it unchanged. The chosen type is saved, shown and posted as a
     * DefaultPageEvent. For example, tapping item_before sets type 1, logs element 3, stores 1 and
     * posts an event carrying 1.
     */
    @OnClick({R2.id.item_before, R2.id.item_no})
    public void onViewClicked(View view) {
        int id = view.getId();
        int type = ChartSettingsStore.getInstance().getRestorationType();
        if (id == R.id.item_before) {
            type = 1;
            LbTrackerManager.trackClick("70015", 3, "前复权");
        } else if (id == R.id.item_no) {
            type = 0;
            LbTrackerManager.trackClick("70015", 3, "不复权");
        }
        ChartSettingsStore.getInstance().setRestorationType(type);
        updateAdjustType(type);
        DefaultPageEvent event = new DefaultPageEvent();
        event.setRestorationType(type);
        EventBusHelper.post(event);
    }

    // 0: 不复权, 1: 前复权
    public void updateAdjustType(int type) {
        // The chosen row is checked and disabled, and the other is unchecked and enabled, so the
        // pair behaves like a radio group. A type other than 0 or 1 leaves both rows as they were.
        if (type == 0) {
            itemBefore.getCheckBox().setChecked(false);
            itemBefore.setEnabled(true);
            itemNo.getCheckBox().setChecked(true);
            itemNo.setEnabled(false);
        } else if (type == 1) {
            itemBefore.getCheckBox().setChecked(true);
            itemNo.getCheckBox().setChecked(false);
            itemBefore.setEnabled(false);
            itemNo.setEnabled(true);
        }
    }
}
