/*
 * Decides whether a market-page or discover-page module, named by its model string, should be
 * shown. The decision rests on tenant feature flags from TenantConfigManager plus one app-level
 * flag from AppConfigManager. Each check pairs flags with one exact model name and hides that
 * module only when its flags say so. For the new-stock and index modules, the region picks which
 * flag applies. isModelEnabled is the form without a region.
 */
package com.melritec.android.mdmarket.export.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.manager.TenantConfigManager;

public class MarketFeatureUtils {

    /**
     * 判断模块是否可用
     */
    public static boolean isModelEnabled(String itemDataName) {
        // Passes a null region, so the new-stock and index modules skip their region flags and are
        // shown.
        return isModelEnabledForRegion(itemDataName, null);
    }

    /**
     * 判断模块是否可用
     * 新股(MarketNewStockModel)与指数(MarketAllIndexViewModel)模块还按分区判断：
     * hk：market_hk_index_module
     * cn：market_cn_index_module
     * us：market_us_index_module
     * sg：market_sg_index_module
     **/
    public static boolean isModelEnabledForRegion(String itemDataName, @Nullable String region) {
        // Each check hides one exact model name only when its tenant flag is off. The checks are
        // independent, so their order does not change the result.
        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_distribution") && TextUtils.equals(itemDataName, "MarketOrdistributionModel")) {
            return false;
        }

        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_rmb_stocks") && TextUtils.equals(itemDataName, "MarketRankRMBViewModel")) {
            return false;
        }
        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_fluctuation") && TextUtils.equals(itemDataName, "MarketQuoteChangeViewModel")) {
            return false;
        }

        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_rank") && TextUtils.equals(itemDataName, "MarketRankViewModel")) {
            return false;
        }
        // The industry module stays visible if either the industry or the heatmap flag is on, and
        // is hidden only when both are off.
        if ((!TenantConfigManager.getInstance().isFeatureEnabled("market_industry") && !TenantConfigManager.getInstance().isFeatureEnabled("market_heatmap")) && TextUtils.equals(itemDataName, "MarketIndustryViewModel")) {
            return false;
        }
        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_concept") && TextUtils.equals(itemDataName, "MarketConceptViewModel")) {
            return false;
        }
        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_hotlist") && TextUtils.equals(itemDataName, "MarketLbHotViewModel")) {
            return false;
        }
        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_investstyle") && TextUtils.equals(itemDataName, "MarketInvestStyleViewModel")) {
            return false;
        }
        // Together with the next check, the option change module needs three flags on: tenant
        // market_us_option, app-level option_chain and tenant market_us_optionfluctions.
        if ((!TenantConfigManager.getInstance().isFeatureEnabled("market_us_option") || !AppConfigManager.getInstance().isFeatureEnabled("option_chain")) && TextUtils.equals(itemDataName, "MarketOptionsChangeViewModel")) {
            return false;
        }
        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_us_optionfluctions") && TextUtils.equals(itemDataName, "MarketOptionsChangeViewModel")) {
            return false;
        }
        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_cn_ah") && TextUtils.equals(itemDataName, "MarketAHViewModel")) {
            return false;
        }
        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_us_etf") && TextUtils.equals(itemDataName, "HotETFModelNew")) {
            return false;
        }
        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_us_optionrank") && TextUtils.equals(itemDataName, "MarketOptionsListViewModel")) {
            return false;
        }

        //新股
        if (TextUtils.equals(itemDataName, "MarketNewStockModel")) {
            // With no region, the new-stock module is shown without consulting any flag.
            if (TextUtils.isEmpty(region)) {
                return true;
            }
            // Region matching ignores case: "hk" upper-cases to "HK" and is then governed by
            // market_hk_ipo.
            switch (region.toUpperCase()) {
                case MarketRegion.ALL: {
                    return true;
                }
                case MarketRegion.HK: {
                    return TenantConfigManager.getInstance().isFeatureEnabled("market_hk_ipo");
                }
                case MarketRegion.US: {
                    return TenantConfigManager.getInstance().isFeatureEnabled("market_us_ipo");
                }
                // Only HK and US have an IPO flag. ALL shows the module, while CN, SG and any
                // other region hide it.
                default: {
                    //其他分区的不显示
                    return false;
                }
            }
        }

        //指数
        if (TextUtils.equals(itemDataName, "MarketAllIndexViewModel")) {
            if (TextUtils.isEmpty(region)) {
                return true;
            }
            // Index flags exist for HK, CN, US and SG. ALL shows the module, and any other region
            // hides it.
            switch (region.toUpperCase()) {
                case MarketRegion.HK: {
                    return TenantConfigManager.getInstance().isFeatureEnabled("market_hk_index_module");
                }
                case MarketRegion.CN: {
                    return TenantConfigManager.getInstance().isFeatureEnabled("market_cn_index_module");
                }
                case MarketRegion.US: {
                    return TenantConfigManager.getInstance().isFeatureEnabled("market_us_index_module");
                }
                case MarketRegion.SG: {
                    return TenantConfigManager.getInstance().isFeatureEnabled("market_sg_index_module");
                }
                case MarketRegion.ALL: {
                    return true;
                }
                default: {
                    //其他分区的不显示
                    return false;
                }
            }
        }
        // Any model name not matched above, including null, is enabled.
        return true;
    }


    /**
     * 判断发现页的模块是否可用
     */
    public static boolean isDiscoverModelEnabled(String itemDataName) {
        // Uses its own discover-page flags, so the new-stock module here follows
        // market_discover_ipo alone, whatever the region flags above say. Names without a check,
        // including null, are enabled.
        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_discover_fluctionevents") && TextUtils.equals(itemDataName, "MarketHotStockThingModel")) {
            return false;
        }

        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_discover_tools") && TextUtils.equals(itemDataName, "MarketToolsViewModel")) {
            return false;
        }

        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_discover_everyoneuses") && TextUtils.equals(itemDataName, "MarketWebviewModel")) {
            return false;
        }

        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_discover_stocklist") && TextUtils.equals(itemDataName, "LBStockGroupViewModel")) {
            return false;
        }

        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_discover_fluctionevents") && TextUtils.equals(itemDataName, "MarketHotStockThingModel")) {
            return false;
        }

        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_discover_ipo") && TextUtils.equals(itemDataName, "MarketNewStockModel")) {
            return false;
        }

        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_discover_upcomingearnings") && TextUtils.equals(itemDataName, "MarketFinancialReportViewModel")) {
            return false;
        }

        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_discover_alsolike") && TextUtils.equals(itemDataName, "MarketAllLikeViewModel")) {
            return false;
        }

        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_discover_industrychain") && TextUtils.equals(itemDataName, "MarketIndustryChainViewModel")) {
            return false;
        }

        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_discover_screener") && TextUtils.equals(itemDataName, "MarketStockFilterViewModel")) {
            return false;
        }

        return true;
    }

    /**
     * Upper-case values that the region switches compare against. They are compile-time constants
     * so they can serve as case labels.
     */
    private static class MarketRegion {
        public final static String HK = "HK";
        public final static String US = "US";
        public final static String CN = "CN";
        public final static String SG = "SG";
        public final static String ALL = "ALL";
    }

}
