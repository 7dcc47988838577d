package com.melritec.market.mvp.manager;

import android.content.Context;

import com.melritec.common.manager.TenantConfigManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The stock detail modules the tenant turns off (tenant config "stock_detail_blocked_modules", a
 * list of module names): the page builds none of them.
 */
public final class ModuleBlockManager {
    public static final ModuleBlockManager instance = new ModuleBlockManager();

    private final Set<String> blocked = new HashSet<>();

    private ModuleBlockManager() {
    }

    public synchronized void initialize(Context context) {
        blocked.clear();
        List<String> names = TenantConfigManager.getInstance().getStringList("stock_detail_blocked_modules");
        if (names != null) blocked.addAll(names);
    }

    public synchronized boolean isBlocked(String moduleName) {
        return moduleName != null && blocked.contains(moduleName);
    }
}
