package com.melritec.watchlist.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melritec.watchlist.R;

/**
 * Data binding of item_normal_watchlist.xml: the watchlist row's price and rate cells (NormalWatchlistItem),
 * with its extended-hours and ADR sub-rows.
 */
public class ItemNormalWatchlistBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvLastDone;
    @NonNull
    public final LinearLayout groupMarketTvMarketItemRate;
    @NonNull
    public final TextView marketTvMarketItemRate;
    @NonNull
    public final LinearLayout layoutTradeStatus;
    @NonNull
    public final TextView tvTradeStatus;
    @NonNull
    public final View tradeStatusDivider;
    @NonNull
    public final TextView tvTradeStatusPrice;
    @NonNull
    public final TextView tvTradeStatusRate;
    @NonNull
    public final LinearLayout layoutAdr;
    @NonNull
    public final TextView tvAdrLabel;
    @NonNull
    public final View adrDivider;
    @NonNull
    public final TextView tvAdrPrice;
    @NonNull
    public final TextView tvAdrRate;

    public ItemNormalWatchlistBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.tvLastDone = root.findViewById(R.id.tv_last_done);
        this.groupMarketTvMarketItemRate = root.findViewById(R.id.group_market_tv_market_item_rate);
        this.marketTvMarketItemRate = root.findViewById(R.id.market_tv_market_item_rate);
        this.layoutTradeStatus = root.findViewById(R.id.layout_trade_status);
        this.tvTradeStatus = root.findViewById(R.id.tv_trade_status);
        this.tradeStatusDivider = root.findViewById(R.id.trade_status_divider);
        this.tvTradeStatusPrice = root.findViewById(R.id.tv_trade_status_price);
        this.tvTradeStatusRate = root.findViewById(R.id.tv_trade_status_rate);
        this.layoutAdr = root.findViewById(R.id.layout_adr);
        this.tvAdrLabel = root.findViewById(R.id.tv_adr_label);
        this.adrDivider = root.findViewById(R.id.adr_divider);
        this.tvAdrPrice = root.findViewById(R.id.tv_adr_price);
        this.tvAdrRate = root.findViewById(R.id.tv_adr_rate);
        setRootTag(root);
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
