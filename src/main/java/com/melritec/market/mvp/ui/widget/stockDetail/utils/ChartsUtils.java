/*
 * Turns stock detail state, user chart settings and tenant feature flags into the configuration
 * objects a charting library consumes, and handles the JSON strings passed between the app and
 * that library. The quote builders fill a ChartsQuoteConfig with market, previous close prices,
 * share capital and private copies of the overlay stocks. The UI builders fill a ChartsUIConfig
 * with indicators, skin colors, precision, language, CYQ and extended-hours switches. The class
 * keeps no state of its own: it reads the ChartSettingsStore, IndicatorConfig, TenantConfigManager
 * and KLineDataCenter singletons and SharedPrefs, so results depend on what those hold at call
 * time. Other helpers merge and inspect timeshare and K-line JSON, map period and adjusting codes
 * to chart data types, build cache keys and indicator popup rows, and load activity icons with
 * Glide while blocking the caller until every load reports back.
 */
package com.melritec.market.mvp.ui.widget.stockDetail.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.util.JsonFormat;
import com.melritec.android.mdmarket.export.util.DateTimeUtils;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.PopupListItemBean;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.multilingual.LanguageUtils;
import com.melritec.core.uitls.DateUtils;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.SortUtils;
import com.melritec.lib.lbcharts.configure.ChartsQuoteConfig;
import com.melritec.lib.lbcharts.configure.ChartsUIConfig;
import com.melritec.lib.lbcharts.configure.ConfigHolder;
import com.melritec.market.R;
import com.melritec.market.config.ChartSettingsStore;
import com.melritec.market.config.IndicatorConfig;
import com.melritec.market.config.entity.AllIndicatorInfoNew;
import com.melritec.market.mvp.model.data.KLineDataCenter;
import com.melritec.market.mvp.model.data.bean.FinancialDataResponse;
import com.melritec.market.mvp.ui.utils.StockDetailUtils;
import com.melritec.market.mvp.ui.utils.FeatureSwitches;
import com.melritec.market.mvp.ui.widget.KlineTypeSelector;
import appcontext.AppContextHolder;
import quote.detail.StockDetailView;
import overlay.OverlayStockData;
import overlay.OverlayStockItem;
import overlay.OverlayStockMeta;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

import lb.push.quote.gateway.OSLQuoteDetail;
import lb.push.quote.gateway.QuoteOptionPriceOuterClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.SharedPrefs;

public class ChartsUtils {

    /**
     * Tag passed to LogUtils by injectCounterIdJson when it rejects its input.
     */
    public static final String LOG_TAG = "LbChartsUtils";
    public static final String MENU_SWITCH = "menu switch";
    /**
     * 每分钟的秒数
     */
    public static final int SECONDS_PER_MINUTE = 60;
    /**
     * 每小时的秒数
     */
    public static final int SECONDS_PER_HOUR = 60 * 60;

    /**
     * 映射复权类型
     * @param adjustingType 原始类型
     * @return 映射后的类型
     */
    public static int mapAdjustingType(int adjustingType) {
        // A three-way mapping: 0 becomes 2, 50 becomes 0, and every other value, including
        // negatives, becomes 1; for example inputs 1 and 2 both yield 1.
        if (adjustingType == 0) {
            return 2;
        } else if (adjustingType == 50) {
            return 0;
        } else {
            return 1;
        }
    }
    /**
     * 构建量复权QuoteConfig对象
     * @param stockDetailView 股票详情视图
     * @param adjustingType 复权类型
     * @param holdCost 持仓成本
     * @param overlayStocks 叠加股票列表
     * @return 构建好的QuoteConfig对象
     */
    public static ChartsQuoteConfig buildQuoteConfig(StockDetailView stockDetailView,
                                                int adjustingType,
                                                float holdCost,
                                                List<ChartsQuoteConfig.OverlayStockModel> overlayStocks) {
        // Passes a null selector, so buildQuoteConfigWithSession skips its previous-close branch.
        // prevClosePrice keeps the value ChartsQuoteConfig starts with, and baseOffsetPrice
        // inherits that value unless adjustingType is 50.
        return buildQuoteConfigWithSession(stockDetailView, null, adjustingType, holdCost, overlayStocks);
    }


    /**
     * 构建量复权QuoteConfig对象
     * @param stockDetailView 股票详情视图
     * @param mKlineTypeSelector K 线类型选择器
     * @param adjustingType 复权类型
     * @param holdCost 持仓成本
     * @param overlayStocks 叠加股票列表
     * @return 构建好的QuoteConfig对象
     */
    public static ChartsQuoteConfig buildQuoteConfigWithSession(StockDetailView stockDetailView, KlineTypeSelector mKlineTypeSelector,
                                                                int adjustingType,
                                                                float holdCost,
                                                                List<ChartsQuoteConfig.OverlayStockModel> overlayStocks) {
        // Each field is filled only when its source is present, so a null view yields a config
        // holding just holdCost, an empty trade range list and the copied overlays.
        ChartsQuoteConfig quoteConfig = new ChartsQuoteConfig();
        if (stockDetailView != null) {
            quoteConfig.submarket = stockDetailView.getQuoteSnapshot().getSubMarket();
            quoteConfig.counterID = stockDetailView.getCounterId();
            quoteConfig.market = QuoteUtils.getMarket(stockDetailView.getCounterId());
            // The five-day previous close is read from the shared KLineDataCenter cache, not from
            // the snapshot; it feeds baseOffsetPrice when adjustingType is 50.
            quoteConfig.prevClose5DayPrice = KLineDataCenter.getInstance().getFiveDayClose(stockDetailView.getCounterId());
        }
        // The previous close needs both the view and the selector, because the adjusted path asks
        // KLineDataCenter for the selector's current trade session.
        if (mKlineTypeSelector != null && stockDetailView != null) {
            // Hong Kong counters take the snapshot's pre-close whatever the adjusting type, so the
            // adjusted cache is never consulted for them.
            if (QuoteUtils.isHkMarket(quoteConfig.counterID)) { // 港股从快照获取
                quoteConfig.prevClosePrice = NumberUtils2.parsePrice(stockDetailView.getQuoteSnapshot().getPreClose());
            } else {
                // For other counters, an adjusting type accepted by
                // CommonConst.ADJUSTING_TYPES.isAdjusting reads the cached pre-close for the trade
                // session. Any other type falls back to the snapshot's pre-close.
                quoteConfig.prevClosePrice = CommonConst.ADJUSTING_TYPES.isAdjusting(adjustingType) ?
                        KLineDataCenter.getInstance()
                                .getPreClose(stockDetailView.getCounterId(), mKlineTypeSelector.getTradeSession()) :
                        NumberUtils2.parsePrice(stockDetailView.getQuoteSnapshot().getPreClose());
            }
        }
        quoteConfig.holdCost = holdCost;
        // Share capital is parsed only when the stock detail is loaded; otherwise capital and
        // circulatingCapital keep their defaults.
        if (stockDetailView != null && stockDetailView.getStockDetail() != null) {
            quoteConfig.capital = NumberUtils2.parseCapital(stockDetailView.getStockDetail().getTotal_shares());
            quoteConfig.circulatingCapital = NumberUtils2.parseCapital(stockDetailView.getStockDetail().getCirculating_shares());
        }
        // Offsets are measured from the five-day previous close for adjustingType 50 and from the
        // single previous close otherwise. For example, with prevClose5DayPrice 10.0 and
        // prevClosePrice 10.5, type 50 gives 10.0 and type 0 gives 10.5.
        quoteConfig.baseOffsetPrice = adjustingType == 50
                ? quoteConfig.prevClose5DayPrice : quoteConfig.prevClosePrice;
        // Trade ranges start empty; nothing in this builder adds sessions.
        quoteConfig.tradeRangeModels = new ArrayList<>();
        // Overlay models are copied rather than shared, so later edits to the caller's list or its
        // models do not reach this config.
        copyOverlayStocks(quoteConfig, overlayStocks);
        return quoteConfig;
    }

    /**
     * 从时分线结构中计算点数
     * @param minuteLineSize 分钟线大小
     * @param counterId
     * @return 时分线点数。
     */
    public static int countTimelinePoints(int minuteLineSize, String counterId) {
        // Adds the minutes of a fixed morning window to the given minute-line size, plus one. The
        // window depends on which QuoteUtils classification matches first.
        int frontCnt;
        // The checks run in this order, so a counter that passes isStock uses the 09:30 to 11:30
        // window even if it would also pass isAShare or isHkStock: (41400 - 34200) / 60 = 120
        // minutes.
        if (QuoteUtils.isStock(counterId)) {
            int end = parseTimeToSeconds("11:30:00");
            int front = parseTimeToSeconds("09:30:00");
            frontCnt = (end - front) / SECONDS_PER_MINUTE;// 往前的点数
        } else if (QuoteUtils.isIndex(counterId)) {
            return 0;
        } else if (QuoteUtils.isAShare(counterId)) {
            // 09:00 to 12:00 gives (43200 - 32400) / 60 = 180 minutes.
            int end = parseTimeToSeconds("12:00:00");
            int front = parseTimeToSeconds("09:00:00");
            frontCnt = (end - front) / SECONDS_PER_MINUTE;// 往前的点数
        } else if (QuoteUtils.isHkStock(counterId)) {
            // 09:30 to 12:00 gives (43200 - 34200) / 60 = 150 minutes.
            int end = parseTimeToSeconds("12:00:00");
            int front = parseTimeToSeconds("09:30:00");
            frontCnt = (end - front) / SECONDS_PER_MINUTE;// 往前的点数
        } else {
            return 0;
        }
        // The extra 1 counts the point at the window's start; e.g. a stock with minuteLineSize 240
        // yields 240 + 120 + 1 = 361.
        return minuteLineSize + frontCnt + 1;
    }

    /**
     * 从股票代码中提取市场代码
     * @param stockCode 股票代码
     * @return 市场代码
     */
    public static String extractMarket(String stockCode) {
        // Returns the second slash-separated segment of the code, so "A/B" gives "B" and "A/B/C"
        // also gives "B". A null code, or one without a slash, gives an empty string.
        if (stockCode == null) return "";
        String[] parts = stockCode.split("/");
        if (parts.length > 1) {
            return parts[1];
        } else {
            return "";
        }
    }
    
    /**
     * 获取价格精度
     * @param stockDetailView 股票详情视图
     * @return 价格精度
     */
    public static int getPriceDecimals(StockDetailView stockDetailView) {
        // Uses the maximum fraction digits of the view's price NumberFormat, so a format capped at
        // 2 digits yields 2.
        if (stockDetailView != null && stockDetailView.getPriceFormat() != null) {
            return stockDetailView.getPriceFormat().getMaximumFractionDigits();
        }
        return 3; // 默认返回3位小数
    }
    
    /***
     * 获取时间段
     */
    public static long[] getTimeRange(String market,String message){
        // 创建存储所有日期的列表
        List<Long> dates = new ArrayList<>();

        // 解析JSON
        JsonElement jsonElement = new Gson().fromJson(message, JsonObject.class);
        // Reads the top-level timeshares array with Gson and pools each timeshare's date and each
        // minute's timestamp into one list. The method returns the list's first and last values
        // after sorting, as {first, last}.
        JsonArray timesharesArray = jsonElement.getAsJsonObject().getAsJsonArray("timeshares");

        // A missing or empty timeshares array returns {0, 0}.
        if (timesharesArray == null || timesharesArray.isEmpty()) {
            return new long[]{0,0};
        }

        for (JsonElement tsElement : timesharesArray) {
            JsonObject timeshare = tsElement.getAsJsonObject();

            // 1. 收集 date 字段
            if (timeshare.get("date") != null && !timeshare.get("date").isJsonNull()) {
                String dateStr = timeshare.get("date").getAsString();
                try {
                    // Values are read as strings and parsed as whole numbers; entries that do not
                    // parse are skipped rather than failing the whole range.
                    long timestamp = Long.parseLong(dateStr);
                    dates.add(timestamp);
                } catch (NumberFormatException e) {
                    // 忽略无效的时间戳格式
                }
            }

            // 2. 收集 minutes 中的 timestamp 字段
            JsonArray minutesArray = timeshare.getAsJsonArray("minutes");
            if (minutesArray != null && !minutesArray.isEmpty()) {
                for (JsonElement minElement : minutesArray) {
                    JsonObject minute = minElement.getAsJsonObject();
                    if (minute.get("timestamp") != null && !minute.get("timestamp").isJsonNull()) {
                        String timestampStr = minute.get("timestamp").getAsString();
                        try {
                            long timestamp = Long.parseLong(timestampStr);
                            dates.add(timestamp);
                        } catch (NumberFormatException e) {
                            // 忽略无效的时间戳格式
                        }
                    }
                }
            }
        }

        // The range is taken from the first and last elements, so it relies on this sort leaving
        // the list in ascending order.
        SortUtils.safeSort(dates);
        // If every date and timestamp failed to parse, the list is empty and {0, 0} is returned,
        // just as for missing data.
        if (dates.isEmpty()) {
            return new long[]{0,0};
        }

        for (int i = 0; i < dates.size(); i++) {
            dates.get(i).longValue();
        }

        // 使用美国东部时区
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
        sdf.setTimeZone(TimeZone.getTimeZone("America/New_York"));

        for (Long timestamp : dates) {
            sdf.format(new Date(timestamp * 1000));
        }
        // For example, values 300, 120 and 180 sort to 120, 180, 300 and return {120, 300}; these
        // values are treated as seconds wherever they are turned into a Date.
        return new long[]{dates.get(0),dates.get(dates.size()-1)};

    }

    /**
     * 合并两个JSON字符串，根据规则合并股票时间数据
     *
     * @param json1 基础JSON字符串
     * @param json2 需要合并的JSON字符串
     * @return 合并后的JSON字符串
     * @throws RuntimeException 如果解析失败或数据不合法
     */
    public static String mergeTimeshareJson(String json1, String json2) {
        // Merges the minute entries of both inputs into a single-timeshare JSON whose header comes
        // from json1, sorting minutes by timestamp and dropping repeated timestamps.
        try {
            com.alibaba.fastjson.JSONObject obj1 = JSON.parseObject(json1);
            com.alibaba.fastjson.JSONObject obj2 = JSON.parseObject(json2);

            LogUtils.debug("JsonMerge", "obj1: " + obj1.toJSONString());
            LogUtils.debug("JsonMerge", "obj2: " + obj2.toJSONString());

            // 1. 收集所有的 minutes
            List<com.alibaba.fastjson.JSONObject> allMinutes = new ArrayList<>();
            // Minutes from every timeshare of json1 are appended before those of json2; an input
            // without timeshares contributes nothing.
            collectMinutes(obj1, allMinutes);
            collectMinutes(obj2, allMinutes);

            LogUtils.debug("JsonMerge", "allMinutes size: " + allMinutes.size());

            // 2. 按 timestamp 排序
            List<com.alibaba.fastjson.JSONObject> sortedMinutes = new ArrayList<>(allMinutes);
            // Timestamps are compared as numbers, not as text, so "900" sorts before "1000". A
            // minute without a numeric timestamp makes parseLong throw, and the catch below
            // rethrows that error.
            SortUtils.safeSortWith(sortedMinutes, (a, b) -> {
                long ts1 = Long.parseLong(a.getString("timestamp"));
                long ts2 = Long.parseLong(b.getString("timestamp"));
                return Long.compare(ts1, ts2);
            });

            LogUtils.debug("JsonMerge", "sortedMinutes size: " + sortedMinutes.size());

            // 3. 过滤重复 timestamp（保留最早的）
            Set<Long> seenTimestamps = new HashSet<>();
            List<com.alibaba.fastjson.JSONObject> uniqueMinutes = new ArrayList<>();
            for (com.alibaba.fastjson.JSONObject minute : sortedMinutes) {
                long ts = Long.parseLong(minute.getString("timestamp"));
                if (!seenTimestamps.contains(ts)) {
                    seenTimestamps.add(ts);
                    uniqueMinutes.add(minute);
                }
            }

            LogUtils.debug("JsonMerge", "uniqueMinutes size: " + uniqueMinutes.size());

            // 4. 生成合并后的 JSON
            com.alibaba.fastjson.JSONObject merged = new com.alibaba.fastjson.JSONObject();

            // 设置根层级字段，确保原 JSON1 字段存在
            if (obj1.getJSONArray("timeshares") == null || obj1.getJSONArray("timeshares").size() == 0) {
                throw new RuntimeException("json1 的 timeshares 为空");
            }

            com.alibaba.fastjson.JSONObject firstTimeshare = obj1.getJSONArray("timeshares").getJSONObject(0);
            LogUtils.debug("JsonMerge", "firstTimeshare: " + firstTimeshare.toJSONString());

            // base_price is lifted from json1's first timeshare to the root of the result.
            // avg_price_algo is copied from json1's root, where fastjson's getIntValue yields 0 if
            // the key is absent.
            merged.put("base_price", firstTimeshare.getString("base_price"));
            merged.put("avg_price_algo", obj1.getIntValue("avg_price_algo"));

            // 构建 timeshares 部分
            com.alibaba.fastjson.JSONObject timeshare = new com.alibaba.fastjson.JSONObject();
            timeshare.put("date", firstTimeshare.getString("date"));
            timeshare.put("pre_close", firstTimeshare.getString("pre_close"));
            timeshare.put("minutes", uniqueMinutes);

            // The result always holds exactly one timeshare carrying json1's first date and
            // pre_close, whatever the number of days in either input.
            com.alibaba.fastjson.JSONArray timesharesArray = new com.alibaba.fastjson.JSONArray();
            timesharesArray.add(timeshare);

            merged.put("timeshares", timesharesArray);

            return merged.toJSONString();

        } catch (Exception e) {
            // Every failure, including the empty-timeshares check above and null or malformed
            // input, is printed and rethrown as one RuntimeException with the cause attached.
            e.printStackTrace();
            throw new RuntimeException("合并 JSON 失败: " + e.getMessage(), e);
        }
    }

    /**
     * Performs the same merge as mergeTimeshareJson without the debug logging and without the
     * explicit empty check. A missing or empty timeshares array in json1 instead fails when its
     * first element is read, and that error is wrapped in the same kind of RuntimeException.
     */
    public static String mergeTimeshareJsonSafe(String json1, String json2) {
        try {
            com.alibaba.fastjson.JSONObject obj1 = JSON.parseObject(json1);
            com.alibaba.fastjson.JSONObject obj2 = JSON.parseObject(json2);

            List<com.alibaba.fastjson.JSONObject> allMinutes = new ArrayList<>();
            collectMinutes(obj1, allMinutes);
            collectMinutes(obj2, allMinutes);

            List<com.alibaba.fastjson.JSONObject> sortedMinutes = new ArrayList<>(allMinutes);
            SortUtils.safeSortWith(sortedMinutes, (a, b) -> {
                long ts1 = Long.parseLong(a.getString("timestamp"));
                long ts2 = Long.parseLong(b.getString("timestamp"));
                return Long.compare(ts1, ts2);
            });

            Set<Long> seenTimestamps = new HashSet<>();
            List<com.alibaba.fastjson.JSONObject> uniqueMinutes = new ArrayList<>();
            for (com.alibaba.fastjson.JSONObject minute : sortedMinutes) {
                long ts = Long.parseLong(minute.getString("timestamp"));
                if (!seenTimestamps.contains(ts)) {
                    seenTimestamps.add(ts);
                    uniqueMinutes.add(minute);
                }
            }

            com.alibaba.fastjson.JSONObject merged = new com.alibaba.fastjson.JSONObject();

            com.alibaba.fastjson.JSONObject firstTimeshare = obj1.getJSONArray("timeshares").getJSONObject(0);

            merged.put("base_price", firstTimeshare.getString("base_price"));
            merged.put("avg_price_algo", obj1.getIntValue("avg_price_algo"));

            com.alibaba.fastjson.JSONObject timeshare = new com.alibaba.fastjson.JSONObject();
            timeshare.put("date", firstTimeshare.getString("date"));
            timeshare.put("pre_close", firstTimeshare.getString("pre_close"));
            timeshare.put("minutes", uniqueMinutes);

            com.alibaba.fastjson.JSONArray timesharesArray = new com.alibaba.fastjson.JSONArray();
            timesharesArray.add(timeshare);

            merged.put("timeshares", timesharesArray);
            return merged.toJSONString();
        } catch (Exception e) {
            throw new RuntimeException("合并 JSON 失败: " + e.getMessage(), e);
        }
    }

    /**
     * 从 JSON 对象中提取所有的 minutes 列表。
     *
     * @param root JSON 根对象
     * @param out  输出 minutes 列表
     */
    private static void collectMinutes(com.alibaba.fastjson.JSONObject root, List<com.alibaba.fastjson.JSONObject> out) {
        // Appends the minute objects of every timeshare in order. A missing or empty timeshares or
        // minutes array is skipped silently, so no placeholders are ever added.
        com.alibaba.fastjson.JSONArray timeshares = root.getJSONArray("timeshares");
        if (timeshares == null || timeshares.size() == 0) {
            return;
        }

        for (int i = 0; i < timeshares.size(); i++) {
            com.alibaba.fastjson.JSONObject ts = timeshares.getJSONObject(i);
            com.alibaba.fastjson.JSONArray minutes = ts.getJSONArray("minutes");
            if (minutes == null || minutes.size() == 0) {
                continue;
            }

            for (int j = 0; j < minutes.size(); j++) {
                com.alibaba.fastjson.JSONObject minute = minutes.getJSONObject(j);
                out.add(minute);
            }
        }
    }
    /**
     * True only when the counter is a US stock, the trade status is not 1001 and the chart type is
     * 1000. createFullUiConfig also requires the CYQ expand setting before showing it.
     */
    public static boolean shouldShowCyq(String counterId, int tradeStatus, int type) {
        return QuoteUtils.isUsStock(counterId) && (tradeStatus != 1001) && (type == 1000);
    }

    /**
     * 将主图指标切换到下一个
     */
    public static void advanceSelectedIndicator() {
        // Steps the single main-chart indicator through the list from getIndicators(true), with
        // "0" standing for none: for ids A, B, C the order is none to A, A to B, B to C, C to
        // none. The result is written back to ChartSettingsStore as a one-element list.
        List<AllIndicatorInfoNew.IndicatorInfo> allIndicators = IndicatorConfig.getInstance().getIndicators(true);
        List<String> grids = ChartSettingsStore.getInstance().getMainIndicators();
        // With two or more main indicators selected there is no single current one to advance, so
        // nothing changes.
        if (grids.size() > 1) return;
        String selectedId = "0";
        // An empty selection is treated like "0".
        if (grids.size() == 1) {
            selectedId = grids.get(0);
        }
        int currentIndex = -1;
        for (int i = 0; i < allIndicators.size(); i++) {
            if (!TextUtils.isEmpty(selectedId) && TextUtils.equals(allIndicators.get(i).indicator_id, selectedId)) {
                currentIndex = i;
                break;
            }
        }
        List<String> moveResult = new ArrayList<>();
        // A selection not found in the list, including "0", restarts at the first indicator.
        if (currentIndex == - 1 && allIndicators.size() > 0) {
            moveResult.add(allIndicators.get(0).indicator_id);
            ChartSettingsStore.getInstance().setMainIndicators(moveResult);
        } else if (currentIndex < allIndicators.size() - 1 && currentIndex != -1) {
            // Here the selection matched an indicator; if that indicator's own id is "0", the
            // first indicator is chosen instead of the next.
            if (TextUtils.isEmpty(selectedId) || TextUtils.equals("0", selectedId)) {
                moveResult.add(allIndicators.get(0).indicator_id);
            } else {
                moveResult.add(allIndicators.get(currentIndex + 1).indicator_id);
            }
            ChartSettingsStore.getInstance().setMainIndicators(moveResult);
        } else if (currentIndex == allIndicators.size() -1) {
            moveResult.add("0");
            ChartSettingsStore.getInstance().setMainIndicators(moveResult);
        }
    }

    /**
     * Combines the CYQ expand setting with the same conditions as shouldShowCyq, reading the trade
     * status from the view. Any exception, such as one from a null view or snapshot, yields false.
     */
    public static boolean isCyqEnabled(String counterId, int type, StockDetailView mStockDetailView) {
        boolean isEnabled = false;
        try {
            isEnabled = ChartSettingsStore.getInstance().isCyqExpand() && QuoteUtils.isUsStock(counterId)
                    && (1000 == type) && mStockDetailView.getQuoteSnapshot().getTradeStatus() != 1001;
        } catch (Exception e) {
            isEnabled = false;
        }
        return isEnabled;
    }
    /**
     * Appends a counter_id key whose value is the startTime argument, written verbatim between
     * quotes; the int argument takes no part in the result. The input rules match
     * injectCounterIdJson, but warnings go to the tag "TAG".
     */
    public static String injectCounterIdJsonWithFlag(@Nullable String jsonString, @Nullable String startTime, int i) {
        if (jsonString == null || jsonString.trim().isEmpty() || startTime == null) {
            LogUtils.warn("TAG", "Invalid input");
            return "";
        }

        String trimmed = jsonString.trim();
        int lastBrace = trimmed.lastIndexOf('}');
        // The trimmed text must start with '{' and contain a '}'; this is a text check only, not a
        // JSON parse.
        if (lastBrace == -1 || trimmed.indexOf('{') != 0) {
            LogUtils.warn("TAG", "Invalid JSON object");
            return "";
        }

        // 使用 StringBuilder 提升性能
        StringBuilder sb = new StringBuilder(trimmed.length() + startTime.length() + 20);
        // Everything from the last '}' on is dropped and replaced by the new pair and a closing
        // brace.
        sb.append(trimmed, 0, lastBrace); // 复制到 } 之前

        // 判断是否需要加逗号
        if (sb.length() > 1 && sb.charAt(sb.length() - 1) != '{') {
            sb.append(',');
        }

        sb.append("\"counter_id\":\"")
                .append(startTime)
                .append('"')
                .append('}');

        return sb.toString();
    }

    /**
     * True only when the text parses as a JSON object whose klines array has at least one element;
     * empty text, a missing array and parse errors all give false.
     */
    public static boolean hasKlineData(String jsonData) {
        if (TextUtils.isEmpty(jsonData)) {
            return false;
        } else {
            try {
                com.alibaba.fastjson.JSONObject copyMiddle = JSON.parseObject(jsonData);
                if (copyMiddle == null) {
                    return false;
                }

                com.alibaba.fastjson.JSONArray klinesArray = copyMiddle.getJSONArray("klines");
                return klinesArray != null && klinesArray.size() >= 1;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Adds "counter_id":"<counterId>" as the last member of a JSON object held as text, without
     * parsing it. Null or blank text or a null counterId returns an empty string, as does text
     * that does not start with '{' or lacks a '}'.
     */
    public static String injectCounterIdJson(@Nullable String middle, @Nullable String counterId) {
        if (middle == null || middle.trim().isEmpty() || counterId == null) {
            LogUtils.warn(LOG_TAG, "Invalid input");
            return "";
        }

        String trimmed = middle.trim();
        int lastBrace = trimmed.lastIndexOf('}');
        if (lastBrace == -1 || trimmed.indexOf('{') != 0) {
            LogUtils.warn(LOG_TAG, "Invalid JSON object");
            return "";
        }

        // 使用 StringBuilder 提升性能
        StringBuilder sb = new StringBuilder(trimmed.length() + counterId.length() + 20);
        sb.append(trimmed, 0, lastBrace); // 复制到 } 之前

        // 判断是否需要加逗号
        if (sb.length() > 1 && sb.charAt(sb.length() - 1) != '{') {
            sb.append(',');
        }

        sb.append("\"counter_id\":\"")
                .append(counterId)
                .append('"')
                .append('}');

        return sb.toString();
    }

    /**
     * Replaces the config's overlay list with copies of the given models, creating the list first
     * if it is null.
     */
    public static void copyOverlayStocks(@NonNull ChartsQuoteConfig quoteConfig, @Nullable List<ChartsQuoteConfig.OverlayStockModel> overlayStocks) {
        if (quoteConfig.overlayStockArr == null) {
            quoteConfig.overlayStockArr = new ArrayList<>();
        }
        // The list is cleared before the early return, so passing null or an empty list removes
        // any overlays set earlier.
        quoteConfig.overlayStockArr.clear();
        if (overlayStocks == null || overlayStocks.isEmpty()) {
            return;
        }
        for (ChartsQuoteConfig.OverlayStockModel item : overlayStocks) {
            // Null entries are skipped; each remaining model is copied field by field (counter_id,
            // name, code, type), so the config never shares model objects with the caller.
            if (item == null) {
                continue;
            }
            ChartsQuoteConfig.OverlayStockModel copy = new ChartsQuoteConfig.OverlayStockModel();
            copy.counter_id = item.counter_id;
            copy.name = item.name;
            copy.code = item.code;
            copy.type = item.type;
            quoteConfig.overlayStockArr.add(copy);
        }
    }

    /**
     * Fills six entries of the UI color map from the current skin: the brand color for both
     * timeshare lines and fills, plus the rise and fall price colors. Existing keys with these
     * names are overwritten, and other keys, such as backgroundColor, are kept.
     */
    private static void applyThemeColors(ChartsUIConfig config) {
        if (config.colorMap == null) {
            config.colorMap = new HashMap<>();
        }
        int brandColor = skin.support.content.res.SkinCompatResources.getColor(AppContextHolder.getContext(), com.melritec.market.R.color.common_color_new_brand);
        String brandHex = com.melritec.core.uitls.ColorUtils.toHexColor(brandColor);
        // The fill keeps the brand's RGB and replaces its alpha with 0x77, about 47% opacity; e.g.
        // 0xFF1A73E8 becomes 0x771A73E8.
        String fillColorHex = com.melritec.core.uitls.ColorUtils.toHexColorAlpha((brandColor & 0xFFFFFF) | 0x77000000);
        config.colorMap.put("timeShareLineColor", brandHex);
        config.colorMap.put("timeShareFillColor", fillColorHex);
        config.colorMap.put("timeShareOtherLineColor", brandHex);
        config.colorMap.put("timeShareOtherFillColor", fillColorHex);
        config.colorMap.put("priceRedColor", com.melritec.core.uitls.ColorUtils.toHexColor(
                skin.support.content.res.SkinCompatResources.getColor(AppContextHolder.getContext(), R.color.common_color_new_quote_reb)));
        config.colorMap.put("priceGreenColor", com.melritec.core.uitls.ColorUtils.toHexColor(
                skin.support.content.res.SkinCompatResources.getColor(AppContextHolder.getContext(), R.color.common_color_new_quote_green)));
    }

    /**
     * Converts "HH:mm" to seconds since midnight, using only the text before a '/' if one is
     * present; e.g. "09:30/16:00" gives 9 * 3600 + 30 * 60 = 34200. Anything that does not split
     * into exactly two parts, such as "09:30:00", gives 0.
     */
    public static int parseHourMinute(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return 0;
        }
        if (timeStr.contains("/")) {
            timeStr = timeStr.split("/")[0];
        }
        String[] parts = timeStr.split(":");
        if (parts.length != 2) {
            return 0;
        }
        return NumberUtils2.parseIntSafe(parts[0]) * 3600 + NumberUtils2.parseIntSafe(parts[1]) * 60;
    }
    
    /**
     * 将QuoteDetail对象转换为JSON字符串
     * @param passedSourceValue 要转换的QuoteDetail对象
     * @return JSON字符串，如果转换失败则返回空字符串
     */
    public static String quoteDetailToJson(OSLQuoteDetail.QuoteDetail passedSourceValue) {
        // Uses protobuf's JsonFormat printer with default options, which writes field names in
        // lowerCamelCase and omits fields holding default values. A print failure yields an empty
        // string.
        try {
            return JsonFormat.printer().print(passedSourceValue);
        } catch (InvalidProtocolBufferException e) {
            return "";
        }
    }
    
    /**
     * 将QuoteOptionPrice对象转换为JSON字符串
     * @param passedSource1Value 要转换的QuoteOptionPrice对象
     * @return JSON字符串，如果转换失败则返回空字符串
     */
    public static String quoteOptionPriceToJson(QuoteOptionPriceOuterClass.QuoteOptionPrice passedSource1Value) {
        // Same conversion and failure handling as quoteDetailToJson, applied to option price
        // messages.
        try {
            return JsonFormat.printer().print(passedSource1Value);
        } catch (InvalidProtocolBufferException e) {
            return "";
        }
    }
    
    /**
     * 将JSON字符串中的时间戳转换为可读时间
     * @param jsonData 包含时间戳的JSON字符串
     * @return 转换后的时间字符串，格式: yyyy-MM-dd HH:mm:ss TimeZone
     */
    public static String formatTimestamp(String jsonData) {
        // The timestamp field is read as whole seconds and scaled to milliseconds, then formatted
        // in DateUtils.DEFAULT_TIME_ZONE with the US locale. Any failure, including a missing
        // field or unparsable JSON, returns "Error: " plus the exception message instead of
        // throwing.
        try {
            com.alibaba.fastjson.JSONObject json = JSON.parseObject(jsonData);
            String timestampStr = json.getString("timestamp");
            long timestamp = Long.parseLong(timestampStr) * 1000; // 转换为毫秒
            
            Date date = new Date(timestamp);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.US);
            sdf.setTimeZone(DateUtils.DEFAULT_TIME_ZONE);
            return sdf.format(date);
        } catch (Exception e) {
            return "Error: " + e.getMessage();
        }
    }

    /**
     * Builds at most two overlay models, taken in order from the first items of the data; later
     * items are ignored.
     */
    public static List<ChartsQuoteConfig.OverlayStockModel> buildOverlayStocks(@NonNull OverlayStockData overlayStockData) {
        List<ChartsQuoteConfig.OverlayStockModel> overlayStocks = new ArrayList<>(); // 构建叠加股票数据
        List<OverlayStockItem> overlayList = overlayStockData.getItems();
        Map<String, OverlayStockMeta> dataMap = overlayStockData.getMetas();
        int itemLength = Math.min(overlayList.size(), 2);// 处理叠加股票数据
        for (int i = 0; i < itemLength; i++) {
            OverlayStockItem item = overlayList.get(i);
            ChartsQuoteConfig.OverlayStockModel overlayModel = new ChartsQuoteConfig.OverlayStockModel();
            overlayModel.counter_id = item.getCounterId();
            overlayModel.name = item.getName();
            overlayModel.code = item.getCode();
            // The type comes from the metas map keyed by counter id, and the lookup result is used
            // directly, so every counter id among those first two items needs a matching meta
            // entry.
            overlayModel.type = dataMap.get(overlayModel.counter_id).getType();
            overlayStocks.add(overlayModel);
        }
        return overlayStocks;
    }

    @Nullable
    public static ChartsQuoteConfig.OverlayStockModel findOverlayStock(@Nullable List<ChartsQuoteConfig.OverlayStockModel> overlayStocks,
                                                                        String counterId) {
        // Returns the first model whose counter_id equals counterId, or null when either argument
        // is null or nothing matches.
        if (counterId == null || overlayStocks == null) {
            return null;
        }
        for (ChartsQuoteConfig.OverlayStockModel overlayStock : overlayStocks) {
            if (counterId.equals(overlayStock.counter_id)) {
                return overlayStock;
            }
        }
        return null;
    }

    /**
     * The market type of a K-line request: 0 when the counter trades in the market of the stock
     * whose chart it is drawn on, 1 for an overlaid counter of another market.
     */
    public static int getMarketType(String symbol, String counterId) {
        return QuoteUtils.isSameMarket(QuoteUtils.getMarket(symbol), counterId) ? 0 : 1;
    }

    /**
     * 获取主要数据类型
     */
    public static int getMainDataType(int mValue) {
        // Only 0 and 50 map to 0; every other value, including negatives, maps to 1.
        // buildConfigHolder passes the main chart type here.
        if ((mValue == 0) || (mValue == 50)) {
            return 0;
        } else {
            return 1;
        }
    }
    /**
     * 获取当前市场的时区偏移秒数（相对 GMT）
     */
    public static long getTimeZoneOffsetSeconds(String counterId) {
        // The counter's market picks a timezone id through DateTimeUtils; TimeZone.getTimeZone
        // falls back to GMT for ids it does not recognize.
        String timezoneId = DateTimeUtils.getTimeZoneId(QuoteUtils.getMarket(counterId));
        TimeZone timeZone = TimeZone.getTimeZone(timezoneId);
        // The offset is taken at the moment returned by getGmtNowDate and includes any
        // daylight-saving shift in effect then; e.g. -18000000 ms becomes -18000 seconds.
        long timezoneOffsetMs = timeZone.getOffset(getGmtNowDate().getTime());
        return timezoneOffsetMs / 1000; // 转换为秒
    }

    /**
     * 构建精简版QuoteConfig
     * @return 精简版QuoteConfig对象
     */
    public static ChartsQuoteConfig buildSimpleQuoteConfig(String counterId) {
        // 创建最小化的 QuoteConfig
        ChartsQuoteConfig quoteConfig = new ChartsQuoteConfig();
        // Only counterID, market and an empty trade range list are set; prices, capital and
        // overlays keep their defaults. The market is the text after the slash, not
        // QuoteUtils.getMarket as in the full builder.
        quoteConfig.counterID = counterId;
        quoteConfig.market = extractMarket(counterId);
        quoteConfig.tradeRangeModels = new ArrayList<>(); // 空交易时段
        return quoteConfig;
    }

    /**
     * 构建简化版UIConfig对象
     * @param screenWidth 图表宽度
     * @param statusBarHeight 图表高度
     * @param scale 屏幕密度比例
     * @param counterId 股票代码
     * @param itemWidth 单元格宽度
     * @param stockAuthen 账户服务
     * @param landscape 是否横屏
     * @param adjustingType 复权类型
     * @param needOpenPosition 是否显示持仓成本
     * @return 构建好的UIConfig对象
     */
    public static ChartsUIConfig createUiConfig(int screenWidth, int statusBarHeight,
                                                 float scale, String counterId,
                                                 float itemWidth,
                                                 AccountService stockAuthen,
                                                 boolean landscape,
                                                 int adjustingType,
                                                 boolean needOpenPosition) {
        // Unlike createFullUiConfig, this variant sets an empty main indicator list and no deputy
        // lists, and keeps previous-data loading on. It also turns CYQ off, uses two decimal
        // places everywhere, reads the K-line type from settings and leaves extended hours off.
        ChartsUIConfig uiConfig = new ChartsUIConfig();
        uiConfig.kLineMainIndicators = new ArrayList<>();
        uiConfig.timeZoneOffsetSeconds = ChartsUtils.getTimeZoneOffsetSeconds(counterId);
        // Night mode maps to theme 1, otherwise 0.
        uiConfig.themeType = (stockAuthen.isNightMode() ? 1 : 0);
        uiConfig.enableLoadPreviousData = true;
        // Rise and fall type 2 for remote accounts, 1 otherwise.
        uiConfig.riseFallType = stockAuthen.isRemoteAccount() ? 2 : 1;
        uiConfig.kLineChartItemWidth = itemWidth;
        uiConfig.CYQType = ChartSettingsStore.getInstance().getCyqType();
        uiConfig.engineType = IndicatorConfig.getInstance().getEngineType();
        uiConfig.adjustingType = adjustingType;
        uiConfig.isShowCYQ = false;
        uiConfig.isVA = false;
        uiConfig.isNeedCYQ = false;
        // The unit string is chosen by first match: stock, then option, then the generic unit for
        // everything else.
        uiConfig.tradingUnit = QuoteUtils.isStock(counterId) ?
                AppContextHolder.getContext().getString(R.string.common_stock_unit_cn) : (QuoteUtils.isOption(counterId) ?
                AppContextHolder.getContext().getString(R.string.option_unit) : (AppContextHolder.getContext().getString(R.string.common_stock_unit2)));
        uiConfig.isNeedPriceGap = ChartSettingsStore.getInstance().isDisplayKlineGap();

        // 设置语言类型
        if (LanguageUtils.isEnglish()) {
            uiConfig.languageType = 2;
        } else if (LanguageUtils.isSimplifiedChinese()) {
            uiConfig.languageType = 0;
        } else if (LanguageUtils.isTraditionalChinese()) {
            uiConfig.languageType = 1;
        }
        boolean isNeedAvgLine = true;
        //如果是指数、权证类型或期权类型都不展示均线
        if (QuoteUtils.isIndexLike(counterId) || QuoteUtils.isWarrant(counterId) || QuoteUtils.isOption(counterId)) {
            isNeedAvgLine = false;
        }
        uiConfig.isNeedAvgLine = isNeedAvgLine;
        uiConfig.isNeedOpenHoldCost = needOpenPosition;

        uiConfig.isNeedOpenOrderPoint = ChartSettingsStore.getInstance().isDealPointShow();
        uiConfig.isNeedOpenActivity = ChartSettingsStore.getInstance().isCompanyAction();
        uiConfig.klineType = ChartSettingsStore.getInstance().getKlineType();
        // Precision here is fixed at two decimals regardless of the instrument's price format.
        uiConfig.amountPrecision = 2;
        uiConfig.mainPrecision = 2;
        uiConfig.deputyPrecision = 2;
        uiConfig.isNeedOpenLastDone = false;
        uiConfig.chartWidth = screenWidth;
        // The value passed as statusBarHeight is used as the chart height.
        uiConfig.chartHeight = statusBarHeight;
        uiConfig.chartScale = scale;
        uiConfig.timeLineTypeCn = getTimeLineTypeCn();
        uiConfig.timeLineTypeOther = getTimeLineTypeOther();
        uiConfig.isLandscape = landscape;
        // Scrolling is enabled only for Hong Kong market counters.
        uiConfig.enableScroll = QuoteUtils.isHkMarket(counterId);
        // Both extended-hours flags are always false in this builder, whatever the tenant features
        // and user settings.
        boolean isNeedPrepost = false;
        boolean isNeedOvernight = false;
        uiConfig.enableKlinePrepost = isNeedPrepost;
        uiConfig.enableKlineOvernight = isNeedOvernight;
        // Colors are applied last; applyThemeColors creates the color map, because nothing earlier
        // in this builder does.
        applyThemeColors(uiConfig);
        return uiConfig;
    }

    /**
     * 解析图表 Y 轴的最小值和最大值
     * @param json JSON 数组字符串
     * @return [最小值, 最大值]，解析失败或为空时返回 null
     */
    public static Double[] parseYRange(String json) {
        // Only the first element of the array is read. Missing keys or malformed text raise
        // JSONException, which is printed and turned into a null result, as is an empty array.
        try {
            JSONArray array = new JSONArray(json);
            if (array.length() > 0) {
                Double[] range = new Double[2];
                JSONObject first = array.getJSONObject(0);
                range[0] = first.getDouble("yMinValue");
                range[1] = first.getDouble("yMaxValue");
                return range;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据股票代码获取每个交易时段的分钟数
     * @param counterId 股票代码
     * @return 每个交易时段的分钟数
     */
    public static int getMinutesPerSession(String counterId) {
        // Uses the same classification order as countTimelinePoints: stocks 90, indexes 0,
        // A-shares and Hong Kong stocks 60, anything else 0. A counter passing isStock gets 90
        // even if it would also pass a later check.
        if (QuoteUtils.isStock(counterId)) {
            return 90;
        }
        if (QuoteUtils.isIndex(counterId)) {
            return 0;
        }
        if (QuoteUtils.isAShare(counterId) || QuoteUtils.isHkStock(counterId)) {
            return 60;
        }
        return 0;
    }

    /**
     * 获取图表的盘前盘后、夜盘扩展类型
     * @param counterId 股票代码
     * @param source 图表来源标识
     * @return 扩展时间线类型
     */
    public static int getChartExtendHoursCode(String counterId, String source) {
        // Sources for which StockDetailUtils reports extended hours as unsupported, and warrants,
        // get 0. Otherwise each option counts only when the tenant enables its feature and the
        // user's setting is on; e.g. pre/post enabled and set, with overnight disabled, gives 101.
        boolean unsupported = StockDetailUtils.Companion.isExtendHoursUnsupported(source);
        if (unsupported) {
            return 0;
        }
        if (QuoteUtils.isWarrant(counterId)) {
            return 0;
        }
        return getExtendHoursCode(
                TenantConfigManager.getInstance().isFeatureEnabled("extend_bfaf_select") && ChartSettingsStore.getInstance().isExtendTimeFrontBack(),
                TenantConfigManager.getInstance().isFeatureEnabled("extend_overnight_select") && ChartSettingsStore.getInstance().isExtendTimeNightPlate());
    }

    /**
     * 按当前设置获取盘前盘后、夜盘扩展类型
     * @return 扩展时间线类型
     */
    public static int getCurrentExtendHoursCode() {
        // Same combination of tenant features and user settings as getChartExtendHoursCode,
        // without the source and warrant checks.
        return getExtendHoursCode(
                TenantConfigManager.getInstance().isFeatureEnabled("extend_bfaf_select") && ChartSettingsStore.getInstance().isExtendTimeFrontBack(),
                TenantConfigManager.getInstance().isFeatureEnabled("extend_overnight_select") && ChartSettingsStore.getInstance().isExtendTimeNightPlate());
    }

    /**
     * 拼接键值
     * @param prefix 前缀
     * @param value 数值
     * @return 拼接后的键
     */
    public static String buildKey(String prefix, int value) {
        // Joins with an underscore, e.g. ("ma", 5) gives "ma_5"; a null prefix becomes "null_5".
        return prefix + "_" + value;
    }

    /**
     * 将 HH:mm:ss 格式的时间字符串转换为秒数
     * @param timeStr 时间字符串，格式为"HH:MM:SS"
     * @return 转换后的秒数，如果解析失败则返回0
     */
    public static int parseTimeToSeconds(String timeStr) {
        // Needs exactly three colon-separated parts; e.g. "09:30:00" gives 9 * 3600 + 30 * 60 + 0
        // = 34200, while "09:30" gives 0.
        if (TextUtils.isEmpty(timeStr)) {
            return 0;
        }
        
        String[] parts = timeStr.split(":");
        if (parts.length != 3) {
            return 0;
        }
        
        int hours = NumberUtils2.parseIntSafe(parts[0]);
        int minutes = NumberUtils2.parseIntSafe(parts[1]);
        int seconds = NumberUtils2.parseIntSafe(parts[2]);
        
        return hours * SECONDS_PER_HOUR
                + minutes * SECONDS_PER_MINUTE
                + seconds;
    }
    
    /**
     * 获取当前 GMT 时区的日期对象
     * @return 当前 GMT 时区的日期对象
     */
    public static Date getGmtNowDate() {
        // Formats the current instant as wall-clock text in the device's default zone, then parses
        // that text as GMT. The returned Date is therefore shifted by the device's own offset and
        // truncated to whole seconds: on a device at GMT+8 it lies eight hours after the real
        // instant.
        TimeZone utcTimeZone = TimeZone.getTimeZone("GMT");
        SimpleDateFormat format = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
        format.setTimeZone(utcTimeZone);
        // 按本地时区格式化当前时间
        String time = new SimpleDateFormat("yyy-MM-dd HH:mm:ss").format(new Date());
        // 再按 GMT 解析为时间对象
        try {
            return format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 获取分时类型（中港）
     * @return 数据格式
     */
    private static int getTimeLineTypeCn() {
        // Timeline mode 1, the default when unset, maps to 0; any other stored value maps to 1.
        int aShareTimelineMode = SharedPrefs.getInt("a_share_timeline_mode", 1);
        return (aShareTimelineMode == 1) ? 0 : 1;
    }

    /**
     * 获取其他市场分时类型
     * @return 数据格式
     */
    private static int getTimeLineTypeOther() {
        // Unlike the A-share setting, this one defaults to 2, so an unset preference yields 1;
        // only a stored 1 yields 0.
        int usOtherTimeLineMode = SharedPrefs.getInt("other_market_timeline_mode", 2);
        return (usOtherTimeLineMode == 1) ? 0 : 1;
    }

    /**
     * 获取已选中的副图指标
     */
    public static List<String> getSavedDeputyIndicators() {
        return ChartSettingsStore.getInstance().getAuxiliaryMinuteIndicators();
    }
    /**
     * Keeps the saved sub-chart indicators that IndicatorConfig still lists in
     * getIndicatorIds(false), in saved order. The size check follows each addition, so at most ten
     * ids are returned and unknown ids never count toward the limit.
     */
    private static List<String> getKLineDeputyIndicators() {
        List<String> indicators = new ArrayList<>();
        for(String indicatorId : ChartSettingsStore.getInstance().getSubIndicators()) {
            if (IndicatorConfig.getInstance().getIndicatorIds(false).contains(indicatorId)) {
                indicators.add(indicatorId);
            }
            if (indicators.size() >= 10) {
                break;
            }
        }
        return indicators;
    }

    /**
     * 加载活动图标，阻塞等待全部加载结束
     * 
     * @param financialDataResponse 活动数据
     * @param context 上下文
     * @return 图标映射
     * @throws InterruptedException 如果线程被中断
     */
    public static Map<String, Bitmap> loadActivityIcons(
            FinancialDataResponse financialDataResponse, 
            Context context) throws InterruptedException {
        
        // A null response gives null rather than an empty map.
        if (financialDataResponse == null) {
            return null;
        }
        
        // Only groups whose activities use these four actions get an icon. A group whose
        // activities all share one action provides that action's icon; a group mixing two or more
        // of the four provides one combined icon under "V3Total".
        final Set<String> activityRequiredLoadContains = new HashSet<>(Arrays.asList(
                "FinancialReport",
                "DividendExDate",
                "StockSplit",
                "ReverseStockSplit"
        ));
        Map<String, String> activityRequiredLoad = new HashMap<>();
        final Set<String> loaded = new HashSet<>();
        boolean addV3 = false;
        for (FinancialDataResponse.ActivityGroup group : financialDataResponse.getActivity_list()) {
            // Scanning stops once all four single-action icons and the combined icon are found;
            // the first group to supply each key wins.
            if (loaded.size() == activityRequiredLoadContains.size() && addV3) {
                break;
            }
            List<FinancialDataResponse.Activity> activities = group.getActivities();
            if (activities == null || activities.isEmpty()) {
                continue;
            }
            // Groups without activities, without a mini icon URL, or whose first action is not one
            // of the four are skipped.
            FinancialDataResponse.MineIconExt ext = group.getMine_icon_ext();
            if (ext == null || ext.getMini() == null) {
                continue;
            }
            String firstAction = activities.get(0).getAction();
            if (!activityRequiredLoadContains.contains(firstAction)) {
                continue;
            }
            boolean sameType = true;
            for (int i = 1; i < activities.size(); i++) {
                String action = activities.get(i).getAction();
                if (!action.equals(firstAction)) {
                    sameType = false;
                    break;
                }
            }
            // For example, a group with two FinancialReport activities registers its mini icon
            // under FinancialReport, unless an earlier group already did.
            if (sameType && !loaded.contains(firstAction)) {
                activityRequiredLoad.put(firstAction, ext.getMini());
                loaded.add(firstAction);
                continue;
            }
            // 当前 ActivityGroup 中 Activity 出现了两个及以上的需要加载的图标
            if (!addV3) {
                Set<String> contains = new HashSet<>();
                for (FinancialDataResponse.Activity ac : activities) {
                    if (activityRequiredLoadContains.contains(ac.getAction())) {
                        contains.add(ac.getAction());
                    }
                }
                if (contains.size() >= 2) {
                    activityRequiredLoad.put("V3Total", ext.getMini());
                    addV3 = true;
                }
            }
        }
        final Map<String, Bitmap> icons = new HashMap<>();
        // One latch count per map entry, at most five, so the wait below ends once each entry has
        // either been skipped or received a callback.
        final CountDownLatch latch = new CountDownLatch(activityRequiredLoad.size());
        for (Map.Entry<String, String> iconEntry : activityRequiredLoad.entrySet()) {
            String action = iconEntry.getKey();
            String icon = iconEntry.getValue();
            
            // An empty URL counts down at once and leaves no entry in the result.
            if (TextUtils.isEmpty(icon)) {
                latch.countDown();
                continue;
            }
            
            // Any of the three callbacks counts the latch down. Only a ready bitmap is stored, so
            // failed or cleared loads simply leave their key out.
            Glide.with(context).asBitmap().load(icon).into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    latch.countDown();
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (resource != null) {
                        icons.put(action, resource);
                    }
                    latch.countDown();
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    latch.countDown();
                }
            });
        }
        
        // Blocks the calling thread until the latch reaches zero; an interrupt during the wait
        // propagates as InterruptedException.
        latch.await();
        
        return icons;
    }

    /**
     * 判断当前代码是否在主线程执行
     * 
     * @return 如果在主线程执行返回true，否则返回false
     */
    public static boolean isMainThread() {
        // A thread without a Looper gets null here and is reported as not the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }
    
    /**
     * 构建全部指标列表
     * @param existDeputyIndicatorId 已存在的副图 ID 列表
     * @return 格式化后的列表
     */
    public static List<PopupListItemBean> buildAllIndicatorItems(List<String> existDeputyIndicatorId) {
        // Lists every indicator from getIndicators(true), the same list advanceSelectedIndicator
        // cycles through. An item is marked when its id is in existDeputyIndicatorId, which must
        // not be null; null entries are skipped.
        List<PopupListItemBean> updatedItems = new ArrayList<>();
        List<AllIndicatorInfoNew.IndicatorInfo> datas = IndicatorConfig.getInstance().getIndicators(true);
        for (int i = 0; i < datas.size(); i++) {
            AllIndicatorInfoNew.IndicatorInfo indicatorInfo = datas.get(i);
            if (indicatorInfo != null) {
                // The id is concatenated onto an empty string, so a null id becomes the text
                // "null".
                updatedItems.add(
                        new PopupListItemBean(
                                indicatorInfo.key,
                                0,
                                existDeputyIndicatorId.contains(indicatorInfo.indicator_id),
                                "" + indicatorInfo.indicator_id
                        )
                );
            }
        }
        return updatedItems;
    }

    /**
     * 构建可选的副图指标列表
     * @param existDeputyIndicatorId 已存在的副图 ID 列表
     * @return 格式化后的列表
     */
    public static List<PopupListItemBean> buildSelectableIndicatorItems(List<String> existDeputyIndicatorId) {
        // Same row format as buildAllIndicatorItems, built from getIndicators(false) through
        // createIndicatorItem.
        List<PopupListItemBean> updatedItems = new ArrayList<>();
        List<AllIndicatorInfoNew.IndicatorInfo> datas = IndicatorConfig.getInstance().getIndicators(false);
        for (int i = 0; i < datas.size(); i++) {
            AllIndicatorInfoNew.IndicatorInfo indicatorInfo = datas.get(i);
            if (indicatorInfo != null) {
                updatedItems.add(
                        createIndicatorItem(
                                indicatorInfo.key,
                                indicatorInfo.indicator_id,
                                existDeputyIndicatorId
                        )
                );
            }
        }
        return updatedItems;
    }


    /**
     * 构建其他副图指标列表
     * @param existDeputyIndicatorId 已存在的副图 ID 列表
     * @return 格式化后的列表
     */
    public static List<PopupListItemBean> buildOtherIndicatorItems(List<String> existDeputyIndicatorId) {
        List<PopupListItemBean> updatedItems = new ArrayList<>();
        // Rows come from IndicatorConfig's other-indicator list and are marked the same way; null
        // entries are skipped.
        List<AllIndicatorInfoNew.IndicatorInfo> datas = IndicatorConfig.getInstance().getOtherIndicators();
        for (int i = 0; i < datas.size(); i++) {
            AllIndicatorInfoNew.IndicatorInfo indicatorInfo = datas.get(i);
            if (indicatorInfo != null) {
                updatedItems.add(
                        createIndicatorItem(
                                indicatorInfo.key,
                                indicatorInfo.indicator_id,
                                existDeputyIndicatorId
                        )
                );
            }
        }
        return updatedItems;
    }

    /**
     * 创建指标条目数据项
     *
     * @param key 指标key
     * @param indicatorId 指标ID
     * @param existDeputyIndicatorId 已存在的副图 ID 列表
     * @return 构建的PopupListItemBean数据项
     */
    private static PopupListItemBean createIndicatorItem(String key,
                                                         String indicatorId,
                                                         List<String> existDeputyIndicatorId) {
        // The item is marked when indicatorId is contained in the list; the second constructor
        // argument is 0, as in buildAllIndicatorItems.
        return new PopupListItemBean(key, 0, existDeputyIndicatorId.contains(indicatorId), indicatorId);
    }
    
    /**
     * 构建五日分时缓存键
     *
     * @param counterId 股票代码
     * @param subType   副图类型
     * @param isLandscape 是否横屏
     * @return 缓存键
     */
    public static String buildCacheKey(String counterId, int subType,
            boolean isLandscape) {
        // The main-type slot holds the literal 50, so the key equals buildKLineCacheKey(counterId,
        // 50, subType, isLandscape); e.g. ("X", 3, true) gives "X_50_3_landscape".
        return new StringBuilder()
                .append(counterId)
                .append("_")
                .append(50)
                .append("_")
                .append(subType)
                .append("_")
                .append(isLandscape ? "landscape" : "portrait")
                .toString();
    }
    
    /**
     * 构建缓存键
     *
     * @param counterId 股票代码
     * @param mainType  主图类型
     * @param subType   副图类型
     * @param isLandscape 是否横屏
     * @return 缓存键
     */
    public static String buildKLineCacheKey(String counterId, int mainType, int subType, boolean isLandscape) {
        // Keys differ whenever any of the four inputs differ; e.g. ("X", 1, 0, false) gives
        // "X_1_0_portrait".
        return new StringBuilder()
                .append(counterId)
                .append("_")
                .append(mainType)
                .append("_")
                .append(subType)
                .append("_")
                .append(isLandscape ? "landscape" : "portrait")
                .toString();
    }

    /**
     * Any failure, including unparsable text or a missing klines array, prints the stack trace and
     * returns 0.
     */
    public static int countKlines(String json) {
        try {
            com.alibaba.fastjson.JSONObject data = JSON.parseObject(json);
            return data.getJSONArray("klines").size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 将盘前盘后状态转换为扩展时间线类型
     * @param prepost 盘前盘后
     * @param overnight 夜盘
     * @return 扩展时间线类型
     */
    public static int getExtendHoursCode(boolean prepost, boolean overnight) {
        // Maps the two flags to one code: neither gives 0, both give 100, pre/post only gives 101,
        // and overnight only gives 102.
        if (!prepost && !overnight) {
            return 0;
        } else if (prepost && overnight) {
            return 100;
        } else if (prepost && !overnight) {
            return 101;
        } else if (!prepost && overnight) {
            return 102;
        }
        return 0;

    }

    /**
     * 获取图表数据类型
     * @param mainType 主图周期
     * @param subType 副图周期
     * @return 返回图表数据类型
     */
    public static int mapPeriodToType(int mainType, int subType) {
        // With main type 0 the result depends on the sub type: 2 gives 2, 0 gives 0, 3 gives 4,
        // 100 gives 5, 4 gives 6, and any other sub type gives 0.
        if (mainType == 0) {
            if (subType == 2) {
                return 2;
            }
            if (subType == 0) {
                return 0;
            }
            if (subType == 3) {
                return 4;
            }
            if (subType == 100) {
                return 5;
            }
            if (subType == 4) {
                return 6;
            }
            return 0;
        } else if (mainType == 1) {
            return 1000;
        } else if (mainType == 5) {
            return 1002;
        } else if (mainType == 15) {
            return 1003;
        } else if (mainType == 30) {
            return 1004;
        } else if (mainType == 60) {
            return 1005;
        } else if (mainType == 1000) {
            return 1010;
        } else if (mainType == 2000) {
            return 1011;
        } else if (mainType == 3000) {
            return 1012;
        } else if (mainType == 4000) {
            return 1013;
        } else if (mainType == 50) {
            return 1;
        } else if (mainType == 3500) {
            return 1014;
        } else if (mainType == 2) {
            // Main types 2, 3, 10, 20, 45, 120, 180 and 240 map to sixty times their value, e.g.
            // 45 gives 2700 and 240 gives 14400. Main types 1, 5, 15, 30 and 60 map instead to
            // codes 1000 and 1002 to 1005.
            return 120;
        } else if (mainType == 3) {
            return 180;
        } else if (mainType == 10) {
            return 600;
        } else if (mainType == 20) {
            return 1200;
        } else if (mainType == 45) {
            return 2700;
        } else if (mainType == 120) {
            return 7200;
        } else if (mainType == 180) {
            return 10800;
        } else if (mainType == 240) {
            return 14400;
        }
        // Any main type not listed, such as 7, gives 0.
        return 0;
    }

    /**
     * 获取图表数据类型
     * @param mainType 主图周期
     * @param subType 副图周期
     * @param viewId
     * @return 数据格式
     */
    public static ConfigHolder buildConfigHolder(int mainType, int subType, int viewId) {
        // Only chartDataType distinguishes this from buildConfigHolderWithChart, which sets 512
        // instead of 0. For example, (1, 0, v) gives main data type 1 and sub data type 1000, and
        // (0, 3, v) gives 0 and 4.
        ConfigHolder mConfigHolder = new ConfigHolder();
        mConfigHolder.lbChartViewId = viewId;
        mConfigHolder.chartDataType = 0;
        mConfigHolder.mainDataType = getMainDataType(mainType); //分时图或K线图
        mConfigHolder.subDataType = mapPeriodToType(mainType, subType);
        return mConfigHolder;
    }

    /**
     * 获取图表数据类型
     * @param mainType 主图周期
     * @param subType 副图周期
     * @param viewId
     * @return 数据格式
     */
    public static ConfigHolder buildConfigHolderWithChart(int mainType, int subType, int viewId) {
        ConfigHolder mConfigHolder = new ConfigHolder();
        mConfigHolder.lbChartViewId = viewId;
        // Same as buildConfigHolder except for chartDataType 512.
        mConfigHolder.chartDataType = 512;
        mConfigHolder.mainDataType = getMainDataType(mainType); //分时图或K线图
        mConfigHolder.subDataType = mapPeriodToType(mainType, subType);
        return mConfigHolder;
    }

    /**
     * 获取图表入参配置
     * @param screenWidth 宽
     * @param statusBarHeight 高
     * @param scale 屏幕密度
     * @param counterId  counterId
     * @param itemWidth 每个蜡烛图宽度
     * @param stockAuthen Service 实例
     * @param landscape 是否是横屏
     * @param adjustingType 复权方式
     * @param needOpenPosition 是否显示持仓成本
     * @param type 周期类型
     * @param mStockDetailView  StockDetailView
     * @param klineType K 线类型
     * @return ChartsUIConfig
     */
    public static ChartsUIConfig createDefaultUiConfig(int screenWidth, int statusBarHeight,
                                                       float scale, String counterId, float itemWidth,
                                                       AccountService stockAuthen,
                                                       boolean landscape,
                                                       int adjustingType,
                                                       boolean needOpenPosition,
                                                       int type,
                                                       StockDetailView mStockDetailView,
                                                       int klineType,
                                                       boolean isNeedTransaction,
                                                       boolean isTransactionStop
    ) {
       // Delegates with isFive set to false and the fixed-curve-height switch taken from
       // FeatureSwitches.
       return createFullUiConfig(screenWidth, statusBarHeight, scale,
                counterId, itemWidth, stockAuthen,
                landscape, adjustingType,
                needOpenPosition, type, mStockDetailView, false,klineType,FeatureSwitches.Companion.isFixedCurveHeightEnabled(),isNeedTransaction,isTransactionStop);
    }

    /**
     * 构建完整的UI配置对象
     * @param screenWidth 图表宽度
     * @param statusBarHeight 图表高度
     * @param scale 屏幕密度比例
     * @param counterId 股票代码
     * @param itemWidth 单元格宽度
     * @param stockAuthen 账户服务
     * @param landscape 是否横屏
     * @param adjustingType 复权类型
     * @param needOpenPosition 是否显示持仓成本
     * @param type 周期类型
     * @param stockDetailView 股票详情视图
     * @param klineType K 线类型
     * @return 构建好的UIConfig对象
     */
    public static ChartsUIConfig createFullUiConfig(int screenWidth, int statusBarHeight,
                                                     float scale, String counterId, float itemWidth,
                                                     AccountService stockAuthen,
                                                     boolean landscape,
                                                     int adjustingType,
                                                     boolean needOpenPosition,
                                                     int type,
                                                     StockDetailView stockDetailView, boolean isFive, int klineType, boolean needFixedHeight,boolean isNeedTransaction,boolean isTransactionStop) {
        ChartsUIConfig uiConfig = new ChartsUIConfig();
        // Timeline deputy indicators come from the saved minute list unfiltered, while K-line
        // deputy indicators are filtered and capped by getKLineDeputyIndicators.
        uiConfig.timeLineDeputyIndicators = getSavedDeputyIndicators();
        uiConfig.kLineDeputyIndicators = getKLineDeputyIndicators();
        List<String> mainIndicators  = new ArrayList<>();
        // "0" is the none marker that advanceSelectedIndicator writes, so it is dropped; a stored
        // ["0"] yields an empty main indicator list.
        for (String id : ChartSettingsStore.getInstance().getMainIndicators()) {
            if (TextUtils.equals(id, "0")) {
                continue;
            }
            mainIndicators.add(id);
        }
        uiConfig.kLineMainIndicators = mainIndicators;
        uiConfig.timeZoneOffsetSeconds = ChartsUtils.getTimeZoneOffsetSeconds(counterId);
        uiConfig.themeType = (stockAuthen.isNightMode() ? 1 : 0);
        // A fresh color map receives the background color first; applyThemeColors then adds its
        // six keys to this same map.
        uiConfig.colorMap = new HashMap<>();
        uiConfig.colorMap.put("backgroundColor", com.melritec.core.uitls.ColorUtils.toHexColor(skin.support.content.res.SkinCompatResources.getColor(AppContextHolder.getContext(), R.color.front_bg_color_1)));
        applyThemeColors(uiConfig);
        // Loading earlier data stays off here, whereas createUiConfig turns it on.
        uiConfig.enableLoadPreviousData = false;
        uiConfig.riseFallType = stockAuthen.isRemoteAccount() ? 2 : 1;
        uiConfig.kLineChartItemWidth = itemWidth;
        uiConfig.CYQType = ChartSettingsStore.getInstance().getCyqType();
        uiConfig.engineType = IndicatorConfig.getInstance().getEngineType();

        uiConfig.adjustingType = adjustingType;
        if(stockDetailView != null) {
            // With a view present, warrants, index-like counters and realtime views force
            // adjustingType -1 regardless of the argument. Without a view the argument is used,
            // and the CYQ and isVA flags keep their defaults.
            uiConfig.adjustingType =  (QuoteUtils.isWarrant(counterId)) || QuoteUtils.isIndexLike(counterId)
                    || stockDetailView.isRealtime() ? -1 : adjustingType;
            // isShowCYQ also needs the user's expand setting, whereas isNeedCYQ below uses only
            // the market, type and trade status conditions, so CYQ can be needed yet collapsed.
            uiConfig.isShowCYQ = ChartSettingsStore.getInstance().isCyqExpand() && ChartsUtils.shouldShowCyq(counterId,
                    stockDetailView.getQuoteSnapshot().getTradeStatus(),
                    type);
            uiConfig.isVA = stockDetailView.isRealtime();
            //是否需要cyq筹码分布功能
            boolean isNeedCYQ = QuoteUtils.isUsStock(counterId) && (1000 == type) && stockDetailView.getQuoteSnapshot().getTradeStatus() != 1001;
            uiConfig.isNeedCYQ = isNeedCYQ;
        }


        // When no transaction is needed, both transaction fields keep their defaults. Otherwise a
        // stopped transaction gives false and state 0, and a running one gives true and state 1.
        if (isNeedTransaction) {
            if (isTransactionStop) {
                uiConfig.isNeedTransaction = false;
                uiConfig.transactionState = 0;
            } else {
                uiConfig.isNeedTransaction = true;
                uiConfig.transactionState = 1;
            }
        }
        uiConfig.tradingUnit = QuoteUtils.isStock(counterId) ?
                AppContextHolder.getContext().getString(R.string.common_stock_unit_cn) : (QuoteUtils.isOption(counterId) ?
                AppContextHolder.getContext().getString(R.string.option_unit) : (AppContextHolder.getContext().getString(R.string.common_stock_unit2)));
        uiConfig.isNeedPriceGap = ChartSettingsStore.getInstance().isDisplayKlineGap();

        // Landscape charts never use a fixed curve height; portrait charts follow needFixedHeight.
        if (landscape) {
            uiConfig.isNeedFixedCurveHeight = false;
        } else {
            uiConfig.isNeedFixedCurveHeight = needFixedHeight;
        }

        // 设置语言类型
        if (LanguageUtils.isEnglish()) {
            uiConfig.languageType = 2;
        } else if (LanguageUtils.isSimplifiedChinese()) {
            uiConfig.languageType = 0;
        } else if (LanguageUtils.isTraditionalChinese()) {
            uiConfig.languageType = 1;
        }
        boolean isNeedAvgLine = true;
        //如果是指数、权证类型或期权类型都不展示均线
        if (QuoteUtils.isIndexLike(counterId) || QuoteUtils.isWarrant(counterId) || QuoteUtils.isOption(counterId)) {
            isNeedAvgLine = false;
        }
        uiConfig.isNeedAvgLine = isNeedAvgLine;
        uiConfig.isNeedOpenHoldCost = needOpenPosition;
        uiConfig.isNeedOpenOrderPoint = ChartSettingsStore.getInstance().isDealPointShow();
        uiConfig.isNeedOpenActivity = ChartSettingsStore.getInstance().isCompanyAction();
        uiConfig.klineType = klineType;
        // Precision and the last-done line are set only when a snapshot is present. Main and
        // deputy precision both use the price format's fraction digits, or 3 when the view has no
        // format.
        if (stockDetailView != null && stockDetailView.getQuoteSnapshot() != null) {
            uiConfig.amountPrecision = stockDetailView.getQuoteSnapshot().getAmountPrecision();
            uiConfig.mainPrecision = getPriceDecimals(stockDetailView);
            uiConfig.deputyPrecision = getPriceDecimals(stockDetailView);
            int tradeStatus = stockDetailView.getQuoteSnapshot().getTradeStatus();
            boolean isSuspended = QuoteUtils.isHalted(tradeStatus) || QuoteUtils.isSuspended(tradeStatus);
            // For a halted or suspended non-index counter on chart type 0, the last-done line is
            // forced off, since !isSuspended is false in this branch. In every other case the
            // user's new-price-line setting applies.
            if (isSuspended && type == 0 && !QuoteUtils.isIndex(counterId)) {//停牌情况下关闭显示最新价格
                uiConfig.isNeedOpenLastDone = !isSuspended;
            } else {
                uiConfig.isNeedOpenLastDone = ChartSettingsStore.getInstance().isNewPriceLine();
            }
        }

        uiConfig.chartWidth = screenWidth;
        uiConfig.chartHeight = statusBarHeight;
        uiConfig.chartScale = scale;
        uiConfig.timeLineTypeCn = getTimeLineTypeCn();
        uiConfig.timeLineTypeOther = getTimeLineTypeOther();
        uiConfig.isLandscape = landscape;
        uiConfig.enableScroll = QuoteUtils.isHkMarket(counterId);
        // 历史分时只保留 10001 副图指标
        if (isFive) {
            uiConfig.timeLineDeputyIndicators.clear();
            uiConfig.timeLineDeputyIndicators.add("10001");
            uiConfig.isHistoryTimeline = true;
        }
        // Each extended-hours option needs both its tenant feature and the user's setting;
        // getCurrentExtendHoursCode combines the same inputs into a single code.
        boolean isNeedPrepost = TenantConfigManager.getInstance().isFeatureEnabled("extend_bfaf_select") && ChartSettingsStore.getInstance().isExtendTimeFrontBack();
        boolean isNeedOvernight = TenantConfigManager.getInstance().isFeatureEnabled("extend_overnight_select") && ChartSettingsStore.getInstance().isExtendTimeNightPlate();
        uiConfig.enableKlinePrepost = isNeedPrepost;
        uiConfig.enableKlineOvernight = isNeedOvernight;
        return uiConfig;
    }

}
