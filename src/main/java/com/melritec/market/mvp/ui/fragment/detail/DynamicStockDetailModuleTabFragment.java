package com.melritec.market.mvp.ui.fragment.detail;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melritec.android.libui.drawer.DrawerLayoutScrollView;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.market.R;
import com.melritec.market.mvp.manager.ModuleManager;
import com.melritec.market.mvp.model.entity.DynamicStockDetailModuleConfig;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailModuleContainerNew;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockDetailModuleManager;

/**
 * A stock detail tab other than the quote tab: a scrolling column of the modules that the page
 * template lists for it, or "No data" while none of them shows. The page's drawer follows
 * {@link #scrollView}.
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
        LinearLayout column = new LinearLayout(inflater.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(container);
        // the tab says that it has no data while none of its modules shows
        TextView empty = new TextView(inflater.getContext());
        empty.setText(R.string.stock_detail_overview_no_data);
        empty.setGravity(Gravity.CENTER);
        empty.setPadding(0, DensityUtils.dp2px(48.0F), 0, DensityUtils.dp2px(48.0F));
        column.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(column);
        ViewTreeObserver.OnGlobalLayoutListener emptyCheck = () -> {
            int visibility = showsModule() ? View.GONE : View.VISIBLE;
            if (empty.getVisibility() != visibility) empty.setVisibility(visibility);
        };
        // on the window's observer only while the tab is shown in it, so a rebuilt tab leaves none behind
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnGlobalLayoutListener(emptyCheck);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(emptyCheck);
            }
        });
        return scrollView;
    }

    private boolean showsModule() {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) return true;
        }
        return false;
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
