package com.melritec.market.mvvm.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.subcribe.StockDetailSubscriber;
import com.melritec.core.network.NetworkConfig;
import com.melritec.core.network.NetworkRequest;
import com.melritec.core.network.annotation.GET;
import com.melritec.core.network.annotation.Param;
import com.melritec.market.mvp.model.entity.Trade;
import com.melritec.market.mvvm.entity.StatisticsDetailData;
import com.melritec.market.mvvm.entity.StockIndexData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import callback.RequestCallback;

/**
 * The trade ticks of the counters on the stock detail page (the ticks list beside the minute chart
 * and its full-screen form), kept per counter in LiveData that the views observe, oldest first: the
 * newest page from the server, older pages on request (loadMoreRequest), and one tick for each quote
 * push whose day volume grew. Also the counters' prices for the list (stockIndexes), pre-closes and
 * trading state, which the chart fills in. Activity-scoped: the chart and the list share it.
 */
public class TransactionViewModel extends ViewModel {

    /** Ticks asked for per page, and the most kept per counter (pushes trim the oldest). */
    static final int PAGE_SIZE = 50;
    static final int MAX_TRADES = 200;

    /** The stand-in server's ticks endpoints (the code names no paths). */
    interface TradesApi {
        TradesApi instance = NetworkConfig.getInstance().create(TradesApi.class);

        /** The {@code count} ticks before {@code timestamp} (seconds; 0 = the newest), oldest first, in {@code trades}. */
        @GET("/v1/quote/trades")
        NetworkRequest<StatisticsDetailData> getTrades(@Param("counter_id") String counterId, @Param("trade_session") int tradeSession,
                                                       @Param("timestamp") long timestamp, @Param("count") int count);

        @GET("/v1/quote/trades/statistics")
        NetworkRequest<StatisticsDetailData> getStatistics(@Param("counter_id") String counterId, @Param("trade_session") String tradeSession);
    }

    /** What the last change did to a counter's list: rows added at the tail, rows trimmed at the head. */
    public static class ChangeCounts {
        public int insertCount;
        public int removeCount;
    }

    /** Asks for the ticks before the oldest one shown. */
    public final class LoadMoreRequest {
        public void send(String counterId) {
            loadOlder(counterId);
        }
    }

    public final HashMap<String, MutableLiveData<List<Trade>>> tradesMap = new HashMap<>();
    /** Rows added by the last change (0 = the whole list is new). */
    public final HashMap<String, MutableLiveData<Integer>> insertedCounts = new HashMap<>();
    /** False when the last change put older rows at the head. */
    public final HashMap<String, MutableLiveData<Boolean>> appendedToEnd = new HashMap<>();
    public final HashMap<String, MutableLiveData<String>> refreshEvents = new HashMap<>();
    public final MutableLiveData<String> selectedSymbol = new MutableLiveData<>();
    public final LoadMoreRequest loadMoreRequest = new LoadMoreRequest();
    public final HashMap<String, MutableLiveData<StockIndexData>> indexDataMap = new HashMap<>();
    public final HashMap<String, MutableLiveData<StockIndexData>> stockIndexes = indexDataMap;
    public final HashMap<String, MutableLiveData<String>> preCloses = new HashMap<>();
    /** Whether each counter trades now (pushes add ticks only then). */
    public final HashMap<String, MutableLiveData<Boolean>> tradingLiveDataMap = new HashMap<>();
    public final HashMap<String, MutableLiveData<Boolean>> tradingStatusMap = tradingLiveDataMap;

    private final HashMap<String, ChangeCounts> changeCounts = new HashMap<>();
    private final HashMap<String, Integer> sessions = new HashMap<>();
    /** Each counter's day volume and last price at the previous push: {amount, last_done}. */
    private final HashMap<String, String[]> lastDetails = new HashMap<>();
    private final HashMap<String, StockDetailSubscriber> subscribers = new HashMap<>();

    /**
     * Loads the counter's newest ticks of the trade session and follows its pushes. The K-line type,
     * flag and sub-market of the chart's calls do not change which ticks are listed.
     */
    public void requestTransactions(String counterId, int tradeSession, int klineType, boolean flag, String subMarket) {
        if (counterId == null) {
            return;
        }
        sessions.put(counterId, tradeSession);
        // the list's entry is there before the list binds the counter (it builds its adapter on it)
        liveData(tradesMap, counterId, new ArrayList<>());
        liveData(indexDataMap, counterId, null);
        liveData(preCloses, counterId, null);
        TradesApi.instance.getTrades(counterId, tradeSession, 0, PAGE_SIZE).enqueue(new RequestCallback<StatisticsDetailData>() {
            @Override
            public void onReqSuccess(StatisticsDetailData result) {
                List<Trade> trades = result == null || result.getTrades() == null ? new ArrayList<>() : new ArrayList<>(result.getTrades());
                publish(counterId, trades, 0, 0, true);
            }
        });
        subscribe(counterId);
    }

    public void loadTransactions(String counterId, int tradeSession, int klineType, boolean flag, String subMarket) {
        requestTransactions(counterId, tradeSession, klineType, flag, subMarket);
    }

    /** Before the full-screen list opens: its ticks are the given session's. */
    public void prepareDetail(String counterId, int session) {
        requestTransactions(counterId, session, 0, false, "");
    }

    /** The session's buy/neutral/sell split and ticks; sessionParam "" = all sessions. */
    public void requestStatistics(String counterId, String sessionParam, RequestCallback<StatisticsDetailData> callback) {
        TradesApi.instance.getStatistics(counterId, sessionParam).enqueue(callback);
    }

    public ChangeCounts getChangeCounts(String counterId) {
        return changeCounts.get(counterId);
    }

    /** A new trading day (market clear): the counter's list starts empty. */
    public void resetTransactions(String counterId) {
        lastDetails.remove(counterId);
        publish(counterId, new ArrayList<>(), 0, 0, true);
    }

    public void unsubscribe(String counterId) {
        StockDetailSubscriber subscriber = subscribers.remove(counterId);
        if (subscriber != null) {
            QuoteDataCenter.getInstance().unsubscribeStockDetail(counterId, subscriber);
        }
        lastDetails.remove(counterId);
    }

    @Override
    protected void onCleared() {
        for (String counterId : new ArrayList<>(subscribers.keySet())) {
            unsubscribe(counterId);
        }
    }

    private void loadOlder(String counterId) {
        List<Trade> shown = current(counterId);
        long before = shown.isEmpty() ? 0 : shown.get(0).getTimestamp();
        Integer session = sessions.get(counterId);
        TradesApi.instance.getTrades(counterId, session == null ? 0 : session, before, PAGE_SIZE).enqueue(new RequestCallback<StatisticsDetailData>() {
            @Override
            public void onReqSuccess(StatisticsDetailData result) {
                List<Trade> older = result == null || result.getTrades() == null ? new ArrayList<>() : result.getTrades();
                List<Trade> trades = new ArrayList<>(older);
                trades.addAll(current(counterId));
                publish(counterId, trades, older.size(), 0, false);
            }
        });
    }

    private void subscribe(String counterId) {
        if (subscribers.containsKey(counterId)) {
            return;
        }
        StockDetailSubscriber subscriber = detail -> onDetail(counterId, detail);
        subscribers.put(counterId, subscriber);
        QuoteDataCenter.getInstance().subscribeStockDetail(counterId, null, subscriber);
    }

    /** A push whose day volume grew is a tick of that many shares at the last price. */
    private void onDetail(String counterId, StockDetail detail) {
        if (detail == null) {
            return;
        }
        // The quote center updates one detail object in place: keep the values, not the object.
        String[] last = lastDetails.put(counterId, new String[]{detail.getAmount(), detail.getLast_done()});
        MutableLiveData<Boolean> trading = tradingLiveDataMap.get(counterId);
        if (last == null || (trading != null && Boolean.FALSE.equals(trading.getValue()))) {
            return;
        }
        BigDecimal volume = number(detail.getAmount()).subtract(number(last[0]));
        if (volume.signum() <= 0) {
            return;
        }
        int direction = number(detail.getLast_done()).compareTo(number(last[1]));
        JsonObject tick = new JsonObject();
        tick.addProperty("price", detail.getLast_done());
        tick.addProperty("volume", volume.toPlainString());
        tick.addProperty("timestamp", number(detail.getTimestamp()).longValue());
        tick.addProperty("direction", direction > 0 ? Trade.DIRECTION_BUY : direction < 0 ? Trade.DIRECTION_SELL : Trade.DIRECTION_NEUTRAL);
        List<Trade> trades = new ArrayList<>(current(counterId));
        trades.add(new Gson().fromJson(tick, Trade.class));
        int removed = Math.max(0, trades.size() - MAX_TRADES);
        trades = new ArrayList<>(trades.subList(removed, trades.size()));
        publish(counterId, trades, 1, removed, true);
    }

    /**
     * The change counts first: the list's observer reads them when the ticks change. The ticks go
     * into the counter's one list, which the list's adapter holds.
     */
    private void publish(String counterId, List<Trade> trades, int inserted, int removed, boolean atEnd) {
        ChangeCounts counts = new ChangeCounts();
        counts.insertCount = atEnd ? inserted : 0;
        counts.removeCount = removed;
        changeCounts.put(counterId, counts);
        liveData(appendedToEnd, counterId, null).setValue(atEnd);
        liveData(insertedCounts, counterId, 0).setValue(inserted);
        MutableLiveData<List<Trade>> data = liveData(tradesMap, counterId, new ArrayList<>());
        List<Trade> shown = data.getValue() == null ? new ArrayList<>() : data.getValue();
        shown.clear();
        shown.addAll(trades);
        data.setValue(shown);
    }

    private List<Trade> current(String counterId) {
        MutableLiveData<List<Trade>> data = tradesMap.get(counterId);
        return data == null || data.getValue() == null ? new ArrayList<>() : data.getValue();
    }

    private static <T> MutableLiveData<T> liveData(HashMap<String, MutableLiveData<T>> map, String counterId, T initial) {
        MutableLiveData<T> data = map.get(counterId);
        if (data == null) {
            data = initial == null ? new MutableLiveData<>() : new MutableLiveData<>(initial);
            map.put(counterId, data);
        }
        return data;
    }

    private static BigDecimal number(String value) {
        try {
            return value == null || value.isEmpty() ? BigDecimal.ZERO : new BigDecimal(value);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
