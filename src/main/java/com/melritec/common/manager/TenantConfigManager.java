/*
 * Keeps per-account (tenant) and app-wide AppUI configuration in memory as JSON and answers
 * feature-flag, string, list and localized lookups from them. The constructor binds to the account
 * service and loads the AppUI config and the current account's tenant config from disk, copying a
 * bundled preset first when no file exists yet. requestTenantConfig and requestAppUiConfig ask the
 * server for a file URL, compare its version with the local copy, and download a newer file as
 * config.json into the matching directory. A 30-minute TTL in cacheTimes limits repeat refreshes,
 * and tenant requests also pass a 10-second gate in pendingRequestTimes. Keyed lookups read the
 * first capital account's tenant config when it holds the key, and otherwise the AppUI config. The
 * license config is fetched separately into currentConfig, which backs the fundamentals and
 * securities-market checks.
 */
package com.melritec.common.manager;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.TypeReference;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.global.entity.ConfigFileUrl;
import com.melritec.common.global.entity.FPageResult;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.LongPortService;
import com.melritec.common.uiLib.activity.FeatureSwitchOverride;
import com.melritec.common.utils.ClickThrottle;
import com.melritec.common.utils.CommonUtils;
import com.melritec.common.utils.CommonFileUtils;
import com.melritec.common.utils.upgrade.downloader.FileDownloader;
import com.melritec.core.single.ReleaseAction;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.FileUtils;
import com.melritec.core.uitls.JsonUtils;
import com.melritec.core.uitls.LogUtils;

import appcontext.AppContextHolder;
import app.api.ApiService;

import com.melritec.core.cache.CacheRequestHelper;
import com.melritec.core.multilingual.LanguageUtils;

import eventbus.EventBusHelper;

import listener.AccountChangeListener;

import network.DownloadCallback;
import callback.RequestCallback;
import callback.RequestCallback2;

import event.RefreshEvent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TenantConfigManager {
    private static final String TENANT_LOG_TAG = "TenantCenter";
    private static final String TENANT_CONFIG_FILE = "tenant_config.json";
    private static final String APP_UI_CONFIG_FILE = "app_ui_config.json";
    private static final String CONFIG_FILE = "config.json";
    private static final String KV_SCENE = "kv";
    //同一份文件，频繁的请求需要使用锁来控制请求总数，防止多请求异常。此处定义了10s的最小请求时间
    private static final long REQUEST_INTERVAL_MS = 10 * 1000L;
    //设置缓存失效，保证用户在app中无感的情况下，30分钟后，自动重新拉取数据，确保最新
    private static final Long CACHE_TTL_MS = 30 * 60 * 1000L;
    /**
     * The whole parsed AppUI file, including its version and config members. Only
     * updateAppConfigFromJson replaces it, and its config object is the fallback for every keyed
     * lookup.
     */
    private JSONObject appUiConfig = new JSONObject();
    /**
     * Maps each key from buildTenantKey to the whole parsed tenant file. saveTenantConfig only
     * stores objects whose config member is a non-empty object.
     */
    private JSONObject tenantConfigs = new JSONObject();
    /**
     * The config object of the AppDataLicence response, set by requestAppLicense.
     * isFundamentalsDataQuote, isSecuritiesMarketEnabled and isFundamentalEnabled read it
     * directly, not through getAccountConfig.
     */
    private JSONObject currentConfig = new JSONObject();

    public static final String OPTION_CHAIN_KEY = "option_chain";
    public static final String MARKET_SUPPORT_KEY = "market_support_markets";
    public static final String SHARE_LIST_KEY = "sharelist";

    /**
     * Keeps accountListener from being added twice. release clears it, so a later
     * registerAccountListener call adds the listener again.
     */
    private boolean registered = false;

    /**
     * 记录某个租户配置正在请求中
     * key: tenant key
     * value: 请求时间
     */
    private HashMap<String, Long> pendingRequestTimes = new HashMap<>();

    private AccountService accountService;
    /**
     * Built with a 60,000 ms argument. pullTenantConfigs returns at once whenever tryAcquire
     * refuses.
     */
    private ClickThrottle pullThrottle = new ClickThrottle(60 * 1000L);
    /**
     * Maps a tenant key to its display name and is filled as a side effect of buildTenantKey.
     * getAllTenantConfigs uses it both as the list of keys and for the output names.
     */
    private HashMap<String, String> tenantNames = new HashMap<>();
    /**
     * Holds the last successful refresh per key, in SystemClock.elapsedRealtime milliseconds. Keys
     * are tenant keys, "appui_<appId>" and "app_license_<appId>", and each is checked against
     * CACHE_TTL_MS before a new request is sent.
     */
    private HashMap<String, Long> cacheTimes = new HashMap<>();
    /**
     * Memoized isMarketEnabled answers per market string. Entries are only ever added in this
     * class, so the first answer computed for a market keeps being returned.
     */
    private HashMap<String, Boolean> marketCache = new HashMap<>();
    /**
     * Forwards capital-account switches from the account service to onAccountChanged.
     */
    private final AccountChangeListener accountListener = new AccountChangeListener() {
        @Override
        public void onCapitalAccountSwitch(CapitalAccountItem item) {
            onAccountChanged(item);
        }
    };

    /**
     * registerAccountListener runs first because it sets accountService, which loadAccountConfig
     * reads for the current channel and org. The AppUI config is loaded before any tenant config.
     */
    private TenantConfigManager() {
        registerAccountListener();
        loadNormalConfig();
        loadAccountConfig();
    }

    /**
     * Returns the instance kept by ReleasableSingletons, building it through the private
     * constructor on first use. release is the hook that runs for this instance when it is
     * released.
     */
    public static TenantConfigManager getInstance() {
        return ReleasableSingletons.getOrCreate(TenantConfigManager.class, () -> {
            return new TenantConfigManager();
        }, true);
    }

    /**
     * Every path helper below derives from this root, under which the AppUI directory and one
     * channel/org directory per tenant are created.
     */
    public static String getTenantRootDir() {
        File file = FileUtils.getDir(AppContextHolder.getContext(), "tenant_config", true);
        return file.getPath();
    }

    private String getAppUiDir() {
        File appUi = new File(getTenantRootDir(), "AppUI");
        if (!appUi.exists()) {
            appUi.mkdirs();
        }
        return appUi.getPath();
    }

    private String getAppUiConfigPath() {
        File file = new File(new File(getAppUiDir()), CONFIG_FILE);
        return file.getPath();
    }

    public static String getTenantDir(String accountChannel, String orgId) {
        // Nests orgId under accountChannel and creates the directories on demand. For example,
        // channel "A" with org "7" resolves to <root>/A/7, and getConfigFilePath then gives
        // <root>/A/7/config.json.
        File tenantDir = new File(getTenantRootDir(), accountChannel + "/" + orgId);
        if (!tenantDir.exists()) {
            tenantDir.mkdirs();
        }
        return tenantDir.getPath();
    }

    public static String getConfigFilePath(String accountChannel, String orgId) {
        File configFile = new File(new File(getTenantDir(accountChannel, orgId)), CONFIG_FILE);
        return configFile.getPath();
    }

    private String readConfigFile(String accountChannel, String orgId) {
        return FileUtils.readText(getConfigFilePath(accountChannel, orgId));
    }

    /**
     * For channel "A" and org "7" this returns "tenant.config.A.7" and records "A-7" in
     * tenantNames. That happens on every call, so each lookup, load or request registers the
     * tenant for getAllTenantConfigs.
     */
    private String buildTenantKey(String accountChannel, String orgId) {
        String key = "tenant.config." + accountChannel + "." + orgId;
        tenantNames.put(key, accountChannel + "-" + orgId);
        return key;
    }

    public JSONObject getCurrentConfig() {
        return currentConfig;
    }

    /**
     * Accepts the value either as a real JSON array or as a string holding one. For
     * "[\"x\",\"y\"]" stored as a string, optJSONArray gives null, so the trimmed text is parsed
     * into a two-element array. A blank string or any parse or lookup exception gives null.
     */
    @Nullable
    public JSONArray getJsonArray(String keyName) {
        if (TextUtils.isEmpty(keyName)) {
            return null;
        }
        try {
            CapitalAccountItem accountItem = accountService.getFirstCapitalAccount();
            JSONObject jsonObject = getAccountConfig(accountItem, keyName);
            JSONArray array = jsonObject.optJSONArray(keyName);
            if (array != null) {
                return array;
            }
            String s = jsonObject.optString(keyName, "");
            s = s.trim();
            if (TextUtils.isEmpty(s)) {
                return null;
            }
            array = new JSONArray(s);
            return array;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lookups without an explicit account use the first capital account from the account service.
     */
    public List<String> getStringList(String keyName) {
        CapitalAccountItem accountItem = accountService.getFirstCapitalAccount();
        return getConfigList(keyName, accountItem, String.class);
    }

    @Nullable
    private <T> List<T> getConfigList(String keyName, CapitalAccountItem accountItem, Class<T> clazz) {
        if (TextUtils.isEmpty(keyName)) {
            return new ArrayList<>();
        }
        try {
            JSONObject jsonObject = getAccountConfig(accountItem, keyName);
            JSONArray array = jsonObject.optJSONArray(keyName);
            if (array == null) {
                return new ArrayList<>();
            }
            List<T> list = JsonUtils.parseList(array.toString(), clazz);
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public String getLocalizedValue(String keyName) {
        CapitalAccountItem accountItem = accountService.getFirstCapitalAccount();
        return getLocalizedValueFor(keyName, accountItem);
    }

    /**
     * Reads an object keyed by language code and returns the trimmed entry for
     * LanguageUtils.getCurrentLanguage. A missing object, a missing language entry or the literal
     * text "null" each give "". For {"en":" Hi "} with language "en", the result is "Hi".
     */
    public String getLocalizedValueFor(String keyName, CapitalAccountItem accountItem) {
        JSONObject jsonObject = getAccountConfig(accountItem, keyName);
        JSONObject valueObj = jsonObject.optJSONObject(keyName);
        if (valueObj == null) {
            return "";
        }

        String value = valueObj.has(LanguageUtils.getCurrentLanguage()) ?
                valueObj.optString(LanguageUtils.getCurrentLanguage(), "") : null;
        return (value != null && !"null".equals(value)) ? value.trim() : "";
    }

    public boolean isFundamentalsDataQuote() {
        return currentConfig.optBoolean("fundamentals_data_quote", false);
    }

    /**
     * A missing key yields "" from optString. The null branch covers a blank key name or an
     * exception, so callers always get a trimmed, non-null string.
     */
    public String getStringValue(String keyName) {
        CapitalAccountItem accountItem = accountService.getFirstCapitalAccount();
        String resultValue = getConfigValue(keyName, accountItem, String.class);
        if (resultValue == null) {
            return "";
        }
        return resultValue.trim();
    }

    public String getUrlValue(String keyName) {
        String value = getStringValue(keyName);
        // Only values starting with http: or https: go through CommonConst.UrlHelper.convert;
        // anything else is returned as read.
        if (value.startsWith("https:") || value.startsWith("http:")) {
            return CommonConst.UrlHelper.convert(value);
        }
        return value;
    }

    @Nullable
    private <T> T getConfigValue(String keyName, CapitalAccountItem accountItem, Class<T> clazz) {
        if (TextUtils.isEmpty(keyName)) {
            return null;
        }
        try {
            JSONObject jsonObject = getAccountConfig(accountItem, keyName);
            T result = null;
            if (clazz == String.class) {
                result = (T) jsonObject.optString(keyName, "");
            } else if (clazz == Boolean.class) {
                result = (T) Boolean.valueOf(jsonObject.optBoolean(keyName, false));
            } else if (clazz == Integer.class) {
                result = (T) Integer.valueOf(jsonObject.optInt(keyName));
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Computes isMarketEnabled once per market string and reuses the stored answer on later calls.
     */
    public boolean isMarketEnabledCached(String market) {
        if (!marketCache.containsKey(market)) {
            boolean marketEnabled = isMarketEnabled(market);
            marketCache.put(market, marketEnabled);
        }
        return marketCache.get(market);
    }

    /**
     * Uppercases the market before building the key, so "us" reads "securities.market_US" from
     * currentConfig, defaulting to false.
     */
    public boolean isSecuritiesMarketEnabled(String market) {
        return currentConfig.optBoolean("securities.market_" + market.toUpperCase(), false);
    }

    /**
     * Returns the help-config value for key as it stands now. When that value is empty, a fetch
     * for the current account's channel and org is started but not awaited, so the caller still
     * gets the current value.
     */
    public String getCachedValue(String key) {
        String value = H5HelpConfigManager.Companion.getInstance().getHelpConfig(key);
        if (TextUtils.isEmpty(value)) {
            H5HelpConfigManager.Companion.getInstance().fetchHelpConfig(accountService.getAccountChannel(), accountService.getOrgId(), true);
        }
        value = value.trim();
        return value;
    }

    /**
     * Counts how many of the four flags market_us, market_sg, market_hk and market_cn are on,
     * giving 0 to 4.
     */
    public int getEnabledMarketCount() {
        int count = 0;
        if (getInstance().isFeatureEnabled("market_us")) {
            count++;
        }
        if (getInstance().isFeatureEnabled("market_sg")) {
            count++;
        }
        if (getInstance().isFeatureEnabled("market_hk")) {
            count++;
        }
        if (getInstance().isFeatureEnabled("market_cn")) {
            count++;
        }
        return count;
    }

    /**
     * Builds the list in the fixed order US, CN, SG, HK, skipping disabled markets.
     */
    public List<String> getEnabledMarkets() {
        List<String> availableMarket = new ArrayList<>();
        if (isUsMarketEnabled()) {
            availableMarket.add("US");
        }
        if (isCnMarketEnabled()) {
            availableMarket.add("CN");
        }
        if (isSgMarketEnabled()) {
            availableMarket.add("SG");
        }
        if (isHkMarketEnabled()) {
            availableMarket.add("HK");
        }
        return availableMarket;
    }

    public boolean isCnMarketEnabled() {
        return isFeatureEnabled("market_cn");
    }

    public boolean isHkMarketEnabled() {
        return isFeatureEnabled("market_hk");
    }

    public boolean isSgMarketEnabled() {
        return isFeatureEnabled("market_sg");
    }

    public boolean isUsMarketEnabled() {
        return isFeatureEnabled("market_us");
    }

    public boolean isFeatureEnabled(String keyName) {
        CapitalAccountItem accountItem = accountService.getFirstCapitalAccount();
        return isFeatureEnabledFor(keyName, accountItem);
    }

    /**
     * A forced override from FeatureSwitchOverride wins outright. Otherwise the flag is read as a
     * boolean from the account's config, and an absent key gives false.
     */
    public boolean isFeatureEnabledFor(String keyName, CapitalAccountItem accountItem) {
        if (FeatureSwitchOverride.INSTANCE.isForced(keyName)) {
            return true;
        }
        Boolean value = getConfigValue(keyName, accountItem, Boolean.class);
        return value != null && !!value;
    }

    /**
     * Returns false only when the market names one of US, SG, CN or HK (compared
     * case-insensitively) whose flag is off, or is "HKCN" while market_stock_connect is off. Any
     * other market string gives true: with market_sg off, "sg" gives false while "JP" still gives
     * true.
     */
    private boolean isMarketEnabled(String market) {
        if (!getInstance().isFeatureEnabled("market_us")) {
            if ("US".equalsIgnoreCase(market)) {
                return false;
            }
        }
        if (!getInstance().isFeatureEnabled("market_sg")) {
            if ("SG".equalsIgnoreCase(market)) {
                return false;
            }
        }
        if (!getInstance().isFeatureEnabled("market_cn")) {
            if ("CN".equalsIgnoreCase(market)) {
                return false;
            }
        }
        if (!getInstance().isFeatureEnabled("market_hk")) {
            if ("HK".equalsIgnoreCase(market)) {
                return false;
            }
        }
        if (!getInstance().isFeatureEnabled("market_stock_connect")) {
            return !"HKCN".equalsIgnoreCase(market);
        }
        return true;
    }

    /**
     * Returns tenant display names mapped to their config objects, such as {"A-7": {...}}. Tenants
     * named in tenantNames but never loaded are left out, and a failed put skips only that entry.
     */
    public JSONObject getAllTenantConfigs() {
        JSONObject result = new JSONObject();
        HashSet<String> handledKeys = new HashSet<>(tenantNames.keySet());
        for (String key : handledKeys) {
            JSONObject configs = tenantConfigs.optJSONObject(key);
            if (configs != null) {
                try {
                    String name = tenantNames.get(key);
                    result.put(name, configs.optJSONObject("config"));
                } catch (Throwable ignored) {
                }
            }
        }
        return result;
    }

    /**
     * Loads each capital account's config.json from disk into tenantConfigs without any network
     * request. It needs accountService, which registerAccountListener sets.
     */
    public void loadAllTenantConfigs() {
        LogUtils.debug(TENANT_LOG_TAG, "loadAllTenantConfig");
        if (accountService == null) {
            LogUtils.error(TENANT_LOG_TAG, "   mAccountService is NULL");
            return;
        }
        List<CapitalAccountItem> items = accountService.getCapitalAccountList();
        for (CapitalAccountItem item : items) {
            String accountChannel = item.getAccount_channel();
            String orgId = item.getOrgId();
            String tenantKey = buildTenantKey(accountChannel, orgId);
            // A tenant already in memory is not re-read here, even if its file on disk has
            // changed.
            if (tenantConfigs.has(tenantKey)) {
                continue;
            }
            String content = readConfigFile(accountChannel, orgId);
            if (!TextUtils.isEmpty(content)) {
                saveTenantConfig(accountChannel, orgId, content);
            }
        }
    }

    private boolean putConfig(JSONObject data, String key, JSONObject object) {
        try {
            data.put(key, object);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Decides whether the remote file must be downloaded. The answer is true when there is no
     * local object, the remote version is empty, the local object has no version, or the two
     * versions differ. The local version is compared as text, so remote "3" matches a local
     * numeric 3 and gives false.
     */
    private boolean needsUpdate(ConfigFileUrl remote, JSONObject local) {
        if (local == null) {
            return true;
        }
        if (!TextUtils.isEmpty(remote.version) && local.has("version")) {
            Object version = local.opt("version");
            if (version != null && remote.version.equals(String.valueOf(version))) {
                return false;
            }
        }
        return true;
    }

    private boolean isInvalidConfig(String content) {
        // Rejects empty content and anything under 10 characters before any JSON parsing.
        return TextUtils.isEmpty(content) || content.length() < 10;
    }

    /**
     * Parses the file text and stores the whole object under the tenant key, replacing any earlier
     * entry. It returns false without storing when the text is too short, the channel is empty,
     * the JSON is empty or unparsed, or the config member is absent or empty. An empty orgId still
     * yields a key.
     */
    boolean saveTenantConfig(String accountChannel, String orgId, String content) {
        if (isInvalidConfig(content) || TextUtils.isEmpty(accountChannel)) {
            return false;
        }
        // 无 config 信息的话，不进行存储
        JSONObject in = JsonUtils.parseObject(content);
        if (in == null || in.length() < 1) {
            return false;
        }
        JSONObject configObj = in.optJSONObject("config");
        if (configObj == null || configObj.length() < 1) {
            return false;
        }
        LogUtils.info(TENANT_LOG_TAG, accountChannel, in.toString());
        String tenantKey = buildTenantKey(accountChannel, orgId);
        return putConfig(tenantConfigs, tenantKey, in);
    }


    /**
     * Requests the current account's tenant config first, then each other capital account once.
     * Nothing is requested when the current channel is empty or "not_exist_channel", the org is
     * empty, or pullThrottle refuses.
     */
    public void pullTenantConfigs() {
        String accountChannel = accountService.getAccountChannel();
        String orgId = accountService.getOrgId();
        if ("not_exist_channel".equals(accountChannel)
                || TextUtils.isEmpty(accountChannel)
                || TextUtils.isEmpty(orgId)) {
            return;
        }
        if (!pullThrottle.tryAcquire()) {
            return;
        }
        LogUtils.debug(TENANT_LOG_TAG, "pullTenantConfigs");
        HashSet<String> pulledAccounts = new HashSet<>();
        String key = buildTenantKey(accountChannel, orgId);
        pulledAccounts.add(key);
        requestTenantConfig(accountChannel, orgId);
        // Iterates over a copy of the account list.
        ArrayList<CapitalAccountItem> items = new ArrayList<>(accountService.getCapitalAccountList());
        int i = 0;
        for (CapitalAccountItem item : items) {
            key = buildTenantKey(item.getAccount_channel(), item.getOrgId());
            if (pulledAccounts.contains(key)) {
                continue;
            }
            // The first 20 distinct other accounts are always requested, and later ones only when
            // no config for them is in memory. With 25 other accounts all loaded, only those at i
            // = 0 to 19 are requested. requestTenantConfig still applies its own TTL and interval
            // checks.
            if (!tenantConfigs.has(key) || i < 20) {
                requestTenantConfig(item.getAccount_channel(), item.getOrgId());
            }
            pulledAccounts.add(key);
            i++;
        }
    }

    /**
     * Does nothing without a valid session. Empty arguments fall back to the current account's
     * channel and org, and the request is dropped if either is still empty.
     */
    private void requestTenantConfig(String accountChannel, String orgId) {
        if (accountService == null || !accountService.isSessionValid()) {
            return;
        }
        String requestChannel = accountChannel;
        if (TextUtils.isEmpty(requestChannel)) {
            requestChannel = accountService.getAccountChannel();
        }
        String requestOrg = orgId;
        if (TextUtils.isEmpty(requestOrg)) {
            requestOrg = accountService.getOrgId();
        }
        if (TextUtils.isEmpty(requestChannel) || TextUtils.isEmpty(requestOrg)) {
            return;
        }
        String tenantKey = buildTenantKey(requestChannel, requestOrg);
        Long lastRefreshTime = cacheTimes.get(tenantKey);
        // Skips a tenant refreshed within the last 30 minutes. If it was refreshed at
        // elapsedRealtime 1,000,000 and the call comes at 2,500,000, the 1,500,000 ms gap is below
        // 1,800,000, so nothing is sent.
        if (lastRefreshTime != null && SystemClock.elapsedRealtime() - lastRefreshTime < CACHE_TTL_MS) {
            return;
        }
        // The interval check and the stamp happen under one lock, so two callers cannot both pass
        // the check for the same key. This map uses System.currentTimeMillis, unlike cacheTimes.
        // With a last stamp at 100,000 and now at 105,000, the 5,000 ms gap is under 10,000, so
        // the call returns.
        synchronized (pendingRequestTimes) {
            long now = System.currentTimeMillis();
            long lastRequestTime = pendingRequestTimes.containsKey(tenantKey) ? pendingRequestTimes.get(tenantKey) : 0;
            if (now - lastRequestTime < REQUEST_INTERVAL_MS) {
                //获取配置时间不能太靠前
                return;
            }
            // Only the failure handlers of the query and download callbacks remove this stamp.
            // After a success it simply ages past the interval, while the cacheTimes entry written
            // on success holds further requests off.
            pendingRequestTimes.put(tenantKey, now);
            LogUtils.info(TENANT_LOG_TAG, "requestTenantConfig:", accountChannel + " -- " + orgId);
        }
        File configFile = new File(TenantConfigManager.getConfigFilePath(requestChannel, requestOrg));
        // Effectively final copies for the anonymous callback, because requestChannel and
        // requestOrg are reassigned above.
        String channel = requestChannel;
        String org = requestOrg;
        // Runs synchronously before the remote query. If this tenant has no config.json yet, a
        // matching bundled preset is copied there and loaded, so TenantConfigQueryCallback can
        // compare the remote version against it.
        loadOrCopyPresetConfig(configFile, new ConfigLoadCallback() {
            @Override
            public boolean matchesParams(HashMap<String, String> paramMap) {
                return !CollectionUtils2.isEmpty(paramMap) &&
                        paramMap.containsKey("account_channel") && paramMap.containsKey("org_id")
                        && channel.equalsIgnoreCase(paramMap.get("account_channel"))
                        && org.equalsIgnoreCase(paramMap.get("org_id"));
            }

            @Override
            public String getFileName() {
                // Prefers a preset named for this channel and org and falls back to the shared
                // tenant preset. The shared preset's params must still match this tenant in
                // matchesParams.
                String fileName = "tenant_config_" + channel + "_" + org + ".json";
                if (!CommonFileUtils.hasPresetFile("", fileName)) {
                    fileName = TENANT_CONFIG_FILE;
                }
                return fileName;
            }

            @Override
            public void onSuccess(String content) {
                saveTenantConfig(channel, org, content);
                CommonUtils.setFlag("tenant_config_load", Boolean.TRUE);
            }

            @Override
            public void onFail() {

            }
        });
        // Asks for this tenant's TenantAppUI file URL. TenantConfigQueryCallback compares versions
        // and downloads into this tenant's directory.
        ApiService.api.getConfigFileUrls("TenantAppUI", KV_SCENE, requestChannel, requestOrg).enqueue(new TenantConfigQueryCallback(this, configFile, requestChannel, tenantKey, requestOrg));
    }

    /**
     * Handles an account switch from within the package. It re-binds the listener (a no-op once
     * registered), then refreshes the AppUI config, this tenant's config, its help config and the
     * currency configs, each under its own TTL checks.
     */
    void onAccountSwitched(String accountChannel, String orgId) {
        registerAccountListener();
        requestAppUiConfig();
        requestTenantConfig(accountChannel, orgId);
        H5HelpConfigManager.Companion.getInstance().fetchHelpConfig(accountChannel, orgId, false);
        CurrencyManager.getInstance().refreshCurrencyConfigs();
    }

    /**
     * Applies whatever config.json is already on disk for the new account at once, so lookups
     * switch before the network refresh completes. It then requests the remote version and the
     * help config.
     */
    private void onAccountChanged(CapitalAccountItem item) {
        String channel = item.getAccount_channel();
        String orgId = item.getOrgId();
        String content = readConfigFile(channel, orgId);
        saveTenantConfig(channel, orgId, content);
        CommonUtils.setFlag("tenant_config_load", Boolean.TRUE);
        requestTenantConfig(channel, orgId);
        H5HelpConfigManager.Companion.getInstance().fetchHelpConfig(channel, orgId, false);
    }

    /**
     * Replaces appUiConfig only when the text parses to a non-empty object with a non-empty config
     * member. Otherwise the previous config stays and false is returned.
     */
    private boolean updateAppConfigFromJson(String content) {
        // 无 config 信息的话，不进行存储
        JSONObject in = JsonUtils.parseObject(content);
        if (in == null || in.length() < 1) {
            return false;
        }
        JSONObject configObj = in.optJSONObject("config");
        if (configObj == null || configObj.length() < 1) {
            return false;
        }
        LogUtils.info(TENANT_LOG_TAG, "app ui updateAppConfig:", content);
        appUiConfig = in;
        return true;
    }

    /**
     * Refreshes the app-wide AppUI config at most once per 30 minutes per app id. Only the first
     * entry of the URL list is used, and its version is compared with the in-memory appUiConfig
     * rather than with the file.
     */
    private void requestAppUiConfig() {
        String appId = getCurrentAppId();
        String cacheKey = "appui_" + appId;
        //缓存的话，需要设置失效时间
        Long lastRefreshTime = cacheTimes.get(cacheKey);
        if (lastRefreshTime != null && SystemClock.elapsedRealtime() - lastRefreshTime < CACHE_TTL_MS) {
            return;
        }
        ApiService.api.getConfigFileUrls("AppUI", KV_SCENE, null, null).enqueue(new RequestCallback<FPageResult<ConfigFileUrl>>() {
            @Override
            public void onReqSuccess(FPageResult<ConfigFileUrl> result) {
                if (result == null || CollectionUtils2.isEmpty(result.list)) {
                    return;
                }
                ConfigFileUrl remote = result.list.get(0);
                if (TextUtils.isEmpty(remote.file_url)) {
                    return;
                }
                // An unchanged version still stamps cacheTimes, so the TTL applies without a
                // download.
                if (!needsUpdate(remote, appUiConfig)) {
                    cacheTimes.put(cacheKey, SystemClock.elapsedRealtime());
                    LogUtils.info("TenantCenter", "app ui config 版本没变化", " version = " + remote.version);
                    return;
                }
                String path = getAppUiDir();
                File file = new File(path);
                // Downloads into the AppUI directory, where downloadConfigFile names the result
                // config.json, the same path loadNormalConfig reads at startup.
                downloadConfigFile(file, remote.file_url, new DownloadCallback<File>() {
                    @Override
                    public void onProgress(long current, long total, boolean done) {
                    }

                    @Override
                    public void onReqSuccess(File file) {
                        try {
                            String content = FileUtils.readText(file.getPath());
                            boolean success = updateAppConfigFromJson(content);
                            // The TTL stamp is written only when the content was accepted, so a
                            // rejected file is retried on the next call.
                            if (success) {
                                cacheTimes.put(cacheKey, SystemClock.elapsedRealtime());
                            }
                            LogUtils.info(TENANT_LOG_TAG, "app ui config:", content);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The refresh event is posted even when the file was rejected or could not
                        // be read.
                        EventBusHelper.post(new RefreshEvent("tenant"));
                    }

                    @Override
                    public void onReqFailed(int errorCode, String errorMsg) {
                    }
                });
            }

            @Override
            public void onReqFailed(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Loads the AppDataLicence config into currentConfig through CacheRequestHelper, whose isCache
     * flag tells whether an answer came from its cache.
     */
    public void requestAppLicense() {
        String appId = getCurrentAppId();
        String cacheKey = "app_license_" + appId;
        //缓存的话，需要设置失效时间
        Long lastRefreshTime = cacheTimes.get(cacheKey);
        if (lastRefreshTime != null && SystemClock.elapsedRealtime() - lastRefreshTime < CACHE_TTL_MS) {
            return;
        }
        CacheRequestHelper.request(3, ApiService.api.getConfigForApp(KV_SCENE, "AppDataLicence"), new RequestCallback2<String>() {
            @Override
            public void onReqSuccess(boolean isCache, String content) {
                JSONObject in = JsonUtils.parseObject(content);
                if (in != null && in.has("config")) {
                    currentConfig = in.optJSONObject("config");
                    // Only network answers stamp cacheTimes, so a cached answer does not hold off
                    // the real refresh for 30 minutes.
                    if (!isCache) {
                        cacheTimes.put(cacheKey, SystemClock.elapsedRealtime());
                    }
                }
            }
        });
    }

    /**
     * Returns the lowercased vendor name of the LongPortService, or "" when it is null. The result
     * keys the AppUI and license TTL entries and is matched against a preset's app_id.
     */
    private String getCurrentAppId() {
        LongPortService longPortService = AppRoutes.INSTANCE.openLongPortService().getResult().getObject();
        String appId = longPortService.getVendorName();
        if (appId != null) {
            appId = appId.toLowerCase();
        } else {
            appId = "";
        }
        return appId;
    }

    /**
     * Reads the current account's config.json at startup. Without accountService the channel stays
     * empty, so saveTenantConfig stores nothing.
     */
    private void loadAccountConfig() {
        String accountChannel = "";
        String orgId = "";
        if (accountService != null) {
            accountChannel = accountService.getAccountChannel();
            orgId = accountService.getOrgId();
        }
        String content = readConfigFile(accountChannel, orgId);
        if (!TextUtils.isEmpty(content)) {
            saveTenantConfig(accountChannel, orgId, content);
            LogUtils.info(TENANT_LOG_TAG, "init config=", content);
        }
    }

    /**
     * Seeds the AppUI config.json from the bundled preset when the file is absent and the preset's
     * app_id matches the current app, then loads whatever file is there.
     */
    private void loadNormalConfig() {
        File file = new File(getAppUiConfigPath());
        loadOrCopyPresetConfig(file, new ConfigLoadCallback() {
            @Override
            public boolean matchesParams(HashMap<String, String> paramMap) {
                String appId = getCurrentAppId();
                LogUtils.info(TENANT_LOG_TAG, "preCheckParams appId = ", appId);
                return !CollectionUtils2.isEmpty(paramMap) &&
                        paramMap.containsKey("app_id") && !TextUtils.isEmpty(appId)
                        && appId.equalsIgnoreCase(paramMap.get("app_id"));
            }

            @Override
            public String getFileName() {
                return APP_UI_CONFIG_FILE;
            }

            @Override
            public void onSuccess(String content) {
                updateAppConfigFromJson(content);
                LogUtils.info(TENANT_LOG_TAG, "check in normal config=", content);
            }

            @Override
            public void onFail() {

            }
        });
        // This read is what loads an already existing file, because loadOrCopyPresetConfig calls
        // onFail in that case. After a fresh copy, the same content is applied a second time.
        String content = FileUtils.readText(file.getPath());
        if (!TextUtils.isEmpty(content)) {
            updateAppConfigFromJson(content);
            LogUtils.info(TENANT_LOG_TAG, "init normal config=", content);
        }
    }

    /**
     * Copies a bundled preset to target only when target is missing, the preset named by
     * getFileName exists with content, and its params match. onSuccess receives the preset text
     * after a successful copy. onFail covers an existing target, a missing or empty preset, and a
     * failed copy.
     */
    private void loadOrCopyPresetConfig(File target, ConfigLoadCallback callback) {
        if (target.exists()) {
            if (callback != null) {
                callback.onFail();
            }
            //真实配置文件已经存在
            return;
        }
        String fileName = null;
        if (callback != null) {
            fileName = callback.getFileName();
        }
        if (TextUtils.isEmpty(fileName) || !CommonFileUtils.hasPresetFile("", fileName)) {
            //没有预置的文件，直接返回
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        LogUtils.debug(TENANT_LOG_TAG, "需要先使用预置的数据文件");
        // 读取预置的数据文件内容
        String content = CommonFileUtils.readPresetFile(fileName);
        if (TextUtils.isEmpty(content)) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        HashMap<String, String> paramMap = parseParamMap(content);
        if (callback != null && !callback.matchesParams(paramMap)) {
            // 不符合配置文件的要求
            LogUtils.debug(TENANT_LOG_TAG, "预置的数据文件参数不匹配");
            // A param mismatch returns without calling either onSuccess or onFail.
            return;
        }
        boolean copyResult = CommonFileUtils.copyPresetFile(fileName, target.getPath());
        LogUtils.debug(TENANT_LOG_TAG, "预置的数据文件拷贝状态：" + copyResult + " path = " + target.getPath());
        if (copyResult && target.exists()) {
            if (callback != null) {
                callback.onSuccess(content);
            }
            return;
        }
        if (callback != null) {
            callback.onFail();
        }
    }

    /**
     * Downloads fileUrl into dir, which is either a tenant directory or the AppUI directory, under
     * a timestamped .tmp name. It then calls cleanDirExcept on dir with that file, renames the
     * file to config.json there, and reports success with the renamed file. A missing file or
     * failed rename goes to onReqFailed with code 0.
     */
    private void downloadConfigFile(File dir, String fileUrl, DownloadCallback<File> callback) {
        if (dir == null) {
            if (callback != null) {
                callback.onReqFailed(0, "下载文件存放目录不能为空");
            }
            return;
        }
        String tmpPath = new File(dir, System.currentTimeMillis() + ".tmp").getPath();
        String tempJsonPath = new File(dir, "temp.json").getPath();
        File configFile = new File(dir.getPath(), CONFIG_FILE);
        // Any temp.json left in dir is deleted before the downloader is prepared with that path.
        FileUtils.deleteFile(new File(tempJsonPath));
        FileDownloader downloader = new FileDownloader();
        downloader.prepare(fileUrl, tmpPath, tempJsonPath);
        LogUtils.info(TENANT_LOG_TAG, "开始下载数据文件", "fileUrl = " + fileUrl + " , path =" + configFile.getPath());
        downloader.start(new DownloadCallback<File>() {
            @Override
            public void onProgress(long current, long total, boolean done) {
                if (callback != null) {
                    callback.onProgress(current, total, done);
                }
            }

            @Override
            public void onReqSuccess(File file) {
                if (file != null && file.exists()) {
                    FileUtils.cleanDirExcept(dir, file);
                    if (file.renameTo(configFile)) {
                        LogUtils.info(TENANT_LOG_TAG, "下载数据文件成功", "path = " + configFile.getPath());
                        if (callback != null) {
                            callback.onReqSuccess(configFile);
                        }
                    } else if (callback != null) {
                        callback.onReqFailed(0, "下载的结果文件重命名失败");
                    }
                } else if (callback != null) {
                    callback.onReqFailed(0, "下载的结果文件为空");
                }
            }

            @Override
            public void onReqFailed(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onReqFailed(errorCode, errorMsg);
                }
            }
        });
    }

    @NonNull
    private JSONObject getAccountConfig(CapitalAccountItem accountItem, String keyName) {
        if (accountItem != null) {
            String accountKey = buildTenantKey(accountItem.getAccount_channel(), accountItem.getOrgId());
            JSONObject jsonObject = tenantConfigs.optJSONObject(accountKey);
            if (jsonObject != null && jsonObject.has("config")) {
                JSONObject config = jsonObject.optJSONObject("config");
                if (config != null && config.has(keyName)) {
                    return config;
                }
            }
        }

        if (appUiConfig != null) {
            JSONObject config = appUiConfig.optJSONObject("config");
            if (config != null) {
                return config;
            }
            return new JSONObject();
        }
        return new JSONObject();
    }

    /**
     * Hooks for loadOrCopyPresetConfig: getFileName names the preset, matchesParams gets its
     * top-level string params, onSuccess receives the copied text, and onFail reports that nothing
     * was copied.
     */
    private interface ConfigLoadCallback {
        /**
         * 判断参数是否匹配
         *
         * @return
         */
        boolean matchesParams(HashMap<String, String> paramMap);

        String getFileName();

        void onSuccess(String content);

        void onFail();
    }

    /**
     * 是否开启新用户引导流程
     *
     * @return
     */
    public boolean isNewUserGuideEnabled() {
        return getInstance().isFeatureEnabled("newuser_guide_process");
    }

    /**
     * @param type
     * @return 是否显示哪些概况
     */
    public boolean isOverviewEnabled(int type) {
        // Maps the type through CommonConst.getTypeKey. The st, etf, bk_lb and bk_cp types each
        // have their own flag, and every other type returns true.
        String typeKey = CommonConst.getTypeKey(type);
        if (TextUtils.equals("st", typeKey)) {
            return isFeatureEnabled("stock_st_overview");
        }
        if (TextUtils.equals("etf", typeKey)) {
            return isFeatureEnabled("stock_fund_overview");
        }
        if (TextUtils.equals("bk_lb", typeKey)) {
            return isFeatureEnabled("stock_bklb_overview");
        }
        if (TextUtils.equals("bk_cp", typeKey)) {
            return isFeatureEnabled("stock_bkcp_overview");
        }
        return true;

    }

    /**
     * ST或者新股首日？
     *
     * @param type
     * @return
     */
    public boolean isStOrIpoFirstDay(int type) {
        // A pure type check that reads no config.
        String typeKey = CommonConst.getTypeKey(type);
        return TextUtils.equals("st", typeKey) || TextUtils.equals("ipo_first_day", typeKey);
    }

    /**
     * 关联个股
     *
     * @return
     */
    public boolean isRelativeStockEnabled(int type) {
        // Only bk_lb and bk_cp types are gated by flags; every other type returns true.
        String typeKey = CommonConst.getTypeKey(type);
        if (TextUtils.equals("bk_lb", typeKey)) {
            return isFeatureEnabled("stock_bklb_relativestock");
        }
        if (TextUtils.equals("bk_cp", typeKey)) {
            return isFeatureEnabled("stock_bkcp_relativestock");
        }
        return true;
    }


    /**
     * stock list can use or not ? true means can use stock list
     *
     * @return
     */
    public boolean isStockListEnabled() {
        // Both the stocklist flag and the watchlist_create_stocklist flag must be on.
        return isFeatureEnabled("stocklist") && isFeatureEnabled("watchlist_create_stocklist");
    }

    /**
     * Package-private hook for ReleasableSingletons: the released manager stops hearing account
     * switches; resets registered.
     */
    @ReleaseAction
    void release() {
        if (accountService != null) {
            accountService.removeAccountListener(accountListener);
        }
        registered = false;
    }

    /**
     * Looks up the account service on every call and swallows any failure, keeping the previous
     * reference. The listener is added only once until release resets registered.
     */
    private void registerAccountListener() {
        try {
            accountService = AppRoutes.INSTANCE.openAccountService().getResult().getObject();
        } catch (Throwable throwable) {
        }
        if (accountService != null && !registered) {
            accountService.addAccountListener(accountListener);
            registered = true;
        }
    }

    /**
     * Returns the config object of the AppUI file, or null when none has been loaded.
     */
    public JSONObject getAppConfig() {
        return appUiConfig.optJSONObject("config");
    }

    /**
     * Returns true only for va_hk types whose stock_st_summary flag is on. Every other type gives
     * false, unlike the neighbouring checks, which default to true.
     */
    public boolean isVaHkSummaryEnabled(int type) {
        String typeKey = CommonConst.getTypeKey(type);
        if (TextUtils.equals("va_hk", typeKey)) {
            return isFeatureEnabled("stock_st_summary");
        }
        return false;
    }

    /**
     * Only st types are gated, by stock_st_financials; every other type returns true.
     */
    public boolean isStockStEnabled(int type) {
        String typeKey = CommonConst.getTypeKey(type);
        if (TextUtils.equals("st", typeKey)) {
            return isFeatureEnabled("stock_st_financials");
        }
        return true;
    }
    /**
     * Uppercases the market code, so "hk" reads "fundamental.HK" from currentConfig, defaulting to
     * false.
     */
    public boolean isFundamentalEnabled(String marketCode) {
        return currentConfig.optBoolean("fundamental." + marketCode.toUpperCase(), false);
    }

    @Nullable
    private static HashMap<String, String> parseParamMap(String content) {
        try {
            Type type = new TypeReference<HashMap<String, String>>() {
            }.getType();
            return (HashMap<String, String>) JsonUtils.parseType(content, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 供同包的回调类访问私有成员
    static HashMap<String, Long> getCacheTimes(TenantConfigManager manager) {
        return manager.cacheTimes;
    }

    static HashMap<String, Long> getPendingRequestTimes(TenantConfigManager manager) {
        return manager.pendingRequestTimes;
    }

    static void downloadConfigFileVia(TenantConfigManager manager, File dir, String fileUrl, DownloadCallback<File> callback) {
        manager.downloadConfigFile(dir, fileUrl, callback);
    }

    static String readConfigFileOf(TenantConfigManager manager, String accountChannel, String orgId) {
        return manager.readConfigFile(accountChannel, orgId);
    }

    static boolean needsUpdateOf(TenantConfigManager manager, ConfigFileUrl remote, JSONObject local) {
        return manager.needsUpdate(remote, local);
    }
}
