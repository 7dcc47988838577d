package com.melritec.market.mvp.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melritec.android.libui.linearlayout.DividerLinearLayout;
import com.melritec.android.libui.scroll.ScrollStateHolder;
import com.melritec.android.libui.scroll.SyncHorizontalScrollView;
import com.melritec.common.router.AppRoutes;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.market.R;
import com.melritec.market.mvp.model.entity.ScreenerResultItem;
import com.melritec.market.mvp.model.entity.ScreenerResultItemIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The screener's result rows: the stock's name and code, then one 80dp column per indicator,
 * scrolled together with the header through the shared ScrollStateHolder. A tap opens the stock
 * page over all the rows.
 */
public class StockFilterResultAdapter extends BaseQuickAdapter<ScreenerResultItem, BaseViewHolder> {
    private final ScrollStateHolder scrollStateHolder;

    public StockFilterResultAdapter(Context context, List<ScreenerResultItem> data, ScrollStateHolder scrollStateHolder) {
        super(R.layout.market_item_stock_filter_result, data);
        this.scrollStateHolder = scrollStateHolder;
        setOnItemClickListener((adapter, view, position) -> {
            ArrayList<String> counterIds = new ArrayList<>();
            for (ScreenerResultItem item : getData()) {
                counterIds.add(item.counter_id);
            }
            AppRoutes.instance.openStockDetail(position, counterIds).navigate();
        });
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ScreenerResultItem item) {
        bindRow(holder.itemView, item, scrollStateHolder);
    }

    /** Fills a market_item_stock_filter_result row (also the screener module's rows on the Discover page). */
    public static void bindRow(View row, ScreenerResultItem item, ScrollStateHolder scrollStateHolder) {
        ((TextView) row.findViewById(R.id.tv_name)).setText(item.name);
        ((TextView) row.findViewById(R.id.tv_code)).setText(item.counter_id == null ? "" : item.counter_id.substring(item.counter_id.lastIndexOf('/') + 1));
        scrollStateHolder.bindScrollView(row.<SyncHorizontalScrollView>findViewById(R.id.hor_scrollview));
        DividerLinearLayout values = row.findViewById(R.id.group_indicator);
        values.removeAllViews();
        if (item.indicators != null) {
            for (ScreenerResultItemIndicator indicator : item.indicators) {
                TextView value = new TextView(values.getContext());
                value.setText(indicator.value);
                value.setTextSize(14);
                value.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                values.addView(value, new LinearLayout.LayoutParams(DensityUtils.dp(80), ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        values.addView(new View(values.getContext()), new ViewGroup.LayoutParams(DensityUtils.dp(42), 4));
    }

    /** The empty view set, or null before one is set. */
    public View getEmptyView() {
        FrameLayout layout = getEmptyLayout();
        return layout == null || layout.getChildCount() == 0 ? null : layout.getChildAt(0);
    }
}
