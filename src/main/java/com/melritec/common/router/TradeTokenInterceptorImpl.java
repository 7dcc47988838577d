/*
 * Checks each ARouter navigation. For activity routes opened while an FBaseActivity is on top,
 * certain paths wait until the member qualifies. The fund path first needs a signed-in member with
 * an opened account, which LoginChecker handles. Order paths and account-record paths then need a
 * valid trade token, which verifyTradeToken asks for through TradeService's password check on the
 * top activity's fragment manager. Every other case continues at once. The account and trade
 * providers are resolved through AppRoutes on each call, not kept in fields.
 */
package com.melritec.common.router;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import appcontext.AppContextHolder;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.utils.LoginChecker;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.LogUtils;

import java.util.Arrays;
import java.util.List;

/**
 * ARouter orders interceptors by this priority. Each branch of process must end in onContinue or
 * onInterrupt, either directly or from a posted callback, because ARouter waits for one of them.
 */
@Interceptor(name = "trade", priority = 7)
public class TradeTokenInterceptorImpl implements IInterceptor {

    /**
     * Order paths need a valid trade token whether or not hasTradeAccount is true.
     */
    private List<String> tradeOrderPaths = Arrays.asList(
            "/condition/trade/order",
            "/trade/order",
            "/condition/trade/ordermodify",
            "/fortune/choose_bonus",
            "/fortune/corporate_action",
            "/fund/order_detail"
    );

    /**
     * Record paths need the token only when the member hasTradeAccount. "/fortune/fund" is also in
     * fundDetailPaths, so it passes the login check first and then this one.
     */
    private List<String> tradeRecordPaths = Arrays.asList(
            "/fortune/currency_exchange",
            "/fortune/currency_fund/record",
            "/fortune/record",
            "/fortune/currency_fund",
            "/fortune/account",
            "/trade/order_detail",
            "/trade/order_list",
            "/ipo/record/list",
            "/ipo/record/detail",
            "/ut/dividend/records",
            "/ut/dividend/all/records",
            "/fortune/wealth/child",
            "/fortune/statement",
            "/fortune/fund",
            "/wealth/change/financial_amount_result"
    );

    private List<String> fundDetailPaths = Arrays.asList(
            "/fortune/fund"
    );

    @Override
    public void init(Context context) {
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {

        LogUtils.logPath(postcard.getPath());

        Activity topActivity = AppContextHolder.getTopActivity();
        // Only activity routes launched from an FBaseActivity are checked, because the password
        // sheet uses that activity's support fragment manager.
        if ((topActivity instanceof FBaseActivity) && postcard.getType().equals(RouteType.ACTIVITY)) {
            FBaseActivity topActivity1 = (FBaseActivity) topActivity;

            // A guest, or a member without an opened account, goes through LoginChecker. Only its
            // completion lambda continues the route; process returns here without deciding.
            if (isFundDetailPath(postcard.getPath())) {
                AccountService accountService = AppRoutes.instance.openAccountService().resolve().get();
                if (!accountService.isLogin() || !accountService.isHasOpenedAccount()) {
                    ThreadUtils.post(() -> {
                        LoginChecker.check(topActivity, true, true, () -> {
                            callback.onContinue(postcard);
                            return null;
                        });
                    });
                    return;
                }
            }

            // Example: "/fortune/record" with hasTradeAccount false gives b false and
            // tradeOrderPath false, so the route continues. "/trade/order" gives tradeOrderPath
            // true and is checked whatever hasTradeAccount says.
            boolean b = requiresTradeToken(postcard.getPath());
            boolean tradeOrderPath = isTradeOrderPath(postcard.getPath());
            if (b || tradeOrderPath) {
                TradeService tradeService = AppRoutes.instance.openTradeService().resolve().get();
                AccountService accountService = AppRoutes.instance.openAccountService().resolve().get();
                // A null TradeService or a still-valid token falls through to onContinue below.
                if (tradeService != null && !tradeService.isTradeTokenValid() && (tradeOrderPath || accountService.hasTradeAccount())) {
                    // The password check is posted through ThreadUtils and process returns at
                    // once; verifyTradeToken's callback settles the route later.
                    ThreadUtils.post(() -> {
                        runTradeTokenCheck(tradeService, topActivity1, callback, postcard);
                    });
                    return;
                }
            }
            callback.onContinue(postcard);
        } else {
            callback.onContinue(postcard);
        }

    }

    /**
     * Only onSuccess and onCancel act on the route: success continues it, and cancel interrupts it
     * with a null exception. The other callbacks leave it as it is.
     */
    private void verifyTradeToken(TradeService tradeService, final FBaseActivity topActivity1, InterceptorCallback interceptorCallback, Postcard postcard) {

        tradeService.verifyTradePassword(topActivity1.getSupportFragmentManager(), new TradeService.TradeCheckCallback() {
            @Override
            public void onStartCheck() {

            }

            @Override
            public void onStartGetPwd() {

            }

            @Override
            public void onPwdSetting() {

            }

            @Override
            public void onInputFinish() {

            }

            @Override
            public void onSuccess() {
                if (interceptorCallback == null) {
                    return;
                }
                interceptorCallback.onContinue(postcard);
            }

            @Override
            public void onFail(String message) {

            }

            @Override
            public void onCancel() {
                if (interceptorCallback == null) {
                    return;
                }
                interceptorCallback.onInterrupt(null);
            }
        }, false);
    }

    /**
     * An exact string match against the list; a null or empty path never matches. isFundDetailPath
     * works the same way.
     */
    private boolean isTradeOrderPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return tradeOrderPaths.contains(path);
    }

    private boolean isFundDetailPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return fundDetailPaths.contains(path);
    }

    /**
     * True only when the path is in tradeRecordPaths and the account service reports a trade
     * account. The service is resolved only for listed paths.
     */
    private boolean requiresTradeToken(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (!tradeRecordPaths.contains(path)) {
            return false;
        }

        return AppRoutes.instance.openAccountService().resolve().get().hasTradeAccount();
    }

    /**
     * Casts back to FBaseActivity; process only passes the activity it has already checked is one.
     */
    private void runTradeTokenCheck(TradeService tradeService, Activity topActivity, InterceptorCallback interceptorCallback, Postcard postcard) {
        verifyTradeToken(tradeService, (FBaseActivity) topActivity, interceptorCallback, postcard);
    }
}
