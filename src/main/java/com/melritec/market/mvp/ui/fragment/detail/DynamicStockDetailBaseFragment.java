package com.melritec.market.mvp.ui.fragment.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.melritec.common.base.FBaseFragment;
import com.melritec.market.mvp.manager.ModuleManager;
import com.melritec.market.mvp.model.entity.DynamicStockDetailModule;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailModuleContainerNew;

import java.util.List;

import quote.detail.StockDetailView;
import quote.detail.StockQuote;

/**
 * A tab of the stock detail page (quote, overview, finance ...): it reads its counter, reaches the
 * page as a StockDetailView, builds the modules its template lists into its container on its
 * first show, and refreshes them.
 */
public abstract class DynamicStockDetailBaseFragment extends FBaseFragment {
    protected StockDetailView stockDetailView;
    protected Activity activity;
    protected String counterId;
    protected StockQuote stockQuote;
    protected ModuleManager moduleManager;
    protected View rootView;
    /** The modules keep their own width and height instead of matching the container. */
    protected boolean FixedWidthAndHeight;
    private int pageType;
    private boolean initEnd;
    private boolean lazyLoaded;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = getActivity();
        if (context instanceof StockDetailView) {
            stockDetailView = (StockDetailView) context;
        }
    }

    @Override
    protected void initParams(Bundle arguments) {
        if (arguments != null) {
            counterId = arguments.getString("counterId");
        }
        if (counterId == null && stockDetailView != null) {
            counterId = stockDetailView.getCounterId();
        }
    }

    @Override
    protected void initViews() {
        rootView = getRootView();
        if (stockDetailView != null) {
            stockQuote = stockDetailView.getQuoteSnapshot();
        }
        moduleManager = createManager();
        if (moduleManager != null) {
            moduleManager.loadModules(getQuoteModuleList());
        }
        initEnd = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!lazyLoaded && initEnd) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        if (moduleManager != null) {
            moduleManager.release();
        }
        lazyLoaded = false;
        initEnd = false;
        super.onDestroyView();
    }

    protected abstract ModuleManager createManager();

    /** The modules this tab shows, from the page template for the stock's type. */
    protected abstract List<DynamicStockDetailModule> getQuoteModuleList();

    protected abstract StockDetailModuleContainerNew getModuleContainer();

    /** Runs once, the first time the tab is shown after its views were built. */
    protected void onLazyLoad() {
    }

    /** Pull to refresh: the page reloads its quote and the tab's modules their data. */
    public void refreshData() {
        if (stockDetailView != null) {
            stockDetailView.refresh();
        }
        if (moduleManager != null) {
            moduleManager.refreshData();
        }
        finishRefresh();
    }

    public void finishRefresh() {
    }

    public String getCounterId() {
        return counterId;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }


    public boolean isInitEnd() {
        return initEnd;
    }
}
