package com.melritec.common.quoteCenter;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.protobuf.InvalidProtocolBufferException;
import com.melritec.common.global.entity.Stock;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.global.entity.StockMinutes;
import com.melritec.common.global.entity.StockQuoteParam;
import com.melritec.common.quoteCenter.quotews.QuoteTask;
import com.melritec.common.quoteCenter.quotews.QuoteWSApi;
import com.melritec.common.quoteCenter.quotews.QuoteWebSocketManager;
import com.melritec.common.quoteCenter.subcribe.QuoteSubscriber;
import com.melritec.common.quoteCenter.subcribe.StockDetailSubscriber;
import com.melritec.common.quoteCenter.util.QuoteMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.api.ApiService;
import callback.DataCallback;
import callback.RequestCallback;
import callback.StocksFieldsCallback;
import lb.push.quote.gateway.OSLQuoteDetail;
import lb.push.quote.gateway.QuoteMarketTimeOuterClass.QuoteMarketTime;
import lb.push.quote.gateway.QuoteOptionPriceOuterClass.QuoteOptionPrice;
import lb.quote.gateway.BrokerListOuterClass.BrokerList;
import lb.quote.gateway.GetStockSampleTimeShareResponseOuterClass.GetStockSampleTimeShareResponse;
import lb.quote.gateway.GetStocksFieldsRequestOuterClass.GetStocksFieldsRequest;
import lb.quote.gateway.GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse;
import lb.quote.gateway.MarketTimeOuterClass.MarketTime;
import lb.quote.gateway.OptionFieldsResponseOuterClass.OptionFieldsResponse;
import lb.quote.gateway.QuoteDepthOuterClass.QuoteDepth;
import lb.quote.gateway.QuoteListOuterClass.QuoteList;
import lb.quote.gateway.SubscribeRequestOuterClass.SubscribeRequest;

/**
 * The app's quotes: the last detail, fields and minutes of each counter, the quote-socket subscriptions of the
 * screens, and the pushes handed on to them. Subscriptions are sent again after each re-auth of the socket.
 */
public final class QuoteDataCenter {
    public static final int CMD_STOCKS_FIELDS = 20;
    private static final int[] PUSH_COMMANDS = {QuoteWSApi.PUSH_QUOTE_DETAIL, QuoteWSApi.PUSH_QUOTE_LIST,
            QuoteWSApi.PUSH_DEPTH, QuoteWSApi.PUSH_BROKER_LIST, QuoteWSApi.PUSH_OPTION_PRICE};
    private static volatile QuoteDataCenter instance;

    private final Map<String, StockDetail> stocks = new ConcurrentHashMap<>();
    private final Map<String, GetStocksFieldsResponse.Security> securities = new ConcurrentHashMap<>();
    private final Map<String, OptionFieldsResponse.Security> optionSecurities = new ConcurrentHashMap<>();
    private final Map<String, GetStockSampleTimeShareResponse.Security> sampleTimeShares = new ConcurrentHashMap<>();
    private final Map<String, List<StockMinutes>> minutes = new ConcurrentHashMap<>();
    private final Map<String, List<QuoteSubscriber<?>>> subscribers = new ConcurrentHashMap<>();
    private final Map<String, List<StockDetailSubscriber>> detailSubscribers = new ConcurrentHashMap<>();
    private final Set<String> watchedCounters = ConcurrentHashMap.newKeySet();
    private final List<QuoteDataWatcher> watchers = new CopyOnWriteArrayList<>();
    private final List<QuoteDataListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private QuoteDataCenter() {
        for (int command : PUSH_COMMANDS) {
            QuoteWSApi.addPushListener(command, body -> onPush(command, body));
        }
        QuoteWSApi.addPushListener(QuoteWSApi.PUSH_MARKET_TIME, this::onMarketTimePush);
    }

    public static QuoteDataCenter getInstance() {
        if (instance == null) {
            synchronized (QuoteDataCenter.class) {
                if (instance == null) instance = new QuoteDataCenter();
            }
        }
        return instance;
    }

    public static QuoteDataCenter instance() {
        return getInstance();
    }

    // ---- cached data ----

    /** The cached counter as list rows take it: a copy of its detail's quote figures, or null. */
    public Stock getStock(String counterId) {
        StockDetail d = getDetail(counterId);
        if (d == null) return null;
        Stock s = new Stock();
        s.counter_id = d.counter_id;
        s.name = d.stock_name;
        s.last_done = d.last_done;
        s.prev_close = d.prev_close;
        s.pretrade_close = d.pretrade_close;
        s.market_price = d.market_price;
        s.trade_status = d.trade_status;
        s.tpl = d.tpl;
        s.latency = d.latency;
        return s;
    }

    public StockDetail getDetail(String counterId) {
        return counterId == null ? null : stocks.get(counterId);
    }

    public GetStocksFieldsResponse.Security getSecurity(String counterId) {
        return counterId == null ? null : securities.get(counterId);
    }

    public GetStocksFieldsResponse.Security getStockField(String counterId) {
        return getSecurity(counterId);
    }

    public OptionFieldsResponse.Security getOptionSecurity(String counterId) {
        return counterId == null ? null : optionSecurities.get(counterId);
    }

    public GetStockSampleTimeShareResponse.Security getSampleTimeShare(String counterId) {
        return counterId == null ? null : sampleTimeShares.get(counterId);
    }

    public List<StockMinutes> getMinutes(String counterId) {
        List<StockMinutes> list = counterId == null ? null : minutes.get(counterId);
        return list == null ? new ArrayList<>() : list;
    }

    public List<StockMinutes> getStockMinutes(String counterId) {
        return getMinutes(counterId);
    }

    public void putStock(String counterId, StockDetail detail) {
        if (counterId != null && detail != null) stocks.put(counterId, detail);
    }

    public void putMinutes(String counterId, List<StockMinutes> list) {
        if (counterId != null && list != null) minutes.put(counterId, list);
    }

    // ---- requests ----

    /** The detail from the quote API, kept as the counter's detail. */
    public void requestStockDetail(String counterId, DataCallback<StockDetail> callback) {
        ApiService.api.getStockDetail(counterId).enqueue(new RequestCallback<StockDetail>() {
            @Override
            public void onReqSuccess(StockDetail data) {
                StockDetail held = stocks.get(counterId);
                // a snapshot older than the pushed quote held is refused: the held detail (with the push) stays;
                // a quote kept from a list's fields (no template) is no detail, and the snapshot replaces it
                if (held != null && data != null && held.tpl != 0 && seconds(held.timestamp) > seconds(data.timestamp)) data = held;
                putStock(counterId, data);
                if (callback != null) callback.onSuccess(data);
            }

            @Override
            public void onReqFailed(int code, String message) {
                if (callback != null) callback.onFailure(message, code);
            }
        });
    }

    private static long seconds(String t) {
        try {
            return Long.parseLong(t);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void getStockDetail(String counterId, DataCallback<StockDetail> callback) {
        StockDetail cached = getDetail(counterId);
        if (cached != null && callback != null) {
            callback.onSuccess(cached);
            return;
        }
        requestStockDetail(counterId, callback);
    }

    /** Fields of the counters over the quote socket; each is kept, and its detail updated. */
    public void fetchStocksFields(List<String> counterIds, DataCallback<GetStocksFieldsResponse> callback) {
        byte[] body = GetStocksFieldsRequest.newBuilder().addAllCounterIds(counterIds).build().toByteArray();
        QuoteTask<GetStocksFieldsResponse> task = new QuoteTask<>(CMD_STOCKS_FIELDS, body);
        task.setCallback(response -> {
            try {
                GetStocksFieldsResponse fields = GetStocksFieldsResponse.parseFrom(response);
                for (GetStocksFieldsResponse.Security security : fields.getSecuritiesList()) {
                    securities.put(security.getCounterId(), security);
                    StockDetail detail = stocks.get(security.getCounterId());
                    if (detail != null) QuoteMapper.updateStockDetailFromSecurity(security, detail);
                }
                mainHandler.post(() -> {
                    if (callback != null) callback.onSuccess(fields);
                    notifyQuoteChanged(counterIds);
                });
            } catch (InvalidProtocolBufferException e) {
                mainHandler.post(() -> {
                    if (callback != null) callback.onFailure(e.getMessage(), -1);
                });
            }
        });
        QuoteWebSocketManager.getInstance().addSendTask(task);
    }

    public void getStocksFields(List<String> counterIds, StocksFieldsCallback<GetStocksFieldsResponse> callback) {
        fetchStocksFields(counterIds, new DataCallback<GetStocksFieldsResponse>() {
            @Override
            public void onSuccess(GetStocksFieldsResponse netData) {
                if (callback != null) callback.onNetData(netData);
            }

            @Override
            public void onFailure(String failMessage, int failCode) {
                if (callback != null) callback.onFailed(failMessage, failCode);
            }
        });
    }

    /** Quotes of the counters; done runs once they are kept. */
    public void requestQuotes(List<StockQuoteParam> params, Runnable done) {
        List<String> ids = new ArrayList<>();
        if (params != null) {
            for (StockQuoteParam p : params) {
                if (p != null && p.getCounter_id() != null) ids.add(p.getCounter_id());
            }
        }
        fetchStocksFields(ids, new DataCallback<GetStocksFieldsResponse>() {
            @Override
            public void onSuccess(GetStocksFieldsResponse netData) {
                for (GetStocksFieldsResponse.Security security : netData.getSecuritiesList()) {
                    StockDetail detail = stocks.get(security.getCounterId());
                    if (detail == null) {
                        detail = new StockDetail();
                        detail.setCounter_id(security.getCounterId());
                        QuoteMapper.updateStockDetailFromSecurity(security, detail);
                        stocks.put(security.getCounterId(), detail);
                    }
                }
                if (done != null) done.run();
            }
        });
    }

    public void fetchQuotes(List<StockQuoteParam> params, Runnable done) {
        requestQuotes(params, done);
    }

    // ---- subscriptions ----

    private void sendSubscribe(Collection<String> counterIds, boolean subscribe) {
        if (counterIds.isEmpty()) return;
        byte[] body = SubscribeRequest.newBuilder().addAllCounterIds(counterIds).build().toByteArray();
        QuoteWebSocketManager.getInstance().addSendTask(
                new QuoteTask<Void>(subscribe ? QuoteWSApi.CMD_SUBSCRIBE : QuoteWSApi.CMD_UNSUBSCRIBE, body));
    }

    /**
     * Sends every subscription again and asks the watchers to request their quotes again; the socket
     * calls this once it is authorised.
     */
    public void onAuthSuccess() {
        Set<String> all = ConcurrentHashMap.newKeySet();
        all.addAll(subscribers.keySet());
        all.addAll(detailSubscribers.keySet());
        all.addAll(watchedCounters);
        sendSubscribe(all, true);
        mainHandler.post(() -> {
            for (QuoteDataWatcher watcher : watchers) watcher.onRequestQuote();
        });
    }

    private boolean isSubscribed(String counterId) {
        List<QuoteSubscriber<?>> subs = subscribers.get(counterId);
        List<StockDetailSubscriber> details = detailSubscribers.get(counterId);
        return (subs != null && !subs.isEmpty()) || (details != null && !details.isEmpty())
                || watchedCounters.contains(counterId);
    }

    public void subscribe(List<String> counterIds, QuoteSubscriber<?> subscriber) {
        if (counterIds == null || subscriber == null) return;
        List<String> added = new ArrayList<>();
        for (String id : counterIds) {
            if (id == null) continue;
            if (!isSubscribed(id)) added.add(id);
            List<QuoteSubscriber<?>> list = subscribers.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>());
            if (!list.contains(subscriber)) list.add(subscriber);
        }
        subscriber.onSubscribe();
        LifecycleOwner owner = subscriber.getLifecycleOwner();
        if (owner != null) {
            List<String> ids = new ArrayList<>(counterIds);
            mainHandler.post(() -> owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(LifecycleOwner source) {
                    unsubscribe(ids, subscriber);
                }
            }));
        }
        sendSubscribe(added, true);
    }

    public void subscribe(String counterId, QuoteSubscriber<?> subscriber) {
        subscribe(Arrays.asList(counterId), subscriber);
    }

    /** Subscribes the counters for the watchers. */
    public void subscribe(String... counterIds) {
        List<String> added = new ArrayList<>();
        for (String id : counterIds) {
            if (id != null && !isSubscribed(id)) added.add(id);
            if (id != null) watchedCounters.add(id);
        }
        sendSubscribe(added, true);
    }

    public void unsubscribe(List<String> counterIds, QuoteSubscriber<?> subscriber) {
        if (counterIds == null) return;
        List<String> removed = new ArrayList<>();
        for (String id : counterIds) {
            List<QuoteSubscriber<?>> list = id == null ? null : subscribers.get(id);
            if (list == null) continue;
            list.remove(subscriber);
            if (list.isEmpty()) subscribers.remove(id);
            if (!isSubscribed(id)) removed.add(id);
        }
        if (subscriber != null) subscriber.onUnSubscribe();
        sendSubscribe(removed, false);
    }

    public void unsubscribe(String counterId, QuoteSubscriber<?> subscriber) {
        unsubscribe(Arrays.asList(counterId), subscriber);
    }

    public void unsubscribe(String... counterIds) {
        List<String> removed = new ArrayList<>();
        for (String id : counterIds) {
            if (id != null && watchedCounters.remove(id) && !isSubscribed(id)) removed.add(id);
        }
        sendSubscribe(removed, false);
    }

    public void subscribeQuoteDetail(List<String> counterIds, QuoteSubscriber<?> subscriber) {
        subscribe(counterIds, subscriber);
    }

    public void unsubscribeQuoteDetail(List<String> counterIds, QuoteSubscriber<?> subscriber) {
        unsubscribe(counterIds, subscriber);
    }

    public void subscribeDetail(String counterId, QuoteSubscriber<?> subscriber) {
        subscribe(counterId, subscriber);
    }

    public void unsubscribeDetail(String counterId, QuoteSubscriber<?> subscriber) {
        unsubscribe(counterId, subscriber);
    }

    public void subscribeOptionPrice(String counterId, QuoteSubscriber<?> subscriber) {
        subscribe(counterId, subscriber);
    }

    public void unsubscribeOptionPrice(String counterId, QuoteSubscriber<?> subscriber) {
        unsubscribe(counterId, subscriber);
    }

    public void subscribeDepth(String counterId, QuoteSubscriber<?> subscriber) {
        subscribe(counterId, subscriber);
    }

    public void unsubscribeDepth(String counterId, QuoteSubscriber<?> subscriber) {
        unsubscribe(counterId, subscriber);
    }

    public void subscribeBrokerList(String counterId, QuoteSubscriber<?> subscriber) {
        subscribe(counterId, subscriber);
    }

    public void unsubscribeBrokerList(String counterId, QuoteSubscriber<?> subscriber) {
        unsubscribe(counterId, subscriber);
    }

    /** The counter's detail now (when known) and after each push, until the owner is destroyed. */
    public void subscribeStockDetail(String counterId, LifecycleOwner owner, StockDetailSubscriber subscriber) {
        if (counterId == null || subscriber == null) return;
        boolean added = !isSubscribed(counterId);
        List<StockDetailSubscriber> list = detailSubscribers.computeIfAbsent(counterId, k -> new CopyOnWriteArrayList<>());
        if (!list.contains(subscriber)) list.add(subscriber);
        if (owner != null) {
            mainHandler.post(() -> owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(LifecycleOwner source) {
                    unsubscribeStockDetail(counterId, subscriber);
                }
            }));
        }
        StockDetail cached = stocks.get(counterId);
        if (cached != null) {
            subscriber.onStockDetailUpdate(cached);
        } else {
            requestStockDetail(counterId, new DataCallback<StockDetail>() {
                @Override
                public void onSuccess(StockDetail netData) {
                    if (netData != null) subscriber.onStockDetailUpdate(netData);
                }

                @Override
                public void onFailure(String failMessage, int failCode) {
                    subscriber.onError(failMessage, failCode);
                }
            });
        }
        if (added) sendSubscribe(Arrays.asList(counterId), true);
    }

    public void subscribe(String counterId, LifecycleOwner owner, StockDetailSubscriber subscriber) {
        subscribeStockDetail(counterId, owner, subscriber);
    }

    public void unsubscribeStockDetail(String counterId, StockDetailSubscriber subscriber) {
        List<StockDetailSubscriber> list = detailSubscribers.get(counterId);
        if (list == null) return;
        list.remove(subscriber);
        if (list.isEmpty()) detailSubscribers.remove(counterId);
        if (!isSubscribed(counterId)) sendSubscribe(Arrays.asList(counterId), false);
    }

    // ---- watchers and listeners ----

    public void addWatcher(QuoteDataWatcher watcher) {
        if (watcher != null && !watchers.contains(watcher)) watchers.add(watcher);
    }

    public void removeWatcher(QuoteDataWatcher watcher) {
        watchers.remove(watcher);
    }

    public void addDataWatcher(QuoteDataWatcher watcher) {
        addWatcher(watcher);
    }

    public void removeDataWatcher(QuoteDataWatcher watcher) {
        removeWatcher(watcher);
    }

    public void registerQuoteWatcher(QuoteDataWatcher watcher) {
        addWatcher(watcher);
    }

    public void unregisterQuoteWatcher(QuoteDataWatcher watcher) {
        removeWatcher(watcher);
    }

    public void addListener(QuoteDataListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    /** Drops the object from every list it may be in. */
    public void unregisterObserver(Object observer) {
        listeners.remove(observer);
        watchers.remove(observer);
        Set<String> touched = ConcurrentHashMap.newKeySet();
        for (Map.Entry<String, List<QuoteSubscriber<?>>> e : subscribers.entrySet()) {
            if (!e.getValue().remove(observer)) continue;
            touched.add(e.getKey());
            if (e.getValue().isEmpty()) subscribers.remove(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, List<StockDetailSubscriber>> e : detailSubscribers.entrySet()) {
            if (!e.getValue().remove(observer)) continue;
            touched.add(e.getKey());
            if (e.getValue().isEmpty()) detailSubscribers.remove(e.getKey(), e.getValue());
        }
        List<String> removed = new ArrayList<>();
        for (String id : touched) {
            if (!isSubscribed(id)) removed.add(id);
        }
        sendSubscribe(removed, false);
    }

    /** Forgets the kept quotes; subscriptions stay. */
    public void release() {
        securities.clear();
        optionSecurities.clear();
        sampleTimeShares.clear();
        minutes.clear();
    }

    private void notifyQuoteChanged(Collection<String> counterIds) {
        for (QuoteDataWatcher watcher : watchers) {
            for (String id : counterIds) watcher.onStockChanged(id);
            watcher.onQuoteChanged();
        }
    }

    // ---- pushes ----

    private static Object parse(int command, byte[] body) throws InvalidProtocolBufferException {
        switch (command) {
            case QuoteWSApi.PUSH_QUOTE_DETAIL: return OSLQuoteDetail.QuoteDetail.parseFrom(body);
            case QuoteWSApi.PUSH_QUOTE_LIST: return QuoteList.parseFrom(body);
            case QuoteWSApi.PUSH_DEPTH: return QuoteDepth.parseFrom(body);
            case QuoteWSApi.PUSH_BROKER_LIST: return BrokerList.parseFrom(body);
            case QuoteWSApi.PUSH_OPTION_PRICE: return QuoteOptionPrice.parseFrom(body);
            default: return null;
        }
    }

    private static String counterOf(Object message) {
        if (message instanceof OSLQuoteDetail.QuoteDetail) return ((OSLQuoteDetail.QuoteDetail) message).getCounterId();
        if (message instanceof QuoteList) return ((QuoteList) message).getCounterId();
        if (message instanceof QuoteDepth) return ((QuoteDepth) message).getCounterId();
        if (message instanceof BrokerList) return ((BrokerList) message).getCounterId();
        if (message instanceof QuoteOptionPrice) return ((QuoteOptionPrice) message).getCounterId();
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void onPush(int command, byte[] body) {
        Object message;
        try {
            message = parse(command, body);
        } catch (InvalidProtocolBufferException e) {
            return;
        }
        String counterId = counterOf(message);
        if (counterId == null) return;
        StockDetail detail = stocks.get(counterId);
        if (message instanceof OSLQuoteDetail.QuoteDetail && detail != null) {
            QuoteMapper.updateStockDetail((OSLQuoteDetail.QuoteDetail) message, detail);
        }
        mainHandler.post(() -> {
            List<QuoteSubscriber<?>> subs = subscribers.get(counterId);
            if (subs != null) {
                for (QuoteSubscriber subscriber : subs) {
                    if (subscriber.accept(command)) subscriber.onReceiveData(message);
                }
            }
            List<StockDetailSubscriber> details = detailSubscribers.get(counterId);
            if (details != null && detail != null && command == QuoteWSApi.PUSH_QUOTE_DETAIL) {
                for (StockDetailSubscriber subscriber : details) subscriber.onStockDetailUpdate(detail);
            }
            notifyQuoteChanged(Arrays.asList(counterId));
        });
    }

    private void onMarketTimePush(byte[] body) {
        QuoteMarketTime time;
        try {
            time = QuoteMarketTime.parseFrom(body);
        } catch (InvalidProtocolBufferException e) {
            return;
        }
        MarketTime marketTime = MarketTime.newBuilder().setMarket(time.getMarket())
                .setTradeStatus(time.getTradeStatus()).setTimestamp(time.getTimestamp()).build();
        mainHandler.post(() -> {
            for (QuoteDataListener listener : listeners) {
                listener.onMarketTimeUpdated(marketTime);
                for (QuoteMarketTime.SubMarketTime sub : time.getSubMarketTimesList()) {
                    listener.onSubMarketTimeUpdated(sub.getSubMarket(), sub);
                }
            }
        });
    }
}
