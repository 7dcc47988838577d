/*
 * Stores per-account trade form settings in one preference store, mostly split further by market
 * code, so each account and market keeps its own defaults. Keys are built from a base key, the
 * account id and the market code. Most per-market getters and setters first check the market
 * against getMarkets; if it is not listed, they return fixed defaults or write nothing. List
 * values are kept as four indexed entries through readList and writeList, except ratio texts,
 * which are stored as one comma-joined string.
 */
package com.melritec.account;

import android.text.TextUtils;

import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.core.preferences.PreferenceStore;
import com.melritec.core.preferences.Preferences;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.core.uitls.CollectionUtils;
import com.melritec.core.uitls.CollectionUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 账户配置
 */
public class TradePreferences {

    private static final String KEY_ORDER_TYPE_DEFAULT = "trade_order_type_default";
    private static final String KEY_ORDER_PRICE_DEFAULT = "trade_order_price_default";
    private static final String KEY_ORDER_MOST_USED = "trade_order_most_used";
    public static final String CASH_TYPE = "cash";
    public static final String MAX_TYPE = "max";
    public static final String SELL_TYPE = "sell";
    public static final String EMPTY_TYPE = "empty";
    public static final String NUM_AND_AMOUNT_TYPE = "num_and_amount";
    private static final String KEY_MOST_USED_NUM_TEXT = "trade_order_most_used_num_text";
    private static final String KEY_MOST_USED_AMOUNT_TEXT = "trade_order_most_used_amount_text";
    private static final String KEY_MOST_USED_RATIO_TEXT = "trade_order_most_used_ratio_text";
    private static final String KEY_SHOW_NEAR_EXPIRE_TIP = "trade_show_option_near_expire_tip";
    private static final String KEY_NO_COMMON_CURRENCY_TIP = "trade_no_common_use_currency_tip";
    private static final String KEY_ORDER_SUBTRACT = "trade_order_subtract";
    private static final String KEY_ORDER_TYPES = "trade_order_types";
    private static final String KEY_TIME_IN_FORCE_TYPES = "trade_time_in_force_types";
    private static final String KEY_SESSION_TYPES = "trade_session_types";
    private static final String KEY_ORDER_TYPE_INDEX = "trade_order_type_index";
    private static final String KEY_SESSION_INDEX = "trade_session_index";
    private static final String KEY_TIME_IN_FORCE_DEFAULT = "trade_time_in_force_default";
    private static final String KEY_REMEMBER_PRICE = "trade_remember_price";
    private static final String KEY_REMEMBER_QUANTITY = "trade_remember_quantity";
    /**
     * Every list value is stored as exactly this many entries, with key suffixes _0 to _3.
     */
    private static final int LIST_SIZE = 4;

    /**
     * This list is static but refilled by the constructor, which clears it first so a new instance
     * does not append duplicates. The ratio length checks compare against its size of four.
     */
    private static final List<String> RATIO_OPTIONS = new ArrayList<>();

    /**
     * Backing store named trade_account_preference; every key below is read from and written to
     * it.
     */
    public PreferenceStore preferences = new Preferences("trade_account_preference");

    private TradePreferences() {
        RATIO_OPTIONS.clear();
        RATIO_OPTIONS.add("1");
        RATIO_OPTIONS.add("2");
        RATIO_OPTIONS.add("3");
        RATIO_OPTIONS.add("4");
    }

    public static TradePreferences getInstance() {
        // The instance is created through ReleasableSingletons with the constructor as supplier,
        // and that constructor fills RATIO_OPTIONS.
        return ReleasableSingletons.get(TradePreferences.class, TradePreferences::new);
    }

    /**
     * Always returns four entries; a missing key yields an empty string in its slot, so callers
     * that want only set values must filter out empties.
     */
    private List<String> readList(String key) {
        List<String> ret = new ArrayList<>();
        for (int i = 0; i < LIST_SIZE; i++) {
            String str = preferences.getString(key + "_" + i);
            ret.add(str == null ? "" : str);
        }
        return ret;
    }

    /**
     * Lists that are empty or shorter than four are ignored and leave stored values untouched.
     * Longer lists have only their first four entries written.
     */
    private void writeList(String key, List<String> list) {
        if (CollectionUtils2.isEmpty(list)
                || list.size() < LIST_SIZE) {
            return;
        }
        for (int i = 0; i < LIST_SIZE; i++) {
            preferences.put(key + "_" + i, CollectionUtils.safeGet(list, i));
        }
    }

    /**
     * Compares the symbol's market code with each entry of getMarkets, ignoring case.
     */
    public boolean isMarketSupported(String market) {
        String to = QuoteUtils.getMarketCode(market);
        List<String> list = getMarkets();
        for (String s : list) {
            if (s.equalsIgnoreCase(to)) {
                return true;
            }
        }
        return false;
    }

    public List<String> getRatioOptions() {
        return new ArrayList<>(RATIO_OPTIONS);
    }

    /**
     * Returns the raw tenant list, without the defaults and filtering that getMarkets applies.
     */
    public List<String> getSavedMarkets() {
        return TenantConfigManager.getInstance().getStringList("trade_preferences_setting_markets");
    }

    /**
     * Starts from HK, US, SG and CN and keeps only those listed in the tenant config. An empty
     * config list keeps all four, and the result always keeps this fixed order.
     */
    public List<String> getMarkets() {
        List<String> markets = new ArrayList<>();
        markets.add("HK");
        markets.add("US");
        markets.add("SG");
        markets.add("CN");
        List<String> tempList = TenantConfigManager.getInstance().getStringList("trade_preferences_setting_markets");
        if (!CollectionUtils2.isEmpty(tempList)) {
            Iterator<String> iterator = markets.iterator();
            while (iterator.hasNext()) {
                if (!tempList.contains(iterator.next())) {
                    iterator.remove();
                }
            }
        }
        return markets;
    }

    /**
     * Unsupported or empty markets get an empty list rather than four empty slots.
     */
    public List<String> getAmountTexts(String market) {
        if (TextUtils.isEmpty(market) || !isMarketSupported(market)) {
            return new ArrayList<>();
        }
        String to = QuoteUtils.getMarketCode(market);
        return readList(KEY_MOST_USED_AMOUNT_TEXT + getAccountKey() + to);
    }

    public List<String> getNumTexts(String market) {
        if (TextUtils.isEmpty(market) || !isMarketSupported(market)) {
            return new ArrayList<>();
        }
        String to = QuoteUtils.getMarketCode(market);
        return readList(KEY_MOST_USED_NUM_TEXT + getAccountKey() + to);
    }

    /**
     * Ratio texts are read as one comma-separated string. Empty pieces are dropped, and the result
     * is used only if exactly four remain; otherwise the default options 1 to 4 are returned.
     */
    public List<String> getRatioTexts(String market) {
        if (TextUtils.isEmpty(market) || !isMarketSupported(market)) {
            return getRatioOptions();
        }
        String to = QuoteUtils.getMarketCode(market);
        String str = preferences.getString(KEY_MOST_USED_RATIO_TEXT + getAccountKey() + to);
        List<String> list = CollectionUtils.filterEmpty(CollectionUtils.split(str, ","));
        if (!CollectionUtils2.isEmpty(list) && list.size() == RATIO_OPTIONS.size()) {
            return list;
        } else {
            return getRatioOptions();
        }
    }

    /**
     * Returns 0 both for a missing value and for an unsupported market.
     */
    public int getDefaultPrice(String market) {
        if (TextUtils.isEmpty(market) || !isMarketSupported(market)) {
            return 0;
        }
        String to = QuoteUtils.getMarketCode(market);
        int price = preferences.getSharedPreferences().getInt(KEY_ORDER_PRICE_DEFAULT + getAccountKey() + to, 0);
        return price;
    }

    /**
     * Returns 1 both when unset and when the market is unsupported.
     */
    public int getSubtract(String market) {
        if (TextUtils.isEmpty(market) || !isMarketSupported(market)) {
            return 1;
        }
        String to = QuoteUtils.getMarketCode(market);
        int subtract = preferences.getSharedPreferences().getInt(KEY_ORDER_SUBTRACT + getAccountKey() + to, 1);
        return subtract;
    }

    /**
     * With nothing stored, LO is chosen unless the market allows none of LO, ELO and ALO, in which
     * case MO is used. This fallback is not written back to the store.
     */
    public String getDefaultOrderType(String market) {
        if (TextUtils.isEmpty(market) || !isMarketSupported(market)) {
            return "";
        }
        String to = QuoteUtils.getMarketCode(market);
        String defaultType = preferences.getString(KEY_ORDER_TYPE_DEFAULT + getAccountKey() + to);
        if (TextUtils.isEmpty(defaultType)) {
            defaultType = "LO";
            if (!QuoteUtils.isOrderTypeAllowed(market, "LO")
                    && !QuoteUtils.isOrderTypeAllowed(market, "ELO")
                    && !QuoteUtils.isOrderTypeAllowed(market, "ALO")) {
                defaultType = "MO";
            }
        }
        return defaultType;
    }

    /**
     * The account id from AccountSettings is part of every key, so switching accounts switches
     * every stored value.
     */
    public String getAccountKey() {
        return AccountSettings.getInstance().getAccountId();
    }

    /**
     * Tip flags default to true, so a tip shows until it is set to false for the current account.
     */
    public boolean shouldShowCurrencyTip() {
        return preferences.getSharedPreferences().getBoolean(KEY_NO_COMMON_CURRENCY_TIP + "_" + getAccountKey(), true);
    }

    /**
     * Shows the tip only when both the tenant feature flag and the per-account flag are on.
     */
    public boolean shouldShowNearExpireTip() {
        return TenantConfigManager.getInstance().isFeatureEnabled("trade_op_nearing_expire_tip")
                && preferences.getSharedPreferences().getBoolean(KEY_SHOW_NEAR_EXPIRE_TIP + "_" + getAccountKey(), true);
    }

    /**
     * Unlike the other per-market keys, this one uses the market string as passed rather than its
     * market code, and places it before the account id. It defaults to true.
     */
    public boolean isMostUsedEnabled(String market) {
        return preferences.getSharedPreferences().getBoolean(KEY_ORDER_MOST_USED + "_" + market + getAccountKey(), true);
    }

    public void setCurrencyTipShown(boolean shown) {
        preferences.put(KEY_NO_COMMON_CURRENCY_TIP + "_" + getAccountKey(), shown);
    }

    public void setNearExpireTipShown(boolean shown) {
        preferences.put(KEY_SHOW_NEAR_EXPIRE_TIP + "_" + getAccountKey(), shown);
    }

    public void setMostUsedEnabled(String market, boolean enable) {
        preferences.put(KEY_ORDER_MOST_USED + "_" + market + getAccountKey(), enable);
    }

    public void setAmountTexts(String market, List<String> texts) {
        if (TextUtils.isEmpty(market) || !isMarketSupported(market)) {
            return;
        }
        writeList(KEY_MOST_USED_AMOUNT_TEXT + getAccountKey() + QuoteUtils.getMarketCode(market), texts);
    }

    public void setNumTexts(String market, List<String> texts) {
        if (TextUtils.isEmpty(market) || !isMarketSupported(market)) {
            return;
        }
        writeList(KEY_MOST_USED_NUM_TEXT + getAccountKey() + QuoteUtils.getMarketCode(market), texts);
    }

    /**
     * Requires exactly four non-empty texts and a supported market, but joins the unfiltered list.
     * For example, [1, "", 2, 3, 4] passes and is stored as 1,,2,3,4, which getRatioTexts reads
     * back as four values.
     */
    public void setRatioTexts(String market, List<String> texts) {
        List<String> list = CollectionUtils.filterEmpty(texts);
        if (!CollectionUtils2.isEmpty(list) && list.size() == RATIO_OPTIONS.size() && isMarketSupported(market)) {
            String str = CollectionUtils.join(texts, ',');
            preferences.put(KEY_MOST_USED_RATIO_TEXT + getAccountKey() + QuoteUtils.getMarketCode(market), str);
        }
    }

    public void setDefaultPrice(String market, int price) {
        if (TextUtils.isEmpty(market) || !isMarketSupported(market)) {
            return;
        }
        preferences.put(KEY_ORDER_PRICE_DEFAULT + getAccountKey() + QuoteUtils.getMarketCode(market), price);
    }

    public void setSubtract(String market, int subtract) {
        if (TextUtils.isEmpty(market) || !isMarketSupported(market)) {
            return;
        }
        preferences.put(KEY_ORDER_SUBTRACT + getAccountKey() + QuoteUtils.getMarketCode(market), subtract);
    }

    /**
     * Empty types are rejected, so an unset default still falls back to LO or MO.
     */
    public void setDefaultOrderType(String market, String type) {
        if (TextUtils.isEmpty(market) || TextUtils.isEmpty(type) || !isMarketSupported(market)) {
            return;
        }
        preferences.put(KEY_ORDER_TYPE_DEFAULT + getAccountKey() + QuoteUtils.getMarketCode(market), type);
    }

    /**
     * Builds the same account-plus-market-code suffix as the other per-market keys, but without
     * the supported-market check.
     */
    private String marketKey(String symbol) {
        return getAccountKey() + QuoteUtils.getMarketCode(symbol);
    }

    /** Whether the market of the symbol has trade preferences of its own (a supported market). */
    public boolean hasCustomSetting(String symbol) {
        return !TextUtils.isEmpty(symbol) && isMarketSupported(symbol);
    }

    /** Whether a quick option of the order form (CASH_TYPE, MAX_TYPE, SELL_TYPE ...) is on. */
    public boolean isOptionSelected(String type) {
        // Reads through isMostUsedEnabled, so the option type fills the market part of that key
        // and shares its default of true.
        return isMostUsedEnabled(type);
    }

    /**
     * Empty slots from readList are filtered out, so fewer than four types may be returned.
     */
    public List<String> getOrderTypes(String symbol) {
        return CollectionUtils.filterEmpty(readList(KEY_ORDER_TYPES + marketKey(symbol)));
    }

    public List<String> getTimeInForceTypes(String symbol) {
        return CollectionUtils.filterEmpty(readList(KEY_TIME_IN_FORCE_TYPES + marketKey(symbol)));
    }

    public List<String> getSessionTypes(String symbol) {
        return CollectionUtils.filterEmpty(readList(KEY_SESSION_TYPES + marketKey(symbol)));
    }

    /**
     * The index defaults to 0 when unset.
     */
    public int getOrderTypeIndex(String symbol) {
        return preferences.getSharedPreferences().getInt(KEY_ORDER_TYPE_INDEX + marketKey(symbol), 0);
    }

    public int getDefaultSessionIndex(String symbol) {
        return preferences.getSharedPreferences().getInt(KEY_SESSION_INDEX + marketKey(symbol), 0);
    }

    public String getDefaultTimeInForce(String symbol) {
        return preferences.getString(KEY_TIME_IN_FORCE_DEFAULT + marketKey(symbol));
    }

    /**
     * The remember flags default to false for each account.
     */
    public boolean isRememberPrice() {
        return preferences.getSharedPreferences().getBoolean(KEY_REMEMBER_PRICE + "_" + getAccountKey(), false);
    }

    public void setRememberPrice(boolean remember) {
        preferences.put(KEY_REMEMBER_PRICE + "_" + getAccountKey(), remember);
    }

    public boolean isRememberQuantity() {
        return preferences.getSharedPreferences().getBoolean(KEY_REMEMBER_QUANTITY + "_" + getAccountKey(), false);
    }

    public void setRememberQuantity(boolean remember) {
        preferences.put(KEY_REMEMBER_QUANTITY + "_" + getAccountKey(), remember);
    }
}
