package com.melritec.market.mvp.ui.widget.stockDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melritec.market.mvp.ui.widget.stockDetail.base.StockDetailModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The column of detail modules in a stock detail tab: the tab's module manager adds them in the
 * template's order, and the tab walks them for lifecycle, visibility, exposure and screenshots.
 */
public class StockDetailModuleContainerNew extends LinearLayout implements StockDetailModule {
    private final List<StockDetailModule> detailModuleViews = new ArrayList<>();
    /**
     * Last exposure state per module class (simple name -> View.VISIBLE / INVISIBLE), kept by the
     * quote tab.
     */
    private final Map<String, Integer> detailModuleViewsVisibleStatus = new HashMap<>();

    public StockDetailModuleContainerNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addModule(StockDetailModule module) {
        detailModuleViews.add(module);
        addView(module.getView());
    }

    @Override
    public ViewGroup getView() {
        return this;
    }

    @Override
    public List<StockDetailModule> getDetailModuleViews() {
        return detailModuleViews;
    }

    public Map<String, Integer> getDetailModuleViewsVisibleStatus() {
        return detailModuleViewsVisibleStatus;
    }

    /**
     * A scroll may bring modules on screen: each one checks whether it just became visible.
     */
    public void onScrollChanged() {
        for (StockDetailModule module : detailModuleViews) {
            module.onVisibilityChanged();
        }
    }
}
