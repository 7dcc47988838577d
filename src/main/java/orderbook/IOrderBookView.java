package orderbook;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.melritec.common.global.entity.StockBidAskDepths;
import com.melritec.common.global.entity.StockBrokerInfo;

import java.util.List;

/**
 * An order book that the stock page and the order form fill: a counter's bid and ask levels with
 * their brokers, the price that colours the levels, the depth grade and the level taps.
 */
public interface IOrderBookView {

    /** The best bid or ask moved. */
    interface OnTopPriceListener {
        void onBidPriceChanged(String bidPrice);

        void onAskPriceChanged(String askPrice);
    }

    /** A depth grade was picked: its index in the grade list and its level count. */
    interface OnDepthClickListener {
        void onDepthClick(int index, int depthType);
    }

    void setData(@Nullable String counterId, int tradeType, @Nullable String price, @Nullable String stockName,
                 @Nullable List<? extends StockBidAskDepths> buyDepths, @Nullable List<? extends StockBidAskDepths> saleDepths,
                 @Nullable List<StockBrokerInfo> bidBrokerInfo, @Nullable List<StockBrokerInfo> askBrokerInfo,
                 LifecycleOwner lifecycleOwner, String gradeKey, int decimals, String currencyCode);

    void setOnBuyBookItemClickListener(OnItemClickListener onItemClickListener);

    void setOnSellBookItemClickListener(OnItemClickListener onItemClickListener);

    void setOnOrderBookItemClickListener(OnItemClickListener onItemClickListener);

    void updatePrice(String newPrice, String tickSize);

    void addPriceListener(OnTopPriceListener listener);

    void removePriceListener(OnTopPriceListener listener);

    void setOnOrderBookDepthClickListener(OnDepthClickListener depthClickListener);

    void setDepthTypeIndexDeal(int index);
}
