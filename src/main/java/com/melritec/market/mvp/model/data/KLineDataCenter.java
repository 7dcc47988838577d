/*
 * Loads, caches and hands out the price-chart data for a stock page, covering candlesticks,
 * intraday minutes and five-day minutes, plus the extra layers on top of them: chip distribution,
 * drawn shapes, milestones and buy/sell deal points. Each fetch goes through SocialNoticeCenter,
 * or a quote websocket request for options. The result is stored in one of the in-memory maps or
 * in KLineCacheCenter and then sent to every registered IKlineDataWatcher whose counter id matches
 * the symbol, compared case-insensitively. Live quote pushes arrive through WSDetail, update the
 * KLineCacheCenter lists and trigger onWSUpdate. A market-clear push or a capital-account switch
 * empties those lists. Deal points are fetched only after the candles or minutes they attach to
 * are cached, because the callbacks read the cached lists back and mark them by timestamp.
 */
package com.melritec.market.mvp.model.data;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ll.chart.drawing.entity.KlineMilestone;
import com.ll.chart.drawing.entity.KlineMilestoneWithTimestamp;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.global.entity.FPageResult;
import com.melritec.common.global.entity.OrderPoints;
import com.melritec.common.global.entity.OrderPointsOpenGL;
import com.melritec.common.global.entity.StockMinutes;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.quoteCenter.quotews.QuoteWSCallback;
import com.melritec.common.quoteCenter.subcribe.QuoteSubscriber;
import com.melritec.common.quoteCenter.util.QuoteMapper;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.IVolcengineService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.router.ServiceRouter;
import com.melritec.common.utils.ToastUtils;
import com.melritec.common.ws.IWSCallBack;
import com.melritec.common.ws.WSApi;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.single.DefaultArrayLength;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.StringUtils;
import com.melritec.market.R;
import com.melritec.market.api.SocialNoticeCenter;
import com.melritec.market.config.ChartSettingsStore;
import com.melritec.market.mvp.model.data.bean.FinancialDataResponse;
import com.melritec.market.mvp.model.entity.StockTimesShares;
import com.melritec.market.mvp.model.entity.StockTimesSharesData;
import com.melritec.market.mvp.ui.utils.FeatureSwitches;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartsUtils;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.TimeLineStages;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.TimeLineTracer;
import com.melritec.market.mvvm.entity.KlineMilestoneInfo;
import com.melritec.market.util.TimeShareUtils;

import listener.AccountChangeListener;
import callback.RequestCallback;
import quote.Quote2;
import quote.QuoteData;
import quote.MinuteQuoteData;
import prefs.SharedPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lb.push.quote.gateway.OSLQuoteDetail.QuoteDetail;
import lb.push.quote.gateway.QuoteOptionPriceOuterClass.QuoteOptionPrice;
import lb.quote.gateway.KlineResponseOuterClass.KlineResponse;
import lb.quote.gateway.MarketClearOuterClass;
import lb.quote.gateway.TimeShareResponse.TimeshareResponse;

import quote.api.KlineRequestOuterClass;

/**
 * Process-wide singleton that also subscribes to option price pushes, so option symbols reach the
 * same cache-update path as stock detail pushes.
 */
public class KLineDataCenter implements QuoteSubscriber<QuoteOptionPrice> {
    private static final String TAG = "KLineDataCenter";

    /**
     * Page size for every candle request. A page that comes back this full is also read as a sign
     * that older data may exist; for example, 310 returned rows give hasMore true and 200 give
     * false.
     */
    public static final int KLINE_QUERY_LINE_NUM = 310;

    /**
     * Marker value that mKlineReqSession starts with.
     */
    public static final int INVALID_KLINE_REQ_SESSION = -1;

    /**
     * Day counts passed to the minute endpoints. MINUTE_QUOTE_DAYS is also sent as the kline-type
     * string when minute deal points are requested.
     */
    public static final int MINUTE_QUOTE_DAYS = 1;
    public static final int MINUTE_QUOTE_FIVE_DAYS = 5;
    /**
     * Session codes that match the Javadoc on onGetMinute: 1 is the default US session, 2 is
     * pre-market and 3 is after-hours. TRADE_SESSION_MIDDLE (0) below selects the main-session
     * cache.
     */
    private static final int TRADE_SESSION_AUTO = 1;
    private static final int TRADE_SESSION_BEFORE = 2;
    private static final int TRADE_SESSION_AFTER = 3;
    /**
     * Bounds of the most recently loaded source candle page, in the units the server sends. They
     * are shared by all symbols, so each getSourceKlineImpl success overwrites them. The
     * chip-distribution and drawn-shape requests then read them.
     */
    public long maxTimestamp;
    public long minTimestamp;
    /**
     * Extra indicator keys to request alongside candles or timelines. While extraKlineKeys is null
     * or empty, no extra-data request is made.
     */
    public static List<String> extraKlineKeys;
    public static List<String> extraTimelineKeys;
    /**
     * Main-session code. It is also the default in the merge loop for any list index other than 0
     * and 2.
     */
    public static final int TRADE_SESSION_MIDDLE = 0;


    private final TradeService mTradeService;

    private final AccountService mAccountService;

    /**
     * Listeners that receive every result. It is a plain HashSet that the network callbacks
     * iterate, so registration and dispatch must happen on the same thread as those callbacks.
     */
    private final Set<IKlineDataWatcher> iKlineDataWatcherSet = new HashSet<>();

    private int mKlineReqSession = INVALID_KLINE_REQ_SESSION;

    /**
     * Session the screen currently shows, set by the UI. Minute deal-point callbacks compare it
     * with the session captured at request time and drop their result if the two differ.
     */
    private int currentTradeSession;

    /**
     * Guard that turns a burst of market-clear pushes into one cache purge. It is reset two
     * minutes later and is shared by all markets.
     */
    private boolean isMarketCleared;
    /**
     * Cache keys with a minute request in flight. Built on ConcurrentHashMap, so add() returning
     * false reliably means a request for that key is already pending.
     */
    private final Set<String> minuteRequesting = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * Same in-flight guard for source candle requests, keyed by buildKLineCacheKey. The key is
     * removed on both success and failure so a later call can retry.
     */
    private final Set<String> klineRequesting = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());


    /**
     * Resolves the trade and account services once and installs two cache-invalidation hooks, so
     * callers must obtain the instance through getInstance.
     */
    private KLineDataCenter() {
        mTradeService = AppRoutes.instance.tradeService().provider().get();
        mAccountService = AppRoutes.instance.accountService().provider().get();

        // A market-clear push means minute data cached for that market is stale, so it is deleted.
        WSApi.bindMarketClear(new IWSCallBack<MarketClearOuterClass.MarketClear>() {
            @Override
            public void onWSReceived(MarketClearOuterClass.MarketClear marketClear) {
                if (marketClear != null) {
                    int tradeStatus = marketClear.getTradeStatus();
                    String market = marketClear.getMarket();

                    // Only the first clear status within the guard window purges anything. For
                    // example, three clear pushes ten seconds apart cause one
                    // deleteMinuteCacheByMarket call.
                    if (QuoteUtils.isMarketClearStatus(tradeStatus) && !isMarketCleared) {
                        KLineCacheCenter.getInstance().deleteMinuteCacheByMarket(market);
                        isMarketCleared = true;

                        // 1000 * 60 * 2 = 120000 ms, after which the next clear push purges again.
                        ThreadUtils.postDelayed(() -> isMarketCleared = false, 1000 * 60 * 2L);
                    }
                }
            }
        });

        // Cached candles may carry deal points from the previous account, so a switch drops both
        // the main and the US pre/after-market caches.
        mAccountService.addTradeListener(new AccountChangeListener() {
            @Override
            public void onCapitalAccountSwitch(CapitalAccountItem item) {
                KLineCacheCenter.getInstance().deleteAllCache();
                KLineCacheCenter.getInstance().deleteAllUsBACache();
            }
        });
    }

    /**
     * Returns the instance held by ReleasableSingletons, using the private constructor as the
     * factory.
     */
    public static KLineDataCenter getInstance() {
        return ReleasableSingletons.get2(KLineDataCenter.class, () -> new KLineDataCenter());
    }



    /**
     * Watchers must be registered before a fetch completes. Dispatch methods that find the set
     * empty return without delivering, and some also skip caching.
     */
    public void registerIKlineDataWatcher(IKlineDataWatcher iKlineDataWatcher) {
        iKlineDataWatcherSet.add(iKlineDataWatcher);
    }

    public void unregisterIKlineDataWatcher(IKlineDataWatcher iKlineDataWatcher) {
        iKlineDataWatcherSet.remove(iKlineDataWatcher);
    }

    /**
     * Must be updated whenever the displayed session changes, so that in-flight minute deal-point
     * responses for the old session are discarded.
     */
    public void setCurrentTradeSession(int currentTradeSession) {
        this.currentTradeSession = currentTradeSession;
    }

    /**
     * Passing true skips subscribing altogether. Non-option symbols get detail pushes into
     * WSDetail; option symbols subscribe this object for option price pushes, which onReceiveData
     * converts into the same detail form.
     */
    public void bindQuoteDetail(String symbol, boolean isBindQuoteDetail) {
        if (isBindQuoteDetail) {
            return;
        } else if (!QuoteUtils.isOption(symbol)) {
            QuoteDataCenter.getInstance().subscribeDetail(symbol, WSDetail);
        } else {
            QuoteDataCenter.getInstance().subscribeOptionPrice(symbol, this);
        }
    }

    /**
     * Service from ServiceRouter used here only to log unsubscribes and rejected duplicate minute
     * loads.
     */
    IVolcengineService volcengineService = ServiceRouter.getVolcengineService();
    /**
     * Shared subscriber for quote detail pushes that keeps the cached candles and minutes current
     * between full fetches and tells matching watchers to refresh.
     */
    QuoteSubscriber<QuoteDetail> WSDetail = new QuoteSubscriber<QuoteDetail>() {
        @Override
        public boolean accept(int protocol) {
            // Accepts only pushes with protocol number 102.
            return protocol == 102;
        }

        @Override
        public void onSubscribe() {

        }

        @Override
        public void onUnSubscribe() {

        }

        @Override
        public void onReceiveData(QuoteDetail quoteDetail) {
            if (quoteDetail != null) {
                LogUtils.info("IWSCallBack--->" + quoteDetail.getCounterId());

                // During the main trading status the push is folded into the regular cache and the
                // five-day minute cache before watchers are told. The trade status is passed on as
                // the onWSUpdate argument.
                if (QuoteUtils.isTradingStatus(quoteDetail.getTradeStatus())) {
                    KLineCacheCenter.getInstance().updateCache(quoteDetail);
                    KLineCacheCenter.getInstance().updateFiveDayMinuteCache(quoteDetail);

                    onWSUpdate(quoteDetail.getCounterId(), quoteDetail.getTradeStatus());
                }

                // During US pre/after-market status the same push updates both variants of the
                // pre/after cache (flag true and false). This check is independent of the one
                // above, so one push can take both branches if both checks accept its status.
                if (QuoteUtils.isUsBeforeAfterStatus(quoteDetail.getTradeStatus())) {
                    KLineCacheCenter.getInstance().updateUsBACache(quoteDetail,true);
                    KLineCacheCenter.getInstance().updateUsBACache(quoteDetail,false);
                    onWSUpdate(quoteDetail.getCounterId(), quoteDetail.getTradeStatus());
                }
            }
        }
    };


    /**
     * Must be called with the same symbol type as bindQuoteDetail, because options and stocks are
     * removed from different subscription lists.
     */
    public void unbindQuoteDetail(String symbol) {
        if (!QuoteUtils.isOption(symbol)) {
            volcengineService.log(TAG, "unSubscribeQuoteDetail");
            QuoteDataCenter.getInstance().unsubscribeDetail(symbol, WSDetail);
        } else {
            QuoteDataCenter.getInstance().unsubscribeOptionPrice(symbol, this);
        }
    }

    // Option price push protocol
    @Override
    public boolean accept(int protocol) {
        return protocol == 106;
    }

    @Override
    public void onSubscribe() {
    }

    @Override
    public void onUnSubscribe() {
    }

    @Override
    public void onReceiveData(QuoteOptionPrice price) {
        if (price == null) {
            return;
        }
        QuoteDetail quoteDetail = QuoteMapper.toOslQuoteDetail(price);
        WSDetail.onReceiveData(quoteDetail);
    }

    /**
     * Expects params to hold counter_id, kline_type, timestamp_min, timestamp_max and shape_data.
     * shape_data is itself a JSON string that is parsed into a Map before upload.
     */
    public void saveDrawShape(JSONObject params, OperateDrawShapeCallback operateDrawShapeCallback) {
        SocialNoticeCenter.instance.saveDrawShape(
                params.getString("counter_id"),
                params.getInteger("kline_type"),
                params.getLong("timestamp_min"),
                params.getLong("timestamp_max"),
                JSON.parseObject(params.getString("shape_data"), Map.class)
        ).enqueue(new RequestCallback<String>() {
            @Override
            public void onReqSuccess(String response) {
                // Success reaches onSuccess, and a failure reaches onFail.
                operateDrawShapeCallback.onSuccess();
            }

            @Override
            public void onReqFailed(int code, String message) {
                operateDrawShapeCallback.onFail();
            }
        });
    }

    /**
     * Does nothing, not even onFail, when the id parses to a negative number, so callers must not
     * wait for a callback in that case.
     */
    public void updateDrawShapes(JSONObject params, OperateDrawShapeCallback operateDrawShapeCallback) {
        if (NumberUtils2.toInt(params.getString("id")) < 0) {
            LogUtils.error("LBChartsDrawUtils", "updateDrawShapes id < 0");

            return;
        }

        SocialNoticeCenter.instance.updateDrawShape(
                params.getString("id"), params.getLong("timestamp_min"),
                params.getLong("timestamp_max"),
                JSON.parseObject(params.getString("shape_data"), Map.class)
        ).enqueue(new RequestCallback<String>() {
            @Override
            public void onReqSuccess(String response) {
                operateDrawShapeCallback.onSuccess();
            }

            @Override
            public void onReqFailed(int code, String message) {
                operateDrawShapeCallback.onFail();
            }
        });
    }

    /**
     * The int id is sent as its decimal string; for example, 42 becomes "42".
     */
    public void deleteDrawShape(int id, OperateDrawShapeCallback operateDrawShapeCallback) {
        SocialNoticeCenter.instance.deleteDrawShape(id + "")
                .enqueue(new RequestCallback<String>() {
                    @Override
                    public void onReqSuccess(String response) {
                        operateDrawShapeCallback.onSuccess();
                    }

                    @Override
                    public void onReqFailed(int code, String message) {
                        operateDrawShapeCallback.onFail();
                    }
                });
    }

    /**
     * The local draw cache entry is removed before the server call, so getSourceDrawData returns
     * "{}" for this chart at once, whatever the server answers. Only success shows a toast.
     */
    public void deleteDrawShapes(String counterId, String klineType) {
        sourceDrawDataCache.remove(counterId + "_" + klineType);

        SocialNoticeCenter.instance.deleteDrawShapes(counterId, klineType)
                .enqueue(new RequestCallback<String>() {
                    @Override
                    public void onReqSuccess(String response) {
                        ToastUtils.show(R.string.stock_detail_draw_deleted);
                    }

                    @Override
                    public void onReqFailed(int code, String message) {
                    }
                });
    }

    /**
     * onFail has an empty default, so implementers that do not care about failures need only
     * onSuccess.
     */
    public interface OperateDrawShapeCallback {
        void onSuccess();

        default void onFail() {
        }
    }

    /**
     * Parsed minute data, memoised by getMaxAndMinValue under the same key as sourceMinuteCache.
     * It is not cleared by clearSourceMinuteCache; handleSourceMinuteResult removes entries one
     * key at a time.
     */
    public Map<String, StockTimesSharesData> objectMinuteCache = new HashMap<>();
    /**
     * Raw minute JSON strings keyed by ChartsUtils.buildKey(symbol, tradeSession).
     */
    public Map<String, String> sourceMinuteCache = new HashMap<>();
    /**
     * Raw five-day minute JSON keyed by buildCacheKey(symbol, adjustType, isLandscape).
     */
    public Map<String, String> sourceFiveDayCache = new HashMap<>();
    /**
     * Parsed source candle pages keyed by buildKLineCacheKey. The load-more methods prepend older
     * candles into the same JSONArray held here.
     */
    public Map<String, JSONObject> sourceKlineCache = new HashMap<>();
    /**
     * Drawn-shape JSON per chart, keyed symbol + "_" + klineType; for example, "AAA_5".
     */
    public Map<String, String> sourceDrawDataCache = new HashMap<>();
    /**
     * Extra-indicator JSON per chart, keyed like sourceKlineCache.
     */
    public Map<String, String> sourceKlineExtraCache = new HashMap<>();
    /**
     * Chip-distribution JSON keyed by getCYQDataCacheKey.
     */
    public Map<String, String> sourceCYQCache = new HashMap<>();
    /**
     * Deal-point sets for the OpenGL chart, keyed symbol + "_" + klineType.
     */
    public Map<String, OrderPointsOpenGL> sourceOrderPoints = new HashMap<>();
    /**
     * Milestone info keyed by buildKLineCacheKey with adjust type fixed at 0, so all adjust types
     * share one entry.
     */
    public Map<String, KlineMilestoneInfo> sourceKlineMilestoneInfo = new HashMap<>();
    /**
     * Financial milestone responses, also keyed with adjust type 0.
     */
    public Map<String, FinancialDataResponse> mFinancialDataResponseMap = new HashMap<>();

    /**
     * Joins with commas and no trailing separator. For example, ["a", "b", "c"] gives "a,b,c", and
     * an empty list gives "".
     */
    private String convertListToString(List<String> list) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            buffer.append(list.get(i));
            if (i != list.size() - 1) {
                buffer.append(",");
            }
        }
        return buffer.toString();
    }

    /**
     * Collects the activity lists of every mine whose timestamp equals the given one exactly and
     * whose type is 1. Returns an empty list, never null, when no info is cached or nothing
     * matches.
     */
    public List<List<KlineMilestone>> getKlineMilestoneGroup(String symbol, int klineType, long timestamp, boolean isLandscape) {
        List<List<KlineMilestone>> group = new ArrayList<>();


        KlineMilestoneInfo kLineActivity = sourceKlineMilestoneInfo.get(ChartsUtils.buildKLineCacheKey(symbol, klineType, 0, isLandscape));



        if (kLineActivity != null && kLineActivity.mines != null) {
            for (KlineMilestoneWithTimestamp mine : kLineActivity.mines) {
                if (mine.timestamp == timestamp && mine.type == 1) {
                    group.add(mine.activities);
                }
            }

        }


        return group;
    }

    /**
     * The adjust type is fixed at 0 in the key, matching how getStockActivityKlines stores
     * entries.
     */
    public KlineMilestoneInfo getKlineMilestoneInfo(String symbol, int klineType, boolean isLandscape) {
        return sourceKlineMilestoneInfo.get(ChartsUtils.buildKLineCacheKey(symbol, klineType, 0, isLandscape));
    }

    /**
     * Returns the first cached point whose timestamp equals the argument as given, with no unit
     * conversion, or null when none is cached or none matches.
     */
    public OrderPoints getDealPointInfo(String symbol, int klineType, long timestamp) {
        OrderPoints item = null;

        OrderPointsOpenGL opi = sourceOrderPoints.get(symbol + "_" + klineType);

        if (opi == null)
            return item;

        for (OrderPoints orderPoint : opi.points) {
            if (orderPoint.getTimestamp() == timestamp) {
                item = orderPoint;
                break;
            }
        }
        return item;
    }

    /**
     * Returns null when requestKlineExtra has not yet succeeded for this exact symbol, type,
     * adjust type and orientation.
     */
    public String getSourceKlineExtra(String symbol, int klineType, int adjustType, boolean isLandscape) {
        return sourceKlineExtraCache.get(ChartsUtils.buildKLineCacheKey(symbol, klineType, adjustType, isLandscape));
    }

    /**
     * Same key format as getDealPointInfo; null until getKlineDealPointFromNetOpenGL succeeds.
     */
    public OrderPointsOpenGL getOrderPoints(String symbol, int klineType) {
        return sourceOrderPoints.get(symbol + "_" + klineType);
    }

    /**
     * Returns null until getMilestoneV3 has succeeded for this symbol, type and orientation.
     */
    public FinancialDataResponse getMilestoneInfoV3(String symbol, int klineType, boolean isLandscape) {
        return mFinancialDataResponseMap.get(ChartsUtils.buildKLineCacheKey(symbol, klineType, 0, isLandscape));
    }

    /**
     * Compares the timestamp as a decimal string with each group's string timestamp; for example,
     * 60 is matched against "60". Returns the first match, or null when there is no response, no
     * list or no match.
     */
    @Nullable
    public FinancialDataResponse.ActivityGroup getNodeAllMilestone(String symbol, int klineType, long timestamp, boolean isLandscape) {
        FinancialDataResponse mFinancialDataResponse = mFinancialDataResponseMap.get(ChartsUtils.buildKLineCacheKey(symbol, klineType, 0, isLandscape));

        if (mFinancialDataResponse == null) {
            return null;
        }

        List<FinancialDataResponse.ActivityGroup> activity_list = mFinancialDataResponse.getActivity_list();

        if (activity_list == null) {
            return null;
        }

        String formatTimestamp = String.valueOf(timestamp);

        for (FinancialDataResponse.ActivityGroup activityGroup : activity_list) {
            if (formatTimestamp.equals(activityGroup.timestamp)) {
                return activityGroup;
            }
        }

        return null;
    }


    /**
     * The fetched shapes reach onGetDrawShape, which caches them only if a matching watcher is
     * registered. Failures are only logged.
     */
    public void getDrawShape(String counterId, int klineType, long timestampMin, long timestampMax) {
        SocialNoticeCenter.instance.getDrawShape(counterId, klineType, timestampMin, timestampMax)
                .enqueue(new RequestCallback<String>() {
                    @Override
                    public void onReqSuccess(String response) {
                        onGetDrawShape(counterId, klineType, response);
                    }

                    @Override
                    public void onReqFailed(int code, String message) {
                        LogUtils.error("tony", message);
                    }
                });
    }

    /**
     * Returns "{}" rather than null when no shapes are cached, so callers can always parse the
     * result as a JSON object.
     */
    public String getSourceDrawData(String symbol, int klineType) {
        String key = symbol + "_" + klineType;

        if (sourceDrawDataCache.containsKey(key)) {
            return sourceDrawDataCache.get(key);
        }

        return "{}";
    }

    /**
     * Returns without a request when the cost-distribution switch is on, because getCYQSourceData
     * then builds its data locally. Otherwise the result goes through onGetCYQData, and all
     * numeric arguments are sent as strings.
     */
    public void getCYQData(String symbol, int klineType, long timestampEnd, int restorationType) {
        if (FeatureSwitches.Companion.isCostDistributionEnabled()) {
            return;
        }

        SocialNoticeCenter.instance.getCyqData(symbol, klineType + "", timestampEnd + "", restorationType + "")
                .enqueue(new RequestCallback<String>() {
                    @Override
                    public void onReqSuccess(String response) {


                        onGetCYQData(symbol, klineType, timestampEnd, response);
                    }

                    @Override
                    public void onReqFailed(int code, String message) {
                    }
                });

    }

    /**
     * Builds symbol + "_" + klineType + "_"; for example, "AAA_5_". The adjust type is not part of
     * the key.
     */
    public String getCYQDataCacheKey(String symbol, int klineType) {
        return symbol + "_" + klineType + "_";
    }


    /**
     * When the cost-distribution switch is on, version-2 JSON is built locally instead of reading
     * the network cache. Otherwise the cached string, or null, is returned.
     */
    public String getCYQSourceData(String symbol, int klineType, int adjustType) {

        LogUtils.debug(TAG, "cyq2 getCYQSourceData distributionOpen() is " + FeatureSwitches.Companion.isCostDistributionEnabled());
        //筹码分布开关
        if (FeatureSwitches.Companion.isCostDistributionEnabled()) {
            CyqVersionData cyqVersionData = new CyqVersionData(2);

            // Optimised data is requested only when the symbol supports it, the type is not
            // intraday and adjustType is not 1001. All three conditions must hold.
            boolean optimize = QuoteUtils.supportsCyqOptimize(symbol) && !CommonConst.KlineTypes.isIntraday(klineType) && adjustType != 1001;

            return cyqVersionData.serializeVersionInfoToJson(optimize);//返回最新版本筹码

        }

        return sourceCYQCache.get(getCYQDataCacheKey(symbol, klineType));
    }

    /**
     * The account channel is read but not used. Results are cached under the full candle key and
     * sent to matching watchers; failures are ignored.
     */
    public void requestKlineExtra(String symbol, int klineType, int adjustType, boolean isLandscape) {
        mAccountService.getCurrentAccountChannel();

        if (extraKlineKeys != null && extraKlineKeys.size() > 0) {
            SocialNoticeCenter.instance.getKlineExtra(klineType, KLINE_QUERY_LINE_NUM, "0", symbol, 0, adjustType, convertListToString(extraKlineKeys)).enqueue(new RequestCallback<String>() {
                @Override
                public void onReqSuccess(String response) {
                    sourceKlineExtraCache.put(ChartsUtils.buildKLineCacheKey(symbol, klineType, adjustType, isLandscape), response);
                    onSourceKlineExtraInit(symbol, response);
                }

                @Override
                public void onReqFailed(int code, String message) {

                }
            });
        }

    }

    /**
     * Returns "" rather than null when nothing is cached, so callers can test with isEmpty.
     */
    public String getSourceKlineCache(String symbol, int klineType, int adjustType, boolean isLandscape) {
        JSONObject data = sourceKlineCache.get(ChartsUtils.buildKLineCacheKey(symbol, klineType, adjustType, isLandscape));

        return (data == null) ? "" : data.toString();
    }

    /**
     * period 0 reads the minute cache for the session and period 50 reads the five-day cache; both
     * may return null. Any other period returns the candle JSON, or "" when it is missing.
     */
    public String getSourceData(String symbol, int period, int adjustType, int tradeSession, boolean isLandscape) {
        if (period == 0) {
            String key = ChartsUtils.buildKey(symbol, tradeSession);
            return sourceMinuteCache.get(key);
        } else if (period == 50) {
            String key = ChartsUtils.buildCacheKey(symbol, adjustType, isLandscape);
            return sourceFiveDayCache.get(key);
        } else {
            JSONObject data = sourceKlineCache.get(ChartsUtils.buildKLineCacheKey(symbol, period, adjustType, isLandscape));

            return (data == null) ? "" : data.toString();
        }
    }

    /**
     * kLineType 0 => 分时
     *
     * @param symbol
     * @param kLineType
     * @param tradeSession
     * @param isLandscape
     */
    public boolean checkSourceDataExist(String symbol, int kLineType, int restorationType, int tradeSession, boolean isLandscape) {
        // Mirrors getSourceData's three branches, so a true result here means getSourceData
        // returns non-empty data for the same arguments.
        if (kLineType == 0) {
            String key = ChartsUtils.buildKey(symbol, tradeSession);

            return !TextUtils.isEmpty(sourceMinuteCache.get(key));
        } else if (kLineType == 50) {
            String key = ChartsUtils.buildCacheKey(symbol, restorationType, isLandscape);

            return !TextUtils.isEmpty(sourceFiveDayCache.get(key));
        } else {
            return sourceKlineCache.get(ChartsUtils.buildKLineCacheKey(symbol, kLineType, restorationType, isLandscape)) != null;
        }
    }

    /**
     * The response is cached and dispatched only if its counter_id still equals the requested one
     * and at least one watcher is registered.
     */
    public void getStockActivityKlines(int type, String counterId, boolean isLandscape) {
        SocialNoticeCenter.instance.getStockActivityKlines(type, counterId)
                .enqueue(new RequestCallback<KlineMilestoneInfo>() {
                    @Override
                    public void onReqSuccess(KlineMilestoneInfo response) {
                        // Guards against a slow response for a symbol the caller has since left.
                        if (!response.counter_id.equals(counterId)) {
                            return;
                        }

                        if (CollectionUtils2.isEmpty(iKlineDataWatcherSet))
                            return;

                        sourceKlineMilestoneInfo.put(ChartsUtils.buildKLineCacheKey(counterId, type, 0, isLandscape), response);

                        for (IKlineDataWatcher iKlineDataWatcher : iKlineDataWatcherSet) {
                            if (iKlineDataWatcher != null) {
                                if (iKlineDataWatcher.getCounterId().equalsIgnoreCase(counterId)) {
                                    iKlineDataWatcher.onStockActivityKlinesInit(response.mines, response, isLandscape);
                                }
                            }
                        }
                    }

                    @Override
                    public void onReqFailed(int code, String message) {
                    }
                });
    }

    /**
     * Same key as getKlineMilestoneInfo, with the argument order switched.
     */
    public KlineMilestoneInfo getStockActivityKlinesCache(int klineType, String counterId, boolean isLandscape) {
        return sourceKlineMilestoneInfo.get(ChartsUtils.buildKLineCacheKey(counterId, klineType, 0, isLandscape));
    }

    /**
     * Loads a comparison symbol's candles for an overlay curve. The result is cached under
     * counterId, and the market type is worked out from both the main symbol and counterId.
     */
    public void getOverlaySourceKline(String symbol, String counterId, int kline_type, int adjust_type, boolean isLandscape) {
        String currentAccountChannel = mAccountService.getCurrentAccountChannel();
        String key = ChartsUtils.buildKLineCacheKey(counterId, kline_type, adjust_type, isLandscape);
        int marketType = ChartsUtils.getMarketType(symbol, counterId);
        SocialNoticeCenter.instance.getSourceKline(kline_type, KLINE_QUERY_LINE_NUM, "0", counterId, 0, adjust_type, currentAccountChannel, "invalid_param", marketType, true, true)
                .enqueue(new RequestCallback<String>() {
                    @Override
                    public void onReqSuccess(String response) {
                        JSONObject data = JSON.parseObject(response);

                        sourceKlineCache.put(key, data);
                        onGetOverlayKlineSource(counterId, response);
                    }

                    @Override
                    public void onReqFailed(int code, String message) {
                        LogUtils.error(TAG, "curveOverlay getOverlaySourceKline onReqFailed counterId is " + counterId + " code is " + code + " message is " + message);
                    }
                });
    }

    /**
     * Returns false when no overlay page is cached or it is empty, so no request is made. True
     * only means a request was sent.
     */
    public boolean getLeftMoreSourceOverlayKline(String symbol, int kline_type, String counterId, int adjust_type, int klineDisplayType, boolean isLandscape) {
        String key = ChartsUtils.buildKLineCacheKey(counterId, kline_type, adjust_type, isLandscape);
        JSONObject data = sourceKlineCache.get(key);
        if (data == null) {
            return false;
        }

        JSONArray existKlines = data.getJSONArray("klines");
        if (existKlines == null || existKlines.size() == 0) {
            return false;
        }

        // The first cached candle is the oldest, so its timestamp is the cursor from which the
        // next older page is requested.
        String earliestTimestamp = existKlines.getJSONObject(0).getString("timestamp");
        String currentAccountChannel = mAccountService.getCurrentAccountChannel();
        int marketType = ChartsUtils.getMarketType(symbol, counterId);
        SocialNoticeCenter.instance.getSourceKline(kline_type, KLINE_QUERY_LINE_NUM, earliestTimestamp, counterId, 0, adjust_type, currentAccountChannel, "invalid_param", marketType, true, true)
                .enqueue(new RequestCallback<String>() {
                    @Override
                    public void onReqSuccess(String response) {
                        JSONObject moreData = JSON.parseObject(response);
                        JSONArray klines = moreData.getJSONArray("klines");
                        // Older candles are inserted at the front of the cached array, so the
                        // array stays in time order with the oldest first.
                        existKlines.addAll(0, klines);
                        sourceKlineCache.put(key, data);
                        onSourceOverlayKlineLoadMoreInit(counterId, response, moreData.getJSONArray("klines").size() == KLINE_QUERY_LINE_NUM, klineDisplayType);
                    }

                    @Override
                    public void onReqFailed(int code, String message) {
                        LogUtils.error(TAG, "curveOverlay getLeftMoreSourceOverlayKline onReqFailed counterId is " + counterId + " code is " + code + " message is " + message);
                    }
                });
        return true;
    }

    /**
     * Clears all raw source caches except objectMinuteCache and mFinancialDataResponseMap.
     */
    public void clearSourceMinuteCache() {
        sourceMinuteCache.clear();
        sourceFiveDayCache.clear();
        sourceKlineCache.clear();
        sourceKlineExtraCache.clear();
        sourceKlineMilestoneInfo.clear();
        sourceDrawDataCache.clear();
        sourceCYQCache.clear();
        sourceOrderPoints.clear();
    }

    /**
     * Caches under the adjust-type-0 key, then notifies matching watchers; failures are ignored.
     */
    public void getMilestoneV3(int kline_type, String symbol, boolean isLandscape) {
        SocialNoticeCenter.instance.getMilestoneV3(kline_type, symbol)
                .enqueue(new RequestCallback<FinancialDataResponse>() {
                    @Override
                    public void onReqSuccess(FinancialDataResponse response) {
                        mFinancialDataResponseMap.put(ChartsUtils.buildKLineCacheKey(symbol, kline_type, 0, isLandscape), response);

                        for (IKlineDataWatcher iKlineDataWatcher : iKlineDataWatcherSet) {
                            if (iKlineDataWatcher != null) {
                                if (iKlineDataWatcher.getCounterId().equalsIgnoreCase(symbol)) {
                                    iKlineDataWatcher.onKlineMileStoneV3Init(response, isLandscape);
                                }
                            }
                        }
                    }

                    @Override
                    public void onReqFailed(int code, String message) {
                    }
                });
    }

    /**
     * Reads base_price from the cached minute JSON. Returns 0 when nothing is cached or when
     * parsing or reading throws.
     */
    public float getPreClose(String symbol, int tradeSession) {
        try {
            String key = ChartsUtils.buildKey(symbol, tradeSession);
            String data = sourceMinuteCache.get(key);
            if (TextUtils.isEmpty(data)) {
                return 0;
            }
            JSONObject object = JSON.parseObject(data);
            if (object != null) {
                return object.getFloat("base_price");
            }
        } catch (Exception ignored) {

        }
        return 0;
    }

    /**
     * Always reads the portrait five-day entry for the restoration type currently saved in
     * ChartSettingsStore. Returns 0 on missing data or any exception.
     */
    public float getFiveDayClose(String symbol) {
        try {
            String data = sourceFiveDayCache.get(ChartsUtils.buildCacheKey(symbol, ChartSettingsStore.getInstance().getRestorationType(), false));
            if (TextUtils.isEmpty(data)) {
                return 0;
            }
            JSONObject object = JSON.parseObject(data);
            if (object != null) {
                return object.getFloat("base_price");
            }
        } catch (Exception ignored) {

        }
        return 0;
    }

    /**
     * 错误数据容灾
     * 如果有open>最高价
     * open=最高价
     *
     * @param kline
     * @return
     */
    private String faultTolerantOpen(KlineResponse.Kline kline) {

        // Clamps the open into [low, high]. For example, open "10.6" with high "10.5" returns
        // "10.5", and open "9.0" with low "9.2" returns "9.2".
        if (NumberUtils2.toFloat(kline.getOpen()) > NumberUtils2.toFloat(kline.getHigh())) {

            return kline.getHigh();
        } else if (NumberUtils2.toFloat(kline.getOpen()) < NumberUtils2.toFloat(kline.getLow())) {
            return kline.getLow();
        } else {
            return kline.getOpen();
        }
    }

    /**
     * 错误数据容灾
     * 如果有close>最高价
     * vlose=最高价
     *
     * @param kline
     * @return
     */
    private String faultTolerantClose(KlineResponse.Kline kline) {

        // Same clamp for the close price, so a drawn candle body never extends past its wick.
        if (NumberUtils2.toFloat(kline.getClose()) > NumberUtils2.toFloat(kline.getHigh())) {
            return kline.getHigh();
        } else if (NumberUtils2.toFloat(kline.getClose()) < NumberUtils2.toFloat(kline.getLow())) {
            return kline.getLow();
        } else {
            return kline.getClose();
        }
    }

    /**
     * Serves any cached five-day data at once and then always refetches. Watchers can therefore
     * get onSourceFiveDayInit twice: first from the cache, then with fresh data.
     */
    public void getSourceFiveDayMinute(String symbol, int adjustType, boolean isLandscape) {
        String key = ChartsUtils.buildCacheKey(symbol, adjustType, isLandscape);
        if (!TextUtils.isEmpty(sourceFiveDayCache.get(key))) {
            onGetFiveDaySource(symbol, sourceFiveDayCache.get(key), isLandscape);
        }

        // Requests MINUTE_QUOTE_FIVE_DAYS days of minutes for the given adjust type.
        SocialNoticeCenter.instance.getFiveDayMinute(symbol, MINUTE_QUOTE_FIVE_DAYS, 0, adjustType, 1).enqueue(new RequestCallback<String>() {
            @Override
            public void onReqSuccess(String response) {
                sourceFiveDayCache.put(key, response);
                onGetFiveDaySource(symbol, response, isLandscape);
            }

            @Override
            public void onReqFailed(int code, String message) {
            }
        });
    }

    /**
     * Defaults isKlineExtra to true, so a duplicate call replays cached data to watchers.
     */
    public void getSourceKline(String symbol, int kLineType, int adjustType, boolean isLandscape) {
        getSourceKlineImpl(symbol, kLineType, adjustType, isLandscape, true);
    }

    public void getSourceKline(String symbol, int kLineType, int adjustType, boolean isLandscape, boolean isKlineExtra) {
        getSourceKlineImpl(symbol, kLineType, adjustType, isLandscape, isKlineExtra);
    }

    /**
     * Fetches a full page of source candles, then follows with chip-distribution and drawn-shape
     * requests bounded by the page's first and last timestamps, and finally the extra indicators.
     */
    public void getSourceKlineImpl(String symbol, int kLineType, int adjustType, boolean isLandscape, boolean isKlineExtra) {
        String currentAccountChannel = mAccountService.getCurrentAccountChannel();
        String key = ChartsUtils.buildKLineCacheKey(symbol, kLineType, adjustType, isLandscape);

        // A second call for a key already in flight sends no request. With isKlineExtra it
        // re-delivers whatever is cached now, so the caller is not left without data.
        if (!klineRequesting.add(key)) {
            LogUtils.error(TAG, "getSourceKlineImpl klineRequesting already exist key: " + key);

            if (isKlineExtra) {
                JSONObject data = sourceKlineCache.get(key);

                if (data != null) {
                    onGetKlineSource(symbol, data.toJSONString(), kLineType, isLandscape);
                }
            }

            return;
        }

        // The same symbol is passed twice, because here the main symbol and the requested counter
        // are the same.
        int marketType = ChartsUtils.getMarketType(symbol, symbol);
        SocialNoticeCenter.instance.getSourceKline(kLineType, KLINE_QUERY_LINE_NUM, "0", symbol, 0, adjustType, currentAccountChannel, "invalid_param", marketType, true, true)
                .enqueue(new RequestCallback<String>() {
                    @Override
                    public void onReqSuccess(String response) {
                        try {
                            JSONObject data = JSON.parseObject(response);

                            sourceKlineCache.put(key, data);
                            onGetKlineSource(symbol, response, kLineType, isLandscape);

                            // Reads the bounds from the first and last candle. If the list is
                            // missing or empty the exception is swallowed and the previous min/max
                            // values stay in place for the two requests below.
                            try {
                                JSONArray klines = data.getJSONArray("klines");
                                minTimestamp = NumberUtils2.toLong(klines.getJSONObject(0).getString("timestamp"));
                                maxTimestamp = NumberUtils2.toLong(klines.getJSONObject(klines.size() - 1).getString("timestamp"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The chip-distribution request uses the oldest timestamp as its end
                            // argument.
                            getCYQData(symbol, kLineType, minTimestamp, adjustType);
                            getDrawShape(symbol, kLineType, minTimestamp, maxTimestamp);
                        } finally {
                            klineRequesting.remove(key);
                        }
                    }

                    @Override
                    public void onReqFailed(int code, String message) {
                        klineRequesting.remove(key);
                    }
                });

        // Sent together with the candle request, not after it, so extra data can arrive before or
        // after the candles.
        requestKlineExtra(symbol, kLineType, adjustType, isLandscape);
    }

    /**
     * Pages older source candles in front of the cached ones and requests older extra indicators
     * from the same cursor. Returns false, without any request, when there is no cached page or it
     * is empty.
     */
    public boolean getLeftMoreSourceKline(int kLineType, String symbol, int adjustType, boolean isLandscape) {
        String key = ChartsUtils.buildKLineCacheKey(symbol, kLineType, adjustType, isLandscape);
        JSONObject data = sourceKlineCache.get(key);
        if (data == null) {
            return false;
        }

        JSONArray existKlines = data.getJSONArray("klines");
        if (existKlines == null || existKlines.size() == 0) {
            return false;
        }

        // The oldest cached timestamp is the paging cursor; for example, if the first cached
        // candle has timestamp 600, the server is asked for the 310 lines before 600.
        String earliestTimestamp = existKlines.getJSONObject(0).getString("timestamp");
        String currentAccountChannel = mAccountService.getCurrentAccountChannel();
        int marketType = ChartsUtils.getMarketType(symbol, symbol);
        SocialNoticeCenter.instance.getSourceKline(kLineType, KLINE_QUERY_LINE_NUM, earliestTimestamp, symbol, 0, adjustType, currentAccountChannel, "invalid_param", marketType, true, true)
                .enqueue(new RequestCallback<String>() {
                    @Override
                    public void onReqSuccess(String response) {
                        JSONObject moreData = JSON.parseObject(response);
                        JSONArray klines = moreData.getJSONArray("klines");
                        // After prepending, the new first candle is the oldest overall, so
                        // minTimestamp moves back and chip distribution is refetched for the wider
                        // range.
                        existKlines.addAll(0, klines);
                        minTimestamp = NumberUtils2.toLong(existKlines.getJSONObject(0).getString("timestamp"));
                        getCYQData(symbol, kLineType, minTimestamp, adjustType);
                        sourceKlineCache.put(key, data);
                        onSourceKlineLoadMoreInit(symbol, response, moreData.getJSONArray("klines").size() == KLINE_QUERY_LINE_NUM);
                    }

                    @Override
                    public void onReqFailed(int code, String message) {
                    }
                });
        // Uses the same cursor as the candle page, so the two prepended ranges line up.
        getExtraKlineMore(symbol, kLineType, adjustType, earliestTimestamp, isLandscape);
        return true;
    }

    /**
     * Prepends older extra-indicator data into the cached JSON. Returns false when nothing is
     * cached for the key, because there is no structure to merge into.
     */
    private boolean getExtraKlineMore(String symbol, int kLineType, int adjustType, String ms, boolean isLandscape) {
        String key = ChartsUtils.buildKLineCacheKey(symbol, kLineType, adjustType, isLandscape);
        mAccountService.getCurrentAccountChannel();

        // Parsing a null cache entry yields null here, which is how a missing entry is detected.
        JSONObject cacheData = JSON.parseObject(sourceKlineExtraCache.get(key));
        if (cacheData == null) {
            return false;
        }

        if (extraKlineKeys != null && extraKlineKeys.size() > 0) {
            SocialNoticeCenter.instance.getKlineExtra(kLineType, KLINE_QUERY_LINE_NUM, ms, symbol, 0, adjustType, convertListToString(extraKlineKeys))
                    .enqueue(new RequestCallback<String>() {
                        @Override
                        public void onReqSuccess(String response) {
                            JSONObject params = JSON.parseObject(response).getJSONObject("params");
                            for (int i = 0; i < extraKlineKeys.size(); i++) {
                                JSONObject param = params.getJSONObject(extraKlineKeys.get(i));
                                // Only parameters of type 2 carry a data array that is merged;
                                // others keep their cached values. Each merged array is prepended
                                // so time order stays oldest first.
                                if (param.containsKey("type") && param.getInteger("type") == 2) {
                                    cacheData.getJSONObject("params").getJSONObject(extraKlineKeys.get(i)).getJSONArray("data").addAll(0, param.getJSONArray("data"));
                                }
                            }
                            sourceKlineExtraCache.put(key, cacheData.toJSONString());
                            onSourceKlineExtraLoadMoreInit(symbol, cacheData.toJSONString());
                        }

                        @Override
                        public void onReqFailed(int code, String message) {
                        }
                    });
        }
        return true;
    }

    /**
     * Serves cached candles at once, always with hasMore true, then refetches a full page and
     * replaces the cache through handleKlineRequest.
     */
    public void getKline(final int kLineType,
                         final String symbol,
                         final int adjustType) {

        // The cached list is captured before the request so its deal points can be copied onto the
        // fresh candles.
        List<Quote2> cacheEntries = KLineCacheCenter.getInstance().getCache(symbol, kLineType, adjustType);
        if (!CollectionUtils2.isEmpty(cacheEntries)) {
            onInitKlineData(kLineType, symbol, cacheEntries, adjustType, true);
        }
        String currentAccountChannel = mAccountService.getCurrentAccountChannel();
        String lastTime = "0";
        // Non-options use the HTTP endpoint. Options are fetched by a protobuf request over the
        // quote websocket with the same line type, page size, adjust type and direction 0.
        if (!QuoteUtils.isOption(symbol)) {
            SocialNoticeCenter.instance.getKline(kLineType, KLINE_QUERY_LINE_NUM, lastTime, symbol, 0, adjustType, currentAccountChannel).
                    enqueue(new RequestCallback<KlineResponse>() {
                        @Override
                        public void onReqSuccess(KlineResponse klineResponse) {

                            handleKlineRequest(klineResponse, kLineType, symbol, adjustType, cacheEntries);
                        }

                        @Override
                        public void onReqFailed(int code, String message) {
                        }
                    });
        } else {
            KlineRequestOuterClass.KlineRequest.Builder klineRequest = KlineRequestOuterClass.KlineRequest.newBuilder();
            klineRequest.setLineType(kLineType);
            klineRequest.setLineNum(KLINE_QUERY_LINE_NUM);
            klineRequest.setTimestamp(0L);
            klineRequest.setCounterId(symbol);
            klineRequest.setDirection(0);
            klineRequest.setAdjustType(adjustType);
            SocialNoticeCenter.instance.getKlineByWS(klineRequest.build())
                    .subscribe(new QuoteWSCallback<KlineResponse>() {
                        @Override
                        public void onQuoteWSSuccess(KlineResponse klineResponse) {
                            handleKlineRequest(klineResponse, kLineType, symbol, adjustType, cacheEntries);
                        }

                        @Override
                        public void onQuoteWSFail(int code, String message) {

                        }
                    });
        }
    }

    /**
     * Converts the protobuf candles into Quote2 entries, keeps deal points from the earlier cache,
     * notifies watchers, replaces the cache and then asks for fresh deal points. A null or empty
     * response is reported through onKlineInitFinish with a null list and hasMore false.
     */
    private void handleKlineRequest(KlineResponse klineResponse, int kLineType, String symbol, int adjustType, List<Quote2> beforeCache) {
        if (klineResponse == null) {
            onInitKlineDataFinish(kLineType, symbol, null, adjustType, false);
            return;
        }
        List<KlineResponse.Kline> kLines = klineResponse.getKlinesList();
        if (CollectionUtils2.isEmpty(kLines)) {
            onInitKlineDataFinish(kLineType, symbol, null, adjustType, false);
            return;
        }

        // Counted before invalid rows are dropped, so a full page of 310 with one blank row still
        // reports hasMore.
        boolean hasMore = kLines.size() >= KLINE_QUERY_LINE_NUM;
        // The newest candle's close string sets the display precision; for example, "12.345" would
        // give a precision read from that string, and a missing close keeps the default of 3.
        KlineResponse.Kline maxKline = kLines.get(Math.max(kLines.size() - 1, 0));
        int numPrecision = 3;
        if (maxKline != null && !StringUtils.isEmpty(maxKline.getClose())) {
            numPrecision = QuoteUtils.getPrecision(maxKline.getClose());
        }

        List<Quote2> quoteDataList = new ArrayList<>();
        int precision = ChartSettingsStore.getInstance().getPrecision();
        Quote2 QuoteData;
        for (KlineResponse.Kline kline : kLines) {
            if (!isKlineItemValid(kline)) {
                continue;
            }
            // Open and close are clamped into the high/low range, volume becomes a double, and the
            // server timestamp in seconds is multiplied by 1000; for example, 60 becomes 60000 ms.
            QuoteData = new QuoteData(numPrecision,
                    NumberUtils2.toDouble(faultTolerantOpen(kline)),    //open
                    NumberUtils2.toDouble(kline.getHigh()),    //high
                    NumberUtils2.toDouble(kline.getLow()),    //low
                    NumberUtils2.toDouble(faultTolerantClose(kline)),    //close
                    1.0d * kline.getAmount(), NumberUtils2.toDouble(kline.getBalance()),
                    kline.getFactorA(), kline.getFactorB(),
                    1000L * kline.getTimestamp(),    //utc
                    precision,
                    NumberUtils2.toDouble(kline.getPrevClose()));


            quoteDataList.add(QuoteData);
        }

        // Deal points match when the point's seconds times 1000 equal the candle's milliseconds.
        // For example, a point at 60 lands on the candle at 60000, so marks survive the refresh.
        if (!CollectionUtils2.isEmpty(beforeCache)) {
            for (Quote2 quote2 : beforeCache) {
                OrderPoints orderPoints = quote2.getOrderPoints();

                if (orderPoints != null) {
                    for (Quote2 quoteData : quoteDataList) {
                        if (orderPoints.getTimestamp() * 1000L == quoteData.getTimestamp()) {
                            quoteData.setOrderPoints(orderPoints);
                        }
                    }
                }
            }
        }

        // Watchers are notified before the cache is replaced, and deal points are fetched
        // afterwards, because the deal-point callback reads this cache back.
        onInitKlineData(kLineType, symbol, quoteDataList, adjustType, hasMore);
        KLineCacheCenter.getInstance().deleteCache(symbol, kLineType, adjustType);
        KLineCacheCenter.getInstance().addCache(symbol, kLineType, adjustType, quoteDataList);

        getKlineDealPoint(quoteDataList, symbol, adjustType, kLineType, hasMore);
    }

    /**
     * Skips the request when the list is empty or deal points are turned off. The range passed on
     * is the last candle's time as the ms argument and the first candle's time as lineTime, both
     * in seconds.
     */
    public void getKlineDealPoint(List<Quote2> quoteDataList, String counterId, int adjustType, int kLineType, boolean hasMore) {
        if (CollectionUtils2.isEmpty(quoteDataList)) {
            return;
        }

        if (!getDealPointFinalShow()) {
            return;
        }

        // Divides by 1000 to get back to server seconds; for example, 60000 becomes "60".
        String endTimeStramp = String.valueOf(quoteDataList.get(quoteDataList.size() - 1).getTimestamp() / 1000);
        String startTimeStamp = String.valueOf(quoteDataList.get(0).getTimestamp() / 1000);
        fetchKlineDealPointFromNet(counterId, endTimeStramp, startTimeStamp, adjustType, kLineType, hasMore);
    }

    /**
     * Time-share charts ask for deal-point type "1". Other charts send their own kline type. Up to
     * "1000" points are requested, and the result is cached per symbol and type.
     */
    public void getKlineDealPointFromNetOpenGL(String counterId, int klineType, boolean isLandscape) {
        String currentAccountChannel = mAccountService.getCurrentAccountChannel();
        String type = "" + klineType;
        String dealPointType = CommonConst.KlineTypes.isTimeShare(klineType) ? "1" : type;
        SocialNoticeCenter.instance.getOrderPointsOpenGL(counterId, "", "1000", dealPointType, "", currentAccountChannel).enqueue(new RequestCallback<OrderPointsOpenGL>() {
            @Override
            public void onReqSuccess(OrderPointsOpenGL response) {
                sourceOrderPoints.put(counterId + "_" + klineType, response);
                onSourceBuySellInit(counterId, response, klineType, isLandscape);
            }

            @Override
            public void onReqFailed(int code, String message) {
            }
        });
    }

    /**
     * Marks deal points on the cached candles, then renotifies watchers and rewrites the cache.
     * Null or empty responses change nothing.
     */
    public void fetchKlineDealPointFromNet(String symbol, String ms, String lineTime, int adjustType, int kLineType, boolean hasMore) {
        String currentAccountChannel = mAccountService.getCurrentAccountChannel();
        SocialNoticeCenter.instance.getOrderPoints(symbol, QuoteUtils.toDealPointTime(ms, kLineType), "", String.valueOf(kLineType), lineTime, currentAccountChannel).enqueue(new RequestCallback<FPageResult<OrderPoints>>() {
            @Override
            public void onReqSuccess(FPageResult<OrderPoints> response) {
                if (response == null) {
                    return;
                }
                if (CollectionUtils2.isEmpty(response.list)) {
                    return;
                }

                // Reads the cache at response time rather than the list that triggered the
                // request, so the marks land on whatever handleKlineRequest stored last.
                List<Quote2> quoteDataList = KLineCacheCenter.getInstance().getCache(symbol, kLineType, adjustType);


                if (CollectionUtils2.isEmpty(quoteDataList)) {
                    return;
                }

                // Nested match by seconds times 1000. With n points and m candles this makes n × m
                // comparisons.
                for (OrderPoints orderPoints : response.list) {
                    for (Quote2 quoteData : quoteDataList) {
                        if (orderPoints.getTimestamp() * 1000L == quoteData.getTimestamp()) {
                            quoteData.setOrderPoints(orderPoints);
                        }
                    }
                }

                onInitKlineData(kLineType, symbol, quoteDataList, adjustType, hasMore);
                KLineCacheCenter.getInstance().deleteCache(symbol, kLineType, adjustType);
                KLineCacheCenter.getInstance().addCache(symbol, kLineType, adjustType, quoteDataList);

            }

            @Override
            public void onReqFailed(int code, String message) {
            }
        });
    }

    /**
     * Every path here ends in exactly one onLeftLoadMore call, so the chart's loading state is
     * always released even when the deal points fail.
     */
    public void fetchLoadMoreKlineDealPointFromNet(List<Quote2> quoteDataList, String symbol, String ms, String lineTime, int adjustType, int kLineType, boolean hasMore) {
        String currentAccountChannel = mAccountService.getCurrentAccountChannel();
        SocialNoticeCenter.instance.getOrderPoints(symbol, QuoteUtils.toDealPointTime(ms, kLineType), "", String.valueOf(kLineType), lineTime, currentAccountChannel).enqueue(new RequestCallback<FPageResult<OrderPoints>>() {
            @Override
            public void onReqSuccess(FPageResult<OrderPoints> response) {
                if (response == null) {
                    onLeftLoadMore(kLineType, symbol, quoteDataList, hasMore);
                    return;
                }
                if (CollectionUtils2.isEmpty(response.list)) {
                    onLeftLoadMore(kLineType, symbol, quoteDataList, hasMore);
                    return;
                }

                if (CollectionUtils2.isEmpty(quoteDataList)) {
                    onLeftLoadMore(kLineType, symbol, quoteDataList, hasMore);
                    return;
                }


                for (OrderPoints orderPoints : response.list) {
                    for (Quote2 quoteData : quoteDataList) {
                        if (orderPoints.getTimestamp() * 1000L == quoteData.getTimestamp()) {
                            quoteData.setOrderPoints(orderPoints);
                        }
                    }
                }

                // The watcher gets only the older page. The cache is then rebuilt as older page
                // followed by existing cache, which keeps time order oldest first.
                onLeftLoadMore(kLineType, symbol, quoteDataList, hasMore);
                List<Quote2> cache = KLineCacheCenter.getInstance().getCache(symbol, kLineType, adjustType);

                quoteDataList.addAll(cache);
                KLineCacheCenter.getInstance().deleteCache(symbol, kLineType, adjustType);
                KLineCacheCenter.getInstance().addCache(symbol, kLineType, adjustType, quoteDataList);

            }

            @Override
            public void onReqFailed(int code, String message) {
                onLeftLoadMore(kLineType, symbol, quoteDataList, hasMore);

            }
        });
    }

    /**
     * A candle with any empty high, open, low or close string is dropped. Clamping needs all four
     * values.
     */
    private boolean isKlineItemValid(KlineResponse.Kline kline) {
        return (!StringUtils.isEmpty(kline.getHigh())
                && !StringUtils.isEmpty(kline.getOpen())
                && !StringUtils.isEmpty(kline.getLow())
                && !StringUtils.isEmpty(kline.getClose()));
    }

    /**
     * Reports both a null response and an empty timeshare list as having no data.
     */
    private boolean isMinuteDataResultNull(TimeshareResponse response) {
        if (response == null) {
            return true;
        }
        return CollectionUtils2.isEmpty(response.getTimesharesList());
    }

    /**
     * lastDone only sets the price precision of the new page; earliestTimestamp is the paging
     * cursor.
     */
    public void leftLoadMoreKline(int kLineType, String symbol, String lastDone,
                                  int adjustType, String earliestTimestamp) {
        leftLoadMoreKlineFromNet(kLineType, lastDone, earliestTimestamp, symbol, adjustType);
    }

    /**
     * Requests the page older than param. Options go over the websocket and others over HTTP. A
     * failure on either path reports no more data to the left.
     */
    private void leftLoadMoreKlineFromNet(int kLineType, String lastDone, String param, String symbol, int adjustType) {
        String currentAccountChannel = mAccountService.getCurrentAccountChannel();

        KlineRequestOuterClass.KlineRequest.Builder klineRequest = KlineRequestOuterClass.KlineRequest.newBuilder();
        klineRequest.setLineType(kLineType);
        klineRequest.setLineNum(KLINE_QUERY_LINE_NUM);
        // The cursor string is parsed to a long for the protobuf request, while the HTTP call
        // sends the string unchanged.
        klineRequest.setTimestamp(NumberUtils2.toLong(param));
        klineRequest.setCounterId(symbol);
        klineRequest.setDirection(0);
        klineRequest.setAdjustType(adjustType);
        if (QuoteUtils.isOption(symbol)) {
            SocialNoticeCenter.instance.getKlineByWS(klineRequest.build())
                    .subscribe(new QuoteWSCallback<KlineResponse>() {
                        @Override
                        public void onQuoteWSSuccess(KlineResponse klineResponse) {

                            handleLeftMoreResult(klineResponse, kLineType, symbol, lastDone, adjustType);
                        }

                        @Override
                        public void onQuoteWSFail(int code, String message) {
                            //退到左边无更多数据了
                            onLeftLoadMore(kLineType, symbol, null, false);
                        }
                    });
            return;
        }

        SocialNoticeCenter.instance.getKline(kLineType, KLINE_QUERY_LINE_NUM, param, symbol, 0, adjustType, currentAccountChannel)
                .enqueue(new RequestCallback<KlineResponse>() {
                    @Override
                    public void onReqSuccess(KlineResponse klineResponse) {
                        handleLeftMoreResult(klineResponse, kLineType, symbol, lastDone, adjustType);
                    }

                    @Override
                    public void onReqFailed(int code, String message) {
                        //退到左边无更多数据了
                        onLeftLoadMore(kLineType, symbol, null, false);
                    }
                });
    }

    /**
     * Null or empty responses end paging with a null list and hasMore false. Otherwise the rows
     * are converted like handleKlineRequest and passed on for deal points.
     */
    private void handleLeftMoreResult(KlineResponse klineResponse, int kLineType, String symbol, String lastDone, int adjustType) {
        if (klineResponse == null) {
            onLeftLoadMore(kLineType, symbol, null, false);
            return;
        }

        List<KlineResponse.Kline> kLines = klineResponse.getKlinesList();
        if (CollectionUtils2.isEmpty(kLines)) {
            onLeftLoadMore(kLineType, symbol, null, false);
            return;
        }

        // A full page of 310 rows is taken to mean older data may remain.
        boolean hasMore = kLines.size() >= KLINE_QUERY_LINE_NUM;
        int numPrecision = 3;
        // Precision comes from the caller's last price instead of the newest row, so a new page
        // matches the precision already shown. It is 3 when lastDone is empty.
        if (!StringUtils.isEmpty(lastDone)) {
            numPrecision = QuoteUtils.getPrecision(lastDone);
        }
        List<Quote2> quoteDataList = new ArrayList<>();
        int precision = ChartSettingsStore.getInstance().getPrecision();
        Quote2 QuoteData;
        for (KlineResponse.Kline kline : kLines) {
            if (isKlineItemValid(kline)) {
                QuoteData = new QuoteData(numPrecision,
                        NumberUtils2.toDouble(faultTolerantOpen(kline)),    //open
                        NumberUtils2.toDouble(kline.getHigh()),    //high
                        NumberUtils2.toDouble(kline.getLow()),    //low
                        NumberUtils2.toDouble(faultTolerantClose(kline)),    //close
                        1.0d * kline.getAmount(), NumberUtils2.toDouble(kline.getBalance()),
                        kline.getFactorA(), kline.getFactorB(),
                        1000L * kline.getTimestamp(),    //utc
                        precision,
                        NumberUtils2.toDouble(kline.getPrevClose()));
                quoteDataList.add(QuoteData);
            }
        }

        // A page whose rows were all invalid stops in fetchLoadMoreDealPoint without any
        // onLeftLoadMore call.
        fetchLoadMoreDealPoint(quoteDataList, symbol, adjustType, kLineType, hasMore);
    }

    /**
     * With deal points on, the request spans the page's first to last timestamp; otherwise the
     * page goes straight to the watchers.
     */
    private void fetchLoadMoreDealPoint(List<Quote2> quoteDataList, String counterId, int adjustType, int kLineType, boolean hasMore) {
        if (CollectionUtils2.isEmpty(quoteDataList)) {
            return;
        }
        if (getDealPointFinalShow()) {
            String endTimeStramp = String.valueOf(quoteDataList.get(quoteDataList.size() - 1).getTimestamp() / 1000);
            String startTimeStamp = String.valueOf(quoteDataList.get(0).getTimestamp() / 1000);
            fetchLoadMoreKlineDealPointFromNet(quoteDataList, counterId, endTimeStramp, startTimeStamp, adjustType, kLineType, hasMore);
        } else {
            onLeftLoadMore(kLineType, counterId, quoteDataList, hasMore);
        }
    }

    /**
     * 当前是否需要展示 买入卖出点标识
     */
    private boolean getDealPointFinalShow() {
        boolean appSetting = ChartSettingsStore.getInstance().isDealPointShow();
        boolean tradeSwitch = true;

        // Only a logged-in user without trade authorisation is refused. A logged-out user sees
        // points whenever the app setting is on.
        if (mAccountService.isLoggedIn() && !mTradeService.isTradeAuthorized()) {
            tradeSwitch = false;
        }

        boolean finalShow = appSetting && tradeSwitch;

        return finalShow;
    }

    /**
     * Candle results go only to watchers whose counter id equals the symbol, ignoring case, so
     * pages for other stocks are not mixed in.
     */
    private void onInitKlineData(int klineType,
                                 String symbol,
                                 List<Quote2> quoteDataList,
                                 int adjustType,
                                 boolean hasMore) {
        if (null == iKlineDataWatcherSet || iKlineDataWatcherSet.isEmpty()) {
            return;
        }

        for (IKlineDataWatcher iKlineDataWatcher : iKlineDataWatcherSet) {
            if (null != iKlineDataWatcher) {
                if (iKlineDataWatcher.getCounterId().equalsIgnoreCase(symbol)) {
                    iKlineDataWatcher.onKlineInit(klineType, quoteDataList, adjustType, hasMore);
                }
            }
        }
    }

    /**
     * Used for the fetch-failed and empty cases, when the list is null.
     */
    private void onInitKlineDataFinish(int klineType,
                                       String symbol,
                                       List<Quote2> quoteDataList,
                                       int adjustType,
                                       boolean hasMore) {
        if (null == iKlineDataWatcherSet || iKlineDataWatcherSet.isEmpty()) {
            return;
        }

        for (IKlineDataWatcher iKlineDataWatcher : iKlineDataWatcherSet) {
            if (null != iKlineDataWatcher) {
                if (iKlineDataWatcher.getCounterId().equalsIgnoreCase(symbol)) {
                    iKlineDataWatcher.onKlineInitFinish(klineType, quoteDataList, adjustType, hasMore);
                }
            }
        }
    }

    /**
     * The list can be null when paging ended or failed; hasMore false tells the watcher to stop
     * asking.
     */
    private void onLeftLoadMore(final int klineType, String symbol,
                                List<Quote2> quoteDataList, boolean hasMore) {
        if (null == iKlineDataWatcherSet || iKlineDataWatcherSet.isEmpty()) {
            return;
        }

        for (IKlineDataWatcher iKlineDataWatcher : iKlineDataWatcherSet) {
            if (null != iKlineDataWatcher) {
                if (iKlineDataWatcher.getCounterId().equalsIgnoreCase(symbol)) {
                    iKlineDataWatcher.onLeftLoadMore(klineType, quoteDataList, hasMore);
                }
            }
        }
    }

    /**
     * The data is cached only when at least one watcher is registered, so a response that arrives
     * with no watchers leaves getCYQSourceData returning the old value.
     */
    private void onGetCYQData(String symbol, int klineType, long timestampEnd, String data) {
        if (null == iKlineDataWatcherSet || iKlineDataWatcherSet.isEmpty()) {
            return;
        }

        String cacheKey = getCYQDataCacheKey(symbol, klineType);
        sourceCYQCache.put(cacheKey, data);

        for (IKlineDataWatcher iKlineDataWatcher : iKlineDataWatcherSet) {
            if (null != iKlineDataWatcher) {
                if (symbol.equalsIgnoreCase(iKlineDataWatcher.getCounterId())) {
                    iKlineDataWatcher.onCYQDataInit(symbol, klineType, timestampEnd, data);
                }
            }
        }
    }

    private void onGetDrawShape(String counterId, int klineType, String response) {
        if (null == iKlineDataWatcherSet || iKlineDataWatcherSet.isEmpty()) {
            return;
        }

        for (IKlineDataWatcher iKlineDataWatcher : iKlineDataWatcherSet) {
            if (null != iKlineDataWatcher) {
                if (counterId.equalsIgnoreCase(iKlineDataWatcher.getCounterId())) {
                    // The put happens inside the loop, so the shapes are cached only when some
                    // watcher matches the counter id.
                    sourceDrawDataCache.put(counterId + "_" + klineType, response);
                    iKlineDataWatcher.onSourceDrawShapeInit(counterId, klineType, response);
                }
            }
        }
    }

    /**
     * Delivers OpenGL deal points to matching watchers together with the type and orientation they
     * were fetched for.
     */
    private void onSourceBuySellInit(String symbol, OrderPointsOpenGL orderPoints, int klineType, boolean isLandscape) {
        if (null == iKlineDataWatcherSet || iKlineDataWatcherSet.isEmpty()) {
            return;
        }

        for (IKlineDataWatcher iKlineDataWatcher : iKlineDataWatcherSet) {
            if (null != iKlineDataWatcher) {
                if (symbol.equalsIgnoreCase(iKlineDataWatcher.getCounterId())) {
                    iKlineDataWatcher.onSourceBuySellInit(symbol, orderPoints, klineType, isLandscape);
                }
            }
        }
    }

    private void onSourceKlineLoadMoreInit(String symbol, String sourceKline, boolean hasMore) {
        if (null == iKlineDataWatcherSet || iKlineDataWatcherSet.isEmpty()) {
            return;
        }

        for (IKlineDataWatcher iKlineDataWatcher : iKlineDataWatcherSet) {
            if (null != iKlineDataWatcher) {
                if (symbol.equalsIgnoreCase(iKlineDataWatcher.getCounterId())) {
                    iKlineDataWatcher.onSourceKlineLoadMoreInit(symbol, sourceKline, hasMore);
                }
            }
        }
    }

    private void onSourceKlineExtraLoadMoreInit(String symbol, String sourceKline) {
        if (null == iKlineDataWatcherSet || iKlineDataWatcherSet.isEmpty()) {
            return;
        }

        for (IKlineDataWatcher iKlineDataWatcher : iKlineDataWatcherSet) {
            if (null != iKlineDataWatcher) {
                if (symbol.equalsIgnoreCase(iKlineDataWatcher.getCounterId())) {
                    iKlineDataWatcher.onSourceKlineExtraLoadMoreInit(symbol, sourceKline);
                }
            }
        }
    }

    /**
     * Sent to every watcher, not only those matching the symbol, because overlay symbols differ
     * from the page's own counter.
     */
    private void onSourceOverlayKlineLoadMoreInit(String symbol, String sourceKline, boolean hasMore, int displayType) {
        if (null == iKlineDataWatcherSet || iKlineDataWatcherSet.isEmpty()) {
            return;
        }

        for (IKlineDataWatcher iKlineDataWatcher : iKlineDataWatcherSet) {
            if (null != iKlineDataWatcher) {
                iKlineDataWatcher.onSourceOverlayKlineLoadMoreInit(symbol, sourceKline, hasMore, displayType);
            }
        }
    }

    private void onSourceKlineExtraInit(String symbol, String sourceKline) {
        if (null == iKlineDataWatcherSet || iKlineDataWatcherSet.isEmpty()) {
            return;
        }

        for (IKlineDataWatcher iKlineDataWatcher : iKlineDataWatcherSet) {
            if (null != iKlineDataWatcher) {
                if (symbol.equalsIgnoreCase(iKlineDataWatcher.getCounterId())) {
                    iKlineDataWatcher.onSourceKlineExtraInit(symbol, sourceKline);
                }
            }
        }
    }

    private void onGetKlineSource(String symbol, String sourceKline, int klineType, boolean isLandscape) {
        if (CollectionUtils2.isEmpty(iKlineDataWatcherSet)) {
            return;
        }

        for (IKlineDataWatcher iKlineDataWatcher : iKlineDataWatcherSet) {
            if (null != iKlineDataWatcher) {
                if (symbol.equalsIgnoreCase(iKlineDataWatcher.getCounterId())) {
                    iKlineDataWatcher.onSourceKlineInit(symbol, sourceKline, klineType, isLandscape);
                }
            }
        }
    }

    /**
     * Sent to every watcher. The first argument is the symbol even though the parameter is called
     * key.
     */
    private void onGetFiveDaySource(String key, String sourceKline, boolean isLandscape) {
        if (null == iKlineDataWatcherSet || iKlineDataWatcherSet.isEmpty()) {
            return;
        }

        for (IKlineDataWatcher iKlineDataWatcher : iKlineDataWatcherSet) {
            if (null != iKlineDataWatcher) {
                iKlineDataWatcher.onSourceFiveDayInit(key, sourceKline, isLandscape);
            }
        }
    }

    /**
     * Overlay candles also go to every watcher.
     */
    private void onGetOverlayKlineSource(String symbol, String sourceKline) {
        if (null == iKlineDataWatcherSet || iKlineDataWatcherSet.isEmpty()) {
            return;
        }

        for (IKlineDataWatcher iKlineDataWatcher : iKlineDataWatcherSet) {
            iKlineDataWatcher.onOverlaySourceKlineInit(symbol, sourceKline);
        }
    }

    /**
     * Sent after each onMinuteInit so watchers can end their loading state.
     */
    private void onGetMinuteFinish(String symbol) {
        if (null == iKlineDataWatcherSet || iKlineDataWatcherSet.isEmpty()) {
            return;
        }

        for (IKlineDataWatcher iKlineDataWatcher : iKlineDataWatcherSet) {
            if (null != iKlineDataWatcher) {
                if (iKlineDataWatcher.getCounterId().equalsIgnoreCase(symbol)) {
                    iKlineDataWatcher.onMinuteInitFinish();
                }
            }
        }
    }

    /**
     * tradeSession:0代表默认，不分盘前盘后，1 USE Stock 默认，2 盘前，3盘后
     **/
    private void onGetMinute(String symbol, List<Quote2> quoteDataList, String timeShareType) {
        // Defaults to session 0 and not merged.
        onGetMinute(symbol, quoteDataList, timeShareType, 0, false);
    }

    /**
     * tradeSession:0代表默认，不分盘前盘后，1 USe Stock 默认，2 盘前，3盘后
     */
    private void onGetMinute(String symbol, List<Quote2> quoteDataList, String timeShareType, int tradeSession, boolean isMerge) {
        // tradeSession and isMerge are passed through so a watcher can tell which part of a
        // pre/main/after merge this list fills.
        if (null == iKlineDataWatcherSet || iKlineDataWatcherSet.isEmpty()) {
            return;
        }

        for (IKlineDataWatcher iKlineDataWatcher : iKlineDataWatcherSet) {
            if (null != iKlineDataWatcher) {
                if (symbol.equalsIgnoreCase(iKlineDataWatcher.getCounterId())) {
                    iKlineDataWatcher.onMinuteInit(quoteDataList, timeShareType, tradeSession, isMerge);
                }
            }
        }
    }

    /**
     * Raw minute JSON goes to every watcher. With none registered the call is traced as an error
     * and dropped, though the cache has already been updated.
     */
    private void onGetMinuteSource(String symbol, String sourceMinute, int tradeSession, boolean isLandscape) {
        if (CollectionUtils2.isEmpty(iKlineDataWatcherSet)) {
            TimeLineTracer.forCounter("TimeLineBiz", symbol).error("curveLog onGetMinuteSource iKlineDataWatcherSet invalid return");
            return;
        }

        for (IKlineDataWatcher iKlineDataWatcher : iKlineDataWatcherSet) {
            if (null != iKlineDataWatcher) {
                iKlineDataWatcher.onSourceMinuteInit(symbol, tradeSession, sourceMinute, isLandscape);
            }
        }
    }

    /**
     * Delivers parsed five-day minutes with the session as a string.
     */
    private void onGetFiveDayMinute(StockTimesSharesData sourceMinute, String symbol, String tradeSession) {
        if (null == iKlineDataWatcherSet || iKlineDataWatcherSet.isEmpty()) {
            return;
        }

        for (IKlineDataWatcher iKlineDataWatcher : iKlineDataWatcherSet) {
            if (null != iKlineDataWatcher) {
                if (iKlineDataWatcher.getCounterId().equalsIgnoreCase(symbol)) {
                    iKlineDataWatcher.onFiveDayMinuteInit(sourceMinute, tradeSession);
                }
            }
        }
    }

    private void onGetFiveDayMinuteFinish(String symbol) {
        if (null == iKlineDataWatcherSet || iKlineDataWatcherSet.isEmpty()) {
            return;
        }

        for (IKlineDataWatcher iKlineDataWatcher : iKlineDataWatcherSet) {
            if (null != iKlineDataWatcher) {
                if (iKlineDataWatcher.getCounterId().equalsIgnoreCase(symbol)) {
                    iKlineDataWatcher.onFiveDayMinuteInitFinish();
                }
            }
        }
    }

    /**
     * Passes the push's trade status as the session argument.
     */
    private void onWSUpdate(String symbol, int tradeSession) {
        if (null == iKlineDataWatcherSet || iKlineDataWatcherSet.isEmpty()) {
            return;
        }

        for (IKlineDataWatcher iKlineDataWatcher : iKlineDataWatcherSet) {
            if (null != iKlineDataWatcher) {
                if (iKlineDataWatcher.getCounterId().equalsIgnoreCase(symbol)) {
                    iKlineDataWatcher.onWSUpdate(tradeSession);
                }
            }
        }
    }

    /**
     * 美股 延时行情 盘前盘后分时缓存
     */
    public void getUSBAMinute(String symbol, float preClose, int tradeStatus, String timeShareType, boolean cacheOnly, boolean isLatency) {
        // Serves the cached US pre/after-market minutes at once. With cacheOnly nothing more is
        // done; otherwise the latest timeshare is fetched, filled and cached, and deal points are
        // then requested.
        List<Quote2> quoteDataList = KLineCacheCenter.getInstance()
                .getUsBACache(symbol);

        if (!CollectionUtils2.isEmpty(quoteDataList)) {
            onGetMinute(symbol, quoteDataList, timeShareType);
            onGetMinuteFinish(symbol);
        }

        if (cacheOnly)
            return;

        SocialNoticeCenter.instance.getUsBAMinute(symbol, 1, 1).enqueue(new RequestCallback<TimeshareResponse>() {
            @Override
            public void onReqSuccess(TimeshareResponse response) {
                // The old cache is deleted before the response is checked, so a null or empty
                // reply still leaves the pre/after cache empty.
                KLineCacheCenter.getInstance().deleteUsBACache(symbol);
                if (response == null) return;
                List<TimeshareResponse.Timeshare> timesharesList = response.getTimesharesList();

                if (CollectionUtils2.isEmpty(timesharesList)) {
                    return;
                }

                // Only the last timeshare in the list is shown.
                TimeshareResponse.Timeshare timeshare = timesharesList.get(timesharesList.size() - 1);

                if (timeshare == null) return;

                List<TimeshareResponse.Minute> usData = timeshare.getMinutesList();

                if (CollectionUtils2.isEmpty(usData)) {
                    onGetMinute(symbol, null, timeShareType);
                    onGetMinuteFinish(symbol);
                    return;
                }

                // TimeShareUtils.fillMinutes turns the raw minutes into the list used for display,
                // based on the previous close, trade status and latency flag. An empty result is
                // reported as no data.
                List<TimeshareResponse.Minute> fakeTradingSessionResponse = TimeShareUtils.fillMinutes(usData, symbol, String.valueOf(preClose), tradeStatus, 6 * 10, isLatency, true);

                if (CollectionUtils2.isEmpty(fakeTradingSessionResponse)) {
                    onGetMinute(symbol, null, timeShareType);
                    onGetMinuteFinish(symbol);
                    return;
                }

                List<Quote2> minuteToQuotes = new ArrayList<>();

                for (TimeshareResponse.Minute minute : fakeTradingSessionResponse) {
                    // Each minute's precision comes from its own price string, and its timestamp
                    // in seconds is multiplied by 1000, as for candles.
                    minuteToQuotes.add(new MinuteQuoteData(QuoteUtils.getPrecision(minute.getPrice()),
                            NumberUtils2.toDouble(minute.getPrice()),
                            1.0d * minute.getAmount(),
                            NumberUtils2.toDouble(minute.getBalance()),
                            NumberUtils2.toDouble(minute.getTotalBalance()),
                            1.0d * minute.getTotalAmount(),
                            NumberUtils2.toDouble(minute.getAvgPrice()),
                            minute.getTimestamp() * 1000L));
                }

                // Deal points from the cached minutes are copied by exact millisecond match so the
                // marks stay visible until fresh points arrive.
                if (!CollectionUtils2.isEmpty(quoteDataList)) {
                    for (Quote2 quote2 : quoteDataList) {
                        OrderPoints orderPoints = quote2.getOrderPoints();

                        if (orderPoints != null) {
                            for (Quote2 quoteData : minuteToQuotes) {
                                if (orderPoints.getTimestamp() * 1000L == quoteData.getTimestamp()) {
                                    quoteData.setOrderPoints(orderPoints);
                                }
                            }
                        }
                    }
                }

                // Notify first, then cache, then request deal points. The deal-point callback
                // reads the pre/after cache, so it must already hold this list.
                onGetMinute(symbol, minuteToQuotes, timeShareType);
                onGetMinuteFinish(symbol);

                //存入缓存
                KLineCacheCenter.getInstance().addUsBACache(symbol, minuteToQuotes);
                // The final arguments mark this as the US pre/after path: session 0, not merged,
                // origin session 0.
                getMinuteDealPoint(minuteToQuotes, symbol, timeShareType, 0, false, true, 0);
            }

            @Override
            public void onReqFailed(int code, String message) {
            }
        });
    }

    /**
     * Skips the request on an empty list or with deal points off. The range runs from the first to
     * the last minute, in seconds.
     */
    public void getMinuteDealPoint(List<Quote2> quoteDataList, String counterId, String timeShareType, int tradeSession, boolean isMerge, boolean isUsBASession, int originTradeSession) {
        if (CollectionUtils2.isEmpty(quoteDataList)) {
            return;
        }

        if (!getDealPointFinalShow()) {
            return;
        }

        String endTimeStramp = String.valueOf(quoteDataList.get(quoteDataList.size() - 1).getTimestamp() / 1000);
        String startTimeStamp = String.valueOf(quoteDataList.get(0).getTimestamp() / 1000);


        fetchMinuteDealPointFromNet(counterId, timeShareType, endTimeStramp, startTimeStamp, tradeSession, isMerge, isUsBASession, originTradeSession);
    }

    /**
     * Takes one list per session and asks for deal points across the whole span, from the first
     * non-empty list's first minute to the last non-empty list's last minute.
     */
    public void getMergeMinuteDealPoint(List<List<Quote2>> mergeCacheEntries, String counterId, String timeShareType, int originTradeSession) {
        if (!getDealPointFinalShow())
            return;

        if (CollectionUtils2.isEmpty(mergeCacheEntries)) {
            return;
        }

        // For example, [empty, main, after] gives first = main and last = after. If every list is
        // empty both stay null and nothing is requested.
        List<Quote2> firstMergeCacheEntries = null;
        List<Quote2> lastMergeCacheEntries = null;

        //从前面找非空
        for (int i = 0; i < mergeCacheEntries.size(); i++) {
            List<Quote2> entries = mergeCacheEntries.get(i);

            if (entries == null || CollectionUtils2.isEmpty(entries)) {
                continue;
            }

            firstMergeCacheEntries = entries;
            break;
        }

        //从后面找非空
        for (int i = mergeCacheEntries.size() - 1; i >= 0; i--) {
            List<Quote2> entries = mergeCacheEntries.get(i);

            if (entries == null || CollectionUtils2.isEmpty(entries)) {
                continue;
            }

            lastMergeCacheEntries = entries;
            break;
        }

        if (firstMergeCacheEntries == null || lastMergeCacheEntries == null)
            return;

        if (CollectionUtils2.isEmpty(mergeCacheEntries) || firstMergeCacheEntries.get(0) == null) {
            return;
        }

        String startTimeStamp = String.valueOf(firstMergeCacheEntries.get(0).getTimestamp() / 1000);

        if (lastMergeCacheEntries.get(lastMergeCacheEntries.size() - 1) == null) {
            return;
        }

        String endTimeStramp = String.valueOf(lastMergeCacheEntries.get(lastMergeCacheEntries.size() - 1).getTimestamp() / 1000);

        fetchMergeMinuteDealPointFromNet(mergeCacheEntries, counterId, timeShareType, endTimeStramp, startTimeStamp, originTradeSession);
    }

    /**
     * Marks one set of deal points onto the pre, main and after caches in turn and renotifies each
     * list as merged.
     */
    public void fetchMergeMinuteDealPointFromNet(List<List<Quote2>> mergeCacheEntries, String symbol, String timeShareType, String ms, String lineTime, int originTradeSession) {
        String currentAccountChannel = mAccountService.getCurrentAccountChannel();

        // Time-share deal points always use type 0 for the time conversion and MINUTE_QUOTE_DAYS
        // as the kline-type string.
        SocialNoticeCenter.instance.getOrderPoints(symbol, QuoteUtils.toDealPointTime(ms, 0), "", String.valueOf(MINUTE_QUOTE_DAYS), lineTime, currentAccountChannel).enqueue(new RequestCallback<FPageResult<OrderPoints>>() {
            @Override
            public void onReqSuccess(FPageResult<OrderPoints> response) {
                if (response == null) {
                    return;
                }

                if (CollectionUtils2.isEmpty(response.list)) {
                    return;
                }

                //请求回来的时候已经因为session不一致取消了
                if (originTradeSession != currentTradeSession) {
                    // Prevents marks for a session the user has already left from being drawn.
                    return;
                }

                // List index 0 maps to pre-market, 2 to after-hours and any other index to the
                // main session. Each cache is read back from KLineCacheCenter, not from the passed
                // lists.
                for (int i = 0; i < mergeCacheEntries.size(); i++) {
                    int tradeSession = TRADE_SESSION_MIDDLE;

                    if (i == 0) {
                        tradeSession = TRADE_SESSION_BEFORE;
                    } else if (i == 2) {
                        tradeSession = TRADE_SESSION_AFTER;
                    }

                    List<Quote2> quoteDataList = null;

                    if (tradeSession == TRADE_SESSION_BEFORE) {
                        quoteDataList = KLineCacheCenter.getInstance().getBeforeCache(symbol, 0, 0);
                    } else if (tradeSession == TRADE_SESSION_AFTER) {
                        quoteDataList = KLineCacheCenter.getInstance().getAfterCache(symbol, 0, 0);
                    } else if (tradeSession == TRADE_SESSION_MIDDLE) {
                        quoteDataList = KLineCacheCenter.getInstance().getCache(symbol, 0, 0);
                    }

                    // An empty cache at any index ends the loop at that point, so later indices
                    // are not updated.
                    if (CollectionUtils2.isEmpty(quoteDataList)) {
                        return;
                    }

                    for (OrderPoints orderPoints : response.list) {
                        for (Quote2 quoteData : quoteDataList) {
                            if (orderPoints.getTimestamp() * 1000L == quoteData.getTimestamp()) {
                                quoteData.setOrderPoints(orderPoints);
                            }
                        }
                    }

                    // Each session is notified and re-cached separately, so a watcher gets up to
                    // three onMinuteInit calls for one response.
                    onGetMinute(symbol, quoteDataList, timeShareType, tradeSession, true);
                    onGetMinuteFinish(symbol);


                    //存入缓存
                    if (tradeSession == TRADE_SESSION_BEFORE) {
                        KLineCacheCenter.getInstance().addBeforeCache(symbol, 0, 0, quoteDataList);
                    } else if (tradeSession == TRADE_SESSION_AFTER) {
                        KLineCacheCenter.getInstance().addAfterCache(symbol, 0, 0, quoteDataList);
                    } else if (tradeSession == TRADE_SESSION_MIDDLE) {
                        KLineCacheCenter.getInstance().addCache(symbol, 0, 0, quoteDataList);
                    }
                }
            }

            @Override
            public void onReqFailed(int code, String message) {
                LogUtils.info(code + message);
            }
        });
    }

    /**
     * The US pre/after path reads and writes the US pre/after cache and skips the session check.
     * Other paths pick the pre, after or main cache by tradeSession and drop stale responses.
     */
    public void fetchMinuteDealPointFromNet(String symbol, String timeShareType, String ms, String lineTime, int tradeSession, boolean isMerge, boolean isUsBASession, int originTradeSession) {
        String currentAccountChannel = mAccountService.getCurrentAccountChannel();

        SocialNoticeCenter.instance.getOrderPoints(symbol, QuoteUtils.toDealPointTime(ms, 0), "", String.valueOf(MINUTE_QUOTE_DAYS), lineTime, currentAccountChannel).enqueue(new RequestCallback<FPageResult<OrderPoints>>() {
            @Override
            public void onReqSuccess(FPageResult<OrderPoints> response) {
                if (response == null) {
                    return;
                }

                if (CollectionUtils2.isEmpty(response.list)) {
                    return;
                }

                List<Quote2> quoteDataList = null;

                // The pre/after cache is not tied to the displayed session, so no staleness check
                // is needed here.
                if (isUsBASession) {
                    quoteDataList = KLineCacheCenter.getInstance().getUsBACache(symbol);
                } else {
                    //请求回来的时候已经因为session不一致取消了
                    if (originTradeSession != currentTradeSession) {
                        return;
                    }

                    if (tradeSession == TRADE_SESSION_BEFORE) {
                        quoteDataList = KLineCacheCenter.getInstance().getBeforeCache(symbol, 0, 0);
                    } else if (tradeSession == TRADE_SESSION_AFTER) {
                        quoteDataList = KLineCacheCenter.getInstance().getAfterCache(symbol, 0, 0);
                    } else if (tradeSession == TRADE_SESSION_MIDDLE) {
                        quoteDataList = KLineCacheCenter.getInstance().getCache(symbol, 0, 0);
                    }
                }

                if (CollectionUtils2.isEmpty(quoteDataList)) {
                    return;
                }

                // Same seconds-times-1000 match as the candle path.
                for (OrderPoints orderPoints : response.list) {
                    for (Quote2 quoteData : quoteDataList) {
                        if (orderPoints.getTimestamp() * 1000L == quoteData.getTimestamp()) {
                            quoteData.setOrderPoints(orderPoints);
                        }
                    }
                }

                onGetMinute(symbol, quoteDataList, timeShareType, tradeSession, isMerge);
                onGetMinuteFinish(symbol);

                //存入缓存
                if (isUsBASession) {
                    // When writing back, any session other than 2 or 3 goes to the main cache. The
                    // lookup above, however, only reads the main cache for session 0.
                    KLineCacheCenter.getInstance().addUsBACache(symbol, quoteDataList);
                } else {
                    if (tradeSession == TRADE_SESSION_BEFORE) {
                        KLineCacheCenter.getInstance().addBeforeCache(symbol, 0, 0, quoteDataList);
                    } else if (tradeSession == TRADE_SESSION_AFTER) {
                        KLineCacheCenter.getInstance().addAfterCache(symbol, 0, 0, quoteDataList);
                    } else {
                        KLineCacheCenter.getInstance().addCache(symbol, 0, 0, quoteDataList);
                    }
                }
            }

            @Override
            public void onReqFailed(int code, String message) {
                LogUtils.info(code + message);
            }
        });
    }

    /**
     * tradeSession:0代表默认，不分盘前盘后，1 USe Stock 默认，2 盘前，3盘后
     *
     * @param symbol
     * @param tradeSession  :0代表默认，不分盘前盘后，1 USe Stock 默认，2 盘前，3盘后
     * @param isLandscape
     */
    public void loadSourceMinuteCache(String symbol, int tradeSession, boolean isLandscape) {
        // Loads one day of raw minute JSON for the session. Calls repeated while a load for the
        // same key is pending are rejected and logged.
        String key = ChartsUtils.buildKey(symbol, tradeSession);
        LogUtils.debug("TAG", "curveLog loadSourceMinuteCache1 start key is " + key);

        // getSourceMinuteByTradeSession uses the same set and key format, so the two methods also
        // block each other for the same symbol and session.
        if (!minuteRequesting.add(key)) {
            LogUtils.error(TAG, key + " curveLog loadSourceMinuteCache return because already loading key is " + key);
            volcengineService.log(TAG, key + " curveLog loadSourceMinuteCache return because already loading key is " + key);
            return;
        }

        // The start time is used only for the load-time log on success.
        long start = System.currentTimeMillis();

        TimeLineTracer.forTag("TimeLineBiz").begin(TimeLineStages.Step.GET_JSON_QUOTE_MINUTE);
        SocialNoticeCenter.instance.getMinute(symbol, MINUTE_QUOTE_DAYS, tradeSession, 1).enqueue(new RequestCallback<String>() {
            @Override
            public void onReqSuccess(String response) {
                try {
                    LogUtils.error(TAG, key + " load success, used: " + (System.currentTimeMillis() - start));
                    handleSourceMinuteResult(symbol, response, tradeSession, isLandscape);
                } finally {
                    // Released in finally so a parse or watcher error cannot leave the key locked.
                    minuteRequesting.remove(key);
                }
            }

            @Override
            public void onReqFailed(int code, String message) {
                minuteRequesting.remove(key);
                TimeLineTracer.forCounter("TimeLineBiz", symbol).error("curveLog loadSourceMinuteCache fail key: " + key);
            }
        });
    }


    /**
     * Same flow as loadSourceMinuteCache, with a literal 1 for the day count and lighter logging
     * on a duplicate call.
     */
    public void getSourceMinuteByTradeSession(String symbol, int tradeSession, boolean isLandscape) {
        String key = ChartsUtils.buildKey(symbol, tradeSession);
        LogUtils.debug("TAG", "curveMonitor getSourceMinuteByTradeSession start key is " + key);
        if (!minuteRequesting.add(key)) {
            TimeLineTracer.forCounter("TimeLineBiz", symbol).error("curveMonitor getSourceMinuteByTradeSession minuteRequesting already exist key: " + key);
            return;
        }

        TimeLineTracer.forTag("TimeLineBiz").begin(TimeLineStages.Step.GET_JSON_QUOTE_MINUTE);
        // On failure the key is released before tracing, so an immediate retry is allowed.
        SocialNoticeCenter.instance.getMinute(symbol, 1, tradeSession, 1).enqueue(new RequestCallback<String>() {
            @Override
            public void onReqSuccess(String response) {
                try {
                    handleSourceMinuteResult(symbol, response, tradeSession, isLandscape);
                } finally {
                    minuteRequesting.remove(key);
                }
            }

            @Override
            public void onReqFailed(int code, String message) {
                minuteRequesting.remove(key);
                TimeLineTracer.forCounter("TimeLineBiz", symbol).error("curveMonitor getSourceMinuteByTradeSession fail key: " + key);
            }
        });
    }

    /**
     * Shared success path of both raw minute loaders, so the two keep identical cache behaviour.
     */
    private void handleSourceMinuteResult(String symbol, String response, int tradeSession, boolean isLandscape) {
        String key = ChartsUtils.buildKey(symbol, tradeSession);


        // The raw string is stored here and any earlier parse for this key is dropped, so
        // getMaxAndMinValue parses the new string.
        sourceMinuteCache.put(key, response);
        objectMinuteCache.remove(key);
        onGetMinuteSource(symbol, response, tradeSession, isLandscape);
    }

    /**
     * Returns a two-element array {upper, lower} for the price axis of the minute chart, built
     * from every minute's price and avg_price and the previous close.
     */
    @DefaultArrayLength(length = 2)
    public float[] getMaxAndMinValue(String symbol, int tradeSession, boolean isLandscape) {
        String key = ChartsUtils.buildKey(symbol, tradeSession);
        // Starts from the extreme float values so the first minute scanned replaces both bounds.
        float maxVal = -Float.MAX_VALUE;
        float minVal = Float.MAX_VALUE;
        StockTimesSharesData object = null;
        // The parsed object is memoised per key until handleSourceMinuteResult stores a newer
        // string for that key.
        if (objectMinuteCache.containsKey(key)) {
            object = objectMinuteCache.get(key);
        }
        // Parses the raw string only when no parsed copy is memoised for the key.
        if (object == null && !TextUtils.isEmpty(sourceMinuteCache.get(key))) {
            object = JSON.parseObject(sourceMinuteCache.get(key), StockTimesSharesData.class);
            objectMinuteCache.put(key, object);
        }
        if (object != null) {
            List<StockTimesShares> timesharesList = object.getTimeshares();
            // A minutes list that is null inside a timeshare is not guarded here, while a null
            // timeshare list is.
            for (int i = 0; timesharesList != null && i < timesharesList.size(); i++) {
                for (int j = 0; j < timesharesList.get(i).getMinutes().size(); j++) {
                    StockMinutes stockMinutes = timesharesList.get(i).getMinutes().get(j);
                    maxVal = Math.max(NumberUtils2.toFloat(stockMinutes.getPrice()), maxVal);
                    maxVal = Math.max(NumberUtils2.toFloat(stockMinutes.getAvg_price()), maxVal);
                    minVal = Math.min(NumberUtils2.toFloat(stockMinutes.getPrice()), minVal);
                    minVal = Math.min(NumberUtils2.toFloat(stockMinutes.getAvg_price()), minVal);
                }
            }
        }

        // Returns 0 when no base price is cached, and the bounds below are computed from that 0.
        float basePrice = getPreClose(symbol, tradeSession);

        // A-share charts default to mode 1 (symmetric around the base price); other markets
        // default to mode 2 (plain min/max). Both are read from SharedPrefs.
        if (QuoteUtils.isAShare(symbol)) {
            //a股处理
            String timeSharesModeName = "a_share_timeline_mode";
            int timeSharesModeA = SharedPrefs.getInt(timeSharesModeName, 1);
            if (timeSharesModeA == 1) {
                // Symmetric mode. For example, max 10.5, min 9.8 and base 10 give a spread of
                // max(0.5, 0.2) = 0.5 and return {10.5, 9.5}.
                float percentFlag = Math.max(Math.abs(maxVal - basePrice), Math.abs(minVal - basePrice));

                return new float[]{basePrice + percentFlag, basePrice - percentFlag};
            }
        } else {
            String timesharesModeName = "other_market_timeline_mode";
            int timesharesMode = SharedPrefs.getInt(timesharesModeName, 2);


            if (timesharesMode == 1) {
                float percentFlag = Math.max(Math.abs(maxVal - basePrice), Math.abs(minVal - basePrice));
                return new float[]{basePrice + percentFlag, basePrice - percentFlag};
            }
        }


        // Default mode widens the data range just enough to include the base. For example, max
        // 10.5, min 9.8 and base 10 give {10.5, 9.8}; with no minutes and base 0 the result is {0,
        // 0}.
        return new float[]{Math.max(maxVal, basePrice), Math.min(minVal, basePrice)};
    }

}
