/*
 * Declares the account provider that callers resolve through ARouter as
 * AppRoutes.instance.openAccountService().resolve().get(). Most members are abstract. The default
 * methods either forward to another member under a second name, return a fixed value until an
 * implementation overrides them, or derive a value from abstract members, as getUserType,
 * getAccountId, getAccountChannels and showRestrictionDialog do. Nested callback interfaces report
 * results back to callers, and several give their failure method an empty default so that a lambda
 * can cover the success path alone.
 */
package com.melritec.common.router.service;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.global.entity.ExternalAccountItem;
import com.melritec.common.global.entity.KindData;
import com.melritec.common.global.entity.LastMember;
import com.melritec.common.global.entity.MemberInfo;
import com.melritec.common.global.entity.NotifyDialogConfig;
import com.melritec.common.global.entity.TradableChannelInfo;
import com.melritec.common.uiLib.dialog.AccountShowOption;
import com.melritec.common.uiLib.dialog.BasicAccountItem;
import com.melritec.common.utils.ChannelSelectCallback;
import com.melritec.common.webview.LBWebView;
import com.melritec.common.webview.WebViewBridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

import org.json.JSONObject;

import callback.RequestCallback;
import listener.AccountChangeListener;

/**
 * As an ARouter IProvider, the implementation is found and built by the router rather than
 * constructed by callers.
 */
public interface AccountService extends IProvider {

    /**
     * Values for the int mode parameters, such as startSetPassword, submitAccountForm and
     * showAccountDialog, and for getMode.
     */
    int MODE_DEFAULT = 0;

    int MODE_SECOND = 1;

    int MODE_THIRD = 2;

    /**
     * 浅色模式
     */
    String THEME_LIGHT = "light";

    /**
     * 深色模式
     */
    String THEME_NIGHT = "night";

    /**
     * 跟随系统
     */
    String THEME_AUTO = "auto";

    /**
     * Nullable: callers must handle a null result.
     */
    @Nullable
    ExternalAccountItem findExternalAccount(String accountId);

    String getListInteraction();

    /**
     * SuccessCallback's onFail is an empty default, so a caller that implements only onSuccess
     * never hears of a failure.
     */
    void loadAccountInfo(String accountId, SuccessCallback callback);

    /**
     * ColorRes returns a resource id, which must be resolved with a Context (for example through
     * ContextCompat.getColor). The ColorInt methods return the packed ARGB value itself.
     */
    @ColorRes
    int getCardColorRes(boolean isNightMode);

    boolean isGuest();

    void onSessionExpired(int code);

    void startSetPassword(Context context, int mode);

    HashMap<String, Object> getUserInfoMap();

    boolean hasMultipleAccounts();

    boolean isFirstLogin();

    void setOnlineStatus(boolean online);

    void setCommissionCard(boolean enabled);

    boolean isAssetVisible();

    String getUserId();

    boolean isDemoAccount();

    void setPositionMarker(String value);

    void updateNoticeId(Long id, boolean add);

    void setLanguage(String language);

    void setBiometricToken(String token);

    /**
     * ResultCallback has two abstract methods, so it can't be a lambda; callers pass an anonymous
     * class.
     */
    void fetchKindData(ResultCallback<List<KindData>> callback);

    boolean isTradeEnabled();

    boolean isPositionMarkerEnabled();

    String getUserAccountId();

    boolean isOnboarded();

    boolean checkAccountPermission(Context context, int cmd, String title, String hint);

    boolean isLoggedOut();

    String getRegion();

    boolean isKycApproved();

    void requestRiskStatus(StatusCallback callback);

    void setExrightMark(String value);

    boolean isDelistingMarkShown();

    boolean isEarningsMarkShown();

    boolean isMarginEnabled();

    @Nullable
    String getPhoneNumber();

    boolean isOptionEnabled();

    boolean isRiskAccepted();

    @ColorInt
    int getPriceColor(double price, boolean isDark);

    boolean isOpenAccount();

    void setAccountFlag(String accountFlag, boolean selected);

    boolean isUnsigned();

    String getFirstAccountAaid();

    void observeCapitalAccount(Object key, AccountItemCallback callback);

    boolean isOnboardingPending();

    boolean isHkAccount();

    JSONObject getAccountJson();

    void finishAccountActivity(Activity context);

    boolean isUsMarketPinned();

    void refreshAccount();

    @ColorInt
    int getTextColor();

    void setListInteraction(String value);

    void notifyAccountChanged(Object data);

    boolean hasAccountPermission(String permission);

    boolean isMarketEnabled();

    boolean isQuoteSoundEnabled();

    boolean isOpenExternalAccount();

    int getLaunchCount();

    String getCountryCode();

    boolean hasUnreadDailyPaper();

    void getUserInfo(Activity context, Object object, wendu.dsbridge.CompletionHandler jsCallBack);

    String getOptionSort();

    /** The option chain's layout as setOptionLayout stored it ("T" or "two"); "" when unset. */
    String getOptionLayout();

    void clearAccountCache(Context context);

    int getDefaultSessionIndex(String symbol);

    void refreshAccountState();

    @ColorRes
    int getNavColorRes();

    WebViewBridge createWebBridge(LBWebView lbWebView, Activity context);

    String getOrderTypeSetting();

    void addAccountListener(AccountChangeListener listener);

    /** Account switches for a trading screen (the same listeners as addAccountListener). */
    default void addTradeListener(AccountChangeListener listener) {
        // Forwards unchanged, so unless it is overridden, addTradeListener and removeTradeListener
        // are exactly addAccountListener and removeAccountListener.
        addAccountListener(listener);
    }

    default void removeTradeListener(AccountChangeListener listener) {
        removeAccountListener(listener);
    }

    /** Whether the order result sheet shows after an order (= setTradeNotify). */
    default void setRemoteNotify(boolean show) {
        // Forwards to setTradeNotify, so unless overridden, both setters change the same setting.
        setTradeNotify(show);
    }

    void setLiveMark(String value);

    boolean isInitAccount();

    @ColorInt
    int getStatusColor(String status, boolean isDark);

    void showBindDialog(Context context, boolean type);

    void updateAccountField(String key, String target, boolean force);

    /**
     * LoginAction has a single method, so a lambda can be passed here.
     */
    void observeLogin(LifecycleOwner lifecycleOwner, LoginAction callback);

    @ColorInt
    int getTitleColor(boolean isNight);

    @Nullable
    ExternalAccountItem getDefaultExternalAccount();

    void startSetTradePassword(Context context, int actionType);

    boolean isFundOpenAccount();

    String getLastLoginPhone();

    /**
     * Two overloads, one with the vahk flag and one without; getBuyColor(vahk) forwards to the one
     * with the flag.
     */
    @ColorInt
    int getRiseColor(boolean vahk);

    @ColorInt
    int getRiseColor();

    /** The member's quote market order (the default order when none is saved). */
    List<String> getMarketSort();

    /** The markets in the watchlist's saved order (wch_order) while it is sorted by market (wch_order_on); else none. */
    List<String> getWatchListMarketOrder();

    boolean isLiveMarkShown();

    boolean isTradeConnected();

    void setRepeatOrderRisk(boolean enabled);

    boolean showChannelSelector(HashMap<String, TradableChannelInfo> data, String input, FragmentManager supportFragmentManager, ChannelSelectCallback callback);

    /**
     * NonNull; getAccountTitle returns this value unchanged, so it carries the same guarantee.
     */
    @NonNull
    String getAccountLabel();

    String getAccountRegionCode();

    /**
     * Nullable, like findCapitalAccountBy; check the result before use.
     */
    @Nullable
    CapitalAccountItem findCapitalAccount(String key, String cid);

    boolean isVisitor();

    String getLoginRegion();

    String getDeployEnv();

    boolean isCertified();

    void removeUnreadListener(BooleanCallback callback);

    String getHoldOptionOrder();

    @ColorInt
    int getColorForStatus(String status);

    void setTradeVisibility(boolean isFullDisplay, boolean isSyncChildModule);

    boolean isTradeLoggedIn();

    void launchRegister(Context context);

    void setStockStyle(String value);

    String getFaceMerchant();

    String getAccountDisplayOr(@Nullable String s);

    boolean isQuoteColorCustomized();

    void reloadTheme();

    @ColorRes
    int getPrimaryTextColorRes();

    int getUnreadMessageCount();

    void startAccountFlow(AppCompatActivity context);

    List<ExternalAccountItem> getExternalAccounts();

    boolean isMarketSubscribed();

    void setStockRankTabIndex(int index);

    boolean isOpenBrokerAllowed();

    boolean isTradeConfirmed();

    boolean checkTradeQualification(Context context, int source, String qbType, String qbKey, String qbText);

    boolean isNotified();

    WebViewBridge createWebAgent(LBWebView lbWebView, Activity context);

    void setPrivacyMode(boolean hidePrivacy);

    int getMode();

    boolean isMemberInfoSynced();

    void submitAccountForm(boolean isEnable, String source, String cash, List<String> imgPaths, String channel, int mode, TradeActionListener callback);

    String getStockStyle();

    void showLoginGuide(AppCompatActivity activity);

    boolean isLinked();

    String getAccountNickname();

    String getAccountCurrencySymbol();

    List<String> getOrderTypes(String symbol);

    CapitalAccountItem getDefaultCapitalAccount();

    boolean isAccountExpired();

    List<String> getOptionsHeaderColumns();

    List<String> getAccountsList();

    boolean isBiometricEnabled();

    void requestAccountStatus(StatusCallback callback);

    boolean isQuickTradeEnabled();

    boolean isFeatureAvailable();

    boolean isRegionAllowed(String region);

    void setNewsAllowed(boolean allowed);

    boolean isPositionMarkerDetail();

    void setAccountRegion(String region);

    List<String> getBrokerList();

    List<String> getTimeInForceTypes(String symbol);

    @ColorRes
    int getListColorRes(boolean isNightMode);

    void setMarketSort(List<String> order);

    String getAccountTypeName();

    List<String> getSupportedCurrencies();

    @Nullable
    CapitalAccountItem findCapitalAccountBy(String key);

    void setSymbolChangeMark(String value);

    boolean isAccountUnlocked();

    void showAccountSuspendedNotice(boolean toastOnly);

    void setTradeNotify(boolean enabled);

    CapitalAccountItem getFirstCapitalAccount();

    /** The capital account in use (= getFirstCapitalAccount()). */
    default CapitalAccountItem getCapitalAccount() {
        // Another name for getFirstCapitalAccount. getAccountId treats a null from
        // getFirstCapitalAccount as possible, so callers of this should too.
        return getFirstCapitalAccount();
    }

    /** Whether the bank card page hides its withdrawal-authorisation tip; shown unless the service says so. */
    default boolean isWithdrawalAuthHidden() {
        return false;
    }

    boolean isSessionValid();

    /** An account that works without the trading connection; false unless the service says so. */
    default boolean isOffline() {
        // Fixed defaults like this one hold for each implementation that does not override them.
        return false;
    }

    /** Whether the account's state is loaded for sorting its holdings; true unless the service says otherwise. */
    default boolean isAccountAvailable() {
        return true;
    }

    /** The member's saved order of holding groups (comma-separated markets); "" when none is saved. */
    default String getHoldGroupSortOrder() {
        return "";
    }

    /** The member kind web pages get as a cookie: "guest" or "member". */
    default String getUserType() {
        // Example: isGuest() true gives "guest" and false gives "member", so the cookie always has
        // one of the two values.
        return isGuest() ? "guest" : "member";
    }

    /** Signed in through a third-party platform (no phone bound yet); false unless the service says so. */
    default boolean isThirdPartyLogin() {
        return false;
    }

    default boolean isSessionValidated() {
        // Forwards to isSessionValid; the two can differ only if an implementation overrides this
        // default.
        return isSessionValid();
    }

    boolean hasFunds();

    int getOrderValidity();

    void setAccountVisible(boolean show);

    boolean isFingerprintEnabled(boolean defaultValue);

    void setHeaderData(String value);

    void openSupportLink(Context context, String url);

    void addNicknameListener(NicknameListener listener);

    boolean isCashAccount();

    String getSecurityPhrase();

    void setOptionLayout(String layout);

    boolean isQuickDealEnabled();

    /** The order form hides its "max financing buy". */
    default boolean isFinancingBuyHidden() {
        return false;
    }

    /** The member may not post in the community (the member info carries no ban, so none is). */
    default boolean isBanned() {
        return false;
    }

    String getLocalAccount();

    boolean isTouristMode();

    boolean isAccountOwner(Long accountId);

    void addUnreadListener(BooleanCallback callback);

    String refreshToken();

    String getAccountCurrency();

    String getMaskedAccount();

    String getDeviceId();

    List<String> getModuleOrder(String module);

    void fetchStringAccount(RequestCallback<String> callback);

    boolean isDocumentUploaded();

    String getRefreshToken();

    String getAccountNo();

    void resetRiskAnswers();

    boolean isTradeLimitNotice();

    boolean isTradeReady();

    void submitAccountRequest(String source, int id, String type, String action, String payload, boolean isRefresh, ActionCallback callback);

    void setTradeLimitNotice(boolean shown);

    boolean isPasswordExpired();

    void setShowBalance(boolean value);

    /**
     * The registry returned here is the one whose addAccountObserver takes ACCOUNT_CHANGE_EVENT.
     */
    AccountObserverRegistry getObserverRegistry();

    boolean isFloatingWindowEnabled();

    String getHoldColumnOrder();

    boolean isTradePasswordSet();

    boolean isNewbieGuideShown();

    void handleSimulatePermissionDialog();

    void setQuoteTabOrder(int order);

    CapitalAccountItem getDefaultAccountItem();

    boolean isSouthbound();

    void setOptionSort(String sort);

    void showTotpCloseDialog(Activity activity);

    /** Opens the account-opening status page (the flag changes nothing there). */
    default void openAccount(Context context, boolean flag) {
        // Navigates through AppRoutes with the given context. Neither the flag nor any account
        // state is read, so each call opens the same status page.
        com.melritec.common.router.AppRoutes.instance.openAccountStatus().navigate(context);
    }

    String getAccountPhoneCode();

    String getAvatar();

    String getEmail();

    String getLoginId();

    String getToken();

    void setDelegatedOrdersPanel(boolean shown);

    boolean checkPermission(Context context, int cmd);

    List<String> getGeneralHeaderColumns();

    boolean isPremium();

    void setRememberPrice(boolean remember);

    void saveAccountPair(String key, String value);

    void setToken(String token);

    boolean isIpoEligible();

    void updateLastActiveTime(long time);

    void setTradeDoubleCheck(boolean enabled);

    @Nullable
    LastMember lastMember();

    boolean isAgreePolicy();

    void refreshUnreadMessage();

    List<String> getAccountIds();

    CapitalAccountItem getCapitalAccountDetail();

    boolean isNameMatched(String name);

    String getAccountDisplayName();

    /**
     * The one-argument overload below passes an activity as both arguments.
     */
    void observeAccount(Context context, LifecycleOwner lifecycleOwner);

    boolean isSyncing();

    void setSymbolDelistMark(String value);

    void showCashDeposit(FragmentManager fragmentManager, AccountShowOption accountShowOption, BasicAccountItem basicAccountItem, boolean isReConnect, boolean isShowCancel);

    @ColorInt
    int getAccentColor();

    void recordAccountEvent(String event);

    boolean isPremiumAccount();

    void updateAccountJson(JSONObject jsonObject);

    boolean isTypeSupported(int accountType);

    void attachAccountActivity(AppCompatActivity context);

    void fetchAccountObject(RequestCallback<Object> callback);

    @ColorInt
    int getPrimaryColor();

    boolean isSessionExpired();

    @ColorInt
    int getChangeColor(double value);

    boolean isRememberPrice();

    void setEarningsMark(String value);

    List<String> getSessionTypes(String symbol);

    void logout();

    List<CapitalAccountItem> getCapitalAccounts();

    List<CapitalAccountItem> getCapitalAccountList();

    List<String> getMarketList();

    void clearAccountData();

    List<CapitalAccountItem> getActiveCapitalAccounts();

    int getAccountCount();

    void setAutoRefresh(boolean refresh);

    boolean isAdrHkStockInfoShown();

    boolean isAccountLoaded();

    @ColorRes
    int getSecondaryTextColorRes();

    boolean isAccountSettled();

    @ColorInt
    int getFallColor(boolean vahk);

    @ColorInt
    int getFallColor();

    boolean isAccountFrozen();

    String getAccountCreatedAt();

    void setChangeUnitNotice(boolean shown);

    String getAccountRegion();

    String getOrgId();

    int getPriceStepMultiple(String market);

    void setQuickDealEnabled(boolean enabled);

    /**
     * TradeTokenInterceptorImpl reads this: record paths need a trade token only when it is true,
     * while order paths are checked whatever it returns.
     */
    boolean hasTradeAccount();

    boolean isAccountEnabled();

    boolean isAccountLocked();

    /**
     * Nullable argument: implementations must accept null.
     */
    void setMemberInfo(@Nullable MemberInfo memberInfo);

    boolean isSupportedRegion(String code);

    int getStockRankTabIndex();

    void setClosePositionConflictNotice(boolean shown);

    boolean isAccountSuspended();

    /**
     * Tells a member whose account is suspended (isAccountSuspended) that it can't trade now; true when told.
     * scene: where it asks (2 the stock page's trade buttons).
     */
    default boolean showRestrictionDialog(Context context, int scene) {
        // Returns false without showing anything when the account isn't suspended; this default
        // decides on isAccountSuspended alone.
        if (!isAccountSuspended()) return false;
        // androidx's AlertDialog needs a context with an AppCompat theme, usually an activity, and
        // show() belongs on the main thread. A null click listener on the button just dismisses
        // the dialog.
        new androidx.appcompat.app.AlertDialog.Builder(context).setMessage(com.melritec.common.R.string.common_account_restricted)
                .setPositiveButton(com.melritec.common.R.string.common_ok, null).show();
        return true;
    }

    String getBrokerId();

    int getLoginType();

    boolean isPendingReview();

    boolean isSymbolChangeMarkShown();

    void setRememberQuantity(boolean remember);

    void setFingerprintEnabled(boolean enabled);

    String getLastLoginEmail();

    boolean hasAccountId();

    boolean isBindingComplete();

    void showAccountDialog(FBaseActivity context, boolean canDismiss, View.OnClickListener onSelected, View.OnClickListener onBind, boolean isShowTrade, int mode);

    @ColorInt
    int getDefaultColor();

    boolean isRemoteAccount();

    boolean isCapitalLinked();

    void queryCapitalStatus(StatusCallback callback);

    String getLanguage();

    void setOrderPanelExpanded(boolean expanded);

    void fetchAccountDetail(Context context, DetailCallback callback);

    void setRefreshing(boolean refreshing);

    boolean isRefreshTokenUrl(String url);

    void setAdrHkStockInfoShown(boolean shown);

    void resetAccountState();

    /** The buy side's colour (the bid levels'); vahk: the virtual-asset market's palette. */
    @ColorInt
    default int getBuyColor(boolean vahk) {
        // Buy maps to the rise colour and sell to the fall colour, both with the same vahk flag.
        return getRiseColor(vahk);
    }

    /** The sell side's colour (the ask levels'). */
    @ColorInt
    default int getSellColor(boolean vahk) {
        return getFallColor(vahk);
    }

    void resetTradePassword();

    void clearCurrentAccount();

    boolean isAutoRepayTipShown();

    boolean isFundOpenAccountPage();

    void setRefreshToken(String token);

    void setOptionsClear(String value);

    void setUsMarketPinned(boolean pinned);

    void fetchAccountName(RequestCallback<String> callback);

    /**
     * TradeTokenInterceptorImpl sends the fund path through LoginChecker when this is false.
     * LongPortService.isLogin reads it through AppRoutes.
     */
    boolean isLogin();

    boolean hasLoggedIn();

    void reloadColors();

    boolean hasAccount(String accountId);

    void removeAccountListener(AccountChangeListener listener);

    CapitalAccountItem getPrimaryCapitalAccount();

    String getAccountLabelFor(String arg);

    boolean isAutoRepayEnabled();

    void setTouristMode(boolean touristMode);

    boolean isAssetHidden();

    /**
     * Checked alongside isLogin in TradeTokenInterceptorImpl; either one being false sends the
     * fund path through LoginChecker.
     */
    boolean isHasOpenedAccount();

    void showNotifyDialog(NotifyDialogConfig notifyDialogConfig);

    String getAccountTag();

    String getChannel();

    /** The current capital account's channel. */
    String getAccountChannel();

    default String getCurrentAccountChannel() {
        // Both default aliases return getAccountChannel unchanged.
        return getAccountChannel();
    }

    default String getCurrentCapitalAccountChannel() {
        return getAccountChannel();
    }

    /** The current capital account's id (its aaid), "" without one. */
    default String getAccountId() {
        // Example: no first capital account, or one whose aaid is null, gives "". Otherwise the
        // aaid itself comes back, so this default never returns null.
        CapitalAccountItem item = getFirstCapitalAccount();
        return item == null || item.getAaid() == null ? "" : item.getAaid();
    }

    default boolean isAccountSettled2() {
        return isAccountSettled();
    }

    /** Whether rising prices show in red. */
    boolean isRedUp();

    /** The night (dark) skin is on. */
    boolean isNightMode();

    default LastMember getLastMember() {
        // An alias of lastMember, which is Nullable, so this can return null too.
        return lastMember();
    }

    default String getMemberId() {
        return getUserId();
    }

    default int getFlatColor() {
        // Returns getPrimaryColor's ColorInt unchanged.
        return getPrimaryColor();
    }

    /** observeAccount with the screen as its own lifecycle owner. */
    default void observeAccount(AppCompatActivity activity) {
        // AppCompatActivity is both a Context and a LifecycleOwner, so the activity fills both
        // parameters of observeAccount.
        observeAccount(activity, activity);
    }

    /** The end of what startAccountFlow began; it keeps no registration to undo. */
    default void stopAccountFlow(AppCompatActivity activity) {
    }

    /** The channels of the member's capital accounts, each once. */
    default List<String> getAccountChannels() {
        // Builds a new list on each call in first-seen order, skipping null items and null
        // channels. A null account list gives an empty list. Example: channels A, null, B, A give
        // [A, B].
        List<String> channels = new java.util.ArrayList<>();
        List<CapitalAccountItem> accounts = getCapitalAccountList();
        if (accounts != null) {
            for (CapitalAccountItem item : accounts) {
                // contains scans the ArrayList linearly, so the work grows with the square of the
                // account count.
                if (item != null && item.getAccount_channel() != null && !channels.contains(item.getAccount_channel())) {
                    channels.add(item.getAccount_channel());
                }
            }
        }
        return channels;
    }

    /** The currency the member's broker shows amounts in. */
    default String getTenantCurrency() {
        return getAccountCurrency();
    }

    /** The member's level, by name; "" unless the service gives it. */
    default String getMemberLevelName() {
        return "";
    }

    /** Whether the member is certified as a professional investor; no account data says so unless the service tells. */
    default boolean isProfessionalInvestor() {
        return false;
    }

    /** The account's title (getAccountLabel); shared links carry it as the invite code. */
    default String getAccountTitle() {
        return getAccountLabel();
    }

    default boolean isLoggedIn() {
        // An alias of isLogin.
        return isLogin();
    }

    /**
     * Nullable argument: implementations must accept a null account.
     */
    boolean isCapitalValid(@Nullable CapitalAccountItem account);

    void registerNicknameListener(NicknameListener listener);

    String getAccountVersion();

    void clearAccountSession();

    boolean isNewsAllowed();

    boolean isTradeNotify();

    void setAccountPermissions(String account, List<String> permissions);

    CapitalAccountItem getCurrentCapitalAccount();

    /**
     * Both addNicknameListener and registerNicknameListener take this type.
     */
    interface NicknameListener {
        void onNicknameResult(String value);
    }

    interface StatusCallback {
        /**
         * onFailed is an empty default, so a lambda can implement onStatusGet alone; any failure
         * then goes unreported to that caller.
         */
        default void onFailed() {
        }

        void onStatusGet(CapitalAccountItem item);
    }

    interface DetailCallback {
        /**
         * The same pattern: onError is optional and onGet is the lambda target, so the message
         * reaches only implementers that override onError.
         */
        default void onError(String message) {
        }

        void onGet();
    }

    interface AccountItemCallback {
        void onAccountItem(CapitalAccountItem item);
    }

    /**
     * SOURCE retention means the compiler discards these annotations, and they declare no values,
     * so they have no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SkinMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface GuestInterceptType {
    }

    /**
     * onResult's data is Nullable, so a successful result can still carry null.
     */
    interface ResultCallback<T> {
        void onFail(int code, String msg);

        void onResult(@Nullable T data);
    }

    /**
     * ActionCallback and SuccessCallback follow the same pattern: the error method is an optional
     * no-op, and the completion method is the one a lambda implements.
     */
    interface ActionCallback {
        default void onActionError(int code, String msg) {
        }

        void onActionDone();
    }

    interface SuccessCallback {
        default void onFail() {
        }

        void onSuccess();
    }

    interface BooleanCallback {
        void onBooleanResult(boolean value);
    }

    /**
     * All three methods are abstract, so an implementer must handle start, done and cancel.
     */
    interface TradeActionListener {
        void onTradeStart();

        void onTradeDone();

        void onCancel();
    }

    interface LoginAction {
        void login();
    }

    interface AccountObserverRegistry {
        /**
         * The event code to pass to addAccountObserver. Observers are java.util.Observer, so they
         * receive update(Observable, Object) calls.
         */
        String ACCOUNT_CHANGE_EVENT = "AccObservableWhat.AccountChannelChange";

        void addAccountObserver(String eventCode, Observer observer);

        void deleteObserver(Observer observer);

    }


    /** The watchlist section of the account is on. */
    default boolean isWatchlistEnabled() {
        // Fixed defaults from here on: watchlist off, KYC passed and currency tips on, unless an
        // implementation overrides them.
        return false;
    }

    /** The member holds a real (not demo) securities account. */
    default boolean hasRealAccount() {
        // An alias of isOpenAccount.
        return isOpenAccount();
    }

    /** The member passed KYC: the order check sheet shows for such accounts. */
    default boolean isKycPassed() {
        return true;
    }

    /** The "not a common currency" tip before an order is on. */
    default boolean isCurrencyTipsEnabled() {
        return true;
    }

    /**
     * Empty default: calling it does not change isCurrencyTipsEnabled, which keeps returning true
     * unless both are overridden.
     */
    default void setCurrencyTipsEnabled(boolean enabled) {
    }
}
