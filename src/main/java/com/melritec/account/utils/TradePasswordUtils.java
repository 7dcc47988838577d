package com.melritec.account.utils;

import com.melritec.common.manager.TenantConfigManager;

/**
 * Which trade password rule the tenant uses.
 */
public class TradePasswordUtils {
    public static boolean isNewRuleEnabled() {
        return TenantConfigManager.getInstance().isFeatureEnabled("trade_password_new_rule");
    }
}
