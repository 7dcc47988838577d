package com.melritec.market.mvp.manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;

import com.melritec.core.uitls.LogUtils;
import com.melritec.market.mvp.model.entity.DynamicStockDetailModule;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailModuleContainerNew;
import com.melritec.market.mvp.ui.widget.stockDetail.base.StockDetailModule;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockDetailModuleManager;

import java.util.ArrayList;
import java.util.List;

import quote.detail.StockDetailView;

/**
 * Builds a detail tab's modules from its template list into the tab's container and keeps them.
 */
public class ModuleManager {
    protected final Fragment fragment;
    protected final StockDetailView stockDetailView;
    protected final StockDetailModuleContainerNew container;
    protected final List<StockDetailModule> modules = new ArrayList<>();

    public ModuleManager(Fragment fragment, StockDetailView stockDetailView, StockDetailModuleContainerNew container) {
        this.fragment = fragment;
        this.stockDetailView = stockDetailView;
        this.container = container;
    }

    /** Builds each named module the template lists (unknown or blocked names are skipped). */
    public void loadModules(List<DynamicStockDetailModule> items) {
        if (items == null || container == null) return;
        Context context = container.getContext();
        for (DynamicStockDetailModule item : items) {
            Class<?> viewClass = StockDetailModuleManager.getInstance().getViewClass(item.name);
            if (viewClass == null) continue;
            StockDetailModule module = create(viewClass, context);
            if (module == null) continue;
            module.setConfigJson(item.configJson);
            module.setLifecycleOwner(fragment.getViewLifecycleOwner());
            modules.add(module);
            container.addModule(module);
        }
    }

    private static StockDetailModule create(Class<?> viewClass, Context context) {
        try {
            return (StockDetailModule) viewClass.getConstructor(Context.class, AttributeSet.class).newInstance(context, null);
        } catch (ReflectiveOperationException e) {
            try {
                return (StockDetailModule) viewClass.getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e2) {
                LogUtils.e("ModuleManager", "no module " + viewClass.getName() + ": " + e2);
                return null;
            }
        }
    }

    public List<StockDetailModule> getModules() {
        return modules;
    }

    public void refreshData() {
        for (StockDetailModule module : modules) {
            module.refreshData();
        }
    }

    public void release() {
        for (StockDetailModule module : modules) {
            module.onDestroy();
            module.release();
        }
        modules.clear();
        container.getDetailModuleViews().clear();
        container.removeAllViews();
    }
}
