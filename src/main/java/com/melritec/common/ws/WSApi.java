package com.melritec.common.ws;

import android.os.Handler;
import android.os.Looper;

import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.global.entity.LBSocialNotice;
import com.melritec.common.ws.oldws.BaseLiveWSManager;
import com.melritec.core.network.NetworkConfig;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import lb.quote.gateway.PostSummaryOuterClass.PostSummary;
import wsmessage.AccountChangeMessage;

/**
 * The topics of the push socket and their listeners. The socket client hands each push to {@link #dispatch},
 * which calls the topic's listeners on the main thread.
 */
public final class WSApi {
    public static final String TOPIC_SOCIAL_NOTICE = "social_notice";
    public static final String TOPIC_WATCHLIST = "watchlist";
    public static final String TOPIC_ACCOUNT_OPENED = "account_opened";
    public static final String TOPIC_ACCOUNT_CHANGE = "account_change";
    public static final String TOPIC_MARKET_TIME = "market_time";
    public static final String TOPIC_MARKET_CLEAR = "market_clear";
    public static final String TOPIC_STOCK_NEWS = "stock_news";

    private static final Map<String, List<IWSCallBack<?>>> listeners = new ConcurrentHashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private WSApi() {
    }

    private static void bind(String topic, IWSCallBack<?> callback) {
        if (callback == null) return;
        List<IWSCallBack<?>> list = listeners.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>());
        if (!list.contains(callback)) list.add(callback);
    }

    private static void unbind(String topic, IWSCallBack<?> callback) {
        List<IWSCallBack<?>> list = listeners.get(topic);
        if (list != null) list.remove(callback);
    }

    public static boolean hasListener(String topic) {
        List<IWSCallBack<?>> list = listeners.get(topic);
        return list != null && !list.isEmpty();
    }

    /** Hands a push of the topic, already decoded to what its listeners take, to them on the main thread. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void dispatch(String topic, Object data) {
        List<IWSCallBack<?>> list = listeners.get(topic);
        if (list == null) return;
        for (IWSCallBack callback : list) {
            mainHandler.post(() -> callback.onWSReceived(data));
        }
    }

    /** The push socket that carries these topics: the API host's /ws/push ({"type": topic, "data": ...} frames). */
    private static final BaseLiveWSManager socket = new BaseLiveWSManager() {
        @Override
        protected String getUrl() {
            return NetworkConfig.getInstance().getBaseUrl().replaceFirst("^http", "ws") + "/ws/push";
        }
    };
    private static final IWSCallBack<LBSocialNotice> socialNotices = new IWSCallBack<LBSocialNotice>() {
        @Override
        public void onWSReceived(LBSocialNotice notice) {
            dispatch(TOPIC_SOCIAL_NOTICE, notice);
        }
    };
    private static final IWSCallBack<PostSummary> stockNews = new IWSCallBack<PostSummary>() {
        @Override
        public void onWSReceived(PostSummary news) {
            dispatch(TOPIC_STOCK_NEWS, news);
        }
    };

    private static final IWSCallBack<CapitalAccountItem> accountOpened = new IWSCallBack<CapitalAccountItem>() {
        @Override
        public void onWSReceived(CapitalAccountItem item) {
            dispatch(TOPIC_ACCOUNT_OPENED, item);
        }
    };
    private static final IWSCallBack<AccountChangeMessage> accountChange = new IWSCallBack<AccountChangeMessage>() {
        @Override
        public void onWSReceived(AccountChangeMessage message) {
            dispatch(TOPIC_ACCOUNT_CHANGE, message);
        }
    };

    /** Binds the listener and subscribes the socket to the topic; the socket's frames reach it decoded. */
    private static void bindPush(String topic, IWSCallBack<?> callback, IWSCallBack<?> decoded) {
        bind(topic, callback);
        socket.addWSCallback(topic, decoded);
        socket.subLive(topic);
        socket.connect();
    }

    private static void unbindPush(String topic, IWSCallBack<?> callback) {
        unbind(topic, callback);
        if (!hasListener(topic)) socket.unSubLive(topic);
    }

    public static void bindSocialNotice(IWSCallBack<?> callback) {
        bindPush(TOPIC_SOCIAL_NOTICE, callback, socialNotices);
    }

    public static void unBindSocialNotice(IWSCallBack<?> callback) {
        unbindPush(TOPIC_SOCIAL_NOTICE, callback);
    }

    public static void bindWatchList(IWSCallBack<?> callback) {
        bind(TOPIC_WATCHLIST, callback);
    }

    public static void unBindWatchList(IWSCallBack<?> callback) {
        unbind(TOPIC_WATCHLIST, callback);
    }

    public static void bindAccountOpenedStateChange(IWSCallBack<?> callback) {
        bindPush(TOPIC_ACCOUNT_OPENED, callback, accountOpened);
    }

    public static void unbindAccountOpenedStateChange(IWSCallBack<?> callback) {
        unbindPush(TOPIC_ACCOUNT_OPENED, callback);
    }

    /** Binds with bind true, unbinds with false. */
    public static void bindAccountChange(IWSCallBack<?> callback, boolean bind) {
        if (bind) {
            bindPush(TOPIC_ACCOUNT_CHANGE, callback, accountChange);
        } else {
            unbindPush(TOPIC_ACCOUNT_CHANGE, callback);
        }
    }

    public static void bindMarketTime(IWSCallBack<?> callback) {
        bind(TOPIC_MARKET_TIME, callback);
    }

    public static void unBindMarketTime(IWSCallBack<?> callback) {
        unbind(TOPIC_MARKET_TIME, callback);
    }

    public static void bindMarketClear(IWSCallBack<?> callback) {
        bind(TOPIC_MARKET_CLEAR, callback);
    }

    public static void unBindMarketClear(IWSCallBack<?> callback) {
        unbind(TOPIC_MARKET_CLEAR, callback);
    }

    public static void bindStockNews(IWSCallBack<?> callback) {
        bindPush(TOPIC_STOCK_NEWS, callback, stockNews);
    }

    public static void unBindStockNews(IWSCallBack<?> callback) {
        unbindPush(TOPIC_STOCK_NEWS, callback);
    }
}
