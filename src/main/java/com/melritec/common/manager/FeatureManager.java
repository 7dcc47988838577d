package com.melritec.common.manager;

/** Feature switches by key: the remote config's feature flags (AppConfigManager). */
public class FeatureManager {
    private static final FeatureManager INSTANCE = new FeatureManager();

    public static FeatureManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(String key) {
        return AppConfigManager.getInstance().isFeatureEnabled(key);
    }
}
