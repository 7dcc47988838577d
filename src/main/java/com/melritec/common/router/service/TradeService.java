/*
 * Provider contract, looked up through ARouter as an IProvider, through which other modules hold
 * the trade session. Callers store and read trade and trade-refresh tokens, ask whether a session
 * is open, and start password, biometric, login and security checks whose progress comes back
 * through TradeCheckCallback. Several defaults only forward to abstract methods: isTradeAuthorized
 * reaches hasTradeToken through isTradeTokenValid, setUnlockToken lands in setTradeToken, and
 * verifyTradePassword lands in startTradeCheck. An implementation that overrides one link changes
 * every method above it.
 */
package com.melritec.common.router.service;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.melritec.common.global.entity.TradeToken;
import com.melritec.common.global.entity.re.ReTradeToken;
import com.melritec.common.webview.LBWebView;
import com.melritec.common.webview.WebViewBridge;

public interface TradeService extends IProvider {
    /** Starts the IPO subscription of the shown counter; done runs when it ends. The trade area fills it. */
    default void subscribeIpo(FragmentManager fragmentManager, Runnable done) {
    }

    /** Runs next once the member's risk assessment allows it; no questionnaire is served here, so at once. */
    default void checkRiskAssessment(FragmentManager fragmentManager, Runnable next) {
        // The fragmentManager is ignored and next runs synchronously on the calling thread, so a
        // null next throws NullPointerException here.
        next.run();
    }

    void refreshTradeData();

    void clearTradeSession();

    void resetTradeState();

    /**
     * RustConfigProvider.remove passes null here when the plain trade_token key is removed.
     */
    void setTradeToken(@Nullable String token);

    /** The trade unlock a web page granted; a trade logout clears it (false). */
    default void setUnlocked(boolean unlocked) {
    }

    /** The unlock a web page granted is a trade token (null clears it). */
    default void setUnlockToken(@Nullable String token) {
        setTradeToken(token);
    }

    void setTradeRefreshToken(@Nullable String token);

    /**
     * The key selects which stored token to return. RustConfigProvider passes null for the default
     * token, the lowercased text after the colon of a trade_token:suffix key, or the account
     * channel when it builds auth headers.
     */
    String getTradeToken(@Nullable String key);

    /**
     * Keyed like getTradeToken: RustConfigProvider passes null for the default refresh token, or
     * the lowercased suffix of a trade_refresh_token:suffix key.
     */
    String getTradeRefreshToken(@Nullable String key);

    boolean hasTradeToken();

    /**
     * Validity here is only presence, so an implementation that adds an expiry check must override
     * this method; isTradeAuthorized then follows it.
     */
    default boolean isTradeTokenValid() {
        return hasTradeToken();
    }

    /** Whether a trade session is open (the trade token is valid). */
    default boolean isTradeAuthorized() {
        return isTradeTokenValid();
    }

    /** Asks for the trade password (the full trade check); the callback hears success or cancel. */
    default void verifyTradePassword(FragmentManager fragmentManager, TradeCheckCallback callback, boolean showMts) {
        startTradeCheck(fragmentManager, callback, showMts);
    }

    interface TokenListener {
        void onTradeTokenAvailable(boolean available);
    }

    /**
     * RustConfigProvider.remove calls this with false only when a non-empty trade token has just
     * been cleared.
     */
    void notifyTradeTokenChanged(boolean available);

    void requestTradeToken(TokenListener tokenListener);

    void observeTradeToken(TokenListener tokenListener);

    void logoutTrade();

    void setAutoPop(boolean enable);

    void setVerificationRequired(boolean required);

    void validateTradeAccess(String accountId, String channel, String text, TradeResultListener tradeResultListener);

    interface TradeResultListener {
        void onSuccess();

        void onFail();
    }

    void showTradeVerify(FragmentManager supportFragmentManager, TradeCheckCallback tradeCheckCallback, boolean showMts);

    void startVerification(FragmentManager fragmentManager, TradeCheckCallback tradeCheckCallback);

    WebViewBridge createWebBridge(LBWebView mWebView, Activity activity);

    void openGridTradeShare(String counterId, Integer orderAction, String shareId, String dealType);

    void verifyTradeAccount(boolean isFingerprint, String text, TradeResultListener listener);

    boolean isTradeAvailable();

    double roundPriceToBidSize(Context context, double price);

    void startTradeAuth(FragmentManager fragmentManager, TradeCheckCallback tradeCheckCallback);

    void refreshTradeToken(TradeCheckCallback callback, boolean cleanAutoThenPop);

    void startCheckDialog(FragmentManager fragmentManager, TradeCheckCallback listener, boolean showMts);

    void startTradeCheck(FragmentManager fragmentManager, TradeCheckCallback listener, boolean showMts);

    void startTradeLogin(FragmentManager fragmentManager, TradeCheckCallback listener);

    void showBiometricPrompt(FragmentManager fragmentManager, TradeCheckCallback checkCallback);

    boolean isAutoPop();

    boolean isTradeUnlocked();

    void submitTradePassword(boolean biometricAuth, View geeParent, FragmentManager supportFragmentManager, String tradePwd,
                             TradeCheckCallback tradeCheckCallback, String authClient);

    void startSecurityCheck(FragmentManager fragmentManager, TradeCheckCallback listener);

    /**
     * Every method has a default, all of them empty except isAutoPop, which returns false, so a
     * caller overrides just the events it cares about.
     */
    interface TradeCheckCallback {
        default void onVerifyResult(boolean success) {
        }

        //成功的回调
        default void onSuccess() {
        }

        default void onStartGetPwd() {
        }

        default void onPwdSetting() {
        }

        //验证开始
        default void onStartCheck() {
        }

        //验证成功
        default void onFinishCheck() {
        }

        default void onInputFinish() {
        }

        /**
         * Separate from the service's own isAutoPop; a callback that does not override this
         * reports false.
         */
        default boolean isAutoPop() {
            return false;
        }

        default void onCancel() {
        }

        default void onVerify2FAStart() {
        }

        default void onFail(String errorMsg) {
        }
    }

    /**
     * RustConfigProvider.set sends here the value of any key that starts with trade_token, and
     * ignores any suffix after it.
     */
    void saveTradeToken(String token);

    void saveTradeTokens(ReTradeToken reTradeToken, TradeToken authData);

    void saveTradeRefreshToken(String refreshToken);

    interface TradeUiListener {
        void showProgress();

        void dismissProgress();

        void onSelectStock(String stockCode, String stockName, String market);

        void onCloseDealActivity();
    }
}
