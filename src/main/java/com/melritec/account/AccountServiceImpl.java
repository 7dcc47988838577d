/*
 * Serves as the account module's AccountService behind the router path "/account/service". It
 * holds the member's capital and external accounts in memory and answers questions on login state,
 * the current account, display settings, quote colors and account dialogs. init creates the shared
 * registries, registers with the event bus, rebuilds the lists from the cached account JSON and
 * starts AccountDataLoader. Later loads run fetchAccountStatus, then parseAndNotify, which caches
 * the JSON and posts applyAccountInfo to the UI thread; there updateAccountInfo rebuilds the lists
 * and refreshAccountState picks currentAccount and notifies observers. Two socket callbacks are
 * bound after an applied load or a sign-in while logged in; they trigger reloads, and logout
 * unbinds them. Many setters store a value through AccountManager or AccountSettings and sync the
 * same key through AccountTrackUtils, and the static registries stay null until init has run.
 */
package com.melritec.account;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebStorage;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.melritec.account.config.AccountPreferences;
import com.melritec.account.geetest.GeetestCallbackHolder;
import com.melritec.account.geetest.GeetestHelper;
import com.melritec.account.helper.AccountDataLoader;
import com.melritec.account.helper.AccountRequestHelper;
import com.melritec.account.mvp.model.entity.AppToken;
import com.melritec.account.mvp.model.entity.ContactVerifyBean;
import com.melritec.account.mvp.model.entity.CreateAccountInfoBean;
import com.melritec.account.mvp.model.entity.MemberInfoBean;
import com.melritec.account.mvp.model.entity.VerifyInfo;
import com.melritec.account.mvp.model.entity.re.ReRefreshToken;
import com.melritec.account.mvp.ui.activity.AccountSettingActivity;
import com.melritec.account.mvp.ui.activity.BiometricLoginActivity;
import com.melritec.account.mvp.ui.activity.BiometricLoginSettingActivity;
import com.melritec.account.mvp.ui.activity.LoginPwdDurationSettingActivity;
import com.melritec.account.mvp.ui.activity.PhoneLoginActivity;
import com.melritec.account.mvp.ui.activity.SetPasswordActivity;
import com.melritec.account.mvp.ui.activity.SetTradePasswordActivity;
import com.melritec.account.mvp.ui.activity.VerifyPreContactActivity;
import com.melritec.account.mvp.ui.activity.WelcomeActivity;
import com.melritec.account.service.AccountLBJsApi;
import com.melritec.account.service.TradelinkLBJsApi;
import com.melritec.account.ui.dialog.AccountActivityNotificationDialog;
import com.melritec.account.ui.dialog.AccountAgreementDialog;
import com.melritec.account.ui.dialog.AccountOpenNotificationDialog;
import com.melritec.account.ui.dialog.CreateVAAccountDialog;
import com.melritec.account.ui.dialog.SwitchAccountDialog;
import com.melritec.account.utils.AccountNavigator;
import com.melritec.account.utils.AccountTrackUtils;
import com.melritec.account.utils.BiometricLoginUtils;
import com.melritec.account.utils.PolicyUtils;
import com.melritec.account.utils.ThemeUtils;
import com.melritec.account.utils.UnreadMessageManager;
import com.melritec.android.mdtrade.export.service.OrderService;
import com.melritec.android.mdtrade.export.service.OrderServiceRouter;
import com.melritec.common.ExtraUtils;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.dialog.TouristGuideDialog;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.global.entity.ExternalAccountItem;
import com.melritec.common.global.entity.KindData;
import com.melritec.common.global.entity.LastMember;
import com.melritec.common.global.entity.MemberInfo;
import com.melritec.common.global.entity.NotifyDialogConfig;
import com.melritec.common.global.entity.TradableChannelInfo;
import com.melritec.common.manager.AppConfigKeys;
import com.melritec.common.manager.AppLifecycleWatcher;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.manager.dialog.DialogManager;
import com.melritec.common.manager.dialog.DialogTask;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.LongPortService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.uiLib.dialog.AccountShowOption;
import com.melritec.common.uiLib.dialog.BaseDialog;
import com.melritec.common.uiLib.dialog.BasicAccountItem;
import com.melritec.common.uiLib.dialog.BottomConfirmDialog;
import com.melritec.common.uiLib.dialog.CapitalAccountSelectDialogFragment;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.common.uiLib.dialog.TipDialog;
import com.melritec.common.utils.ActivityUtils;
import com.melritec.common.utils.ChannelSelectCallback;
import com.melritec.common.utils.ClickThrottle;
import com.melritec.common.utils.VendorFeatureConfig;
import com.melritec.common.utils.ListDefaults;
import com.melritec.common.utils.SpannableUtils;
import com.melritec.common.utils.ToastUtils;
import com.melritec.common.utils.biometric.BiometricHelper;
import com.melritec.common.utils.track.TrackHelper;
import com.melritec.common.utils.trackdata.TrackDataUtils;
import com.melritec.common.utils.upgrade.UpgradeManager;
import com.melritec.common.webview.LBJsApi;
import com.melritec.common.webview.LBWebView;
import com.melritec.common.webview.WebViewBridge;
import com.melritec.common.ws.IWSCallBack;
import com.melritec.common.ws.WSApi;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.multilingual.LanguageUtils;
import com.melritec.core.network.ApiResponse;
import com.melritec.core.network.Lifecycle;
import com.melritec.core.uitls.CacheCleaner;
import com.melritec.core.uitls.CollectionUtils;
import com.melritec.core.uitls.DeviceUtils;
import com.melritec.core.uitls.JsonUtils;
import com.melritec.core.uitls.JwtUtils;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.NumberUtils;
import com.melritec.watchlist.export.router.WatchListTenantConfigService;
import com.qiyukf.unicorn.api.Unicorn;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import account.api.AccountApi;
import appcontext.AppContextHolder;
import callback.RequestCallback;
import eventbus.EventBusHelper;
import listener.AccountChangeListener;
import listener.ViewClickListener;
import event.LoginStateEvent;
import account.LogoutEvent;
import account.SignInEvent;
import memberevent.MemberInfoUpdatedEvent;
import prefs.AppPrefs;
import prefs.UserPrefs;
import tradelinkrouter.TradelinkRouter;
import watchlistrouter.WatchListRouter;
import wendu.dsbridge.CompletionHandler;
import wsmessage.AccountChangeMessage;
import wsmessage.CacheClearedEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.annotation.Nullable;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@Route(name = "provider service for account module", path = "/account/service")
public class AccountServiceImpl implements AccountService {
    /**
     * Static set of NicknameListener. addNicknameListener adds to it, registerNicknameListener
     * removes from it, and clearAccountData hands each member the current language. init creates a
     * new set, so a second init drops earlier registrations.
     */
    private static Set<AccountService.NicknameListener> localeListeners;
    /**
     * Ten colors resolved by initColors, mostly in day and night pairs. Index 0/1 is the quote_reb
     * pair, 2/3 the quote_green pair, 4/5 the main color and 6/7 the volume normal color. Index 8
     * and 9 are the vahk red and green, which have no night variant. Every color getter picks its
     * entry by these positions.
     */
    private static int[] resolvedColors;
    /**
     * Resource ids in the same order as resolvedColors, for callers that need an id rather than a
     * resolved color. Index 8 is the vahk red id and index 9 the vahk green id.
     */
    private static int[] colorResIds;
    /**
     * Text of R.string.lb_account_channel, read on first use. getAccountChannel falls back to it
     * when no account or saved channel is available.
     */
    private static String accountChannelName;
    /**
     * Text of R.string.lb_account_org, read by getBrokerId on its first call. getOrgId starts from
     * it before looking at the first account's org.
     */
    private static String orgName;
    private static final String TAG = "AccountServiceImpl";
    /**
     * Login actions keyed by their LifecycleOwner. observeLogin removes an entry when its owner is
     * destroyed, and onGuestRegister runs each stored action on a LoginStateEvent.
     */
    private static Map<Object, AccountService.LoginAction> loginObservers;
    /**
     * Account observers keyed by an object the caller chooses. The first callback registered under
     * a key stays until removeAccountItemCallback, and notifyCapitalAccountObservers passes each
     * one currentAccount.
     */
    private static Map<Object, AccountService.AccountItemCallback> capitalAccountObservers;
    /**
     * Maps each caller's callback to the adapter registered with UnreadMessageManager, so removal
     * can unregister exactly that adapter. Being a ConcurrentHashMap, it lets resetTradePassword
     * remove entries through its iterator.
     */
    private static Map<AccountService.BooleanCallback, UnreadMessageManager.UnreadListener> unreadListeners;
    /**
     * Listeners told about account switches, changes in the account count and external switches.
     * addAccountListener keeps duplicates out.
     */
    private Set<AccountChangeListener> accountChangeListeners;
    /**
     * The account the app currently works with, chosen by refreshAccountState. It is null before
     * the first applied load and after clearCurrentAccount, and most getters return a default
     * (false, "" or null) then.
     */
    private CapitalAccountItem currentAccount;
    /**
     * Holds whatever recordAccountEvent last stored; getAccountPhoneCode returns it unchanged.
     */
    private String sharedParam;
    private AccountDataLoader accountLoader;
    /**
     * Null means the order-panel flag has not been read yet. hasAccountId reads it from
     * AccountSettings once, and setOrderPanelExpanded updates both this copy and the stored one.
     */
    private Boolean persistedFlag;
    /**
     * Replaced by a fresh list on each updateAccountInfo, so a list that getActiveCapitalAccounts
     * returned earlier keeps its older contents. The other three lists are final and cleared in
     * place, so references already handed out follow each update.
     */
    private List<CapitalAccountItem> openedAccounts = new ArrayList<>();
    private final List<CapitalAccountItem> unopenedAccounts = new ArrayList<>();
    /**
     * Every loaded account, opened or not, in the order of the last status list.
     * findCapitalAccount, getFirstAccount and the list getters read from it.
     */
    private final List<CapitalAccountItem> allAccounts = new ArrayList<>();
    private final List<ExternalAccountItem> externalAccounts = new ArrayList<>();
    /**
     * Lets bindSockets and unbindSockets register and unregister each socket callback at most once
     * per session.
     */
    private boolean wsBound = false;
    /**
     * Set at the end of the first applied load. From then on queryCapitalStatus answers from
     * memory, and fetchAccountStatus starts consulting requestGuard.
     */
    private boolean statusLoaded = false;
    /**
     * True when the last load reported allow_open_broker_nums above zero. isOpenBrokerAllowed also
     * requires trade consent.
     */
    private boolean allowOpenBroker = false;
    /**
     * The three routed services are looked up once, when the instance is built.
     */
    private OrderService orderService = OrderServiceRouter.instance.orderServiceRoute().navigate().getService();
    private LongPortService longPortService = AppRoutes.INSTANCE.longPortService().navigate().getService();
    private WatchListTenantConfigService watchListService = WatchListRouter.INSTANCE
            .tenantConfigService().navigate().getService();
    private boolean touristMode = false;
    private boolean isRefreshing = false;
    /**
     * Throttle that fetchAccountStatus consults once statusLoaded is set. It decides whether a
     * reload without a waiting callback goes out.
     */
    private ClickThrottle requestGuard = new ClickThrottle();
    /**
     * Empty means not read yet. getListInteraction loads the value from AccountSettings, and
     * setListInteraction overwrites it.
     */
    private String listInteraction = "";
    /**
     * Empty means not read yet. getAccountTag loads the user tag from AccountSettings, and
     * setLanguage replaces it.
     */
    private String cachedTag = "";
    /**
     * Socket callback for account-opening changes. The pushed item is not used; a reload is posted
     * 100 ms later and checks login again when it runs.
     */
    private final IWSCallBack<CapitalAccountItem> accountOpenedCallback = new IWSCallBack<CapitalAccountItem>() {
        // requestRiskStatus(null) reloads the status without reselecting the current account. A
        // member who logged out during the delay gets no request.
        private void refreshIfLoggedIn() {
            if (!AccountServiceImpl.this.isLogin()) {
                return;
            }
            AccountServiceImpl.this.requestRiskStatus(null);
        }

        @Override
        public void onWSReceived(CapitalAccountItem item) {
            // An exception from posting is printed and dropped, so the socket callback returns
            // normally.
            try {
                ThreadUtils.postDelayed(() -> refreshIfLoggedIn(), 100L);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    };
    /**
     * Socket callback for account changes. It reloads only when the message succeeded, reports a
     * change, and names the channel of an account held in allAccounts.
     */
    private final IWSCallBack<AccountChangeMessage> accountChangeCallback = new IWSCallBack<AccountChangeMessage>() {
        private void refreshIfLoggedIn() {
            if (!AccountServiceImpl.this.isLogin()) {
                return;
            }
            AccountServiceImpl.this.requestRiskStatus(null);
        }

        @Override
        public void onWSReceived(AccountChangeMessage message) {
            if (message != null && message.isSuccess() && message.getData().isChanged()) {
                // Iterates over a copy, so changes to allAccounts made while the loop runs do not
                // touch the list being walked.
                for (CapitalAccountItem item : new ArrayList<>(AccountServiceImpl.this.getCapitalAccountList())) {
                    // The channel comparison here is case-sensitive. The loop stops at the first
                    // matching account, so one message posts at most one delayed reload.
                    if (message.getAccountChannel().equals(item.getAccount_channel())) {
                        try {
                            ThreadUtils.postDelayed(() -> refreshIfLoggedIn(), 100L);
                            return;
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            return;
                        }
                    }
                }
            }
        }
    };

    /**
     * Called after each applied load and 500 ms after a sign-in. It does nothing while logged out
     * or already bound, so repeated loads never register the callbacks twice.
     */
    private void bindSockets() {
        if (isLogin() && !wsBound) {
            WSApi.bindAccountOpenedStateChange(accountOpenedCallback);
            WSApi.bindAccountChange(accountChangeCallback, true);
            wsBound = true;
        }
    }

    /**
     * Runs only on a live (non-cache) state refresh. The item must be opened, have a trade
     * password, and carry a settings timestamp newer than the one AccountManager holds. Then
     * member info is synced again, except when trading is restricted and the trade service reports
     * it unlocked. Any Throwable leaves the state as it was.
     */
    private void resetTradePasswordIfExpired(CapitalAccountItem item) {
        if (item.isAccount_open() && item.isT_pwd() && item.getSettingUpdatedAt() > AccountManager.getSettingUpdatedAt()) {
            try {
                TradeService service = AppRoutes.INSTANCE.tradeService().navigate().getService();
                // The sync is skipped only when both conditions hold: trading is restricted and
                // the trade service is unlocked.
                if (!isTradeRestricted() || !service.isTradeUnlocked()) {
                    AccountManager.getInstance().syncMemberInfo(null, null);
                }
            } catch (Throwable e1) {
            }
        }
    }

    // A token that carries no member id, or no member logged in, counts as the same member.
    private boolean isSameMember(String token) {
        // The member_id claim is read from the token. Example: with member "42" logged in, a token
        // for "42" or without the claim passes, while a token for "7" fails and setToken or
        // setRefreshToken then drops it.
        String tokenMemberId = JwtUtils.getClaim(token, "member_id");
        String memberId = getUserId();
        return TextUtils.isEmpty(memberId) || TextUtils.isEmpty(tokenMemberId) || memberId.equals(tokenMemberId);
    }

    /**
     * Resets the verifier helper's state first, then runs runLoginVerification 1500 ms later.
     */
    private void scheduleLoginCheck(int code) {
        GeetestHelper.reset();
        ThreadUtils.postDelayed(() -> runLoginVerification(code), 1500L);
    }

    /**
     * Matches the channel case-insensitively, skipping null entries, and returns the first hit. An
     * empty list, an empty channel or no match gives null.
     */
    private CapitalAccountItem findAccountByChannel(List<CapitalAccountItem> list, String channel) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        if (TextUtils.isEmpty(channel)) {
            return null;
        }
        for (CapitalAccountItem item : list) {
            if (item != null && channel.equalsIgnoreCase(item.getAccount_channel())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Builds the key of the biometric token map as "memberId-deviceId". When multi-security is
     * enabled and a last security number is stored, "-securityNo" is appended. setBiometricToken
     * and lastMember both build keys here, so they agree on them. Example: member m1 on device d1
     * with security number S gives "m1-d1-S", and "m1-d1" without it.
     */
    private String buildMemberKey(String memberId, String deviceId) {
        if (VendorFeatureConfig.INSTANCE.isMultiSecurityEnabled()) {
            String securityNo = AccountPreferences.getLastLoginSecurityNo();
            if (!TextUtils.isEmpty(securityNo)) {
                return memberId + "-" + deviceId + "-" + securityNo;
            }
        }
        return memberId + "-" + deviceId;
    }

    /**
     * Static and filled lazily, so all instances share one value read through the app context.
     */
    public static String getAccountChannelName() {
        if (TextUtils.isEmpty(accountChannelName)) {
            accountChannelName = AppContextHolder.getContext().getString(R.string.lb_account_channel);
        }
        return accountChannelName;
    }

    /**
     * First entry of allAccounts, opened or not. refreshAccountState falls back to it when the
     * saved channel matches no account.
     */
    private CapitalAccountItem getFirstAccount() {
        if (!CollectionUtils.isEmpty(allAccounts)) {
            return allAccounts.get(0);
        }
        return null;
    }

    /**
     * Runs the login check now when the app is in the foreground. Otherwise a one-shot lifecycle
     * listener runs it on the next foreground and then removes itself, so it fires once.
     */
    private void scheduleOnForeground(int code) {
        if (AppLifecycleWatcher.isForeground) {
            scheduleLoginCheck(code);
            return;
        }
        AppLifecycleWatcher.addListener(null, new AppLifecycleWatcher.Listener() {
            @Override
            public void onBackground() {
            }

            @Override
            public void onForeground() {
                scheduleLoginCheck(code);
                AppLifecycleWatcher.removeListener(this);
            }
        });
    }

    /**
     * Called from init. Once the web side reports ready, the cached status JSON rebuilds the lists
     * without telling listeners. refreshAccountState(true, false) then picks the current account
     * without refreshing orders, checking the trade password or notifying anyone.
     */
    private void restoreCreateAccountInfo() {
        if (longPortService.isWebReady()) {
            String json = AccountSettings.getInstance().getAccountInfoJson();
            if (!TextUtils.isEmpty(json)) {
                CreateAccountInfoBean bean = JsonUtils.fromJson(json, CreateAccountInfoBean.class);
                if (bean != null) {
                    updateAccountInfo(bean, false);
                    refreshAccountState(true, false);
                }
            }
        }
    }

    /**
     * Builds the color tables on the first call. A true force rebuilds both, which is what
     * reloadColors requests. Both arrays must keep the same order, since the getters read them by
     * index.
     */
    private static void initColors(boolean force) {
        if (resolvedColors == null || force) {
            resolvedColors = new int[]{ContextCompat.getColor(AppContextHolder.getContext(), R.color.common_color_new_quote_reb),
                    ContextCompat.getColor(AppContextHolder.getContext(), R.color.common_color_new_quote_reb_night),
                    ContextCompat.getColor(AppContextHolder.getContext(), R.color.common_color_new_quote_green),
                    ContextCompat.getColor(AppContextHolder.getContext(), R.color.common_color_new_quote_green_night),
                    ContextCompat.getColor(AppContextHolder.getContext(), R.color.common_color_main),
                    ContextCompat.getColor(AppContextHolder.getContext(), R.color.common_color_main_night),
                    ContextCompat.getColor(AppContextHolder.getContext(), R.color.market_volume_normal_color),
                    ContextCompat.getColor(AppContextHolder.getContext(), R.color.market_volume_normal_color_night),
                    ContextCompat.getColor(AppContextHolder.getContext(), R.color.stock_red_color_vahk),
                    ContextCompat.getColor(AppContextHolder.getContext(), R.color.stock_green_color_vahk)};
        }
        // The id table has its own guard, so it is built on the first call even when the resolved
        // table already exists.
        if (colorResIds != null && !force) {
            return;
        }
        colorResIds = new int[]{R.color.common_color_new_quote_reb, R.color.common_color_new_quote_reb_night,
                R.color.common_color_new_quote_green, R.color.common_color_new_quote_green_night,
                R.color.common_color_main, R.color.common_color_main_night, R.color.market_volume_normal_color,
                R.color.market_volume_normal_color_night, R.color.stock_red_color_vahk, R.color.stock_green_color_vahk};
    }

    /**
     * Confirm action of SwitchAccountDialog. It switches to the virtual account with listener
     * notification, tells the caller the check passed, and closes the dialog. It returns null to
     * satisfy the Kotlin Unit-returning lambda.
     */
    private Unit onVirtualAccountConfirmed(CapitalAccountItem item, ChannelSelectCallback callback, BaseDialog dialog) {
        updateAccountField(item.getAccount_channel(), item.getAaid(), true);
        callback.onTokenChecked(true);
        dialog.dismissAllowingStateLoss();
        return null;
    }

    /**
     * Asks the member to sign in again after an expired session. When the top screen is neither
     * verifying nor a biometric, phone or welcome screen, the expiry handling is parked in
     * GeetestCallbackHolder to run after verification. The app then opens biometric login for a
     * last member who enabled it, or else the welcome page waiting for verification. When one of
     * those screens is already on top, the expiry is handled at once instead of opening another
     * one.
     */
    private void runLoginVerification(int code) {
        Activity activity = AppContextHolder.getTopActivity();
        if (!GeetestHelper.isVerifying(activity) && !(activity instanceof BiometricLoginActivity)
                && !(activity instanceof PhoneLoginActivity) && !(activity instanceof WelcomeActivity)) {
            GeetestCallbackHolder.pendingCallback = () -> AccountNavigator.handleTokenExpired(code);
            LastMember member = lastMember();
            if (BiometricLoginUtils.isAvailable(AppContextHolder.getContext()) && member != null && member.isBiometric()) {
                AppRoutes.INSTANCE.biometricLogin().navigate();
                return;
            }
            AppRoutes.INSTANCE.welcomeWaitGeetest(false).navigate();
            return;
        }
        AccountNavigator.handleTokenExpired(code);
    }

    /**
     * Runs on the UI thread after a successful parse. With selectAccount set, the account whose
     * number equals the last login security number is saved as the choice, or else the first
     * account. selectAccount is also passed as fromCache, so requestAccountStatus loads skip the
     * order refresh and trade-password check that requestRiskStatus loads run. The caller then
     * gets currentAccount, or a failure when none was chosen; after that statusLoaded is set and
     * the sockets are bound.
     */
    private void applyAccountInfo(CreateAccountInfoBean bean, boolean selectAccount, AccountService.StatusCallback callback) {
        updateAccountInfo(bean, true);
        if (selectAccount && !CollectionUtils.isEmpty(allAccounts)) {
            String securityNo = AccountPreferences.getLastLoginSecurityNo();
            CapitalAccountItem item = allAccounts.get(0);
            if (!TextUtils.isEmpty(securityNo)) {
                for (CapitalAccountItem candidate : allAccounts) {
                    if (securityNo.equals(candidate.getNo())) {
                        item = candidate;
                        break;
                    }
                }
            }
            UserPrefs.saveChannel(item.getAccount_channel());
            // An empty aaid or "0" is not saved. The previously saved aaid stays, and
            // findCapitalAccount then falls back to matching by channel.
            if (!TextUtils.isEmpty(item.getAaid()) && !"0".equals(item.getAaid())) {
                UserPrefs.saveAaid(item.getAaid());
            }
        }
        refreshAccountState(selectAccount, true);
        CapitalAccountItem account = currentAccount;
        if (account == null) {
            notifyStatusCallback(callback, false, null);
        } else {
            notifyStatusCallback(callback, true, account);
        }
        statusLoaded = true;
        bindSockets();
    }

    /**
     * Keeps the stored last-login member up to date. If a member is stored and info is null or has
     * the same member id, a fresh record is built from this service's getters. Otherwise info
     * supplies the record, and with neither info nor a stored member nothing is written. The JSON
     * goes under key_last_login_member, one of the keys clearAccountCache(Context) keeps.
     */
    private void saveLastLoginMember(MemberInfo info) {
        LastMember member = lastMember();
        LastMember lastMember;
        if (member != null && (info == null || member.getMemberId().equals(info.getMember_id()))) {
            lastMember = new LastMember(getUserId(), getAccountNickname(), getAvatar(), isCertified());
        } else {
            if (info == null) {
                return;
            }
            lastMember = new LastMember(info.getMember_id(), info.getNickname(), info.getAvatar(), info.isCertification());
        }
        UserPrefs.STORE.put("key_last_login_member", JsonUtils.toJson(lastMember));
    }

    /**
     * Confirm handler of the auto-exchange dialog. It sends the debt setting with the given
     * source, bound to the activity's lifecycle, and AutoRepayCallback receives the dialog, the
     * caller's listener and the view. The click is then reported to the analytics helper.
     */
    @SensorsDataInstrumented
    private void onAutoExchangeConfirm(int source, FBaseActivity activity, BottomConfirmDialog dialog,
            View.OnClickListener listener, View view) {
        AccountApi.service.setUserDebtInfo(true, source).bindTo(activity).subscribe(new AutoRepayCallback(this, dialog, listener, view));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Loader behind requestAccountStatus and requestRiskStatus. Until isServiceReady() reports
     * true, a waiting caller fails at once and no request is sent. Otherwise a request goes out
     * when nothing has loaded yet, when requestGuard.tryAcquire() allows it, or when a callback
     * waits. Because of short-circuit order, the throttle is consulted on every call after the
     * first load, even one with a callback.
     */
    private void fetchAccountStatus(boolean selectAccount, AccountService.StatusCallback callback) {
        if (!longPortService.isServiceReady()) {
            if (callback != null) {
                callback.onFailed();
            }
        } else if (!statusLoaded || requestGuard.tryAcquire() || callback != null) {
            accountLoader.fetchAccountInfo(new RequestCallback<String>() {
                @Override
                public void onReqSuccess(String json) {
                    parseAndNotify(callback, selectAccount, json);
                }

                @Override
                public void onReqFailed(int code, String message) {
                    notifyStatusCallback(callback, false, null);
                }
            });
        }
    }

    /**
     * Every observer receives currentAccount, which is null when no account has been chosen.
     */
    private void notifyCapitalAccountObservers() {
        for (Object key : capitalAccountObservers.keySet()) {
            AccountService.AccountItemCallback callback = capitalAccountObservers.get(key);
            if (callback != null) {
                callback.onAccountItem(currentAccount);
            }
        }
    }

    /**
     * Switch listeners are called only when a current account exists.
     */
    private void notifyCapitalAccountSwitch() {
        if (currentAccount != null) {
            for (AccountChangeListener listener : accountChangeListeners) {
                listener.onCapitalAccountSwitch(currentAccount);
            }
        }
    }

    /**
     * Delivers the result on the main thread: a call from another thread is posted there, and a
     * call already on it is answered directly. A null callback is ignored.
     */
    private void notifyStatusCallback(AccountService.StatusCallback callback, boolean success, CapitalAccountItem item) {
        if (callback != null) {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                ThreadUtils.runOnUiThread(() -> {
                    if (success) {
                        callback.onStatusGet(item);
                        return;
                    }
                    callback.onFailed();
                });
                return;
            }
            if (success) {
                callback.onStatusGet(item);
                return;
            }
            callback.onFailed();
        }
    }

    /**
     * Null or unparsable JSON fails the caller. Valid JSON is cached in AccountSettings before the
     * lists change, so restoreCreateAccountInfo, getLocalAccount and getAccountDisplayName read
     * the same data. The lists are then applied on the UI thread.
     */
    private void parseAndNotify(AccountService.StatusCallback callback, boolean selectAccount, String json) {
        if (json == null) {
            notifyStatusCallback(callback, false, null);
            return;
        }
        CreateAccountInfoBean bean = JsonUtils.fromJson(json, CreateAccountInfoBean.class);
        if (bean == null) {
            notifyStatusCallback(callback, false, null);
            return;
        }
        AccountSettings.getInstance().setAccountInfoJson(json);
        ThreadUtils.runOnUiThread(() -> applyAccountInfo(bean, selectAccount, callback));
    }

    /**
     * Unbinding first clears wsBound. Otherwise bindSockets would skip when called 500 ms later,
     * and it still requires isLogin() at that point.
     */
    private void refreshOnSignIn() {
        unbindSockets();
        ThreadUtils.postDelayed(() -> bindSockets(), 500L);
    }

    /**
     * Picks currentAccount and reports what changed. The saved channel and aaid are looked up,
     * falling back to the first account. The choice is written back as the current channel and
     * aaid, and its trade-password data goes to AccountManager. accountChanged and statusChanged
     * are true when there was no previous account or when isAccountChanged or isStatusChanged say
     * so. fromCache skips the trade-password check and the order refresh, notify decides whether
     * observers hear anything, and a tenant config pull is posted 1 s later on every call.
     */
    private void refreshAccountState(boolean fromCache, boolean notify) {
        String aaid = UserPrefs.getAaid(false);
        CapitalAccountItem item = findCapitalAccount(UserPrefs.getChannel(false), aaid);
        if (item == null) {
            item = getFirstAccount();
        }
        // Starts true and stays true only in the branch that makes the first external account the
        // default; the other branches copy accountChanged. Example: the same account as before and
        // no external accounts give false. If statusChanged is also false, notifyAccountChanged
        // calls nobody.
        boolean switched = true;
        boolean accountChanged;
        boolean statusChanged;
        if (item != null) {
            UserPrefs.setCurrentChannel(item.getAccount_channel());
            UserPrefs.setCurrentAaid(item.getAaid());
            CapitalAccountItem previous = currentAccount;
            accountChanged = previous == null || previous.isAccountChanged(item);
            CapitalAccountItem previousItem = currentAccount;
            statusChanged = previousItem == null || previousItem.isStatusChanged(item);
            currentAccount = item;
            AccountManager.setTradePasswordSet(item.isT_pwd());
            AccountManager.setTradeExpiresIn(item.getTradeExpiresIn());
            AccountManager.setTradeAuthCheckInfo(item.getTradeAuthCheckInfo());
            if (!fromCache) {
                resetTradePasswordIfExpired(item);
            }
        } else {
            accountChanged = false;
            statusChanged = false;
        }
        // Settles the stored external id. With no external links it is cleared. The first link
        // becomes the default only when no capital account is opened, that link has an org, and
        // the stored id matches no link.
        if (CollectionUtils.isEmpty(getExternalAccounts())) {
            UserPrefs.setExternalId("");
            switched = accountChanged;
        } else if (CollectionUtils.isEmpty(getActiveCapitalAccounts()) && getExternalAccounts().get(0).org != null
                && getDefaultExternalAccount() == null) {
            UserPrefs.setExternalId(getExternalAccounts().get(0).org.external_id);
        } else {
            switched = accountChanged;
        }
        TrackDataUtils.updateAccountProperties(this);
        // Orders are refreshed only on a live update that switched the account or set the external
        // default.
        if (!fromCache && switched) {
            orderService.refresh(false);
        }
        if (notify) {
            notifyAccountChanged(switched, statusChanged);
        }
        ThreadUtils.postDelayed(() -> TenantConfigManager.getInstance().pullTenantConfigs(), 1000L);
    }

    /**
     * Stores the currency locally for the given account, then reports success to a non-null
     * callback.
     */
    private void saveCurrencyPreference(String currency, CapitalAccountItem item, AccountService.SuccessCallback callback) {
        AccountManager.saveCurrencyPreference(currency, item, true);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * bindAccountChange with false is the unbinding counterpart of the call in bindSockets.
     */
    private void unbindSockets() {
        if (wsBound) {
            WSApi.unbindAccountOpenedStateChange(accountOpenedCallback);
            WSApi.bindAccountChange(accountChangeCallback, false);
            wsBound = false;
        }
    }

    /**
     * Exact, case-sensitive match on org.external_id. An empty id, an empty list or no match gives
     * null.
     */
    @Override
    @Nullable
    public ExternalAccountItem findExternalAccount(String externalId) {
        if (!TextUtils.isEmpty(externalId) && !CollectionUtils.isEmpty(externalAccounts)) {
            for (ExternalAccountItem item : externalAccounts) {
                if (externalId.equals(item.org.external_id)) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public String getUserAccountId() {
        return AccountManager.getInstance().getUserAccountId();
    }

    /**
     * Saves the currency preference. Before isServiceReady() reports true, it is stored locally
     * only and reported as a success. Otherwise the server update goes first, and the local store
     * and success follow only when it succeeds; a failure calls onFail and stores nothing. The
     * account is captured before the request, so an account switch meanwhile does not change which
     * account gets the preference.
     */
    @Override
    public void loadAccountInfo(String currency, AccountService.SuccessCallback callback) {
        CapitalAccountItem account = getFirstCapitalAccount();
        if (!longPortService.isServiceReady()) {
            saveCurrencyPreference(currency, account, callback);
            return;
        }
        AccountApi.service.updateSetting("currency_preference", currency).subscribe(new RequestCallback<String>() {
            @Override
            public void onReqSuccess(String result) {
                saveCurrencyPreference(currency, account, callback);
            }

            @Override
            public void onReqFailed(int code, String message) {
                AccountService.SuccessCallback successCallback = callback;
                if (successCallback != null) {
                    successCallback.onFail();
                }
            }
        });
    }

    /**
     * Non-vahk lists use getPrimaryTextColorRes. Vahk lists get id 9 in red-rise mode and id 8
     * otherwise, the same positions getFallColorOrVahk reads.
     */
    @Override
    public int getListColorRes(boolean vahk) {
        if (!vahk) {
            return getPrimaryTextColorRes();
        }
        if (!isRedRise()) {
            return colorResIds[8];
        }
        return colorResIds[9];
    }

    @Override
    public boolean isAssetHidden() {
        return AccountManager.isAssetHidden();
    }

    @Override
    public void setQuoteTabOrder(int order) {
        // The order is sent as a decimal string; for example 3 becomes "3".
        AccountTrackUtils.syncSetting("quote_tab_order", "" + order);
    }

    @Override
    public void startSetPassword(Context context, int type) {
        SetPasswordActivity.start(context, type);
    }

    @Override
    public HashMap<String, Object> getUserInfoMap() {
        // A JSON error is printed and null is returned instead of a map.
        AccountLBJsApi api = new AccountLBJsApi();
        try {
            return api.getUserInfoMap();
        } catch (JSONException e1) {
            e1.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean hasLoggedIn() {
        return isLogin();
    }

    @Override
    public boolean isOnboardingPending() {
        return OnboardingState.INSTANCE.isPending();
    }

    @Override
    public void setRepeatOrderRisk(boolean enabled) {
        AccountManager.setRepeatOrderRisk(enabled);
        AccountTrackUtils.syncFlag("repeat_order_risk", enabled);
    }

    @Override
    public void setRememberQuantity(boolean remember) {
        TradePreferences.getInstance().setRememberQuantity(remember);
    }

    @Override
    public String getListInteraction() {
        // AccountSettings is read only while the cached value is empty.
        if (TextUtils.isEmpty(listInteraction)) {
            listInteraction = AccountSettings.getInstance().getListInteraction();
        }
        return listInteraction;
    }

    @Override
    public boolean isTradeConfirmed() {
        return AccountManager.isOrderConfirmEnabled();
    }

    /**
     * Stores or clears this member's biometric token in the secure map. An empty token removes
     * every key that starts with the member id, which covers keys with and without a security
     * number and the bare-id key that lastMember falls back to. A non-empty token is saved under
     * buildMemberKey. After a save, setMemberInfo(null) refreshes the stored last-login member on
     * a background thread.
     */
    @Override
    public void setBiometricToken(String token) {
        HashMap<String, String> tokens = JsonUtils.toStringMap(AppPrefs.getSecureString("key_biometric_tokens"));
        String memberId = getUserId();
        String memberKey = buildMemberKey(memberId, DeviceUtils.getDeviceId());
        if (tokens == null) {
            tokens = new HashMap<>();
        }
        if (TextUtils.isEmpty(token)) {
            Iterator<Map.Entry<String, String>> iterator = tokens.entrySet().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getKey().startsWith(memberId)) {
                    iterator.remove();
                }
            }
        } else {
            tokens.put(memberKey, token);
        }
        AppPrefs.putSecureString("key_biometric_tokens", JsonUtils.toJson(tokens));
        if (!TextUtils.isEmpty(token)) {
            setMemberInfo(null);
        }
    }

    @Override
    public void updateNoticeId(Long id, boolean add) {
        if (add) {
            AccountManager.addNoticeId(id);
            return;
        }
        AccountManager.removeNoticeId(id);
    }

    @Override
    public boolean isPositionMarkerDetail() {
        return AccountManager.isPositionMarkerDetail();
    }

    @Override
    public void setExrightMark(String value) {
        AccountManager.setExrightMark(value);
        AccountTrackUtils.syncSetting("exright_m", value);
    }

    @Override
    public void setLiveMark(String value) {
        AccountManager.setLiveMark(value);
        AccountTrackUtils.syncSetting("live_m", value);
    }

    /**
     * Builds the kind list from member info. The delivered flag lets the callback receive one list
     * even if loadMemberInfo reports more than once, for example from cache and then fresh; the
     * flag is set only when a callback exists. A null bean gives an empty list, and each failure
     * goes to onFail. Example: two verify_info entries give two KindData, each holding kind and
     * verify_name.
     */
    @Override
    public void fetchKindData(AccountService.ResultCallback<List<KindData>> callback) {
        AccountManager.getInstance().loadMemberInfo(null, new AccountManager.MemberInfoCallback() {
            boolean delivered = false;

            @Override
            public void onMemberInfoLoaded(MemberInfoBean bean, boolean fromCache) {
                if (!delivered) {
                    List<KindData> list = new ArrayList<>();
                    if (bean != null) {
                        List<VerifyInfo> verifyInfo = bean.level_info.verify_info;
                        for (int i1 = 0; i1 < verifyInfo.size(); i1++) {
                            list.add(new KindData(verifyInfo.get(i1).kind, verifyInfo.get(i1).verify_name));
                        }
                    }
                    AccountService.ResultCallback<List<KindData>> resultCallback = callback;
                    if (resultCallback != null) {
                        resultCallback.onResult(list);
                        delivered = true;
                    }
                }
            }

            @Override
            public void onReqFailed(int code, String message) {
                AccountService.ResultCallback<List<KindData>> resultCallback = callback;
                if (resultCallback != null) {
                    resultCallback.onFail(code, message);
                }
            }
        });
    }

    /**
     * Shown only when the local earnings flag is on and the tenant's watchlist icon list contains
     * "earnings". The exright, symbol-change and delisting checks follow the same pattern with
     * their own words.
     */
    @Override
    public boolean isEarningsMarkShown() {
        List<String> list = TenantConfigManager.getInstance().getStringList("watchlist_icondisplay_setting");
        return AccountManager.isEarningsMarkEnabled() && list.contains("earnings");
    }

    @Override
    public boolean isAccountFrozen() {
        return AccountManager.isAccountFrozen();
    }

    @Override
    public String getRegion() {
        // A missing region becomes "".
        String region = AccountManager.getRegion();
        return region == null ? "" : region;
    }

    @Override
    public boolean isAutoRepayEnabled() {
        return AccountManager.isAutoRepayEnabled();
    }

    /**
     * Same as checkTradeQualification with an empty action, so the open-account guide uses its
     * default button text.
     */
    @Override
    public boolean checkAccountPermission(Context context, int type, String title, String content) {
        return checkTradeQualification(context, type, title, content, "");
    }

    @Override
    public boolean isKycApproved() {
        return AccountManager.isKycPassed();
    }

    @Override
    public String getStockStyle() {
        return AccountManager.getStockStyle();
    }

    @Override
    public boolean isTouristMode() {
        return touristMode;
    }

    @Override
    public void requestAccountStatus(AccountService.StatusCallback callback) {
        fetchAccountStatus(true, callback);
    }

    @Override
    public void setOptionSort(String value) {
        AccountManager.setOptionsTabSort(value);
        AccountTrackUtils.syncSetting("options_tab_sort", value);
    }

    @Override
    public boolean isHasOpenedAccount() {
        // True when the last load contained at least one opened account.
        return !openedAccounts.isEmpty();
    }

    @Override
    public boolean isFirstLogin() {
        return AccountManager.isFirstLogin();
    }

    @Override
    public boolean isFundOpenAccount() {
        // True when the current channel is not the main channel and the routed service reports the
        // new-user flow.
        return !isAccountEnabled() && longPortService.isNewUserFlow();
    }

    @Override
    public String getLastLoginPhone() {
        return AccountSettings.getInstance().getLastLoginPhone();
    }

    @Override
    public boolean hasMultipleAccounts() {
        // Opened and unopened accounts count alike, so one opened and one pending account already
        // make it true.
        List<CapitalAccountItem> accounts = allAccounts;
        return accounts != null && accounts.size() > 1;
    }

    @Override
    public boolean isAccountLoaded() {
        // Needs a current account whose state is above zero.
        CapitalAccountItem account = currentAccount;
        if (account == null) {
            return false;
        }
        return account.getState() > 0;
    }

    /**
     * A positive change gets the rise color, zero gets the title color, and anything else gets the
     * fall color. NaN fails both tests and so also gets the fall color. Example: 0.5 goes to
     * getRiseColor(vahk) and -0.1 to getFallColorOrVahk(vahk).
     */
    public int getChangeColor(double change, boolean vahk) {
        if (change > 0.0) {
            return getRiseColor(vahk);
        }
        if (change == 0.0) {
            return getTitleColor(vahk);
        }
        return getFallColorOrVahk(vahk);
    }

    @Override
    public boolean isAssetVisible() {
        return AccountManager.isAssetVisible();
    }

    @Override
    public void setAccountFlag(String key, boolean value) {
        AccountTrackUtils.syncFlag(key, value);
    }

    @Override
    public boolean isLinked() {
        // Compares against the partner channel, ignoring case.
        return CommonConst.ACCOUNT_CHANNEL_PARTNER.equalsIgnoreCase(getAccountChannel());
    }

    @Override
    public String getUserId() {
        // Null becomes "", which isSameMember reads as nobody logged in.
        String memberId = AccountManager.getInstance().getMemberId();
        return memberId == null ? "" : memberId;
    }

    /**
     * A second registration under the same key is ignored, so replacing a callback needs
     * removeAccountItemCallback first.
     */
    @Override
    public void observeCapitalAccount(Object key, AccountService.AccountItemCallback callback) {
        if (capitalAccountObservers.containsKey(key)) {
            return;
        }
        capitalAccountObservers.put(key, callback);
    }

    /**
     * Needs the local exright flag and "exright" in the tenant's watchlist icon list.
     */
    @Override
    public boolean isCapitalLinked() {
        List<String> list = TenantConfigManager.getInstance().getStringList("watchlist_icondisplay_setting");
        return AccountManager.isExrightMarkEnabled() && list.contains("exright");
    }

    @Override
    public boolean isRiskAccepted() {
        return AccountManager.isRiskAccepted();
    }

    @Override
    public boolean isMarginEnabled() {
        return AccountPreferences.isMarginEnabled();
    }

    @Override
    public JSONObject getAccountJson() {
        return AccountManager.getAccountJson();
    }

    /**
     * The right button closes the dialog and opens the TOTP settings page with LBJsApi as its
     * bridge.
     */
    @Override
    public void showTotpCloseDialog(Activity activity) {
        CommonDialog dialog = CommonDialog.newInstance(R.string.account_totp_close_dialog_title,
                R.string.account_totp_close_dialog_content);
        dialog.setDismissLeftBtn(R.string.comm_cancel).setRightBtn(R.string.common_ok, new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                dialog.dismissAllowingStateLoss();
                AppRoutes.INSTANCE.webViewWithApi(CommonConst.LinkUrl.TOTP_SETTING, LBJsApi.class).navigate();
            }
        });
        dialog.show(activity);
    }

    @Override
    public boolean isAccountEnabled() {
        // Compares against the main channel, ignoring case. isInitAccount and isFundOpenAccount
        // branch on this result.
        return CommonConst.ACCOUNT_CHANNEL_MAIN.equalsIgnoreCase(getAccountChannel());
    }

    @Override
    public void refreshAccount() {
        AccountManager.refreshSettings();
    }

    /**
     * Red-rise mode uses the quote_reb pair (0/1), otherwise the quote_green pair (2/3). Night
     * mode picks the second entry of the pair.
     */
    public int getRiseColor() {
        if (!isRedRise()) {
            if (isNightMode()) {
                return resolvedColors[3];
            }
            return resolvedColors[2];
        }
        if (isNightMode()) {
            return resolvedColors[1];
        }
        return resolvedColors[0];
    }

    @Override
    public void setToken(String token) {
        // Tokens for another member are dropped, as isSameMember decides.
        if (isSameMember(token)) {
            UserPrefs.setToken(token);
        }
    }

    public void removeAccountItemCallback(Object key) {
        if (key == null) {
            return;
        }
        capitalAccountObservers.remove(key);
    }

    /**
     * Requires the "buy_on_margin" quantity display preference. A symbol without its own setting
     * gives true; one with a setting needs the "max" option selected.
     */
    @Override
    public boolean hasAccountPermission(String symbol) {
        if (!AppConfigKeys.OrderConfigKeys.isQuantityDisplayPreferred("buy_on_margin")) {
            return false;
        }
        if (!TradePreferences.getInstance().hasCustomSetting(symbol)) {
            return true;
        }
        return TradePreferences.getInstance().isOptionSelected("max");
    }

    @Override
    public boolean isQuickDealEnabled() {
        return AccountManager.isQuickDealEnabled();
    }

    @Override
    public boolean isTradeEnabled() {
        // Trade flag of the current account; false when none is chosen.
        CapitalAccountItem account = currentAccount;
        if (account == null) {
            return false;
        }
        return account.isTrade();
    }

    @Override
    public boolean isAccountSuspended() {
        // Goes through getFirstCapitalAccount, so it is false before isServiceReady() reports
        // true.
        CapitalAccountItem item = getFirstCapitalAccount();
        return item != null && item.isSuspend();
    }

    @Override
    public int getStockRankTabIndex() {
        return AccountManager.getStockRankTabIndex();
    }

    @Override
    public String getAccountCurrency() {
        return AccountManager.getDisplayCurrency();
    }

    @Override
    public void getUserInfo(Activity activity, Object args, CompletionHandler handler) {
        new AccountLBJsApi(activity).lbGetUserInfo(args, handler);
    }

    @Override
    public String getAccountNickname() {
        return AccountManager.getNickname();
    }

    @Override
    public void launchRegister(Context context) {
        // Guests go to the welcome screen. Members open account settings, and a tracking event is
        // recorded.
        if (AccountManager.getInstance().isGuestMode()) {
            WelcomeActivity.launch(context);
            return;
        }
        AccountSettingActivity.start(context);
        LbTrackerManager.track("40013", 2);
    }

    /**
     * Example: an order type index of 0 or below gives 1, and index 3 gives 3.
     */
    @Override
    public int getPriceStepMultiple(String symbol) {
        // The price multiple of one +/- press in the order form: at least one tick.
        return Math.max(1, TradePreferences.getInstance().getOrderTypeIndex(symbol));
    }

    public void clearAccountCache() {
        UserPrefs.clearAccountCache();
    }

    /**
     * Red-rise mode returns the quote_green ids (2/3), otherwise the quote_reb ids (0/1), with
     * night picking the second. These are the same positions getFallColor reads from
     * resolvedColors.
     */
    @Override
    public int getPrimaryTextColorRes() {
        if (!isRedRise()) {
            if (isNightMode()) {
                return colorResIds[1];
            }
            return colorResIds[0];
        }
        if (isNightMode()) {
            return colorResIds[3];
        }
        return colorResIds[2];
    }

    @Override
    public WebViewBridge createWebBridge(LBWebView view, Activity activity) {
        return new AccountLBJsApi(view, activity);
    }

    @Override
    public String getMaskedAccount() {
        return AccountManager.getInstance().getDisplayAccount();
    }

    @Override
    public void removeAccountListener(AccountChangeListener listener) {
        // A null listener is ignored.
        if (listener != null) {
            accountChangeListeners.remove(listener);
        }
    }

    @Override
    public void setPositionMarker(String value) {
        AccountManager.setPositionMarker(value);
        AccountTrackUtils.syncSetting("position_marker", value);
    }

    @Override
    public boolean isUnsigned() {
        return AccountManager.isUnsigned();
    }

    @Override
    public int getStatusColor(String change, boolean vahk) {
        // The text is parsed with NumberUtils.parseDouble, and its sign then picks the color. For
        // example "-1.2" gives the fall color.
        return getChangeColor(NumberUtils.parseDouble(change), vahk);
    }

    @Override
    public void showBindDialog(Context context, boolean force) {
        longPortService.showGuide(context, force);
    }

    /**
     * Switches the current account. Nothing happens for an empty channel, or when the current
     * account already has this aaid and channel, both compared ignoring case. Otherwise
     * findCapitalAccount resolves the pair, falling back to the channel's first account when the
     * aaid is unknown; an unknown channel changes nothing. A found account is saved and applied as
     * a live update, so orders may refresh and the trade password is checked, and then unread
     * messages are refreshed.
     */
    @Override
    public void updateAccountField(String channel, String aaid, boolean notify) {
        if (!TextUtils.isEmpty(channel)) {
            CapitalAccountItem account = currentAccount;
            if (account == null || !account.getAaid().equalsIgnoreCase(aaid)
                    || !channel.equalsIgnoreCase(currentAccount.getAccount_channel())) {
                CapitalAccountItem item = findCapitalAccount(channel, aaid);
                if (item != null) {
                    UserPrefs.saveChannel(item.getAccount_channel());
                    UserPrefs.saveAaid(item.getAaid());
                    refreshAccountState(false, notify);
                    refreshUnreadMessage();
                }
            }
        }
    }

    @Override
    public void observeLogin(LifecycleOwner owner, AccountService.LoginAction action) {
        // Each owner keeps one action; a second registration from the same owner is ignored.
        if (loginObservers.containsKey(owner)) {
            return;
        }
        loginObservers.put(owner, action);
        // The observer removes the entry when the owner is destroyed, so the static map does not
        // hold destroyed owners.
        owner.getLifecycle().addObserver(new Lifecycle() {
            @Override
            public void onCreate(@NonNull LifecycleOwner lifecycleOwner) {
            }

            @Override
            public void onDestroy(@NonNull LifecycleOwner lifecycleOwner) {
                loginObservers.remove(owner);
            }

            @Override
            public void onLifecycleChanged(@NonNull LifecycleOwner lifecycleOwner,
                    @NonNull androidx.lifecycle.Lifecycle.Event event) {
            }
        });
    }

    @Override
    public int getTitleColor(boolean vahk) {
        // The vahk flag does not change the title color.
        return getPrimaryColor();
    }

    @Override
    @Nullable
    public ExternalAccountItem getDefaultExternalAccount() {
        // The external account whose id matches the stored external id, or null.
        return findExternalAccount(UserPrefs.getExternalId());
    }

    @Override
    public void startSetTradePassword(Context context, int type) {
        SetTradePasswordActivity.start(context, type);
    }

    @Override
    public boolean isPendingReview() {
        return AccountSettings.getInstance().isPendingReview();
    }

    @Override
    public String getAccountRegion() {
        String region = AccountManager.getInstance().getUserRegion();
        return region == null ? "" : region;
    }

    @Override
    public int getRiseColor(boolean vahk) {
        if (!vahk) {
            return getRiseColor();
        }
        if (!isRedRise()) {
            return resolvedColors[9];
        }
        return resolvedColors[8];
    }

    @Override
    public boolean isLogin() {
        return AccountManager.getInstance().isLoggedIn();
    }

    @Override
    public boolean isVisitor() {
        // A stored last login time of zero or below marks the user as a visitor.
        return AccountSettings.getInstance().getLastLoginTime() <= 0L;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        this.isRefreshing = refreshing;
    }

    /**
     * Returns true to let the caller carry on and false when a dialog took over. It looks further
     * only with the va_trade_authorization feature and a vahk-market symbol; a null channel map,
     * or no entry for the current account's channel, still proceeds. When cn_va_trade is on or the
     * channel is not region-restricted, and the member is not on a demo account, an existing
     * virtual account is offered through SwitchAccountDialog. Without one, a configured open URL
     * is offered through CreateVAAccountDialog, and with neither the call proceeds.
     */
    @Override
    public boolean showChannelSelector(HashMap<String, TradableChannelInfo> channels, String symbol,
            FragmentManager manager, ChannelSelectCallback callback) {
        if (TenantConfigManager.getInstance().isFeatureEnabled("va_trade_authorization") && QuoteUtils.isVahkMarket(symbol)) {
            boolean cnVaTrade = TenantConfigManager.getInstance().isFeatureEnabled("cn_va_trade");
            AccountService service = AppRoutes.INSTANCE.accountService().navigate().getService();
            CapitalAccountItem firstAccount = service.getFirstCapitalAccount();
            String accountChannel = firstAccount == null ? null : firstAccount.getAccount_channel();
            if (channels == null) {
                return true;
            }
            TradableChannelInfo info = channels.get(accountChannel);
            if (info == null) {
                return true;
            }
            // Boolean.TRUE.equals treats a null restriction flag as not restricted.
            if ((cnVaTrade || !Boolean.TRUE.equals(info.is_va_restrict_region())) && !service.isDemoAccount()) {
                String openUrl = TenantConfigManager.getInstance().getStringValue("open_va_account_url");
                CapitalAccountItem item = service.getCapitalAccountDetail();
                if (item != null) {
                    SwitchAccountDialog.newInstance(dialog -> onVirtualAccountConfirmed(item, callback, dialog)).show(manager);
                    return false;
                }
                if (!TextUtils.isEmpty(openUrl)) {
                    CreateVAAccountDialog.newInstance(dialog -> {
                        AppRoutes.INSTANCE.webView(openUrl).navigate();
                        dialog.dismissAllowingStateLoss();
                        return null;
                    }).show(manager);
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    @NonNull
    public String getAccountNo() {
        // Returns "" when no account is chosen, which keeps the @NonNull contract.
        CapitalAccountItem account = currentAccount;
        if (account == null) {
            return "";
        }
        return account.getAaid();
    }

    @Override
    public String getLoginRegion() {
        return UserPrefs.getLoginRegion();
    }

    /**
     * Works in two passes: first an exact channel and aaid match, ignoring case, then the first
     * account of the channel. Example: with (A,"1") and (A,"2"), the query ("a","2") returns the
     * second and (A,"9") returns the first. A null aaid never matches in the first pass.
     */
    @Override
    public CapitalAccountItem findCapitalAccount(String channel, String aaid) {
        if (TextUtils.isEmpty(channel)) {
            return null;
        }
        if (CollectionUtils.isEmpty(allAccounts)) {
            return null;
        }
        for (CapitalAccountItem item : allAccounts) {
            if (item != null && item.getAaid().equalsIgnoreCase(aaid) && item.getAccount_channel().equalsIgnoreCase(channel)) {
                return item;
            }
        }
        for (CapitalAccountItem item : allAccounts) {
            if (item != null && item.getAccount_channel().equalsIgnoreCase(channel)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean isSessionValid() {
        return AccountManager.isSessionValid();
    }

    @Override
    public String getHoldOptionOrder() {
        return AccountManager.getColumnOrder("hold_option_order");
    }

    @Override
    public String getFaceMerchant() {
        CapitalAccountItem account = currentAccount;
        if (account == null) {
            return "";
        }
        return account.getFace_merchant();
    }

    @Override
    public boolean isOpenExternalAccount() {
        // This comparison is case-sensitive, unlike the main-channel and partner-channel checks.
        return CommonConst.ACCOUNT_CHANNEL_EXTRA.equals(getAccountChannel());
    }

    /**
     * Wraps the callback in an UnreadListener adapter, registers it, and stores it under the
     * callback so removeUnreadListener can unregister the same object.
     */
    @Override
    public void addUnreadListener(AccountService.BooleanCallback callback) {
        if (callback == null) {
            return;
        }
        UnreadMessageManager.UnreadListener listener = hasUnread -> callback.onBooleanResult(hasUnread);
        UnreadMessageManager.INSTANCE.register(listener);
        unreadListeners.put(callback, listener);
    }

    @Override
    public String getAccountLabel() {
        return AccountManager.getAccountTitle();
    }

    @Override
    public int getColorForStatus(String change) {
        // Parses the text and colors it by sign, using the plain colors without vahk variants.
        return getChangeColor(NumberUtils.parseDouble(change));
    }

    /**
     * Switch listeners hear only about a switch. The account observers and the loader's
     * "AccObservableWhat.AccountChannelChange" post follow when the account switched or its status
     * changed. Example: switched false with statusChanged true reaches the observers and the post,
     * but calls no onCapitalAccountSwitch.
     */
    public void notifyAccountChanged(boolean switched, boolean statusChanged) {
        if (switched) {
            notifyCapitalAccountSwitch();
        }
        if (!switched && !statusChanged) {
            return;
        }
        notifyCapitalAccountObservers();
        accountLoader.getObservable().post("AccObservableWhat.AccountChannelChange", currentAccount);
    }

    @Override
    public boolean isOnboarded() {
        return OnboardingState.INSTANCE.isDone();
    }

    /**
     * Runs on the background executor and clears AccountSettings except the listed keys. The
     * last-login member, last login phone and current member id therefore survive.
     */
    @Override
    public void clearAccountCache(Context context) {
        ThreadUtils.EXECUTOR.execute(() -> {
            // Keys that survive the clean-up
            Set<String> keep = new CopyOnWriteArraySet<>();
            keep.add("key_last_login_member");
            keep.add("last_login_phone");
            keep.add("current_member_id");
            AccountSettings.clearExcept(context, keep);
        });
    }

    @Override
    public void setSymbolDelistMark(String value) {
        AccountManager.setSymbolDelistMark(value);
        AccountTrackUtils.syncSetting("symbol_delist_m", value);
    }

    @Override
    public String getChannel() {
        return getAccountChannelName();
    }

    @Override
    public String getAccountDisplayOr(String channel) {
        // Example: an empty channel falls back to the current channel, and channel "X" with region
        // "R" gives "X_R".
        return new StringBuilder().append(TextUtils.isEmpty(channel) ? getAccountChannel() : channel).append("_")
                .append(getAccountRegion()).toString();
    }

    @Override
    public boolean isQuoteColorCustomized() {
        return AccountManager.isQuoteColorCustomized();
    }

    /**
     * Reselects the first account flagged as selected, without notifying listeners. Nothing
     * changes when that account is already current or when no account is flagged.
     */
    @Override
    public void resetRiskAnswers() {
        for (CapitalAccountItem item : allAccounts) {
            if (item.isSelected()) {
                updateAccountField(item.getAccount_channel(), item.getAaid(), false);
                break;
            }
        }
    }

    @Override
    public int getNavColorRes() {
        // Makes the same choice as getRiseColor, returned as ids: quote_reb in red-rise mode,
        // otherwise quote_green, with night picking the second of the pair.
        if (!isRedRise()) {
            if (isNightMode()) {
                return colorResIds[3];
            }
            return colorResIds[2];
        }
        if (isNightMode()) {
            return colorResIds[1];
        }
        return colorResIds[0];
    }

    @Override
    public int getAccountCount() {
        return AccountManager.getAccountCount();
    }

    @Override
    public void startAccountFlow(AppCompatActivity activity) {
        if (activity == null) {
            return;
        }
        // Without an activity no dialog is shown.
        new AccountActivityNotificationDialog().show(activity.getSupportFragmentManager());
    }

    @Override
    public List<ExternalAccountItem> getExternalAccounts() {
        return externalAccounts;
    }

    /**
     * True for a current account whose state lies from 0 to 4 and which isInitAccount does not
     * treat as initial. Example: a main-channel account in state 0 is initial, so false; state 3
     * gives true.
     */
    @Override
    public boolean isOpenAccount() {
        if (currentAccount == null) {
            return false;
        }
        if (isInitAccount()) {
            return false;
        }
        return currentAccount.getState() > -1 && currentAccount.getState() < 5;
    }

    @Override
    public void setStockRankTabIndex(int index) {
        AccountManager.setStockRankTabIndex(index);
    }

    @Override
    public boolean isCertified() {
        return AccountManager.isCertified();
    }

    @Override
    public boolean isDemoAccount() {
        // Goes through getFirstCapitalAccount, so it is false before the service is ready.
        if (getFirstCapitalAccount() == null) {
            return false;
        }
        return getFirstCapitalAccount().isVirtualAccount();
    }

    /**
     * Logged-in members who are not guests get AccountManager's account check as the result.
     * Everyone else gets true after a prompt: type 1 shows a login guide, type 2 an open-account
     * guide whose button only dismisses it, and other types open the welcome screen. Empty title,
     * content or action fall back to default strings, and the dialogs are shown only on a live
     * context.
     */
    @Override
    public boolean checkTradeQualification(Context context, int type, String title, String content, String action) {
        if (isLogin() && !isGuest()) {
            return AccountManager.getInstance().checkTradeAccount(context);
        }
        if (type == 1) {
            if (TextUtils.isEmpty(title)) {
                title = AppContextHolder.getContext().getString(R.string.common_login_first);
            }
            if (TextUtils.isEmpty(content)) {
                content = AppContextHolder.getContext().getString(R.string.common_login_for_more);
            }
            if (ActivityUtils.isAlive(context)) {
                TouristGuideDialog.newLoginGuide(title, content).show(context);
            }
        } else if (type == 2) {
            if (TextUtils.isEmpty(title)) {
                title = AppContextHolder.getContext().getString(R.string.common_open_account_first);
            }
            if (TextUtils.isEmpty(content)) {
                content = AppContextHolder.getContext().getString(R.string.account_open_account_for_more);
            }
            if (TextUtils.isEmpty(action)) {
                action = AppContextHolder.getContext().getString(R.string.common_start_right_now);
            }
            if (ActivityUtils.isAlive(context)) {
                TouristGuideDialog dialog = TouristGuideDialog.newOpenAccountGuide(title, content, action);
                dialog.show(context);
                dialog.setOnConfirmListener(() -> dialog.dismissSafely());
            }
        } else {
            WelcomeActivity.launch(context);
        }
        return true;
    }

    @Override
    public boolean isTradeReady() {
        return AccountSettings.getInstance().isTradeReady();
    }

    @Override
    public WebViewBridge createWebAgent(LBWebView view, Activity activity) {
        // Returns null unless the tradelink service can be routed and the activity's
        // tradelink_enabled resource is true.
        if (TradelinkRouter.INSTANCE.tradelinkService().navigate().getService() != null
                && activity.getResources().getBoolean(R.bool.tradelink_enabled)) {
            return new TradelinkLBJsApi(view, activity);
        }
        return null;
    }

    @Override
    public void setAutoRefresh(boolean enabled) {
        AccountManager.setAutoRefresh(enabled);
    }

    @Override
    public int getLoginType() {
        return AccountSettings.getInstance().getSignInStatus();
    }

    /**
     * For the main channel, a state below 1 counts as initial. Other channels also need an
     * open_rate of 0. Example: another channel with state 0 and open_rate 0.4 gives false, and no
     * current account also gives false.
     */
    @Override
    public boolean isInitAccount() {
        if (currentAccount == null) {
            return false;
        }
        if (!isAccountEnabled()) {
            return currentAccount.getState() < 1 && currentAccount.getOpen_rate() == 0.0F;
        }
        return currentAccount.getState() < 1;
    }

    @Override
    public void submitAccountForm(boolean cancelable, String title, String content, List<String> items,
            String action, int type, AccountService.TradeActionListener listener) {
        // Type 5 dialogs get an expiry setting key; other types get none.
        String typeName = AccountOpenNotificationDialog.getTypeName(type);
        String expireKey = type == 5 ? "notify_dialog_expire_seconds_a" : null;
        showNotifyDialog(new NotifyDialogConfig(cancelable, 0, typeName, title, content, items, action, listener, expireKey));
    }

    @Override
    public String getFirstAccountAaid() {
        CapitalAccountItem item = getFirstCapitalAccount();
        if (item != null) {
            return item.getAaid();
        }
        return "";
    }

    /**
     * Shows at most one guide per call. The biometric guide appears once ever: its flag is set
     * before the dialog shows, whichever button is then pressed. Otherwise, when the duration
     * guide is enabled, a one-time tip appears if the login password duration lies between 1 and
     * 719 hours. Example: 24 shows the tip, while 0 or 720 does not.
     */
    @Override
    public void showLoginGuide(AppCompatActivity activity) {
        if (activity != null) {
            if (!AccountSettings.getInstance().getBoolean("biometric_login_guide", false)
                    && BiometricLoginUtils.isAvailable(activity)) {
                AccountSettings.getInstance().putBoolean("biometric_login_guide", true);
                String biometricName = BiometricHelper.getBiometricName(activity);
                String title = activity.getString(R.string.common_enable_biometric_s, biometricName);
                TipDialog dialog = new TipDialog(activity);
                dialog.setTitle(title);
                dialog.setContent(activity.getString(R.string.account_biometric_guide_tip, biometricName));
                dialog.setPositiveButton(activity.getString(R.string.account_biometric_guide_enable), view -> {
                    TrackHelper.track("生物识别引导弹窗", "生物识别引导", "", "打开", "");
                    dialog.dismiss();
                    BiometricLoginSettingActivity.start(activity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
                dialog.setNegativeButton(activity.getString(R.string.account_biometric_guide_not_now), view -> {
                    TrackHelper.track("生物识别引导弹窗", "生物识别引导", "", "关闭", "");
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
                TrackHelper.track("生物识别引导弹窗", "生物识别引导", "", "弹出", "");
                dialog.show();
                return;
            }
            if (VendorFeatureConfig.INSTANCE.isLoginDurationGuideEnabled()) {
                String duration = "" + AccountManager.getLoginPasswordDuration();
                int hours = NumberUtils.parseInt(duration);
                if (hours > 0 && hours < 720 && !AccountManager.getInstance().isLoginDurationTipShown()) {
                    AccountManager.getInstance().setLoginDurationTipShown(true);
                    TipDialog dialog = new TipDialog(activity);
                    dialog.setTitle(activity.getString(R.string.account_login_over_expire_time));
                    dialog.setContent(activity.getString(R.string.account_login_over_expire_time_content, duration));
                    dialog.setPositiveButton(activity.getString(R.string.common_change), view -> {
                        TrackHelper.track("time-limit", "功能型弹窗", "全局", "打开", "");
                        dialog.dismiss();
                        LoginPwdDurationSettingActivity.start(activity);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });
                    dialog.setNegativeButton(activity.getString(R.string.comm_cancel), view -> {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });
                    dialog.setOnDismissListener(dialogInterface -> TrackHelper.track("time-limit",
                            "功能型弹窗", "全局", "关闭", ""));
                    TrackHelper.track("time-limit", "功能型弹窗", "全局", "弹出", "");
                    dialog.show();
                }
            }
        }
    }

    @Override
    public boolean isNewbieGuideShown() {
        return AccountSettings.getInstance().isNewbieGuideShown();
    }

    /**
     * Returns the raw JSON entry of the cached status list whose channel matches the current one
     * (ignoring case) and whose aaid matches exactly. It returns "" before the service is ready,
     * without cached JSON, or when no entry matches.
     */
    @Override
    public String getLocalAccount() {
        if (!longPortService.isServiceReady()) {
            return "";
        }
        String json = AccountSettings.getInstance().getAccountInfoJson();
        String channel = getAccountChannel();
        String aaid = getAccountNo();
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        HashMap<String, Object> map = JsonUtils.toMap(json);
        if (map != null && map.containsKey("status")) {
            Object status = map.get("status");
            // The status list may come from either fastjson or fastjson2
            if (status instanceof JSONArray) {
                JSONArray array = (JSONArray) status;
                for (int i1 = 0; i1 < array.size(); i1++) {
                    com.alibaba.fastjson.JSONObject jsonObject = array.getJSONObject(i1);
                    if (jsonObject != null && channel.equalsIgnoreCase(jsonObject.getString("account_channel"))
                            && aaid.equals(jsonObject.getString("aaid"))) {
                        return jsonObject.toString();
                    }
                }
            } else if (status instanceof com.alibaba.fastjson2.JSONArray) {
                com.alibaba.fastjson2.JSONArray array = (com.alibaba.fastjson2.JSONArray) status;
                for (int i1 = 0; i1 < array.size(); i1++) {
                    com.alibaba.fastjson2.JSONObject jsonObject = array.getJSONObject(i1);
                    if (jsonObject != null && channel.equalsIgnoreCase(jsonObject.getString("account_channel"))
                            && aaid.equals(jsonObject.getString("aaid"))) {
                        return jsonObject.toString();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Blocks the calling thread, since the request runs through execute() and its response is read
     * right away. Without a stored refresh token nothing is sent. A 401 ends the session with the
     * error body's code, and a missing body or missing credentials give "". On success both the
     * access and the refresh token are stored and the new access token is returned.
     */
    @Override
    public String refreshToken() {
        String refreshToken = UserPrefs.getRefreshToken();
        if (TextUtils.isEmpty(refreshToken)) {
            return "";
        }
        ApiResponse<ReRefreshToken> response = AccountApi.service.refreshToken(refreshToken).execute();
        if (response.code() == 401) {
            onSessionExpired(response.errorBody().getCode());
            return "";
        }
        ReRefreshToken token = response.body();
        if (token == null) {
            return "";
        }
        AppToken credentials = token.getCredentials();
        if (credentials == null) {
            return "";
        }
        UserPrefs.setToken(credentials.getToken());
        UserPrefs.setRefreshToken(credentials.getRefresh_token());
        return credentials.getToken();
    }

    @Override
    public List<String> getOrderTypes(String symbol) {
        return TradePreferences.getInstance().getOrderTypes(symbol);
    }

    @Override
    public CapitalAccountItem getCapitalAccountDetail() {
        // The first virtual account among all accounts, or null.
        for (CapitalAccountItem item : getCapitalAccountList()) {
            if (item.isVirtualAccount()) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean isPasswordExpired() {
        return AccountManager.needsPasswordCheck();
    }

    @Override
    public List<String> getSupportedCurrencies() {
        return AccountManager.getSupportedCurrencies();
    }

    @Override
    public List<String> getAccountIds() {
        // Missing or empty tags fall back to the default markets.
        List<String> list = AccountManager.getAccountTags();
        if (list != null && list.size() != 0) {
            return list;
        }
        return ListDefaults.instance.getDefaultMarkets();
    }

    @Override
    public boolean isBiometricEnabled() {
        return BiometricLoginUtils.isEnabled();
    }

    /**
     * Answers from memory when an account is loaded and a callback waits. Otherwise it reloads
     * without reselecting; a null callback still triggers that reload.
     */
    @Override
    public void queryCapitalStatus(AccountService.StatusCallback callback) {
        CapitalAccountItem account = currentAccount;
        if (account != null && callback != null && statusLoaded) {
            callback.onStatusGet(account);
            return;
        }
        requestRiskStatus(callback);
    }

    @Override
    public boolean isOpenBrokerAllowed() {
        // Needs trade consent from the routed service and a positive allow_open_broker_nums in the
        // last load.
        return AppRoutes.INSTANCE.longPortService().navigate().getService().hasTradeConsent()
                && allowOpenBroker;
    }

    @Override
    public boolean isIpoEligible() {
        return AccountManager.isIpoEligible();
    }

    /**
     * Because && binds tighter than ||, the condition is (cash buy enabled and cash account) or
     * "buy_on_cash" preferred. After that, a symbol without its own setting gives true, and one
     * with a setting needs the "cash" option.
     */
    @Override
    public boolean isRegionAllowed(String symbol) {
        if (VendorFeatureConfig.INSTANCE.isCashBuyEnabled() && isCashAccount() || AppConfigKeys.OrderConfigKeys.isQuantityDisplayPreferred("buy_on_cash")) {
            if (!TradePreferences.getInstance().hasCustomSetting(symbol)) {
                return true;
            }
            return TradePreferences.getInstance().isOptionSelected("cash");
        }
        return false;
    }

    @Override
    public void setCommissionCard(boolean enabled) {
        AccountManager.setCommissionCard(enabled);
        AccountTrackUtils.syncFlag("commission_card", enabled);
    }

    @Override
    public boolean isPremiumAccount() {
        return AccountManager.isPriceAlertEnabled();
    }

    @Override
    public void setEarningsMark(String value) {
        AccountManager.setEarningsMark(value);
        AccountTrackUtils.syncSetting("earnings_m", value);
    }

    @Override
    public List<String> getAccountsList() {
        // Channels of all accounts in list order, with repeats kept.
        List<String> list = new ArrayList<>();
        for (CapitalAccountItem item : allAccounts) {
            list.add(item.getAccount_channel());
        }
        return list;
    }

    @Override
    public List<String> getTimeInForceTypes(String symbol) {
        return TradePreferences.getInstance().getTimeInForceTypes(symbol);
    }

    @Override
    public int getCardColorRes(boolean vahk) {
        if (!vahk) {
            return getNavColorRes();
        }
        if (!isRedRise()) {
            return colorResIds[9];
        }
        return colorResIds[8];
    }

    @Override
    public List<String> getMarketSort() {
        List<String> list = AccountManager.getMarketOrder();
        return list.isEmpty() ? ListDefaults.getDefaultMarkets() : list;
    }

    @Override
    public List<String> getWatchListMarketOrder() {
        return AccountManager.getWatchOrderMarkets();
    }

    @Override
    public void setMarketSort(List<String> order) {
        AccountTrackUtils.syncSetting("wch_market_order", AccountManager.encodeMarketOrder(order));
    }

    @Override
    public String getRefreshToken() {
        return UserPrefs.getRefreshToken();
    }

    @Override
    public List<String> getBrokerList() {
        // Channels of opened accounts only, in list order.
        List<String> list = new ArrayList<>();
        for (CapitalAccountItem item : openedAccounts) {
            list.add(item.getAccount_channel());
        }
        return list;
    }

    @Override
    @Deprecated
    public CapitalAccountItem findCapitalAccountBy(String channel) {
        // Returns the first case-insensitive channel match in allAccounts.
        return findAccountByChannel(allAccounts, channel);
    }

    @Override
    public void setStockStyle(String value) {
        AccountManager.setStockStyle(value);
        AccountTrackUtils.syncSetting("stock_style", value);
        // Settings are refreshed after the sync.
        AccountManager.refreshSettings();
    }

    @Override
    public boolean isSyncing() {
        return AccountManager.isAutoRefreshEnabled();
    }

    @Override
    public void setQuickDealEnabled(boolean state) {
        AccountManager.setQuickDealEnabled(state);
    }

    @Override
    public void showAccountSuspendedNotice(boolean toastOnly) {
        // Shows a dialog on the top activity, unless toastOnly is set or no activity is on top; in
        // those cases a toast is shown instead.
        Activity activity = AppContextHolder.getTopActivity();
        if (activity != null && !toastOnly) {
            CommonDialog dialog = CommonDialog.newInstanceWithMessage(R.string.common_trade_account_suspend_title,
                    AppContextHolder.getContext().getString(R.string.common_trade_account_suspend_tip));
            dialog.setCancelable(true);
            dialog.setDismissRightBtn(R.string.comm_confirm);
            dialog.show(activity);
            return;
        }
        ToastUtils.showToastRes(R.string.common_trade_account_suspend_tip);
    }

    @Override
    public CapitalAccountItem getDefaultAccountItem() {
        // The first account on the main channel, or null.
        return findCapitalAccountBy(CommonConst.ACCOUNT_CHANNEL_MAIN);
    }

    @Override
    public boolean isQuickTradeEnabled() {
        return AccountManager.isQuickTradeEnabled();
    }

    @Override
    public boolean isOptionEnabled() {
        CapitalAccountItem account = currentAccount;
        if (account == null) {
            return false;
        }
        return account.isOptions_agree();
    }

    @Override
    public int getUnreadMessageCount() {
        return UnreadMessageManager.INSTANCE.getUnReadMessageCount();
    }

    @Override
    public void setTradeDoubleCheck(boolean enabled) {
        AccountManager.setTradeDoubleCheck(enabled);
        AccountTrackUtils.syncFlag("trade_double_check", enabled);
    }

    @Override
    public boolean isFingerprintEnabled(boolean defaultValue) {
        Boolean required = longPortService.getEnabledStatus();
        if (required != null) {
            return required;
        }
        return AccountManager.isFingerprintEnabled();
    }

    @Override
    public void setHeaderData(String value) {
        AccountManager.setHeaderData(value);
        AccountTrackUtils.syncSetting("header_data", value);
    }

    @Override
    public void openSupportLink(Context context, String source) {
        // Loads member info and, on success, posts MemberInfoUpdatedEvent carrying source. Skips
        // and failures are only logged.
        AccountManager.getInstance().requestMemberInfo(context, new AccountManager.MemberInfoCallback() {
            @Override
            public void onMemberInfoGet(MemberInfoBean bean) {
                LogUtils.d(TAG, "onMemberInfoGet ");
                EventBusHelper.post(new MemberInfoUpdatedEvent(source));
            }

            @Override
            public void onMemberInfoSkipped() {
            }

            @Override
            public void onReqFailed(int code, String message) {
                LogUtils.d(TAG, "onMemberInfoGet onReqFailed code:" + code + " message:" + message);
            }
        }, false);
    }

    @Override
    public void addNicknameListener(AccountService.NicknameListener listener) {
        if (listener == null) {
            return;
        }
        // A null listener is ignored, and the set keeps one copy of each listener.
        localeListeners.add(listener);
    }

    @Override
    public boolean isCashAccount() {
        CapitalAccountItem item = getFirstCapitalAccount();
        if (item == null) {
            return false;
        }
        return item.isCashAccount();
    }

    @Override
    public String getSecurityPhrase() {
        return AccountManager.getSecurityPhrase();
    }

    @Override
    public void setOptionsClear(String value) {
        AccountSettings.getInstance().setOptionsClear(value);
        AccountTrackUtils.syncSetting("wch_options_clear", value);
    }

    @Override
    public boolean isRemoteAccount() {
        CapitalAccountItem item = getFirstCapitalAccount();
        return item != null && item.isNorthbound();
    }

    @Override
    public String getOrgId() {
        // Starts from getBrokerId. The first account's org id replaces it when that account and
        // its org exist.
        String orgId = getBrokerId();
        CapitalAccountItem item = getFirstCapitalAccount();
        if (item != null) {
            CapitalAccountItem.Org org = item.getOrg();
            if (org != null) {
                orgId = org.getOrg_id();
            }
        }
        return orgId;
    }

    @Override
    public boolean isSymbolChangeMarkShown() {
        List<String> list = TenantConfigManager.getInstance().getStringList("watchlist_icondisplay_setting");
        return AccountManager.isSymbolChangeMarkEnabled() && list.contains("symbolchange");
    }

    @Override
    public boolean isAccountOwner(Long id) {
        return AccountManager.containsNoticeId(id);
    }

    @Override
    public void removeUnreadListener(AccountService.BooleanCallback callback) {
        // Unregisters only the adapter stored for this callback; an unknown callback is ignored.
        if (callback != null) {
            UnreadMessageManager.UnreadListener listener = unreadListeners.get(callback);
            if (listener != null) {
                UnreadMessageManager.INSTANCE.unRegister(listener);
                unreadListeners.remove(callback);
            }
        }
    }

    @Override
    public String getAccountDisplayName() {
        // Returns the raw cached status JSON, or "" before the service is ready.
        if (!longPortService.isServiceReady()) {
            return "";
        }
        return AccountSettings.getInstance().getAccountInfoJson();
    }

    /** The device's unique id: the native engine's "uuid" (its device info and session login). */
    @Override
    public String getDeviceId() {
        return DeviceUtils.getDeviceId();
    }

    @Override
    public String getDeployEnv() {
        return AccountPreferences.getDeployEnv();
    }

    @Override
    public String getHoldColumnOrder() {
        return AccountManager.getColumnOrder("hold_column_order");
    }

    @Override
    public List<String> getModuleOrder(String module) {
        return AccountManager.getModuleOrder(module);
    }

    /**
     * Checks in order and stops at the first case that applies: trade already connected, an
     * expired password (check-password page), phone verification, then email verification. The
     * callback's onFinish runs before each navigation. Otherwise the organization info is fetched,
     * stored in ExtraUtils as a one-item org list with a login flag, and the contact verification
     * screen opens; a failure shows the error toast.
     */
    @Override
    public void fetchStringAccount(RequestCallback<String> callback) {
        if (isTradeConnected()) {
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        if (isPasswordExpired()) {
            if (callback != null) {
                callback.onFinish();
            }
            AppRoutes.INSTANCE.checkPassword(3).navigate();
            return;
        }
        if (AccountManager.getInstance().canVerifyByPhone()) {
            if (callback != null) {
                callback.onFinish();
            }
            AppRoutes.INSTANCE.verifyPhone("set_trade_password").navigate();
            return;
        }
        if (AccountManager.getInstance().canVerifyByEmail()) {
            if (callback != null) {
                callback.onFinish();
            }
            AppRoutes.INSTANCE.verifyEmail("set_trade_password_email", AccountManager.getEmail()).navigate();
            return;
        }
        AccountApi.service.getOrganizationInfo().subscribe(new RequestCallback<ContactVerifyBean.OrgAccountBean>() {
            @Override
            public void onReqSuccess(ContactVerifyBean.OrgAccountBean bean) {
                RequestCallback<String> requestCallback = callback;
                if (requestCallback != null) {
                    requestCallback.onFinish();
                }
                ContactVerifyBean.OrgAccountList list = new ContactVerifyBean.OrgAccountList();
                (list.org_list = new ArrayList<>()).add(bean);
                ExtraUtils.put("login_tfa_data", list);
                ExtraUtils.put("login_status", Boolean.TRUE);
                VerifyPreContactActivity.start(AppContextHolder.getContext(), true, 6);
            }

            @Override
            public void onReqFailed(int code, String message) {
                ToastUtils.showErrorToast(message);
                RequestCallback<String> requestCallback = callback;
                if (requestCallback != null) {
                    requestCallback.onFinish();
                }
            }
        });
    }

    public boolean isRedRise() {
        // Red-rise is the inverse of AccountManager's green-rise setting.
        return !AccountManager.getInstance().isGreenRise();
    }

    /**
     * Uses the current account's channel first. Without one, the saved channel is used once the
     * web side is ready, and otherwise the default channel from resources.
     */
    @Override
    public String getAccountChannel() {
        CapitalAccountItem account = currentAccount;
        if (account != null) {
            return account.getAccount_channel();
        }
        String channel = UserPrefs.getChannel(false);
        if (!TextUtils.isEmpty(channel) && longPortService.isWebReady()) {
            return channel;
        }
        return getAccountChannelName();
    }

    @Override
    public String getAccountTag() {
        // AccountSettings is read only while the cached tag is empty.
        if (TextUtils.isEmpty(cachedTag)) {
            cachedTag = AccountSettings.getInstance().getUserTag();
        }
        return cachedTag;
    }

    @Override
    public void refreshUnreadMessage() {
        UnreadMessageManager.INSTANCE.refreshUnReadMessage();
    }

    @Override
    public boolean isBindingComplete() {
        return TradePreferences.getInstance().isRememberQuantity();
    }

    @Override
    public boolean isAutoRepayTipShown() {
        return AccountManager.isAutoRepayTipShown();
    }

    @Override
    public void submitAccountRequest(String accountId, int mode, String param, String sessionId, String currency,
            boolean flag, AccountService.ActionCallback callback) {
        // Hands the request to a new AccountRequestHelper, with flag passed to its constructor.
        new AccountRequestHelper(flag).submit(accountId, mode, param, sessionId, currency, callback);
    }

    @Override
    public void setDelegatedOrdersPanel(boolean shown) {
        AccountSettings.getInstance().setDelegatedOrdersPanel(shown);
        AccountTrackUtils.syncSetting("delegated_orders_panel", shown ? "YES" : "NO");
    }

    @Override
    public void setChangeUnitNotice(boolean shown) {
        AccountSettings.getInstance().setChangeUnitNotice(shown);
        AccountTrackUtils.syncSetting("change_unit_notice", shown ? "YES" : "NO");
    }

    @Override
    public AccountService.AccountObserverRegistry getObserverRegistry() {
        return accountLoader.getObservable();
    }

    @Override
    public boolean isQuoteSoundEnabled() {
        return AccountSettings.getInstance().isQuoteSoundEnabled();
    }

    @Override
    public String getAccountPhoneCode() {
        return sharedParam;
    }

    /**
     * Needs the service to be ready, either a trade account or the current account's
     * close_deposit_guide flag, and funds.
     */
    @Override
    public boolean isTradePasswordSet() {
        CapitalAccountItem account = currentAccount;
        return longPortService.isServiceReady() && (hasTradeAccount() || account != null && account.isClose_deposit_guide())
                && hasFunds();
    }

    @Override
    public boolean isDelistingMarkShown() {
        List<String> list = TenantConfigManager.getInstance().getStringList("watchlist_icondisplay_setting");
        return AccountManager.isDelistingMarkEnabled() && list.contains("delisting");
    }

    /**
     * Sends each registered nickname listener the current language.
     */
    @Override
    public void clearAccountData() {
        for (AccountService.NicknameListener listener : localeListeners) {
            listener.onNicknameResult(LanguageUtils.getLanguage());
        }
    }

    /**
     * A guest's token is cleared first. If the biometric flow is already handling an expiry,
     * nothing more happens. Otherwise the member is logged out and a login check is scheduled for
     * when the app is in the foreground.
     */
    @Override
    public void onSessionExpired(int code) {
        if (isGuest()) {
            UserPrefs.setGuestToken("");
        }
        if (BiometricLoginUtils.isHandlingExpire) {
            return;
        }
        AccountManager.getInstance().logout();
        scheduleOnForeground(code);
    }

    @Override
    public String getAccountTypeName() {
        return AccountManager.getAccountTypeName(getFirstCapitalAccount());
    }

    /**
     * The first main-channel account in allAccounts, or null when the list is empty or holds none.
     */
    @Override
    public CapitalAccountItem getDefaultCapitalAccount() {
        if (CollectionUtils.isEmpty(allAccounts)) {
            return null;
        }
        for (CapitalAccountItem item : allAccounts) {
            if (CommonConst.ACCOUNT_CHANNEL_MAIN.equalsIgnoreCase(item.getAccount_channel())) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean isSouthbound() {
        CapitalAccountItem item = getFirstCapitalAccount();
        return item != null && item.isSouthbound();
    }

    @Override
    public void setSymbolChangeMark(String value) {
        AccountManager.setSymbolChangeMark(value);
        AccountTrackUtils.syncSetting("symbol_change_m", value);
    }

    /**
     * Navigates to the splash guide when it is enabled and not yet shown. Otherwise it goes to
     * biometric login for a last member who enabled it, or else to the login page. In each case
     * the given activity is finished 1 s later.
     */
    @Override
    public void finishAccountActivity(Activity activity) {
        Runnable runnable = () -> activity.finish();
        if (VendorFeatureConfig.INSTANCE.isSplashGuideEnabled() && !AppPrefs.isGuideShown()) {
            AppRoutes.INSTANCE.splashGuide().navigate();
            ThreadUtils.postDelayed(runnable, 1000L);
            return;
        }
        if (BiometricLoginUtils.isAvailable(activity)) {
            LastMember member = lastMember();
            if (member != null && member.isBiometric()) {
                AppRoutes.INSTANCE.biometricLogin().navigate();
                ThreadUtils.postDelayed(runnable, 1000L);
                return;
            }
        }
        AppRoutes.INSTANCE.loginPage(true).navigate();
        ThreadUtils.postDelayed(runnable, 1000L);
    }

    @Override
    public String getOptionSort() {
        return AccountSettings.getInstance().getAccountFlag();
    }

    @Override
    public String getOptionLayout() {
        return AccountSettings.getInstance().getString("options_tab_layout", "");
    }

    @Override
    public String getAvatar() {
        return AccountManager.getAvatar();
    }

    @Override
    public String getEmail() {
        return AccountManager.getEmail();
    }

    @Override
    public String getLoginId() {
        return AccountManager.getLoginId();
    }

    @Override
    public String getToken() {
        // Returns "" while logged out, even when a token is stored.
        if (!isLogin()) {
            return "";
        }
        return UserPrefs.getToken();
    }

    @Override
    public void setPrivacyMode(boolean enabled) {
        AccountManager.setPrivacyMode(enabled);
    }

    @Override
    public boolean checkPermission(Context context, int type) {
        // Same as checkAccountPermission with an empty title and content, so the default texts are
        // used.
        return checkAccountPermission(context, type, "", "");
    }

    @Override
    public List<String> getGeneralHeaderColumns() {
        return AccountManager.getGeneralHeaderColumns();
    }

    @Override
    public boolean isFeatureAvailable() {
        return AccountManager.isFeatureAvailable();
    }

    @Override
    public void setRememberPrice(boolean remember) {
        TradePreferences.getInstance().setRememberPrice(remember);
    }

    @Override
    public void saveAccountPair(String key, String value) {
        AccountTrackUtils.syncSetting(key, value);
    }

    @Override
    public void setRefreshToken(String token) {
        // A token for another member is dropped, as isSameMember decides.
        if (isSameMember(token)) {
            UserPrefs.setRefreshToken(token);
        }
    }

    @Override
    public boolean isPremium() {
        return AccountManager.isPremium();
    }

    /**
     * Marks the login expired when more than maxSeconds have passed since the stored last login
     * time, counted in seconds. Example: maxSeconds 3600, last login 1000 and now 5000 give 4000 >
     * 3600, so it expires. A limit of zero or no recorded login changes nothing.
     */
    @Override
    public void updateLastActiveTime(long maxSeconds) {
        if (maxSeconds > 0L) {
            long lastLoginTime = AccountSettings.getInstance().getLastLoginTime();
            if (lastLoginTime > 0L && System.currentTimeMillis() / 1000L - lastLoginTime > maxSeconds) {
                AccountSettings.getInstance().setLoginExpired(true);
            }
        }
    }

    @Override
    public void setFingerprintEnabled(boolean enabled) {
        AccountManager.setFingerprintEnabled(enabled);
    }

    /**
     * Reads the stored last-login member and attaches its biometric token. The token comes from
     * the buildMemberKey entry, or from the bare member id entry when that one is empty and
     * multi-security is off. Without a stored member or a token map, the member is returned as
     * stored, which may be null.
     */
    @Override
    public LastMember lastMember() {
        LastMember member = JsonUtils.fromJson(UserPrefs.STORE.getString("key_last_login_member"), LastMember.class);
        HashMap<String, String> tokens = JsonUtils.toStringMap(AppPrefs.getSecureString("key_biometric_tokens"));
        if (member != null && tokens != null) {
            String memberId = member.getMemberId();
            String token = tokens.get(buildMemberKey(memberId, DeviceUtils.getDeviceId()));
            member.setBioToken(TextUtils.isEmpty(token) && !VendorFeatureConfig.INSTANCE.isMultiSecurityEnabled()
                    ? tokens.get(memberId) : token);
            // The biometric token is its credential's id and secret, joined by a dot: a quick sign-in signs with them.
            String bioToken = member.getBioToken();
            // Splits at the last dot. A token with no dot, or with its only dot first, leaves
            // bio_id and bio_s unset. Example: "a.b.c" gives the id "a.b" and the secret "c".
            int dot = bioToken == null ? -1 : bioToken.lastIndexOf('.');
            if (dot > 0) {
                member.bio_id = bioToken.substring(0, dot);
                member.bio_s = bioToken.substring(dot + 1);
            }
        }
        return member;
    }

    /**
     * Creates the registries before registering with the event bus, whose handlers read them. It
     * then builds the color tables the color getters index into, restores the cached account data,
     * and only then starts the loader.
     */
    @Override
    public void init(Context context) {
        loginObservers = new HashMap<>();
        capitalAccountObservers = new HashMap<>();
        localeListeners = new HashSet<>();
        accountChangeListeners = new HashSet<>();
        unreadListeners = new ConcurrentHashMap<>();
        accountLoader = new AccountDataLoader(this);
        EventBusHelper.register(this);
        initColors(false);
        restoreCreateAccountInfo();
        accountLoader.start();
    }

    @Override
    public boolean isAgreePolicy() {
        return PolicyUtils.isAgreed();
    }

    /**
     * Clears the app, upgrade and support caches and the web storage. An error from the web
     * storage is swallowed, and CacheClearedEvent is posted either way.
     */
    @Override
    public void resetAccountState() {
        CacheCleaner.clear(AppContextHolder.getContext());
        UpgradeManager.getInstance().clearCache();
        Unicorn.clearCache();
        try {
            WebStorage.getInstance().deleteAllData();
        } catch (Throwable e1) {
        }
        EventBusHelper.post(new CacheClearedEvent());
    }

    @Override
    public List<String> getMarketList() {
        // Missing or empty quote markets fall back to the default markets.
        List<String> list = AccountManager.getQuoteMarkets();
        if (list != null && list.size() != 0) {
            return list;
        }
        return ListDefaults.instance.getDefaultMarkets();
    }

    @Override
    public CapitalAccountItem getCurrentCapitalAccount() {
        // The first account on the partner channel, or null.
        return findCapitalAccountBy(CommonConst.ACCOUNT_CHANNEL_PARTNER);
    }

    /**
     * Requires the "position_available" preference. A symbol without its own setting gives true;
     * one with a setting needs the "sell" option.
     */
    @Override
    public boolean isNameMatched(String symbol) {
        if (!AppConfigKeys.OrderConfigKeys.isQuantityDisplayPreferred("position_available")) {
            return false;
        }
        if (!TradePreferences.getInstance().hasCustomSetting(symbol)) {
            return true;
        }
        return TradePreferences.getInstance().isOptionSelected("sell");
    }

    /**
     * Joins the opened accounts' channels with commas, for example ["A","B"] gives "A,B"; with
     * none it returns "".
     */
    @Override
    public String getAccountCreatedAt() {
        List<String> list = getBrokerList();
        if (CollectionUtils.isEmpty(list)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String channel : list) {
            builder.append(channel);
            builder.append(",");
        }
        // Drops the trailing comma.
        if (builder.length() >= 1) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Fetches contact info tied to the owner's lifecycle. The first phone with contact_type "1"
     * opens phone verification for "totp" with its country code, number and cipher. Errors are
     * shown as a toast.
     */
    @Override
    public void observeAccount(Context context, LifecycleOwner owner) {
        AccountApi.service.getContactInfo().bindTo(owner).subscribe(new RequestCallback<ContactVerifyBean.ContactBean>() {
            @Override
            public void onReqSuccess(ContactVerifyBean.ContactBean bean) {
                if (bean != null) {
                    ContactVerifyBean.ContactAll contact = bean.contact;
                    if (contact != null && !CollectionUtils.isEmpty(contact.phones)) {
                        for (ContactVerifyBean.PhoneBean phone : bean.contact.phones) {
                            if ("1".equals(phone.contact_type)) {
                                AppRoutes.INSTANCE.verifyPhoneWithMobile("totp",
                                        NumberUtils.parseInt(phone.country_code), phone.mobile, phone.mobile_cipher)
                                        .navigate(context);
                                return;
                            }
                        }
                    }
                }
            }

            @Override
            public void onReqFailed(int code, String message) {
                ToastUtils.showToast(message);
            }
        });
    }

    /**
     * False when trade is unavailable and restricted, when there are no funds, or when there is no
     * trade account.
     */
    @Override
    public boolean isMarketEnabled() {
        TradeService service = AppRoutes.INSTANCE.tradeService().navigate().getService();
        if (service != null && !service.isTradeAvailable() && isTradeRestricted()) {
            return false;
        }
        if (!hasFunds()) {
            return false;
        }
        if (!hasTradeAccount()) {
            return false;
        }
        return true;
    }

    @Override
    public void setOptionLayout(String value) {
        AccountManager.setOptionsTabLayout(value);
        AccountTrackUtils.syncSetting("options_tab_layout", value);
    }

    @Override
    public void showCashDeposit(FragmentManager manager, AccountShowOption option, BasicAccountItem item,
            boolean showAll, boolean simple) {
        // simple hides the title and the close button.
        CapitalAccountSelectDialogFragment fragment = CapitalAccountSelectDialogFragment.newInstance(option, item, showAll);
        if (simple) {
            fragment.hideTitle();
            fragment.hideClose();
        }
        fragment.show(manager, CapitalAccountSelectDialogFragment.class.getSimpleName());
    }

    /**
     * Returns the volume normal pair (6/7), with night picking the second.
     */
    @Override
    public int getAccentColor() {
        if (isNightMode()) {
            return resolvedColors[7];
        }
        return resolvedColors[6];
    }

    @Override
    public void setAccountRegion(String currency) {
        AccountManager.setCurrency(currency);
    }

    @Override
    public boolean isNotified() {
        return AccountManager.isNotificationEnabled();
    }

    @Override
    public void updateAccountJson(JSONObject object) {
        AccountManager.setAccountJson(object);
    }

    @Override
    public boolean isTypeSupported(int code) {
        // Passes the token-expire text along with the code.
        return longPortService.checkPermissionCode(code, AppContextHolder.getContext().getString(R.string.account_token_expire));
    }

    @Override
    public void attachAccountActivity(AppCompatActivity activity) {
        if (activity == null) {
            return;
        }
        // Without an activity no dialog is shown.
        new AccountAgreementDialog().show(activity.getSupportFragmentManager());
    }

    /**
     * Agrees to options for the current channel. On success the current account is marked as
     * agreed and the caller is told, but only while a current account exists. Failures go straight
     * to the callback, which must not be null.
     */
    @Override
    public void fetchAccountObject(RequestCallback<Object> callback) {
        AccountApi.service.agreeAccountOptions(getAccountChannel()).subscribe(new RequestCallback<Object>() {
            @Override
            public void onReqFailed(int code, String message) {
                callback.onReqFailed(code, message);
            }

            @Override
            public void onReqSuccess(Object result) {
                if (currentAccount != null) {
                    currentAccount.setOptions_agree(true);
                    callback.onReqSuccess(result);
                }
            }
        });
    }

    /**
     * Returns the main color pair (4/5), with night picking the second.
     */
    @Override
    public int getPrimaryColor() {
        if (isNightMode()) {
            return resolvedColors[5];
        }
        return resolvedColors[4];
    }

    @Override
    public boolean isMarketSubscribed() {
        return AccountManager.isMarketSubscribed();
    }

    /**
     * Uses the same sign rule as getChangeColor(double, boolean), but with the plain rise, primary
     * and fall colors.
     */
    @Override
    public int getChangeColor(double change) {
        if (change > 0.0) {
            return getRiseColor();
        }
        if (change == 0.0) {
            return getPrimaryColor();
        }
        return getFallColor();
    }

    @Override
    public boolean isFloatingWindowEnabled() {
        return AccountSettings.getInstance().isFloatingWindowEnabled();
    }

    @Override
    public void setListInteraction(String value) {
        // The cache is updated too, so getListInteraction does not read the settings again.
        this.listInteraction = value;
        AccountManager.setListInteraction(value);
        AccountTrackUtils.syncSetting("list_interaction", value);
    }

    @Override
    public List<String> getSessionTypes(String symbol) {
        return TradePreferences.getInstance().getSessionTypes(symbol);
    }

    @Override
    public void logout() {
        AccountManager.getInstance().logout();
    }

    @Override
    public List<CapitalAccountItem> getCapitalAccounts() {
        return unopenedAccounts;
    }

    @Override
    public List<CapitalAccountItem> getActiveCapitalAccounts() {
        return openedAccounts;
    }

    @Override
    public List<String> getOptionsHeaderColumns() {
        return AccountManager.getOptionsHeaderColumns();
    }

    /**
     * Unregisters each unread adapter and empties the map. The ConcurrentHashMap iterator allows
     * removal during the walk, and any exception is printed.
     */
    @Override
    public void resetTradePassword() {
        try {
            Iterator<Map.Entry<AccountService.BooleanCallback, UnreadMessageManager.UnreadListener>> iterator =
                    unreadListeners.entrySet().iterator();
            while (iterator.hasNext()) {
                AccountService.BooleanCallback key = iterator.next().getKey();
                UnreadMessageManager.UnreadListener listener = unreadListeners.get(key);
                if (listener != null) {
                    UnreadMessageManager.INSTANCE.unRegister(listener);
                }
                iterator.remove();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Rebuilds the account lists from a loaded status; a null bean changes nothing. allAccounts
     * keeps the server order, and each item goes to the opened or the unopened list by
     * isAccount_open. A wealth refresh is posted 1 s later when any account is opened, and the
     * external links replace the external list. With notify, listeners hear only about a change in
     * the total count. Example: 2 accounts before and 3 after call onCapitalAccountListSizeChange,
     * while swapping one account for another stays silent.
     */
    public void updateAccountInfo(CreateAccountInfoBean bean, boolean notify) {
        if (bean != null) {
            allowOpenBroker = bean.allow_open_broker_nums > 0;
            int size = allAccounts.size();
            unopenedAccounts.clear();
            openedAccounts = new ArrayList<>();
            allAccounts.clear();
            externalAccounts.clear();
            if (!CollectionUtils.isEmpty(bean.status)) {
                allAccounts.addAll(bean.status);
                for (CapitalAccountItem item : bean.status) {
                    if (item.isAccount_open()) {
                        openedAccounts.add(item);
                        continue;
                    }
                    unopenedAccounts.add(item);
                }
                if (!CollectionUtils.isEmpty(openedAccounts)) {
                    ThreadUtils.postDelayed(() -> AppRoutes.INSTANCE.wealthService()
                            .navigate().getService().refreshWealth(), 1000L);
                }
            }
            if (!CollectionUtils.isEmpty(bean.external_links)) {
                externalAccounts.addAll(bean.external_links);
            }
            if (size != allAccounts.size() && notify) {
                for (AccountChangeListener listener : accountChangeListeners) {
                    if (listener != null) {
                        listener.onCapitalAccountListSizeChange();
                    }
                }
            }
        }
    }

    @Override
    public List<CapitalAccountItem> getCapitalAccountList() {
        return allAccounts;
    }

    @Override
    public int getLaunchCount() {
        return AccountSettings.getInstance().getLaunchCount();
    }

    @Override
    public void setClosePositionConflictNotice(boolean shown) {
        AccountSettings.getInstance().setClosePositionConflictNotice(shown);
        AccountTrackUtils.syncFlag("close_position_conflict_notice", shown);
    }

    @Override
    public boolean isSessionExpired() {
        // Returns AccountManager's hide-small-amount flag.
        return AccountManager.isHideSmallAmount();
    }

    @Override
    public boolean isTradeLimitNotice() {
        return AccountManager.isTradeLimitNotice();
    }

    /**
     * Returns the main color ids (4/5), with night picking the second.
     */
    @Override
    public int getSecondaryTextColorRes() {
        if (isNightMode()) {
            return colorResIds[5];
        }
        return colorResIds[4];
    }

    @Override
    public boolean isAdrHkStockInfoShown() {
        // Needs both the HK and US securities markets enabled. The stored flag defaults to true.
        if (TenantConfigManager.getInstance().isSecuritiesMarketEnabled("HK") && TenantConfigManager.getInstance().isSecuritiesMarketEnabled("US")) {
            return AppPrefs.getBoolean("show_adr_hk_stock_info", true);
        }
        return false;
    }

    /**
     * Non-vahk calls use getFallColor. Vahk calls return index 9 in red-rise mode and index 8
     * otherwise.
     */
    public int getFallColorOrVahk(boolean vahk) {
        if (!vahk) {
            return getFallColor();
        }
        if (!isRedRise()) {
            return resolvedColors[8];
        }
        return resolvedColors[9];
    }

    @Override
    public boolean isLoggedOut() {
        // True only for a current account in state 8.
        CapitalAccountItem account = currentAccount;
        if (account == null) {
            return false;
        }
        return account.getState() == 8;
    }

    @Override
    public String getAccountRegionCode() {
        return AccountSettings.getInstance().getAccountRegionCode();
    }

    @Override
    public void setUsMarketPinned(boolean on) {
        AccountManager.setMarketOrderOn(on ? "YES" : "NO");
        AccountTrackUtils.syncSetting("wch_market_order_on", on ? "YES" : "NO");
    }

    @Override
    public String getOrderTypeSetting() {
        return AccountManager.getOrderTypeSetting();
    }

    /**
     * A missing account or org throws inside the try and gives "".
     */
    @Override
    public String getAccountCurrencySymbol() {
        try {
            return getFirstCapitalAccount().getOrg().getEntity();
        } catch (Exception e1) {
            return "";
        }
    }

    @Override
    public int getDefaultSessionIndex(String symbol) {
        return TradePreferences.getInstance().getDefaultSessionIndex(symbol);
    }

    @Override
    public void setOrderPanelExpanded(boolean expanded) {
        // Keeps the in-memory copy that hasAccountId returns in step with the stored value.
        persistedFlag = expanded;
        AccountSettings.getInstance().setOrderPanelExpanded(expanded);
    }

    /**
     * Runs on the main thread and calls each registered login action in turn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuestRegister(LoginStateEvent event) {
        for (Object key : loginObservers.keySet()) {
            AccountService.LoginAction action = loginObservers.get(key);
            if (action != null) {
                action.login();
            }
        }
    }

    /**
     * Null events are ignored; a logout unbinds the socket callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOut(LogoutEvent event) {
        if (event == null) {
            return;
        }
        unbindSockets();
    }

    /**
     * Null events are ignored; a sign-in rebinds the socket callbacks after a short delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignIn(SignInEvent event) {
        if (event == null) {
            return;
        }
        refreshOnSignIn();
    }

    /** A signed-in member whose first capital account is opened. */
    @Override
    public boolean isAccountSettled() {
        CapitalAccountItem item = getFirstCapitalAccount();
        return isLogin() && item != null && item.isAccount_open();
    }

    /**
     * Trading is restricted when the first account is suspended or the routed service reports a
     * pending payment.
     */
    private boolean isTradeRestricted() {
        if (isAccountSuspended()) {
            return true;
        }
        return longPortService.isPendingPay();
    }

    @Override
    public boolean hasUnreadDailyPaper() {
        return UnreadMessageManager.INSTANCE.hasUnreadDailyPaper();
    }

    @Override
    public boolean isMemberInfoSynced() {
        return AccountManager.isSynced();
    }

    /**
     * Saves the last-login member off the main thread. Info with an empty member id is ignored,
     * while null refreshes the stored record from the current getters.
     */
    @Override
    public void setMemberInfo(MemberInfo info) {
        if (info != null && TextUtils.isEmpty(info.getMember_id())) {
            return;
        }
        ThreadUtils.EXECUTOR.submit(() -> {
            saveLastLoginMember(info);
        });
    }

    /**
     * Requires the "shortable" preference. Unlike the margin and cash checks, a symbol without its
     * own setting gives false; one with a setting needs the "empty" option.
     */
    @Override
    public boolean isSupportedRegion(String symbol) {
        if (!AppConfigKeys.OrderConfigKeys.isQuantityDisplayPreferred("shortable")) {
            return false;
        }
        if (!TradePreferences.getInstance().hasCustomSetting(symbol)) {
            return false;
        }
        return TradePreferences.getInstance().isOptionSelected("empty");
    }

    @Override
    public int getOrderValidity() {
        return AccountManager.getOrderValidity();
    }

    @Override
    public void setTradeNotify(boolean shown) {
        AccountSettings.getInstance().setMarketOrderReminder(shown);
        AccountTrackUtils.syncSetting("market_order_reminder", shown ? "YES" : "NO");
    }

    @Override
    public boolean isRememberPrice() {
        return TradePreferences.getInstance().isRememberPrice();
    }

    @Override
    public String getBrokerId() {
        // Reads the resource once and reuses it afterwards.
        if (orgName == null) {
            orgName = AppContextHolder.getContext().getString(R.string.lb_account_org);
        }
        return orgName;
    }

    @Override
    public boolean isTradeNotify() {
        // True when more than one account is opened.
        return openedAccounts.size() > 1;
    }

    @Override
    public boolean isAccountUnlocked() {
        return AccountManager.isSmartOrderEnabled();
    }

    @Override
    public void setShowBalance(boolean show) {
        AccountManager.setShowBalance(show);
    }

    @Override
    public void setOnlineStatus(boolean online) {
        AccountManager.setOnlineStatus(online);
    }

    @Override
    public String getLastLoginEmail() {
        return AccountSettings.getInstance().getLastLoginEmail();
    }

    @Override
    public boolean isTradeConnected() {
        // A non-null cached flag from the routed service takes precedence over the local
        // password-free setting.
        Boolean free = longPortService.getCachedFlag();
        if (free != null) {
            return free;
        }
        return AccountManager.isTradePasswordFree();
    }

    @Override
    public boolean isFundOpenAccountPage() {
        CapitalAccountItem account = currentAccount;
        if (account == null) {
            return false;
        }
        // True for a current account in states 5 to 7 inclusive.
        return account.getState() >= 5 && currentAccount.getState() <= 7;
    }

    @Override
    public int getMode() {
        return AccountManager.getAccountMode();
    }

    /**
     * Shows the auto-exchange repay sheet on a live activity, unless the tip was already shown and
     * force is off; the tip is marked shown before it appears. With an FAQ URL the FAQ words are
     * appended as a link, with a space before them in space-separated languages. Example: tips of
     * 10 characters plus the space and an FAQ label of 5 give a link from 11 to 16. Confirm sends
     * the debt setting, cancel calls cancelListener with a null view, and an agreement line with a
     * link is added when its URL is configured.
     */
    @Override
    public void showAccountDialog(FBaseActivity activity, boolean force, View.OnClickListener confirmListener,
            View.OnClickListener cancelListener, boolean showUserPath, int source) {
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()
                && (force || !AccountManager.isAutoRepayTipShown())) {
            AccountManager.markAutoRepayTipShown();
            SpannableStringBuilder builder = new SpannableStringBuilder(activity.getString(R.string.account_setting_auto_repay_tips));
            String faqUrl = TenantConfigManager.getInstance().getUrlValue("FAQ_Automatic_Currency_Exchange");
            if (!TextUtils.isEmpty(faqUrl)) {
                String tips = new StringBuilder().append(activity.getString(R.string.account_setting_auto_repay_tips))
                        .append(LanguageUtils.isSpaceSeparated() ? " " : "").toString();
                String faq = activity.getString(R.string.account_auto_exchange_repay_fag);
                builder = new SpannableStringBuilder(tips);
                builder.append(faq);
                SpannableUtils.setLinkSpan(activity, builder, faqUrl, tips.length(), tips.length() + faq.length(),
                        R.color.link_text_color);
            }
            if (showUserPath) {
                builder.append("\n\n");
                builder.append(activity.getString(R.string.account_auto_repay_user_path));
            }
            BottomConfirmDialog dialog = new BottomConfirmDialog().setContent(builder);
            dialog.setTitle(activity.getString(R.string.account_auto_exchange_repay_title));
            View.OnClickListener onConfirm = view -> onAutoExchangeConfirm(source, activity, dialog, confirmListener, view);
            dialog.setConfirmButton("", onConfirm).setOnCancelListener(dialogInterface -> {
                if (cancelListener != null) {
                    cancelListener.onClick(null);
                }
            });
            String agreementUrl = TenantConfigManager.getInstance().getUrlValue("Automatic_Currency_Exchange");
            if (!TextUtils.isEmpty(agreementUrl)) {
                String readAndAgreed = activity.getString(R.string.common_i_have_read_and_agreed);
                String privacy = activity.getString(R.string.account_auto_exchange_repay_privacy);
                SpannableStringBuilder agreement = new SpannableStringBuilder(readAndAgreed);
                agreement.append(privacy);
                SpannableUtils.setLinkSpan(activity, agreement, agreementUrl, readAndAgreed.length(),
                        readAndAgreed.length() + privacy.length(), R.color.link_text_color);
                dialog.setAgreement(agreement);
            }
            dialog.show(activity);
        }
    }

    /**
     * Red-rise mode returns the quote_green pair (2/3), otherwise the quote_reb pair (0/1), with
     * night picking the second.
     */
    public int getFallColor() {
        if (!isRedRise()) {
            if (isNightMode()) {
                return resolvedColors[1];
            }
            return resolvedColors[0];
        }
        if (isNightMode()) {
            return resolvedColors[3];
        }
        return resolvedColors[2];
    }

    @Override
    public boolean isLiveMarkShown() {
        // Needs the watchlist enabled and the local live flag on.
        return watchListService.isWatchListEnabled() && AccountManager.isLiveMarkEnabled();
    }

    @Override
    public boolean isGuest() {
        return AccountManager.getInstance().isGuestMode();
    }

    @Override
    public void requestRiskStatus(AccountService.StatusCallback callback) {
        // Reloads without reselecting the account. fromCache is false on this path, so the order
        // refresh and trade-password check can run.
        fetchAccountStatus(false, callback);
    }

    @Override
    public String getLanguage() {
        return AccountManager.getChannelLocale(getAccountChannel());
    }

    @Override
    public void setAccountVisible(boolean visible) {
        AccountManager.setAccountVisible(visible);
    }

    /**
     * Cached results do not call onGet; only a fresh load does. Failures pass their message to
     * onError.
     */
    @Override
    public void fetchAccountDetail(Context context, AccountService.DetailCallback callback) {
        AccountManager.getInstance().loadMemberInfo(context, new AccountManager.MemberInfoCallback() {
            @Override
            public void onMemberInfoLoaded(MemberInfoBean bean, boolean fromCache) {
                AccountService.DetailCallback fetchCallback = callback;
                if (fetchCallback != null && !fromCache) {
                    fetchCallback.onGet();
                }
            }

            @Override
            public void onReqFailed(int code, String message) {
                AccountService.DetailCallback fetchCallback = callback;
                if (fetchCallback != null) {
                    fetchCallback.onError(message);
                }
            }
        });
    }

    @Override
    public void setTouristMode(boolean touristMode) {
        this.touristMode = touristMode;
    }

    @Override
    public boolean isRefreshTokenUrl(String url) {
        // True for a non-empty URL that contains "/auth/refresh_token".
        return !TextUtils.isEmpty(url) && url.contains("/auth/refresh_token");
    }

    @Override
    public void setAdrHkStockInfoShown(boolean shown) {
        AppPrefs.putBoolean("show_adr_hk_stock_info", shown);
    }

    @Override
    public void clearCurrentAccount() {
        // Until the next load, getters that read currentAccount return their defaults.
        currentAccount = null;
    }

    public int getFlatColorResFor(boolean vahk) {
        // The vahk flag does not change the result.
        return getSecondaryTextColorRes();
    }

    @Override
    public void reloadColors() {
        initColors(true);
    }

    @Override
    public void clearAccountSession() {
        UserPrefs.clearLoginCache();
    }

    @Override
    public boolean isAccountExpired() {
        return AccountManager.isPositionMarkerEnabled();
    }

    @Override
    public boolean isPositionMarkerEnabled() {
        return AccountManager.isPositionMarkerEnabled();
    }

    @Override
    public void setLanguage(String tag) {
        this.cachedTag = tag;
        AccountSettings.getInstance().setUserTag(tag);
    }

    @Override
    public void recordAccountEvent(String param) {
        this.sharedParam = param;
    }

    @Override
    public void setTradeLimitNotice(boolean shown) {
        AccountManager.setTradeLimitNotice(shown);
        AccountTrackUtils.syncFlag("trade_limit_notice", shown);
    }

    @Override
    public void fetchAccountName(RequestCallback<String> callback) {
        // Opens the forgot-trade-password page and finishes the callback at once, without waiting
        // for the page.
        AppRoutes.INSTANCE.webView(CommonConst.LinkUrl.FORGOT_TRADE_PASSWORD).navigate();
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public boolean hasFunds() {
        // Asks the routed service about the current account, which may be null.
        return longPortService.isCapitalReady(currentAccount);
    }

    @Override
    public boolean isDocumentUploaded() {
        return AccountManager.isUnderlyingShown();
    }

    @Override
    public void handleSimulatePermissionDialog() {
        // Calls onExternalAccountSwitch on each registered listener.
        for (AccountChangeListener listener : accountChangeListeners) {
            listener.onExternalAccountSwitch();
        }
    }

    /**
     * Requires the "most_used_qty_amount" preference. A symbol without its own setting gives
     * false; one with a setting needs the "num_and_amount" option.
     */
    @Override
    public boolean hasAccount(String symbol) {
        if (!AppConfigKeys.OrderConfigKeys.isQuantityDisplayPreferred("most_used_qty_amount")) {
            return false;
        }
        if (!TradePreferences.getInstance().hasCustomSetting(symbol)) {
            return false;
        }
        return TradePreferences.getInstance().isOptionSelected("num_and_amount");
    }

    @Override
    public void addAccountListener(AccountChangeListener listener) {
        // Null listeners and duplicates are kept out.
        if (listener != null && !accountChangeListeners.contains(listener)) {
            accountChangeListeners.add(listener);
        }
    }

    @Override
    public CapitalAccountItem getPrimaryCapitalAccount() {
        // The first options account among all accounts, or null.
        for (CapitalAccountItem item : getCapitalAccountList()) {
            if (item.isOptionsAccount()) {
                return item;
            }
        }
        return null;
    }

    @Override
    public String getAccountLabelFor(String symbol) {
        return TradePreferences.getInstance().getDefaultTimeInForce(symbol);
    }

    @Override
    public boolean isNewsAllowed() {
        return AccountManager.isCostPriceIncluded();
    }

    @Override
    public void setNewsAllowed(boolean show) {
        AccountManager.setShowLogo(show);
        AccountTrackUtils.syncFlag("show_logo", show);
    }

    @Override
    public boolean isHkAccount() {
        // Needs the partner channel together with the org id "1".
        return CommonConst.ACCOUNT_CHANNEL_PARTNER.equalsIgnoreCase(getAccountChannel()) && "1".equals(getOrgId());
    }

    @Override
    public boolean hasTradeAccount() {
        // Asks the routed service whether the current account, possibly null, counts as opened.
        return longPortService.isCapitalOpen(currentAccount);
    }

    /**
     * Queues an account-open notice through DialogManager on the top activity when that activity
     * is a live AppCompatActivity. Otherwise nothing is shown.
     */
    @Override
    public void showNotifyDialog(NotifyDialogConfig config) {
        Activity activity = AppContextHolder.getTopActivity();
        if (activity instanceof AppCompatActivity && !activity.isDestroyed()) {
            AccountOpenNotificationDialog dialog = AccountOpenNotificationDialog.newInstance();
            dialog.setConfig(config);
            dialog.setFragmentManager(((AppCompatActivity) activity).getSupportFragmentManager());
            DialogTask task = new DialogTask.Builder().IDialog(dialog).priority("M-400").popupInsertType(1).build();
            DialogManager.getInstance().show(task);
        }
    }

    @Override
    public String getCountryCode() {
        // Returns the first account's account type, or "" when there is none.
        CapitalAccountItem item = getFirstCapitalAccount();
        if (item == null) {
            return "";
        }
        return item.getAccount_type();
    }

    @Override
    public String getPhoneNumber() {
        return AccountPreferences.getDeployBrand();
    }

    /**
     * An opened account that is not a main account is valid by itself. An opened main account
     * needs at least one account whose parent_aaid equals its aaid. Example: main "100" with a
     * child whose parent_aaid is "100" gives true.
     */
    @Override
    public boolean isCapitalValid(CapitalAccountItem item) {
        if (item != null && item.isAccount_open()) {
            if (!item.isMainAccount()) {
                return true;
            }
            for (CapitalAccountItem child : allAccounts) {
                if (item.getAaid().equals(child.getParent_aaid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes the listener from the set that clearAccountData notifies; null is ignored.
     */
    @Override
    public void registerNicknameListener(AccountService.NicknameListener listener) {
        if (listener == null) {
            return;
        }
        localeListeners.remove(listener);
    }

    @Override
    public String getAccountVersion() {
        return AccountManager.getAccountSource();
    }

    @Override
    public void reloadTheme() {
        ThemeUtils.reloadTheme();
    }

    @Override
    public boolean isAccountLocked() {
        return AccountManager.isAccountLocked();
    }

    @Override
    public boolean isTradeLoggedIn() {
        return AccountManager.isTradeEligible();
    }

    @Override
    public boolean hasAccountId() {
        // The stored order-panel flag is read once and then served from memory.
        if (persistedFlag == null) {
            persistedFlag = AccountSettings.getInstance().isOrderPanelExpanded();
        }
        return persistedFlag;
    }

    @Override
    public void setAccountPermissions(String module, List<String> order) {
        AccountTrackUtils.syncSetting("wch_module_order", AccountManager.encodeModuleOrder(module, order));
    }

    /**
     * Returns null before the service is ready, even when an account is chosen. Many first-account
     * checks build on this result.
     */
    @Override
    public CapitalAccountItem getFirstCapitalAccount() {
        if (!longPortService.isServiceReady()) {
            return null;
        }
        return currentAccount;
    }

    @Override
    public boolean isUsMarketPinned() {
        return AccountManager.isMarketOrderOn();
    }

    @Override
    public int getDefaultColor() {
        return getRiseColor();
    }

    @Override
    public int getTextColor() {
        return getFallColor();
    }

    @Override
    public int getPriceColor(double price, boolean isDark) {
        return getChangeColor(price);
    }

    @Override
    public void setTradeVisibility(boolean isFullDisplay, boolean isSyncChildModule) {
        setAccountVisible(isFullDisplay);
    }

    @Override
    public boolean isNightMode() {
        return ThemeUtils.isNightMode();
    }

    @Override
    public boolean isRedUp() {
        return isRedRise();
    }

    @Override
    public int getFallColor(boolean vahk) {
        return getFallColorOrVahk(vahk);
    }

    /** The account data changed (a push or a reload): the observers and listeners get the current account. */
    @Override
    public void notifyAccountChanged(Object data) {
        notifyAccountChanged(true, true);
    }

    /**
     * Reloads the status only while logged in.
     */
    @Override
    public void refreshAccountState() {
        if (isLogin()) {
            requestRiskStatus(null);
        }
    }
}
