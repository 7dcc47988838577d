/*
 * Holds app-wide settings loaded from the server and from local storage: a remote key/value
 * config, boolean feature flags, per-market quote status and levels, banners, account display
 * settings and a device blacklist. getInstance builds the object, and its constructor queues two
 * IO tasks: loadCache restores saved config strings and loadLocalFeatureFlags restores saved
 * flags. refreshAll then starts the remote config fetch (skipped within 30 minutes of the last
 * success), the feature-flag fetch, a forced banner fetch and a delayed VA lookup. Each fetch
 * writes its results into fields, and most also write to CacheUtils or SharedPrefs for the next
 * start. It then tells the matching listener set. Callers read the results through getters that
 * substitute defaults or empty collections while data is absent.
 */
package com.melritec.common.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.TypeReference;
import com.melritec.common.R;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.AccountConfig;
import com.melritec.common.global.entity.Banner;
import com.melritec.common.global.entity.BannerList;
import com.melritec.common.global.entity.BannerResultBean;
import com.melritec.common.global.entity.CommonFilterGroup;
import com.melritec.common.global.entity.FPageResult;
import com.melritec.common.global.entity.FeatureFlags;
import com.melritec.common.global.entity.Language;
import com.melritec.common.global.entity.MarketStatus;
import com.melritec.common.global.entity.NewsLanguageConfig;
import com.melritec.common.global.entity.OrderFilterItem3;
import com.melritec.common.global.entity.SimpleLabel;
import com.melritec.common.global.entity.SocialConfig;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.global.entity.StockIndex;
import com.melritec.common.global.entity.WebPkgConfig;
import com.melritec.common.global.entity.re.ReQuoteConfig;
import com.melritec.common.manager.net.NetworkTestHelper;
import com.melritec.common.quoteCenter.QuoteInterceptor;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.rust.RustEngine;
import com.melritec.common.uiLib.activity.FeatureSwitchOverride;
import com.melritec.common.utils.ClickThrottle;
import com.melritec.common.utils.RemoteConfigUtils;
import com.melritec.common.utils.foldscreen.FoldDeviceConfigHelper;
import com.melritec.common.webview.ClickTracker;
import com.melritec.common.webview.offlinepkg.OfflinePackageManager;
import com.melritec.core.cache.CacheUtils;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.multilingual.MultilingualManager;
import com.melritec.core.network.RustNetworkConfig;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.DeviceUtils2;
import com.melritec.core.uitls.JsonUtils;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.StringUtils;
import com.melritec.core.uitls.json.FastjsonConfigHelper;

import app.api.ApiService;
import callback.RequestCallback;
import prefs.SharedPrefs;
import quote.detail.StockQuote;
import share.MiniShareConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Describe:app功能对象管理，获取接口获取的功能的开启与关闭
 */
public class AppConfigManager {

    /**
     * Key into the in-memory lastFetchTimes map, not a CacheUtils key; it records when
     * fetchRemoteConfig last got a non-empty config.
     */
    private static final String KEY_LIMIT_APP_CONFIG = "limit_app_config";
    /**
     * Holds the JSON of the whole parsed remoteConfig map; loadCache parses it back and hands it
     * to applyCacheConfig, which reads that map's "config" entry.
     */
    private static final String KEY_CACHE_ALL_APP_CONFIG = "cache_all_app_config";
    /**
     * Remote-config entry names that fetchRemoteConfig requests and applies; they are public so
     * other classes can read the same entries through getRemoteConfig.
     */
    public static final String KEY_NETWORK_TEST = "network_test";
    public static final String KEY_ANDROID_BACKGROUND_DELAY = "android_background_delay";
    private static final String KEY_CACHE_NET_BLACK_ERROR = "cache_net_black_error";
    private static final String KEY_CACHE_EXCHANGE_FILTER = "cache_exchange_filter";
    private static final String KEY_CACHE_FUND_FILTER = "cache_fund_filter";
    /**
     * Holds the JSON list of market indices that fetchStockIndices saves and loadCache restores
     * into stockIndices.
     */
    private static final String KEY_CACHE_TRANSACTION_STOCK_INDICES = "cache_transaction_stockIndices_v2";
    /**
     * These three keys keep the raw JSON of the social report labels, feed report labels and
     * reward amounts. loadCache restores them so the getters have data before the first fetch.
     */
    private static final String KEY_CACHE_TRANSACTION_REPORTS = "cache_transaction_reports";
    private static final String KEY_CACHE_TRANSACTION_FEED_REPORTS = "cache_transaction_feed_reports";
    private static final String KEY_CACHE_SOCIAL_REWARD_AMOUNTS = "cache_social_reward_amounts";
    /**
     * Serves both as the remote-config entry name and as the cache key for its raw JSON, which
     * loadCache parses into accountConfig and also keeps as accountConfigRaw.
     */
    private static final String KEY_ACCOUNT_CONFIG = "account_config";
    /**
     * Holds only the response_headers part of the web_pkg entry, so loadCache can reapply headers
     * to OfflinePackageManager without the rest of that config.
     */
    private static final String KEY_CACHE_WEB_PKG_RESPONSE_HEADERS = "cache_web_pkg_config_response_headers";
    private static final String KEY_CACHE_LIVE_DETAIL_NOTICE = "cache_live_detail_notice";
    private static final String KEY_CACHE_LIVE_REPORT = "cache_live_report";
    /**
     * Like KEY_ACCOUNT_CONFIG, these two names are both the remote entry and the cache key for its
     * raw JSON.
     */
    private static final String KEY_STOCK_EVENT_MARKETS = "stock_event_markets";
    private static final String KEY_STOCK_EVENT_DESC = "stock_event_desc";
    /**
     * Holds the raw save-state JSON; loadCache passes it to applySaveStateConfig so the three
     * save-state switches take their remote values at startup.
     */
    private static final String KEY_CACHE_ACTIVITY_DISABLE_SAVE_STATE = "cache_activity_disable_save_state";
    public static final String KEY_OPTION_CHAIN_INVESTMENT_TUTORIAL = "option_chain_investment_tutorial";
    /**
     * Holds the raw JSON array of trace ids; loadCache passes it to applyCustomTraceIds.
     */
    public static final String KEY_CACHE_CUSTOM_TRACE_IDS = "cache_custom_trace_ids";
    public static final String KEY_ANDROID_ENGINE_HTTP_DEVICE_BLACK_LIST = "android_engine_http_device_black_list";
    public static final String KEY_IMAGE_CONFIG = "image_config";
    public static final String KEY_WEALTH_MENU_URLS = "wealth_menu_urls";
    public static final String KEY_PROFILE_PORTFOLIO_BANNER = "profile_portfolio_banner";
    public static final String KEY_ICON_WEALTH_MERGE_SHOW_DEMO = "icon_wealth_merge_show_demo";
    public static final String KEY_FOLD_DEVICE_CONFIG = "fold_device_config";
    public static final String KEY_CACHE_ORDER_TODAY_FILTER_ITEM_CONFIG = "cache_order_today_filter_item_config";
    public static final String KEY_CACHE_ORDER_HISTORY_FILTER_ITEM_CONFIG = "cache_order_history_filter_item_config";
    public static final String KEY_CACHE_ORDER_DONE_FILTER_ITEM_CONFIG = "cache_order_done_filter_item_config";
    // 重新获取远程配置的间隔 30分钟
    private static final Long CACHE_EXPIRY_MS = 1000 * 60 * 30L;

    /**
     * Starts empty and is never null: loadCache only swaps in a non-null parsed list,
     * fetchStockIndices refills it in place, and getFilteredStockIndices removes entries from it
     * in place.
     */
    private ArrayList<StockIndex> stockIndices = new ArrayList<>();
    /**
     * Null until the first fetchBanners success, then replaced whole by each reply; getBanners
     * looks up a list by the key its caller passes.
     */
    private Map<String, BannerList> banners;
    /**
     * Null until loadLocalFeatureFlags or loadFeatureFlags runs; each replaces it with a new
     * ConcurrentHashMap copy rather than editing it, so readers never see a half-filled map.
     */
    private Map<String, Boolean> featureFlags;
    private boolean tradingEnabled;
    /**
     * Zero means unset, and getServerTime then returns the device clock instead.
     */
    private long serverTimeOverride;

    private NewsLanguageConfig newsLanguageConfig;
    private ArrayList<CommonFilterGroup> exchangeFilters;
    private ArrayList<CommonFilterGroup> fundFilters;
    private ArrayList<SimpleLabel> transactionReports;
    private ArrayList<SimpleLabel> transactionFeedReports;
    private ArrayList<Number> socialRewardAmounts;
    private ArrayList<Map<String, String>> stockEventMarkets;
    private Map<String, String> stockEventDesc;
    /**
     * Raw string of the "7_24_markets" entry, handed out unparsed by get24HourMarkets.
     */
    private String markets24h;
    /**
     * Raw and parsed forms of the account config. The banner, guide and dialog getters fall back
     * to fixed defaults while the parsed form is null.
     */
    private String accountConfigRaw;
    private AccountConfig accountConfig;
    /**
     * Parsed from the "config" entry of a response or of the cached map. applyCacheConfig replaces
     * it only with a non-empty map, so an empty reply keeps the previous values.
     * notifyConfigListeners does nothing while it is empty.
     */
    private Map<String, String> remoteConfig;
    /**
     * Set only from the android_background_delay entry; stays 0 until that entry arrives.
     */
    private long finishAppDelay;
    public String nickNameTip;
    //是否正在请求
    private boolean webPkgHandled;
    public SocialConfig socialConfig;
    /**
     * Plain HashSets, so adding a listener twice registers it once. The notify loops iterate these
     * sets directly and skip null entries.
     */
    private final Set<ConfigChangeListener> configListeners = new HashSet<>();
    private final Set<FeatureChangeListener> featureListeners = new HashSet<>();
    private final Set<ReadyListener> readyListeners = new HashSet<>();
    private final Set<BannerListener> bannerListeners = new HashSet<>();
    private final Set<MarketStatusListener> marketStatusListeners = new HashSet<>();
    /**
     * Keyed by upper-cased market name and rebuilt from each fetchMarketStatus reply; read by the
     * HK level, full-day and half-day checks.
     */
    private final Map<String, MarketStatus> marketStatus = new ConcurrentHashMap<>();
    /**
     * Values are the reply timestamp multiplied by 1000, or whatever setMarketTimestamp was given;
     * keys are upper-cased.
     */
    private final Map<String, Long> marketTimestamps = new ConcurrentHashMap<>();
    /**
     * Holds the market status code per upper-cased market, written only through updateMarketStatus
     * and read by getMarketStatusCode. fetchMarketStatus does not clear it, so old codes stay
     * available for change detection.
     */
    private final Map<String, Integer> marketLevels = new ConcurrentHashMap<>();
    /**
     * Keyed by the market name exactly as the reply gives it; getAvailableLevels looks it up
     * upper-cased. The map returns the same list object each time, so callers share it.
     */
    private Map<String, List<String>> marketLevelLists = new ConcurrentHashMap<>();
    /**
     * Keeps upper-cased market names in reply order; getMarketNames returns this live set.
     */
    private final Set<String> marketNames = new LinkedHashSet<>();
    private ArrayList<String> netBlackErrors;

    /**
     * Resolved once through the router when the field initializer runs, which happens before the
     * constructor body; so it is already set when the constructor queues its async loads.
     */
    private final AccountService accountService = AppRoutes.instance.openAccountService()
            .getProvider().get();

    /**
     * Each URL comes from the "url" member of the matching portai entry. The public getters below
     * choose between the infra and non-infra variant using the ai_infra_app_entrance flag.
     */
    public String portaiWikiUrl;
    public String portaiArticleUrl;
    public String portaiAnalyzeUrl;
    public String portaiImUrl;
    public String portaiSummaryUrl;
    public String portaiInfraWikiUrl;
    public String portaiInfraArticleUrl;
    public String portaiInfraAnalyzeUrl;
    public String portaiInfraUrl;
    public String portaiInfraSummaryUrl;
    /**
     * True until a portai_beta entry arrives; after that, only the exact value "1" keeps it true.
     */
    public boolean portaiBeta = true;
    /**
     * Kept as a string and replaced word for word by the remote entry, so a caller comparing it to
     * "true" sees whatever text the server sent.
     */
    public String autoDownloadApkInWifi = "true";
    /**
     * Web-package roots. They are restored from the comma-joined SharedPrefs string at startup and
     * cleared and refilled whenever a web_pkg entry parses. getRootList returns this live list.
     */
    private final List<String> rootList = new ArrayList<>();
    /**
     * A copy-on-write list lets readers iterate while applyCustomTraceIds clears and refills it
     * from an IO thread.
     */
    public final CopyOnWriteArrayList<String> customTraceIds = new CopyOnWriteArrayList<>();
    /**
     * Lower-cased and comma-terminated, so appended entries stay comma-separated; isDeviceAllowed
     * tests it with a substring match, not by splitting.
     */
    private String deviceBlacklist = "samsung SM-A135F,samsung SM-A136B,".toLowerCase();

    /**
     * Run from loadFeatureFlags' onFinish callback, after any flag updates from onReqSuccess.
     */
    public interface ConfigDoneListener {
        void onDone();
    }

    /**
     * Defaults to true, like the two switches below, until applySaveStateConfig finds an explicit
     * non-null value.
     */
    private boolean viewPagerSaveStateDisabled = true;

    /**
     * Lower-cases the input, splits it on commas and appends each part not already found as a
     * substring. Example: blacklist "a x,b y," plus input "B Y,c z" gives parts "b y" and "c z";
     * "b y" is present, so the result is "a x,b y,c z,". Empty parts are contained in any string,
     * so they are skipped. Parts are not trimmed.
     */
    private void addDeviceBlacklistEntries(String entries) {
        if (TextUtils.isEmpty(entries)) return;
        String[] parts = entries.toLowerCase().split(",");
        StringBuilder toAppend = new StringBuilder();
        for (String part : parts) {
            // A containment test, not an exact-entry test: a part that appears inside a longer
            // existing entry is treated as present and not added.
            if (!deviceBlacklist.contains(part)) {
                toAppend.append(part).append(",");
            }
        }
        deviceBlacklist += toAppend.toString();
    }

    private boolean activitySaveStateDisabled = true;
    private boolean largeMaxBundleSize = true;
    private boolean showVa = false;
    /**
     * Both JSON objects start empty instead of null, so getWealthMenuUrl and
     * getProfilePortfolioBanner work before any config arrives.
     */
    private JSONObject wealthMenuJson = new JSONObject();
    private JSONObject profilePortfolioBanner = new JSONObject();
    /**
     * Consulted by fetchBanners to limit unforced banner requests.
     */
    private ClickThrottle fetchRateLimiter = new ClickThrottle(2000);
    /**
     * Both loads run on the IO executor, so right after getInstance the getters return field
     * defaults until loadCache and loadLocalFeatureFlags finish.
     */
    private AppConfigManager() {
        loadConfigAsync();
        loadLocalConfigAsync();
    }

    /**
     * Every call goes through ReleasableSingletons.get2 with the constructor as factory. The
     * portai URL getters call it too, so they read flags from whatever instance it returns.
     */
    public static AppConfigManager getInstance() {
        return ReleasableSingletons.get2(AppConfigManager.class, AppConfigManager::new);
    }

    /**
     * Blocks on a network call via execute(), so it must run off the main thread;
     * fetchRemoteConfigAsync puts it on the IO executor. It returns early when the last success
     * was under 30 minutes ago. Example: last success at t, now t+10 min, elapsed 600000 <
     * 1800000, so it skips. If the clock went backwards, elapsed clamps to 0 and the fetch goes
     * ahead.
     */
    private void fetchRemoteConfig() {
        Long lastFetchTime = this.lastFetchTimes.get(KEY_LIMIT_APP_CONFIG);
        if (lastFetchTime != null) {
            long elapsedTime = Math.max(System.currentTimeMillis() - lastFetchTime, 0);
            if (elapsedTime > 0 && elapsedTime < CACHE_EXPIRY_MS) {
                return;
            }
        }
        // Only the entries listed here are requested; a new remote setting has to be added to this
        // array as well as handled below.
        String[] keys = {"net_black_error", "activity_disable_save_state", "translate_locales", "social_report",
                "social_feed_reports", "social_reward_amounts",
                "exchange_filter_config", "fund_filter_config", "mini_program_config",
                "7_24_markets", "account_config",
                "stock_event_markets", "stock_event_desc", "web_pkg",
                "social_config", "nickname_tip", "auto_download_apk_in_wifi",
                "live_detail_notice", "live_report", "custom_trace_ids", "engine_log",
                "local_string", "portai_beta", "portai_infra", "portai_infra_summary",
                "portai_infra_wiki", "portai_infra_article", "portai_infra_analyze",
                "portai_im", "portai_summary", "portai_wiki", "portai_article", "portai_analyze", "image_config", "option_chain_investment_tutorial", "android_engine_http_device_black_list", "domain_map_config", "webview_protection", KEY_NETWORK_TEST, KEY_ANDROID_BACKGROUND_DELAY, KEY_WEALTH_MENU_URLS, KEY_ICON_WEALTH_MERGE_SHOW_DEMO, "fastjson2_config", KEY_FOLD_DEVICE_CONFIG, KEY_PROFILE_PORTFOLIO_BANNER};
        Map<String, String> response = (Map) ApiService.api.getAppConfig("android", keys).execute().getData();
        // Runs before the empty check: it parses the response's "config" entry into remoteConfig,
        // and leaves the old map if that entry is missing or empty.
        applyCacheConfig(response);
        if (CollectionUtils2.isMapEmpty(response)) {
            return;
        }
        // Kept to pass to RemoteConfigUtils at the end; everything else below reads the parsed map
        // instead of the response.
        String rawConfig = response.get("config");
        // Stops only when no config map has ever been set, from the network or the cache. From
        // here on every value is read from remoteConfig.
        if (CollectionUtils2.isMapEmpty(this.remoteConfig)) {
            return;
        }
        // 成功获取网络配置时，更新当前请求时间
        lastFetchTimes.put(KEY_LIMIT_APP_CONFIG, System.currentTimeMillis());
        Map<String, String> result = this.remoteConfig;
        // The whole map is cached for loadCache. Several entries are also cached on their own
        // below so loadCache can restore their parsed fields directly.
        CacheUtils.putString(KEY_CACHE_ALL_APP_CONFIG, JsonUtils.toJson(result));

        // Same pattern for each JSON list below: parse only a non-empty entry, then cache the raw
        // string. A missing entry keeps the field's current value instead of clearing it.
        String netBlackError = result.get("net_black_error");
        if (!TextUtils.isEmpty(netBlackError)) {
            this.netBlackErrors = JsonUtils.fromJson(netBlackError,
                    new TypeReference<ArrayList<String>>() {
                    }.getType());
            CacheUtils.putString(KEY_CACHE_NET_BLACK_ERROR, netBlackError);
        }

        // Checks presence, not emptiness, so an empty value is still cached; applySaveStateConfig
        // ignores empty input, so the switches keep their values.
        if (result.containsKey("activity_disable_save_state")) {
            String saveState = result.get("activity_disable_save_state");
            CacheUtils.putString(KEY_CACHE_ACTIVITY_DISABLE_SAVE_STATE, saveState);
            applySaveStateConfig(saveState);
        }

        String jsonLocales = result.get("translate_locales");
        if (!TextUtils.isEmpty(jsonLocales)) {
            ArrayList<Language> languages = JsonUtils.fromJson(jsonLocales,
                    new TypeReference<ArrayList<Language>>() {
                    }.getType());
            // Translation locales are not cached here; they go to TranslateLocaleManager on each
            // successful fetch.
            TranslateLocaleManager.INSTANCE.setConfigs(languages);
        }

        String transactionReportJson = result.get("social_report");
        if (!TextUtils.isEmpty(transactionReportJson)) {
            this.transactionReports = JsonUtils.fromJson(transactionReportJson,
                    new TypeReference<ArrayList<SimpleLabel>>() {
                    }.getType());
            CacheUtils.putString(KEY_CACHE_TRANSACTION_REPORTS, transactionReportJson);
        }

        String jsonFeedReports = result.get("social_feed_reports");
        if (!TextUtils.isEmpty(jsonFeedReports)) {
            this.transactionFeedReports = JsonUtils.fromJson(jsonFeedReports,
                    new TypeReference<ArrayList<SimpleLabel>>() {
                    }.getType());
            CacheUtils.putString(KEY_CACHE_TRANSACTION_FEED_REPORTS, jsonFeedReports);
        }

        String rewardAmounts = result.get("social_reward_amounts");
        if (!TextUtils.isEmpty(rewardAmounts)) {
            this.socialRewardAmounts = JsonUtils.fromJson(rewardAmounts,
                    new TypeReference<ArrayList<Number>>() {
                    }.getType());
            CacheUtils.putString(KEY_CACHE_SOCIAL_REWARD_AMOUNTS, rewardAmounts);
        }

        String exchangeFilter = result.get("exchange_filter_config");
        if (!TextUtils.isEmpty(exchangeFilter)) {
            this.exchangeFilters = JsonUtils.fromJson(exchangeFilter,
                    new TypeReference<ArrayList<CommonFilterGroup>>() {
                    }.getType());
            CacheUtils.putString(KEY_CACHE_EXCHANGE_FILTER, exchangeFilter);
        }

        String fundFilter = result.get("fund_filter_config");
        if (!TextUtils.isEmpty(fundFilter)) {
            this.fundFilters = JsonUtils.fromJson(fundFilter,
                    new TypeReference<ArrayList<CommonFilterGroup>>() {
                    }.getType());
            CacheUtils.putString(KEY_CACHE_FUND_FILTER, fundFilter);
        }

        String miniProgramConfig = result.get("mini_program_config");
        if (!TextUtils.isEmpty(miniProgramConfig)) {
            Map<String, String> configs = JsonUtils.fromJson(miniProgramConfig,
                    new TypeReference<Map<String, String>>() {
                    }.getType());
            // Like the locales, the mini program map is pushed to MiniShareConfig on each fetch
            // but not cached by this class.
            MiniShareConfig.INSTANCE.setMiniShareConfigJson(configs);
        }

        // Assigned even when the entry is absent, which sets the field to null, while the cache is
        // written only for a non-empty value. The next start therefore restores the last non-empty
        // string.
        this.markets24h = result.get("7_24_markets");
        if (!TextUtils.isEmpty(this.markets24h)) {
            CacheUtils.putString("7_24_markets", this.markets24h);
        }
        // Same as markets24h: the raw field follows the entry as received, while accountConfig is
        // re-parsed only when the entry has text.
        this.accountConfigRaw = result.get(KEY_ACCOUNT_CONFIG);
        if (!TextUtils.isEmpty(this.accountConfigRaw)) {
            CacheUtils.putString(KEY_ACCOUNT_CONFIG, this.accountConfigRaw);
            this.accountConfig = JsonUtils.fromJson(this.accountConfigRaw,
                    new TypeReference<AccountConfig>() {
                    }.getType());
        }
        String mStockEventMarkets = result.get(KEY_STOCK_EVENT_MARKETS);
        if (!TextUtils.isEmpty(mStockEventMarkets)) {
            CacheUtils.putString(KEY_STOCK_EVENT_MARKETS, mStockEventMarkets);
            this.stockEventMarkets = JsonUtils.fromJson(mStockEventMarkets,
                    new TypeReference<ArrayList<Map<String, String>>>() {
                    }.getType());
        }
        String mStockEventDesc = result.get(KEY_STOCK_EVENT_DESC);
        if (!TextUtils.isEmpty(mStockEventDesc)) {
            CacheUtils.putString(KEY_STOCK_EVENT_DESC, mStockEventDesc);
            this.stockEventDesc = JsonUtils.fromJson(mStockEventDesc,
                    new TypeReference<HashMap<String, String>>() {
                    }.getType());
        }
        if (result.containsKey("web_pkg")) {
            WebPkgConfig config1 = JsonUtils.parseObject(result.get("web_pkg"), WebPkgConfig.class);
            if (config1 != null) {
                // Only the exact string "YES" turns version 2 on; any other value, or none, passes
                // false to applyWebPkgVersion.
                boolean enableV2 = "YES".equals(config1.enable_v2);
                // 禁用会员列表中的用户不启用
                if (enableV2 && !CollectionUtils2.isEmpty(config1.disable_member_list)) {
                    // Looks up the account service again instead of using the accountService
                    // field. The user's member level name must appear in disable_member_list to
                    // turn version 2 off. Example: a list of ["L1"] and level "L1" gives enableV2
                    // false.
                    String levelName = AppRoutes.instance.openAccountService()
                            .getProvider().get().getMemberLevelName();
                    if (config1.disable_member_list.contains(levelName)) {
                        enableV2 = false;
                    }
                }
                // Decides and stores the enabled state in SharedPrefs. Disabling also clears
                // offline packages, which isWebPkgAllowed and the setWebEnabledState call below
                // then reflect.
                applyWebPkgVersion(enableV2, config1.enable_mini_version,
                        JsonUtils.toJson(config1.version_configs));
                // Cleared on every parsed web_pkg entry, so a config without root_list empties the
                // in-memory list. The SharedPrefs string is left as it was, and loadCache restores
                // it on the next start.
                rootList.clear();
                if (!CollectionUtils2.isEmpty(config1.root_list)) {
                    // Joins with commas and drops the trailing one: ["a","b"] becomes "a,b", which
                    // loadCache splits back on commas.
                    StringBuilder sb = new StringBuilder();
                    for (String root : config1.root_list) {
                        sb.append(root);
                        sb.append(",");
                    }
                    if (sb.length() >= 1) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    SharedPrefs.setWebPkgRootList(sb.toString());
                    rootList.addAll(config1.root_list);
                }
                // Applied first and cached only when present, so a missing headers object keeps
                // the previously applied and cached headers.
                applyResponseHeaders(config1.response_headers);
                if (config1.response_headers != null) {
                    CacheUtils.putString(KEY_CACHE_WEB_PKG_RESPONSE_HEADERS, JsonUtils.toJson(config1.response_headers));
                }
            }
        }
        // Runs whether or not the entry exists; the value passed may be null.
        ClickTracker.updateProtectionConfig(JsonUtils.toJSONObject(result.get("webview_protection")));
        // Must come after applyWebPkgVersion, because isWebPkgAllowed reads the pref it just set,
        // along with policy agreement and professional-investor status.
        OfflinePackageManager.getInstance().setWebEnabledState(isWebPkgAllowed());
        if (result.containsKey("social_config")) {
            socialConfig = JsonUtils.parseObject(result.get("social_config"),
                    SocialConfig.class);
        }

        // These checks test presence, not emptiness, so a present but empty value overwrites the
        // current field.
        if (result.containsKey("nickname_tip")) {
            nickNameTip = result.get("nickname_tip");
        }
        if (result.containsKey("auto_download_apk_in_wifi")) {
            autoDownloadApkInWifi = result.get("auto_download_apk_in_wifi");
        }
        // Both live entries are only cached; getLiveDetailNotice and getLiveReport read the cache
        // on every call.
        if (result.containsKey("live_detail_notice")) {
            CacheUtils.putString(KEY_CACHE_LIVE_DETAIL_NOTICE,
                    result.get("live_detail_notice"));
        }
        if (result.containsKey("live_report")) {
            CacheUtils.putString(KEY_CACHE_LIVE_REPORT, result.get("live_report"));
        }
        // Once the entry is present, any value other than "1", including empty, switches beta off.
        if (result.containsKey("portai_beta")) {
            this.portaiBeta = TextUtils.equals("1", result.get("portai_beta"));
        }
        // Each portai entry is a JSON object whose "url" member is kept. If toHashMap returns
        // null, the previous URL stays; a map without "url" sets the field to null.
        if (result.containsKey("portai_wiki")) {
            HashMap<String, String> urlMap = JsonUtils.toHashMap(result.get("portai_wiki"));
            if (urlMap != null) {
                this.portaiWikiUrl = urlMap.get("url");
            }
        }
        if (result.containsKey("portai_article")) {
            HashMap<String, String> articleUrlMap = JsonUtils.toHashMap(result.get("portai_article"));
            if (articleUrlMap != null) {
                this.portaiArticleUrl = articleUrlMap.get("url");
            }
        }
        if (result.containsKey("portai_analyze")) {
            HashMap<String, String> analyzeUrlMap = JsonUtils.toHashMap(result.get("portai_analyze"));
            if (analyzeUrlMap != null) {
                this.portaiAnalyzeUrl = analyzeUrlMap.get("url");
            }
        }
        if (result.containsKey("portai_im")) {
            HashMap<String, String> imUrlMap = JsonUtils.toHashMap(result.get("portai_im"));
            if (imUrlMap != null) {
                this.portaiImUrl = imUrlMap.get("url");
            }
        }
        if (result.containsKey("portai_summary")) {
            HashMap<String, String> summaryUrlMap = JsonUtils.toHashMap(result.get("portai_summary"));
            if (summaryUrlMap != null) {
                this.portaiSummaryUrl = summaryUrlMap.get("url");
            }
        }

        if (result.containsKey("portai_infra_wiki")) {
            HashMap<String, String> infraWikiUrlMap = JsonUtils.toHashMap(result.get("portai_infra_wiki"));
            if (infraWikiUrlMap != null) {
                this.portaiInfraWikiUrl = infraWikiUrlMap.get("url");
            }
        }
        if (result.containsKey("portai_infra_article")) {
            HashMap<String, String> infraArticleUrlMap = JsonUtils.toHashMap(result.get("portai_infra_article"));
            if (infraArticleUrlMap != null) {
                this.portaiInfraArticleUrl = infraArticleUrlMap.get("url");
            }
        }
        if (result.containsKey("portai_infra_analyze")) {
            HashMap<String, String> infraAnalyzeUrlMap = JsonUtils.toHashMap(result.get("portai_infra_analyze"));
            if (infraAnalyzeUrlMap != null) {
                this.portaiInfraAnalyzeUrl = infraAnalyzeUrlMap.get("url");
            }
        }
        if (result.containsKey("portai_infra")) {
            HashMap<String, String> infraUrlMap = JsonUtils.toHashMap(result.get("portai_infra"));
            if (infraUrlMap != null) {
                this.portaiInfraUrl = infraUrlMap.get("url");
            }
        }
        if (result.containsKey("portai_infra_summary")) {
            HashMap<String, String> infraSummaryUrlMap = JsonUtils.toHashMap(result.get("portai_infra_summary"));
            if (infraSummaryUrlMap != null) {
                this.portaiInfraSummaryUrl = infraSummaryUrlMap.get("url");
            }
        }
        // Entries are only ever appended, so the blacklist grows for the life of the process and
        // nothing here removes an entry.
        if (result.containsKey(KEY_ANDROID_ENGINE_HTTP_DEVICE_BLACK_LIST)) {
            addDeviceBlacklistEntries(result.get(KEY_ANDROID_ENGINE_HTTP_DEVICE_BLACK_LIST));
        }
        // 网络测试配置
        if (result.containsKey(KEY_NETWORK_TEST)) {
            NetworkTestHelper.INSTANCE.setOverrideHostConfig(result.get(KEY_NETWORK_TEST));
        }
        // 退后台延迟
        if (result.containsKey(KEY_ANDROID_BACKGROUND_DELAY)) {
            // The parsed value is kept for getFinishAppDelay and logged so it can be checked at
            // startup.
            this.finishAppDelay = NumberUtils2.parseLong(result.get(KEY_ANDROID_BACKGROUND_DELAY));
            LogUtils.info("AppLifecycleWatcher", "init finishAppDelay = " + finishAppDelay);
        }
        if (result.containsKey("custom_trace_ids")) {
            String traceIdsJson = result.get("custom_trace_ids");
            // applyCustomTraceIds returns before clearing on empty input, so an empty entry keeps
            // the current ids.
            applyCustomTraceIds(traceIdsJson);
            if (!TextUtils.isEmpty(traceIdsJson)) {
                CacheUtils.putString(KEY_CACHE_CUSTOM_TRACE_IDS, traceIdsJson);
            }
        }

        if (rawConfig != null) {
            // Gets the raw "config" text from this very response.
            RemoteConfigUtils.Companion.applyConfig(rawConfig);
        }
        if (result.containsKey("engine_log")) {
            SharedPrefs.setEngineLog(result.get("engine_log"));
        }
        if (result.containsKey(KEY_IMAGE_CONFIG)) {
            // org.json's optDouble returns NaN when jpg_compression_quality is absent, and that
            // NaN is what gets stored.
            SharedPrefs.setJpgCompressionQuality(JsonUtils.toJSONObject(result.get(KEY_IMAGE_CONFIG))
                    .optDouble("jpg_compression_quality"));
        }
        if (result.containsKey(KEY_WEALTH_MENU_URLS)) {
            wealthMenuJson = JsonUtils.toJSONObject(result.get(KEY_WEALTH_MENU_URLS));
        }

        // Called on every successful fetch even when the entry is absent, in which case it
        // receives null.
        ChangeDomainHelper.INSTANCE.updateDomainMap(result.get("domain_map_config"));

        if (result.containsKey("fastjson2_config")) {
            FastjsonConfigHelper.INSTANCE.updateConfig(result.get("fastjson2_config"));
        }

        // 折叠屏设备配置
        if (result.containsKey(KEY_FOLD_DEVICE_CONFIG)) {
            FoldDeviceConfigHelper.INSTANCE.applyConfig(result.get(KEY_FOLD_DEVICE_CONFIG));
        }

        // 持仓页面运营位
        if (result.containsKey(KEY_PROFILE_PORTFOLIO_BANNER)) {
            profilePortfolioBanner = JsonUtils.toJSONObject(result.get(KEY_PROFILE_PORTFOLIO_BANNER));
        }

        // Posted through ThreadUtils.post instead of being called here, so listeners do not run on
        // this IO thread.
        ThreadUtils.post(this::notifyConfigListeners);
    }

    /**
     * Common headers go to setRequestHeaders and origin headers to setResponseHeaders. Each part
     * is applied only when non-null, so a missing part leaves the manager's earlier value in
     * place.
     */
    private void applyResponseHeaders(WebPkgConfig.ResponseHeaders headers) {
        if (headers != null) {
            if (headers.common != null) {
                OfflinePackageManager.getInstance().setRequestHeaders(headers.common);
            }
            if (headers.origin != null) {
                OfflinePackageManager.getInstance().setResponseHeaders(headers.origin);
            }
        }
    }

    /**
     * Each call builds a new list in a fixed order, so callers may change it freely. The first and
     * third constructor arguments both run from "0" to "5" in list order.
     */
    public static ArrayList<OrderFilterItem3> buildOrderAllFilters(Context context) {
        ArrayList<OrderFilterItem3> filter = new ArrayList<>();
        OrderFilterItem3 all = new OrderFilterItem3("0", context.getString(R.string.common_status_all), "0");
        OrderFilterItem3 doing = new OrderFilterItem3("1", context.getString(R.string.common_filter_status_underway), "1");
        OrderFilterItem3 done = new OrderFilterItem3("2", context.getString(R.string.common_order_status_filled_status), "2");
        OrderFilterItem3 canceled = new OrderFilterItem3("3", context.getString(R.string.common_order_status_canceled_status), "3");
        OrderFilterItem3 failed = new OrderFilterItem3("4", context.getString(R.string.common_order_status_rejected_status), "4");
        OrderFilterItem3 expired = new OrderFilterItem3("5", context.getString(R.string.common_order_status_expired_status), "5");

        filter.add(all);
        filter.add(doing);
        filter.add(done);
        filter.add(canceled);
        filter.add(failed);
        filter.add(expired);
        return filter;
    }

    /**
     * The third argument runs from "0" to "5" in list order, while the first uses the ids shown,
     * starting at "1".
     */
    public static ArrayList<OrderFilterItem3> buildOrderWaitingFilters(Context context) {
        ArrayList<OrderFilterItem3> filters = new ArrayList<>();
        OrderFilterItem3 all = new OrderFilterItem3("1", context.getString(R.string.common_status_all), "0");
        OrderFilterItem3 submitted = new OrderFilterItem3("7", context.getString(R.string.common_order_status_submitting), "1");
        OrderFilterItem3 waitSubmit = new OrderFilterItem3("8", context.getString(R.string.common_order_status_OQ), "2");
        OrderFilterItem3 waitModify = new OrderFilterItem3("9", context.getString(R.string.common_order_status_wait_to_replace), "3");
        OrderFilterItem3 waitCancel = new OrderFilterItem3("10", context.getString(R.string.common_order_status_wait_to_cancel), "4");
        OrderFilterItem3 part = new OrderFilterItem3("11", context.getString(R.string.common_order_status_PD), "5");
        filters.add(all);
        filters.add(submitted);
        filters.add(waitSubmit);
        filters.add(waitModify);
        filters.add(waitCancel);
        filters.add(part);
        return filters;
    }

    /**
     * Shorter list whose third arguments run from "0" to "2"; the first arguments reuse "11" from
     * the waiting list and add "12".
     */
    public static ArrayList<OrderFilterItem3> buildOrderPendingFilters(Context context) {
        ArrayList<OrderFilterItem3> filters = new ArrayList<>();
        OrderFilterItem3 all = new OrderFilterItem3("2", context.getString(R.string.common_status_all), "0");
        OrderFilterItem3 part = new OrderFilterItem3("12", context.getString(R.string.common_order_status_fully_filled_status), "1");
        OrderFilterItem3 waitCancel = new OrderFilterItem3("11", context.getString(R.string.common_order_status_PD), "2");
        filters.add(all);
        filters.add(part);
        filters.add(waitCancel);
        return filters;
    }

    /**
     * Same layout as buildOrderAllFilters but without the in-progress entry, so ids and values run
     * from "0" to "4".
     */
    public static ArrayList<OrderFilterItem3> buildOrderDoneFilters(Context context) {
        ArrayList<OrderFilterItem3> filters = new ArrayList<>();
        OrderFilterItem3 all = new OrderFilterItem3("0", context.getString(R.string.common_status_all), "0");
        OrderFilterItem3 full = new OrderFilterItem3("1", context.getString(R.string.common_order_status_filled_status), "1");
        OrderFilterItem3 done = new OrderFilterItem3("2", context.getString(R.string.common_order_status_canceled_status), "2");
        OrderFilterItem3 reject = new OrderFilterItem3("3", context.getString(R.string.common_order_status_rejected_status), "3");
        OrderFilterItem3 expire = new OrderFilterItem3("4", context.getString(R.string.common_order_status_expired_status), "4");
        filters.add(all);
        filters.add(full);
        filters.add(done);
        filters.add(reject);
        filters.add(expire);
        return filters;
    }

    /**
     * Three direction entries, all, buy and sell, with matching ids and values "0" to "2".
     */
    public static ArrayList<OrderFilterItem3> buildIpoDirectionFilters(Context context) {
        ArrayList<OrderFilterItem3> filters = new ArrayList<>();
        OrderFilterItem3 all = new OrderFilterItem3("0", context.getString(R.string.common_ipo_record_filter_directions_all), "0");
        OrderFilterItem3 up = new OrderFilterItem3("1", context.getString(R.string.common_buy), "1");
        OrderFilterItem3 down = new OrderFilterItem3("2", context.getString(R.string.common_sell), "2");
        filters.add(all);
        filters.add(up);
        filters.add(down);
        return filters;
    }

    /**
     * Runs once on the IO executor from the constructor. A missing or empty cache string leaves
     * that field at its default. The whole-config map is restored first because the blacklist and
     * wealth-menu steps at the end read remoteConfig.
     */
    private void loadCache() {
        String cachedConfig = CacheUtils.getString(KEY_CACHE_ALL_APP_CONFIG);
        if (!TextUtils.isEmpty(cachedConfig)) {
            applyCacheConfig(JsonUtils.fromJson(cachedConfig,
                    new TypeReference<HashMap<String, String>>() {
                    }.getType()));
        }
        String cachedNetBlackError = CacheUtils.getString(KEY_CACHE_NET_BLACK_ERROR);
        if (!TextUtils.isEmpty(cachedNetBlackError)) {
            netBlackErrors = JsonUtils.fromJson(cachedNetBlackError,
                    new TypeReference<ArrayList<String>>() {
                    }.getType());
        }

        String cachedExchangeFilter = CacheUtils.getString(KEY_CACHE_EXCHANGE_FILTER);
        if (!TextUtils.isEmpty(cachedExchangeFilter)) {
            exchangeFilters = JsonUtils.fromJson(cachedExchangeFilter,
                    new TypeReference<ArrayList<CommonFilterGroup>>() {
                    }.getType());
        }
        String cachedFundFilter = CacheUtils.getString(KEY_CACHE_FUND_FILTER);
        if (!TextUtils.isEmpty(cachedFundFilter)) {
            fundFilters = JsonUtils.fromJson(cachedFundFilter,
                    new TypeReference<ArrayList<CommonFilterGroup>>() {
                    }.getType());
        }
        String cachedTransactionStockIndices = CacheUtils.getString(KEY_CACHE_TRANSACTION_STOCK_INDICES);
        if (!TextUtils.isEmpty(cachedTransactionStockIndices)) {
            ArrayList<StockIndex> cacBeans = JsonUtils.fromJson(cachedTransactionStockIndices,
                    new TypeReference<ArrayList<StockIndex>>() {
                    }.getType());
            // Keeps the initial empty list when parsing yields null, so stockIndices is never
            // null.
            if (cacBeans != null) {
                stockIndices = cacBeans;
            }
        }
        String cachedAccountConfig = CacheUtils.getString(KEY_ACCOUNT_CONFIG);
        if (!TextUtils.isEmpty(cachedAccountConfig)) {
            accountConfig = JsonUtils.fromJson(cachedAccountConfig,
                    new TypeReference<AccountConfig>() {
                    }.getType());
        }
        // Both are read unconditionally and take whatever CacheUtils returns for a missing key.
        markets24h = CacheUtils.getString("7_24_markets");
        accountConfigRaw = CacheUtils.getString(KEY_ACCOUNT_CONFIG);
        String cachedTransactionFeedsReport = CacheUtils.getString(KEY_CACHE_TRANSACTION_REPORTS);
        if (!TextUtils.isEmpty(cachedTransactionFeedsReport)) {
            transactionReports = JsonUtils.fromJson(cachedTransactionFeedsReport,
                    new TypeReference<ArrayList<SimpleLabel>>() {
                    }.getType());
        }
        String cachedFeedReport = CacheUtils.getString(KEY_CACHE_TRANSACTION_FEED_REPORTS);
        if (!TextUtils.isEmpty(cachedFeedReport)) {
            transactionFeedReports = JsonUtils.fromJson(cachedFeedReport,
                    new TypeReference<ArrayList<SimpleLabel>>() {
                    }.getType());
        }
        String cachedRewardAmounts = CacheUtils.getString(KEY_CACHE_SOCIAL_REWARD_AMOUNTS);
        if (!TextUtils.isEmpty(cachedRewardAmounts)) {
            socialRewardAmounts = JsonUtils.fromJson(cachedRewardAmounts,
                    new TypeReference<ArrayList<Number>>() {
                    }.getType());
        }
        String cachedRootList = SharedPrefs.getWebPkgRootList();
        if (!TextUtils.isEmpty(cachedRootList)) {
            rootList.clear();
            // Splits the comma-joined string written by fetchRemoteConfig: "a,b" becomes [a, b].
            rootList.addAll(Arrays.asList(cachedRootList.split(",")));
        }
        String cachedWebPkgConfigHeaders = CacheUtils.getString(KEY_CACHE_WEB_PKG_RESPONSE_HEADERS);
        if (!TextUtils.isEmpty(cachedWebPkgConfigHeaders)) {
            applyResponseHeaders(JsonUtils.parseObject(cachedWebPkgConfigHeaders,
                    WebPkgConfig.ResponseHeaders.class));
        }
        String cachedStockEventMarkets = CacheUtils.getString(KEY_STOCK_EVENT_MARKETS);
        if (!TextUtils.isEmpty(cachedStockEventMarkets)) {
            stockEventMarkets = JsonUtils.fromJson(cachedStockEventMarkets,
                    new TypeReference<ArrayList<Map<String, String>>>() {
                    }.getType());
        }
        String cachedStockEventDesc = CacheUtils.getString(KEY_STOCK_EVENT_DESC);
        if (!TextUtils.isEmpty(cachedStockEventDesc)) {
            stockEventDesc = JsonUtils.fromJson(cachedStockEventDesc,
                    new TypeReference<HashMap<String, String>>() {
                    }.getType());
        }
        // The blacklist and wealth menu have no cache keys of their own; they come from the
        // remoteConfig map restored at the top of this method.
        if (remoteConfig != null && remoteConfig.containsKey(KEY_ANDROID_ENGINE_HTTP_DEVICE_BLACK_LIST)) {
            addDeviceBlacklistEntries(remoteConfig.get(KEY_ANDROID_ENGINE_HTTP_DEVICE_BLACK_LIST));
        }

        // Both helpers return early on empty input, so a missing cache entry leaves the defaults
        // in place.
        applySaveStateConfig(CacheUtils.getString(KEY_CACHE_ACTIVITY_DISABLE_SAVE_STATE));
        applyCustomTraceIds(CacheUtils.getString(KEY_CACHE_CUSTOM_TRACE_IDS));

        if (remoteConfig != null && remoteConfig.containsKey(KEY_WEALTH_MENU_URLS)) {
            wealthMenuJson = JsonUtils.toJSONObject(remoteConfig.get(KEY_WEALTH_MENU_URLS));
        }
    }

    /**
     * Expects a map whose "config" entry is a JSON object of string values. It replaces
     * remoteConfig only when that object parses to a non-empty map, so null, empty or unparsable
     * input keeps the current map.
     */
    private void applyCacheConfig(Map<String, String> config) {
        if (CollectionUtils2.isMapEmpty(config)) {
            return;
        }
        String json = config.get("config");
        if (TextUtils.isEmpty(json)) return;
        Map<String, String> map = JsonUtils.fromJson(json,
                new TypeReference<Map<String, String>>() {
                }.getType());
        if (!CollectionUtils2.isMapEmpty(map)) {
            this.remoteConfig = map;
        }
    }

    /**
     * Reads three optional booleans. An absent key or a null value leaves that switch as it was.
     * Example: {"disableActivitySaveState":false} sets activitySaveStateDisabled to false and
     * leaves the ViewPager and bundle-size switches true.
     */
    private void applySaveStateConfig(String json) {
        if (TextUtils.isEmpty(json)) return;
        Map<String, Boolean> disableSaveStateMap = JsonUtils.fromJson(json,
                new TypeReference<Map<String, Boolean>>() {
                }.getType());
        if (!CollectionUtils2.isMapEmpty(disableSaveStateMap)) {
            if (disableSaveStateMap.containsKey("disableViewPagerSaveState")) {
                Boolean value = disableSaveStateMap.get("disableViewPagerSaveState");
                if (value != null) viewPagerSaveStateDisabled = value;
            }
            if (disableSaveStateMap.containsKey("disableActivitySaveState")) {
                Boolean value = disableSaveStateMap.get("disableActivitySaveState");
                if (value != null) activitySaveStateDisabled = value;
            }
            if (disableSaveStateMap.containsKey("isLargeMaxBundleSize")) {
                Boolean value = disableSaveStateMap.get("isLargeMaxBundleSize");
                if (value != null) largeMaxBundleSize = value;
            }
        }
    }

    private void applyCustomTraceIds(String json) {
        if (TextUtils.isEmpty(json)) return;
        // Cleared before parsing: a non-empty string that parses to null leaves the list empty,
        // while an empty string returns earlier and keeps it.
        customTraceIds.clear();
        List<String> traceIds = JsonUtils.fromJson(json,
                new TypeReference<ArrayList<String>>() {
                }.getType());
        if (traceIds != null) {
            customTraceIds.addAll(traceIds);
        }
    }

    private void loadConfigAsync() {
        ThreadUtils.IO_EXECUTOR.submit(this::loadCache);
    }

    private void loadLocalConfigAsync() {
        ThreadUtils.IO_EXECUTOR.submit(this::loadLocalFeatureFlags);
    }

    /**
     * Runs loadFeatureFlagsAsync on the IO executor, so this path fetches flags and then starts
     * the engine session.
     */
    private void refreshConfigAsync() {
        ThreadUtils.IO_EXECUTOR.submit(this::loadFeatureFlagsAsync);
    }

    /**
     * Goes to the background executor, where it passes the account's channel and org id to
     * TenantConfigManager and refreshes user state.
     */
    public void refreshFeaturesAsync() {
        ThreadUtils.BACKGROUND_EXECUTOR.submit(this::refreshConfigAsync0);
    }

    private void refreshConfigAsync0() {
        TenantConfigManager.getInstance().onAccountSwitched(accountService.getAccountChannel(), accountService.getOrgId());
        UserStateManager.refresh();
    }

    /**
     * In memory only, so the first remote fetch after each process start always runs. Like other
     * field initializers it is set before the constructor body runs.
     */
    private HashMap<String, Long> lastFetchTimes = new HashMap<>();

    /**
     * Returns at once when the session is invalid, and then the callback is never invoked. On
     * success the received map is copied into featureFlags, and several flags are mirrored into
     * SharedPrefs and the network config. The raw map is saved for loadLocalFeatureFlags on the
     * next start.
     */
    public void loadFeatureFlags(ConfigDoneListener callback) {
        if (accountService== null || !accountService.isSessionValid()) {
            return;
        }
        ApiService.api.getFeatureFlags(FeatureFlagKeys.KEYS.toArray(new String[0])).enqueue(new RequestCallback<FeatureFlags>() {

            @Override
            public void onReqSuccess(FeatureFlags data) {
                if (data == null) {
                    return;
                }
                Map<String, Boolean> flags = data.getFlags();
                if (flags == null) {
                    // A null flag map becomes empty, so every later lookup returns its default.
                    flags = new HashMap<>();
                }
                // ConcurrentHashMap accepts no null keys or values, so the server map must not
                // contain them.
                featureFlags = new ConcurrentHashMap<>(flags);
                //处理环境配置权限状态
                if (featureFlags.containsKey("api.host.cn")) {
                    // Each host permission is written on every load, and a missing flag stores
                    // false, so a host permission granted earlier is withdrawn when its flag
                    // disappears.
                    SharedPrefs.setHostPermission("api.host.cn", featureFlags.get("api.host.cn"));
                } else {
                    SharedPrefs.setHostPermission("api.host.cn", false);
                }
                if (featureFlags.containsKey("api.host.hk")) {
                    SharedPrefs.setHostPermission("api.host.hk", featureFlags.get("api.host.hk"));
                } else {
                    SharedPrefs.setHostPermission("api.host.hk", false);
                }
                // Mirrors selected flags into the native network config and SharedPrefs so code
                // that reads those stores sees them without going through this class.
                syncRustBlockSwitch();
                SharedPrefs.putBiometricFlag("biometric_login", isFeatureEnabled("biometric_login"));
                SharedPrefs.putEngineFlag("feature.engine.doh", isFeatureEnabled("feature.engine.doh"));
                SharedPrefs.putEngineFlag("feature.engine.http2", isFeatureEnabled("feature.engine.http2"));
                SharedPrefs.putLoggerFlag("logger.arouter", isFeatureEnabled("logger.arouter"));
                // Saves data.getFlags() as received, not the copy, on the background executor so
                // the network callback is not held up.
                ThreadUtils.BACKGROUND_EXECUTOR.submit(() -> {
                    //保存到本地
                    SharedPrefs.saveFeatureFlags(JsonUtils.toJson(data.getFlags()));
                });
            }

            @Override
            public void onReqFailed(int errorCode, String errorMessage) {
            }

            @Override
            public void onFinish() {
                // Tied to onFinish rather than to onReqSuccess, so its early return on null data
                // does not skip the callback.
                if (callback != null) {
                    callback.onDone();
                }
            }

        });
    }

    /**
     * Starts five independent jobs in this order: remote config, flags and engine login, a forced
     * banner fetch, tenant and user refresh, and a delayed VA lookup. They run asynchronously, so
     * they may finish in any order.
     */
    public void refreshAll() {
        fetchRemoteConfigAsync();
        refreshConfigAsync();
        fetchBanners(true);
        refreshFeaturesAsync();
        scheduleCacheRefresh();
    }

    /** A bound account's start: once the flags load, the native engine's session, as after a sign-in. */
    private void loadFeatureFlagsAsync() {
        loadFeatureFlags(() -> RustEngine.INSTANCE.onLogin(accountService.getDeviceId(), accountService.getMemberId()));
    }

    /**
     * Requests indices for "ALL". An empty or null reply keeps the current list. A non-empty reply
     * refills the existing list object in place, caches it and then tells ready listeners.
     */
    private void fetchStockIndices() {
        ApiService.api.getMarketIndexes("ALL").enqueue(
                new RequestCallback<FPageResult<StockIndex>>() {

                    @Override
                    public void onReqSuccess(FPageResult<StockIndex> listFPageResult) {
                        if (listFPageResult == null || CollectionUtils2.isEmpty(listFPageResult.getList())) {
                            return;
                        }
                        if (stockIndices == null) {
                            stockIndices = new ArrayList<>();
                        }
                        stockIndices.clear();
                        stockIndices.addAll(listFPageResult.getList());
                        if (!CollectionUtils2.isEmpty(stockIndices)) {
                            CacheUtils.putString(KEY_CACHE_TRANSACTION_STOCK_INDICES,
                                    JsonUtils.toJson(stockIndices));
                        }
                        notifyReadyListeners();
                    }

                    @Override
                    public void onReqFailed(int errorCode, String errorMessage) {
                    }
                });
    }

    /**
     * Public so other code can signal readiness; it calls each non-null listener on the calling
     * thread.
     */
    public void notifyReadyListeners() {
        for (ReadyListener listener : readyListeners) {
            if (listener != null) {
                listener.onReady();
            }
        }
    }

    /**
     * Waits 2000 through ThreadUtils.postDelayed and then moves to the IO executor, because
     * refreshShowVa blocks on the network.
     */
    private void scheduleCacheRefresh() {
        ThreadUtils.postDelayed(this::refreshShowVaAsync, 2000L);
    }

    /**
     * Restores flags saved by loadFeatureFlags. Unlike the network path, it mirrors only the rust
     * block switch and biometric flag, not the engine or logger flags or host permissions.
     */
    public void loadLocalFeatureFlags() {
        String flags = SharedPrefs.getSavedFeatureFlags();
        if (TextUtils.isEmpty(flags)) {
            return;
        }
        Map<String, Boolean> flagsMap = JsonUtils.fromJson(flags,
                new TypeReference<HashMap<String, Boolean>>() {
                }.getType());
        if (flagsMap == null) {
            flagsMap = new HashMap<>();
        }
        featureFlags = new ConcurrentHashMap<>(flagsMap);
        syncRustBlockSwitch();
        SharedPrefs.putBiometricFlag("biometric_login", isFeatureEnabled("biometric_login"));
    }

    /**
     * Called only after a market-status reply; the flag loaders do not call it.
     */
    private void notifyFeatureListeners() {
        for (FeatureChangeListener listener : featureListeners) {
            if (listener != null) {
                listener.onFeatureChanged();
            }
        }
    }

    /**
     * Enabled only when the flag holds Boolean.TRUE; a missing flag, null value or null map all
     * switch native request blocking off.
     */
    private void syncRustBlockSwitch() {
        if (featureFlags != null && featureFlags.containsKey("rust_block_request_switch")) {
            boolean blockRequestReadRustEnable = Boolean.TRUE.equals(featureFlags.get("rust_block_request_switch"));
            RustNetworkConfig.setBlockRequestEnabled(blockRequestReadRustEnable);
        } else {
            RustNetworkConfig.setBlockRequestEnabled(false);
        }
    }

    /**
     * Disabling also clears all offline packages; enabling only stores the pref.
     */
    private void setWebPkgEnabled(boolean enable) {
        SharedPrefs.setWebPkgEnabled(enable);
        if (!enable) {
            OfflinePackageManager.getInstance().clearAll();
        }
    }

    /**
     * Does nothing while remoteConfig is empty, including the call from fetchMarketStatus, so
     * config listeners first fire once some config has loaded.
     */
    private void notifyConfigListeners() {
        if (!CollectionUtils2.isMapEmpty(remoteConfig)) {
            for (ConfigChangeListener listener : configListeners) {
                if (listener != null) {
                    listener.onConfigChanged();
                }
            }
        }
    }

    /**
     * Removes indices whose market is not authorized directly from stockIndices and returns that
     * same list. Removed entries stay gone until the next fetch or restart. Null entries and empty
     * markets are kept. Example: with authorized {"US","CN"}, an HK index is dropped and a BJ
     * index is kept as CN.
     */
    public ArrayList<StockIndex> getFilteredStockIndices() {
        if (stockIndices == null) {
            new ArrayList<>();
        }
        // 获取允许显示的市场列表
        Set<String> authedList = QuoteUtils.getAuthorizedMarkets();
        Iterator<StockIndex> iterator = stockIndices.iterator();
        while (iterator.hasNext()) {
            StockIndex index = iterator.next();
            if (index != null) {
                String market = QuoteUtils.getMarket(index.getCounter_id());
                // 北交所按CN处理
                if (QuoteUtils.isBjMarket(market)) {
                    market = "CN";
                }
                // 不在允许显示的市场范围
                if (!TextUtils.isEmpty(market) && !authedList.contains(market)) {
                    iterator.remove();
                }
            }
        }
        return stockIndices;
    }


    public void setTradingEnabled(boolean enabled) {
        this.tradingEnabled = enabled;
    }

    public void addBannerListener(BannerListener listener) {
        bannerListeners.add(listener);
    }

    public SocialConfig getSocialConfig() {
        return socialConfig;
    }

    /**
     * Ignored until updateMarketStatus has stored at least one code; the key is upper-cased to
     * match fetchMarketStatus.
     */
    public void setMarketTimestamp(String mic, long ts) {
        if (CollectionUtils2.isMapEmpty(marketLevels) || TextUtils.isEmpty(mic)) {
            return;
        }
        String micUpper = mic.toUpperCase();
        marketTimestamps.put(micUpper, ts);
    }

    public void addReadyListener(ReadyListener listener) {
        if (listener == null) {
            return;
        }
        readyListeners.add(listener);
    }

    /**
     * Returns the live list, or a new empty list when none is loaded, so changes to the empty list
     * are lost.
     */
    public ArrayList<Number> getRewardAmounts() {
        if (socialRewardAmounts == null) {
            return new ArrayList<>();
        }
        return socialRewardAmounts;
    }

    public void setNewsLanguageConfig(NewsLanguageConfig newsLanguageConfig) {
        this.newsLanguageConfig = newsLanguageConfig;
    }

    public void addMarketStatusListener(MarketStatusListener listener) {
        // The contains check makes a repeat add a no-op, which the Set would do anyway.
        if (listener == null || marketStatusListeners.contains(listener)) {
            return;
        }
        marketStatusListeners.add(listener);
    }

    public boolean hasBannerListener(BannerListener listener) {
        return bannerListeners.contains(listener);
    }

    public void setServerTime(long serverTime) {
        this.serverTimeOverride = serverTime;
    }

    /**
     * A zero override means no server time has been set.
     */
    public long getServerTime() {
        return serverTimeOverride == 0 ? System.currentTimeMillis() : serverTimeOverride;
    }

    public NewsLanguageConfig getNewsLanguageConfig() {
        return newsLanguageConfig;
    }

    /**
     * Maps a BJ market to CN before the lookup, since the server groups them. An unknown or empty
     * market gets a new empty list; a known one gets the stored list itself.
     */
    public List<String> getAvailableLevels(String market) {
        if (CollectionUtils2.isMapEmpty(marketLevelLists) || TextUtils.isEmpty(market)) {
            return new ArrayList<>();
        }
        String marketUpper = market.toUpperCase();
        // 处理北交所和CN市场问题
        if (QuoteUtils.isBjMarket(marketUpper)) {
            marketUpper = "CN";
        }
        if (!marketLevelLists.containsKey(marketUpper)) {
            return new ArrayList<>();
        }
        return marketLevelLists.get(marketUpper);
    }

    public void fetchRemoteConfigAsync() {
        ThreadUtils.IO_EXECUTOR.submit(this::fetchRemoteConfig);
    }

    public void addFeatureListener(FeatureChangeListener listener) {
        if (listener == null) {
            return;
        }
        featureListeners.add(listener);
    }

    /**
     * Fetches only while the list is empty. A successful fetch fills it, so later calls do nothing
     * until getFilteredStockIndices removes every entry.
     */
    public void refreshStockIndicesIfEmpty() {
        if (CollectionUtils2.isEmpty(stockIndices)) {
            fetchStockIndices();
        }
    }

    /**
     * Decides in this order: v2 off disables; then a non-zero minVersion disables any build at or
     * below it (min 500, build 500 gives disabled); then the first non-zero config whose version
     * equals the build decides by enable "YES"; otherwise it enables. Example: configs
     * [{version:510, enable:"NO"}] on build 510 give disabled.
     */
    public void applyWebPkgVersion(boolean enableV2, int minVersion, String versionConfigs) {
        if (!enableV2) {
            setWebPkgEnabled(false);
            return;
        }
        int versionCode = DeviceUtils2.getVersionCode();
        if (minVersion != 0 && versionCode <= minVersion) {
            setWebPkgEnabled(false);
            return;
        }

        if (!TextUtils.isEmpty(versionConfigs)) {
            List<WebPkgConfig.PkgVersionConfig> pkgVersionConfigs = JsonUtils.fromJson(versionConfigs,
                    new TypeReference<ArrayList<WebPkgConfig.PkgVersionConfig>>() {
                    }.getType());
            if (!CollectionUtils2.isEmpty(pkgVersionConfigs)) {
                for (WebPkgConfig.PkgVersionConfig config : pkgVersionConfigs) {
                    if (config.version != 0) {
                        if (config.version == versionCode) {
                            setWebPkgEnabled("YES".equals(config.enable));
                            return;
                        }
                    }
                }
            }
        }

        setWebPkgEnabled(true);
    }

    public String getWealthMenuUrl(String key) {
        // A missing key yields "" which is still passed to resolveUrl.
        String url = wealthMenuJson.optString(key, "");
        return CommonConst.LinkUrlBuilder.resolveUrl(url);
    }

    public JSONObject getProfilePortfolioBanner() {
        return profilePortfolioBanner;
    }

    /**
     * webPkgHandled serves as the in-flight guard. It is set before enqueueing and cleared when a
     * reply arrives or the request fails.
     */
    @Deprecated
    public void fetchMarketStatus() {
        // Also skips without a valid session. When it skips, no listener is notified and stock
        // indices are not fetched.
        if (accountService == null || !accountService.isSessionValid() || webPkgHandled) {
            return;
        }
        webPkgHandled = true;
        ApiService.api.getQuoteConfig().enqueue(new RequestCallback<ReQuoteConfig>() {

            @Override
            public void onReqSuccess(ReQuoteConfig config) {
                webPkgHandled = false;
                if (config == null) {
                    return;
                }
                List<MarketStatus> info = config.getMarkets();
                if (!CollectionUtils2.isEmpty(info)) {
                    if (marketLevelLists == null) {
                        marketLevelLists = new ConcurrentHashMap<>();
                    }
                    // These four maps are rebuilt, so markets missing from the reply disappear.
                    // marketLevels is kept, so updateMarketStatus compares each new code against
                    // the previous reply and notifies only on change.
                    marketLevelLists.clear();
                    marketNames.clear();
                    marketStatus.clear();
                    marketTimestamps.clear();
                    for (MarketStatus status : info) {
                        List<String> availableLevels = status.getAvailable_levels();
                        if (!CollectionUtils2.isEmpty(availableLevels)) {
                            marketLevelLists.put(status.getName(), availableLevels);
                        }

                        String name = status.getName().toUpperCase();
                        marketNames.add(name);
                        marketStatus.put(name, status);
                        // Multiplied by 1000 to match getMarketTimestamp's unit: a reply value of
                        // 1700000000 is stored as 1700000000000.
                        marketTimestamps.put(name, status.getTimestamp() * 1000L);
                        updateMarketStatus(name, status.getMarket_status());
                    }
                }
                // Runs even when the reply has no markets: feature listeners, then config
                // listeners, then an index fetch that later notifies ready listeners.
                notifyFeatureListeners();
                notifyConfigListeners();
                fetchStockIndices();
            }

            @Override
            public void onReqFailed(int errorCode, String errorMessage) {
                webPkgHandled = false;
            }
        });
    }

    public void addConfigListener(ConfigChangeListener listener) {
        if (listener == null) {
            return;
        }
        configListeners.add(listener);
    }

    public void removeBannerListener(BannerListener listener) {
        bannerListeners.remove(listener);
    }

    public void removeMarketStatusListener(MarketStatusListener listener) {
        if (listener == null || !marketStatusListeners.contains(listener)) {
            return;
        }
        marketStatusListeners.remove(listener);
    }

    public void removeFeatureListener(FeatureChangeListener listener) {
        if (listener == null) {
            return;
        }
        featureListeners.remove(listener);
    }

    public void removeReadyListener(ReadyListener listener) {
        if (listener == null) {
            return;
        }
        readyListeners.remove(listener);
    }

    public void removeConfigListener(ConfigChangeListener listener) {
        configListeners.remove(listener);
    }

    /**
     * Requires the stored web-package switch, policy agreement and professional-investor status
     * all at once; without an account service it returns false.
     */
    public boolean isWebPkgAllowed() {
        if (accountService == null) {
            return false;
        }
        return SharedPrefs.isWebPkgEnabled() && accountService.isAgreePolicy() && accountService.isProfessionalInvestor();
    }

    public List<String> getRootList() {
        return rootList;
    }

    /**
     * 根据市场id，判断是否禁用
     */
    public boolean shouldShowBanner(String market, int level, @Nullable StockQuote region) {
        if (StringUtils.isEmpty(market)) {
            return false;
        }
        boolean marketDisable = isMarketRestricted(QuoteUtils.getMarket(market));
        boolean isIntercept = QuoteInterceptor.isInterceptedByQuote(market, region);
        boolean isSupport = QuoteUtils.isSupportedSymbol(market);
        boolean porPass = QuoteUtils.isLevelPassed(level);
        return !((marketDisable && !porPass) || isIntercept || !isSupport);
    }

    /**
     * 根据市场id，判断是否禁用
     */
    public boolean shouldShowBannerForStock(String market, int level, @Nullable StockDetail detail) {
        if (StringUtils.isEmpty(market)) {
            return true;
        }
        boolean marketDisable = isMarketRestricted(QuoteUtils.getMarket(market));
        boolean isIntercept = QuoteInterceptor.isInterceptedByDetail(market, detail);
        boolean isSupport = QuoteUtils.isSupportedSymbol(market);
        boolean porPass = QuoteUtils.isLevelPassed(level);
        return !((marketDisable && !porPass) || isIntercept || !isSupport);
    }


    /**
     * Same rule again with the caller supplying the interception result.
     */
    public boolean shouldShowBannerFlag(String market, int level, boolean isIntercept) {
        if (StringUtils.isEmpty(market)) {
            return true;
        }
        boolean marketDisable = isMarketRestricted(QuoteUtils.getMarket(market));
        boolean isSupport = QuoteUtils.isSupportedSymbol(market);
        boolean porPass = QuoteUtils.isLevelPassed(level);
        return !((marketDisable && !porPass) || isIntercept || !isSupport);
    }

    /**
     * Only HK markets can be restricted, and only while the reply reports HK at level 0.
     */
    public boolean isMarketRestricted(String market) {
        return QuoteUtils.isHkMarket(market) && isHkLevelZero();
    }

    /**
     * Returns false before any market-status reply or when HK is absent from it.
     */
    public boolean isHkLevelZero() {
        if (CollectionUtils2.isMapEmpty(marketStatus)) {
            return false;
        }
        if (!marketStatus.containsKey("HK")) {
            return false;
        }
        MarketStatus status = marketStatus.get("HK");

        return status != null && status.getLevel() == 0;
    }

    /** HK depth is limited (feature "hk_depth_limited"): an HK counter's book gets no broker queue. */
    public boolean isHKDepthLimited() {
        return isFeatureEnabled("hk_depth_limited");
    }

    /**
     * Switch of function
     *
     * @param key key
     * @return true on enabled
     */
    public boolean isFeatureEnabled(String key) {
        // 优先处理动态
        if (FeatureSwitchOverride.INSTANCE.isForceEnabled(key)) {
            return true;
        }
        return getFeatureFlag(key, false);
    }

    public boolean getFeatureFlag(String key, boolean defaultValue) {
        // The default covers a missing map, an empty key, an absent key and a null value alike.
        if (CollectionUtils2.isMapEmpty(featureFlags)) {
            return defaultValue;
        }
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        if (!featureFlags.containsKey(key)) {
            return defaultValue;
        }

        Boolean result = featureFlags.get(key);
        if (result == null) {
            return defaultValue;
        }
        return result;
    }

    public boolean isFullDayMarket(String market) {
        // Looks the market up exactly as passed, while keys are stored upper-cased; a match needs
        // time_type equal to 1.
        if (marketStatus.containsKey(market)) {
            MarketStatus status = marketStatus.get(market);
            return status != null && status.getTime_type() == 1;
        }
        return false;
    }

    public boolean isTradingEnabled() {
        return tradingEnabled;
    }

    public boolean isHalfDay(String market) {
        if (CollectionUtils2.isMapEmpty(marketStatus) || TextUtils.isEmpty(market)) {
            return false;
        }
        // Upper-cased before the lookup, so "hk" and "HK" find the same entry.
        String marketUpper = market.toUpperCase();
        if (!marketStatus.containsKey(marketUpper)) {
            return false;
        }
        MarketStatus status = marketStatus.get(marketUpper);
        return status != null && status.isHalf_day();
    }

    public boolean isMarketHalfDay(String symbol) {
        return this.isHalfDay(QuoteUtils.getMarket(symbol));
    }

    public boolean isDelayed(String market) {
        // True when the first available level parses to -1, meaning the first level is "Delay" in
        // any case.
        return -1 == this.getPriceLevel(market);
    }

    /**
     * 获取行情级别
     */
    public int getPriceLevel(String symbol) {
        List<String> availableLevels = this.getAvailableLevels(symbol);
        if (!CollectionUtils2.isEmpty(availableLevels) && !StringUtils.isEmpty(availableLevels.get(0))) {
            return this.parseQuoteLevel(availableLevels.get(0));
        }

        return this.parseQuoteLevel("");
    }

    /**
     * 解析行情级别
     */
    public int parseQuoteLevel(String level) {
        if ("Delay".equalsIgnoreCase(level)) {
            return -1;
        }
        if ("NLS".equalsIgnoreCase(level)) {
            return 0;
        }
        if ("NBBO".equalsIgnoreCase(level)) {
            return 1;
        }
        if ("UTP".equalsIgnoreCase(level)) {
            return 1;
        }
        if ("BMP".equalsIgnoreCase(level)) {
            return 0;
        }
        if ("LV2".equalsIgnoreCase(level)) {
            return 2;
        }
        if ("LV1".equalsIgnoreCase(level)) {
            return 1;
        }
        return 404;
    }

    public interface ReadyListener {
        void onReady();
    }

    public interface ConfigChangeListener {
        void onConfigChanged();
    }

    public interface FeatureChangeListener {
        void onFeatureChanged();
    }

    public interface BannerListener {
        void onBannersUpdated();
    }

    public List<Banner> getBanners(String py) {
        // Returns a new empty list for an empty key, before any banners load, or when the key is
        // unknown.
        if (CollectionUtils2.isMapEmpty(banners) || TextUtils.isEmpty(py)) {
            return new ArrayList<>();
        }
        if (!banners.containsKey(py)) {
            return new ArrayList<>();
        }
        BannerList bannerList = banners.get(py);
        if (bannerList == null) {
            return new ArrayList<>();
        }
        return bannerList.getBanners();
    }

    public String getNickNameTip() {
        return nickNameTip;
    }

    public boolean isActivitySaveStateDisabled() {
        return activitySaveStateDisabled;
    }

    public boolean isViewPagerSaveStateDisabled() {
        return viewPagerSaveStateDisabled;
    }

    public long getFinishAppDelay() {
        return finishAppDelay;
    }

    public boolean isLargeMaxBundleSize() {
        return largeMaxBundleSize;
    }

    public CopyOnWriteArrayList<String> getCustomTraceIds() {
        return customTraceIds;
    }

    /**
     * Each of these defaults (86400 seconds, 3 showings) applies only while accountConfig is null;
     * once it is parsed, its value is used even when that value is 0.
     */
    public long getBigBannerExpireSeconds() {
        if (this.accountConfig == null) {
            return 86400;
        }
        return this.accountConfig.getBig_banner_expire_seconds();
    }

    public int getBigBannerShowTimes() {
        if (this.accountConfig == null) {
            return 3;
        }
        return this.accountConfig.getBig_banner_show_times();
    }

    public long getInterestPointExpireSeconds() {
        if (this.accountConfig == null) {
            return 86400;
        }
        return this.accountConfig.getInterest_point_expire_seconds();
    }

    public int getInterestPointShowTimes() {
        if (this.accountConfig == null) {
            return 3;
        }
        return this.accountConfig.getInterest_point_show_times();
    }

    /**
     * Delegates the per-notice lookup, with a possibly null key, to AccountConfig.
     */
    public long getNotifyDialogExpireSeconds(@Nullable String notice) {
        if (this.accountConfig == null) {
            // 默认15天
            return 1296_000L;
        }
        return this.accountConfig.getNotify_dialog_expire_seconds_by_key(notice);
    }

    /**
     * Falls back to the formatted "wealth" URL when there is no account config or the resolved v2
     * URL is empty.
     */
    public String getBigWealthBannerUrl() {
        String defaultUrl = String.format(CommonConst.LinkUrlBuilder.BIG_BANNER_URL_FORMAT, "wealth");
        AccountConfig accountConfig = this.accountConfig;
        if (accountConfig == null) {
            return defaultUrl;
        }
        String bigWealthBannerUrl = CommonConst.LinkUrlBuilder.resolveUrl(accountConfig.getBig_wealth_banner_url_v2());
        if (!TextUtils.isEmpty(bigWealthBannerUrl)) {
            return bigWealthBannerUrl;
        }
        return defaultUrl;
    }

    /**
     * Checks the raw follow URL without resolveUrl, unlike the wealth variant, and otherwise falls
     * back to the formatted "follow" URL.
     */
    public String getBigFollowBannerUrl() {
        AccountConfig accountConfig = this.accountConfig;
        if (accountConfig != null && !TextUtils.isEmpty(accountConfig.getBig_follow_banner_url())) {
            return accountConfig.getBig_follow_banner_url();
        }
        return String.format(CommonConst.LinkUrlBuilder.BIG_BANNER_URL_FORMAT, "follow");
    }

    /**
     * Defaults to 5 only while accountConfig is null.
     */
    public long getNewGuideRecommendCondition() {
        if (this.accountConfig == null) {
            return 5;
        }
        return this.accountConfig.getNew_guide_show_recommend_stock_condition();
    }

    private String cachedDeviceBrand = null;

    // 当前设备不在黑名单中时返回 true
    public boolean isDeviceAllowed() {
        if (cachedDeviceBrand == null) {
            // The lower-cased brand and model are computed once per instance, since neither
            // changes while the process runs.
            cachedDeviceBrand = (Build.BRAND + " " + Build.MODEL).toLowerCase();
        }
        // The device string is searched for inside the whole blacklist, so it also matches the
        // start of a longer entry. Example: device "acme x1" with blacklist "acme x10," is
        // blocked.
        return !deviceBlacklist.contains(cachedDeviceBrand);
    }

    public boolean isShowVa() {
        return showVa;
    }

    private void refreshShowVaAsync() {
        ThreadUtils.IO_EXECUTOR.submit(this::refreshShowVa);
    }

    /**
     * Blocks on the network, so it runs on the IO executor. It needs a valid session, and a null
     * or empty reply keeps the current value.
     */
    private void refreshShowVa() {
        if (!accountService.isSessionValid()) {
            return;
        }
        Map<String, Boolean> showVaMap = (Map) ApiService.api.getVaConfig().execute().getData();
        if (showVaMap == null || showVaMap.isEmpty()) {
            return;
        }
        showVa = showVaMap.get("show_va");
    }

    /**
     * These list getters return the live field, or a new empty list when it is null, so changes to
     * the returned list reach the field only in the first case.
     */
    public ArrayList<CommonFilterGroup> getExchangeFilters() {
        return exchangeFilters == null ? new ArrayList<>() : exchangeFilters;
    }

    public ArrayList<CommonFilterGroup> getFundFilters() {
        return fundFilters == null ? new ArrayList<>() : fundFilters;
    }

    public List<SimpleLabel> getTransactionReports() {
        return transactionReports == null ? new ArrayList<>() : transactionReports;
    }

    public List<SimpleLabel> getTransactionFeedReports() {
        return transactionFeedReports == null ? new ArrayList<>() : transactionFeedReports;
    }

    public ArrayList<Map<String, String>> getStockEventMarkets() {
        return stockEventMarkets == null ? new ArrayList<>(0) : stockEventMarkets;
    }

    public Map<String, String> getStockEventDesc() {
        return stockEventDesc == null ? new HashMap<>() : stockEventDesc;
    }

    public int getMarketStatusCode(String market) {
        // Returns -1 when no codes are stored, the market is empty or unknown, or the stored value
        // is null.
        if (CollectionUtils2.isMapEmpty(marketLevels) || TextUtils.isEmpty(market)) {
            return -1;
        }
        String marketUpper = market.toUpperCase();
        if (!marketLevels.containsKey(marketUpper)) {

            return -1;
        }

        Integer code = marketLevels.get(marketUpper);
        if (code == null) {
            return -1;
        }

        return code;
    }

    public long getMarketTimestamp(String market) {
        // Returns -1 for the same absent cases; otherwise it gives the stored value, normally
        // milliseconds.
        if (CollectionUtils2.isMapEmpty(marketTimestamps) || TextUtils.isEmpty(market)) {
            return -1;
        }
        String marketUpper = market.toUpperCase();
        if (!marketTimestamps.containsKey(marketUpper)) {
            return -1;
        }

        Long timestamp = marketTimestamps.get(marketUpper);
        if (timestamp == null) {
            return -1;
        }
        return timestamp;
    }

    /**
     * Compares against the entry under the name as passed, stores it upper-cased, and hands
     * listeners the original name. Example: ("HK", 1) twice notifies once. A lower-case name never
     * finds its stored upper-case entry, so it counts as changed every time.
     */
    public void updateMarketStatus(String market, int status) {
        if (TextUtils.isEmpty(market)) {
            return;
        }
        boolean isChanged = !marketLevels.containsKey(market) || marketLevels.get(market) != status;
        String marketUpper = market.toUpperCase();
        marketLevels.put(marketUpper, status);
        if (isChanged) {
            for (MarketStatusListener listener : marketStatusListeners) {
                listener.onMarketStatusChanged(market);
            }
        }
    }

    /**
     * Returns the live set, which fetchMarketStatus clears and refills on each reply.
     */
    public Set<String> getMarketNames() {
        return marketNames;
    }

    public ArrayList<String> getNetBlackErrors() {
        return netBlackErrors == null ? new ArrayList<>() : netBlackErrors;
    }

    /**
     * Registers the listener and calls it at once only when stock indices are already loaded;
     * otherwise it waits for the next notifyReadyListeners.
     */
    public void addReadyListenerAndNotify(ReadyListener listener) {
        addReadyListener(listener);

        if (CollectionUtils2.isEmpty(stockIndices)) {
            return;
        }
        listener.onReady();
    }

    /**
     * An unforced call returns when banners are already loaded or the throttle refuses. A forced
     * call skips both checks, although tryAcquire still runs because it comes first in the
     * condition.
     */
    public void fetchBanners(boolean needRefresh) {
        if (!needRefresh && !CollectionUtils2.isMapEmpty(banners)) {
            return;
        }
        if (!fetchRateLimiter.tryAcquire() && !needRefresh) {
            return;
        }
        ApiService.api.getAppBanners().enqueue(new RequestCallback<BannerResultBean>() {

            @Override
            public void onReqSuccess(BannerResultBean data) {
                if (data == null) {
                    return;
                }
                // Replaced whole, so a reply with a null result makes getBanners return empty
                // lists until the next fetch.
                banners = data.getResult();
                for (BannerListener listener : bannerListeners) {
                    if (listener != null) {
                        listener.onBannersUpdated();
                    }
                }
            }

            @Override
            public void onReqFailed(int errorCode, String errorMessage) {
            }
        });
    }

    public void fetchNewsLanguageConfig() {
        ApiService.api.getNewsLanguage().enqueue(new RequestCallback<NewsLanguageConfig>() {

            @Override
            public void onReqSuccess(NewsLanguageConfig data) {
                if (data == null) {
                    return;
                }
                // Stores the config and then switches translation on or off to match its transfer
                // flag.
                setNewsLanguageConfig(data);
                MultilingualManager.setTranslateOpen(data.isTransferOpen());
            }

            @Override
            public void onReqFailed(int errorCode, String errorMessage) {
            }

        });
    }

    public String getRemoteConfig(String key) {
        // Returns null before any config has loaded, and for keys the server did not send.
        if (remoteConfig == null) return null;
        return remoteConfig.get(key);
    }

    public String get24HourMarkets(String key) {
        // Answers only the "7_24_markets" key; any other key returns null.
        if ("7_24_markets".equals(key)) {
            return markets24h;
        }
        return null;
    }

    /**
     * Both live getters read CacheUtils on each call, so they reflect the last fetched value
     * without keeping a field.
     */
    public String getLiveDetailNotice() {
        return CacheUtils.getString(KEY_CACHE_LIVE_DETAIL_NOTICE);
    }

    public String getLiveReport() {
        return CacheUtils.getString(KEY_CACHE_LIVE_REPORT);
    }

    /**
     * Each portai getter returns its infra URL while ai_infra_app_entrance is on and the plain URL
     * otherwise; either may still be null before config loads.
     */
    public String getPortaiAnalyzeUrl() {
        if (getInstance().isFeatureEnabled("ai_infra_app_entrance")) {
            return portaiInfraAnalyzeUrl;
        }
        return portaiAnalyzeUrl;
    }

    public String getPortaiArticleUrl() {
        if (getInstance().isFeatureEnabled("ai_infra_app_entrance")) {
            return portaiInfraArticleUrl;
        }
        return portaiArticleUrl;
    }

    /**
     * The IM getter's infra choice is the URL from the bare "portai_infra" entry, since there is
     * no separate infra IM entry.
     */
    public String getPortaiImUrl() {
        if (getInstance().isFeatureEnabled("ai_infra_app_entrance")) {
            return portaiInfraUrl;
        }
        return portaiImUrl;
    }

    public String getPortaiSummaryUrl() {
        if (getInstance().isFeatureEnabled("ai_infra_app_entrance")) {
            return portaiInfraSummaryUrl;
        }
        return portaiSummaryUrl;
    }

    public String getPortaiWikiUrl() {
        if (getInstance().isFeatureEnabled("ai_infra_app_entrance")) {
            return portaiInfraWikiUrl;
        }
        return portaiWikiUrl;
    }
}
