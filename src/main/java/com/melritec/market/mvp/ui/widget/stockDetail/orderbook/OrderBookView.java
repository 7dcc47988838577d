package com.melritec.market.mvp.ui.widget.stockDetail.orderbook;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melritec.common.global.entity.StockBidAskDepths;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.uitls.NumberUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * One side of the deal order book (side 1 bid, 2 ask): a row per level with its number, price and
 * volume. The price takes the rise colour below the compare price, the title colour at it and
 * the other colour above it; an empty slot (null) shows the placeholder, and a generated level
 * (volume -1) shows its price without a volume. A tap goes to the item click listener with the
 * level's position in {@link #getStockBidAskDepths()}.
 */
public class OrderBookView extends RecyclerView {
    private static final String PLACEHOLDER = "--";
    private final List<StockBidAskDepths> depths = new ArrayList<>();
    private final LevelAdapter adapter = new LevelAdapter(depths);
    private String price;

    public OrderBookView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setItemAnimator(null);
        setAdapter(adapter);
    }

    public void setDepthData(List<? extends StockBidAskDepths> data, int side, String counterId, String price, int decimals) {
        this.price = price;
        updateDepthData(data, counterId);
    }

    public void updateDepthData(List<? extends StockBidAskDepths> data, String counterId) {
        List<StockBidAskDepths> rows = data == null ? new ArrayList<>() : new ArrayList<>(data);
        depths.clear();
        depths.addAll(rows);
        adapter.notifyDataSetChanged();
    }

    public List<StockBidAskDepths> getStockBidAskDepths() {
        return depths;
    }

    public void setPrice(String price) {
        this.price = price;
        adapter.notifyDataSetChanged();
    }

    public void setOnItemChildClickListener(OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    private class LevelAdapter extends BaseQuickAdapter<StockBidAskDepths, BaseViewHolder> {
        private ColorStateList defaultColors;
        LevelAdapter(List<StockBidAskDepths> data) {
            super(0, data);
        }

        @NonNull
        @Override
        protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            defaultColors = row.getTextColors();
            row.setPadding(8, 6, 8, 6);
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return createBaseViewHolder(row);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, StockBidAskDepths item) {
            TextView row = (TextView) holder.itemView;
            String level = String.valueOf(holder.getLayoutPosition() + 1);
            row.setTextColor(defaultColors);
            if (item == null || TextUtils.isEmpty(item.getPrice())) {
                row.setText(level + "  " + PLACEHOLDER);
                return;
            }
            String volume = item.getVolume() < 0 ? "" : String.valueOf(item.getVolume());
            row.setText(level + "  " + item.getPrice() + "  " + volume);
            AccountService service = AppRoutes.instance.openAccountService().navigation().getService();
            if (service == null || TextUtils.isEmpty(price)) {
                return;
            }
            double value = NumberUtils2.parseDouble(item.getPrice());
            double compare = NumberUtils2.parseDouble(price);
            if (value == compare) {
                row.setTextColor(service.getTitleColor(false));
            } else if (value < compare) {
                row.setTextColor(service.getFallColor(false));
            } else {
                row.setTextColor(service.getRiseColor(false));
            }
        }
    }
}
