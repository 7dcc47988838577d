/*
 * Binds each concept-rank item to a StockListItemView row, shows its stock tags and passes the
 * trend flag and the constructor's change flag into the row. Every bind hands the row's scroller
 * to the ScrollStateHolder given to the constructor. Every bind also gives the row its layout
 * position and a fresh list of all counter ids in data order. Calling setShowTrend rebinds every
 * row, so the new flag takes effect at once.
 */
package com.melritec.market.mvp.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melritec.android.libui.scroll.ScrollStateHolder;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.mvp.model.ConceptRankItemModel;
import com.melritec.market.mvp.model.ConceptRankStockModel;
import com.melritec.market.widget.StockListItemView;

import java.util.ArrayList;
import java.util.List;

public class ConstituentStockAdapter extends BaseQuickAdapter<ConceptRankItemModel, ConstituentStockAdapter.ConstituentStockViewHolder> {

    private final Context context;
    private final boolean showChange;
    private final AccountService accountService;
    private IndustryCompareDataContentAdapter.IndustryCompareListener listener;
    private boolean showPrice = true;
    private boolean showTrend = true;
    /**
     * Each view holder that has been bound at least once, with no duplicates; convert adds to it
     * and nothing shown here removes from it.
     */
    private final List<ConstituentStockViewHolder> holders = new ArrayList<>();

    private ScrollStateHolder scrollSync;
    private int selectedIndex = 0;

    /**
     * The context is read from the fragment once, here, so the fragment should already be attached
     * when the adapter is built.
     */
    public ConstituentStockAdapter(Fragment fragment, @Nullable List<ConceptRankItemModel> data, boolean showChange, ScrollStateHolder scrollSync) {
        super(R.layout.market_item_constituent_stock, data);
        accountService = AppRoutes.INSTANCE.openAccountService().build().navigation();
        this.context = fragment.getContext();
        this.showChange = showChange;
        this.scrollSync = scrollSync;
    }

    /**
     * Rebinds every row through notifyDataSetChanged; the data list itself is not changed by this
     * method.
     */
    public void clear() {
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull ConstituentStockViewHolder helper, ConceptRankItemModel item) {
        // Runs on every bind, not only the first, so a recycled row's scroller is handed to the
        // holder again each time it shows a new item.
        scrollSync.bindScrollView(helper.stockListItemView.getScroller());
        // contains is a linear scan over holders, so the list stays free of duplicates however
        // often a recycled holder is rebound.
        if (!holders.contains(helper)) {
            holders.add(helper);
        }
        helper.stockListItemView.setConceptRankPosition(helper.getLayoutPosition(), getCounterIds());
        //显示
        helper.stockListItemView.bindConceptRankItem(item, showTrend, showChange);
        // item.getStock() must not be null here, because its tags are read without a check;
        // getCounterIds has the same need.
        ConceptRankStockModel stock = item.getStock();
        helper.stockListItemView.setStockTags(stock.getTags());
    }

    /**
     * Builds a new list on each call, one counter id per data item in adapter order, so an empty
     * data list gives an empty list.
     */
    public ArrayList<String> getCounterIds() {
        ArrayList<String> counterIds = new ArrayList<>();
        for (ConceptRankItemModel item : getData()) {
            counterIds.add(item.getStock().getCounter_id());
        }
        return counterIds;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setListener(IndustryCompareDataContentAdapter.IndustryCompareListener listener) {
        this.listener = listener;
    }

    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }

    public void setShowTrend(boolean showTrend) {
        this.showTrend = showTrend;
        // Rebinds all rows so that each one calls bindConceptRankItem again with the new trend
        // flag.
        notifyDataSetChanged();
    }

    public class ConstituentStockViewHolder extends BaseViewHolder {
        @BindView(R2.id.stockListItemView)
        StockListItemView stockListItemView;

        public ConstituentStockViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
