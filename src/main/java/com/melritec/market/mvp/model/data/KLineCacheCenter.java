/*
 * Keeps in-memory LRU caches of chart series per counter id and folds each pushed quote detail
 * into them. The caches hold candle and intraday minute lists for the regular, pre-market and
 * after-hours sessions, a US BA list keyed by the bare counter id, five-day minute data and base
 * prices. Callers store fetched series with the add methods and read them with the get methods.
 * updateCache, updateFiveDayMinuteCache and updateUsBACache take an OSLQuoteDetail.QuoteDetail and
 * either merge it into the last candle or minute bucket or append new entries, padding skipped
 * buckets with filler points. The one instance comes from ReleasableSingletons and registers on
 * the event bus, so logout and account switches clear the session caches.
 */
package com.melritec.market.mvp.model.data;

import account.LogoutEvent;
import account.SwitchAccountEvent;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.StringUtils;
import com.melritec.market.config.ChartSettingsStore;
import com.melritec.market.mvp.model.entity.StockTimesShares;
import com.melritec.market.mvp.model.entity.StockTimesSharesData;

import eventbus.EventBusHelper;

import quote.MinuteQuoteData;
import quote.Quote2;
import quote.QuoteData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lb.push.quote.gateway.OSLQuoteDetail;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 此类缓存用来存储用户打开过的K线及分时数据,收到行情推送时更新缓存数据
 *
 */

public class KLineCacheCenter {

    /**
     * Entry limit shared by all six maps; no sizeOf is overridden, so the LruCache maps count
     * entries rather than bytes, e.g. a 256 MB heap gives 268435456 / 1024 / 126 = 2080 entries
     * per map.
     */
    private final int mCacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 126;

    /**
     * Holds candle lists (QuoteData items) and the regular-session minute list (MinuteQuoteData
     * items, kline type 0) side by side, told apart only by the kline type inside the key.
     */
    private final LruCache<String, List<Quote2>> mStockListLruMap;//K线及分时
    private final LruCache<String, List<Quote2>> mUsBAStockListLruMap;//美股BA分时
    private final LruCache<String, StockTimesSharesData> mFiveDayMinuteLruMap;//五日分时线
    private final LruCache<String, List<Quote2>> mStockListLruMapBefore;//盘前
    private final LruCache<String, List<Quote2>> mStockListLruMapAfter;//盘后
    private final LruCache<String, String> mBasePriceMap;//基准价

    /**
     * Joins key parts; String.split reads it as a regex, which matches it literally since
     * underscores have no regex meaning, and a counter id that itself contains it makes key
     * parsing fail.
     */
    private final String separator = "___";

    private static final int KEY_PARAM_AMOUNT = 3;


    /**
     * Sizes every map from mCacheSize and registers with the event bus so onLogout and
     * switchAccountEvent get delivered.
     */
    private KLineCacheCenter() {
        mStockListLruMap = new LruCache<>(mCacheSize);
        mUsBAStockListLruMap = new LruCache<>(mCacheSize);
        mFiveDayMinuteLruMap = new LruCache<>(mCacheSize);
        mStockListLruMapBefore = new LruCache<>(mCacheSize);
        mStockListLruMapAfter = new LruCache<>(mCacheSize);
        mBasePriceMap = new LruCache<>(mCacheSize);
        EventBusHelper.register(this);
    }

    /**
     * Returns the instance held by ReleasableSingletons, which is given the private constructor to
     * build it from.
     */
    public static KLineCacheCenter getInstance() {
        return ReleasableSingletons.get2(KLineCacheCenter.class, KLineCacheCenter::new);
    }

    /**
     * Starts a candle from one tick: every price slot gets the last done price, volume and
     * turnover are the tick's amount and balance, and the start is floored to the period, e.g. a
     * 60 s period and a tick at 700 s give 660 s, stored as 660000 ms.
     */
    private QuoteData createNewCandleEntry(OSLQuoteDetail.QuoteDetail newDetail, int klineType) {
        long period = QuoteUtils.getPeriodSeconds(klineType);
        long timeStamp = newDetail.getTimestamp();
        timeStamp = timeStamp / period * period;//向下取整逻辑
        QuoteData data = new QuoteData(
                QuoteUtils.formatPrice(newDetail.getLastDone()),
                NumberUtils2.parseDouble(newDetail.getLastDone()),
                NumberUtils2.parseDouble(newDetail.getLastDone()),
                NumberUtils2.parseDouble(newDetail.getLastDone()),
                NumberUtils2.parseDouble(newDetail.getLastDone()),
                newDetail.getAmount(),
                NumberUtils2.parseDouble(newDetail.getBalance()),
                "1.0",
                "0.0",
                timeStamp * 1000,
                ChartSettingsStore.getInstance().getRestorationType(),
                0.0);
        // Carries the tick's updateKline flag, which updateLastCandleEntry later reads back from
        // this candle.
        data.setUpdateKline(newDetail.getUpdateKline());
        return data;
    }

    /**
     * @param isMarketTime 是否是盘前或者盘后的状态
     */
    private MinuteQuoteData createNewMinuteEntry(OSLQuoteDetail.QuoteDetail newDetail, MinuteQuoteData lastMinute, boolean isMarketTime) {
        // With isMarketTime the push's market amount and balance are used, otherwise its total
        // amount and balance; with a previous minute a zero falls back to that minute's
        // getMarketAmount or getMarketBalance, because the constructor's fifth and sixth slots,
        // which those getters read, are where these running totals are kept.
        double _amount;
        double _balance;
        if (isMarketTime) {
            if (lastMinute == null) {
                _amount = newDetail.getMarketAmount();
                _balance = NumberUtils2.parseDouble(newDetail.getMarketBalance());
            } else {
                _amount = newDetail.getMarketAmount() == 0 ? lastMinute.getMarketAmount() : newDetail.getMarketAmount();
                _balance = NumberUtils2.parseDouble(newDetail.getMarketBalance()) == 0 ? lastMinute.getMarketBalance() : NumberUtils2.parseDouble(newDetail.getMarketBalance());
            }
        } else {
            if (lastMinute == null) {
                _amount = newDetail.getTotalAmount();
                _balance = NumberUtils2.parseDouble(newDetail.getTotalBalance());
            } else {
                _amount = newDetail.getTotalAmount() == 0 ? lastMinute.getMarketAmount() : newDetail.getTotalAmount();
                _balance = NumberUtils2.parseDouble(newDetail.getTotalBalance()) == 0 ? lastMinute.getMarketBalance() : NumberUtils2.parseDouble(newDetail.getTotalBalance());
            }

        }
        double _avgPrice;
        // With no previous minute there is no running average, so the point's own price stands in;
        // otherwise an average of 0 from the push keeps the previous one.
        if (lastMinute == null) {
            _avgPrice = NumberUtils2.parseDouble(isMarketTime ? newDetail.getMarketPrice() : newDetail.getLastDone());
        } else {
            _avgPrice = NumberUtils2.parseDouble(newDetail.getAvgPrice()) == 0 ? lastMinute.getAvgPrice() : NumberUtils2.parseDouble(newDetail.getAvgPrice());
        }
        // The price slot takes the market price when isMarketTime is set, while the formatted text
        // always comes from the last done price; amount and balance are this push's own, and the
        // time goes from seconds to milliseconds.
        MinuteQuoteData data = new MinuteQuoteData(
                QuoteUtils.formatPrice(newDetail.getLastDone()),
                NumberUtils2.parseDouble(isMarketTime ? newDetail.getMarketPrice() : newDetail.getLastDone()),
                newDetail.getAmount(),
                NumberUtils2.parseDouble(newDetail.getBalance()),
                _balance,
                _amount,
                _avgPrice,
                newDetail.getTimestamp() * 1000);
        return data;
    }

    /**
     * 用来修复一个周期时间,重复value的数据
     */
    private MinuteQuoteData createRepairMinuteNewEntry(MinuteQuoteData minuteQuoteData) {
        // Copies price, average, running totals and the timestamp from the source point but zeroes
        // the per-period amount and balance, so a filler bucket shows a flat price with no volume.
        MinuteQuoteData data = new MinuteQuoteData(
                minuteQuoteData.getFormattedPrice(),
                minuteQuoteData.getLastPrice().value,
                0,
                0,
                minuteQuoteData.getMarketBalance(),
                minuteQuoteData.getMarketAmount(),
                minuteQuoteData.getAvgPrice(),
                minuteQuoteData.getTimestamp());

        return data;
    }

    /**
     * Adds priceType as a fourth part, e.g. counter X, type 1, session 0, priceType 2 gives
     * "X___1___0___2"; deletePriceCache removes such keys by prefix.
     */
    private String getBaseCacheKey(String counterId, int klineType, int session, int priceType) {
        return counterId + separator + klineType + separator + session + separator + priceType;
    }

    /**
     * Key of the regular, pre-market and after-hours maps, e.g. "X___0___0" for a minute list; the
     * two parsers below accept only this three-part shape.
     */
    private String getCacheKey(String counterId, int klineType, int session) {
        return counterId + separator + klineType + separator + session;
    }

    /**
     * Returns the first part, or "" for an empty key, one without the separator, or one that does
     * not split into exactly three parts, so four-part base-price keys and two-part five-day keys
     * never yield a counter id.
     */
    private String getCounterIdFromKey(String key) {
        if (!StringUtils.isEmpty(key) && key.contains(separator)) {
            String[] paramList = key.split(separator);
            if (paramList != null && paramList.length == 3 && !StringUtils.isEmpty(paramList[0])) {
                return paramList[0];
            }
        }
        return "";
    }

    /**
     * Parses the middle part as the kline type under the same three-part rule and returns -1
     * otherwise, which makes isMinuteTypeKey false for such keys.
     */
    private int getKlineTypeFromKey(String key) {
        if (!StringUtils.isEmpty(key) && key.contains(separator)) {
            String[] paramList = key.split(separator);
            if (paramList != null && paramList.length == 3 && !StringUtils.isEmpty(paramList[1])) {
                return NumberUtils2.parseInt(paramList[1]);
            }
        }
        return -1;
    }

    /**
     * Five-day key with a trailing separator, e.g. "X___50___", which split turns into two parts
     * because trailing empty strings are dropped.
     */
    private String getCacheKey(String counterId, int klineType) {
        return counterId + separator + klineType + separator;
    }

    /**
     * Passes session into the kline-type slot with 0 as session; updateCache calls it with 0,
     * giving "X___0___0", the same key getCache(X, 0, 0) reads.
     */
    private String getMinuteCacheKey(String counterId, int session) {
        return getCacheKey(counterId, session, 0);
    }

    private boolean isMinuteTypeKey(String key) {
        return getKlineTypeFromKey(key) == 0;
    }

    /**
     * Folds a tick into the running candle; the result is flagged updateKline if the candle or the
     * tick was. Only when the candle is flagged and the tick is not does the close become the
     * candle's open with high and low unchanged; otherwise the last done price is the close and
     * widens the range, e.g. high 10, low 9 and a tick at 10.5 give high 10.5, low 9, close 10.5.
     */
    private QuoteData updateLastCandleEntry(OSLQuoteDetail.QuoteDetail newDetail, QuoteData lastCandle) {
        double high;
        double low;
        double close;
        boolean updateKline = newDetail.getUpdateKline();
        boolean lastUpdate = lastCandle.isUpdateKline();

        close = NumberUtils2.parseDouble(newDetail.getLastDone());
        double close_ = close;
        high = lastCandle.getHigh().value;
        low = lastCandle.getLow().value;
        double open = lastCandle.getOpen().value;
        if (lastUpdate) {
            if (!updateKline) {
                updateKline = lastUpdate;
                close_ = open;
            } else {
                high = close_ > lastCandle.getHigh().value ? close_ : lastCandle.getHigh().value;
                low = close_ < lastCandle.getLow().value ? close_ : lastCandle.getLow().value;
                updateKline = lastUpdate;
            }
        } else {
            if (updateKline) {
                high = close_ > lastCandle.getHigh().value ? close_ : lastCandle.getHigh().value;
                low = close_ < lastCandle.getLow().value ? close_ : lastCandle.getLow().value;
            } else {
                high = close_ > lastCandle.getHigh().value ? close_ : lastCandle.getHigh().value;
                low = close_ < lastCandle.getLow().value ? close_ : lastCandle.getLow().value;
                updateKline = lastUpdate;
            }
        }
        // Volume and turnover add each tick of the period onto the candle's totals.
        double vol = lastCandle.getVolume().value + newDetail.getAmount();
        double turn = lastCandle.getTurnover() + NumberUtils2.parseDouble(newDetail.getBalance());
        // Timestamp, the second price slot (from getPrevClose), both text fields, the extra value
        // and, below, the flag come over unchanged, so the candle keeps its period start.
        QuoteData candle = new QuoteData(
                QuoteUtils.formatPrice(newDetail.getLastDone()),
                lastCandle.getPrevClose().value,
                high,
                low,
                close_,
                vol,
                turn,
                String.valueOf(lastCandle.getTextA()),
                String.valueOf(lastCandle.getTextB()),
                lastCandle.getTimestamp(),
                ChartSettingsStore.getInstance().getRestorationType(),
                lastCandle.getExtra().value);
        candle.setFlag(lastCandle.getFlag());
        candle.setUpdateKline(updateKline);
        return candle;
    }


    public void addAfterCache(String counterId, int klineType, int session, List<Quote2> quoteList) {
        mStockListLruMapAfter.put(getCacheKey(counterId, klineType, session), quoteList);
    }

    public void addBasePriceCache(String counterId, int klineType, int session, int priceType, String basePrice) {
        mBasePriceMap.put(getBaseCacheKey(counterId, klineType, session, priceType), basePrice);
    }

    public void addBeforeCache(String counterId, int klineType, int session, List<Quote2> quoteList) {
        mStockListLruMapBefore.put(getCacheKey(counterId, klineType, session), quoteList);
    }

    /**
     * Stores the caller's list itself; updateCache later edits the cached list in place, so that
     * list changes with pushes.
     */
    public void addCache(String counterId, int klineType, int session, List<Quote2> quoteList) {
        mStockListLruMap.put(getCacheKey(counterId, klineType, session), quoteList);
    }

    /**
     * Keyed by counter id and kline type only; updateFiveDayMinuteCache and
     * deleteFiveDayMinuteCacheByCounterId use type 50.
     */
    public void addFiveDayMinuteCache(String counterId, int klineType, StockTimesSharesData stockTimesSharesData) {
        mFiveDayMinuteLruMap.put(getCacheKey(counterId, klineType), stockTimesSharesData);
    }

    /**
     * Keyed by the bare counter id with no type or session.
     */
    public void addUsBACache(String counterId, List<Quote2> quoteList) {
        mUsBAStockListLruMap.put(counterId, quoteList);//美股BA记录
    }

    public void deleteAfterCache(String counterId, int klineType, int session) {
        mStockListLruMapAfter.remove(getCacheKey(counterId, klineType, session));
    }

    /**
     * Clears only the regular, pre-market and after-hours maps; five-day, base-price and US BA
     * entries remain.
     */
    public void deleteAllCache() {
        mStockListLruMap.evictAll();
        mStockListLruMapBefore.evictAll();
        mStockListLruMapAfter.evictAll();
    }


    /**
     * Removes the counter's candle lists from the regular map, compared case-insensitively, while
     * its type-0 minute list stays; snapshot returns a copy, so removing keys inside the loop is
     * allowed.
     */
    public void deleteAllKlineCacheByCounterId(String counterId) {
        Map<String, List<Quote2>> map = mStockListLruMap.snapshot();
        for (String key : map.keySet()) {
            if (getCounterIdFromKey(key).equalsIgnoreCase(counterId) && getKlineTypeFromKey(key) != 0) {
                mStockListLruMap.remove(key);
            }
        }

    }

    /**
     * Drops the counter's type-0, session-0 minute list from all three session maps.
     */
    public void deleteAllMinuteCacheByCounterId(String counterId) {
        deleteCache(counterId, 0, 0);
        deleteBeforeCache(counterId, 0, 0);
        deleteAfterCache(counterId, 0, 0);
    }

    public void deleteAllUsBACache() {
        mUsBAStockListLruMap.evictAll();
    }

    public void deleteBeforeCache(String counterId, int klineType, int session) {
        mStockListLruMapBefore.remove(getCacheKey(counterId, klineType, session));
    }

    public void deleteCache(String counterId, int klineType, int session) {
        mStockListLruMap.remove(getCacheKey(counterId, klineType, session));

    }

    public void deleteFiveDayMinuteCache(String counterId, int klineType) {
        mFiveDayMinuteLruMap.remove(getCacheKey(counterId, klineType));
    }

    /**
     * Only the type-50 entry is removed, the type updateFiveDayMinuteCache reads and writes.
     */
    public void deleteFiveDayMinuteCacheByCounterId(String counterId) {
        deleteFiveDayMinuteCache(counterId, 50);
    }

    /**
     * Removes minute lists whose counter id QuoteUtils.isSameMarket matches from the regular and
     * after-hours maps, walking key snapshots of each.
     */
    public void deleteMinuteCacheByMarket(String market) {
        Map<String, List<Quote2>> map = mStockListLruMap.snapshot();
        for (String key : map.keySet()) {
            if (QuoteUtils.isSameMarket(market, getCounterIdFromKey(key)) && isMinuteTypeKey(key)) {
                mStockListLruMap.remove(key);
            }
        }
        Map<String, List<Quote2>> mapA = mStockListLruMapAfter.snapshot();
        for (String key : mapA.keySet()) {
            if (QuoteUtils.isSameMarket(market, getCounterIdFromKey(key)) && isMinuteTypeKey(key)) {
                mStockListLruMapAfter.remove(key);
            }
        }
    }

    /**
     * Trade session 2 maps to the pre-market list, 3 to after-hours and any other value to the
     * regular list.
     */
    public void deleteMinuteCacheByTradeSession(String counterId, int tradeSession) {
        if (tradeSession == 2) {
            deleteBeforeCache(counterId, 0, 0);
        } else if (tradeSession == 3) {
            deleteAfterCache(counterId, 0, 0);
        } else {
            deleteCache(counterId, 0, 0);
        }
    }


    public void deleteMinuteCacheExceptBefore(String counterId) {
        deleteCache(counterId, 0, 0);
        deleteAfterCache(counterId, 0, 0);
    }

    public void deletePriceCache(String counterId, int klineType, int session) {
        // The trailing separator keeps the prefix to whole parts, so every priceType of that
        // counter, type and session goes, but session 1 does not catch session 10.
        deletePriceCacheStartingWith(getCacheKey(counterId, klineType, session) + separator);
    }

    public void deletePriceCacheByCounterId(String counterId) {
        // Removes all base prices of the counter; the separator keeps counter X from also matching
        // counter XY.
        deletePriceCacheStartingWith(counterId + separator);
    }

    /**
     * Walks a snapshot copy so keys can be removed mid-loop; matching here is case-sensitive,
     * unlike the counter id checks on the series maps.
     */
    private void deletePriceCacheStartingWith(String prefix) {
        for (String key : mBasePriceMap.snapshot().keySet()) {
            if (key.startsWith(prefix)) {
                mBasePriceMap.remove(key);
            }
        }
    }

    public void deleteUsBACache(String counterId) {
        mUsBAStockListLruMap.remove(counterId);
    }

    public List<Quote2> getAfterCache(String counterId, int klineType, int session) {
        return mStockListLruMapAfter.get(getCacheKey(counterId, klineType, session));
    }

    public String getBasePriceCache(String counterId, int klineType, int session, int priceType) {
        return mBasePriceMap.get(getBaseCacheKey(counterId, klineType, session, priceType));
    }

    public List<Quote2> getBeforeCache(String counterId, int klineType, int session) {
        return mStockListLruMapBefore.get(getCacheKey(counterId, klineType, session));
    }

    public List<Quote2> getCache(String counterId, int klineType, int session) {
        return mStockListLruMap.get(getCacheKey(counterId, klineType, session));

    }


    /**
     * Trade session 2 reads the pre-market minute list, 3 the after-hours one, and 0 or any other
     * value the regular one.
     */
    public List<Quote2> getCacheByTradeSession(int tradeSession, String counterId) {
        if (tradeSession == 2) {
            return getInstance().getBeforeCache(counterId, 0, 0);
        } else if (tradeSession == 0) {
            return getInstance().getCache(counterId, 0, 0);
        } else if (tradeSession == 3) {
            return getInstance().getAfterCache(counterId, 0, 0);
        } else {
            return getInstance().getCache(counterId, 0, 0);
        }
    }

    public StockTimesSharesData getFiveDayMinuteCache(String counterId, int klineType) {
        return mFiveDayMinuteLruMap.get(getCacheKey(counterId, klineType));
    }


    public List<Quote2> getUsBACache(String counterId) {
        return mUsBAStockListLruMap.get(counterId);
    }

    /**
     * Delivered on the main thread by EventBus; empties the three session maps and the US BA map,
     * while five-day data and base prices stay cached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent message) {
        //需要删除缓存
        deleteAllCache();//切换账号以及退出的时候
        deleteAllUsBACache();
    }

    /**
     * Same clearing as onLogout, run when the account changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchAccountEvent(SwitchAccountEvent message) {
        deleteAllCache();
        deleteAllUsBACache();
    }



    /**
     * Applies one push to every cached candle list of its counter, then to its regular-session
     * minute list, editing the cached lists in place; a push without a last done price, or one
     * parsing to 0, changes nothing.
     */
    public void updateCache(OSLQuoteDetail.QuoteDetail newDetail) {
        if (TextUtils.isEmpty(newDetail.getLastDone()) || NumberUtils2.parseDouble(newDetail.getLastDone()) == 0) {
            return;
        }

        int klineType;
        // K线的缓存更新
        for (String key : mStockListLruMap.snapshot().keySet()) {
            klineType = getKlineTypeFromKey(key);
            // Only candle lists of this counter are touched: minute lists (type 0), types 3000,
            // 2000 and 4000 and other counters are skipped.
            if (klineType != 3000
                    && klineType != 2000
                    && klineType != 4000
                    && getCounterIdFromKey(key).equalsIgnoreCase(newDetail.getCounterId())
                    && klineType != 0) {
                List<Quote2> candleList = mStockListLruMap.get(key);
                if (!CollectionUtils2.isEmpty(candleList)) {
                    // Casts the last item to QuoteData; cached times are milliseconds and push
                    // times seconds, hence the division by 1000.
                    QuoteData lastCandle = (QuoteData) candleList.get(candleList.size() - 1);
                    long lastTimeStamp = lastCandle.getTimestamp() / 1000;
                    long newTimeStamp = newDetail.getTimestamp();
                    // A push at or before the last candle's start leaves the list as it is.
                    if (newTimeStamp > lastTimeStamp) {
                        // Measured from the candle's start: with a 60 s period and a candle at 600
                        // s, a push at 659 s merges into it, while one at 700 s appends a new
                        // candle starting at 660 s.
                        if (newTimeStamp - lastTimeStamp < QuoteUtils.getPeriodSeconds(klineType)) {
                            //更新最后一个
                            QuoteData updateCandle = updateLastCandleEntry(newDetail, lastCandle);
                            candleList.remove(lastCandle);
                            candleList.add(updateCandle);
                        } else {
                            //创建一个新的
                            QuoteData newCandle = createNewCandleEntry(newDetail, klineType);
                            candleList.add(newCandle);
                        }
                    }
                    // Re-putting the same list also moves the key to most recently used.
                    mStockListLruMap.put(key, candleList);
                }
            }
        }

        // A counter with no regular minute list gets a new one-point list here, so any push with a
        // price creates this entry.
        List<Quote2> minuteList = getCache(newDetail.getCounterId(), 0, 0);
        if (CollectionUtils2.isEmpty(minuteList)) {
            minuteList = new ArrayList<>();
            MinuteQuoteData nowData = createNewMinuteEntry(newDetail, null, false);
            minuteList.add(nowData);
        } else {
            Object lastObj = minuteList.get(minuteList.size() - 1);
            // A last item that is not a minute point stops the update without writing anything
            // back.
            if (!(lastObj instanceof MinuteQuoteData)) {
                return;
            }
            MinuteQuoteData lastMinute = (MinuteQuoteData) lastObj;
            // Both sides become bucket indexes, seconds divided by the type-0 period, so equal
            // indexes mean the same bucket.
            long lastTimeStamp = lastMinute.getTimestamp() / 1000 / QuoteUtils.getPeriodSeconds(0);
            long newTimeStamp = newDetail.getTimestamp() / QuoteUtils.getPeriodSeconds(0);
            // Same bucket: the last point is replaced by one with the new price and push time, the
            // bucket's amount and balance plus this push's, and running totals and average from
            // the push unless 0, when the previous values stay.
            if (newTimeStamp == lastTimeStamp) {
                //更新最后一个
                MinuteQuoteData data = new MinuteQuoteData(
                        QuoteUtils.formatPrice(newDetail.getLastDone()),
                        NumberUtils2.parseDouble(newDetail.getLastDone()),
                        lastMinute.getAmount().value + newDetail.getAmount(),
                        lastMinute.getBalance() + NumberUtils2.parseDouble(newDetail.getBalance()),
                        NumberUtils2.parseDouble(newDetail.getTotalBalance()) == 0 ? lastMinute.getMarketBalance() : NumberUtils2.parseDouble(newDetail.getTotalBalance()),
                        newDetail.getTotalAmount() == 0 ? lastMinute.getMarketAmount() : newDetail.getTotalAmount(),
                        NumberUtils2.parseDouble(newDetail.getAvgPrice()) == 0 ? lastMinute.getAvgPrice() : NumberUtils2.parseDouble(newDetail.getAvgPrice()),
                        newDetail.getTimestamp() * 1000);
                minuteList.remove(minuteList.size() - 1);
                minuteList.add(data);
            } else if (newTimeStamp > lastTimeStamp) {
                //补齐中间缺失的周期，再添加一个新的value
                int tmpMinSeconds = QuoteUtils.getPeriodSeconds(0);
                // Runs from the last bucket up to two below the new one, adding a filler for each
                // value QuoteUtils.isMinuteNotTrading does not exclude, e.g. buckets 10 and 13
                // test 10 and 11, so up to two fillers precede the new point.
                for (; lastTimeStamp < newTimeStamp - 1; lastTimeStamp++) {
                    if (!QuoteUtils.isMinuteNotTrading(newDetail.getCounterId(), tmpMinSeconds, newDetail.getTimestamp(), lastTimeStamp, newDetail.getTradeStatus())) {
                        MinuteQuoteData minuteQuoteData = createRepairMinuteNewEntry(lastMinute);
                        minuteList.add(minuteQuoteData);
                    }
                }
                MinuteQuoteData data = createNewMinuteEntry(newDetail, lastMinute, false);
                minuteList.add(data);
            } else {
                // A push from a bucket earlier than the last point is dropped without writing.
                return;
            }
        }


        // Writes back under the key getCache read, which is what stores a newly created list.
        mStockListLruMap.put(getMinuteCacheKey(newDetail.getCounterId(), 0), minuteList);

    }

    /**
     * Applies the same bucket merge and gap filling as updateCache's minute part to the last
     * StockTimesShares of the cached five-day data, with the type-50 period; nothing happens when
     * no five-day data is cached.
     */
    public void updateFiveDayMinuteCache(OSLQuoteDetail.QuoteDetail newDetail) {
        StockTimesSharesData timesSharesData = getFiveDayMinuteCache(newDetail.getCounterId(), 50);
        if (timesSharesData != null) {
            List<StockTimesShares> timesShareList = timesSharesData.getTimeshares();
            // Needs a non-empty timeshares list; only its last entry receives pushes.
            StockTimesShares stockTimesShares = timesShareList.get(timesShareList.size() - 1);
            List<Quote2> minuteList = stockTimesShares.getEntries();
            if (CollectionUtils2.isEmpty(minuteList)) {
                minuteList = new ArrayList<>();
                MinuteQuoteData data = createNewMinuteEntry(newDetail, null, false);
                minuteList.add(data);
                stockTimesShares.setEntries(minuteList);
            } else {
                // Casts the last entry to MinuteQuoteData without checking its type.
                MinuteQuoteData lastMinute = (MinuteQuoteData) minuteList.get(minuteList.size() - 1);
                long lastTimeStamp = lastMinute.getTimestamp() / 1000 / QuoteUtils.getPeriodSeconds(50);
                long newTimeStamp = newDetail.getTimestamp() / QuoteUtils.getPeriodSeconds(50);
                if (newTimeStamp == lastTimeStamp) {
                    //这种情况是更新最后一个
                    MinuteQuoteData data = new MinuteQuoteData(
                            QuoteUtils.formatPrice(newDetail.getLastDone()),
                            NumberUtils2.parseDouble(newDetail.getLastDone()),
                            lastMinute.getAmount().value + newDetail.getAmount(),
                            lastMinute.getBalance() + NumberUtils2.parseDouble(newDetail.getBalance()),
                            NumberUtils2.parseDouble(newDetail.getTotalBalance()) == 0 ? lastMinute.getMarketBalance() : NumberUtils2.parseDouble(newDetail.getTotalBalance()),
                            newDetail.getTotalAmount() == 0 ? lastMinute.getMarketAmount() : newDetail.getTotalAmount(),
                            NumberUtils2.parseDouble(newDetail.getAvgPrice()) == 0 ? lastMinute.getAvgPrice() : NumberUtils2.parseDouble(newDetail.getAvgPrice()),
                            newDetail.getTimestamp() * 1000);
                    minuteList.remove(minuteList.size() - 1);
                    minuteList.add(data);
                } else if (newTimeStamp > lastTimeStamp) {
                    int tmpMinSeconds = QuoteUtils.getPeriodSeconds(50);
                    for (; lastTimeStamp < newTimeStamp - 1; lastTimeStamp++) {
                        if (!QuoteUtils.isMinuteNotTrading(newDetail.getCounterId(), tmpMinSeconds, newDetail.getTimestamp(), lastTimeStamp, newDetail.getTradeStatus())) {
                            MinuteQuoteData minuteQuoteData = createRepairMinuteNewEntry(lastMinute);
                            List<Quote2> linePoints = minuteList;
                            linePoints.add(minuteQuoteData);
                        }
                    }
                    MinuteQuoteData data = createNewMinuteEntry(newDetail, lastMinute, false);
                    minuteList.add(data);
                } else {
                    return;
                }
            }
            // Puts back the same object, already changed in place, which refreshes its LRU
            // position.
            mFiveDayMinuteLruMap.put(getCacheKey(newDetail.getCounterId(), 50), timesSharesData);
        }
    }


    /**
     * Extends US minute lists using the push's market price, amount and balance; non-US counters
     * and trade statuses 202 and 204 are left out.
     */
    public void updateUsBACache(OSLQuoteDetail.QuoteDetail newDetail, boolean isUsBa) {
        if (QuoteUtils.isUsStock(newDetail.getCounterId())
                && newDetail.getTradeStatus() != 202
                && newDetail.getTradeStatus() != 204) {
            List<Quote2> quoteList = null;
            // isUsBa picks the BA list whatever the status; otherwise only pre- or post-market
            // statuses go on, each to its own session map.
            if (isUsBa) {
                quoteList = getUsBACache(newDetail.getCounterId());
            } else if (QuoteUtils.isPreMarketStatus(newDetail.getTradeStatus())) {
                quoteList = getBeforeCache(newDetail.getCounterId(), 0, 0);
            } else if (QuoteUtils.isPostMarketStatus(newDetail.getTradeStatus())) {
                quoteList = getAfterCache(newDetail.getCounterId(), 0, 0);
            } else {
                return;
            }
            if (CollectionUtils2.isEmpty(quoteList)) {
                quoteList = new ArrayList<>();
                MinuteQuoteData data = createNewMinuteEntry(newDetail, null, true);
                quoteList.add(data);
            } else {
                MinuteQuoteData lastMinute = (MinuteQuoteData) quoteList.get(quoteList.size() - 1);
                long lastTimeStamp = lastMinute.getTimestamp() / 1000 / QuoteUtils.getPeriodSeconds(0);
                long newTimeStamp = newDetail.getTimestamp() / QuoteUtils.getPeriodSeconds(0);
                if (newTimeStamp == lastTimeStamp) {
                    //这种情况是更新最后一个
                    MinuteQuoteData data = new MinuteQuoteData(
                            QuoteUtils.formatPrice(newDetail.getLastDone()),
                            NumberUtils2.parseDouble(newDetail.getMarketPrice()),
                            lastMinute.getAmount().value + newDetail.getAmount(),
                            lastMinute.getBalance() + NumberUtils2.parseDouble(newDetail.getBalance()),
                            NumberUtils2.parseDouble(newDetail.getMarketBalance()) == 0 ? lastMinute.getMarketBalance() : NumberUtils2.parseDouble(newDetail.getMarketBalance()),
                            newDetail.getMarketAmount() == 0 ? lastMinute.getMarketAmount() : newDetail.getMarketAmount(),
                            NumberUtils2.parseDouble(newDetail.getAvgPrice()) == 0 ? lastMinute.getAvgPrice() : NumberUtils2.parseDouble(newDetail.getAvgPrice()),
                            newDetail.getTimestamp() * 1000);
                    quoteList.remove(quoteList.size() - 1);
                    quoteList.add(data);
                } else if (newTimeStamp > lastTimeStamp) {
                    // Every skipped bucket gets a filler with no trading check, e.g. buckets 10
                    // and 13 add two fillers.
                    for (; lastTimeStamp < newTimeStamp - 1; lastTimeStamp++) {
                        MinuteQuoteData minuteQuoteData = createRepairMinuteNewEntry(lastMinute);
                        quoteList.add(minuteQuoteData);
                    }
                    MinuteQuoteData data = createNewMinuteEntry(newDetail, lastMinute, true);
                    quoteList.add(data);
                } else {
                    return;
                }
            }
            // Repeats the branch choice used for reading, so the list goes back to the map it came
            // from.
            if (isUsBa) {
                addUsBACache(newDetail.getCounterId(), quoteList);
            } else if (QuoteUtils.isPreMarketStatus(newDetail.getTradeStatus())) {
                addBeforeCache(newDetail.getCounterId(), 0, 0, quoteList);
            } else if (QuoteUtils.isPostMarketStatus(newDetail.getTradeStatus())) {
                addAfterCache(newDetail.getCounterId(), 0, 0, quoteList);
            }
        }

    }

}
