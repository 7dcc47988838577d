/*
 * Keeps one shared registry for the stock detail screen: per-stock-type module layouts read from a
 * bundled JSON asset, and a table that maps module name strings to view classes. initializeAsync
 * must run first. It loads the layouts, registers the view classes (some only when a vendor or
 * tenant switch is on at that moment), then starts StockDetailInitializer and ModuleBlockManager,
 * all on a background executor. Afterwards getModuleConfig hands out a stock type's layout after
 * feature-switch rules have removed modules or added hide flags, and getViewClass resolves each
 * module name to a class unless it is blocked. Until loading finishes, both lookups return null.
 */
package com.melritec.market.mvp.ui.widget.stockDetail.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.core.uitls.FileUtils;
import com.melritec.common.utils.VendorFeatureConfig;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.JsonUtils;
import com.melritec.market.mvp.manager.ModuleBlockManager;
import com.melritec.market.mvp.model.entity.DynamicStockDetailModule;
import com.melritec.market.mvp.model.entity.DynamicStockDetailModuleConfig;
import com.melritec.market.mvp.ui.widget.StockFinancialReportView;
import com.melritec.market.mvp.ui.widget.indexComparison.StockContrastKlineView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockBoardInfoView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDerailHoldFundView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailAHView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailAdrView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailAssetAllocation;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailBKNewsView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailBannerView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailBarGatherView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailBaseInfo;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailBusinessView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailCompanyInvestRelationView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailCompanyProductsView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailConceptBrief;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailDividendETFItemView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailDividendItemView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailDlcInfoView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailDlcRelatedView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailETFInfoView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailETFPolicyView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailFinalIndustryMapView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailFinancialBSView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailFinancialCFView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailFinancialISView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailFinancialInformationView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailFinancialReportDetailView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailFirstBidView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailFlashNewsView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailGradeNewView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailHistoryReturnView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailIPOTimelineRvView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailIndustryDataView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailIpoBaseInfo;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailLBScoreView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailLBStyleView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailLbMinuteKlineViewOpenGL;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailLiveView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailMartBaseInfoView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailOneWordView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailOperatingStatementView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailOrderListView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailPlacementShares;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailPolicyView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailQuoteChangeView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailRecentInformationView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailRecentlyLive;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailRecentlyLiving;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailRecommendStockView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailRevenueView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailScoreInfo2View;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailSegmentView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailSeniorExecutiveView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailShareholderNewView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailSharelistView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailStakeholdersView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailStandInfo;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailStockHoldView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailStockHolderView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailTopHoldingView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailTopInfoView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailTopInfoView2;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailTopNewsQuote;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailTopNewsView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailUsStockBeforeAfterView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailUsStockOvernightView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailValuationIndexIXView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailValuationIndexViewNew;
import com.melritec.market.mvp.ui.widget.stockDetail.StockRecommendView;
import com.melritec.market.mvp.ui.widget.stockDetail.UsOptionDetailBeforeAfterView;
import com.melritec.market.mvp.ui.widget.stockDetail.capital.StockDetailFlowView;
import com.melritec.market.mvp.ui.widget.stockDetail.option.OptionDetailCalculator;
import com.melritec.market.mvp.ui.widget.stockDetail.option.OptionDetailUnderlyStockView;
import com.melritec.market.mvp.ui.widget.stockDetail.orderbook.OptionDetailOrderBookView;
import com.melritec.market.mvp.ui.widget.stockDetail.orderbook.StockDetailOrderBookView;
import com.melritec.market.mvp.ui.widget.stockDetail.param.StockDetailParamsNew;
import com.melritec.market.mvp.ui.widget.stockDetail.related.StockRelatedView;
import com.melritec.market.mvp.ui.widget.stockDetail.warrant.WarrantDetailUnderlyStockView;
import com.melritec.market.mvp.ui.widget.stocknoquote.StockDetailNoQuoteBaseInfoNewView;
import com.melritec.market.mvp.ui.widget.stocknoquote.StockDetailNoQuoteCompanyIntroView;
import com.melritec.market.mvp.ui.widget.stocknoquote.StockDetailNoQuoteCompanyOverView;
import com.melritec.market.mvp.ui.widget.stocknoquote.StockDetailNoQuoteCompanyProductView;
import com.melritec.market.mvp.ui.widget.stocknoquote.StockDetailNoQuoteGroupNoticeView;
import com.melritec.market.mvp.ui.widget.stocknoquote.StockDetailNoQuoteGroupQueryView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 股详模块管理器
 */
public class StockDetailModuleManager {

    /**
     * 模块配置文件名称
     */
    private static final String MODULE_CONFIG_FILE = "DynamicStockDetailModule.json";

    /**
     * 模块配置
     */
    private volatile Map<String, DynamicStockDetailModuleConfig> moduleConfigs;

    /**
     * 视图类集合: 模块名称 - 模块类
     */
    private final Map<String, Class<?>> viewClasses = Collections.synchronizedMap(new HashMap<>());

    /**
     * Private so that instances come only from the factory lambda in getInstance; a new instance
     * starts with null moduleConfigs and an empty viewClasses map until initializeAsync is called
     * on it.
     */
    private StockDetailModuleManager() {
    }

    public static StockDetailModuleManager getInstance() {
        // The lambda is only the factory handed to ReleasableSingletons.get2; whatever instance
        // that call returns is the one on which initializeAsync must have run before lookups give
        // results.
        return ReleasableSingletons.get2(StockDetailModuleManager.class, () -> new StockDetailModuleManager());
    }

    /**
     * Fills viewClasses with the name strings used in the JSON layouts as keys, so getViewClass
     * can turn a module name into a class. Two entries are added only when a switch is on at
     * registration time, so switching it on later does not add them until this runs again. A name
     * that is never registered makes getViewClass return null.
     */
    private void registerViewClasses() {
        viewClasses.put("StockDetailIPOTimelineRvView", StockDetailIPOTimelineRvView.class);
        viewClasses.put("StockDetailBaseInfo", StockDetailBaseInfo.class);
        viewClasses.put("StockDetailIpoBaseInfo", StockDetailIpoBaseInfo.class);
        viewClasses.put("StockDetailOrderBookView", StockDetailOrderBookView.class);
        // Both the plain name and the OpenGL name map to the same OpenGL class, so layouts using
        // either spelling resolve to one view.
        viewClasses.put("StockDetailLbMinuteKlineView", StockDetailLbMinuteKlineViewOpenGL.class);
        viewClasses.put("StockDetailLbMinuteKlineViewOpenGL", StockDetailLbMinuteKlineViewOpenGL.class);
        viewClasses.put("StockDetailRevenueView", StockDetailRevenueView.class);
        viewClasses.put("StockDetailGradeNewView", StockDetailGradeNewView.class);
        viewClasses.put("StockDetailShareholderNewView", StockDetailShareholderNewView.class);
        viewClasses.put("StockDetailPolicyView", StockDetailPolicyView.class);
        viewClasses.put("StockDetailETFPolicyView", StockDetailETFPolicyView.class);
        viewClasses.put("StockDetailDlcInfoView", StockDetailDlcInfoView.class);
        viewClasses.put("StockDetailDlcRelatedView", StockDetailDlcRelatedView.class);
        viewClasses.put("StockDetailMartBaseInfoView", StockDetailMartBaseInfoView.class);
        viewClasses.put("StockDetailPlacementShares", StockDetailPlacementShares.class);
        viewClasses.put("StockDetailAHView", StockDetailAHView.class);
        viewClasses.put("StockDetailUsStockBeforeAfterView", StockDetailUsStockBeforeAfterView.class);
        viewClasses.put("StockDetailUsStockOvernightView", StockDetailUsStockOvernightView.class);
        viewClasses.put("StockDerailHoldFundView", StockDerailHoldFundView.class);
        viewClasses.put("StockDetailBarGatherView", StockDetailBarGatherView.class);
        viewClasses.put("StockDetailFlashNewsView", StockDetailFlashNewsView.class);
        viewClasses.put("StockDetailRecommendStockView", StockDetailRecommendStockView.class);
        viewClasses.put("StockDetailOrderListView", StockDetailOrderListView.class);
        // Registered only when the vendor cost/PL feature is on; otherwise the
        // StockDetailStockHoldView name resolves to null in getViewClass.
        if (VendorFeatureConfig.instance.isCostPlEnabled()) {
            viewClasses.put("StockDetailStockHoldView", StockDetailStockHoldView.class);// 持仓信息
        }
        viewClasses.put("StockDetailFinancialReportDetailView", StockDetailFinancialReportDetailView.class);
        viewClasses.put("StockContrastKlineView", StockContrastKlineView.class);
        viewClasses.put("StockDetailBusinessView", StockDetailBusinessView.class);
        viewClasses.put("StockDetailFinalIndustryMapView", StockDetailFinalIndustryMapView.class);
        viewClasses.put("StockBoardInfoView", StockBoardInfoView.class);
        viewClasses.put("StockRecommendView", StockRecommendView.class);
        // The two live modules depend on the tenant switch stock_overview_live at initialization;
        // with it off, neither name resolves to a class.
        if (TenantConfigManager.getInstance().isFeatureEnabled("stock_overview_live")) {
            viewClasses.put("StockDetailRecentlyLive", StockDetailRecentlyLive.class);// 精彩直播回放
            viewClasses.put("StockDetailRecentlyLiving", StockDetailRecentlyLiving.class);// 精彩直播正在直播
        }
        // The key differs from the class name: layouts refer to StockDetailParams, and that name
        // resolves to StockDetailParamsNew.
        viewClasses.put("StockDetailParams", StockDetailParamsNew.class);
        viewClasses.put("StockDetailBKNewsView", StockDetailBKNewsView.class);
        viewClasses.put("StockDetailIndustryDataView", StockDetailIndustryDataView.class);
        viewClasses.put("StockDetailAssetAllocation", StockDetailAssetAllocation.class);// 资产分配
        viewClasses.put("StockDetailTopHoldingView", StockDetailTopHoldingView.class);// 重仓股
        viewClasses.put("StockDetailDividendETFItemView", StockDetailDividendETFItemView.class);// ETF 分配计划
        viewClasses.put("StockDetailFlowView", StockDetailFlowView.class);
        viewClasses.put("StockDetailQuoteChangeView", StockDetailQuoteChangeView.class);// 报价震动值
        viewClasses.put("StockDetailValuationIndexViewNew", StockDetailValuationIndexViewNew.class);// 评估指数
        viewClasses.put("StockDetailFinancialInformationView", StockDetailFinancialInformationView.class);
        viewClasses.put("StockDetailFinancialISView", StockDetailFinancialISView.class);// 财务报表 制 - 利润表
        viewClasses.put("StockDetailFinancialBSView", StockDetailFinancialBSView.class);// 财务报表 制 - 资产负债表
        viewClasses.put("StockDetailFinancialCFView", StockDetailFinancialCFView.class);// 财务报表 制 - 现金流量表
        viewClasses.put("StockDetailDividendItemView", StockDetailDividendItemView.class);// 分配计划
        viewClasses.put("StockDetailRecentInformationView", StockDetailRecentInformationView.class);// 最新信息
        viewClasses.put("StockDetailStakeholdersView", StockDetailStakeholdersView.class);// 持股基金 + 投资组合
        viewClasses.put("StockDetailSharelistView", StockDetailSharelistView.class);
        viewClasses.put("StockDetailLiveView", StockDetailLiveView.class);
        viewClasses.put("StockDetailValuationIndexIXView", StockDetailValuationIndexIXView.class);// 估值分析IX
        viewClasses.put("StockDetailNoQuoteBaseInfoNewView", StockDetailNoQuoteBaseInfoNewView.class);
        viewClasses.put("StockDetailNoQuoteCompanyIntroView", StockDetailNoQuoteCompanyIntroView.class);// 公司简介
        viewClasses.put("StockDetailNoQuoteCompanyOverView", StockDetailNoQuoteCompanyOverView.class);// 公司概述
        viewClasses.put("StockDetailNoQuoteCompanyProductView", StockDetailNoQuoteCompanyProductView.class);// 公司产品
        viewClasses.put("StockDetailNoQuoteGroupNoticeView", StockDetailNoQuoteGroupNoticeView.class);
        viewClasses.put("StockDetailNoQuoteGroupQueryView", StockDetailNoQuoteGroupQueryView.class);
        viewClasses.put("StockDetailETFInfoView", StockDetailETFInfoView.class);// ETF 信息
        viewClasses.put("StockDetailOneWordView", StockDetailOneWordView.class);// 股票一句话描述
        viewClasses.put("StockDetailScoreInfo2View", StockDetailScoreInfo2View.class);
        viewClasses.put("StockDetailStandInfo", StockDetailStandInfo.class);// 股票立场
        viewClasses.put("StockDetailSeniorExecutiveView", StockDetailSeniorExecutiveView.class);// 高管
        viewClasses.put("StockDetailStockHolderView", StockDetailStockHolderView.class);// 股东
        viewClasses.put("StockDetailFirstBidView", StockDetailFirstBidView.class);
        viewClasses.put("StockDetailTopNewsView", StockDetailTopNewsView.class);// 关键情报
        viewClasses.put("StockDetailTopNewsQuote", StockDetailTopNewsQuote.class);// 关键情报
        viewClasses.put("StockDetailCompanyProductsView", StockDetailCompanyProductsView.class);// 热门产品
        viewClasses.put("StockDetailSegmentView", StockDetailSegmentView.class);// 业务板块
        viewClasses.put("StockDetailLBStyleView", StockDetailLBStyleView.class);// 投资风格
        viewClasses.put("StockDetailLBScoreView", StockDetailLBScoreView.class);// 投资评级
        viewClasses.put("StockDetailTopInfoView", StockDetailTopInfoView.class);
        viewClasses.put("StockDetailHistoryReturnView", StockDetailHistoryReturnView.class);// 历史收益
        viewClasses.put("StockDetailCompanyInvestRelationView", StockDetailCompanyInvestRelationView.class);// 公司投资关系
        viewClasses.put("OptionDetailOrderBookView", OptionDetailOrderBookView.class);// 委托盘
        viewClasses.put("OptionDetailUnderlyStockView", OptionDetailUnderlyStockView.class);// 正股行情
        viewClasses.put("OptionDetailCalculator", OptionDetailCalculator.class);// 自定义计算器
        viewClasses.put("WarrantDetailUnderlyStockView", WarrantDetailUnderlyStockView.class);//正股行情
        viewClasses.put("StockDetailTopInfoView2", StockDetailTopInfoView2.class);
        viewClasses.put("StockFinancialReportView", StockFinancialReportView.class);//最新信息财报报表
        viewClasses.put("StockDetailAdrView", StockDetailAdrView.class);//adr
        viewClasses.put("StockDetailOperatingStatementView", StockDetailOperatingStatementView.class);
        viewClasses.put("StockDetailConceptBrief", StockDetailConceptBrief.class);
        viewClasses.put("StockDetailBannerView", StockDetailBannerView.class);
        viewClasses.put("StockRelatedView", StockRelatedView.class);
        viewClasses.put("UsOptionDetailBeforeAfterView", UsOptionDetailBeforeAfterView.class);// 美期权盘前盘后行情
    }

    /**
     * Runs on the executor thread. Configs are loaded before class registration, so
     * getModuleConfig can start returning layouts slightly before getViewClass has any classes.
     * The two collaborator initializers run last, after both maps are filled. The volatile
     * moduleConfigs field and the synchronized viewClasses map make the writes made here visible
     * to the threads that later call the getters.
     */
    private void initialize(final Context context) {
        loadModuleConfigs();
        registerViewClasses();
        StockDetailInitializer.initialize();
        ModuleBlockManager.instance.initialize(context);
    }

    private void loadModuleConfigs() {
        // Reads the asset as one JSON text; its top-level keys are the stock type tags that
        // getModuleConfig receives, such as st, etf, ix, bk_lb and bk_cp, which
        // applyPermissionRules switches on.
        String configJson = FileUtils.readAssetFile(MODULE_CONFIG_FILE);
        // The anonymous TypeReference subclass keeps the full generic type Map<String,
        // DynamicStockDetailModuleConfig>, so fastjson builds typed config objects instead of
        // plain JSON maps. The whole map replaces moduleConfigs in one assignment.
        moduleConfigs = JsonUtils.fromJson(configJson, new TypeReference<Map<String, DynamicStockDetailModuleConfig>>() {
        }.getType());
    }

    /**
     * Removes at most one module, the first whose name matches ignoring case, then stops. A null
     * list or an empty name does nothing. Example: for the list [A, StockDetailAHView,
     * stockdetailahview] and the name StockDetailAHView, only the entry at index 1 goes, and the
     * lowercase duplicate stays. A module with a null name never matches, because
     * equalsIgnoreCase(null) is false.
     */
    private void removeModuleByName(List<DynamicStockDetailModule> list, String name) {
        if (list == null || TextUtils.isEmpty(name)) {
            return;
        }
        Iterator<DynamicStockDetailModule> iterator = list.iterator();
        while (iterator.hasNext()) {
            DynamicStockDetailModule module = iterator.next();
            if (name.equalsIgnoreCase(module.name)) {
                // Removing through the iterator rather than the list avoids a
                // ConcurrentModificationException while the loop is walking the list.
                iterator.remove();
                return;
            }
        }
    }

    /**
     * Marks every module whose name matches exactly, case-sensitive unlike removeModuleByName, by
     * putting flagName to true in its configJson. Flags are only ever written as true and only
     * when a feature is off, so an absent key means the part is shown. A flag aimed at a module
     * that was already removed finds nothing and has no effect.
     */
    private void setConfigFlag(List<DynamicStockDetailModule> list, String name, String flagName) {
        for (DynamicStockDetailModule module : list) {
            if (name.equals(module.name)) {
                module.configJson.put(flagName, true);
            }
        }
    }

    /**
     * 根据功能开关移除模块或为模块设置隐藏标记
     */
    private void applyPermissionRules(DynamicStockDetailModuleConfig config, String tag) {
        // A stock type with no layout gives a null config, and an empty tag returns here too; in
        // both cases the global rules after the switch are skipped as well.
        if (config == null || TextUtils.isEmpty(tag)) {
            return;
        }

        // Tags without a case here fall through to the global rules below, so they lose only the
        // switch-wide modules.
        switch (tag) {
            case "st":
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_st_overview_aggregation")) {
                    // When aggregation is off, StockDetailTopInfoView2 is removed, and the vs flag
                    // set on the next rule then finds no module to mark.
                    removeModuleByName(config.overviewItemList, "StockDetailTopInfoView2");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_st_overview_vs")) {
                    setConfigFlag(config.overviewItemList, "StockDetailTopInfoView2", "hide_stock_st_overview_vs");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_st_overview_viewspoints")) {
                    // Turning off viewpoints removes the stand module completely, but only flags
                    // StockContrastKlineView, which stays on the page with that part hidden.
                    removeModuleByName(config.overviewItemList, "StockDetailStandInfo");
                    setConfigFlag(config.overviewItemList, "StockContrastKlineView", "hide_stock_st_overview_viewspoints");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_st_overview_financialrating")) {
                    removeModuleByName(config.overviewItemList, "StockDetailLBScoreView");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_st_overview_investstyle")) {
                    removeModuleByName(config.overviewItemList, "StockDetailLBStyleView");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_st_overview_institutionalview")) {
                    removeModuleByName(config.overviewItemList, "StockDetailGradeNewView");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_st_overview_valuationanalysis")) {
                    removeModuleByName(config.overviewItemList, "StockDetailValuationIndexViewNew");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_st_overview_bizcomments")) {
                    removeModuleByName(config.overviewItemList, "StockDetailOperatingStatementView");
                }
                // StockDetailStakeholdersView is dropped only when all three of holdfund,
                // portfolio and supply chain are off. Otherwise it stays, and the per-part flags
                // below hide what is switched off. Example: holdfund off with portfolio on keeps
                // the module with hide_stock_st_overview_holdfund set to true.
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_st_summary_holdfund")
                        && !TenantConfigManager.getInstance().isFeatureEnabled("stock_st_summary_portfolio")
                        && !TenantConfigManager.getInstance().isFeatureEnabled("stock_st_overview_supplychain")) {
                    removeModuleByName(config.overviewItemList, "StockDetailStakeholdersView");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_st_summary_holdfund")) {
                    setConfigFlag(config.overviewItemList, "StockDetailStakeholdersView", "hide_stock_st_overview_holdfund");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_st_summary_portfolio")) {
                    setConfigFlag(config.overviewItemList, "StockDetailStakeholdersView", "hide_stock_st_overview_portfolio");
                }
                // The four supply chain sub-flags are checked separately from the overall
                // supplychain switch, so the module can survive on holdfund or portfolio while
                // every supply chain part is flagged hidden.
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_st_overview_supplychain_industrychain")) {
                    setConfigFlag(config.overviewItemList, "StockDetailStakeholdersView", "hide_stock_st_overview_supplychain_industrychain");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_st_overview_supplychain_tiers")) {
                    setConfigFlag(config.overviewItemList, "StockDetailStakeholdersView", "hide_stock_st_overview_supplychain_tiers");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_st_overview_supplychain_supplier")) {
                    setConfigFlag(config.overviewItemList, "StockDetailStakeholdersView", "hide_stock_st_overview_supplychain_supplier");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_st_overview_supplychain_up_down")) {
                    setConfigFlag(config.overviewItemList, "StockDetailStakeholdersView", "hide_stock_st_overview_supplychain_up_down");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_st_shareholder")) {
                    removeModuleByName(config.overviewItemList, "StockDetailShareholderNewView");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_st_overview_recommendstock")) {
                    removeModuleByName(config.overviewItemList, "StockDetailRecommendStockView");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_st_financials_lattestfinancials_image")) {
                    // With financial images off, the report image module is removed from the
                    // finance list, and the recent information module is flagged so that it hides
                    // its image part as well.
                    removeModuleByName(config.financeStockItemList, "StockFinancialReportView");
                    setConfigFlag(config.financeStockItemList, "StockDetailRecentInformationView", "hide_stock_st_financials_lattestfinancials_image");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_st_financials_lattestfinancials_statement")) {
                    setConfigFlag(config.financeStockItemList, "StockDetailRecentInformationView", "stock_st_financials_lattestfinancials_statement");
                }
                // When the major statements switch is off, all three statement modules are
                // removed, so the more and learn-more flags set by the next two rules have nothing
                // to land on.
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_st_financials_majorstatements")) {
                    removeModuleByName(config.financeStockItemList, "StockDetailFinancialISView");
                    removeModuleByName(config.financeStockItemList, "StockDetailFinancialBSView");
                    removeModuleByName(config.financeStockItemList, "StockDetailFinancialCFView");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_st_financials_majorstatements_more")) {
                    setConfigFlag(config.financeStockItemList, "StockDetailFinancialISView", "hide_stock_st_financials_majorstatements_more");
                    setConfigFlag(config.financeStockItemList, "StockDetailFinancialBSView", "hide_stock_st_financials_majorstatements_more");
                    setConfigFlag(config.financeStockItemList, "StockDetailFinancialCFView", "hide_stock_st_financials_majorstatements_more");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_st_financials_statement_learnmore")) {
                    // Learn-more is flagged only on the income statement module; the balance sheet
                    // and cash flow modules are not affected by this switch.
                    setConfigFlag(config.financeStockItemList, "StockDetailFinancialISView", "hide_stock_st_financials_statement_learnmore");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_st_financials_distributionplan")) {
                    removeModuleByName(config.financeStockItemList, "StockDetailDividendItemView");
                }
                break;
            // For ETFs each overview module is tied to a single switch and is removed outright; no
            // hide flags are used for this type.
            case "etf":
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_fund_overview_etfrate")) {
                    removeModuleByName(config.overviewItemList, "StockDetailETFInfoView");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_fund_overview_investstyle")) {
                    removeModuleByName(config.overviewItemList, "StockDetailLBStyleView");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_fund_overview_assetallocation")) {
                    removeModuleByName(config.overviewItemList, "StockDetailAssetAllocation");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_fund_overview_heavystock")) {
                    removeModuleByName(config.overviewItemList, "StockDetailTopHoldingView");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_fund_overview_dividend")) {
                    removeModuleByName(config.overviewItemList, "StockDetailDividendETFItemView");
                }
                break;
            case "ix":
                // Index quotes reuse the stock valuation analysis switch, but the removal applies
                // to quoteItemList rather than the overview list.
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_st_overview_valuationanalysis")) {
                    removeModuleByName(config.quoteItemList, "StockDetailValuationIndexIXView");
                }
                break;
            case "bk_lb":
                // For industry boards the score module and the industry data module can be
                // removed; when industry data stays, each of its four sections can be hidden
                // separately through flags.
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_bklb_overview_industrymarket")) {
                    removeModuleByName(config.overviewItemList, "StockDetailScoreInfo2View");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_bklb_overview_industrydata")) {
                    removeModuleByName(config.overviewItemList, "StockDetailIndustryDataView");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_bklb_overview_industrydata_rank")) {
                    setConfigFlag(config.overviewItemList, "StockDetailIndustryDataView", "hide_stock_bklb_overview_industrydata_rank");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_bklb_overview_industrydata_historytrend")) {
                    setConfigFlag(config.overviewItemList, "StockDetailIndustryDataView", "hide_stock_bklb_overview_industrydata_historytrend");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_bklb_overview_industrydata_distribution")) {
                    setConfigFlag(config.overviewItemList, "StockDetailIndustryDataView", "hide_stock_bklb_overview_industrydata_distribution");
                }
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_bklb_overview_industrydata_topcompany")) {
                    setConfigFlag(config.overviewItemList, "StockDetailIndustryDataView", "hide_stock_bklb_overview_industrydata_topcompany");
                }
                break;
            case "bk_cp":
                // Concept boards share the StockDetailScoreInfo2View name with industry boards but
                // are governed by their own switch.
                if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_bkcp_overview_conceptofvalue")) {
                    removeModuleByName(config.overviewItemList, "StockDetailScoreInfo2View");
                }
                break;
        }

        // These rules run for every non-null config, whatever the tag, and act on both the general
        // and the US quote lists. removeModuleByName accepts a null list, so a layout that has no
        // US list is skipped quietly.
        if (!TenantConfigManager.getInstance().isFeatureEnabled("stockdetail_fluctuation")) {
            removeModuleByName(config.quoteItemList, "StockDetailQuoteChangeView");
            removeModuleByName(config.quoteUSItemList, "StockDetailQuoteChangeView");
        }

        if (!TenantConfigManager.getInstance().isFeatureEnabled("stockdetail_topnews")) {
            removeModuleByName(config.quoteItemList, "StockDetailTopNewsQuote");
            removeModuleByName(config.quoteUSItemList, "StockDetailTopNewsQuote");
        }

        // This can remove StockContrastKlineView after the st case flagged it, and the flag is
        // lost along with the module. The overview list is pruned here in addition to the two
        // quote lists.
        if (!TenantConfigManager.getInstance().isFeatureEnabled("stockdetail_overview_pricetrend")) {
            removeModuleByName(config.overviewItemList, "StockContrastKlineView");
            removeModuleByName(config.quoteItemList, "StockContrastKlineView");
            removeModuleByName(config.quoteUSItemList, "StockContrastKlineView");
        }

        // The A/H and ADR comparison modules are removed from both quote lists when their market
        // switch is off.
        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_cn_ah")) {
            removeModuleByName(config.quoteItemList, "StockDetailAHView");
            removeModuleByName(config.quoteUSItemList, "StockDetailAHView");
        }

        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_us_adr")) {
            removeModuleByName(config.quoteItemList, "StockDetailAdrView");
            removeModuleByName(config.quoteUSItemList, "StockDetailAdrView");
        }
    }


    /**
     * 通过视图类名称获取视图类
     *
     * @param viewClassName 视图类名称
     * @return 视图类
     */
    public Class<?> getViewClass(String viewClassName) {
        // The block check comes first, so a blocked name yields null even when a class is
        // registered for it.
        if (ModuleBlockManager.instance.isBlocked(viewClassName)) {
            return null;
        }
        // Before the background initialization has registered any classes the map is empty, so
        // every name returns null.
        if (CollectionUtils2.isEmpty(viewClasses)) {
            return null;
        }
        // Rewrites the plain name to the OpenGL key; because both keys map to the same class, the
        // result does not change either way.
        if (!TextUtils.isEmpty(viewClassName) && viewClassName.equals("StockDetailLbMinuteKlineView")) {
            viewClassName = "StockDetailLbMinuteKlineViewOpenGL";
        }
        // Returns null for names that were never registered, including the feature-gated ones that
        // were skipped at initialization.
        return viewClasses.get(viewClassName);
    }

    /**
     * 根据股票类型获取，模块配置列表
     *
     * @param stockType 股票类型
     * @return 模块配置列表
     */
    public DynamicStockDetailModuleConfig getModuleConfig(String stockType) {
        // Returns null until loadModuleConfigs has assigned the map, and also when the asset
        // parsed to an empty map.
        if (CollectionUtils2.isEmpty(moduleConfigs)) {
            return null;
        }
        // An unknown stock type gives null here; applyPermissionRules ignores a null config, so
        // the caller receives null.
        DynamicStockDetailModuleConfig config = moduleConfigs.get(stockType);

        // The rules change the stored config object itself rather than a copy, so the pruned lists
        // and hide flags stay in moduleConfigs. Every later caller receives the same object, and
        // each call applies the rules again to lists that were already pruned.
        applyPermissionRules(config, stockType);

        return config;
    }

    /**
     * 初始化
     */
    public void initializeAsync(final Context context) {
        // Returns at once and gives no signal when loading is done, so getters called in the
        // meantime return null. Calling this again runs initialize again: it reloads fresh configs
        // in place of the pruned ones and puts every class again. The context is captured by the
        // lambda and used only by ModuleBlockManager.
        ThreadUtils.executor.submit(() -> {
            initialize(context);
        });
    }
}
