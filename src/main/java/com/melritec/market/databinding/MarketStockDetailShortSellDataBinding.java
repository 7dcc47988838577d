package com.melritec.market.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melritec.market.R;
import com.melritec.market.mvp.ui.fragment.ShortSellDealHighlightDetailView;
import com.melritec.market.mvp.ui.fragment.ShortSellHoldHighlightDetailView;
import com.melritec.market.mvp.ui.widget.stockDetail.capital.LbShortSellView;
import com.melritec.market.mvp.ui.widget.stockDetail.capital.ShortDataView;

/**
 * Data binding of market_stock_detail_short_sell_data.xml: the short-sell card's titles, charts,
 * markers, lists and legends.
 */
public class MarketStockDetailShortSellDataBinding extends ViewDataBinding {
    @NonNull
    public final TextView dealTitle;
    @NonNull
    public final TextView dealTip;
    @NonNull
    public final TextView dealExchangeTag;
    @NonNull
    public final TextView dealListEntry;
    @NonNull
    public final TextView dealMore;
    @NonNull
    public final TextView holdTitle;
    @NonNull
    public final TextView holdTip;
    @NonNull
    public final TextView holdExchangeTag;
    @NonNull
    public final TextView holdListEntry;
    @NonNull
    public final TextView holdMore;
    @NonNull
    public final TextView shortVolumeLegend;
    @NonNull
    public final TextView shortPositionLegend;
    @NonNull
    public final TextView positionPriceLegend;
    @NonNull
    public final TextView lastDoneLegend;
    @NonNull
    public final TextView nasdaqVolumeLegend;
    @NonNull
    public final TextView nyseVolumeLegend;
    @NonNull
    public final TextView positionVolumeLegend;
    @NonNull
    public final TextView usOnlyLegend;
    @NonNull
    public final LbShortSellView dealChart;
    @NonNull
    public final LbShortSellView holdChart;
    @NonNull
    public final FrameLayout dealMarkerContainer;
    @NonNull
    public final FrameLayout holdMarkerContainer;
    @NonNull
    public final ShortSellDealHighlightDetailView dealMarker;
    @NonNull
    public final ShortSellHoldHighlightDetailView holdMarker;
    @NonNull
    public final ShortDataView dealList;
    @NonNull
    public final ShortDataView holdList;

    public MarketStockDetailShortSellDataBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.dealTitle = root.findViewById(R.id.deal_title);
        this.dealTip = root.findViewById(R.id.deal_tip);
        this.dealExchangeTag = root.findViewById(R.id.deal_exchange_tag);
        this.dealListEntry = root.findViewById(R.id.deal_list_entry);
        this.dealMore = root.findViewById(R.id.deal_more);
        this.holdTitle = root.findViewById(R.id.hold_title);
        this.holdTip = root.findViewById(R.id.hold_tip);
        this.holdExchangeTag = root.findViewById(R.id.hold_exchange_tag);
        this.holdListEntry = root.findViewById(R.id.hold_list_entry);
        this.holdMore = root.findViewById(R.id.hold_more);
        this.shortVolumeLegend = root.findViewById(R.id.short_volume_legend);
        this.shortPositionLegend = root.findViewById(R.id.short_position_legend);
        this.positionPriceLegend = root.findViewById(R.id.position_price_legend);
        this.lastDoneLegend = root.findViewById(R.id.last_done_legend);
        this.nasdaqVolumeLegend = root.findViewById(R.id.nasdaq_volume_legend);
        this.nyseVolumeLegend = root.findViewById(R.id.nyse_volume_legend);
        this.positionVolumeLegend = root.findViewById(R.id.position_volume_legend);
        this.usOnlyLegend = root.findViewById(R.id.us_only_legend);
        this.dealChart = root.findViewById(R.id.deal_chart);
        this.holdChart = root.findViewById(R.id.hold_chart);
        this.dealMarkerContainer = root.findViewById(R.id.deal_marker_container);
        this.holdMarkerContainer = root.findViewById(R.id.hold_marker_container);
        this.dealMarker = root.findViewById(R.id.deal_marker);
        this.holdMarker = root.findViewById(R.id.hold_marker);
        this.dealList = root.findViewById(R.id.deal_list);
        this.holdList = root.findViewById(R.id.hold_list);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
