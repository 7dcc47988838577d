/*
 * Reads stock detail page switches from the app config manager on each access, with no caching;
 * only the broker holdings switch also consults the tenant config.
 */
package com.melritec.market.mvp.ui.utils

import com.melritec.common.manager.AppConfigManager
import com.melritec.common.manager.TenantConfigManager
import com.melritec.core.uitls.LogUtils

/**
 * 负责载入股票详情页开关
 */
class FeatureSwitches {

    companion object {

        val shouldShowBrokersHolding: Boolean
            get() = isBrokersHoldingEnabled

        private val isBrokersHoldingEnabled: Boolean
            get() {
                val featureName = "stockdetail_brokersholding"
                // Both managers must enable the same feature name, so either one being off makes
                // this false.
                return AppConfigManager.getInstance().isFeatureEnabled(featureName) && TenantConfigManager.getInstance().isFeatureEnabled(featureName)
            }

        /**
         * Reads the "cost_distribution_new" flag alone, with no tenant check.
         */
        val isCostDistributionEnabled: Boolean
            get() = AppConfigManager.getInstance().isFeatureEnabled("cost_distribution_new")

        /**
         * 是否打开固定高度线形图
         */
        fun isFixedCurveHeightEnabled(): Boolean {
            val needFixed = AppConfigManager.getInstance().isFeatureEnabled("stock.charts.Indicator.switch")
            // The flag value is logged on every call, not only when it changes.
            LogUtils.info("TAG", "readDark fixedCurveHeight switch is $needFixed")
            return needFixed
        }

        /** The native charts are paused and resumed with the page. */
        fun isEnabled(): Boolean {
            return AppConfigManager.getInstance().isFeatureEnabled("stock_chart_pause")
        }

        fun isStockOverlayEnabled(): Boolean {
            return AppConfigManager.getInstance().isFeatureEnabled("stock_overlay")
        }
    }
}
