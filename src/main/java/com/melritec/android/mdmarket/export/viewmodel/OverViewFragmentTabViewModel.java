package com.melritec.android.mdmarket.export.viewmodel;

import androidx.lifecycle.ViewModel;

import com.melritec.market.mvp.ui.widget.stockDetail.base.StockDetailModule;

import java.util.ArrayList;
import java.util.List;

/** The detail modules shown in one stock-detail activity; each module registers itself once bound. */
public class OverViewFragmentTabViewModel extends ViewModel {
    private final List<StockDetailModule> modules = new ArrayList<>();

    public void registerModule(StockDetailModule module) {
        if (!modules.contains(module)) {
            modules.add(module);
        }
    }

    @Override
    protected void onCleared() {
        modules.clear();
    }
}
