/*
 * Keeps the currency lists and exchange-rate tables for the signed-in account's channel, and
 * converts amounts between currencies with them. Currency configs come from a server request keyed
 * by a sorted, comma-joined set of account channels. They are held as one JSON object, parsed per
 * channel on first use into cached beans, and both caches are cleared with a CurrencyChangedEvent
 * posted when new configs arrive. Rates come from two sources: per-channel spec exchanges
 * (accountRate) and a multi-rate table; both are restored from shared preferences and refreshed
 * from the network on sign-in. Lookups prefer the multi-rate list and fall back to accountRate,
 * and conversions divide bid and offer rates and truncate with ROUND_DOWN.
 */
package com.melritec.common.manager;

import account.SignInEvent;

import android.text.TextUtils;

import androidx.core.util.Pair;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.TypeReference;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.AccountRate;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.global.entity.Currency;
import com.melritec.common.global.entity.CurrencyExchangeBean;
import com.melritec.common.global.entity.CurrencyExchangeList;
import com.melritec.common.global.entity.ExchangesRateResult;
import com.melritec.common.global.entity.MultiRate;
import com.melritec.common.global.entity.Rate;
import com.melritec.common.global.entity.SpecExchanges;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.uitls.JsonUtils;
import com.melritec.core.uitls.CollectionUtils;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.TextUtils2;
import com.melritec.core.cache.CacheRequestHelper;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.network.NetworkRequest;
import com.melritec.core.single.ReleasableSingletons;

import eventbus.EventBusHelper;

import listener.AccountChangeListener;

import callback.RequestCallback;
import callback.RequestCallback2;

import app.api.ApiService;

import prefs.SharedPrefs;

import commonevent.CurrencyChangedEvent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class CurrencyManager {

    /**
     * Server "configs" object: each key is an account channel and each value a JSON string that
     * getCurrencyBean parses. persistConfigs replaces it whole under the instance lock.
     */
    private volatile JSONObject configs;
    /**
     * Body of the last cached config delivery, so an identical network response right after it is
     * dropped; reset to empty after every other outcome.
     */
    private String lastResponse;
    /**
     * Time of the last non-cached config response; drives the one-day refresh window in
     * refreshCurrencyConfigs.
     */
    private long lastFetchTime;
    /**
     * Spec-exchange rates picked for the current account channel by applySpecExchanges; kept
     * unchanged when no entry can be picked.
     */
    private AccountRate accountRate;
    private MultiRate multiRate;
    /**
     * Resolved current Currency per account channel, reused by getCurrentCurrency while its code
     * still matches.
     */
    private HashMap<String, Currency> currencyCache;
    private AccountService accountService;
    private volatile Map<String, SpecExchanges> specExchanges;

    /**
     * Parsed beans per channel; only beans with a non-empty config list are stored.
     */
    private volatile Map<String, Currency.CurrencyBean> currencyBeans;
    /**
     * When each joined channel key was last requested, for the one-second throttle.
     */
    private HashMap<String, Long> requestTimes;
    /**
     * Account currency code per channel, remembered on first lookup until clearCache.
     */
    private HashMap<String, String> currencyCodes;

    public static CurrencyManager getInstance() {
        // The instance comes from ReleasableSingletons with the private constructor as its
        // factory.
        return ReleasableSingletons.get(CurrencyManager.class, () -> new CurrencyManager());
    }

    private int getDecimalScale(String currency, String refCurrency) {
        if ("JPY".equalsIgnoreCase(currency) || "JPY".equalsIgnoreCase(refCurrency) || "GBX".equalsIgnoreCase(currency) || "GBX".equalsIgnoreCase(refCurrency)) {
            return 6;
        }
        return 4;
    }

    private CurrencyManager() {
        // Resolved first because applySpecExchanges below reads the account channel from it.
        accountService = AppRoutes.instance.openAccountService().build().navigation();

        currencyBeans = new HashMap<>();
        configs = new JSONObject();
        lastResponse = "";
        lastFetchTime = 0L;
        currencyCache = new HashMap<>();
        requestTimes = new HashMap<>();
        currencyCodes = new HashMap<>();

        // Restores the last saved spec exchanges so rates work before any network call finishes.
        Map<String, SpecExchanges> cachedExchanges = loadCachedExchanges();
        applySpecExchanges(cachedExchanges);

        multiRate = JsonUtils.parseByType(SharedPrefs.getMultiRate(), new TypeReference<MultiRate>() {
        }.getType());
        // Registers onSignIn, which refetches both rate tables.
        EventBusHelper.register(this);

        if (accountService != null) {
            accountService.addAccountListener(new AccountChangeListener() {
                @Override
                public void onCapitalAccountListSizeChange() {
                    // A changed number of capital accounts can change the channel set, so configs
                    // are requested again.
                    refreshCurrencyConfigs();
                }

                @Override
                public void onCapitalAccountSwitch(CapitalAccountItem accountItem) {
                    // Re-reads the saved exchanges from preferences, not the in-memory map, and
                    // reselects accountRate for the new channel.
                    Map<String, SpecExchanges> cachedExchanges = loadCachedExchanges();
                    applySpecExchanges(cachedExchanges);
                }
            });
        }
    }

    /**
     * Returns null when nothing is saved; applySpecExchanges then leaves all state alone.
     */
    private Map<String, SpecExchanges> loadCachedExchanges() {
        String cachedJson = SharedPrefs.getUniversalExchanges();
        if (TextUtils.isEmpty(cachedJson)) {
            return null;
        }
        return JsonUtils.parseByType(cachedJson, new TypeReference<Map<String, SpecExchanges>>() {
        }.getType());
    }

    /**
     * Picks the rates for the account channel in order: exact channel key, then
     * CommonConst.DEFAULT_CHANNEL, then the map's first value. For example, with a map holding
     * only the default channel and an account on channel "x", the default entry is used.
     */
    private void applySpecExchanges(Map<String, SpecExchanges> exchangeMap) {
        if (exchangeMap == null) return;

        // The map is stored even when no account service or channel is available to pick from it.
        specExchanges = exchangeMap;
        if (accountService == null) return;

        String accountKey = accountService.getAccountChannel();
        if (TextUtils.isEmpty(accountKey)) return;

        SpecExchanges exchange = specExchanges.get(accountKey);
        if (exchange == null && !CollectionUtils2.isEmptyMap(specExchanges)) {
            exchange = specExchanges.get(CommonConst.DEFAULT_CHANNEL);
        }
        if (exchange == null) {
            exchange = CollectionUtils.firstValue(specExchanges);
        }
        if (exchange != null)
            accountRate = exchange.getSpec_exchanges();
    }

    private void fetchUniversalExchanges() {
        // Only logged-in accounts fetch; a failed request is ignored and the previous rates stay
        // in place.
        if (accountService == null || !accountService.isLogin()) {
            return;
        }
        ApiService.api.getUniversalExchanges().enqueue(new RequestCallback<ExchangesRateResult>() {

            @Override
            public void onReqSuccess(ExchangesRateResult result) {
                if (result == null) return;
                Map<String, SpecExchanges> exchangeMap = result.getUniversal_exchanges();
                // Applied in memory first, then saved on a background thread so the next start
                // restores it.
                applySpecExchanges(exchangeMap);
                cacheSpecExchanges(exchangeMap);
            }

            @Override
            public void onReqFailed(int errorCode, String errorMsg) {

            }
        });
    }

    private void fetchMultiRate() {
        if (accountService == null || !accountService.isLogin()) {
            return;
        }
        ApiService.api.getMultiRate().enqueue(new RequestCallback<MultiRate>() {
            @Override
            public void onReqSuccess(MultiRate data) {
                if (data == null) {
                    return;
                }
                // Replaced only on a non-null result; the save runs on the executor and serializes
                // whatever multiRate holds then.
                multiRate = data;
                ThreadUtils.EXECUTOR.submit(() -> {
                    cacheMultiRate();
                });
            }

            @Override
            public void onReqFailed(int errorCode, String errorMsg) {
            }
        });
    }

    private void cacheMultiRate() {
        String str = JsonUtils.toJson(multiRate);
        if (!TextUtils.isEmpty(str)) {
            SharedPrefs.saveMultiRate(str);
        }
    }

    /**
     * Synchronized with the clearing in persistConfigs and with getCurrentCurrency. A channel
     * missing from configs gives an empty string; an unparsable or empty result returns null and
     * is retried on every call because nothing is cached.
     */
    private synchronized Currency.CurrencyBean getCurrencyBean(String accountChannel) {
        Currency.CurrencyBean bean = currencyBeans.get(accountChannel);
        if (bean != null) {
            return bean;
        }

        String channelConfigs = configs.optString(accountChannel, "");
        bean = JsonUtils.parseByClass(channelConfigs, Currency.CurrencyBean.class);

        if (bean == null || CollectionUtils2.isEmpty(bean.getConfigs())) {
            return null;
        }

        currencyBeans.put(accountChannel, bean);
        return bean;
    }

    /**
     * Case-insensitive position in the current channel's full currency list; -1 for an empty code,
     * an empty list or no match.
     */
    public int indexOfCurrency(String currencyCode) {
        if (TextUtils.isEmpty(currencyCode)) {
            return -1;
        }
        List<Currency> currencies = getAllCurrencies();
        if (CollectionUtils2.isEmpty(currencies)) {
            return -1;
        }
        for (int i = 0; i < currencies.size(); i++) {
            if (currencyCode.equalsIgnoreCase(currencies.get(i).getCurrency())) {
                return i;
            }
        }
        return -1;
    }

    public String getDisplayName(String currencyCode) {
        // Falls back to the code itself, and to an empty string when the code is null.
        String name = getCurrencyName(currencyCode);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return currencyCode != null ? currencyCode : "";

    }

    /**
     * Resolution order: the cached Currency for the channel if its code still matches, then a
     * match in the app_show list (which gets cached), then the tenant currency's entry (not
     * cached), then a placeholder. For example, with code "EUR", an app_show list of USD and HKD,
     * and tenant "HKD", no entry matches EUR, so the HKD entry is returned.
     */
    public synchronized Currency getCurrentCurrency() {
        String accountKey = accountService.getAccountChannel();
        String currencyCode = currencyCodes.get(accountKey);
        if (TextUtils.isEmpty(currencyCode)) {
            currencyCode = accountService.getAccountCurrency();
            // An empty code is stored too, but the isEmpty check above asks the account service
            // again on the next call.
            currencyCodes.put(accountKey, currencyCode);
        }

        if (!TextUtils.isEmpty(accountKey) && !TextUtils.isEmpty(currencyCode)) {
            Currency cachedCurrency = currencyCache.get(accountKey);
            if (cachedCurrency != null && currencyCode.equalsIgnoreCase(cachedCurrency.getCurrency())) {
                return cachedCurrency;
            }
        }

        String tenantCurrency = accountService.getTenantCurrency();
        List<Currency> currencies = getAppShowCurrencies();
        Currency tenantItem = null;

        for (Currency currency : currencies) {
            if (currency == null) continue;
            if (currency.getCurrency().equalsIgnoreCase(currencyCode)) {
                currencyCache.put(accountKey, currency);
                return currency;
            }
            if (currency.getCurrency().equalsIgnoreCase(tenantCurrency)) {
                tenantItem = currency;
            }
        }

        if (tenantItem != null) {
            return tenantItem;
        }
        // A placeholder for the account's own code is built only when the app_show list is empty;
        // otherwise an unmatched code falls through to HKD or USD.
        if (!TextUtils.isEmpty(currencyCode) && currencies.isEmpty()) {
            return createCurrency(currencyCode);
        }
        if ("HKD".equals(tenantCurrency)) {
            return createCurrency(tenantCurrency);
        }
        return createCurrency("USD");
    }

    /**
     * Builds a placeholder with a fixed multi-language name for HKD and USD; any other code is
     * used as its own name in all three slots.
     */
    private static Currency createCurrency(String currencyCode) {
        Currency currency = new Currency();
        if ("HKD".equals(currencyCode)) {
            currency.setCurrency("HKD");
            currency.setMulti_name("港元", "HKD", "港元");
            return currency;
        } else if ("USD".equals(currencyCode)) {
            currency.setCurrency("USD");
            currency.setMulti_name("美元", "USD", "美元");
            return currency;
        } else {
            currency.setCurrency(currencyCode);
            currency.setMulti_name(currencyCode, currencyCode, currencyCode);
            return currency;
        }
    }

    /**
     * An empty or null list returns at once and the callback is never called. Each bean is copied
     * with null amounts and rate sent as empty strings, while key and currencies pass through
     * unchanged.
     */
    public void requestCurrencyExchange(List<CurrencyExchangeBean> currencyExchangeBeans, LifecycleOwner lifecycleOwner, RequestCallback2<CurrencyExchangeList> callback) {
        if (CollectionUtils2.isEmpty(currencyExchangeBeans))
            return;
        List<CurrencyExchangeBean> list = new ArrayList<>();
        for (CurrencyExchangeBean item : currencyExchangeBeans) {
            String key = item.getKey();
            String from_currency = item.getFrom_currency();
            String to_currency = item.getTo_currency();
            String from_amount = item.getFrom_amount() == null ? "" : item.getFrom_amount();
            String to_amount = item.getTo_amount() == null ? "" : item.getTo_amount();
            String rate = item.getRate() == null ? "" : item.getRate();
            list.add(item.copy(key, from_currency, to_currency, from_amount, to_amount, rate));
        }
        NetworkRequest<CurrencyExchangeList> currencyExchange = ApiService.api.exchangeCurrencies(list);
        if (lifecycleOwner != null) {
            // Binding ties the request to the owner's lifecycle; without an owner it runs unbound.
            currencyExchange.bindLifecycle(lifecycleOwner);
        }
        // Results and errors are forwarded to the caller's callback, which may be null.
        currencyExchange.enqueue(new RequestCallback2<CurrencyExchangeList>() {
            @Override
            public void onReqSuccess(CurrencyExchangeList data) {
                if (callback != null) {
                    callback.onReqSuccess(data);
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


    public void refreshRates() {
        fetchUniversalExchanges();
        fetchMultiRate();
    }

    /**
     * Collects channels from four sources: the current channel, all account channels, the set
     * saved after the last network load, and a remote config list. Duplicates are passed to the
     * sorting helper, whose result forms the request and the comparison key.
     */
    public void refreshCurrencyConfigs() {
        List<String> list = new ArrayList<>();
        list.add(accountService.getAccountChannel());
        list.addAll(accountService.getAccountChannels());
        String currencySp = SharedPrefs.getString("currency_account_channels");
        if (!TextUtils.isEmpty(currencySp)) {
            list.addAll(TextUtils2.INSTANCE.splitBy(currencySp, ","));
        }
        String configKey = AppConfigManager.getInstance().getRemoteConfig("currency_account_channels");
        if (!TextUtils.isEmpty(configKey)) {
            list.addAll(TextUtils2.INSTANCE.splitBy(configKey, ","));
        }
        String[] sortedList = TextUtils2.INSTANCE.toSortedArray(list, "not_exist_channel");
        String joinedAccountChannels = TextUtils.join(",", sortedList);
        final long now = System.currentTimeMillis();
        // Skip when the same channels were loaded within a day, or the same request ran less than a second ago
        boolean needRefresh = !joinedAccountChannels.equals(currencySp) || now - lastFetchTime >= 86400000;
        // Example: the joined key "a,b" equals the saved one, the last fetch was two hours ago and
        // configs holds entries, so it returns. The same key requested 500 ms earlier also
        // returns, even when configs is empty.
        if ((!needRefresh && configs.length() > 0)
                || (requestTimes.containsKey(joinedAccountChannels) && now - requestTimes.get(joinedAccountChannels) < 1000)) {
            return;
        }
        // Recorded before the request so a second call within a second is throttled even while
        // this one is pending.
        requestTimes.put(joinedAccountChannels, now);
        NetworkRequest<String> request = ApiService.api.getConfigs(sortedList, "currency_account_channels");
        // requestWithCache may deliver a cached body and a network body, told apart by fromCache.
        CacheRequestHelper.requestWithCache(request, new RequestCallback2<String>() {

            @Override
            public void onReqSuccess(boolean fromCache, String data) {
                if (!fromCache) {
                    // Only a network response restarts the one-day window.
                    lastFetchTime = now;
                }
                // Drops empty bodies, bodies without "configs", and a network body identical to
                // the cached one just delivered, since that data is already applied.
                if (TextUtils.isEmpty(data) || !data.contains("configs") || lastResponse.equals(data)) {
                    lastResponse = "";
                    return;
                }
                if (!fromCache)
                    SharedPrefs.putString("currency_account_channels", joinedAccountChannels);
                lastResponse = fromCache ? data : "";
                // Parsing and the swap run on the executor, off the callback's thread.
                ThreadUtils.EXECUTOR.submit(() -> {
                    persistConfigs(data);
                });
            }

            private void persistConfigs(String data) {
                // Both caches are cleared in the same locked block as the swap, so beans or
                // currencies from the old configs are not returned afterwards.
                JSONObject parsed = JsonUtils.toJSONObject(data).optJSONObject("configs");
                synchronized (CurrencyManager.this) {
                    configs = parsed;
                    currencyCache.clear();
                    currencyBeans.clear();
                }
                // Posted after the lock is released, so subscribers read the new configs.
                EventBusHelper.post(new CurrencyChangedEvent());
            }

            @Override
            public void onReqFailed(int code, String msg) {
                lastResponse = "";
            }
        });
    }


    public BigDecimal convertAmount(BigDecimal amount, String currency, String refCurrency) {
        // Account-channel rates with the result truncated to 2 decimals.
        return convertAmountWithScale(amount, currency, refCurrency, 2);
    }

    public BigDecimal getExchangeRate(String currency, String refCurrency) {
        // Uses the multi-rate list when it has entries, else the account rates.
        return getBidOfferRate(currency, refCurrency, getAmRateList());
    }

    public BigDecimal getAverageRate(String currency, String refCurrency) {
        return calcAverageRate(currency, refCurrency, getAmRateList());
    }

    public String getCurrencyName(String currencyCode) {
        Currency currency = findCurrencyByCode(currencyCode);
        if (currency != null) {
            return currency.getName();
        }
        return "";
    }

    /**
     * Returns the inner "configs" field of the current channel's JSON string, or an empty string
     * when the channel has no entry.
     */
    public String getConfigsJson() {
        String accountKey = accountService.getAccountChannel();
        String channelConfigs = configs.optString(accountKey, "");
        if (!TextUtils.isEmpty(channelConfigs)) {
            JSONObject json = JsonUtils.toJSONObject(channelConfigs);
            channelConfigs = json.optString("configs", "");
        }
        return channelConfigs;
    }

    public BigDecimal getAccountExchangeRate(String from, String to) {
        List<Rate> rates = null;
        if (accountRate != null) {
            rates = accountRate.getAmRate();
        }
        // A null list makes getBidOfferRate return 1 for differing codes.
        return getBidOfferRate(from, to, rates);
    }

    /**
     * Rate = bid_rate(from) / offer_rate(to), kept to 16 decimals with ROUND_DOWN. Empty or equal
     * codes give 1, GBX to GBP gives 0.01, GBP to GBX gives 100, and a currency missing from the
     * list counts as 1. For example, bid 1.08 for EUR and offer 0.128 for HKD give 8.4375.
     */
    public BigDecimal getBidOfferRate(String from, String to, List<Rate> rates) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)
                || from.equalsIgnoreCase(to)) {
            return BigDecimal.ONE;
        }
        if ("GBX".equalsIgnoreCase(from) && "GBP".equalsIgnoreCase(to)) {
            return NumberUtils2.toBigDecimal("0.01");
        }
        if ("GBP".equalsIgnoreCase(from) && "GBX".equalsIgnoreCase(to)) {
            return NumberUtils2.toBigDecimal("100");
        }

        if (CollectionUtils2.isEmpty(rates)) {
            return BigDecimal.ONE;
        }
        BigDecimal bidRate = getBidOrOfferRate(rates, from, true);
        BigDecimal offerRate = getBidOrOfferRate(rates, to, false);

        BigDecimal exchangeRate = bidRate.divide(offerRate, 16, BigDecimal.ROUND_DOWN);
        return exchangeRate;
    }

    /**
     * Returns 1 when no account rates are loaded.
     */
    public BigDecimal getAccountAverageRate(String from, String to) {
        if (accountRate == null) {
            return BigDecimal.ONE;
        }
        List<Rate> rates = accountRate.getAmRate();
        return calcAverageRate(from, to, rates);
    }

    /**
     * First entry whose other_currency matches, case-insensitively; 1 when the list is empty or
     * has no match.
     */
    private BigDecimal averageRateOf(List<Rate> rates, String code) {
        if (CollectionUtils2.isEmpty(rates)) {
            return BigDecimal.ONE;
        }
        for (Rate rate : rates) {
            if (rate == null) continue;
            if (code.equalsIgnoreCase(rate.other_currency)) {
                return NumberUtils2.toBigDecimal(rate.average_rate);
            }
        }
        return BigDecimal.ONE;
    }

    /**
     * Same special cases as getBidOfferRate, but divides the two currencies' average_rate values
     * instead of bid and offer.
     */
    public BigDecimal calcAverageRate(String from, String to, List<Rate> rates) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)
                || from.equalsIgnoreCase(to)) {
            return BigDecimal.ONE;
        }
        if ("GBX".equalsIgnoreCase(from) && "GBP".equalsIgnoreCase(to)) {
            return NumberUtils2.toBigDecimal("0.01");
        }
        if ("GBP".equalsIgnoreCase(from) && "GBX".equalsIgnoreCase(to)) {
            return NumberUtils2.toBigDecimal("100");
        }
        if (CollectionUtils2.isEmpty(rates)) {
            return BigDecimal.ONE;
        }
        BigDecimal fromAverageRate = averageRateOf(rates, from);
        BigDecimal toAverageRate = averageRateOf(rates, to);

        BigDecimal exchangeRate = fromAverageRate.divide(toAverageRate, 16, BigDecimal.ROUND_DOWN);
        return exchangeRate;
    }

    /**
     * Used for negative amounts; returns 1 when no account rates are loaded.
     */
    public BigDecimal getAccountReverseRate(String from, String to) {
        if (accountRate == null || CollectionUtils2.isEmpty(accountRate.getAmRate())) {
            return BigDecimal.ONE;
        }
        List<Rate> rates = accountRate.getAmRate();
        return getReverseBidOfferRate(from, to, rates);
    }

    /**
     * Mirror of getBidOfferRate: offer_rate(from) / bid_rate(to). For example, offer 1.10 for EUR
     * and bid 0.125 for HKD give 8.8.
     */
    public BigDecimal getReverseBidOfferRate(String from, String to, List<Rate> rates) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)
                || from.equalsIgnoreCase(to)) {
            return BigDecimal.ONE;
        }
        if ("GBX".equalsIgnoreCase(from) && "GBP".equalsIgnoreCase(to)) {
            return NumberUtils2.toBigDecimal("0.01");
        }
        if ("GBP".equalsIgnoreCase(from) && "GBX".equalsIgnoreCase(to)) {
            return NumberUtils2.toBigDecimal("100");
        }

        if (CollectionUtils2.isEmpty(rates)) {
            return BigDecimal.ONE;
        }
        BigDecimal bidRate = getBidOrOfferRate(rates, from, false);
        BigDecimal offerRate = getBidOrOfferRate(rates, to, true);

        BigDecimal exchangeRate = bidRate.divide(offerRate, 16, BigDecimal.ROUND_DOWN);
        return exchangeRate;
    }


    /**
     * Returns (buy, sell) with buy = bid(from)/offer(to) and sell = offer(from)/bid(to), both at
     * 16 decimals. It returns null when account rates are missing, either code is empty, or any of
     * the four rates is missing or zero. Equal codes are not short-circuited, and the GBX/GBP
     * cases give the same value twice.
     */
    public Pair<BigDecimal, BigDecimal> getRatePair(String from, String to) {
        if (accountRate == null)
            return null;
        List<Rate> rates = accountRate.getAmRate();
        if (CollectionUtils2.isEmpty(rates) || TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return null;
        }
        if ("GBX".equalsIgnoreCase(from) && "GBP".equalsIgnoreCase(to)) {
            BigDecimal rate = NumberUtils2.toBigDecimal("0.01");
            return new Pair<>(rate, rate);
        }
        if ("GBP".equalsIgnoreCase(from) && "GBX".equalsIgnoreCase(to)) {
            BigDecimal rate = NumberUtils2.toBigDecimal("100");
            return new Pair<>(rate, rate);
        }

        BigDecimal bidFromUsd = getNonZeroRate(rates, from, true);
        BigDecimal offerToCny = getNonZeroRate(rates, to, false);
        if (bidFromUsd == null || offerToCny == null) {
            return null;
        }
        BigDecimal buyRate = bidFromUsd.divide(offerToCny, 16, BigDecimal.ROUND_DOWN);

        BigDecimal offerFromUsd = getNonZeroRate(rates, from, false);
        BigDecimal bidToCny = getNonZeroRate(rates, to, true);
        if (offerFromUsd == null || bidToCny == null) {
            return null;
        }
        BigDecimal sellRate = offerFromUsd.divide(bidToCny, 16, BigDecimal.ROUND_DOWN);
        return new Pair<>(buyRate, sellRate);
    }

    /**
     * Returns null for an empty list, an unknown currency, or a matching entry whose chosen rate
     * is null or zero; last=true selects bid_rate, false offer_rate.
     */
    private BigDecimal getNonZeroRate(List<Rate> rates, String code, boolean last) {
        BigDecimal needRate = null;
        if (CollectionUtils2.isEmpty(rates)) {
            return null;
        }
        boolean found = false;
        for (Rate rate : rates) {
            if (rate == null) continue;
            if (code.equalsIgnoreCase(rate.other_currency)) {
                found = true;
                if (last) {
                    needRate = NumberUtils2.toBigDecimal(rate.bid_rate);
                } else {
                    needRate = NumberUtils2.toBigDecimal(rate.offer_rate);
                }
                break;
            }
        }
        if (found) {
            if (needRate == null || BigDecimal.ZERO.compareTo(needRate) == 0) {
                return null;
            }
        }
        return needRate;
    }

    public String getCurrencySimpleName(String currencyCode) {
        Currency currency = findCurrencyByCode(currencyCode);
        if (currency != null) {
            return currency.getSimpleName();
        }
        return "";
    }

    public List<Currency> getAllCurrencies() {
        // All configured currencies of the current channel, unfiltered.
        return getSupportedCurrencies(null);
    }

    /**
     * Returns a new list on every call, so callers can change it without touching the cached bean;
     * the list is empty when the channel has no usable config.
     */
    public List<Currency> getSupportedCurrencies(String type) {
        Currency.CurrencyBean currencyBean = getCurrencyBean(accountService.getAccountChannel());
        if (currencyBean == null) {
            return new ArrayList<>();
        }
        List<Currency> currencies = new ArrayList<>();
        if (!TextUtils.isEmpty(type)) {
            for (Currency currency : currencyBean.getConfigs()) {
                if (currency.isSupported(type)) {
                    currencies.add(currency);
                }
            }
        } else {
            currencies.addAll(currencyBean.getConfigs());
        }
        return currencies;
    }

    public List<Currency> getAppShowCurrencies() {
        return getSupportedCurrencies("app_show");
    }

    /** The currencies the account channel offers for wealth ("wealth" in a currency's support list). */
    public List<Currency> getSupportWealthCurrency() {
        return getSupportedCurrencies("wealth");
    }

    /**
     * The app_show codes as a set, so repeated codes appear once; empty when the channel has no
     * config.
     */
    public HashSet<String> getAppShowCurrencyCodes() {
        Currency.CurrencyBean currencyBean = getCurrencyBean(accountService.getAccountChannel());
        HashSet<String> list = new HashSet<>();
        if (currencyBean != null) {
            for (Currency currency : currencyBean.getConfigs()) {
                if (currency.isSupported("app_show")) {
                    list.add(currency.getCurrency());
                }
            }
        }
        return list;
    }

    /**
     * A null amount gives 0. Non-negative amounts use bid/offer and negative ones the reverse
     * rate, then the product is truncated toward zero to the given scale. For example, -100 EUR to
     * HKD uses offer(EUR)/bid(HKD).
     */
    public BigDecimal convertAmountWithScale(BigDecimal amount, String currency, String refCurrency, int scale) {
        if (amount == null) {
            return BigDecimal.ZERO;
        }
        BigDecimal rate = amount.compareTo(BigDecimal.ZERO) >= 0 ?
                getAccountExchangeRate(currency, refCurrency) :
                getAccountReverseRate(currency, refCurrency);
        return amount.multiply(rate).setScale(scale, BigDecimal.ROUND_DOWN);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignIn(SignInEvent response) {
        // Runs on the main thread; both fetches check the login state first.
        refreshRates();
    }

    private void cacheSpecExchanges(final Map<String, SpecExchanges> exchangeMap) {
        // Serializing and saving run on the executor; a null map or empty JSON saves nothing.
        ThreadUtils.EXECUTOR.submit(() -> {
            if (exchangeMap != null) {
                String cache = JsonUtils.toJson(exchangeMap);
                if (!TextUtils.isEmpty(cache)) {
                    SharedPrefs.saveUniversalExchanges(cache);
                }
            }
        });
    }

    public BigDecimal multiply(BigDecimal value1, BigDecimal value2) {
        return multiplyWithScale(value1, value2, 2);
    }

    /**
     * Null on either side gives 0; otherwise truncated, so 1.239 × 2 = 2.478 becomes 2.47 at scale
     * 2.
     */
    public BigDecimal multiplyWithScale(BigDecimal value1, BigDecimal value2, int scale) {
        if (value1 == null || value2 == null) {
            return BigDecimal.ZERO;
        }
        return value1.multiply(value2).setScale(scale, BigDecimal.ROUND_DOWN);
    }


    public BigDecimal convertAmountPrecise(BigDecimal amount, String from, String to) {
        // 16 decimals, the same precision the rate divisions keep.
        int decimalScale = 4 * 4;
        return convertAmountWithScale(amount, from, to, decimalScale);
    }

    /**
     * Same sign rule as convertAmountWithScale, but rates come from getAmRateList and the result
     * keeps 2 decimals.
     */
    public BigDecimal convertAmountByRate(BigDecimal amount, String from, String to) {
        if (amount == null) {
            return BigDecimal.ZERO;
        }
        BigDecimal rate = amount.compareTo(BigDecimal.ZERO) >= 0 ?
                getBidOfferRate(from, to, getAmRateList()) :
                getReverseBidOfferRate(from, to, getAmRateList());
        return amount.multiply(rate).setScale(2, BigDecimal.ROUND_DOWN);
    }

    /**
     * Prefers the multi-rate spec exchanges when they hold at least one rate, then accountRate's
     * list, else null (which rate helpers treat as rate 1).
     */
    private List<Rate> getAmRateList() {
        List<Rate> rateList = null;
        if (multiRate != null && multiRate.getSpec_exchanges() != null) {
            rateList = multiRate.getSpec_exchanges().getAmRate();
        }
        if (rateList == null || rateList.size() <= 0) {
            if (accountRate != null)
                return accountRate.getAmRate();
            return null;
        }
        return rateList;
    }

    /**
     * Makes getCurrentCurrency ask the account service again; parsed configs and beans are kept.
     */
    public synchronized void clearCache() {
        currencyCodes.clear();
        currencyCache.clear();
    }

    /**
     * Searches the multi-rate currency list, not the channel configs; null when that table is
     * missing, the code is empty or nothing matches.
     */
    @Nullable
    public Currency findCurrency(String currencyCode) {
        if (multiRate == null || TextUtils.isEmpty(currencyCode)) {
            return null;
        }
        List<Currency> currencies = multiRate.getCurrencies();
        if (CollectionUtils2.isEmpty(currencies)) {
            return null;
        }
        for (Currency currency : currencies) {
            if (currency == null) continue;
            if (currencyCode.equalsIgnoreCase(currency.getCurrency())) {
                return currency;
            }
        }
        return null;
    }

    /**
     * First matching entry wins; 1 when the list is empty or the currency is absent.
     */
    private BigDecimal getBidOrOfferRate(List<Rate> rates, String instrument, boolean bid) {
        if (CollectionUtils2.isEmpty(rates)) {
            return BigDecimal.ONE;
        }
        for (Rate rate : rates) {
            if (rate == null) continue;
            if (instrument.equalsIgnoreCase(rate.other_currency)) {
                if (bid) {
                    return NumberUtils2.toBigDecimal(rate.bid_rate);
                }
                return NumberUtils2.toBigDecimal(rate.offer_rate);
            }
        }
        return BigDecimal.ONE;
    }

    /**
     * Two passes: a match on the currency code anywhere in the list beats a match on currency_iso,
     * even when an earlier entry matches by ISO.
     */
    @Nullable
    public Currency findCurrencyByCode(String currency) {

        List<Currency> allCurrencies = getAllCurrencies();
        for (Currency c : allCurrencies) {
            if (c == null) continue;
            if (c.getCurrency().equalsIgnoreCase(currency)) {
                return c;
            }
        }
        for (Currency c : allCurrencies) {
            if (c == null) continue;
            if (c.getCurrency_iso().equalsIgnoreCase(currency)) {
                return c;
            }
        }
        return null;
    }

}
