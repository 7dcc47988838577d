package orderbook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melritec.common.global.entity.StockBidAskDepths;

import java.util.ArrayList;
import java.util.List;

/**
 * The order form's order book: the ask levels (highest first) above the bid levels. A tapped level
 * goes to the item click listener; trace listeners hear the best ask and bid whenever the book
 * changes.
 */
public class OrderBookView extends RecyclerView {
    public interface OnDepthClickListener {
        void onDepthClick(int index, int depthType);
    }

    /** A tapped level's price: a bid level's for a buy, an ask level's for a sell. */
    public interface OnPriceClickListener {
        void onBuyPriceClick(String price);

        void onSellPriceClick(String price);
    }

    public interface TraceListener {
        void onTraceAsk(String askPrice);

        void onTraceBid(String bidPrice);
    }

    private final BookAdapter adapter = new BookAdapter();
    private TraceListener traceListener;
    private OnDepthClickListener depthClickListener;
    private int depthIndex;
    private String counterId;
    private String lastDone;
    private String askOne;
    private String bidOne;

    private final List<OnPriceClickListener> priceClickListeners = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnItemClickListener bidItemClickListener;
    private OnItemClickListener askItemClickListener;
    private int askCount;

    public OrderBookView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
        adapter.setOnItemClickListener(this::onLevelClick);
    }

    /** The ask rows come first (askCount of them), then the bid rows. */
    private void onLevelClick(@NonNull BaseQuickAdapter<?, ?> a, @NonNull View view, int position) {
        if (itemClickListener != null) itemClickListener.onItemClick(a, view, position);
        boolean ask = position < askCount;
        OnItemClickListener side = ask ? askItemClickListener : bidItemClickListener;
        if (side != null) side.onItemClick(a, view, position);
        StockBidAskDepths level = adapter.getItemOrNull(position);
        if (level == null || level.getPrice() == null) return;
        for (OnPriceClickListener l : new ArrayList<>(priceClickListeners)) {
            if (ask) l.onSellPriceClick(level.getPrice()); else l.onBuyPriceClick(level.getPrice());
        }
    }

    public void addOnPriceClickListener(OnPriceClickListener listener) {
        if (listener != null && !priceClickListeners.contains(listener)) priceClickListeners.add(listener);
    }

    public void removeOnPriceClickListener(OnPriceClickListener listener) {
        priceClickListeners.remove(listener);
    }

    public void setOnBuyBookItemClickListener(OnItemClickListener listener) {
        bidItemClickListener = listener;
    }

    public void setOnSellBookItemClickListener(OnItemClickListener listener) {
        askItemClickListener = listener;
    }

    /** [bindData] under the order form's name. */
    public void setOrderBookData(String counterId, int tradeStatus, String referencePrice, String lastDone,
                                 List<StockBidAskDepths> bids, List<StockBidAskDepths> asks, Object brokerBids, Object brokerAsks,
                                 LifecycleOwner owner, String subMarket, Object amountPrecision, Object tickerSize) {
        bindData(counterId, tradeStatus, referencePrice, lastDone, bids, asks, brokerBids, brokerAsks, owner, subMarket, amountPrecision, tickerSize);
    }

    /** [updateStatus] under the order form's name. */
    public void updatePrice(String referencePrice, String lastDone) {
        updateStatus(referencePrice, lastDone);
    }

    /** Shows the counter's levels ([bids] best first, [asks] best first); the other arguments are kept for the quote push. */
    public void bindData(String counterId, int tradeStatus, String referencePrice, String lastDone,
                         List<StockBidAskDepths> bids, List<StockBidAskDepths> asks, Object brokerBids, Object brokerAsks,
                         LifecycleOwner owner, String subMarket, Object amountPrecision, Object tickerSize) {
        this.counterId = counterId;
        this.lastDone = lastDone;
        List<StockBidAskDepths> rows = new ArrayList<>();
        if (asks != null) {
            for (int i = asks.size() - 1; i >= 0; i--) rows.add(asks.get(i));
        }
        askCount = rows.size();
        if (bids != null) rows.addAll(bids);
        askOne = asks == null || asks.isEmpty() ? null : asks.get(0).getPrice();
        bidOne = bids == null || bids.isEmpty() ? null : bids.get(0).getPrice();
        adapter.setList(rows);
        trace();
    }

    /** The reference and last prices changed (the trade status moved): the trace listener hears the book again. */
    public void updateStatus(String referencePrice, String lastDone) {
        this.lastDone = lastDone;
        trace();
    }

    private void trace() {
        if (traceListener == null) return;
        if (askOne != null) traceListener.onTraceAsk(askOne);
        if (bidOne != null) traceListener.onTraceBid(bidOne);
    }

    public void bindTraceListener(TraceListener listener) {
        traceListener = listener;
    }

    /** As [bindTraceListener], and the listener hears the current book at once. */
    public void bindTraceListenerWithDetail(TraceListener listener) {
        traceListener = listener;
        trace();
    }

    public void setDepthTypeIndexDeal(int index) {
        depthIndex = index;
    }

    public void setOnOrderBookDepthClickListener(OnDepthClickListener listener) {
        depthClickListener = listener;
    }

    public void setOnOrderBookItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private static final class BookAdapter extends BaseQuickAdapter<StockBidAskDepths, BaseViewHolder> {
        BookAdapter() {
            super(0);
        }

        @NonNull
        @Override
        protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(16, 8, 16, 8);
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return createBaseViewHolder(row);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, StockBidAskDepths item) {
            ((TextView) holder.itemView).setText(item.getPrice() + "  " + item.getVolume());
        }
    }
}
