package com.melritec.account;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melritec.account.mvp.model.entity.Login;
import com.melritec.account.mvp.model.entity.MemberInfoBean;
import com.melritec.android.mdaccount.export.entity.WatchHeaderData;
import com.melritec.android.mdaccount.export.entity.WatchListHeaderData;
import com.melritec.android.mdaccount.export.utils.SettingInfo;
import com.melritec.common.global.entity.CapitalAccountItem;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import account.LogoutEvent;
import com.melritec.common.utils.CommonUtils;
import account.api.AccountApi;
import callback.RequestCallback2;
import eventbus.EventBusHelper;
import prefs.UserPrefs;

/**
 * The signed-in member: session (tokens in UserPrefs), member info from /v2/member/info and the
 * member's settings. A setting is stored in AccountSettings under its server key (the field names
 * of SettingInfo, which /v1/account/update_setting takes as "key"), so what the server sends back
 * in member info and what a screen sets locally are read the same way.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();
    private static final Gson GSON = new Gson();

    private MemberInfoBean memberInfo;
    private boolean synced;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** Callers override the steps they need; each defaults to nothing. */
    public interface MemberInfoCallback {
        default void onMemberInfoLoaded(MemberInfoBean bean, boolean fromCache) {
        }

        default void onMemberInfo(MemberInfoBean bean) {
        }

        default void onMemberInfoGet(MemberInfoBean bean) {
        }

        default void onMemberInfoSkipped() {
        }

        default void onReqFailed(int code, String message) {
        }
    }

    private static AccountSettings store() {
        return AccountSettings.getInstance();
    }

    private static String get(String key) {
        return store().getString(key, "");
    }

    private static void put(String key, String value) {
        store().putString(key, value == null ? "" : value);
    }

    private static boolean yes(String key, boolean defValue) {
        return store().isYes(key, defValue);
    }

    private static void putYes(String key, boolean on) {
        store().putYes(key, on);
    }

    private static boolean flag(String key) {
        return store().getBoolean(key, false);
    }

    private static void setFlag(String key, boolean on) {
        store().putBoolean(key, on);
    }

    // ---- session ----

    /** Keeps the tokens and the member of a successful sign-in. */
    public void saveLogin(Login login) {
        if (login == null || login.credentials == null) {
            return;
        }
        UserPrefs.setToken(login.credentials.getToken());
        UserPrefs.setRefreshToken(login.credentials.getRefresh_token());
        put("current_member_id", login.member_id);
        setFlag("is_guest", login.is_guest);
        store().putLong("last_login_time", System.currentTimeMillis());
        synced = false;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(UserPrefs.getToken()) && !isGuest();
    }

    public boolean isGuest() {
        return flag("is_guest");
    }

    public boolean isGuestMode() {
        return isGuest();
    }

    public static boolean isSessionValid() {
        return !TextUtils.isEmpty(UserPrefs.getToken());
    }

    public static void setQuickDealEnabled(boolean state) {
        setFlag("login_state", state);
    }

    /** Ends the session: tokens, member info and the guest flag go. */
    public void clearSession() {
        UserPrefs.clearLoginCache();
        memberInfo = null;
        synced = false;
        put("member_info_json", "");
        setFlag("is_guest", false);
    }

    /** Ends the session and tells every module. */
    public void logout() {
        clearSession();
        LogoutEvent event = new LogoutEvent();
        EventBusHelper.post(event);
        CommonUtils.postEvent("logout_account_event", event);
    }

    // ---- member info ----

    private MemberInfoBean member() {
        if (memberInfo == null) {
            String json = get("member_info_json");
            memberInfo = TextUtils.isEmpty(json) ? new MemberInfoBean() : GSON.fromJson(json, MemberInfoBean.class);
        }
        return memberInfo;
    }

    /** Stores a member info reply and copies its settings into the store under their keys. */
    private MemberInfoBean applyMemberInfo(String json) {
        MemberInfoBean bean = GSON.fromJson(json, MemberInfoBean.class);
        if (bean == null) {
            return null;
        }
        put("member_info_json", json);
        put("current_member_id", bean.member_id);
        put("setting_synced_at", String.valueOf(System.currentTimeMillis() / 1000));
        memberInfo = bean;
        if (bean.setting != null) {
            for (Field field : SettingInfo.class.getFields()) {
                try {
                    Object value = field.get(bean.setting);
                    if (value instanceof String) {
                        put(field.getName(), (String) value);
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return bean;
    }

    /**
     * The stored member info is handed over first (fromCache true), then the fresh reply; a
     * failure reaches onReqFailed.
     */
    public void fetchMemberInfo(Context context, MemberInfoCallback callback) {
        if (!TextUtils.isEmpty(get("member_info_json")) && callback != null) {
            callback.onMemberInfoLoaded(member(), true);
        }
        AccountApi.service.getMemberInfo(get("lang")).subscribe(new RequestCallback2<String>() {
            @Override
            public void onReqSuccess(boolean isCache, String data) {
                MemberInfoBean bean = applyMemberInfo(data);
                if (bean == null) {
                    return;
                }
                synced = !isCache;
                if (callback != null) {
                    callback.onMemberInfoLoaded(bean, isCache);
                    callback.onMemberInfo(bean);
                    callback.onMemberInfoGet(bean);
                }
            }

            @Override
            public void onReqFailed(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onReqFailed(errCode, errMsg);
                }
            }
        });
    }

    public void loadMemberInfo(Context context, MemberInfoCallback callback) {
        fetchMemberInfo(context, callback);
    }

    public void fetchMemberInfo(Context context, MemberInfoCallback callback, boolean skipIfSynced) {
        requestMemberInfo(context, callback, skipIfSynced);
    }

    /** With skipIfSynced set and fresh member info in hand, nothing is fetched. */
    public void requestMemberInfo(Context context, MemberInfoCallback callback, boolean skipIfSynced) {
        if (skipIfSynced && synced) {
            if (callback != null) {
                callback.onMemberInfoSkipped();
            }
            return;
        }
        fetchMemberInfo(context, callback);
    }

    public void syncMemberInfo(Context context, MemberInfoCallback callback) {
        requestMemberInfo(context, callback, false);
    }

    public static boolean isSynced() {
        return INSTANCE.synced;
    }

    /** Settings changed on the server side are fetched again. */
    public static void refreshSettings() {
        INSTANCE.syncMemberInfo(null, null);
    }

    public String getMemberId() {
        return get("current_member_id");
    }

    public String getUid() {
        return getMemberId();
    }

    public static String getAccountId() {
        return INSTANCE.getMemberId();
    }

    public String getUserAccountId() {
        return getMemberId();
    }

    public static String getLoginId() {
        return INSTANCE.getMemberId();
    }

    public static String getUserName() {
        return member0().nickname;
    }

    public static String getNickname() {
        return getUserName();
    }

    private static MemberInfoBean member0() {
        return INSTANCE.member();
    }

    public static String getAvatar() {
        return member0().avatar;
    }

    public static String getAvatarUrl() {
        return getAvatar();
    }

    public static String getAvatarKey() {
        return get("avatar_key");
    }

    public static void saveAvatar(String avatar) {
        member0().avatar = avatar;
        put("avatar_key", String.valueOf(System.currentTimeMillis()));
    }

    public static void setDescription(String description) {
        put("description", description);
    }

    public static void setCertification(boolean certification) {
        setFlag("certification", certification);
    }

    public static boolean isCertified() {
        return flag("certification");
    }

    public void setTalentKind(int kind) {
        store().putLong("talent_kind", kind);
    }

    public static void setInviteCode(String code) {
        put("invite_code", code);
    }

    public int getMemberLevel() {
        MemberInfoBean bean = member();
        return bean.level_info == null ? 0 : bean.level_info.level;
    }

    public static boolean isPrivileged() {
        return INSTANCE.getMemberLevel() > 0;
    }

    public static boolean isPremium() {
        return isPrivileged();
    }

    // ---- contact ----

    public static String getEmail() {
        return member0().email;
    }

    public static void setEmail(String email) {
        member0().email = email;
    }

    public static String getFullEmail() {
        return getEmail();
    }

    /** a***@x.com: the first letter and the domain stay. */
    public static String getMaskedEmail() {
        String email = getEmail();
        if (TextUtils.isEmpty(email) || email.indexOf('@') < 1) {
            return email;
        }
        return email.charAt(0) + "***" + email.substring(email.indexOf('@'));
    }

    public boolean hasEmail() {
        return !TextUtils.isEmpty(getEmail());
    }

    public boolean canVerifyByEmail() {
        return hasEmail();
    }

    public boolean canVerifyByPhone() {
        return !TextUtils.isEmpty(getMobile());
    }

    public String getMobile() {
        return member().mobile;
    }

    public void setMobile(String mobile) {
        member().mobile = mobile;
    }

    public String getPhone() {
        return getMobile();
    }

    public String getPhoneNumber() {
        return getMobile();
    }

    public String getFullMobile() {
        return getMobile();
    }

    /** The last four digits stay. */
    public String getMaskedMobile() {
        String mobile = getMobile();
        if (TextUtils.isEmpty(mobile) || mobile.length() <= 4) {
            return mobile;
        }
        return "****" + mobile.substring(mobile.length() - 4);
    }

    public int getCountryCode() {
        try {
            return Integer.parseInt(member().country_code.replace("+", ""));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public void setCountryCode(String code) {
        member().country_code = code;
    }

    public String getDisplayAccount() {
        return !TextUtils.isEmpty(getMobile()) ? getMaskedMobile() : getMaskedEmail();
    }

    /** The mobile, else the email: what a code is sent to by default. */
    public String getDefaultAccount() {
        return !TextUtils.isEmpty(getMobile()) ? getMobile() : getEmail();
    }

    public static String getDefaultTargetAccount() {
        return INSTANCE.getDefaultAccount();
    }

    public int getDefaultRegion() {
        return getCountryCode() > 0 ? getCountryCode() : 86;
    }

    /** The country code of the member's phone, which the code screen takes with it. */
    public int getAccountType() {
        return getDefaultRegion();
    }

    public String getUserRegion() {
        return member().region;
    }

    public static String getRegion() {
        return INSTANCE.getUserRegion();
    }

    public static void setNeedBindMobile(boolean need) {
        setFlag("need_bind_mobile", need);
    }

    public boolean isSkipVerify() {
        return flag("skip_verify");
    }

    public boolean isCloseVisible() {
        return !isLoggedIn();
    }

    public void setEntrySource(String source) {
        put("entry_source", source);
    }

    public boolean checkTradeAccount(Context context) {
        return isLoggedIn() && hasCapitalAccount();
    }

    // ---- capital account data kept for other modules ----

    public static JSONObject getAccountJson() {
        try {
            return new JSONObject(TextUtils.isEmpty(get("account_json")) ? "{}" : get("account_json"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static void setAccountJson(JSONObject object) {
        put("account_json", object == null ? "" : object.toString());
    }

    private static boolean accountFlag(String key) {
        return getAccountJson().optBoolean(key, false);
    }

    public static boolean hasCapitalAccount() {
        return !TextUtils.isEmpty(store().getAccountInfoJson());
    }

    public static int getStockRankTabIndex() {
        return (int) store().getLong("account_index");
    }

    public static void setStockRankTabIndex(int index) {
        store().putLong("account_index", index);
    }

    public static int getAccountCount() {
        return getAccountJson().optInt("count", 0);
    }

    public static int getAccountMode() {
        return getAccountJson().optInt("mode", 0);
    }

    public static String getAccountTitle() {
        return getAccountJson().optString("title", "");
    }

    public static String getAccountSource() {
        return getAccountJson().optString("source", "");
    }

    public static String getAccountTypeName(CapitalAccountItem account) {
        return getAccountJson().optString("type_name", "");
    }

    public static String getChannelLocale(String channel) {
        return getAccountJson().optString("locale", "");
    }

    public static List<String> getAccountTags() {
        return jsonList("tags");
    }

    /** The stock rows' watchlist columns that the member picked ("general" in header_data). */
    public static List<String> getGeneralHeaderColumns() {
        return getHeaderColumns("general");
    }

    public static List<String> getQuoteMarkets() {
        return jsonList("quote_markets");
    }

    public static List<String> getSupportedCurrencies() {
        return jsonList("currencies");
    }

    private static List<String> jsonList(String key) {
        List<String> list = new ArrayList<>();
        org.json.JSONArray array = getAccountJson().optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public static boolean isAccountFrozen() {
        return accountFlag("frozen");
    }

    public static boolean isAccountLocked() {
        return accountFlag("locked");
    }

    /** The quick-trade switch (TradeQuickDealSettingActivity), kept by setQuickDealEnabled. */
    public static boolean isQuickDealEnabled() {
        return flag("login_state");
    }

    public static boolean isKycPassed() {
        return accountFlag("kyc_passed");
    }

    public static boolean isIpoEligible() {
        return accountFlag("ipo_eligible");
    }

    public static boolean isTradeEligible() {
        return accountFlag("trade_eligible");
    }

    public static boolean isRiskAccepted() {
        return accountFlag("risk_accepted");
    }

    public static boolean isUnsigned() {
        return accountFlag("unsigned");
    }

    public static boolean isAutoRepayEnabled() {
        return accountFlag("auto_repay");
    }

    public static boolean isFeatureAvailable() {
        return accountFlag("feature_available");
    }

    public static boolean isMarketSubscribed() {
        return accountFlag("market_subscribed");
    }

    public static boolean isSmartOrderEnabled() {
        return accountFlag("smart_order");
    }

    public static boolean isQuickTradeEnabled() {
        return accountFlag("quick_trade");
    }

    /** Wealth privacy, as the trade-password check (type 5) names it: the privacy page's switch. */
    public static boolean isWealthEnabled() {
        return isWealthPrivacyOn();
    }

    public static void setWealthEnabled(boolean enabled) {
        setPrivacyMode(enabled);
    }

    public static boolean isPriceAlertEnabled() {
        return accountFlag("price_alert");
    }

    public static String getSecurityPhrase() {
        return getAccountJson().optString("security_phrase", "");
    }

    public static String getOrderTypeSetting() {
        return getAccountJson().optString("order_type", "");
    }

    public static int getOrderValidity() {
        return getAccountJson().optInt("order_validity", 0);
    }

    public static boolean isFirstLogin() {
        return store().getLastLoginTime() <= 0L;
    }

    public static boolean hasAccountRedDot(Context context) {
        return !flag("account_red_dot_read");
    }

    // ---- notices ----

    private static List<String> noticeIds() {
        String ids = get("notice_ids");
        return TextUtils.isEmpty(ids) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(ids.split(",")));
    }

    public static void addNoticeId(Long id) {
        List<String> ids = noticeIds();
        if (!ids.contains(String.valueOf(id))) {
            ids.add(String.valueOf(id));
            put("notice_ids", TextUtils.join(",", ids));
        }
    }

    public static void removeNoticeId(Long id) {
        List<String> ids = noticeIds();
        ids.remove(String.valueOf(id));
        put("notice_ids", TextUtils.join(",", ids));
    }

    public static boolean containsNoticeId(Long id) {
        return noticeIds().contains(String.valueOf(id));
    }

    // ---- synced settings (server keys of SettingInfo) ----

    public static String getDisplayCurrency() {
        return get("lb_currency_preference");
    }

    public static void setCurrency(String currency) {
        put("lb_currency_preference", currency);
    }

    /** Keeps the currency for the account; with sync the setting is sent to the server too. */
    public static void saveCurrencyPreference(String currency, CapitalAccountItem item, boolean sync) {
        final String previous = getDisplayCurrency();
        setCurrency(currency);
        if (sync) {
            AccountApi.service.updateSetting("lb_currency_preference", currency).subscribe(new RequestCallback2<String>() {
                @Override
                public void onReqSuccess(boolean isCache, String data) {
                }

                @Override
                public void onReqFailed(int errCode, String errMsg) {
                    if (TextUtils.equals(currency, getDisplayCurrency())) {
                        setCurrency(previous);
                    }
                }
            });
        }
    }

    public boolean isGreenRise() {
        return SettingInfo.StockColorPreference.GREEN_UP.equals(get("stock_color_preference"));
    }

    public static void setStockColorPreference(String value) {
        put("stock_color_preference", value);
    }

    public static boolean isQuoteColorCustomized() {
        return !TextUtils.isEmpty(get("stock_color_preference"));
    }

    /** When the member's settings were last read from the server (seconds). */
    public static long getSettingUpdatedAt() {
        try {
            return Long.parseLong(get("setting_synced_at"));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static String getStockStyle() {
        return get("stock_style");
    }

    public static void setStockStyle(String value) {
        put("stock_style", value);
    }

    public static void setHeaderData(String value) {
        put("header_data", value);
    }

    public static void setListInteraction(String value) {
        put("list_interaction", value);
    }

    public static void setPositionMarker(String value) {
        put("position_marker", value);
    }

    public static boolean isPositionMarkerEnabled() {
        return !get("position_marker").startsWith("NO");
    }

    /** The holdings marker shows the holding's details ("YES|detail") rather than a tag. */
    public static boolean isPositionMarkerDetail() {
        return SettingInfo.PositionMarker.SHOW_POSITION_DETAIL.equals(get("position_marker"));
    }

    public static void setEarningsMark(String value) {
        put("earnings_m", value);
    }

    public static boolean isEarningsMarkEnabled() {
        return yes("earnings_m", true);
    }

    public static void setExrightMark(String value) {
        put("exright_m", value);
    }

    public static boolean isExrightMarkEnabled() {
        return yes("exright_m", true);
    }

    public static void setSymbolChangeMark(String value) {
        put("symbol_change_m", value);
    }

    public static boolean isSymbolChangeMarkEnabled() {
        return yes("symbol_change_m", true);
    }

    public static void setSymbolDelistMark(String value) {
        put("symbol_delist_m", value);
    }

    public static boolean isDelistingMarkEnabled() {
        return yes("symbol_delist_m", true);
    }

    public static void setLiveMark(String value) {
        put("live_m", value);
    }

    public static boolean isLiveMarkEnabled() {
        return yes("live_m", true);
    }

    public static void setOptionsTabLayout(String value) {
        put("options_tab_layout", value);
    }

    public static void setOptionsTabSort(String value) {
        put("options_tab_sort", value);
    }

    public static void setMarketOrderOn(String value) {
        put("wch_market_order_on", value);
    }

    public static boolean isMarketOrderOn() {
        return yes("wch_market_order_on", false);
    }

    public static void setCommissionCard(boolean enabled) {
        putYes("commission_card", enabled);
    }

    public static void setTradeLimitNotice(boolean shown) {
        putYes("trade_limit_notice", shown);
    }

    public static boolean isTradeLimitNotice() {
        return yes("trade_limit_notice", true);
    }

    public static void setRepeatOrderRisk(boolean enabled) {
        putYes("repeat_order_risk", enabled);
    }

    public static boolean isRepeatOrderFreezeOn() {
        return yes("repeat_order_risk", true);
    }

    public static void setRepeatOrderFreezeOn(boolean on) {
        setRepeatOrderRisk(on);
    }

    public static boolean isTradeSoundOn() {
        return yes("trade_sound_on", true);
    }

    public static void setTradeSoundOn(boolean on) {
        putYes("trade_sound_on", on);
    }

    public static void setTradeDoubleCheck(boolean enabled) {
        putYes("trade_double_check", enabled);
    }

    public static boolean isDoubleCheckOn() {
        return yes("trade_double_check", true);
    }

    public static void setDoubleCheckOn(boolean on) {
        setTradeDoubleCheck(on);
    }

    public static boolean isOrderConfirmEnabled() {
        return isDoubleCheckOn();
    }

    public static boolean isTradeAuth2faOn() {
        return yes("p_trade_auth", true);
    }

    public static void setTradeAuth2faOn(boolean on) {
        putYes("p_trade_auth", on);
    }

    public static void setTradeAuthCheckInfo(boolean on) {
        setTradeAuth2faOn(on);
    }

    /** The trade two-factor check again, as the code screen names it. */
    public static boolean isSecondVerifyEnabled() {
        return isTradeAuth2faOn();
    }

    public static void setSecondVerifyEnabled(boolean enabled) {
        setTradeAuth2faOn(enabled);
    }

    public static void setTradeExpiresIn(String value) {
        put("trade_expires_in", value);
    }

    public static int getTradePwdDuration() {
        try {
            return Integer.parseInt(get("trade_expires_in"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void setTradePwdDuration(int duration) {
        setTradeExpiresIn(String.valueOf(duration));
    }

    public static boolean isTradePasswordFree() {
        return getTradePwdDuration() > 0;
    }

    public static int getLoginPasswordDuration() {
        try {
            return Integer.parseInt(get("token_expire"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isLoginPasswordRequired(boolean defValue) {
        return TextUtils.isEmpty(get("token_expire")) ? defValue : getLoginPasswordDuration() <= 0;
    }

    public static boolean needsPasswordCheck() {
        return !flag("trade_password_set") || !isTradePasswordFree();
    }

    public static void setTradePasswordSet(boolean set) {
        setFlag("trade_password_set", set);
    }

    public static boolean isShowZeroHold() {
        return yes("show_zero_hold", false);
    }

    public static void setShowZeroHold(boolean show) {
        putYes("show_zero_hold", show);
    }

    public static boolean isHideSmallAmount() {
        return !isShowZeroHold();
    }

    public static boolean isShowDelistedHoldings() {
        return yes("show_delisted_holdings", false);
    }

    public static void setShowDelistedHoldings(boolean show) {
        putYes("show_delisted_holdings", show);
    }

    public static boolean isUsPrePostPriceEnabled() {
        return yes("asset_us_prepostprice", true);
    }

    public static void setUsPrePostPriceEnabled(boolean on) {
        putYes("asset_us_prepostprice", on);
    }

    public static boolean isUsOvernightPriceEnabled() {
        return yes("asset_us_overnightprice", false);
    }

    public static void setUsOvernightPriceEnabled(boolean on) {
        putYes("asset_us_overnightprice", on);
    }

    public static boolean isUsOptionExtendPriceEnabled() {
        return yes("asset_us_option_extend_price", false);
    }

    public static void setUsOptionExtendPriceEnabled(boolean on) {
        putYes("asset_us_option_extend_price", on);
    }

    /** 1 average cost, 2 diluted cost. */
    public static int getCostType() {
        return "2".equals(get("cost_type")) ? 2 : 1;
    }

    public static void setCostType(int type) {
        put("cost_type", String.valueOf(type));
    }

    public static boolean isCostPriceIncluded() {
        return getCostType() == 2;
    }

    public static boolean isUnderlyingShown() {
        return yes("subscribe_order_stock", true);
    }

    public static String getColumnOrder(String key) {
        return get(key);
    }

    public static String getHoldingSortOrder() {
        return get("hold_group_order");
    }

    public static void setHoldingSortOrder(String order) {
        put("hold_group_order", order);
    }

    public static boolean isAutoSort() {
        return yes("hide_empty_group", false);
    }

    public static void setAutoSort(boolean on) {
        putYes("hide_empty_group", on);
    }

    public static void saveWatchOrder(String order) {
        put("wch_order", order);
    }

    public static void saveWatchOrderOn(boolean on) {
        putYes("wch_order_on", on);
    }

    /**
     * The markets of the saved watchlist order (the US list, then the Asian one) while it is on (unset: on, as
     * its settings page shows it); else none.
     */
    public static List<String> getWatchOrderMarkets() {
        if (!yes("wch_order_on", true)) {
            return new ArrayList<>();
        }
        SettingInfo info = new SettingInfo();
        info.wch_order = get("wch_order");
        List<String> markets = info.getWatchListInfo(0);
        markets.addAll(info.getWatchListInfo(1));
        return markets;
    }

    /** The option rows' watchlist columns that the member picked ("options" in header_data). */
    public static List<String> getOptionsHeaderColumns() {
        return getHeaderColumns("options");
    }

    /**
     * header_data holds one part per page of the watchlist header-data setting, joined by "|", each
     * "group:key,key" (WatchListHeaderDataChildSettingFragment.getSettingValue): one group's column
     * keys in order; the group's columns of WatchHeaderData when the group has no part.
     */
    public static List<String> getHeaderColumns(String group) {
        for (String part : get("header_data").split("\\|")) {
            if (part.startsWith(group + ":") && part.length() > group.length() + 1) {
                return new ArrayList<>(Arrays.asList(part.substring(group.length() + 1).split(",")));
            }
        }
        List<String> columns = new ArrayList<>();
        for (WatchListHeaderData data : WatchHeaderData.mAllData) {
            if (group.equals(data.getGroup())) columns.add(data.getKey());
        }
        return columns;
    }

    /** wch_module_order holds "module:a,b;module2:c"; one module's order is read or replaced. */
    public static List<String> getModuleOrder(String module) {
        for (String part : get("wch_module_order").split(";")) {
            if (part.startsWith(module + ":")) {
                return new ArrayList<>(Arrays.asList(part.substring(module.length() + 1).split(",")));
            }
        }
        return Collections.emptyList();
    }

    public static String encodeModuleOrder(String module, List<String> order) {
        List<String> parts = new ArrayList<>();
        for (String part : get("wch_module_order").split(";")) {
            if (!part.isEmpty() && !part.startsWith(module + ":")) {
                parts.add(part);
            }
        }
        parts.add(module + ":" + TextUtils.join(",", order));
        String value = TextUtils.join(";", parts);
        put("wch_module_order", value);
        return value;
    }

    /** The market order that encodeMarketOrder saved; empty when none is saved. */
    public static List<String> getMarketOrder() {
        String value = get("wch_market_order");
        return TextUtils.isEmpty(value) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(value.split(",")));
    }

    public static String encodeMarketOrder(List<String> order) {
        String value = TextUtils.join(",", order);
        put("wch_market_order", value);
        return value;
    }

    // ---- local flags of this device ----

    public static boolean isBiometricEnabled(boolean defValue) {
        return store().getBoolean("biometric_enabled", defValue);
    }

    public static void setBiometricEnabled(boolean enabled) {
        setFlag("biometric_enabled", enabled);
    }

    /** Trading is unlocked by fingerprint (GuideForFingerActivity turned it on and kept the trade password). */
    public static boolean isFingerprintEnabled() {
        return flag("fingerprint_enabled");
    }

    public static void setFingerprintEnabled(boolean enabled) {
        setFlag("fingerprint_enabled", enabled);
    }

    public static boolean isWealthPrivacyOn() {
        return flag("privacy_mode");
    }

    public static void setPrivacyMode(boolean enabled) {
        setFlag("privacy_mode", enabled);
    }

    public static boolean isAssetHidden() {
        return !flag("show_balance_set") ? false : !flag("show_balance");
    }

    public static boolean isAssetVisible() {
        return !isAssetHidden();
    }

    public static void setShowBalance(boolean show) {
        setFlag("show_balance_set", true);
        setFlag("show_balance", show);
    }

    public static void setAccountVisible(boolean visible) {
        setFlag("account_visible", visible);
    }

    public static void setShowLogo(boolean show) {
        setFlag("show_logo", show);
    }

    public static void setOnlineStatus(boolean online) {
        setFlag("online", online);
    }

    public static boolean isAutoRefreshEnabled() {
        return store().getBoolean("auto_refresh", true);
    }

    public static void setAutoRefresh(boolean enabled) {
        setFlag("auto_refresh", enabled);
    }

    public static boolean isNotificationEnabled() {
        return yes("message_prompt", true);
    }

    public static boolean isAutoRepayTipShown() {
        return flag("auto_repay_tip_shown");
    }

    public static void markAutoRepayTipShown() {
        setFlag("auto_repay_tip_shown", true);
    }

    public boolean isLoginDurationTipShown() {
        return flag("login_duration_tip_shown");
    }

    public void setLoginDurationTipShown(boolean shown) {
        setFlag("login_duration_tip_shown", shown);
    }

    public static boolean isZeroHoldRedDotRead() {
        return flag("zero_hold_red_dot_read");
    }

    public static void markZeroHoldRedDotRead() {
        setFlag("zero_hold_red_dot_read", true);
    }

    public static boolean isDelistedRedDotRead() {
        return flag("delisted_red_dot_read");
    }

    public static void markDelistedRedDotRead() {
        setFlag("delisted_red_dot_read", true);
    }

    public static boolean isMarketSettingRead() {
        return flag("market_setting_read");
    }

    public static boolean isWealthTipRead() {
        return flag("wealth_tip_read");
    }

    public static boolean isWealthTipShown() {
        return flag("wealth_tip_shown");
    }

    public static boolean isBuyHighSellLowAlertOn() {
        return store().getBoolean("buy_high_sell_low_alert", true);
    }

    public static void setBuyHighSellLowAlertOn(boolean on) {
        setFlag("buy_high_sell_low_alert", on);
    }

    public static boolean isSellOptionEmptyAlertOn() {
        return store().getBoolean("sell_option_empty_alert", true);
    }

    public static void setSellOptionEmptyAlertOn(boolean on) {
        setFlag("sell_option_empty_alert", on);
    }

    public static boolean isOtcDelayOn() {
        return store().getBoolean("otc_delay", true);
    }

    public static void setOtcDelayOn(boolean on) {
        setFlag("otc_delay", on);
    }

    public static boolean isModifyOrderTipOn() {
        return store().getBoolean("modify_order_tip", true);
    }

    public static void setModifyOrderTipOn(boolean on) {
        setFlag("modify_order_tip", on);
    }
}
