/*
 * Implements the trade-unlock service. It decides how a user proves trade access: a fixed code,
 * biometrics, or a password bottom sheet. It sends the proof to the auth endpoint, opens
 * second-factor screens when the response asks for them, and keeps the returned tokens in
 * TradeTokenStore. The usual path runs from checkTradeAuth through a server token check to
 * startTradeCheck, then on to tryAutoVerify or startTradeLogin, then to showBiometricPrompt or
 * startSecurityCheck, then submitTradePassword, and finally showFingerGuideOrSucceed and
 * finishTradeCheck. Three pieces of state are shared across methods. pendingCallback parks the
 * callback while a second-factor screen is open, and validateTradeAccess or verifyTradeAccount
 * later finishes it. lastVerifyTimes throttles submissions. tradeListeners receive token-change
 * notifications.
 */
package com.melritec.market.mvp.ui.utils.trade;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.android.mdaccount.export.router.AccountFeatureService;
import com.melritec.android.mdtrade.export.entity.DealInfoBean;
import com.melritec.android.mdtrade.export.service.MdTradeService;
import com.melritec.android.mdtrade.export.service.TradeRouter;
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.global.entity.CaptchaBody;
import com.melritec.common.global.entity.TradeToken;
import com.melritec.common.global.entity.re.ReTradeToken;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.LongPortService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.common.uiLib.dialog.biometric.ToggleFingerGuideDialog;
import com.melritec.common.utils.ToastUtils;
import com.melritec.common.utils.TokenChecker;
import com.melritec.common.utils.biometric.BiometricAuthCallback;
import com.melritec.common.utils.biometric.BiometricCancelReason;
import com.melritec.common.utils.biometric.BiometricError;
import com.melritec.common.utils.biometric.BiometricHelper;
import com.melritec.common.webview.LBWebView;
import com.melritec.common.webview.WebViewBridge;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.network.ApiResponse;
import com.melritec.core.uitls.DebugLogUtil;
import com.melritec.core.uitls.HashUtils;
import com.melritec.core.uitls.JwtUtils;
import com.melritec.core.uitls.StringUtils;
import com.melritec.market.R;
import com.melritec.market.api.MarketApi;
import com.melritec.market.config.MarketPreferences;
import com.melritec.market.mvp.ui.widget.AccountFreezeView;

import appcontext.AppContextHolder;
import app.api.ApiService;
import input.PasswordInputListener;
import callback.RequestCallback;
import prefs.AccountEnv;
import verify.GeeCheckCallback;
import com.melritec.common.router.ServiceRouter;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The router creates this class from the path in the annotation. The constructor resolves the
 * account and longPortService dependencies once, so both final fields stay fixed for the life of
 * the instance.
 */
@Route(path = "/market/service", name = "provider service for trade")
public class TradeServiceImpl implements TradeService {
    /**
     * A copy-on-write set, so duplicates are ignored and notifyTradeTokenChanged iterates a
     * snapshot while listeners are added or removed.
     */
    private final Set<TokenListener> tradeListeners = new CopyOnWriteArraySet<>();
    /**
     * Holds the callback whose check is waiting on a second-factor screen or geetest check. It is
     * set in submitTradePassword and showGeeCheckDialog, read by validateTradeAccess and
     * verifyTradeAccount, cancelled by resetTradeState, and nulled by logoutTrade.
     */
    @Nullable
    private TradeCheckCallback pendingCallback;
    /**
     * Set through setAutoPop and returned by isAutoPop. startTradeLogin and submitTradePassword
     * reach it through the routed TradeService rather than this field directly.
     */
    private boolean popInputFlag;
    /**
     * Remembers the last logged state string from startTradeLogin, so the same state is logged
     * only once in a row.
     */
    private String lastCheckState;
    /**
     * Keyed by authClient. Holds the elapsedRealtime of the last password check, used for the 1000
     * ms throttle in submitTradePassword.
     */
    private HashMap<String, Long> lastVerifyTimes;
    private final AccountService accountService;
    private final LongPortService longPortService;

    public TradeServiceImpl() {
        accountService = AppRoutes.INSTANCE.openAccountService().navigate().get();
        longPortService = AppRoutes.INSTANCE.openLongPortService().navigate().get();
        lastCheckState = "";
        lastVerifyTimes = new HashMap<>();
    }

    /**
     * Tries two shortcuts in order, the fixed-code path in tryAutoVerify and then
     * longPortService.verifyTradeOrder, and the first one that returns true ends the method.
     * Otherwise isNeedRealCard chooses the second-verify screen over the biometric or password
     * login.
     */
    @Override
    public void startTradeCheck(FragmentManager fragmentManager, TradeCheckCallback callback, boolean isNeedRealCard) {
        if (null != callback) {
            callback.onFinishCheck();
        }
        if (tryAutoVerify(fragmentManager, callback)) {
            return;
        }
        if (longPortService.verifyTradeOrder(AppContextHolder.appContext(), callback)) {
            return;
        }
        if (isNeedRealCard) {
            AppRoutes.INSTANCE.openSecondVerify()
                    .navigate();
        } else {
            startTradeLogin(fragmentManager, callback);
        }
    }

    @Override
    public void startVerification(FragmentManager fragmentManager, TradeCheckCallback callback) {
        startCheckDialog(fragmentManager, callback, false);
    }

    /**
     * This non-forced path lets checkTradeAuth first ask the server whether the stored token is
     * still accepted before prompting. startTradeAuth passes force true to skip that check.
     */
    @Override
    public void startCheckDialog(FragmentManager fragmentManager, TradeCheckCallback callback, boolean isNeedRealCard) {
        checkTradeAuth(fragmentManager, callback, isNeedRealCard, false);
    }

    @Override
    public void saveTradeTokens(ReTradeToken reTradeToken, @Nullable TradeToken tradeToken) {
        TradeTokenStore.getInstance().saveTokens(reTradeToken, tradeToken);
    }

    /**
     * Submits the channel and both tokens with no captcha map, the first token normalized like a
     * password. On success the token is stored, and pendingCallback, the callback parked when a
     * second-factor screen opened, is finished either directly or after the fingerprint guide.
     */
    @Override
    public void validateTradeAccess(String accountChannel, String token, String token2, TradeResultListener listener) {
        MarketApi.MarketApiRequests.submitCaptcha(accountChannel, null, normalizeToken(token), token2).withLoading().enqueue(new RequestCallback<ReTradeToken>() {
            @Override
            public void onReqSuccess(ReTradeToken reTradeToken) {
                storeRefreshedToken(reTradeToken);
                showFingerGuideOrSucceed(pendingCallback, listener);
            }

            @Override
            public void onReqFailed(int errorCode, String errorMsg) {
                ToastUtils.showToast(errorMsg);
                listener.onFail();
            }
        });
    }

    /**
     * The parked callback is cancelled before logoutTrade drops the reference; in the other order
     * it would be lost without being notified.
     */
    @Override
    public void resetTradeState() {
        if (pendingCallback != null) {
            pendingCallback.onCancel();
        }
        logoutTrade();
    }

    @Override
    public void setAutoPop(boolean autoPop) {
        popInputFlag = autoPop;
    }

    /**
     * Adds the listener to the set that notifyTradeTokenChanged walks; adding the same listener
     * again has no effect.
     */
    @Override
    public void requestTradeToken(TokenListener listener) {
        tradeListeners.add(listener);
    }

    /**
     * Also empties the throttle map, so the next password submission from any client id is sent
     * without the 1000 ms wait.
     */
    @Override
    public void clearTradeSession() {
        TradeTokenStore.getInstance().clearAll();
        lastVerifyTimes.clear();
    }

    @Override
    public double roundPriceToBidSize(Context context, double price) {
        MdTradeService mdTradeService = TradeRouter.INSTANCE.mdTradeServiceRoute().navigate().get();
        // A null context returns price unchanged. Otherwise context must also be a
        // ViewModelStoreOwner or the cast throws, and the StockDealViewModel scoped to that owner
        // is read.
        if (context != null) {
            DealInfoBean dealInfo = new ViewModelProvider((ViewModelStoreOwner) context).get(StockDealViewModel.class).getDealInfo();
            return mdTradeService.roundPriceToBidSize(dealInfo.bid_sizes, dealInfo.counterId, price);
        }
        return price;
    }

    @Override
    public void setTradeRefreshToken(@Nullable String tradeRefreshToken) {
        TradeTokenStore.getInstance().setRefreshToken(tradeRefreshToken);
    }

    @Override
    public String getTradeToken(String accountStatus) {
        return TradeTokenStore.getInstance().getToken(accountStatus);
    }

    /**
     * Returns false without reading the store unless longPortService reports a new message. With a
     * refresh token present, a token refreshed less than 30000 ms ago counts as live with no
     * request; for example, one refreshed 12000 ms earlier returns true at once.
     */
    @Override
    public boolean hasTradeToken() {
        if (!longPortService.hasNewMessage()) {
            return false;
        }
        TradeToken tradeToken = loadTradeToken();
        String refreshToken = tradeToken.getRefresh_token();
        if (TextUtils.isEmpty(refreshToken)) {
            return false;
        }
        if (System.currentTimeMillis() - tradeToken.getTokenRefreshTime() < 30000) {
            return true;
        }
        // The refresh uses execute and its response is read on the next line, so the caller waits
        // for the result. A null body, an unsuccessful response, or data without a token all give
        // false, and only a token-bearing answer is stored.
        ApiResponse<ReTradeToken> body = ApiService.INSTANCE.refreshTradeToken(refreshToken).execute();
        if (body == null || !body.isSuccess()) {
            return false;
        }
        ReTradeToken reTradeToken = body.getData();
        boolean hasToken = reTradeToken != null && reTradeToken.getToken() != null;
        if (hasToken) {
            storeRefreshedToken(reTradeToken);
        }
        return hasToken;
    }

    /**
     * Only drops pendingCallback and leaves the stored tokens untouched. submitTradePassword calls
     * it after a direct success and on the 402009 failure.
     */
    @Override
    public void logoutTrade() {
        pendingCallback = null;
    }

    @Override
    public void refreshTradeData() {
        TradeTokenStore.getInstance().refresh();
    }

    /**
     * Does nothing when shareId is empty or the current activity is not a FragmentActivity.
     * Otherwise the token check runs with a TokenCheckCallback that holds the order fields; that
     * callback later fetches the share and hands it to GridShareCallback.
     */
    @Override
    public void openGridTradeShare(String counterId, Integer orderAction, String shareId, String dealType) {
        if (!TextUtils.isEmpty(shareId)) {
            Activity activity = AppContextHolder.currentActivity();
            if (activity instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) activity;
                TokenChecker.INSTANCE.checkToken(fragmentActivity, new TokenCheckCallback(this, counterId, orderAction, dealType, shareId), false);
            }
        }
    }

    /**
     * Each listener gets the same flag, and the copy-on-write set lets a listener register or
     * unregister during this loop without disturbing it.
     */
    @Override
    public void notifyTradeTokenChanged(boolean hasToken) {
        for (TokenListener listener : tradeListeners) {
            listener.onTradeTokenAvailable(hasToken);
        }
    }

    @Override
    public void saveTradeRefreshToken(String refreshToken) {
        TradeTokenStore.getInstance().saveRefreshToken(refreshToken);
    }

    @Override
    public void showBiometricPrompt(final FragmentManager fragmentManager, final TradeCheckCallback checkCallback) {
        // In watchlist mode, the account service's refreshing flag is cleared and the method
        // returns without calling checkCallback.
        if (accountService.isWatchlistEnabled()) {
            accountService.setRefreshing(false);
            return;
        }
        // Stays null when there is no current activity or it is not a FragmentActivity, and in
        // that case is passed to BiometricHelper.authenticate as null.
        FragmentActivity fragmentActivity = null;
        if (null != AppContextHolder.currentActivity() && AppContextHolder.currentActivity() instanceof FragmentActivity) {
            fragmentActivity = (FragmentActivity) AppContextHolder.currentActivity();
        }
        BiometricHelper.authenticate(fragmentActivity, new BiometricAuthCallback() {
            @Override
            public void onSuccess() {
                Activity activity = AppContextHolder.currentActivity();
                View decorView = activity != null && activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
                // A throwaway View keeps geeParent non-null when the window has no decor view.
                // submitTradePassword can then still take the activity as lifecycle owner.
                if (decorView == null && activity != null) {
                    decorView = new View(activity);
                }
                // A biometric success resubmits the saved password with biometricAuth true, so a
                // 402007 answer in submitTradePassword falls back to the password sheet. The
                // BiometricDialog client id gives this path its own throttle entry.
                submitTradePassword(true, decorView, fragmentManager, AccountEnv.getTradePwd(), checkCallback, "BiometricDialog");
                //直接回调不跳转解锁框
                checkCallback.onInputFinish();
            }

            @Override
            public void onCancel(BiometricCancelReason cancelReason) {
                if (checkCallback != null) {
                    checkCallback.onCancel();
                }
            }

            @Override
            public void onError(BiometricError error) {
                // An empty description falls back to the generic biometric-unavailable text. The
                // dialog then offers cancel, which cancels checkCallback, or the trade-password
                // sheet through startSecurityCheck.
                String biometricError = error.describe(AppContextHolder.appContext());
                String errorMsg = TextUtils.isEmpty(biometricError) ? AppContextHolder.appContext().getString(R.string.common_biometric_unavailable_error) : biometricError;
                CommonDialog commonDialog = CommonDialog.newInstance(AppContextHolder.appContext().getString(R.string.common_tip), errorMsg, false);
                commonDialog.setLeftBtn(R.string.comm_cancel, v -> {
                    if (checkCallback != null) {
                        checkCallback.onCancel();
                    }
                    commonDialog.dismiss();
                });
                commonDialog.setRightBtn(R.string.market_check_trade_pwd, v -> {
                    startSecurityCheck(fragmentManager, checkCallback);
                    commonDialog.dismiss();
                });
                commonDialog.show(fragmentManager);
            }
        });

    }

    @Override
    public void setTradeToken(@Nullable String token) {
        TradeTokenStore.getInstance().setToken(token);
    }

    /**
     * Acts only when longPortService.isWebReady, and an invalid stored token returns without
     * touching the callback. A successful refresh stores the token, runs finishTradeCheck without
     * notifying listeners, and then calls onFinishCheck.
     */
    @Override
    public void showTradeVerify(FragmentManager fragmentManager, TradeCheckCallback callback, boolean isNeedRealCard) {
        if (longPortService.isWebReady()) {
            TradeToken tradeToken = loadTradeToken();
            if (!tradeToken.isValid()) {
                return;
            }
            ApiService.INSTANCE.refreshTradeToken(tradeToken.getRefresh_token()).enqueue(new RequestCallback<ReTradeToken>() {
                @Override
                public void onReqSuccess(ReTradeToken reTradeToken) {
                    storeRefreshedToken(reTradeToken);
                    finishTradeCheck(callback, false);
                    if (null != callback) {
                        callback.onFinishCheck();
                    }
                }

                @Override
                public void onReqFailed(int errorCode, String errorMsg) {
                    // On this code the stored token's account channel is passed to setTradeToken
                    // and setTradeRefreshToken, and login restarts through startTradeCheck. A user
                    // without a real account is sent down the second-verify path whatever
                    // isNeedRealCard says.
                    if (errorCode == 402003) {
                        setTradeToken(tradeToken.getAccount_channel());
                        setTradeRefreshToken(tradeToken.getAccount_channel());
                        // 重新登录 过期的Token
                        startTradeCheck(fragmentManager, callback, isNeedRealCard || !accountService.hasRealAccount());
                        return;
                    }
                    if (null != callback) {
                        callback.onFail(errorMsg);
                        callback.onFinishCheck();
                    }
                }
            });
        }
    }

    @Override
    public void init(Context context) {
        TradeTokenStore.getInstance().register(this);
    }

    /**
     * A non-null pending status from longPortService overrides the store. Only when it is null
     * does a non-empty stored token count as available.
     */
    @Override
    public boolean isTradeAvailable() {
        Boolean status = longPortService.getPendingStatus();
        return status != null ? status : !StringUtils.isEmpty(loadTradeToken().getToken());
    }

    @Override
    public void startSecurityCheck(FragmentManager fragmentManager, TradeCheckCallback callback) {
        if (accountService.isWatchlistEnabled()) {
            accountService.setRefreshing(false);
            return;
        }
        // Keeps at most one sheet under this tag: any existing sheet has its callback cancelled
        // and is dismissed before the new one is shown under the same tag. findPasswordDialog
        // later uses that tag to find it.
        PasswordInputBottomSheetDialog dialog = findPasswordDialog(fragmentManager);
        if (dialog != null) {
            if (dialog.getCallback() != null) {
                dialog.getCallback().onCancel();
            }
            dialog.dismiss();
        }
        PasswordInputBottomSheetDialog passwordInputBottomSheetDialog = PasswordInputBottomSheetDialog.factory.create();
        // A null callback means no auto-pop. Because the sheet is not cancelable, back presses and
        // outside taps do not close it; only its own listener paths or the response handlers do.
        passwordInputBottomSheetDialog.setAutoPop(callback == null ? false : callback.isAutoPop());
        passwordInputBottomSheetDialog.setCallback(callback);
        passwordInputBottomSheetDialog.setCancelable(false);
        passwordInputBottomSheetDialog.setInputListener(new PasswordInputListener() {
            @Override
            public void onPasswordInput(@NotNull String password) {
                // The progress indicator is dismissed in submitTradePassword's response handlers,
                // which find the sheet again by tag.
                passwordInputBottomSheetDialog.showProgressDialog();
                submitTradePassword(false, passwordInputBottomSheetDialog.getView(), fragmentManager, password, callback, "InputDialog");
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onForgotPassword() {
                accountService.fetchAccountName(null);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onSwitchToFingerprint() {
                AppRoutes.INSTANCE.openCheckPasswordToggleFinger(4, true)
                        .navigate();
            }
        });
        passwordInputBottomSheetDialog.show(fragmentManager, PasswordInputBottomSheetDialog.class.getSimpleName());
    }

    /**
     * Proceeds only when the web is ready, an account service exists and the session is valid, and
     * it returns silently when the refresh token is missing or the token is invalid. The channel
     * is captured before the request so the failure handler writes back that same channel.
     */
    @Override
    public void refreshTradeToken(TradeCheckCallback checkCallback, boolean cleanAutoThenPop) {
        if (longPortService.isWebReady() && accountService != null && accountService.isSessionValid()) {
            TradeToken tradeToken = this.loadTradeToken();
            String refreshToken = tradeToken.getRefresh_token();
            if (TextUtils.isEmpty(refreshToken) || !tradeToken.isValid()) {
                return;
            }
            String accountStatus = tradeToken.getAccount_channel();
            ApiService.INSTANCE.refreshTradeToken(refreshToken).enqueue(new RequestCallback<ReTradeToken>() {
                @Override
                public void onReqSuccess(ReTradeToken reTradeToken) {
                    storeRefreshedToken(reTradeToken);
                    finishTradeCheckWithOptions(checkCallback, false, cleanAutoThenPop);
                }

                @Override
                public void onReqFailed(int errorCode, String errorMsg) {
                    // Either of these codes resets both store entries for the channel and tells
                    // listeners the token is gone. Every failure, these two included, reaches
                    // checkCallback.onFail when a callback was given.
                    if (errorCode == 402001 || errorCode == 402003) {
                        setTradeRefreshToken(accountStatus);
                        setTradeToken(accountStatus);
                        notifyTradeTokenChanged(false);
                    }
                    if (null != checkCallback) {
                        checkCallback.onFail(errorMsg);
                    }
                }
            });
        }
    }

    /**
     * A non-null pending status from longPortService decides the answer on its own. Otherwise a
     * token must be available, watchlist mode must be off, and the stored token must not be
     * expired.
     */
    @Override
    public boolean isTradeUnlocked() {
        Boolean unlocked = longPortService.getPendingStatus();
        if (unlocked != null) {
            return unlocked;
        }
        if (isTradeAvailable() && !accountService.isWatchlistEnabled()) {
            TradeToken token = loadTradeToken();
            return !token.isTokenExpired();
        }
        return false;
    }

    /**
     * After tryAutoVerify, biometrics are used only when they are enabled and auto-pop is off.
     * Auto-pop is turned on after a biometric password is rejected, which sends the next attempt
     * to the password sheet.
     */
    @Override
    public void startTradeLogin(FragmentManager fragmentManager, TradeCheckCallback callback) {
        if (tryAutoVerify(fragmentManager, callback)) {
            return;
        }
        TradeService tradeService = AppRoutes.INSTANCE.openTradeService().navigate().get();
        // With biometrics on, a saved password and auto-pop off, the string is
        // touchIdSwitchtrueTradePwdIsEmptyfalsepopInputfalse; it is logged only when it differs
        // from lastCheckState.
        String currentState = "touchIdSwitch" + isBiometricEnabled() + "TradePwdIsEmpty" + StringUtils.isEmpty(AccountEnv.getTradePwd()) +
                "popInput" + tradeService.isAutoPop();
        if (!currentState.equals(lastCheckState)) {
            lastCheckState = currentState;
            DebugLogUtil.log("TradeServiceImpl", currentState);
        }
        if (isBiometricEnabled() && !tradeService.isAutoPop()) {
            //开启touchId,但是未输入交易密码时popInput=false
            showBiometricPrompt(fragmentManager, callback);
            return;
        }
        startSecurityCheck(fragmentManager, callback);
    }

    /**
     * Clears tokens only while the web is ready. The refresh it may start passes cleanAutoThenPop
     * false, so that refresh's success does not call back into this method.
     */
    @Override
    public void setVerificationRequired(boolean needReCheck) {
        if (longPortService.isWebReady()) {
            TradeTokenStore.getInstance().clearTokens();
            if (needReCheck) {
                refreshTradeToken(null, false);
            }
        }
    }

    @Override
    public WebViewBridge createWebBridge(LBWebView webView, Activity activity) {
        return TradeRouter.INSTANCE.mdTradeServiceRoute().navigate().get().createWebViewBridge(webView, activity);
    }

    @Override
    public boolean isAutoPop() {
        return popInputFlag;
    }

    @Override
    public void saveTradeToken(String token) {
        TradeTokenStore.getInstance().saveToken(token);
    }

    /**
     * Throttling applies only when the first capital account requires trade checks. A second call
     * with the same client id within 1000 ms of the last recorded one returns with no request and
     * no callback; for example, InputDialog calls at 0 ms and 400 ms send only once. A null
     * authClient shares the empty-string key.
     */
    @Override
    public void submitTradePassword(boolean biometricAuth, View geeParent, FragmentManager fragmentManager, String tradePwd, TradeCheckCallback checkCallback, String authClient) {
        String clientId = authClient == null ? "" : authClient;
        CapitalAccountItem account = accountService.getFirstCapitalAccount();
        boolean tradeChecked = account != null && account.isCheck_trade();
        if (tradeChecked) {
            //防止短时间内连续触发校验
            Long lastReq = lastVerifyTimes.get(clientId);
            long now = SystemClock.elapsedRealtime();
            if (lastReq != null && (now - lastReq) < 1000) {
                return;
            }
            lastVerifyTimes.put(clientId, now);
        }
        // The request is tied to the lifecycle of geeParent's context when that context is a
        // LifecycleOwner; a null parent, as passed by tryAutoVerify, leaves it unbound.
        LifecycleOwner owner = (geeParent == null || !(geeParent.getContext() instanceof LifecycleOwner)) ?
                null : (LifecycleOwner) geeParent.getContext();
        DebugLogUtil.log("TradeServiceImpl", "verifyTradePassword " + clientId);
        tradePwd = normalizeToken(tradePwd);
        String finalTradePwd = tradePwd;
        ApiService.INSTANCE.authTrade(tradePwd, "trade", clientId).bindLifecycle(owner).enqueue(new RequestCallback<ReTradeToken>() {
            @Override
            public void onReqSuccess(ReTradeToken reTradeToken) {
                PasswordInputBottomSheetDialog dialog = findPasswordDialog(fragmentManager);
                if (dialog != null) {
                    dialog.dismissProgressDialog();
                    dialog.dismiss();
                }
                // The password is saved only when isFingerprintEnabled(false) is true.
                if (accountService.isFingerprintEnabled(false)) {
                    AccountEnv.saveTradePwd(finalTradePwd);
                }
                // Auto-pop is switched off after every successful password check, so a later
                // startTradeLogin can offer biometrics again.
                TradeService tradeService = AppRoutes.INSTANCE.openTradeService().navigate().get();
                tradeService.setAutoPop(false);
                // Device TOTP is checked before the TOTP and two-factor flags, so it wins when
                // several are set. Every second-factor branch parks checkCallback in
                // pendingCallback (the geetest branch does this inside showGeeCheckDialog) and
                // returns without storing the token.
                if (reTradeToken.isNeed_device_totp_two_factors()) {
                    if (checkCallback != null) {
                        checkCallback.onVerify2FAStart();
                    }
                    pendingCallback = checkCallback;
                    AppRoutes.INSTANCE.openVerificationCodeSimple("",
                                    "trade_auth_2fa_app_totp")
                            .navigate();
                    return;
                }
                if (reTradeToken.isNeed_totp_two_factors() || reTradeToken.isNeed_two_factors()) {
                    if (checkCallback != null) {
                        checkCallback.onVerify2FAStart();
                    }
                    if (reTradeToken.isNeed_totp_two_factors()) {
                        pendingCallback = checkCallback;
                        AppRoutes.INSTANCE.openVerificationCodeSimple("",
                                        "trade_auth_2fa_totp")
                                .navigate();
                    } else {
                        //需要显示两要素验证
                        showGeeCheckDialog(geeParent, finalTradePwd, reTradeToken.isTfa_guide(), checkCallback);
                    }
                    return;
                }
                // On a direct success the token is stored and the check finishes, possibly through
                // the fingerprint guide. Only after that is pendingCallback dropped;
                // proceedTradeCheck receives the callback directly, so it does not depend on the
                // field.
                storeRefreshedToken(reTradeToken);
                proceedTradeCheck(checkCallback);
                logoutTrade();
                AppRoutes.INSTANCE.openWealthService().navigate().get().onWealthResume();
            }

            @Override
            public void onReqFailed(int errorCode, String errorMsg) {
                DebugLogUtil.log("TradeServiceImpl", "verify fail code=" + errorCode + ",message=" + errorMsg);
                // onFail reaches the callback before any code-specific handling, so every failure
                // is reported once, even when 402009 also cancels.
                if (checkCallback != null) {
                    checkCallback.onFail(errorMsg);
                }
                PasswordInputBottomSheetDialog dialog = findPasswordDialog(fragmentManager);
                if (dialog != null) {
                    dialog.dismissProgressDialog();
                }
                // On 402007 the sheet, if present, shows its password error. When the attempt came
                // from biometrics, the password sheet is opened with auto-pop on, and the message
                // is always toasted.
                if (errorCode == 402007) {
                    if (dialog != null) {
                        //只有交易密码错误的才会展示弹框
                        dialog.showPasswordError();
                    }
                    if (biometricAuth) {
                        DebugLogUtil.log("TradeServiceImpl", "biometric verify fail");
                        TradeService tradeService = AppRoutes.INSTANCE.openTradeService().navigate().get();
                        tradeService.setAutoPop(true);
                        tradeService.startSecurityCheck(fragmentManager, checkCallback);
                    }
                    ToastUtils.showToast(errorMsg);
                } else if (errorCode == 402009) {
                    // On 402009 the sheet is closed, the callback cancelled and pendingCallback
                    // dropped. After 500 ms AccountFreezeView is shown on the current
                    // FragmentActivity's manager, or on the passed manager when there is none.
                    dismissPasswordDialog(fragmentManager);
                    if (checkCallback != null) {
                        checkCallback.onCancel();
                    }
                    logoutTrade();
                    String msg = errorMsg;
                    ThreadUtils.postDelayed(() -> {
                        Activity activity = AppContextHolder.currentActivity();
                        if (activity instanceof FragmentActivity) {
                            AccountFreezeView.show(((FragmentActivity) activity).getSupportFragmentManager(), errorCode, msg);
                        } else {
                            AccountFreezeView.show(fragmentManager, errorCode, msg);
                        }
                    }, 500L);
                } else {
                    // Any other code toasts the server message, or the generic network error text
                    // when that message is empty.
                    ToastUtils.showToast(TextUtils.isEmpty(errorMsg) ? AppContextHolder.appContext().getString(R.string.common_network_error2) : errorMsg);
                }

            }
        });
    }

    @Override
    public void startTradeAuth(FragmentManager fragmentManager, final TradeCheckCallback callback) {
        checkTradeAuth(fragmentManager, callback, false, true);
    }

    @Override
    public String getTradeRefreshToken(String accountStatus) {
        return TradeTokenStore.getInstance().getRefreshToken(accountStatus);
    }

    /**
     * Removes the listener from the set walked by notifyTradeTokenChanged; a listener that is not
     * present leaves the set unchanged.
     */
    @Override
    public void observeTradeToken(TokenListener listener) {
        tradeListeners.remove(listener);
    }

    /**
     * requestAlt picks the alternate token endpoint. Both endpoints then behave as in
     * validateTradeAccess: the token is stored and pendingCallback is finished or offered the
     * guide, while a failure toasts and calls listener.onFail.
     */
    @Override
    public void verifyTradeAccount(boolean requestAlt, String token, final TradeResultListener listener) {
        (requestAlt ? MarketApi.MarketApiRequests.fetchTradeTokenAlt(token) : MarketApi.MarketApiRequests.fetchTradeToken(token))
                .withLoading().enqueue(new RequestCallback<ReTradeToken>() {
            @Override
            public void onReqSuccess(ReTradeToken reTradeToken) {
                storeRefreshedToken(reTradeToken);
                showFingerGuideOrSucceed(pendingCallback, listener);
            }

            @Override
            public void onReqFailed(int errorCode, String errorMsg) {
                ToastUtils.showToast(errorMsg);
                listener.onFail();
            }
        });
    }

    /**
     * Package-private so that TokenCheckCallback can check account state before fetching a grid
     * share.
     */
    AccountService getAccountService() {
        return accountService;
    }

    /**
     * Does nothing when callback is null. When the web is ready but the account is not settled, it
     * opens the account status route and stops. showLast becomes startTradeCheck's isNeedRealCard,
     * and force skips the server token check.
     */
    private void checkTradeAuth(FragmentManager fragmentManager, TradeCheckCallback callback, boolean showLast, boolean force) {
        if (null != callback) {
            callback.onStartCheck();
            if (longPortService.isWebReady() && !accountService.isAccountSettled2()) {
                AppRoutes.INSTANCE.openAccountStatus()
                        .navigate().get();
                return;
            }
            //已开户
            if (accountService.isOpenAccount()) {
                if (!force && isTradeAvailable()) {
                    // 402000 re-enters login through startTradeCheck, or through showTradeVerify
                    // when longPortService has a new message, and 402001 always goes to
                    // startTradeCheck. Any other code calls fail, cancel and finish on the
                    // callback, in that order.
                    ApiService.INSTANCE.checkTradeToken().enqueue(new RequestCallback<Object>() {
                        @Override
                        public void onReqSuccess(Object result) {
                            finishTradeCheck(callback, false);
                            if (null != callback) {
                                callback.onFinishCheck();
                            }
                        }

                        @Override
                        public void onReqFailed(int errorCode, String errorMsg) {
                            if (errorCode == 402000) {
                                if (!longPortService.hasNewMessage()) {
                                    startTradeCheck(fragmentManager, callback, showLast);
                                } else {
                                    showTradeVerify(fragmentManager, callback, showLast);
                                }
                                return;
                            }
                            if (errorCode == 402001) {
                                startTradeCheck(fragmentManager, callback, showLast);
                                return;
                            }

                            if (null != callback) {
                                callback.onFail(errorMsg);
                                callback.onCancel();
                                callback.onFinishCheck();
                            }
                        }
                    });
                } else {
                    startTradeCheck(fragmentManager, callback, showLast);
                }
            } else {//未开户则进行设置交易密码
                // Without an open account the callback is finished and told to set a password. The
                // hint view appears only when a first capital account exists and requires trade
                // checks.
                callback.onFinishCheck();
                callback.onPwdSetting();
                CapitalAccountItem account = accountService.getFirstCapitalAccount();
                if (account != null && account.isCheck_trade()) {
                    SetTradePwdHintView.show(fragmentManager, accountService.isCapitalLinked(), callback);
                }
            }
        }
    }

    private void finishTradeCheck(TradeCheckCallback checkCallback, boolean bearToken) {
        finishTradeCheckWithOptions(checkCallback, bearToken, true);
    }

    /**
     * The steps run in a fixed order: setVerificationRequired(false) when cleanAutoThenPop is
     * true, then the listener notification when bearToken is true, then onSuccess. Only
     * showFingerGuideOrSucceed passes bearToken true.
     */
    private void finishTradeCheckWithOptions(TradeCheckCallback checkCallback, boolean bearToken, boolean cleanAutoThenPop) {
        if (cleanAutoThenPop) {
            setVerificationRequired(false);
        }
        if (bearToken) {
            notifyTradeTokenChanged(true);
        }
        if (null != checkCallback) {
            checkCallback.onSuccess();
        }
    }

    /**
     * Takes over only when a first capital account exists and does not require trade checks. It
     * then submits the fixed code with client id AutoVerify and no parent view; with no account it
     * returns false.
     */
    private boolean tryAutoVerify(FragmentManager fragmentManager, TradeCheckCallback callback) {
        CapitalAccountItem account = accountService.getFirstCapitalAccount();
        if (account != null && !account.isCheck_trade()) {
            //交易不需要二次验证的内部用code 永远为000000
            submitTradePassword(false, null, fragmentManager, "000000", callback, "AutoVerify");
            return true;
        }
        return false;
    }

    /**
     * Requires both a valid session and fingerprint enabled, the latter queried with true.
     */
    private boolean isBiometricEnabled() {
        return accountService.isSessionValid() && accountService.isFingerprintEnabled(true);
    }

    /**
     * The guide counter goes up by one each time the guide is shown. Cancel and the dialog's
     * listener both finish the check with listeners notified and then call listener.onSuccess. The
     * right button only opens the openCheckPasswordByType route and records the choice.
     */
    private void showFingerGuideOrSucceed(TradeCheckCallback tradeCallback, @Nullable TradeResultListener listener) {
        Activity activity = AppContextHolder.currentActivity();
        if (activity instanceof FragmentActivity && shouldShowFingerGuide()) {
            MarketPreferences.setFingerprintBoot(MarketPreferences.getFingerprintBoot() + 1);
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            ToggleFingerGuideDialog dialog = ToggleFingerGuideDialog.newInstance();
            dialog.setLeftBtn(R.string.comm_cancel, v -> {
                dialog.dismiss();
                finishTradeCheck(tradeCallback, true);
                if (listener != null) {
                    listener.onSuccess();
                }
                LbTrackerManager.track("70021", 1, "取消");
            });
            dialog.setRightBtn(R.string.market_ipo_open_push, v -> {
                AppRoutes.INSTANCE.openCheckPasswordByType(4)
                        .navigate(fragmentActivity);
                LbTrackerManager.track("70021", 1, "开启");
            });
            dialog.setListener(() -> {
                dialog.dismiss();
                finishTradeCheck(tradeCallback, true);
                if (listener != null) {
                    listener.onSuccess();
                }
                LbTrackerManager.track("70021", 1, "取消");
            });
            dialog.show(fragmentActivity.getSupportFragmentManager());
        } else {
            finishTradeCheck(tradeCallback, true);
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }

    /**
     * Each gate returns false early: the tenant feature is off, the account does not require trade
     * checks, biometrics are already on, there is no current activity, or biometrics are
     * unavailable. The counter must be at most 2; since each showing adds 1, a counter starting at
     * 0 allows three showings, at 0, 1 and 2.
     */
    private boolean shouldShowFingerGuide() {
        if (!TenantConfigManager.getInstance().isFeatureEnabled("face_fingerprint_settings")) {
            return false;
        }
        CapitalAccountItem account = accountService.getFirstCapitalAccount();
        if (account != null && !account.isCheck_trade()) {
            return false;
        }
        if (isBiometricEnabled()) {
            return false;
        }
        Activity activity = AppContextHolder.currentActivity();
        if (activity == null) {
            return false;
        }
        if (!BiometricHelper.isAvailable(activity)) {
            return false;
        }
        return MarketPreferences.getFingerprintBoot() <= 2;
    }

    private void proceedTradeCheck(TradeCheckCallback checkCallback) {
        showFingerGuideOrSucceed(checkCallback, null);
    }

    /**
     * Saves only the refreshed token, passing null for the TradeToken argument.
     */
    private void storeRefreshedToken(ReTradeToken reTradeToken) {
        saveTradeTokens(reTradeToken, null);
    }

    private void submitCaptchaVerification(String accountId, String password, String geeState, String oneId, String requestId, boolean aiAssist, TradeCheckCallback callback) {
        CaptchaBody body = new CaptchaBody();
        // The account id is hashed before it goes into the geetest body. The password is
        // normalized as in submitTradePassword.
        body.geetest = new CaptchaBody.GeeTestBean(1, HashUtils.hash(accountId), geeState);
        body.onepass = new CaptchaBody.OnepassBean(oneId);
        password = normalizeToken(password);
        String finalPassword = password;
        MarketApi.MarketApiRequests.submitCaptcha(null, body.toMap(), password, "").enqueue(new RequestCallback<ReTradeToken>() {
            @Override
            public void onReqSuccess(ReTradeToken reTradeToken) {
                storeRefreshedToken(reTradeToken);
                proceedTradeCheck(callback);
            }

            @Override
            public void onReqFailed(int errorCode, String errorMsg) {
                // 401018 opens code entry carrying geeState, the normalized password and aiAssist;
                // any other code shows an error toast.
                if (errorCode == 401018) {
                    //跳到输入验证码界面
                    AppRoutes.INSTANCE.openVerificationCodeWithPasswordFlag(geeState, "trade_auth_2fa_pwd",
                                    finalPassword, aiAssist)
                            .navigate();
                } else {
                    ToastUtils.showError(errorMsg);
                }
            }
        });
    }

    /**
     * Parks callback in pendingCallback before the check, so a later validateTradeAccess or
     * verifyTradeAccount can finish it. A result submits the captcha, a cancel cancels the
     * callback, and onNeedVerify opens code entry with the given state.
     */
    private void showGeeCheckDialog(View anchor, String pwd, boolean aiAssist, TradeCheckCallback callback) {
        this.pendingCallback = callback;
        String accountId = accountService.getUserAccountId();
        AccountFeatureService featureService = ServiceRouter.INSTANCE.featureRoute().navigate().get();
        featureService.geeCheck(AppContextHolder.currentActivity(), anchor, "PasswordInputDialog", accountId, "trade_auth_2fa", new GeeCheckCallback() {
            @Override
            public void onResult(String geeState, String oneId, String requestId) {
                submitCaptchaVerification(accountId, pwd, geeState, oneId, requestId, aiAssist, callback);
            }

            @Override
            public void onCancel(String geeState, String error, boolean closeAutoVerify) {
                callback.onCancel();
            }

            @Override
            public void onNeedVerify(String s) {
                AppRoutes.INSTANCE.openVerificationCodeWithPasswordFlag(s, "trade_auth_2fa_pwd", pwd, aiAssist)
                        .navigate();
            }
        });
    }

    private void dismissPasswordDialog(FragmentManager fragmentManager) {
        PasswordInputBottomSheetDialog dialog = findPasswordDialog(fragmentManager);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Nullable
    private PasswordInputBottomSheetDialog findPasswordDialog(FragmentManager fragmentManager) {
        // Returns null with no manager, and also when the fragment under the tag is missing or is
        // another type.
        if (fragmentManager == null) {
            return null;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(PasswordInputBottomSheetDialog.class.getSimpleName());
        return fragment instanceof PasswordInputBottomSheetDialog ? (PasswordInputBottomSheetDialog) fragment : null;
    }

    private String resolveAccountChannel(String token) {
        if (TextUtils.isEmpty(token)) {
            return accountService.getAccountChannel();
        }
        String accountStatus = JwtUtils.getClaim(token, "account_channel");
        return TextUtils.isEmpty(accountStatus) ? accountService.getAccountChannel() : accountStatus;
    }

    /**
     * Values longer than 6 characters pass through unchanged; shorter ones are replaced by their
     * hash, including a 6-character code such as the fixed one in tryAutoVerify.
     */
    private String normalizeToken(String token) {
        return token != null && token.length() > 6 ? token : HashUtils.hash(token);
    }

    private TradeToken loadTradeToken() {
        return TradeTokenStore.getInstance().getTradeToken(null);
    }

}
