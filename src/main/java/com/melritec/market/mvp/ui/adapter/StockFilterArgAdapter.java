package com.melritec.market.mvp.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melritec.market.R;
import com.melritec.market.mvp.model.entity.FilterIndicator;
import com.melritec.market.mvp.model.entity.SubIndicator;
import com.melritec.market.mvp.model.entity.TechIndicator;
import com.melritec.market.mvp.ui.utils.FilterUtils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The screener page's condition chips, one per picked indicator ("name：range"); a tap opens the
 * indicator's editor.
 */
public class StockFilterArgAdapter extends BaseQuickAdapter<StockFilterArgAdapter.ArgItem, BaseViewHolder> {
    private int selectedPosition;

    public StockFilterArgAdapter(@Nullable List<ArgItem> data) {
        super(R.layout.market_item_stock_filter_arg_out, data);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public List<ArgItem> buildItems(List<FilterIndicator> picked) {
        List<ArgItem> items = new ArrayList<>();
        for (FilterIndicator indicator : picked) {
            items.add(new ArgItem(indicator, indicator.getName() + "：" + value(indicator)));
        }
        return items;
    }

    private static String value(FilterIndicator indicator) {
        List<String> parts = new ArrayList<>();
        if (indicator.getPickedTechIndicator() != null) {
            for (TechIndicator tech : indicator.getPickedTechIndicator()) {
                parts.add(TextUtils.isEmpty(tech.getCustomValue()) ? tech.getItemName() : tech.getCustomValue());
            }
        }
        if (indicator.getPickedSubIndicator() != null) {
            for (SubIndicator sub : indicator.getPickedSubIndicator()) {
                parts.add(sub.getName() + " " + FilterUtils.formatRange(sub.getPickedMin(), sub.getPickedMax(), indicator.getUnit()));
            }
        }
        if (parts.isEmpty()) {
            return FilterUtils.formatRange(indicator.getPickedMin(), indicator.getPickedMax(), indicator.getUnit());
        }
        return TextUtils.join("/", parts);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ArgItem item) {
        holder.setText(R.id.tv_label, item.label);
    }

    /** A chip: the picked indicator and its text. */
    public static class ArgItem {
        public final FilterIndicator indicator;
        public final String label;

        public ArgItem(FilterIndicator indicator, String label) {
            this.indicator = indicator;
            this.label = label;
        }
    }
}
