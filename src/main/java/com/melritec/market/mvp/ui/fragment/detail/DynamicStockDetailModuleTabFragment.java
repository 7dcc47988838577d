package com.melritec.market.mvp.ui.fragment.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melritec.android.libui.drawer.DrawerLayoutScrollView;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.market.mvp.manager.ModuleManager;
import com.melritec.market.mvp.model.entity.DynamicStockDetailModuleConfig;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailModuleContainerNew;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockDetailModuleManager;

/**
 * A stock detail tab other than the quote tab: a scrolling column of the modules that the page
 * template lists for it. The page's drawer follows {@link #scrollView}.
 */
public abstract class DynamicStockDetailModuleTabFragment extends DynamicStockDetailBaseFragment {
    public DrawerLayoutScrollView scrollView;
    private StockDetailModuleContainerNew container;

    /** Hands the tab its counter under the key DynamicStockDetailBaseFragment reads. */
    static <T extends DynamicStockDetailModuleTabFragment> T withCounterId(T fragment, String counterId) {
        Bundle bundle = new Bundle();
        bundle.putString("counterId", counterId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup parent) {
        scrollView = new DrawerLayoutScrollView(inflater.getContext());
        container = new StockDetailModuleContainerNew(inflater.getContext(), null);
        scrollView.addView(container);
        return scrollView;
    }

    @Override
    protected ModuleManager createManager() {
        return new ModuleManager(this, stockDetailView, container);
    }

    @Override
    protected StockDetailModuleContainerNew getModuleContainer() {
        return container;
    }

    /**
     * The module template for the stock's type (tpl 1 until the quote is known); null while the
     * templates are still loading.
     */
    protected DynamicStockDetailModuleConfig getModuleConfig() {
        return getModuleConfig(stockQuote != null ? stockQuote.getTpl() : 1);
    }

    protected DynamicStockDetailModuleConfig getModuleConfig(int tpl) {
        return StockDetailModuleManager.getInstance().getModuleConfig(CommonConst.getTplName(tpl));
    }
}
